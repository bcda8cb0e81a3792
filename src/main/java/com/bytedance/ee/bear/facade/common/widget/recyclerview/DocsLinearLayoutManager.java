package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the docs lists.
 */
public class DocsLinearLayoutManager extends LinearLayoutManager {

    public DocsLinearLayoutManager(Context context) {
        super(context);
    }
}
