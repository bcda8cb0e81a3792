package com.ss.android.lark.calendar.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;

/**
 * The calendar settings (route "/calendar/setting", opened from the calendar tab, the drawer and
 * the module): the settings view, its model and presenter; the sub-screens show over it in the
 * fragment container.
 */
@Route("/calendar/setting")
public class CalendarSettingActivity extends BaseFragmentActivity {
    private CalendarSettingPresenter mPresenter;

    private final CalendarSettingPresenter.ViewDependency mViewDependency = new CalendarSettingPresenter.ViewDependency() {
        @Override
        public void addFragment(Fragment fragment) {
            findViewById(R.id.setting_fragment_container).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().add(R.id.setting_fragment_container, fragment, null)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        @Override
        public void removeFragment(Fragment fragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            findViewById(R.id.setting_fragment_container).setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_setting);
        mPresenter = new CalendarSettingPresenter(new CalendarSettingModel(), new CalendarSettingView(this), mViewDependency);
        mPresenter.create();
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The sub-screens are built only by the presenter, so none is kept for a recreated activity.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
