/*
 * Shows the activity_choose_item layout when created and has no fields or logic beyond that.
 */
package com.ss.android.lark.calendar.settings.activity;

import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;

public class ChooseItemActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_item);

    }
}
