package com.ss.android.vc.entity;

/**
 * An enum of the video chat entities whose constants carry the number the SDK uses for them.
 */
public interface EnumInterface {
    int getNumber();
}
