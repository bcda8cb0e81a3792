// Stands in for the advanced RecyclerView library's item animator base: RecyclerView's default
// animations.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import android.support.v7.widget.DefaultItemAnimator;

public class GeneralItemAnimator extends DefaultItemAnimator {
}
