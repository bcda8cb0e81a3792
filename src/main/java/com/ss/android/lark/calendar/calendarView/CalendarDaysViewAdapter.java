/*
 * Backs an infinite pager with three CalendarDaysPage views: position 0 starts numDays before the
 * current date, position 1 at it and position 2 numDays after it. Every page shares the same drag
 * callback, Dragger and view dependency, and gets its day count before its date. Instantiations
 * are counted so that registered inflate listeners are told once the third page exists. The
 * getters fetch pages by those fixed positions.
 */
package com.ss.android.lark.calendar.calendarView;

import android.content.Context;
import android.view.View;

import com.ss.android.dragger.Dragger;
import com.ss.android.lark.calendar.calendarView.widget.InfinitePagerAdapter;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerInflated;

import java.util.HashSet;

public class CalendarDaysViewAdapter extends InfinitePagerAdapter {

    /**
     * Anchor date for the middle page; the two side pages are derived from it.
     */
    private CalendarDate mCurCalendarDate;
    private CalendarDaysContract.OnEventDrag mOnEventDrag;
    private int mNumDays;
    private Dragger mDragger;
    private CalendarDaysContract.ViewDependency mViewDependency;
    /**
     * Counts page instantiations since construction; listeners fire only when it reaches exactly
     * 3.
     */
    private int mCurInflatePageCount;
    private HashSet<OnViewPagerInflated> mViewPagerInflate;

    public CalendarDaysViewAdapter(Context context, CalendarDate date, CalendarDaysContract.OnEventDrag c,Dragger d,
                                   CalendarDaysContract.ViewDependency viewDependency,int numDays) {
        super(context);
        mCurCalendarDate = date;
        mOnEventDrag = c;
        mDragger = d;
        mViewDependency = viewDependency;
        mViewPagerInflate = new HashSet<>();
        mCurInflatePageCount = 0;
        mNumDays = numDays;
        initAdapterViews();
    }

    public void addViewPagerInflateListener(OnViewPagerInflated onViewPagerInflated){
        mViewPagerInflate.add(onViewPagerInflated);
    }

    @Override
    public View onInstantiateItem(int position) {
        CalendarDaysPage page = new CalendarDaysPage(mContext, mOnEventDrag,mDragger,mViewDependency);
        page.setNumDays(mNumDays);
        // Positions outside 0 to 2 return a page with no date set.
        switch (position) {
            case 0: {
                // With numDays 3, this page starts three days before the current date; its header
                // offset comes from dayDiff against the current date.
                CalendarDate yesterday = mCurCalendarDate.addDay(-mNumDays);
                page.setDate(yesterday, yesterday.dayDiff(mCurCalendarDate));
                break;
            }
            case 1:
                page.setDate(mCurCalendarDate, 0);
                break;
            case 2: {
                CalendarDate tomorrow = mCurCalendarDate.addDay(mNumDays);
                page.setDate(tomorrow, tomorrow.dayDiff(mCurCalendarDate));
                break;
            }
        }
        return page;
    }

    @Override
    public void afterInstantiateItem(int position) {
        mCurInflatePageCount++;
        // Notify listeners once all three pages exist
        if (mCurInflatePageCount == 3){
            for (OnViewPagerInflated inflated : mViewPagerInflate){
                inflated.onInflated();
            }
        }
    }

    /**
     * The cast holds because onInstantiateItem builds every position as a CalendarDaysPage.
     */
    public CalendarDaysPage getCurrentPage(){
        return ((CalendarDaysPage) getPageView(1));
    }

    public CalendarDaysPage getFollowingPage(){
        return ((CalendarDaysPage) getPageView(2));
    }

    public CalendarDaysPage getPreviousPage(){
        return ((CalendarDaysPage) getPageView(0));
    }


}
