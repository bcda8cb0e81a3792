/*
 * Gives every RecyclerView item a bottom offset equal to bottomSpace and leaves its top, left and
 * right offsets untouched.
 */
package com.ss.android.lark.readstate.impl.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = this.bottomSpace;
    }
}
