/*
 * Drives the settings screen. On create it binds the settings held locally at once, then fetches
 * the service's and binds those, or the cached data if the fetch fails. Each switch or duration
 * change writes into the model's view data, saves it and rebinds without waiting for the service.
 * At most one sub-screen is open at a time, tracked in mSubScreen: opening one closes the previous
 * one, and closing one rebinds the view so changes made there show.
 */
package com.ss.android.lark.calendar.settings;

import android.support.v4.app.Fragment;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * Joins the settings view and model: the view shows the model's settings once the service has
 * answered, each change is saved at once, and the sub-screens (the device's calendar accounts,
 * the CalDAV account) open over the screen and close with back.
 */
public class CalendarSettingPresenter extends BasePresenter<ISettingContract.IEventDetailModel, ISettingContract.IEventDetailView> {

    /** The default event durations (minutes) the screen offers, in the order it lists them. */
    public static final int[] EVENT_DURATIONS = {15, 30, 45, 60, 90, 120};

    public interface IFetchSettingCallback {
        void onSettingFetched(CalendarSettingViewData viewData);

        void onFetchFailed(ErrorResult errorResult);
    }

    /** Where the screen shows its sub-screens. */
    public interface ViewDependency {
        void addFragment(Fragment fragment);

        void removeFragment(Fragment fragment);
    }

    private final ViewDependency mViewDependency;
    /**
     * Null while no sub-screen is open; onBackPressed checks this to decide between closing a
     * sub-screen and dismissing the screen.
     */
    private Fragment mSubScreen;

    public CalendarSettingPresenter(ISettingContract.IEventDetailModel model, ISettingContract.IEventDetailView view,
                                    ViewDependency viewDependency) {
        super(model, view);
        mViewDependency = viewDependency;
        // The model gets an empty delegate, so it has nothing to call back through; results come
        // only through IFetchSettingCallback.
        model.setDelegate(new ISettingContract.IEventDetailModel.ModelDelegate() {
        });
    }

    @Override
    public void onCreate() {
        getView().setTitleRes(R.string.Calendar_Setting_Title);
        // Binds the settings the model seeded from CalendarSettingsManager before the fetch
        // starts.
        getView().bindData(getModel().getViewData());
        fetchSetting();
    }

    private void fetchSetting() {
        getView().showLoading();
        getModel().fetchSetting(new IFetchSettingCallback() {
            @Override
            public void onSettingFetched(CalendarSettingViewData viewData) {
                getView().bindData(viewData);
            }

            @Override
            public void onFetchFailed(ErrorResult errorResult) {
                // On failure the view still gets data: the last successful fetch, or the locally
                // seeded settings if none has succeeded.
                getView().bindData(getModel().getCachedViewData());
            }
        });
    }

    /** Back closes the open sub-screen, else the screen. */
    public void onBackPressed() {
        if (mSubScreen != null) {
            closeSubScreen();
        } else {
            getView().dismiss();
        }
    }

    private void openSubScreen(Fragment fragment) {
        // Closing first keeps at most one sub-screen in the container and keeps mSubScreen
        // pointing at the one shown.
        closeSubScreen();
        mSubScreen = fragment;
        mViewDependency.addFragment(fragment);
    }

    private void closeSubScreen() {
        if (mSubScreen != null) {
            mViewDependency.removeFragment(mSubScreen);
            mSubScreen = null;
            // Rebinding shows changes made in the sub-screen, such as account switches, on the
            // main screen.
            getView().bindData(getModel().getViewData());
        }
    }

    private void saveChange() {
        getModel().save();
        // Binds at once, without waiting for save to finish, so the view shows the change even if
        // the service later rejects it.
        getView().bindData(getModel().getViewData());
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return new ISettingContract.IEventDetailView.ViewDelegate() {
            /** Opens the CalDAV account, with which other calendar apps reach the user's calendars. */
            @Override
            public void onClickAdd() {
                openSubScreen(new CalDAVConfigureFragment(new CalDAVConfigureFragment.Delegate() {
                    @Override
                    public void onBackRequested() {
                        closeSubScreen();
                    }
                }));
            }

            /** The default event duration chosen in the view's list. */
            @Override
            public void onDone() {
                int index = getView().getSelectedIndex();
                // An index outside the list, e.g. -1 with nothing chosen, changes and saves
                // nothing. Index 2 sets 45 minutes.
                if (index >= 0 && index < EVENT_DURATIONS.length) {
                    getModel().getViewData().getCalendarSetting().setDefaultEventDuration(EVENT_DURATIONS[index]);
                    saveChange();
                }
            }

            @Override
            public void onHide() {
                closeSubScreen();
            }

            /** Opens the device's calendar accounts. */
            @Override
            public void onShow() {
                // The fragment gets the model's current view data, so its switches start from the
                // accounts loadData last read.
                openSubScreen(new LocalCalAccountFragment(new LocalCalAccountFragment.Delegate() {
                    @Override
                    public void onBack() {
                        closeSubScreen();
                    }

                    @Override
                    public void onLocalAccountChanged(String name, boolean isSelect) {
                        // The model writes the account's visibility to the device settings and
                        // fires ReloadAllEvents; nothing is sent to the service.
                        getModel().updateSetting(name, isSelect);
                    }
                }, getModel().getViewData()));
            }

            @Override
            public void onClickSave() {
                saveChange();
            }

            @Override
            public void onRefresh() {
                // Reloads the device accounts first, then fetches the service's settings again.
                getModel().refresh();
                fetchSetting();
            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onEnabledChanged(boolean isChecked) {
                // Each switch writes one field into the held settings and saves it straight away,
                // e.g. turning this off sets the decline reminder to false and sends the settings.
                getModel().setEnabled(isChecked);
                saveChange();
            }

            @Override
            public void onVisibleChanged(boolean isChecked) {
                getModel().setVisible(isChecked);
                saveChange();
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                getModel().setChecked(isChecked);
                saveChange();
            }

            /** Drops what the screen holds and loads it again. */
            @Override
            public void onDelete() {
                getModel().clearData();
                // Must follow clearData, which leaves view data without settings; initData reseeds
                // it from CalendarSettingsManager before the fetch.
                getModel().initData();
                fetchSetting();
            }
        };
    }
}
