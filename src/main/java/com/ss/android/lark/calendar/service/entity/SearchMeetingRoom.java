package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of meeting rooms found by a search, grouped by building, and whether more follow.
 */
public class SearchMeetingRoom implements Serializable {

    private List<CalendarBuilding> buildings;

    private boolean hasMore;

    public List<CalendarBuilding> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<CalendarBuilding> buildings) {
        this.buildings = buildings;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
