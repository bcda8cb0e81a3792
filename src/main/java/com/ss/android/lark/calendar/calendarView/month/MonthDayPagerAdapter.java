/*
 * Pager adapter that shows the seven days of the week containing the selected date, one page per
 * day, starting from the day mSunDay points to. Each refresh works out that week start, looks up
 * each day's event chips by Julian day in the given map, and hands each list to its page. Pages
 * are built lazily and kept in a seven-slot cache that is never cleared. Cached pages therefore
 * keep their data after the pager removes them, and refreshSourceData and refreshViewMask can
 * reach them.
 */
package com.ss.android.lark.calendar.calendarView.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.month.view.MonthDayPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周七天的日程分页适配器
 */
public class MonthDayPagerAdapter extends PagerAdapter {

    public static final int OP_NO_OP = -999;
    public static final int OP_SCROLL_2_LEFT = 0;
    public static final int OP_SCROLL_2_RIGHT = 1;
    public static final int PAGE_COUNT = 7;
    /**
     * Index i holds the page for mSunDay plus i days. Slots fill lazily and are never set back to
     * null.
     */
    private MonthDayPage[] mCachePage;
    private CalendarDaysContract.ViewDependency mViewDependency;
    private CalendarDate mCurDate;
    List<List<MonthEventChipViewData>> mCurWeekData;
    /**
     * Start of the shown week. It is found by moving back getWeekDay() - 1 days, so a date whose
     * weekDay is 4 gives addDay(-3).
     */
    private CalendarDate mSunDay;
    private Context mContext;

    public MonthDayPagerAdapter(Context ctx,
                                SparseArray<List<MonthEventChipViewData>> monthEventChipsMap,
                                CalendarDate selectDate,
                                CalendarDaysContract.ViewDependency viewDependency) {
        mCurDate = selectDate;
        mSunDay = mCurDate.addDay(1 - mCurDate.getWeekDay()); //设置星期天日期.
        mCachePage = new MonthDayPage[PAGE_COUNT];
        mViewDependency = viewDependency;
        // mSunDay must already be set here, because getCurWeekData reads it.
        mCurWeekData = getCurWeekData(monthEventChipsMap);
        mContext = ctx;
    }

    /**
     * Builds seven lists in day order from mSunDay. With a null map each list is a new empty one.
     * Otherwise each entry is the map's value for that Julian day, which is null where the map has
     * no entry.
     */
    private List<List<MonthEventChipViewData>> getCurWeekData(SparseArray<List<MonthEventChipViewData>> monthEventChipsMap) {
        List<List<MonthEventChipViewData>> listsList = new ArrayList<>(PAGE_COUNT);
        if (monthEventChipsMap == null){
            for (int i = 0; i < PAGE_COUNT; i++) {
                listsList.add(new ArrayList<MonthEventChipViewData>());
            }
        }else{
            listsList.add(monthEventChipsMap.get(mSunDay.getJulianDay()));
            CalendarDate nextDay = null;
            for (int i = 1; i < PAGE_COUNT; i++) {
                nextDay = mSunDay.addDay(i);
                listsList.add(monthEventChipsMap.get(nextDay.getJulianDay()));
            }
        }
        return listsList;
    }

    /**
     * Two dates are in the same week when moving each back to its day numbered 1 gives the same
     * Julian day.
     */
    public boolean isSameWeek(CalendarDate selectDate) {
        int curJulianDay = selectDate.addDay(1 - selectDate.getWeekDay()).getJulianDay();
        return curJulianDay == mSunDay.getJulianDay();
    }

    public void refleshSourceData(SparseArray<List<MonthEventChipViewData>> monthEventChipsMap){
        refleshSourceData(monthEventChipsMap, mCurDate);
    }

    /**
     * Resets the week from selectDate, creates any page not yet cached, and pushes fresh data into
     * all seven pages, not only the visible ones.
     */
    public void refleshSourceData(SparseArray<List<MonthEventChipViewData>> monthEventChipsMap,
                                  CalendarDate selectDate){
        mCurDate = selectDate;
        mSunDay = mCurDate.addDay(1 - mCurDate.getWeekDay()); //设置星期天日期.
        mCurWeekData = getCurWeekData(monthEventChipsMap);
        for (int i = 0; i < PAGE_COUNT; i++) {
            MonthDayPage page = mCachePage[i];
            if (page == null){
                page = new MonthDayPage(mContext,mViewDependency);
                mCachePage[i] = page;
            }
            page.setData(mCurWeekData.get(i),mSunDay.addDay(i));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthDayPage page = mCachePage[position];
        if (page == null) {
            page = new MonthDayPage(mContext,mViewDependency);
            // getCurWeekData always returns seven entries, so this check passes for every position
            // from 0 to 6.
            if (position < mCurWeekData.size()) {
                page.setData(mCurWeekData.get(position), mSunDay.addDay(position));
            }

            mCachePage[position] = page;
        }
        container.addView(page);
        return page;
    }

    /**
     * Only detaches the view. The cached page and its data stay, and instantiateItem re-adds that
     * same page without calling setData again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不处理真正的view,保证关联数据始终存在；
        container.removeView(mCachePage[position]);
    }

    /**
     * Only pages created so far are refreshed. Empty slots are skipped, since they get fresh state
     * when they are built.
     */
    public void refreshViewMask() {
        //刷新之前缓存的view
        for (int i = 0; i < PAGE_COUNT; i++) {
            MonthDayPage newPage = mCachePage[i];
            if (newPage != null) {
                newPage.refreshViewMask();
            }
        }
    }




    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
