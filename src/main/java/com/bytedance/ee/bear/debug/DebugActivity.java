/*
 * Preference screen for debug settings. After creation it loads the general debug preferences from
 * XML and hands the resulting screen to GeneralDebugInfo, which is initialised then, gets first
 * refusal on back presses and is destroyed with the activity. Headers, fragments and multi-pane
 * layout are all turned off, so the activity shows one flat preference list.
 */
package com.bytedance.ee.bear.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.debug.debuginfo.GeneralDebugInfo;
import com.bytedance.ee.bear.facade.common.BasePreferenceActivity;

import java.util.List;

public class DebugActivity extends BasePreferenceActivity {
    private GeneralDebugInfo generalDebugInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupGeneralDebugInfo();
    }

    @Override
    public void onBackPressed() {
        // A true result means GeneralDebugInfo consumed the press, so the activity stays open.
        if (generalDebugInfo.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void setupGeneralDebugInfo() {
        if (!isDebugEnabled(this)) {
            return;
        }

        addPreferencesFromResource(R.xml.debug_pref_general);

        generalDebugInfo = new GeneralDebugInfo(getPreferenceScreen(), this, getServiceContext());
        generalDebugInfo.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        generalDebugInfo.destroy();
    }

    private static boolean isDebugEnabled(Context context) {
        // 调试设置始终开启
        return true;
    }

    @Override
    @TargetApi(11)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return false;
    }

    @Override
    public boolean onIsMultiPane() {
        return false;
    }
}
