/*
 * Drives a bottom sheet menu that lists the current table's views, with a toolbar that shows the
 * selected view's name, type icon, and filter and sort buttons. `updateTable` feeds table data
 * into the `ViewsAdapter`, picks which view is selected, and asks the state machine's controller
 * to switch to it. Item clicks, the add button, the filter and sort buttons and the per-view
 * settings all go through that controller, after a network check. Touches on the list are
 * forwarded to `slideLayout` so the sheet can be dragged, and the sheet's scroll progress dims the
 * background and drives the handle animation. `bind` must run before any data or touch arrives,
 * because `getEditable` and `getService` read the state machine and service context it stores.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.business.mainpage.OnItemClickListener;
import com.bytedance.ee.bitable.business.viewmenu.statehandler.ViewSwitchHandler;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortConditionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewWrapper;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.widget.contentview.SafeClickListener;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.List;

public class SlideBottomRecyclerViewLayout extends RelativeLayout implements View.OnClickListener, IBitableMvpView, ViewSwitchHandler.HandlerCallback {
    private View rootView;
    private SlideBottomLayout slideLayout;
    private SlideRecyclerView recyclerView;
    private View addButtonLayout;
    private TextView viewNameText;
    private ImageView viewTypeIcon;
    private ImageView filterButton;
    private ImageView sortButton;
    private LottieAnimationView handleAnimation;
    private View addSwitchHintLayout;

    /**
     * Outside receiver for the horizontal touch events that `slideLayout` reports. While it is
     * null those events are dropped.
     */
    private OnTouchEventListener horizontalSlideListener;
    private ViewsAdapter viewsAdapter;
    /**
     * Called from `onClick` for the add button, only after the network check passes and the menu
     * has been closed. It may be null, in which case nothing further happens.
     */
    private View.OnClickListener addNewViewClickListener;

    private ServiceContext serviceContext;
    private IStateMachine stateMachine;
    private JSModelService modelService;
    /**
     * Id of the table last passed to `updateTable`. An empty value, or an id that differs from the
     * incoming one, makes `updateTable` take the table-changed path. `reset` leaves it untouched.
     */
    private String lastTableId;
    /**
     * Captured once at inflation, and only when the context is an Activity on Lollipop or later.
     * `setStatusBarColor` writes it back when progress reaches 0. Otherwise it stays 0.
     */
    private int originalStatusBarColor;

    /**
     * Filled from the selected view by `updateViewInfo`. A value above zero makes
     * `updateToolbarIcons` choose the highlighted filter or sort drawable.
     */
    private int filterCount = 0;
    private int sortCount = 0;
    /**
     * Starts false, so the toolbar icons show as disabled until `setNetworkState` is called.
     * `reset` sets it back to true.
     */
    private boolean networkAvailable;

    public SlideBottomRecyclerViewLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SlideBottomRecyclerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideBottomRecyclerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this layout as parent attaches the content and returns this layout, so
        // `rootView` is the layout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.slide_bottom_recyclerview_layout, this);
        slideLayout = rootView.findViewById(R.id.slideLayout);
        recyclerView = rootView.findViewById(R.id.rv_view_list);
        addButtonLayout = rootView.findViewById(R.id.add_btn_layout);
        viewNameText = rootView.findViewById(R.id.tv_view_name);
        viewTypeIcon = rootView.findViewById(R.id.iv_view_type);
        filterButton = rootView.findViewById(R.id.btn_open_filter);
        sortButton = rootView.findViewById(R.id.btn_open_sort);
        handleAnimation = rootView.findViewById(R.id.image_handle);
        handleAnimation.setAnimation("bitableTableMenuArrow.json");
        addSwitchHintLayout = findViewById(R.id.add_switch_hint_layout);
        // `SafeClickListener` wraps this layout, so add-button clicks arrive in `onClick` and are
        // told apart there by view id.
        addButtonLayout.setOnClickListener(new SafeClickListener(this));

        viewsAdapter = new ViewsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(viewsAdapter);
        //获取状态栏颜色值
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalStatusBarColor = ((Activity) context).getWindow().getStatusBarColor();
        }

        // This must run after the adapter is created, since it installs the item-click and
        // view-setting listeners on `viewsAdapter`.
        initListeners();
    }

    /**
     * Stores the collaborators that nearly every other method reads. `ViewSwitchHandler` is given
     * this layout as callback, which is how `onSwitchEnabledChanged`, `onViewSwitched` and
     * `onPermissionChanged` get called.
     */
    public void bind(IStateMachine stateMachine, JSModelService modelService, ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        this.stateMachine = stateMachine;
        this.modelService = modelService;
        new ViewSwitchHandler(this.stateMachine, this).registerListeners();
    }

    /**
     * Picks one of four drawables for each button. The enabled set is used only when the view is
     * editable and the network is up, and the highlighted variant when its count is above zero.
     * For example, editable but offline with `filterCount` 2 gives
     * `bitable_filter_hightlight_disable`.
     */
    private void updateToolbarIcons() {

        if (getEditable() && networkAvailable) {
            if (filterCount > 0) {
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_filterhighlight));
            } else {
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_filter));
            }

        } else {
            if (filterCount > 0) {
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_filter_hightlight_disable));
            } else {
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_filterdisable));
            }
        }

        if (getEditable() && networkAvailable) {
            if (sortCount > 0) {
                sortButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_sort_highlight));
            } else {
                sortButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_sort));
            }
        } else {
            if (sortCount > 0) {
                sortButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_sort_hightlight_disable));
            } else {
                sortButton.setImageDrawable(getResources().getDrawable(R.drawable.bitable_sort_disable));
            }
        }
    }

    /**
     * Going offline dims the add button to 30% alpha and disables the per-view setting entries.
     * The adapter is refreshed so that every row redraws with the new state.
     */
    public void setNetworkState(boolean available) {
        networkAvailable = available;
        updateToolbarIcons();
        float alpha = available ? 1.0f : 0.3f;
        addButtonLayout.setAlpha(alpha);
        viewsAdapter.setSettingEnabled(available);
        viewsAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        // A touch on the layout while the sheet is expanded is consumed and reported as a menu
        // close. Note that this only notifies the controller and does not collapse `slideLayout`
        // here. When the sheet is not expanded, the touch passes through.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (slideLayout.isExpanded()) {
                    onMenuClosed();
                    return true;
                }
                return false;
            }
        });

        // The menu is closed before the network check, so an offline tap closes the menu, shows a
        // toast and leaves the selection unchanged. Tapping the view that is already selected only
        // closes the menu.
        viewsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ViewWrapper wrapper = viewsAdapter.getWrappers().get(position);
                String viewId = wrapper.getId();
                onMenuClosed();
                ConnectionService connectionService = getService(ConnectionService.class);
                if (!connectionService.getNetworkState().isConnected()) {
                    Toast.showFailureText(getContext(), getContext().getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
                    return;
                }

                ViewWrapper selectedWrapper = viewsAdapter.getSelectedWrapper();
                if (selectedWrapper == null || !selectedWrapper.getId().equals(viewId)) {
                    if (selectedWrapper != null) {
                        // The switch is tracked with the type of the view being left, not the one
                        // chosen.
                        trackViewSwitch(selectedWrapper.getType());
                    }
                    // The controller is asked to switch first, then the local selection, setting
                    // flags and toolbar are updated at once without waiting for new table data.
                    stateMachine.getController().switchView(viewId);
                    viewsAdapter.setSelectedWrapper(wrapper);
                    viewsAdapter.setSettingVisible(getEditable());
                    viewsAdapter.setSettingEnabled(getService(ConnectionService.class).getNetworkState().isConnected());
                    viewsAdapter.notifyDataSetChanged();
                    updateViewInfo(wrapper);
                    Log.d("dev_log", "onItemClick: " + viewsAdapter.getSelectedWrapper());
                }
            }
        });

        // Horizontal drags on the sheet are only relayed to the outside listener set through
        // `setOnSlideHorizontalActionListener`.
        slideLayout.setHorizontalListener(new OnTouchEventListener() {
            @Override
            public void onActionMove(float preY, float currY) {
                if (horizontalSlideListener != null) {
                    horizontalSlideListener.onActionMove(preY, currY);
                }
            }

            @Override
            public void onActionUp(float upY) {
                if (horizontalSlideListener != null) {
                    horizontalSlideListener.onActionUp(upY);
                }
            }

            @Override
            public void onActionDown(float y) {
                if (horizontalSlideListener != null) {
                    horizontalSlideListener.onActionDown(y);
                }
            }
        });

        // Vertical drags reported by the sheet itself are ignored. Vertical dragging from the list
        // is wired through `recyclerView` below.
        slideLayout.setVerticalListener(new OnTouchEventListener() {
            @Override
            public void onActionMove(float preY, float currY) {

            }

            @Override
            public void onActionUp(float upY) {

            }

            @Override
            public void onActionDown(float y) {

            }
        });

        slideLayout.setScrollListener(new SlideBottomLayout.OnScrollListener() {
            @Override
            public void onScroll(float dY, float range) {
                // Progress is the dragged distance over the full range. For example, dY 50 with
                // range 100 gives 0.5, so the animation is at its midpoint and the background
                // alpha is (int) 25.5 = 25, out of a maximum of 51 (20% black). The animation
                // receives any value, but the background is only changed for progress in 0..1. A
                // range of 0 gives infinity or NaN, which fails that check.
                float percent = dY / range;
                //背景变暗
                handleAnimation.setProgress(percent);
                if (percent >= 0 && percent <= 1f) {
                    setBackgroundColor(Color.argb((int) (51.0F * percent), 0, 0, 0));
                }
            }
        });

        // The sheet's own hide and show events reuse the same close and open handling as taps and
        // clicks.
        slideLayout.setMenuActionListener(new SlideBottomLayout.OnMenuActionListener() {
            @Override
            public void onHide() {
                onMenuClosed();
            }

            @Override
            public void onShow() {
                onMenuOpened();
            }
        });

        filterButton.setOnClickListener(new SafeClickListener(this));
        sortButton.setOnClickListener(new SafeClickListener(this));
        // Gestures on the list drive the sheet: down starts a vertical drag, move shifts the
        // sheet, and up lets `slideLayout` settle it based on the release position.
        recyclerView.setRVTouchEventListener(new OnTouchEventListener() {
            @Override
            public void onActionMove(float preY, float currY) {
                slideLayout.handleVerticalMove(preY, currY);
            }

            @Override
            public void onActionUp(float upY) {
                slideLayout.settleMenu(upY);
            }

            @Override
            public void onActionDown(float y) {
                slideLayout.startVerticalTouch(y);
            }
        });

        // Tracking uses the selected view's type, but the setting that opens belongs to the row at
        // `position`, which may be a different view. Offline, only a toast is shown.
        viewsAdapter.setOpenViewSettingListener(new ViewsAdapter.OpenViewSettingListener() {
            @Override
            public void onViewSettingClick(int position) {
                trackEditViewClick(viewsAdapter.getSelectedWrapper().getType());
                if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
                    Toast.showFailureText(getContext(), getContext().getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
                } else {
                    String viewId = viewsAdapter.getWrappers().get(position).getId();
                    Log.d("dev_log", "onClickViewSetting: viewId: " + viewId);
                    stateMachine.getController().openViewSetting(viewId);
                }
            }
        });
    }

    /**
     * 修改status bar颜色
     */
    private void setStatusBarColor(float progress) {
        // Progress from just above 0 up to 1 maps to a grey from near white down to 204. For
        // example, 0.5 gives (1 - 0.1) * 255 = 229.5, so rgb(229, 229, 229). Progress 0 restores
        // the saved colour, and values outside 0..1 leave the bar alone. The window is written
        // only when its colour actually differs.
        if (this.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = (Activity) this.getContext();

            if (progress > 0 && progress <= 1f) {
                int color = (int) ((1.0F - progress * 0.2F) * 255.0F);
                int c = Color.rgb(color, color, color);
                if (activity.getWindow().getStatusBarColor() != c) {
                    activity.getWindow().setStatusBarColor(c);
                }

            } else if (progress == 0) {
                if (activity.getWindow().getStatusBarColor() != originalStatusBarColor) {
                    activity.getWindow().setStatusBarColor(originalStatusBarColor);
                }
            }
        }
    }

    public boolean isSlideOpened() {
        return slideLayout.isExpanded();
    }

    public boolean isSlideFullyClosed() {
        return slideLayout.isHidden();
    }

    public void openSlide() {
        slideLayout.expandMenu();
    }

    public void closeSlide() {
        slideLayout.collapseMenu();
    }

    public void setOnSlideHorizontalActionListener(OnTouchEventListener listener) {
        this.horizontalSlideListener = listener;
    }

    public void setOnAddNewViewClickListener(OnClickListener listener) {
        this.addNewViewClickListener = listener;
    }

    /**
     * A null table returns early, without changing visibility or selection.
     */
    public void updateTable(TableWrapper wrapper) {
        boolean tableChanged = false;
        if (wrapper == null) {
            Log.logInfo("dev_log", "tableWrapper is null");
            return;
        }

        if (TextUtils.isEmpty(lastTableId) || !TextUtils.equals(wrapper.getId(), lastTableId)) {
            lastTableId = wrapper.getId();
            tableChanged = true;
        }
        Log.d("dev_log", wrapper.toString());

        // The switch hint is shown when the table has zero or one views.
        addSwitchHintLayout.setVisibility(wrapper.getViewWrappers().size() <= 1 ? VISIBLE : GONE);
        //选中的view
        if (viewsAdapter != null) {
            if (tableChanged) {
                //表格切换后默认展示当前激活的view，没有则展示第一个view
                ViewWrapper firstWrapper = wrapper.getView(stateMachine.getCurrentViewId());
                if (firstWrapper == null){
                    firstWrapper = wrapper.getViewWrappers().get(0);
                }
                viewsAdapter.setSelectedWrapper(firstWrapper);
                viewsAdapter.setWrappers(wrapper.getViewWrappers());
                // The controller is told to switch to the chosen view so that its state matches
                // the adapter's selection.
                stateMachine.getController().switchView(viewsAdapter.getSelectedWrapper().getId());
            } else {
                // Within the same table, if the state machine's current view differs from the
                // adapter's selection, the adapter is updated to select that view id.
                if (viewsAdapter.getSelectedWrapper() != null && !TextUtils.isEmpty(getStateMachine().getCurrentViewId())
                        && !TextUtils.equals(getStateMachine().getCurrentViewId(), viewsAdapter.getSelectedWrapper().getId())) {
                    //显示某个指定的视图
                    viewsAdapter.updateWrappers(wrapper.getViewWrappers(), getStateMachine().getCurrentViewId());
                } else {
                    //判断选中的view是否在本次数据的views中
                    boolean inSelectedWrappers = viewsAdapter.refreshWrappers(wrapper.getViewWrappers());
                    // Otherwise `refreshWrappers` reports whether the old selection is still
                    // present. If it is not, the controller is switched to whatever the adapter
                    // selects after the refresh.
                    if (!inSelectedWrappers) {
                        stateMachine.getController().switchView(viewsAdapter.getSelectedWrapper().getId());
                    }
                }
            }

            // The toolbar is refreshed from the final selection whichever path ran. When nothing
            // is selected, the previous toolbar state stays.
            ViewWrapper currentWrapper = viewsAdapter.getSelectedWrapper();
            if (currentWrapper != null) {
                updateViewInfo(currentWrapper);
            }
            viewsAdapter.notifyDataSetChanged();
        }
        setVisibility(View.VISIBLE);
        // A sheet that `slideLayout` reports as hidden is brought back through `collapseMenu`, and
        // only after the layout has been made visible.
        if (isSlideFullyClosed()) {
            closeSlide();
        }
    }

    /**
     * Clears the view list and toolbar, restores the counters and network flag to their defaults,
     * and hides the layout until the next `updateTable`. Because `lastTableId` is kept, passing
     * the same table again takes the unchanged-table path.
     */
    public void reset() {
        if (viewsAdapter != null) {
            viewsAdapter.clear();
        }
        addButtonLayout.setClickable(true);
        viewNameText.setText("");
        viewTypeIcon.setImageResource(0);
        networkAvailable = true;
        filterCount = 0;
        sortCount = 0;
        setVisibility(View.INVISIBLE);
    }

    /**
     * Filter count comes from the view's effective filter conditions, and sort count from its sort
     * condition list, with a null list counting as 0. Both are set before `updateToolbarIcons`
     * runs so the icons use the new counts. Only Grid and Kanban have their own icons; every other
     * type gets the unknown icon.
     */
    private void updateViewInfo(ViewWrapper wrapper) {

        filterCount = wrapper.getFilterInfo().getEffectConditionCount();
        List<SortConditionWrapper> conditionWrappers = wrapper.getSortInfoWrapper().getSortConditionsList();
        sortCount = (conditionWrappers == null) ? 0 : conditionWrappers.size();
        updateToolbarIcons();
        viewNameText.setText(wrapper.getName());
        //更新view type的图标
        if (wrapper.getType() == Model.View.ViewType.Grid) {
            viewTypeIcon.setImageResource(R.drawable.bitable_grid_highlight);
        } else if (wrapper.getType() == Model.View.ViewType.Kanban) {
            viewTypeIcon.setImageResource(R.drawable.bitable_kanban_highlight);
        } else {
            //TODO 是否需要处理其他的View类型
            viewTypeIcon.setImageResource(R.drawable.bitable_unknow_type);
        }
    }

    @Override
    public void onClick(View view) {
        // The add button checks the live connection through `ConnectionService`, while filter and
        // sort rely on the cached `networkAvailable` together with edit permission.
        if(view.getId() == R.id.add_btn_layout){
            ConnectionService connectionService = getService(ConnectionService.class);
            if(!connectionService.getNetworkState().isConnected()){
                Toast.showFailureText(getContext(), getContext().getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
                return;
            }
            onMenuClosed();
            if (addNewViewClickListener != null){
                addNewViewClickListener.onClick(view);
            }
        } else if (view.getId() == R.id.btn_open_filter){
            // The open is tracked before the permission and network check, so taps on a disabled
            // button are recorded too.
            trackFilterOpen();
            if (getEditable() && networkAvailable) {
                //关闭slidebar
                if (slideLayout.isExpanded()) {
                    onMenuClosed();
                }
                // Filter and sort always target the state machine's current view, not the
                // adapter's selection.
                stateMachine.getController().openFilter(stateMachine.getCurrentViewId());
            }
        } else if (view.getId() == R.id.btn_open_sort){
            trackSortOpen();
            if (getEditable() && networkAvailable) {
                //关闭slidebar
                if (slideLayout.isExpanded()) {
                    onMenuClosed();
                }
                stateMachine.getController().openSort(stateMachine.getCurrentViewId());
            }
        }
    }

    /**
     * Every tracking helper catches all exceptions, including a failure to look up the service,
     * and only logs them, so analytics errors never interrupt the click that triggered them.
     */
    private void trackFilterOpen() {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap map = new HashMap<>();
            map.put("is_open", 1);
            map.put("source", "main_page");
            analyticService.trackEventExt("bitable_toolbar_filter_open", map);
        } catch (Exception e) {
            Log.logError("Bitable-ViewMenu-SlideBottomRecyclerViewLayout", "reportOpenViewFilter: error", e);
        }
    }

    private void trackSortOpen() {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap map = new HashMap<>();
            map.put("is_open", 1);
            map.put("source", "main_page");
            analyticService.trackEventExt("bitable_toolbar_sort_open", map);
        } catch (Exception e) {
            Log.logError("Bitable-ViewMenu-SlideBottomRecyclerViewLayout", "reportOpenViewSort: error", e);
        }
    }

    /**
     * Any type other than Grid is reported as "kanban".
     */
    private void trackViewSwitch(Model.View.ViewType type){
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap map = new HashMap<>();
            String viewType = "kanban";
            if (type == Model.View.ViewType.Grid) {
                viewType = "grid";
            }
            map.put("bitable_view_type", viewType);
            analyticService.trackEventExt("bitable_view_switch", map);
        } catch (Exception e) {
            Log.logError("Bitable-ViewMenu-SlideBottomRecyclerViewLayout", "reportAddViewClick: error", e);
        }
    }

    /**
     * Uses the same event name as the view switch, with `is_open` 1 for opening and 0 for closing.
     */
    private void trackSlideListToggle(boolean gonna){
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap map = new HashMap<>();
            map.put("is_open", gonna ? 1 : 0);
            analyticService.trackEventExt("bitable_view_switch", map);
        } catch (Exception e) {
            Log.logError("Bitable-ViewMenu-SlideBottomRecyclerViewLayout", "reportSlideBarViewList: error", e);
        }
    }

    private void trackEditViewClick(Model.View.ViewType type){
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap map = new HashMap<>();
            String viewType = "kanban";
            if (type == Model.View.ViewType.Grid) {
                viewType = "grid";
            }
            map.put("bitable_view_type", viewType);
            analyticService.trackEventExt("bitable_view_click_edit", map);

        } catch (Exception e) {
            Log.logError("Bitable-ViewMenu-SlideBottomRecyclerViewLayout", "reportEditViewClick: error", e);
        }
    }

    /**
     * On opening, the add button is shown only for editable views. The hint is recomputed from the
     * adapter's count, for example shown when the list has one item.
     */
    public void onMenuOpened() {
        trackSlideListToggle(true);
        addButtonLayout.setVisibility(getEditable() ? VISIBLE : GONE);
        stateMachine.getController().onViewMenuOpened();
        addSwitchHintLayout.setVisibility(viewsAdapter.getItemCount() <= 1 ? VISIBLE : GONE);
    }

    /**
     * Only records the close and informs the controller. Callers that need the sheet itself
     * collapsed rely on the controller or `slideLayout` for that.
     */
    public void onMenuClosed() {
        trackSlideListToggle(false);
        stateMachine.getController().onViewMenuClosed();
    }

    @Override
    public void onSwitchEnabledChanged(boolean enable) {
        viewsAdapter.setSettingVisible(getEditable());
        viewsAdapter.setSettingEnabled(getService(ConnectionService.class).getNetworkState().isConnected());
        viewsAdapter.notifyDataSetChanged();
        slideLayout.updateExpandedPosition();
    }

    @Override
    public void onViewSwitched() {
        slideLayout.collapseMenu();
    }

    @Override
    public void onPermissionChanged(boolean granted) {
        refreshViewState();
    }

    public void refreshState() {
        refreshViewState();
    }

    /**
     * Shared by `onPermissionChanged` and `refreshState`: it re-applies icons, add-button
     * visibility and setting visibility from the current permission.
     */
    private void refreshViewState() {
        updateToolbarIcons();
        if (addButtonLayout != null) {
            addButtonLayout.setVisibility(getEditable() ? VISIBLE : GONE);
        }
        viewsAdapter.setSettingVisible(getEditable());
        viewsAdapter.notifyDataSetChanged();
    }

    /**
     * A view is editable only with edit permission and when the state machine does not mark it
     * unsupported. This needs `bind` to have run.
     */
    private boolean getEditable() {
        return getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
    }

    /**
     * Lookups go through the context stored by `bind`, so this must not be called before it.
     */
    @Override
    public <T> T getService(Class<T> aClass) {
        return serviceContext.getService(aClass);
    }

    @Override
    public JSModelService getModelService() {
        return modelService;
    }

    @Override
    public IStateMachine getStateMachine() {
        return stateMachine;
    }
}
