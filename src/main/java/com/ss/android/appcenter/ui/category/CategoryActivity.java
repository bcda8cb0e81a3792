/*
 * Opens the app center's category screen from a list of category units in the intent, keeping only
 * units whose category has module type CATEGORY. With more than one such unit it hosts a tabbed
 * CategoryFragment, with exactly one it hosts an AppListFragment of that unit's apps, and with
 * none it finishes at once. Before inflating it applies the locale from the app-info provider,
 * then styles the status bar and toolbar. The nested ToolbarHelper sets the title and counts
 * toolbar taps to turn on a debug mode in which a QR scan replaces the statistics report URL.
 */
package com.ss.android.appcenter.ui.category;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.appcenter.R;
import com.ss.android.appcenter.provider.IApiInvokeProvider;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.statistics.Statistics;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.ModuleType;
import com.ss.android.appcenter.util.Logger;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Extra key written by enterCategory and read back in onCreate.
     */
    public final static String KEY_APPCATEGORY = "appcategory";
    private static final String TAG = "CategoryActivity";
    private ToolbarHelper mToolbarHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout and the title string below are resolved in
        // the provider's locale.
        initLocaleLanguage();
        setContentView(R.layout.appcenter_category_activity_layout);
        StatusBarUtil.a(this);
        // The status bar color is set only on API 23 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        String title = getString(R.string.OpenPlatform_AppCenter_Apps);
        ArrayList<AppCategoryUnit> categoryUnits = getIntent().getParcelableArrayListExtra(KEY_APPCATEGORY);
        ArrayList<AppCategoryUnit> validCategoryUnits = new ArrayList<>();
        // Keeps units that are non-null and whose category is non-null with module type CATEGORY;
        // the resulting count decides which fragment is shown.
        for (AppCategoryUnit appCategoryUnit : categoryUnits) {
            if (appCategoryUnit != null &&
                    appCategoryUnit.getCategory() != null &&
                    appCategoryUnit.getCategory().getModuleType() == ModuleType.CATEGORY) {
                validCategoryUnits.add(appCategoryUnit);
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the toolbar shadow on API 21 and up.
            toolbar.setElevation(0);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbarHelper = new ToolbarHelper(toolbar);
            if (!TextUtils.isEmpty(title)) {
                mToolbarHelper.setTitle(title);
            }
        }
        // Several categories are shown with tabs, a single one as a plain app list
        if (validCategoryUnits.size() > 1) {
            // The unfiltered list is passed on; CategoryFragment applies its own module-type
            // filter in its onCreate.
            getSupportFragmentManager().beginTransaction().add(R.id.container, CategoryFragment.newInstance(categoryUnits), CategoryFragment.class.getSimpleName()).commit();
        } else if (validCategoryUnits.size() == 1) {
            // The cast requires getAppInfos to return an ArrayList, because the fragment argument
            // has to be one.
            getSupportFragmentManager().beginTransaction().add(R.id.container, AppListFragment.newInstance((ArrayList<AppInfo>) validCategoryUnits.get(0).getAppInfos()), AppListFragment.class.getSimpleName()).commit();
        } else {
            // With no valid category the error is logged and the screen closes instead of showing
            // an empty page.
            Logger.e(TAG, "CategoryActivity appinfos is Empty!");
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for other screens; the list must be parcelable so it can travel in the intent.
     */
    public static void enterCategory(Activity activity, ArrayList<AppCategoryUnit> appCategoryUnits) {
        Intent intent = new Intent();
        intent.setClass(activity, CategoryActivity.class);
        intent.putParcelableArrayListExtra(KEY_APPCATEGORY, appCategoryUnits);
        activity.startActivity(intent);
    }

    private void initLocaleLanguage() {
        if (Providers.getInstance().getAppInfoProvider() != null) {
            Resources resources = this.getResources();
            Configuration configuration = resources.getConfiguration();
            // The configuration locale is replaced only when a provider exists; otherwise the
            // system locale stays.
            configuration.locale = Providers.getInstance().getAppInfoProvider().getLocale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Fifteen quick taps on the toolbar switch on debug mode; a tap on the title
     * then scans a QR code whose result becomes the statistics report url.
     */
    public static class ToolbarHelper implements View.OnClickListener {

        private Toolbar toolbar;
        /**
         * Uptime of the previous toolbar tap, used to measure the gap to the next one.
         */
        private long lastClickTime;
        /**
         * Number of consecutive quick taps.
         */
        private int clickCount = 0;
        private boolean debugMode = false;

        public ToolbarHelper(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public void setTitle(String title) {
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTextView.setText(title);
            titleTextView.setOnClickListener(this);
            toolbar.setOnClickListener(this);
            // Each call to setTitle switches debug mode back off.
            debugMode = false;

        }

        /**
         * A tap less than 600 ms after the previous one adds one to the count, and a slower tap
         * resets it to zero. After a pause the first tap gives 0, and the next fifteen quick taps
         * reach 15, which turns on debug mode and shows the toast once. Further quick taps count
         * past 15 without another toast.
         */
        private void countTap() {
            final long currentTime = SystemClock.uptimeMillis();
            final long timeInterval = currentTime - lastClickTime;
            lastClickTime = currentTime;

            if (timeInterval < 600) {
                clickCount++;
                if (0x0f == clickCount) {
                    debugMode = true;
                    Toast.makeText(toolbar.getContext(), toolbar.getResources().getString(com.ss.android.appcenter.R.string.debug_mode), Toast.LENGTH_LONG).show();
                }
            } else {
                clickCount = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // Toolbar taps are only counted; a title tap does nothing until debug mode is on.
            if (v.getId() == toolbar.getId()) {
                countTap();
            } else if (v.getId() == R.id.toolbar_title && debugMode) {
                // Any exception from the provider lookup or the scan call is caught and printed,
                // so the tap cannot crash the screen.
                try {
                    Providers.getInstance().getApiInvokeProvider().scanQRCode(new IApiInvokeProvider.OnQRCodeCallack() {
                        @Override
                        public void onQRCodeResult(String result) {
                            // The scanned text replaces the static report URL that Statistics
                            // uses.
                            Statistics.reportUrl = result;

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
