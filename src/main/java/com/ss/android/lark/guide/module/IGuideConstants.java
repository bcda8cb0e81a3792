package com.ss.android.lark.guide.module;

import java.util.List;

/**
 * The keys of the product guides that the app knows.
 */
public interface IGuideConstants {
    List<String> getProductGuideKeys();
}
