/*
 * Shows the About screen's title, version line and new-version mark, and turns logo taps into the
 * delegate's onLogoClick. create must run first: it has the dependency bind the fields, and only
 * then sets the title and the logo's listener. The presenter then calls showVersion and
 * showVersionNote, and openDebugPage is handed straight to the dependency.
 */
package com.ss.android.lark.mine.about;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.mvp.BaseView;

/**
 * The About screen: the app's version, a mark when a newer one is out, and the notes of the
 * version. The fields are bound by MineAboutLarkView_ViewBinding; all but the notes may be absent.
 */
public class MineAboutLarkView extends BaseView<IView.Delegate> implements IView {
    CommonTitleBar mTitleBar;
    ImageView mAppIconIV;
    TextView mLastUpdateContentTV;
    TextView mAppVersionTV;
    LinearLayout mLarkSpecialFunctionLayout;
    LinearLayout mLarkBestPracticeLayout;
    LinearLayout mUserProtocolLinkLayout;
    LinearLayout mUserProtocolSoftwareLinkLayout;
    LinearLayout mNewVersionLayout;
    TextView mNewVersionIcon;
    LinearLayout mUpdateNowLayout;
    LinearLayout mLogoLayout;
    ImageView mDepartmentLogoIV;

    private final Context context;
    private final ViewDependency dependency;

    public MineAboutLarkView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        // Binding has to come before the checks below, since the fields stay null until the
        // dependency fills them.
        dependency.bindView(this);
        if (mTitleBar != null) {
            mTitleBar.setTitle(context.getString(R.string.Lark_Legacy_AboutTitle));
        }
        if (mLogoLayout != null) {
            mLogoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate may not be set yet when the logo is tapped, and such a tap is
                    // dropped.
                    if (mViewDelegate != null) {
                        mViewDelegate.onLogoClick();
                    }
                }
            });
        }
    }

    @Override
    public void showVersion(String versionName, boolean hasNewVersion) {
        if (mAppVersionTV != null) {
            // The version name goes into the localized version string as its format argument.
            mAppVersionTV.setText(context.getString(R.string.Lark_Legacy_AboutVersion, versionName));
        }
        if (mNewVersionIcon != null) {
            // GONE, not INVISIBLE, so the mark takes no space when there is no newer version.
            mNewVersionIcon.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showVersionNote(String note) {
        mLastUpdateContentTV.setText(note);
    }

    void openDebugPage() {
        dependency.openDebugPage();
    }
}
