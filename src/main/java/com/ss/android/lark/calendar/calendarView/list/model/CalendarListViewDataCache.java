/*
 * Keeps an in-memory cache of calendar list data, keyed by julian day, and serves a queue of
 * day-range requests against it. Each request is queued on the work handler thread and trimmed to
 * the days the cache lacks. It is then loaded through a QueryListViewEventInstanceProcessor, whose
 * result is merged into or replaces the cache. Finally, the per-day chips for the originally
 * requested range go back to the caller through daysModel.postSafely. The querying flag allows one
 * load at a time, and onQueryFinished posts processNextUnit to start the next queued unit.
 */
package com.ss.android.lark.calendar.calendarView.list.model;

import android.os.Handler;
import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysModel;
import com.ss.android.lark.calendar.calendarView.entity.CalendarListViewData;
import com.ss.android.lark.calendar.calendarView.entity.ListEventChipViewData;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarListViewDataCache {
    private static final String TAG = CalendarListViewDataCache.class.getSimpleName();

    /**
     * Results reach the caller through daysModel.postSafely. onResult gets the chips and up to
     * four distinct color ids per day for the unit's own startDay..endDay, keyed by julian day,
     * even when only part of that range was fetched. onCancel runs when the load reports an error.
     */
    public interface InstanceQueryResult {
        void onCancel();

        void onResult(SparseArray<List<ListEventChipViewData>> listEventChipViewDataMap, SparseArray<List<Integer>> chipColorsMap,
                      int startDay, int endDay);
    }

    /**
     * One queued request covering an inclusive julian-day range. The forward-only constructor
     * leaves result null and clearCache false, and enqueueRange fills in the range afterwards.
     */
    public static class InstanceQueryUnit {
        int startDay; // 查询开始时间
        int endDay; // 查询结束时间
        InstanceQueryResult result;
        boolean enabled;
        boolean clearCache; // true 对Cache重置之后再填充Cache
        boolean forward; // 按时间顺序或逆序查询

        public InstanceQueryUnit(boolean forward) {
            this.forward = forward;
            this.enabled = true;
        }

        public InstanceQueryUnit(int startDay, int endDay, InstanceQueryResult result, boolean clearCache) {
            this.startDay = startDay;
            this.endDay = endDay;
            this.result = result;
            this.clearCache = clearCache;
        }
    }

    /**
     * Stays null until the first successful load, then is either replaced whole or extended
     * through mergeInstances.
     */
    SparseArray<List<ListEventChipViewData>> eventChipCache; // (k, v) => (julianDay, EventChipViewData)
    /**
     * List rows in day order; a contiguous load is prepended or appended, any other load replaces
     * the list.
     */
    ArrayList<CalendarListViewData> viewDataList; // 列表视图数据

    /**
     * Read and changed only inside runnables posted to the work handler, so units are handled in
     * the order they were added.
     */
    private ArrayList<InstanceQueryUnit> pendingUnits;
    private Handler handler;
    /**
     * Set just before a load starts and cleared in onQueryFinished, so processNextUnit never
     * starts a second load while one is in flight.
     */
    private volatile boolean querying;

    /**
     * Inclusive bounds of the cached range; -1 in both means nothing has been loaded yet.
     */
    int cacheStartDay = -1; // 缓存起始的julian day
    int cacheEndDay = -1; // 缓存结束的julian day

    CalendarDaysModel daysModel;
    ICalendarInternalService calendarService;

    public CalendarListViewDataCache(CalendarDaysModel daysModel) {
        calendarService = CalendarService.getInstance();
        this.daysModel = daysModel;
        handler = CalendarThreadPool.getInstance().getWorkHandler();
        pendingUnits = new ArrayList<>();
    }

    public void enqueueQuery(int startDay, int endDay, InstanceQueryResult result, boolean clearCache) {
        addQueryUnit(new InstanceQueryUnit(startDay, endDay, result, clearCache));
    }

    /**
     * Both the list append and the processing run on the handler thread, so callers on any thread
     * only post work here.
     */
    public void addQueryUnit(final InstanceQueryUnit queryUnit) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingUnits.add(queryUnit);
                processNextUnit();
            }
        });
    }

    /**
     * Example: a forward scroll ending on day 200 queues 201..215, and a backward scroll starting
     * on day 200 queues 185..199. If either bound is not positive, 29 days centred on the selected
     * date are queued instead.
     */
    public void enqueueRange(int scrollStartDay, int scrollEndDay, boolean forward) {
        InstanceQueryUnit enqueueWrapper = new InstanceQueryUnit(forward);
        if (scrollStartDay > 0 && scrollEndDay > 0) {
            if (forward) {
                // 向后预加载
                enqueueWrapper.startDay = scrollEndDay + 1;
                enqueueWrapper.endDay = scrollEndDay + 15;
            } else {
                // 向前预加载
                enqueueWrapper.startDay = scrollStartDay - 15;
                enqueueWrapper.endDay = scrollStartDay - 1;
            }
        } else {
            // 第一次使用，加载选中日期前后各14天
            enqueueWrapper.startDay = daysModel.getSelectedDate().getJulianDay() - 14;
            enqueueWrapper.endDay = daysModel.getSelectedDate().getJulianDay() + 14;
        }
        addQueryUnit(enqueueWrapper);
    }

    /**
     * 处理下一个查询任务
     */
    private void processNextUnit() {
        // A unit added during a load stays queued until onQueryFinished posts this method again.
        if (isQuerying()) {
            return;
        }
        // Units far from the selected date are dropped before choosing the next one, so stale
        // scroll requests are not fetched.
        removeStaleUnits();
        InstanceQueryUnit enqueueWrapper = null;
        if (pendingUnits.size() > 0) {
            enqueueWrapper = pendingUnits.remove(0);
        }
        if (enqueueWrapper == null) {
            return;
        }
        querying = true;
        int queryStartDay = enqueueWrapper.startDay;
        int queryEndDay = enqueueWrapper.endDay;

        int finalStartDay;
        int finalEndDay;
        // Example with cache 100..130: a request for 125..145 becomes 131..145; a request for
        // 90..110 becomes 90..99; a request for 105..120 needs no fetch.
        if (cacheStartDay >= 0 && cacheEndDay >= 0) {
            // 有缓存时候，处理缓存,更改查询范围
            if (queryEndDay < cacheStartDay) {
                // 查询范围在缓存之前，直接查询指定范围
                resetCache();
                finalStartDay = queryStartDay;
                finalEndDay = queryEndDay;
            } else if (queryEndDay > cacheEndDay) {
                if (queryStartDay > cacheEndDay) {
                    // 直接替换缓存
                    resetCache();
                    finalStartDay = queryStartDay;
                    finalEndDay = queryEndDay;
                } else {
                    // 缩短查询，用于预加载
                    finalStartDay = cacheEndDay + 1;
                    finalEndDay = queryEndDay;
                }
            } else if (queryEndDay >= cacheStartDay && queryEndDay <= cacheEndDay) {
                if (queryStartDay < cacheStartDay) {
                    // 缩短查询
                    finalStartDay = queryStartDay;
                    finalEndDay = cacheStartDay - 1;
                } else {
                    // cache已缓存，不用查询
                    finalStartDay = -1;
                    finalEndDay = -1;
                }
            } else {
                finalStartDay = queryStartDay;
                finalEndDay = queryEndDay;
            }
        } else {
            // 直接查询指定范围
            finalStartDay = queryStartDay;
            finalEndDay = queryEndDay;
        }
        // 需要重置缓存时查询完整范围，否则只查询缓存未覆盖的部分
        if (enqueueWrapper.clearCache) {
            resetCache();
        } else {
            queryStartDay = finalStartDay;
            queryEndDay = finalEndDay;
        }
        // Both bounds are -1 only when the request was already covered, so the answer is built
        // from eventChipCache with no diff.
        if (queryStartDay < 0 && queryEndDay < 0) {
            notifyResult(true, enqueueWrapper, null);
        } else {
            queryInstances(queryStartDay, queryEndDay, enqueueWrapper);
        }
    }

    /**
     * Turns the julian days into CalendarDates and fetches from the first day's start to the last
     * day's end. The result is handled by one processor shared by the remote service and the local
     * calendar provider.
     */
    public void queryInstances(int startDay, int endDay, final InstanceQueryUnit queryUnit) {
        CalendarDate startDate = new CalendarDate();
        startDate.setJulianDay(startDay);
        CalendarDate endDate = new CalendarDate();
        endDate.setJulianDay(endDay);
        final String requestTime = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestLog(requestTime, "queryEventInstances", "start_time", startDay + "", "end_time", endDay + ""));
        QueryListViewEventInstanceProcessor rCallback = new QueryListViewEventInstanceProcessor(daysModel, startDay, endDay,
                new QueryListViewEventInstanceProcessor.QueryListViewEventInstanceCallback() {
                    @Override
                    public void onInstancesLoaded(int instanceStartDay, int instanceEndDay, SparseArray<List<ListEventChipViewData>> listEventChipViewDataMap, ArrayList<CalendarListViewData> calendarViewData) {
                        String size = "" + LogMessageUtil.getSize(listEventChipViewDataMap);
                        Log.i(TAG, LogMessageUtil.buildResponseLog(requestTime, "queryEventInstances", "instances_size", size));
                        InstanceListDiffUnit diffUnit = new InstanceListDiffUnit();
                        // Results loaded with clearCache replace the cache and rows whatever their
                        // range, and diffType 2 marks that case.
                        if (queryUnit.clearCache) {
                            cacheStartDay = instanceStartDay; // 根据实际返回数据更新
                            cacheEndDay = instanceEndDay;
                            eventChipCache = listEventChipViewDataMap;
                            viewDataList = calendarViewData;
                            diffUnit.setDiffType(2);
                        } else {
                            // A result is prepended only if it ends exactly one day before the
                            // cache, so the cached range stays contiguous.
                            if (instanceStartDay < cacheStartDay && instanceEndDay == cacheStartDay - 1) {
                                // 向前预加载
                                cacheStartDay = instanceStartDay;
                                mergeInstances(listEventChipViewDataMap);
                                viewDataList.addAll(0, calendarViewData);
                                diffUnit.setInsertPosition(0);
                                diffUnit.setInsertCount(calendarViewData.size()); // 增加元素数
                                diffUnit.setDiffType(1);
                            } else if (instanceEndDay > cacheEndDay && instanceStartDay == cacheEndDay + 1) {
                                cacheEndDay = instanceEndDay;
                                mergeInstances(listEventChipViewDataMap);
                                diffUnit.setInsertPosition(viewDataList.size());
                                diffUnit.setInsertCount(calendarViewData.size());// 元素数
                                diffUnit.setDiffType(1);
                                viewDataList.addAll(calendarViewData);
                            } else {
                                // 其他同时重置，重新填充Cache
                                cacheStartDay = instanceStartDay;
                                cacheEndDay = instanceEndDay;
                                // A result that is neither adjacent nor loaded with clearCache
                                // replaces the map and rows, and diffType 0 marks that case.
                                eventChipCache = listEventChipViewDataMap;
                                viewDataList = calendarViewData;
                                diffUnit.setDiffType(0);
                            }
                        }
                        diffUnit.setCacheStart(cacheStartDay);// 实际的缓存范围可能大于请求范围
                        diffUnit.setCacheEnd(cacheEndDay);
                        diffUnit.setViewDataList(viewDataList);
                        // The diff holds a copy of viewDataList, so later changes to the cache
                        // list don't change what listeners receive.
                        notifyResult(true, queryUnit, diffUnit);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e(TAG, LogMessageUtil.buildErrorLog(requestTime, "queryEventInstances", errorResult));
                        // A failed load delivers onCancel with no diff and still releases the
                        // querying flag through notifyResult.
                        notifyResult(false, queryUnit, null);
                    }
                });
        calendarService.getInstances(startDate.moveToDayStart().getTimeInSeconds(), endDate.moveToDayEnd().getTimeInSeconds(), rCallback);
        // 获取本地日历数据
        LocalCalendarProvider.queryEventInstances(
                startDate,
                endDate, rCallback);
    }

    private boolean isQuerying() {
        return querying;
    }

    /**
     * The next unit is posted, not run directly, so pendingUnits is still touched only on the
     * handler thread, whichever thread finished the load.
     */
    private void onQueryFinished() {
        querying = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                processNextUnit();
            }
        });
    }

    /**
     * Collects the requested days from the cache on the calling thread, then releases the queue
     * and hands delivery to daysModel.postSafely.
     */
    private void notifyResult(final boolean isSuccess, final InstanceQueryUnit queryUnit, final InstanceListDiffUnit diffUnit) {
        final SparseArray<List<ListEventChipViewData>> chipMap = new SparseArray<>();
        final SparseArray<List<Integer>> chipIds = new SparseArray<>();
        ArrayList<CalendarListViewData> finalViewDataList = viewDataList;

        // On failure, or before any data has been cached, the caller gets empty maps.
        if (isSuccess && eventChipCache != null) {
            for (int i = queryUnit.startDay; i < queryUnit.endDay + 1; i++) {
                List<ListEventChipViewData> dayChipMap = eventChipCache.get(i);
                if (dayChipMap != null) {
                    chipMap.put(i, dayChipMap);
                    List<Integer> chipIdsList = collectChipIds(dayChipMap);
                    chipIds.put(i, chipIdsList);
                }
            }
        }
        // The flag is cleared before delivery is posted, so the next unit can load while the
        // result is being delivered.
        onQueryFinished();
        daysModel.postSafely(new Runnable() {
            @Override
            public void run() {
                InstanceQueryResult replyResult = queryUnit.result;
                if (isSuccess) {
                    // A diff is sent only after an actual load; answers served from cache pass a
                    // null diff and skip this.
                    if (diffUnit != null && cacheStartDay >= 0 && cacheEndDay >= 0) {
                        daysModel.notifyInstanceListDiff(diffUnit);
                    }
                    if (replyResult != null) {
                        replyResult.onResult(chipMap, chipIds, queryUnit.startDay, queryUnit.endDay);
                    }
                } else {
                    if (replyResult != null) {
                        replyResult.onCancel();
                    }
                }
            }
        });
    }

    /**
     * Example: chip colors 5, 5, 7, 8, 9, 10 give [5, 7, 8, 9]. Duplicates are skipped and
     * collection stops at four ids.
     */
    private List<Integer> collectChipIds(List<ListEventChipViewData> dayChips) {
        List<Integer> chipIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dayChips)) {
            // 去除相同ColorId,最多4个点
            for (int j = 0; j < dayChips.size() && chipIds.size() < 4; j++) {
                int skinId = dayChips.get(j).getSkinEventColor();
                if (!chipIds.contains(skinId)) {
                    chipIds.add(skinId);
                }
            }
        }
        return chipIds;
    }

    /**
     * 合并新数据到缓存
     */
    private void mergeInstances(SparseArray<List<ListEventChipViewData>> listEventChipViewDataMap) {
        if (eventChipCache == null) {
            eventChipCache = new SparseArray<>();
        }
        int size = listEventChipViewDataMap.size();
        for (int i = 0; i < size; i++) {
            int k = listEventChipViewDataMap.keyAt(i);
            List<ListEventChipViewData> v = listEventChipViewDataMap.valueAt(i);
            eventChipCache.append(k, v);
        }
    }

    private void resetCache() {
    }

    /**
     * 移除距离选中日期超过84天的待查询任务
     * 所有操作执行在后台
     */
    private void removeStaleUnits() {
        if (pendingUnits.size() < 1) {
            return;
        }
        // Example: with the selected day at 1000, a unit for 1090..1100 is dropped, but 900..1000
        // stays because one end is within 84 days. Iterating backwards keeps remove(i) from
        // shifting entries not yet checked.
        int todayJulianDay = daysModel.getSelectedDate().getJulianDay();
        for (int i = this.pendingUnits.size() - 1; i >= 0; i--) {
            InstanceQueryUnit unit = pendingUnits.get(i);
            if (Math.abs(unit.startDay - todayJulianDay) > 84
                    && Math.abs(unit.endDay - todayJulianDay) > 84) {
                pendingUnits.remove(i);
            }
        }
    }

}
