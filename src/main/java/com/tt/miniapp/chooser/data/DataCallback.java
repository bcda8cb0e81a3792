package com.tt.miniapp.chooser.data;

import com.tt.miniapphost.entity.Folder;

import java.util.ArrayList;

/**
 * Receives the device's media by folder, the first folder holding all of it.
 */
public interface DataCallback {
    void onData(ArrayList<Folder> list);
}
