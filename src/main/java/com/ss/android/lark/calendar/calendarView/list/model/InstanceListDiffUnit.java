/*
 * Carries one cache update from CalendarListViewDataCache to the list view. It holds the update's
 * type, the insertion point and count for prepends or appends, the resulting cache bounds, and a
 * snapshot of all rows.
 */
package com.ss.android.lark.calendar.calendarView.list.model;

import com.ss.android.lark.calendar.calendarView.entity.CalendarListViewData;

import java.util.ArrayList;

/**
 * description: Calendar ListView 数据刷新模型
 */
public class InstanceListDiffUnit {

    /**
     * Set to 2 for a clearCache replacement, 1 for a prepend or append, and 0 for any other
     * replacement.
     */
    int diffType;

    int insertPosition;
    int insertCount;
    int cacheStart;
    int cacheEnd;
    ArrayList<CalendarListViewData> viewDataList;


    public int getInsertPosition() {
        return insertPosition;
    }

    public void setInsertPosition(int insertPosition) {
        this.insertPosition = insertPosition;
    }

    public int getInsertCount() {
        return insertCount;
    }

    public void setInsertCount(int insertCount) {
        this.insertCount = insertCount;
    }

    public int getCacheStart() {
        return cacheStart;
    }

    public void setCacheStart(int cacheStart) {
        this.cacheStart = cacheStart;
    }

    public int getCacheEnd() {
        return cacheEnd;
    }

    public void setCacheEnd(int cacheEnd) {
        this.cacheEnd = cacheEnd;
    }

    public ArrayList<CalendarListViewData> getViewDataList() {
        return viewDataList;
    }

    /**
     * Keeps a shallow copy of the list so later cache edits don't show through. A null argument
     * leaves the previous list untouched.
     */
    public void setViewDataList(ArrayList<CalendarListViewData> viewDataList) {
        if (viewDataList != null) {
            this.viewDataList = new ArrayList<>(viewDataList.size());
            this.viewDataList.addAll(viewDataList);
        }
    }

    public void setDiffType(int diffType) {
        this.diffType = diffType;
    }

    public int getDiffType() {
        return diffType;
    }
}
