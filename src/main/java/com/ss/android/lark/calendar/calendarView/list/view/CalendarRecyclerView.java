/*
 * Drives a vertical calendar list of day entries: incoming data units are turned into change
 * descriptions on a worker thread, then applied to the adapter on the main thread. Work flows from
 * dispatchDataUnit through applyDataUnit or computeDiffForTarget into dispatchDiffs, which swaps
 * the adapter list and then either jumps to a pending target day with a full refresh or notifies
 * the adapter by change type. When the target day has no title row, a selected-day placeholder is
 * kept in the list, tracked by insertedIndex and carried across updates. Scroll callbacks report
 * the top day to the listener, feed a tab progress value and ask for more data near either end.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.diff.DiffCompareUtils;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarTabScrollProgress;
import com.ss.android.lark.calendar.calendarView.entity.CalendarListViewData;
import com.ss.android.lark.calendar.calendarView.list.EventRecyclerViewAdapter;
import com.ss.android.lark.calendar.calendarView.list.model.InstanceListDiffUnit;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.lark.widget.StableLinearLayoutManager;
import com.ss.android.thread.CoreThreadPool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 日历列表View
 * 首先计算diff并派发UIListDiff对象；真正派发diff到adapter的时候做滚动计算，
 * 如果能完成滚动，则整体刷新列表，否则按diff类型通知adapter。
 */
public class CalendarRecyclerView {
	RecyclerView recyclerView;
	PtrClassicFrameLayout ptrLayout;
	EventRecyclerViewAdapter adapter;
	IOnRecyclerViewListener listener;

	CalendarTabScrollProgress scrollProgress;
	CalendarDate selectedDate;

	/**
	 * Julian day range currently shown by the adapter. It is set on the main thread in
	 * dispatchDiffs and passed to the listener when loading more.
	 */
	int rangeStart;
	int rangeEnd;
	/**
	 * Julian day range of listData, updated on the worker thread together with listData.
	 */
	int dataRangeStart;
	int dataRangeEnd;
	/**
	 * Day to scroll to and keep a placeholder for; it stays -1 until scrollToDate is called.
	 */
	int targetJulianDay = -1;
	/**
	 * Target day whose placeholder is already resolved in listData, or -1. computeDiffForTarget
	 * returns early when this equals targetJulianDay.
	 */
	int lastHandledJulianDay;
	/**
	 * Set by scrollToDate and cleared once the jump happens or the user scrolls to another date.
	 * While it is set, later data dispatches retry the jump.
	 */
	boolean needScrollToDate;
	/**
	 * Time of the last programmatic scroll; for 80 ms after it, onScrolled does not report dates.
	 */
	long lastScrollTime = 0;
	boolean userTouched = false;
	int scrollState = RecyclerView.SCROLL_STATE_IDLE;

	/**
	 * More data is loaded once fewer than this many items lie beyond the visible range at either
	 * end.
	 */
	private static int preloadThreshold = 20;
	private static int scrollDelayThreshold = 80;

	ArrayList<CalendarListViewData> listData = new ArrayList<>();
	/**
	 * Position of the inserted placeholder inside listData, or -1 when none is present.
	 */
	int insertedIndex = -1;

	boolean isDestroyed = false;

