/*
 * Hosts the calendar days screen inside a fragment whose content is built off the main thread. The
 * constructor creates a fixed FrameLayout container, and asyncCreateView runs initView on the
 * calendar worker handler, which inflates the layout and wires the view, model and presenter.
 * onCreateView always returns that container: it adds the real view if building has finished, or a
 * loading animation if not. When the build finishes later, a main-thread task swaps the loading
 * animation for the real view. Lifecycle and tab callbacks are forwarded to the presenter only
 * once it exists.
 */
package com.ss.android.lark.calendar.calendarView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.dragger.Dragger;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.calendar.CalendarInit;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.ICalendarUIController;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.calendarView.switcher.ViewModeSwitcherBase;
import com.ss.android.lark.calendar.calendarView.widget.DaysBarSizeChangedProxy;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.manager.CalendarViewModeStorage;
import com.ss.android.lark.calendar.manager.WebEditorManager;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.CalendarPerfoMonitor;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.widget.GLAnimationView;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.DateTimeUtils;

import java.util.Date;

/**
 * 对应接入层{@link CalendarDaysPresenter}，负责加载和展示CalendarDaysView；
 */
@SuppressLint("ValidFragment")
public class CalendarDaysFragment extends BaseFragment {
    private IMenuController mDrawerContainer;
    private Activity mActivity;
    CalendarDaysView mCalendarDaysView;
    private ICalendarUIController mCalendarUIController = LarkModuleManager.getModule(ICalendarModule.class).getUIController();
    private CalendarDaysPresenter mPresenter;
    private Dragger mDragger;
    /**
     * Volatile because the worker thread sets it in initView and the main thread reads it in
     * onCreateView.
     */
    private volatile boolean isInitFinished;
    private View mRealView;
    /**
     * Non-null only while the placeholder is showing, that is, between onCreateView running before
     * the build is finished and the main-thread task in initView.
     */
    private GLAnimationView mLoadingView;
    /**
     * Created in the constructor and returned by every onCreateView, so the fragment can hand back
     * a view before the real one has been inflated.
     */
    private ViewGroup mContainer;
    /**
     * Looked up lazily on the first date change and kept after that.
     */
    private CalendarTabView mCalendarTabController;


    @SuppressLint("ValidFragment")
    public CalendarDaysFragment(Activity activity, IMenuController dc){
        Log.i(TAG, LogMessageUtil.buildMessage("CalendarDaysFragment"));
        this.mActivity = activity;
        this.mDrawerContainer = dc;
        CalendarSettingsManager.getInstance().loadSettingItems();
        // Fills the parent so that either the loading view or the real view can take the whole
        // area.
        mContainer = new FrameLayout(activity);
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // init
        CalendarInit.init(mActivity.getApplicationContext());
    }

    private void initView() {
        // 日历性能打点-开始
        int mCalendarViewCode = CalendarViewModeStorage.getViewMode();
        CalendarPerfoMonitor.startMonitor(CalendarPerfoMonitor.EventType.PERF_CAL_LANUCH, mCalendarViewCode);
        // Inflated with no parent, so either the main-thread task below or onCreateView can add it
        // to the container.
        mRealView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_calendar_days, null);
        initMVP();
        // Set only after initMVP finishes, so onCreateView never adds a view whose presenter is
        // not yet ready.
        isInitFinished = true;


