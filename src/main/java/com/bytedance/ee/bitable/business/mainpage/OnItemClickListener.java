/*
 * Callback reporting a click on the item at an int position.
 */
package com.bytedance.ee.bitable.business.mainpage;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