	public CalendarRecyclerView(RecyclerView recyclerView, PtrClassicFrameLayout ptrLayout) {
		this.recyclerView = recyclerView;
		this.ptrLayout = ptrLayout;
		initPtrLayout();
		adapter = new EventRecyclerViewAdapter(this, recyclerView.getContext());
		scrollProgress = new CalendarTabScrollProgress();

		recyclerView.setLayoutManager(new StableLinearLayoutManager(recyclerView.getContext(), LinearLayout.VERTICAL, false));
		recyclerView.addItemDecoration(adapter.getItemDecoration());
		recyclerView.setAdapter(adapter);

		// Touch Listener, marks that the user has touched the Recycler View
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
				userTouched = true;
                return false;
            }
        });

		// refresh every minute
		recyclerView.postDelayed(refreshRunnable, 1000 * 60);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				scrollState = newState;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// lastVisibleItem receives the first visible position and
				// lastCompletelyVisibleItem the last visible one.
				int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
				int lastCompletelyVisibleItem = layoutManager.findLastVisibleItemPosition();
				int todayIndex = adapter.getTodayPosition();
				// While today's row is on screen, progress comes from where its bottom sits. For
				// example, a 300 px row with its bottom at 120 px in a 1200 px list gives (300 -
				// 120) / 1200 = 0.15. Otherwise progress shifts by the scroll delta as a fraction
				// of list height. Both only run after a user touch, so programmatic jumps leave
				// progress alone.
				if (todayIndex >= lastVisibleItem && todayIndex <= lastCompletelyVisibleItem) {
					for (int i = 0; i < recyclerView.getChildCount(); i++) {
						View itemView = recyclerView.getChildAt(i);
						int index = recyclerView.getChildAdapterPosition(itemView);
						if (index >= 0 && todayIndex == index) {
							RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
							int itemBottom = itemView.getBottom() + lp.bottomMargin;
							int itemHeight = itemView.getHeight();
							if (userTouched) {
								scrollProgress.setProgress((itemHeight - itemBottom) / (float) recyclerView.getHeight());
							}
						}
					}
				} else {
					if (userTouched) {
						scrollProgress.shiftProgress(dy / (float) recyclerView.getHeight());
					}
				}

				// Fewer than 20 items after the last visible one requests loading with isForward
				// true; a first visible position under 20 requests it with false.
				if (adapter.getItemCount() - lastCompletelyVisibleItem < preloadThreshold) {
					loadMoreData(true);
				} else if (lastVisibleItem < preloadThreshold) {
					loadMoreData(false);
				}

				CalendarListViewData targetData = adapter.getItemData(lastVisibleItem);
				// The top date is reported only for non-idle scrolling the user started, more than
				// 80 ms after a programmatic scroll. Clearing needScrollToDate stops a pending
				// jump from pulling the list back. The listener is called only when the date
				// differs from selectedDate.
				if (targetData != null && userTouched && System.currentTimeMillis() - lastScrollTime > scrollDelayThreshold && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
					needScrollToDate = false;
					CalendarDate date = targetData.getDate();
					if (selectedDate == null || selectedDate.getJulianDay() != date.getJulianDay()) {
						listener.onDateScrolled(targetData.getDate());
					}
				}
			}
		});
	}

	/**
	 * Refreshes today's highlight once a minute by reposting itself. destroy stops the chain, and
	 * an exception from the refresh is swallowed before the repost, which also ends the chain.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if(isDestroyed){
				return;
			}
			try {
				adapter.refreshTodayHighlight();
				recyclerView.postDelayed(this, 1000 * 60);
			}catch ( Exception e ){
			}
		}
	};

	/**
	 * The flag covers a run that was already dequeued when the callbacks were removed.
	 */
	public void destroy(){
		isDestroyed = true;
		recyclerView.removeCallbacks(refreshRunnable);
	}

	private void loadMoreData(boolean isForward) {
		listener.onLoadMore(rangeStart, rangeEnd, isForward);
	}

	public void scrollToDate(int dayCode, boolean forceToday) {
		// If now scrolling, it will not works, so we must stop scrolling.
		recyclerView.stopScroll();
		// Recording the time and clearing userTouched keep the resulting onScrolled calls from
		// reporting dates or moving progress. needScrollToDate stays set if the target is not
		// loaded yet, so a later dispatch retries.
		lastScrollTime = System.currentTimeMillis();
		userTouched = false;
		targetJulianDay = dayCode;
		needScrollToDate = true;
		tryScrollToTarget(forceToday);
	}

	public void refreshChipViews() {
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View itemView = recyclerView.getChildAt(i);
			View chipView = itemView.findViewById(R.id.calendar_list_data_chip);
			if (chipView != null && chipView instanceof EventChipView) {
				EventChipView chip = (EventChipView) chipView;
				chip.refresh();
			}
		}
	}

	/**
	 * Places the item 12 px below the top of the list.
	 */
	private void scrollToPosition(int position) {
		lastScrollTime = System.currentTimeMillis();
		recyclerView.stopScroll();
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 12);
	}

	/**
	 * Runs on the worker thread before a unit becomes listData. It adds a selected placeholder
	 * when the unit covers the target day but has no type 0 or type 3 row for it. The walk stops
	 * at the first later day, so entries are expected in ascending day order; e.g. days [10 title,
	 * 10 event, 12 title] with target 11 put the placeholder at index 2. Any other outcome clears
	 * insertedIndex and lastHandledJulianDay.
	 */
	private void insertTargetIntoUnit(InstanceListDiffUnit unit) {
		// 目标日期不在此Diff范围内，不计算
		if (targetJulianDay < unit.getCacheStart() || targetJulianDay > unit.getCacheEnd()) {
			insertedIndex = -1;
			lastHandledJulianDay = -1;
			return;
		}

		ArrayList<CalendarListViewData> newLists = unit.getViewDataList();
		boolean isInserted = false;
		for (int i = 0; i < newLists.size(); i++) {
			CalendarListViewData data = newLists.get(i);
			int julianDay = data.getJulianDay();
			if (julianDay == targetJulianDay ) {
				// 0: 日期标题，3: 占位
				if (data.getViewType() == 0 || data.getViewType() == 3) {
					insertedIndex = -1;
					isInserted = true;
					break;
				}
			} else if (julianDay > targetJulianDay) {
				insertedIndex = i;
				newLists.add(i, createPlaceholderData(targetJulianDay));
				isInserted = true;
				break;
			}
		}

		if (isInserted) {
			lastHandledJulianDay = targetJulianDay;
		} else {
			insertedIndex = -1;
			lastHandledJulianDay = -1;
		}
	}

	/**
	 * Unit processing, including the DiffUtil pass, runs on the worker handler; the results reach
	 * the adapter through dispatchDiffs on the main thread.
	 */
	public void dispatchDataUnit(InstanceListDiffUnit unit) {
		CalendarThreadPool.getInstance().getWorkHandler().post(new Runnable() {
			@Override
			public void run() {
				applyDataUnit(unit);
			}
		});
	}

	public void setListener(IOnRecyclerViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Pulling the header requests loading with isForward true and pulling the footer with false.
	 * dispatchDiffs calls refreshComplete after each applied change to end the pull.
	 */
	private void initPtrLayout() {
		ChatWindowPtrLoadingHeader header = new ChatWindowPtrLoadingHeader(recyclerView.getContext());
		ChatWindowPtrLoadingHeader footer = new ChatWindowPtrLoadingHeader(recyclerView.getContext());
		ptrLayout.setKeepHeaderWhenRefresh(true);
		ptrLayout.setHeaderView(header);
		ptrLayout.setFooterView(footer);
		ptrLayout.setForceBackWhenComplete(true);
		ptrLayout.addPtrUIHandler(header);
		ptrLayout.addPtrUIHandler(footer);
		ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadMoreData(true);
            }

			@Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
				loadMoreData(false);
            }
        });
	}

	/**
	 * One adapter change ready for the main thread: viewDataList is the whole list after the
	 * change, and rangeStart/rangeEnd is the julian day range it covers. startIndex and
	 * changeCount apply to insert and remove changes, and diffResult to compare changes.
	 */
	class UIListDiff {
		int diffType; // DIFF_TYPE_NOTIFY = 0; DIFF_TYPE_COMPARE = 1; DIFF_TYPE_INSERT = 2;
		// DIFF_TYPE_REMOVE = 3
		int startIndex;
		int changeCount;
		DiffUtil.DiffResult diffResult;
		ArrayList<CalendarListViewData> viewDataList;
		int rangeStart;
		int rangeEnd;
	}

	/**
	 * Placeholder row of view type 3 for the given day, marked selected and highlighted so the
	 * target day shows even when it has no entries.
	 */
	private CalendarListViewData createPlaceholderData(int julianDay) {
		// 选中的placeholder
		CalendarDate date = new CalendarDate();
		date.setJulianDay(julianDay);
		CalendarListViewData holderViewData = new CalendarListViewData(date, 3, new CalendarDate());
		holderViewData.setSelected(true);
		holderViewData.setHighlighted(true);
		return holderViewData;
	}

	public void refreshListener() {
		listener.onRefresh();
	}

	/**
	 * Jumps to the pending target day if the adapter can show it, and returns true only when a
	 * jump was made.
	 */
	private boolean tryScrollToTarget(boolean forceToday) {
		if (!needScrollToDate) {
			return false;
		}

		boolean isToday = new CalendarDate().getJulianDay() == targetJulianDay;
		int scrollIndex = -1;
		// Inside the shown range, scrollIndex becomes the first row of the target day. When the
		// target has no row, it becomes the row just before the first later day, at least 0. With
		// forceToday and a target of today, the later of the today position and the first title
		// row wins. A target without a title or placeholder row also queues computeDiffForTarget
		// on the worker.
		if (targetJulianDay >= rangeStart && targetJulianDay <= rangeEnd) {
			//如果到了目标日期没有显示详情，尝试插入目标日期数据
			boolean targetShowed = false; //目标日期是否显示过详情
			int targetTitleIndex = -1; //目标日期标题的位置
			for (int i = 0; i < adapter.getItemCount(); i++) {
				CalendarListViewData data = adapter.getItemData(i);
				int julianDay = data.getJulianDay();
				if (julianDay == targetJulianDay) {
					if (scrollIndex < 0) {
						scrollIndex = i;
					}
					if (data.getViewType() == 0 || data.getViewType() == 3) {
						targetShowed = true;
						if (isToday && forceToday) {
							scrollIndex = adapter.getTodayPosition();
							if (targetTitleIndex < 0) {
								targetTitleIndex = i;
							}
						}
					}
				} else if (julianDay > targetJulianDay) {
					if (!targetShowed) {
						// 重新插入目标日期。后台线程计算，UI线程插入
						CalendarThreadPool.getInstance().getWorkHandler().post(new Runnable() {
							@Override
							public void run() {
								computeDiffForTarget();
							}
						});
						if (scrollIndex < 0) {
							scrollIndex = i - 1;
							if (scrollIndex < 0) {
								scrollIndex = 0;
							}
						}
					}
					break;
				}
			}

			if (scrollIndex < 0) {
				scrollIndex = 0;
			}
			if (isToday && forceToday && scrollIndex < targetTitleIndex) {
				scrollIndex = targetTitleIndex;
			}
		}

		if (scrollIndex >= 0) {
			// The jump waits until more than 8 items follow the target. For example, scrollIndex
			// 25 of 30 items leaves 5, so more data is requested and needScrollToDate stays set
			// for the next dispatch. Outside the shown range nothing happens.
			if (adapter.getItemCount() - scrollIndex > 8) {
				scrollToPosition(scrollIndex);
				needScrollToDate = false;
				return true;
			} else {
				loadMoreData(true);
			}
		}
		return false;
	}

	//非UI线程调用！！
	private void computeDiffForTarget() {
		if (lastHandledJulianDay == targetJulianDay || listData == null) {
			return;
		}
		ArrayList<UIListDiff> diffList = new ArrayList<>();
		int newDiffStartIndex = -1;
		int oldInsertIndex = insertedIndex;
		ArrayList<CalendarListViewData> newLists = null;
		if (targetJulianDay >= dataRangeStart && targetJulianDay <= dataRangeEnd) {
			for (int i = 0; i < listData.size(); i++) {
				CalendarListViewData data = listData.get(i);
				int julianDay = data.getJulianDay();
				if (julianDay == targetJulianDay) {
					if (data.getViewType() == 0 || data.getViewType() == 3) {
						newDiffStartIndex = -1;
						lastHandledJulianDay = targetJulianDay;
						insertedIndex = -1;
						break;
					}
				} else if (julianDay > targetJulianDay) {
					newLists = new ArrayList<>(listData);
					newLists.add(i, createPlaceholderData(targetJulianDay));
					newDiffStartIndex = i;
					lastHandledJulianDay = targetJulianDay;
					insertedIndex = i;
					UIListDiff diff = new UIListDiff();
					diff.rangeStart = dataRangeStart;
					diff.rangeEnd = dataRangeEnd;
					diff.diffType = 2;
					diff.startIndex = i;
					diff.changeCount = 1;
					diff.viewDataList = newLists;
					diffList.add(diff);
					break;
				}
			}
		}

		// Drops the previous placeholder. If the new one went in at or before it, the old one
		// moved down by one: old 5 and new 3 removes index 6. If the new one went in after,
		// removing the old one lifts the new one: old 3 and new 8 removes 3 and leaves
		// insertedIndex 7.
		if (oldInsertIndex >= 0) {
			int removeIndex = oldInsertIndex;
			if (newDiffStartIndex < 0) {
				insertedIndex = -1;
			} else if (newDiffStartIndex <= oldInsertIndex) {
				removeIndex = oldInsertIndex + 1;
			} else {
				insertedIndex--;
			}

			if (newLists == null) {
				newLists = new ArrayList<>(listData);
			}
			newLists.remove(removeIndex);
			UIListDiff diff = new UIListDiff();
			diff.rangeStart = dataRangeStart;
			diff.rangeEnd = dataRangeEnd;
			diff.diffType = 3;
			diff.startIndex = removeIndex;
			diff.changeCount = 1;
			diff.viewDataList = newLists;
			diffList.add(diff);
		}

		// listData is only swapped for a new copy, so the list handed to the adapter earlier is
		// not modified by this method.
		if (newLists != null) {
			listData = newLists;
		}

		dispatchDiffs(diffList);
	}

	/**
	 * Turns a data unit into one change, with the codes mapping differently: unit type 2 becomes a
	 * DiffUtil compare (1), unit type 1 an insertion (2), and unit type 0 a full refresh (0).
	 * Other unit types yield no change and leave listData as is.
	 */
	private void applyDataUnit(InstanceListDiffUnit unit) {
		final ArrayList<UIListDiff> diffList = new ArrayList<>();
		UIListDiff diff = new UIListDiff();
		diff.rangeStart = unit.getCacheStart();
		diff.rangeEnd = unit.getCacheEnd();
		if (unit.getDiffType() == 2) {
			final ArrayList<CalendarListViewData> items = unit.getViewDataList();
			insertTargetIntoUnit(unit);
			final int newSize = items.size();
			// The callback reads listData, which still holds the old list because it is replaced
			// only after the diff is computed. The placeholder was already added to items, so it
			// takes part in the comparison.
			DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
				@Override
				public int getOldListSize() {
					return listData.size();
				}

				@Override
				public int getNewListSize() {
					return newSize;
				}

				@Override
				public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
					return DiffCompareUtils.areItemsTheSame(listData.get(oldItemPosition), items.get(newItemPosition));
				}

				@Override
				public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
					if (oldItemPosition == listData.size() - 1) {
						// 最后一项始终视为内容有变化，强制刷新
						return false;
					} else {
						return DiffCompareUtils.areContentsTheSame(listData.get(oldItemPosition), items.get(newItemPosition));
					}
				}
			});
			diff.diffType = 1;
			diff.diffResult = result;
			diff.viewDataList = items;
			diffList.add(diff);

		} else if (unit.getDiffType() == 1) {
			diff.diffType = 2;
			diff.startIndex = unit.getInsertPosition();
			diff.changeCount = unit.getInsertCount();
			// Carries the current placeholder into the new list. With the placeholder at 4 and 3
			// items inserted at 2, it moves to 7 and is added there. When the insert is at or
			// after it, it is added at its own index and the notified start moves one past the
			// insert position.
			if (insertedIndex >= 0) {
				CalendarListViewData holderViewData = listData.get(insertedIndex);
				int unitInsertPosition = unit.getInsertPosition();
				if (unitInsertPosition < insertedIndex) {
					insertedIndex += unit.getInsertCount();
					unit.getViewDataList().add(insertedIndex, holderViewData);
				} else {
					unit.getViewDataList().add(insertedIndex, holderViewData);
					diff.startIndex = unit.getInsertPosition() + 1;
				}
			}
			// The notified insert range then starts one position earlier whenever its start is
			// above 0, e.g. 2 becomes 1.
			if (diff.startIndex > 0) {
				diff.startIndex--;
			}
			diff.viewDataList = unit.getViewDataList();
			diffList.add(diff);
		} else if (unit.getDiffType() == 0) {
			ArrayList<CalendarListViewData> items = unit.getViewDataList();
			insertTargetIntoUnit(unit);
			diff.diffType = 0;
			diff.viewDataList = items;
			diffList.add(diff);
		}

		// listData and its range follow every produced change, so the next unit is compared
		// against what the adapter will show.
		if (diff.viewDataList != null) {
			listData = diff.viewDataList;
			dataRangeStart = diff.rangeStart;
			dataRangeEnd = diff.rangeEnd;
		}
		dispatchDiffs(diffList);
	}

	/**
	 * On the main thread, each change swaps the adapter list and shown range before calling
	 * tryScrollToTarget, which reads that range. When a jump happens the whole list is refreshed;
	 * otherwise the adapter is notified by change type.
	 */
	private void dispatchDiffs(final ArrayList<UIListDiff> diffs) {
		if (diffs == null || diffs.size() == 0) {
			return;
		}

		CoreThreadPool.getInstance().getMainThreadExecutor().execute(new Runnable() {
			@Override
            public void run() {
				for (UIListDiff diff : diffs) {
					adapter.setViewDataList(diff.viewDataList);
					rangeStart = diff.rangeStart;
					rangeEnd = diff.rangeEnd;
					ptrLayout.refreshComplete();
					if (tryScrollToTarget(true)) {
						adapter.notifyDataSetChanged();
					} else {
						if (diff.diffType == 0) {
							adapter.notifyDataSetChanged();
						} else if (diff.diffType == 1) {
							diff.diffResult.dispatchUpdatesTo(adapter);
						} else if (diff.diffType == 2) {
							adapter.notifyItemRangeInserted(diff.startIndex, diff.changeCount);
						} else if (diff.diffType == 3) {
							adapter.notifyItemRangeRemoved(diff.startIndex, diff.changeCount);
						}
					}
                }
            }
        });
	}
}
