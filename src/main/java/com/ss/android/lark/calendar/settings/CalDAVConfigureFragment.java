/*
 * Shows the stored CalDAV account settings: onCreateView binds the layout's views, sets up the
 * title bar, gets the calendar service singleton and requests the configuration. When a non-null
 * result arrives, its username, password, server address and port fill the four text views.
 * refreshViewData runs the same request again. Back presses, from the title bar's left button or
 * from the host, go to an optional Delegate. initView must run after ButterKnife.bind, because it
 * uses mTitleBar and is where mCalendarService is assigned.
 */
package com.ss.android.lark.calendar.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.CalendarCalDAVConfigure;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.Date;

public class CalDAVConfigureFragment extends CalendarBaseEventFragment {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.tv_caldav_username)
    TextView mUsername;
    @BindView(R.id.tv_caldav_password)
    TextView mPassword;
    @BindView(R.id.tv_caldav_server_location)
    TextView mServerLocation;
    @BindView(R.id.tv_caldav_port)
    TextView mPort;

    private ICalendarInternalService mCalendarService;
    private Delegate mDelegate;

    /**
     * Host hook for leaving this screen; only the one-argument constructor sets it.
     */
    public interface Delegate {
        void onBackRequested();
    }

    public CalDAVConfigureFragment() {
    }

    /**
     * A fragment that Android recreates through the empty constructor has no delegate, so its
     * onBackPressed returns false.
     */
    @SuppressLint("ValidFragment")
    public CalDAVConfigureFragment(Delegate d) {
        mDelegate = d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container is not used as parent, so its layout parameters are not applied to the
        // inflated root.
        View view = inflater.inflate(R.layout.fragment_setting_caldav_configure, null);
        ButterKnife.bind(this, view);
        // A clickable root consumes taps on empty areas instead of letting them reach views
        // underneath.
        view.setClickable(true);
        initView();
        return view;
    }

    private void initView() {
        mTitleBar.setDividerVisible(false);
        mTitleBar.setTitle(R.string.Calendar_Setting_CalDavConfigTtitle);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalDAVConfigureFragment.this.onBackPressed();
            }
        });
        // Any call to loadCalDAVConfigureData before this assignment would call the service
        // through a null reference.
        mCalendarService = CalendarService.getInstance();
        loadCalDAVConfigureData("");
    }

    public void loadCalDAVConfigureData(String src) {
        // Timestamp pairs the request log line with its result log line
        final String traceId = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.buildStartLog(traceId, "getCalDAVConfigureData"));
        IGetDataCallback<CalendarCalDAVConfigure> callback = new IGetDataCallback<CalendarCalDAVConfigure>() {
            @Override
            public void onSuccess(CalendarCalDAVConfigure calendarCalDAVConfigure) {
                Log.i(TAG, LogMessageUtil.buildSuccessLog(traceId, "getCalDAVConfigureData"));
                // A null result is still logged as a success but leaves every field showing its
                // previous text.
                if (calendarCalDAVConfigure != null) {
                    mUsername.setText(calendarCalDAVConfigure.getUsername());
                    mPassword.setText(calendarCalDAVConfigure.getPassword());
                    mServerLocation.setText(calendarCalDAVConfigure.getServerAddress());
                    mPort.setText(calendarCalDAVConfigure.getServerPort());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Failures are only logged; the fields keep whatever they showed before.
                Log.e(TAG, LogMessageUtil.buildErrorLog(traceId, "getCalDAVConfigureData", errorResult));
            }
        };
        // The plain callback is wrapped by the base fragment's mCallbackManager, and only the
        // wrapped form is handed to the service.
        UIGetDataCallback<CalendarCalDAVConfigure> uiCallback = mCallbackManager.wrapCallback(callback);
        mCalendarService.getCalDAVConfigure(src, uiCallback);
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled when a delegate exists; the delegate decides where navigation goes.
        if (mDelegate == null) {
            return false;
        }
        mDelegate.onBackRequested();
        return true;
    }

    /**
     * Uses the same empty source string as the first load, so a refresh issues an identical
     * request.
     */
    public void refreshViewData() {
        loadCalDAVConfigureData("");
    }
}
