package com.bytedance.ee.bear.share.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the view at the right end of a row of the collaborator list (for example the
 * permission of the collaborator), for the row's position and view type.
 */
public interface OnCreateRightViewListener {
    View onCreateRightView(ViewGroup parent, int position, int viewType);
}
