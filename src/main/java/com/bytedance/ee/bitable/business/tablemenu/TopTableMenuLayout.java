/*
 * Shows a drop-down list of tables over a dimmed background and keeps it in step with a state
 * machine. Opening and closing are only requested from the state machine controller. The list
 * animates when TableSwitchHandler calls back onShow or onHide, which set expanded, run the
 * slide-and-fade animation, notify the status listener and report analytics. New table lists go
 * through the adapter, which picks the current table, and a switch is sent to the controller when
 * that pick changes. attachStateMachine must come before any toggle, touch, row click or
 * setTableMetaList, since each can reach stateMachine.
 */
package com.bytedance.ee.bitable.business.tablemenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.tablemenu.statehandler.TableSwitchHandler;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableMetaWrapper;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class TopTableMenuLayout extends LinearLayout implements TableSwitchHandler.HandlerCallback {
    private RecyclerView tableNameList;
    private View listContainer;
    private TextView tableCountView;

    private TableMetaAdapter tableMetaAdapter;
    private boolean networkAvailable;
    /**
     * Changed only in onShow and onHide, never by toggle itself, so it reflects what the state
     * machine last reported.
     */
    private boolean expanded = false;
    private TableMenuStatusChangeListener statusListener;
    private AnimatorSet animatorSet;
    private View shadowBottomView;
    private View shadowTopView;
    private TableSwitchHandler tableSwitchHandler;
    private AnalyticService analyticService;
    private IStateMachine stateMachine;

    public interface TableMenuStatusChangeListener {
        void onTableListOpened();
        void onTitleChanged(String title);
        void onTableListClosed();
    }

    public TopTableMenuLayout(Context context) {
        super(context);
        initView();
    }

    public TopTableMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopTableMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.bitable_main_page_top_table_list_layout, this);
        tableNameList = findViewById(R.id.table_name_rv);
        listContainer = findViewById(R.id.list_container);
        tableCountView = v.findViewById(R.id.table_count_tv);
        shadowBottomView = findViewById(R.id.bitable_table_list_border_shadow_bottom);
        shadowTopView = findViewById(R.id.bitable_table_list_border_shadow_top);
        tableMetaAdapter = new TableMetaAdapter(getContext());
        tableNameList.setAdapter(tableMetaAdapter);
        tableNameList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Semi-transparent black (alpha 0x33) that dims the content behind the list.
        setBackgroundColor(0x33000000);
        initListeners();
    }

    public void attachStateMachine(IStateMachine stateMachine) {
        // The handler gets this layout as its callback, which is how onShow, onHide and
        // onPermissionChanged are reached.
        tableSwitchHandler = new TableSwitchHandler(stateMachine, this);
        tableSwitchHandler.register();
        this.stateMachine = stateMachine;
    }

    public void setAnalyticService(AnalyticService analyticService) {
        this.analyticService = analyticService;
    }

    private void initListeners() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the list is open, a touch reaching this layout closes it and is consumed;
                // when the list is closed, the touch passes through.
                if (isExpanded()) {
                    closeTableList();
                    return true;
                }
                return false;
            }
        });
        tableMetaAdapter.setOnItemClickListener(tableMeta -> {
            // Choosing a table other than the current one switches to it, records it as current,
            // updates the title and redraws rows so the highlight moves.
            if (tableMeta != null && !tableMeta.getId().equals(tableMetaAdapter.getCurrentTableMeta().getId())) {
                if (tableMeta.getId() != null) {
                    stateMachine.getController().switchTable(tableMeta.getId());
                    reportTableSwitch();
                    tableMetaAdapter.setCurrentTableMeta(tableMeta);
                }
                if (statusListener != null) {
                    statusListener.onTitleChanged(tableMeta.getName());
                }
                tableMetaAdapter.notifyDataSetChanged();
            }
            // Closing is requested after every click, including a click on the current table.
            closeTableList();
        });
    }


    /**
     * Only sends a request to the controller; expanded changes later, when onShow or onHide runs.
     */
    public void toggle() {
        if (expanded) {
            closeTableList();
        } else {
            openTableList();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void openTableList(){
        stateMachine.getController().openTableList();
    }

    private void closeTableList(){
        stateMachine.getController().closeTableList();
    }

    private void updateAdapterEnabled(boolean enabled) {
        tableMetaAdapter.setEnabled(enabled);
        tableMetaAdapter.notifyDataSetChanged();
    }

    public void setNetworkState(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
        // Offline, the adapter greys the other tables and lets through a click only on the current
        // one.
        updateAdapterEnabled(this.networkAvailable);
    }

    /**
     * Makes the entry whose id equals the state machine's current table id the adapter's current
     * table. If none matches, the adapter's current table is left as it was.
     */
    private void setActiveTableId(List<TableMetaWrapper> tableMetaList) {
        for (TableMetaWrapper tableMetaWrapper : tableMetaList) {
            if (TextUtils.equals(tableMetaWrapper.getId(), stateMachine.getCurrentTableId())) {
                tableMetaAdapter.setCurrentTableMeta(tableMetaWrapper);
                return;
            }
        }
    }

    /**
     * Stores the list, updates the total-count label and switches tables when the adapter's pick
     * differs from the previously current id.
     */
    public void setTableMetaList(List<TableMetaWrapper> tableMetaList) {
        String oldId = "";
        if (tableMetaAdapter.getCurrentTableMeta() != null) {
            oldId = tableMetaAdapter.getCurrentTableMeta().getId();
        }
        // With no current table yet, the state machine's current table becomes the starting point
        // for the adapter's choice.
        if (TextUtils.isEmpty(oldId)) {
            setActiveTableId(tableMetaList);
        }
        TableMetaWrapper toBeSelectedTableMeta = tableMetaAdapter.setTableMetaList(tableMetaList);
        if (toBeSelectedTableMeta != null) {
            if (toBeSelectedTableMeta.getId() != null) {
                // oldId stays empty after that step, so on a first list the switch is sent even
                // when the pick is the state machine's own current table. Later lists switch only
                // when the current table is gone from the new list.
                if (!TextUtils.equals(oldId, toBeSelectedTableMeta.getId())) {
                    // 切换到选中的表
                    stateMachine.getController().switchTable(toBeSelectedTableMeta.getId());
                }
            }
        }
        // A null pick from an empty list is ignored by setCurrentTableMeta, so the old current
        // table stays.
        tableMetaAdapter.setCurrentTableMeta(toBeSelectedTableMeta);
        int tableCount = tableMetaAdapter.getItemCount();
        // getItemCount reflects the stored list, which is still the old one when an empty list was
        // passed; the plural form follows the count, for example 1 versus 3 tables.
        String tv = getContext().getResources().getQuantityString(R.plurals.Bitable_BTModule_TotalTables, tableCount, tableCount);
        tableCountView.setText(tv);
    }

    /**
     * Rebinds the rows and sends the listener the current table name, or an empty string when
     * there is none.
     */
    public void refreshTableName() {
        tableMetaAdapter.notifyDataSetChanged();
        if (statusListener != null) {
            if (tableMetaAdapter.getCurrentTableMeta() != null) {
                String currentTableName = tableMetaAdapter.getCurrentTableMeta().getName();
                statusListener.onTitleChanged(currentTableName);
            } else {
                statusListener.onTitleChanged("");
            }
        }
    }

    private void reportTableSwitch() {
        // Analytics errors, including a missing analyticService, are caught and logged, so they
        // cannot interrupt the switch.
        try {
            HashMap<String, Object> params = new HashMap<>();
            analyticService.trackEventExt("bitable_table_switch", params);
        } catch (Exception e) {
            Log.logError("Bitable-TableMenu-TopTableListLayout", "reportSwitchTable: error", e);
        }
    }

    private void reportTableListOpen(boolean isOpen) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_open", isOpen ? 1 : 0);
            analyticService.trackEventExt("bitable_tablelist_open", params);
        } catch (Exception e) {
            Log.logError("Bitable-TableMenu-TopTableListLayout", "reportOpenOrCloseTableList: error", e);
        }
    }

    @Override
    public void onShow() {
        // expanded is set before animating, so a touch during the slide-in already closes the
        // list.
        expanded = true;
        animateIn();
        if (statusListener != null) {
            statusListener.onTableListOpened();
        }
        reportTableListOpen(true);
    }

    @Override
    public void onHide() {
        expanded = false;
        animateOut();
        if (statusListener != null) {
            statusListener.onTableListClosed();
        }
        reportTableListOpen(false);
    }

    @Override
    public void onPermissionChanged(boolean isEnable) {

    }

    void animateIn() {
        // end() jumps a running animation to its final values. Ending an unfinished animateOut
        // fires its end listener and hides the view, which the next line undoes.
        if (animatorSet != null) {
            animatorSet.end();
        }
        setVisibility(VISIBLE);
        int height = getHeight();
        // Before the first layout pass the height is 0, so 158 dp is used as the slide distance.
        if (height == 0) {
            height = ScreenUtil.dp2px(158);
        }
        // Edge shadows appear only when the list can scroll up or down, meaning its rows do not
        // all fit.
        if (tableNameList.canScrollVertically(1) || tableNameList.canScrollVertically(-1)) {
            shadowBottomView.setVisibility(View.VISIBLE);
            shadowTopView.setVisibility(View.VISIBLE);
        } else {
            shadowBottomView.setVisibility(View.GONE);
            shadowTopView.setVisibility(View.GONE);
        }
        // The list slides down from one full height above its place while the whole layout, dim
        // background included, fades from 0 to 1 over 200 ms.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(listContainer, "translationY", -1.0f * height, 0);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnimator, contentAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    void animateOut() {
        if (animatorSet != null) {
            animatorSet.end();
        }
        // Unlike animateIn there is no fallback here, so a layout with height 0 slides by 0 and
        // only fades.
        int height = getHeight();
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(listContainer, "translationY", 0, -1.0f * height);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnimator, contentAnimator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the layout measured, so getHeight stays usable
                // for the next animateIn.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void reset() {
        // Hides the view at once without animating and leaves expanded unchanged; the adapter's
        // own reset turns it enabled again, matching networkAvailable being set to true.
        tableMetaAdapter.reset();
        networkAvailable = true;
        setVisibility(INVISIBLE);
        if (statusListener != null) {
            statusListener.onTitleChanged("");
        }
    }

    public void setTableMenuStatusChangeListener(TableMenuStatusChangeListener statusChangeListener) {
        this.statusListener = statusChangeListener;
    }

    public static class MaxHeightRecyclerViewForTableList extends RecyclerView {

        public MaxHeightRecyclerViewForTableList(Context context) {
            super(context);
        }

        public MaxHeightRecyclerViewForTableList(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public MaxHeightRecyclerViewForTableList(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // Ignores the parent's height limit and always measures AT_MOST three fifths of the
            // screen height, so short content wraps and long content stops at the cap; on a 2000
            // px screen the cap is 1200 px.
            heightSpec = MeasureSpec.makeMeasureSpec((int) (ScreenUtil.getScreenHeight(getContext()) / 5.0f * 3f), MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
