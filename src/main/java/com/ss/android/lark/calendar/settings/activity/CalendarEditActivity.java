/*
 * Builds a settings screen for one calendar from a list of SettingItem rows and saves it. onCreate
 * loads the calendar from CalendarManager, derives the starting colour, then builds the rows and
 * inflates them into the container. Rows that have a key are kept in mViewHoldersMap, so later
 * code can read their edit text or refresh them. The chosen colour lives only in mCalendarColor
 * until Done; save then copies the typed name, the typed description and that colour into
 * mCalendar and sends it to CalendarSDKService, restoring the old values if the call fails.
 */
package com.ss.android.lark.calendar.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarSDKService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;
import com.ss.android.lark.calendar.settings.widget.ChooseEventColorView;
import com.ss.android.lark.calendar.settings.widget.ScrollSingleChoice;
import com.ss.android.lark.calendar.settings.widget.SettingItem;
import com.ss.android.lark.calendar.settings.widget.SettingItemDivider;
import com.ss.android.lark.calendar.settings.widget.SettingItemEdit;
import com.ss.android.lark.calendar.settings.widget.SettingItemText;
import com.ss.android.lark.calendar.utils.KeyboardUtils;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for editing one calendar (EXTRA_CALENDAR_ID): its name, description and colour. Colour
 * picks come back through ChangeEventColorViewDelegate and are shown on the colour row; Done saves
 * the calendar through the SDK and closes the screen. The time zone row shows the calendar's default
 * time zone.
 */
