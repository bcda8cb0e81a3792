package com.ss.android.lark.mine.setting.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.mine.setting.internal.IMineInternalSettingsContract.IMineInternalSettingsView;
import com.ss.android.lark.module.R;
import com.ss.android.mvp.BaseView;

/**
 * The internal settings page: on opening (and on "reload") it has every feature gate fetched anew
 * from the server; once they are in, the app can be restarted to run with them. A failed fetch says
 * so and keeps the restart off.
 */
public class MineInternalSettingsView extends BaseView<IMineInternalSettingsView.ViewDelegate>
        implements IMineInternalSettingsView {

    TextView mStateView;
    View mReloadButton;
    View mRestartButton;

    private final Context context;
    private final ViewDependency dependency;

    public MineInternalSettingsView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        dependency.injectViews(this);
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        mRestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.restartApp();
            }
        });
        load();
    }

    private void load() {
        mStateView.setText(context.getString(R.string.Lark_Legacy_InternalSettingsLoading));
        mRestartButton.setEnabled(false);
        if (mViewDelegate != null) {
            mViewDelegate.onLoadRequested();
        }
    }

    @Override
    public void showDisabledState() {
        mStateView.setText(context.getString(R.string.Lark_Legacy_InternalSettingsLoadFailed));
        mRestartButton.setEnabled(false);
    }

    @Override
    public void showEnabledState() {
        mStateView.setText(context.getString(R.string.Lark_Legacy_InternalSettingsLoaded));
        mRestartButton.setEnabled(true);
    }

    /**
     * What the screen does for the view: binds it to the layout, restarts the app.
     */
    public interface ViewDependency {
        void injectViews(MineInternalSettingsView view);

        void restartApp();
    }
}
