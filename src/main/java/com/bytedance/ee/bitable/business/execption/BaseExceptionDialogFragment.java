/*
 * Base for the full-screen dialogs that report an abnormal document state. onCreate applies a
 * full-screen style and reads the abnormal type, owner, error type, error code and base token from
 * the fragment arguments that ExceptionManager fills in. onCreateDialog builds the dialog with
 * back-key handling and a status bar colour chosen by subclass and API level. Subclasses build
 * their own views and report user actions through the state machine controller with
 * sendCloseDialogFragmentEvent or sendReloadFileEvent, passing the stored abnormal type.
 */
package com.bytedance.ee.bitable.business.execption;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.mvp.BaseDialogFragment;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.mvp.MvpPresenter;

public abstract class BaseExceptionDialogFragment extends BaseDialogFragment {

    protected   View mRootView;
    /**
     * Stays 0 when there are no arguments and becomes -1 when the arguments lack NOTIFY_TYPE.
     */
    protected   int  mSynergyAbnormalType;
    protected   IStateMachine mIStateMachine;
    protected   String mOwner;
    protected String mErrorType;
    protected String mErrorCode;

    protected  String mBaseToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将dialogFragment转为全屏dialogFragment
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // init runs after setStyle inside onCreate, so the fields are filled before any subclass
        // builds its view in onCreateView.
        init();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true on the key release consumes the back press, so the dialog does
                // not cancel itself and closing goes through clickKeyBack instead; the key press
                // itself returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    clickKeyBack();
                    return true;
                }
                return false;
            }
        });
        if (this instanceof NotifyDialogDialogFragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.bitable_scrim_color));
            }
        } else {
            // The light status bar flag exists from API 23, so a white bar with dark icons is used
            // only there; API 21 and 22 fall back to the scrim colour, and older versions keep the
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //将状态栏图标和字体变成黑色形式
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //设置状态栏颜色为白色
                dialog.getWindow().setStatusBarColor(Color.WHITE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.bitable_scrim_color));
                }
            }
        }
        return dialog;
    }

    protected void clickKeyBack() {
        sendCloseDialogFragmentEvent();
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    private void init() {
        //初始化状态机
        mIStateMachine = getStateMachine();
        //获取数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSynergyAbnormalType = bundle.getInt("NOTIFY_TYPE", -1);
            // Missing keys fall back to -1 for the type and to empty strings for the rest, so once
            // arguments exist later string use never sees null.
            mOwner = bundle.getString("BASE_OWNER", "");
            mErrorType = bundle.getString("ERROR_TYPE", "");
            mErrorCode = bundle.getString("ERROR_CODE", "");
            mBaseToken = bundle.getString("BASE_TOKEN", "");
        }
    }

    protected void sendCloseDialogFragmentEvent() {
        // The fragment does not dismiss itself; it asks the controller to close the abnormal state
        // of its stored type, and does nothing if no state machine was obtained.
        if (mIStateMachine != null) {
            mIStateMachine.getController().closeAbnormal(mSynergyAbnormalType);
        }
    }

    protected void sendReloadFileEvent() {
        if (mIStateMachine != null) {
            mIStateMachine.getController().reloadFile(mSynergyAbnormalType);
        }
    }
}