public class CalendarEditActivity extends BaseFragmentActivity implements ChooseEventColorView.ChangeEventColorViewDelegate {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.content_container)
    ViewGroup mContainer;
    @BindView(R.id.scroll_single_choice)
    ScrollSingleChoice mScrollSingleChoice;

    private static final String KEY_CHANGE_CALENDER_COLOR = "KEY_CHANGE_CALENDER_COLOR";
    private static final String KEY_CALENDAR_NAME = "KEY_CALENDAR_NAME";
    private static final String KEY_CALENDAR_DESCRIPTION = "KEY_CALENDAR_DESCRIPTION";
    /** The id of the calendar to edit. */
    public static final String EXTRA_CALENDAR_ID = "calendar_id";
    /**
     * Rows in display order. bindView inflates them in this order, so a row's place in the list is
     * its place on screen.
     */
    private List<SettingItem> mSettingsItemEntities = new ArrayList<>();
    /**
     * Maps a row key to its item and view holder. bindView fills it for keyed rows only (name,
     * description, colour), and a repeated key keeps the last row.
     */
    private HashMap<String,Pair<SettingItem, SettingItemVH>> mViewHoldersMap = new HashMap<>();

    /**
     * Colour grid offered by the picker, two rows of six, built in initColor.
     */
    private int[][] mColors;
    /**
     * Colour to save on Done. It starts from the calendar and changes only through
     * onChooseColorChanged, so picking a colour alone leaves mCalendar as it is.
     */
    private int mCalendarColor;
    private Calendar mCalendar;
    private final CallbackManager mCallbackManager = new CallbackManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_edit);
        ButterKnife.bind(this);
        // mCalendar must be set before initColor and initSettingsItem, which both read it.
        // initColor must run before initSettingsItem because the colour row is built with
        // mCalendarColor, and bindView needs the finished item list.
        mCalendar = CalendarManager.getInstance().getCalendar(getIntent().getStringExtra(EXTRA_CALENDAR_ID));
        initColor();
        initTitleBar();
        initSettingsItem();
        bindView();
    }

    private void initColor() {
        mColors = new int[][]{
                {
                        getResources().getColor(R.color.red_fe524d),
                        getResources().getColor(R.color.red_d50000),
                        getResources().getColor(R.color.yellow_f6bf26),
                        getResources().getColor(R.color.orange_ff7d12),
                        getResources().getColor(R.color.purple_8e24aa),
                        getResources().getColor(R.color.purple_7986cb),
                },
                {
                        getResources().getColor(R.color.blue_4698ff),
                        getResources().getColor(R.color.blue_0587ef),
                        getResources().getColor(R.color.blue_3f51b6),
                        getResources().getColor(R.color.green_2bd143),
                        getResources().getColor(R.color.green_22ac36),
                        getResources().getColor(R.color.green_616161),
                }
        };
        // A calendar with no colour starts with the first colour of the first row.
        mCalendarColor = mCalendar.getBackgroundColor() != 0 ? mCalendar.getBackgroundColor() : mColors[0][0];
    }


    /**
     * Each item creates its own view holder, which inflates the item's layout into mContainer,
     * shows the item's data and attaches its click listener. Rows without a key are inflated but
     * not recorded, so nothing can look them up later.
     */
    private void bindView(){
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

    private void initSettingsItem(){
        mSettingsItemEntities.add(new SettingItemDivider());
        mSettingsItemEntities.add(new SettingItemEdit().setText(mCalendar.getSummary()).setKey(KEY_CALENDAR_NAME));
        mSettingsItemEntities.add(new SettingItemDivider());
        mSettingsItemEntities.add(new SettingItemEdit().setHint((CharSequence) "日历说明（选填）").setHeight((int) getResources().getDimension(R.dimen.dp_100))
                .setText(mCalendar.getDescription()).setKey(KEY_CALENDAR_DESCRIPTION));
        mSettingsItemEntities.add(new SettingItemDivider());
        // The access permission row and the default time zone row both hide the soft keyboard of
        // the focused edit row, then open the same mScrollSingleChoice picker.
        mSettingsItemEntities.add(new SettingItemText(R.layout.widget_item_setting, getResources().getString(R.string.Calendar_Setting_AccessPermissions), false)
        .setText("只能看到空闲／忙碌信息").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftKeyboard(CalendarEditActivity.this,getCurrentFocus());
                mScrollSingleChoice.show();

            }
        }));
        mSettingsItemEntities.add(new SettingItemDivider());
        mSettingsItemEntities.add(new SettingItemText(R.layout.widget_item_setting,getResources().getString(R.string.Calendar_Setting_DefaultTimezone),false).setText(mCalendar.getDefaultTimeZone()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftKeyboard(CalendarEditActivity.this,getCurrentFocus());
                mScrollSingleChoice.show();
            }
        }));
        mSettingsItemEntities.add(new SettingItemDivider());
        // The colour row draws a calendar_color_dot tinted with mCalendarColor. Its key lets
        // onChooseColorChanged find this row and retint it.
        mSettingsItemEntities.add(new SettingItem(R.layout.widget_item_setting,R.drawable.calendar_color_dot,mCalendarColor,getResources().getString(R.string.Calendar_Setting_CalendarColor)).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftKeyboard(CalendarEditActivity.this,getCurrentFocus());
                // A new chooser is made on each tap, seeded with the grid and the current colour.
                // This activity is its delegate, so a pick arrives in onChooseColorChanged.
                ChooseEventColorView chooseView = new ChooseEventColorView(CalendarEditActivity.this);
                chooseView.setColors(mColors,mCalendarColor);
                chooseView.setChangeColorViewDelegate(CalendarEditActivity.this);
            }
        }).setKey(KEY_CHANGE_CALENDER_COLOR));
    }

    private void initTitleBar(){
        mTitleBar.setLeftText(getResources().getString(R.string.Calendar_Common_Back));
        mTitleBar.setTitle(getResources().getString(R.string.Calendar_Setting_EditCal));
        // Done runs the base text action and then save. The screen closes only when the SDK
        // reports success.
        mTitleBar.addAction(new IActionTitlebar.TextAction(getResources().getString(R.string.Calendar_Common_Done)) {
            @Override
            public void performAction(View v) {
                super.performAction(v);
                save();
            }
        });
    }

    /** The text typed into the edit row of the key. */
    private String typed(String key) {
        // Precondition: the key was registered by bindView and its row's root view holds an
        // R.id.edit_text; otherwise the lookup or the cast throws. It reads the live field, so
        // text typed after the row was built is included.
        return ((EditText) mViewHoldersMap.get(key).second.getRootView().findViewById(R.id.edit_text)).getText().toString();
    }

    private void save() {
        // Old values are kept so onError can put mCalendar back as it was. mCalendar is changed
        // before the call because saveCalendars is given the calendar object itself.
        final String oldSummary = mCalendar.getSummary();
        final String oldDescription = mCalendar.getDescription();
        final int oldColor = mCalendar.getBackgroundColor();
        mCalendar.setSummary(typed(KEY_CALENDAR_NAME));
        mCalendar.setDescription(typed(KEY_CALENDAR_DESCRIPTION));
        mCalendar.setBackgroundColor(mCalendarColor);
        // Example: renaming to "Team" and then a failed save leaves mCalendar with its old summary
        // and shows the failure toast, and the screen stays open for another try. On success the
        // screen finishes.
        CalendarSDKService.saveCalendars(Collections.singletonList(mCalendar), mCallbackManager.wrapAndAddCallback(new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendars) {
                finish();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                mCalendar.setSummary(oldSummary);
                mCalendar.setDescription(oldDescription);
                mCalendar.setBackgroundColor(oldColor);
                Toast.makeText(CalendarEditActivity.this, R.string.Calendar_Toast_FailedToSave, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Every callback this screen gives the SDK is wrapped by mCallbackManager, and cancel is
        // called on it before the base teardown.
        mCallbackManager.cancel();
        super.onDestroy();
    }

    @Override
    public void onChooseColorChanged(int color) {
        mCalendarColor = color;
        if (mViewHoldersMap.containsKey(KEY_CHANGE_CALENDER_COLOR)){
            Pair<SettingItem,SettingItemVH> pair = mViewHoldersMap.get(KEY_CHANGE_CALENDER_COLOR);
            SettingItem item = pair.first;
            SettingItemVH vh = pair.second;
            if (item != null){
                item.setRightIconColor(color);
            }
            if (vh != null){
                vh.setData(item);
            }
        }
    }
}
