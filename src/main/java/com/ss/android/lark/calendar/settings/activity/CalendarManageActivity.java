package com.ss.android.lark.calendar.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;
import com.ss.android.lark.calendar.settings.widget.SettingItem;
import com.ss.android.lark.calendar.settings.widget.SettingItemDivider;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.util.NavigationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists calendars under titled section dividers. Only the first calendar row opens
 * CalendarEditActivity.
 */
public class CalendarManageActivity extends BaseFragmentActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.content_container)
    ViewGroup mContainer;

    private List<SettingItem> mSettingsItemEntities = new ArrayList<>();
    /**
     * Holds only items whose key is non-empty, keyed by that key.
     */
    private HashMap<String,Pair<SettingItem, SettingItemVH>> mViewHoldersMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_manage);
        // Binding must come before initTitleBar and bindView, which use mTitleBar and mContainer.
        // initView must fill the list before bindView builds the views.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        bindView();
    }

    /**
     * One view holder per item in list order. The list order is the display order, so each divider
     * shows above the rows that follow it.
     */
    private void bindView() {
        for (SettingItem settingItem : mSettingsItemEntities){
            SettingItemVH vh = settingItem.createViewHolder();
            vh.inflate(this, settingItem.getLayoutId(), mContainer);
            vh.setData(settingItem);
            vh.bindClickListener();
            String flag = settingItem.getKey();
            if (!TextUtils.isEmpty(flag)){
                mViewHoldersMap.put(flag, new Pair<SettingItem, SettingItemVH>(settingItem, vh));
            }
        }
    }

    private void initView() {
        mSettingsItemEntities.add(new SettingItemDivider().setText(getResources().getString(R.string.Calendar_Setting_LarkCal)));
        mSettingsItemEntities.add(new SettingItem(R.layout.widget_item_setting,R.drawable.calendar_color_dot,"张三的日历",true).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen without passing any data about the tapped calendar.
                NavigationUtils.startActivity(CalendarManageActivity.this,CalendarEditActivity.class);

            }
        }));
        mSettingsItemEntities.add(new SettingItemDivider().setText(getResources().getString(R.string.Calendar_Edit_GoogleCal)));
        // This row has no click listener, so tapping it does nothing.
        mSettingsItemEntities.add(new SettingItem(R.layout.widget_item_setting,R.drawable.calendar_color_dot,"张三的日历",false));
    }

    private void initTitleBar(){
        mTitleBar.setLeftText(getResources().getString(R.string.Calendar_Common_Back));
        mTitleBar.setTitle(getResources().getString(R.string.Calendar_Setting_ManageCal));
    }
}