        // Posted to the main thread because view hierarchy changes must happen there. The real
        // view is added here only if onCreateView already showed the placeholder; otherwise
        // onCreateView adds it.
        CoreThreadPool.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mContainer.addView(mRealView);
                    GLAnimationView.GLAnimation animation = new GLAnimationView.GLAnimation();
                    animation.setTween(255.0F, 0.0F, 300);
                    mLoadingView.playAnimation(animation);
                    // Clearing the field stops a second run of this task from adding mRealView
                    // again.
                    mLoadingView = null;
                }

            }
        });

    }

    public void asyncCreateView() {
        // The whole build, including inflation and presenter start, runs on the worker handler.
        // This must be called before the fragment's view is needed, or onCreateView falls back to
        // the loading view.
        CalendarThreadPool.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                initView();
                Log.i(TAG, LogMessageUtil.buildMessage("asyncCreateViewFinished"));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, LogMessageUtil.buildMessage("onCreateView"));

        //初始化View
        if (isInitFinished) {
            // The real view may still be attached from an earlier onCreateView, and adding a child
            // that already has a parent would throw.
            if (mRealView.getParent() == null) {
                mContainer.addView(mRealView);//确保addView时真实的View不能带parent的
            }
        } else {
            // The build is still running. The placeholder is replaced when initView's main-thread
            // task sees mLoadingView is non-null.
            mLoadingView = new GLAnimationView(container.getContext());
            mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.addView(mLoadingView);
        }

        return mContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, LogMessageUtil.buildMessage("onViewCreated"));
        ReloadAllEvents event = new ReloadAllEvents();
        EventBus.getDefault().trigger(event);

        // Runs once, when the main looper is idle: returning false removes the handler, so the web
        // editor preload does not slow the first frames.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 预加载web editor
                WebEditorManager.getInstance().preload(mActivity.getApplicationContext());
                return false;
            }
        });
    }

    /**
     * 当点击在当前页面的Tab时，外面会回调此接口
     */
    public void onClickCurrentTab(boolean isFrin) {
        // Re-syncs pages only when isFrin is true and the MVP objects have been built.
        if (isFrin && mPresenter != null) {
            mPresenter.syncPagesToDate();
        }
    }

    public void onSwitchMainTab(boolean isFrin) {
        // A false isFrin pauses the presenter, if one exists; a true one only records that the tab
        // was shown.
        if (!isFrin) {
            if (mPresenter != null) {
                mPresenter.onPause();
            }
        }else {
            CalendarHitPoint.trackTabShown();
        }
    }

    /***************************class-0 初始化***********************************
     */
    private void initMVP() {
        Log.i(TAG, LogMessageUtil.buildMessage("initMVP"));
        // The Dragger is created before the presenter, so any non-null mPresenter implies a
        // non-null mDragger, which onDestroy relies on.
        mDragger = new Dragger(mActivity.getWindow());

        // The same view code goes to the view, the model and setDayCount, so all three agree on
        // the layout mode.
        int code = ViewModeSwitcherBase.getCurrentViewCode();
        CalendarDaysView view = new CalendarDaysView(code, mViewDependency, mDragger, mDrawerContainer);
        CalendarDaysModel model = new CalendarDaysModel(code);
        mPresenter = new CalendarDaysPresenter(mActivity, model, view);
        mPresenter.setDayCount(code);
        mPresenter.setLauncherDelegate(mLauncherDelegate);

        view.setDaysBarSizeChangedProxy(new DaysBarSizeChangedProxy(model));

        mCalendarDaysView = view;
        mPresenter.start();
        Log.i(TAG, LogMessageUtil.buildMessage("initMVPFinished"));
    }

    /***************************class-1 业务回调供接入层使用***********************************
     */
    private CalendarDaysPresenter.LauncherDelegate mLauncherDelegate = new CalendarDaysPresenter.LauncherDelegate() {
        // Null-safe in both steps: if the main module has no calendar tab page, the date is simply
        // not forwarded.
        @Override
        public void onDateChanged(Date date) {
            if (mCalendarTabController == null) {
                IMainModule mainModule = LarkModuleManager.getModule(IMainModule.class);
                mCalendarTabController = (CalendarTabView) mainModule.getTabPage("CalendarTabPageSpec");
            }
            if (mCalendarTabController != null) {
                mCalendarTabController.setCalendarDay(DateTimeUtils.toCalendarDay(date));
            }
        }

    };

    /***************************class-2 用于接入层返回实体View功能***********************************
     */
    private CalendarDaysContract.ViewDependency mViewDependency = new CalendarDaysContract.ViewDependency() {

        @Override
        public void bindView(@NonNull Object target) {
            // Binds to the inflated mRealView, so it works only after inflation in initView, which
            // comes before initMVP creates the view that calls it.
            ButterKnife.bind(target, mRealView);
        }

        @Override
        public void bindView(@NonNull Object target, @NonNull View view) {
            ButterKnife.bind(target, view);
        }

        @Override
        public void startIntent(Intent intent) {
            // The presenter is paused after starting the new activity, because this screen leaves
            // the foreground.
            startActivity(intent);
            mPresenter.onPause();
        }

        @Override
        public void openAppendEvent(CalendarDate date) {
            // The tapped date goes to the append route under the key event_start_date.
            EasyRouter.build("/calendar/append")
                    .withParam("event_start_date", date)
                    .open(getActivity());
            mPresenter.onPause();
        }


        // The font is loaded from assets on first use and cached for later calls.
        private Typeface dinTypeface;

        @Override
        public Typeface getTypeface() {
           if (dinTypeface == null) {
               dinTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/DINAlternateBold.ttf");
           }
            return dinTypeface;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, LogMessageUtil.buildMessage("onResume"));
        // Resume can arrive before the worker thread has built the presenter, so a null presenter
        // is skipped.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }


    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Setting visibility is refreshed only when the tab becomes visible and the view already
        // exists.
        if (isVisibleToUser && mCalendarDaysView != null) {
            mCalendarDaysView.updateSettingVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, LogMessageUtil.buildMessage("onDestroy"));
        // Both release calls depend on initMVP having run, which the non-null presenter shows.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mDragger.release();
        }
    }
}
