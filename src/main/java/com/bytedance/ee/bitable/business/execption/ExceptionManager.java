/*
 * Turns abnormal states reported by the state machine into exception dialogs, letting a lower type
 * number replace the dialog on screen. attach records the activity and replaces any earlier
 * SynergyAbnormalHandler with a newly registered one, so it must run before the first
 * showAbnormalView, which needs the activity. showAbnormalView and hideAbnormalView keep
 * abnormalShown and abnormalType in step with the dialog held in fragmentRef, and release
 * unregisters the handler and clears that state.
 */
package com.bytedance.ee.bitable.business.execption;

import android.os.Bundle;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.business.execption.handler.SynergyAbnormalHandler;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;

//异常管理器
public class ExceptionManager implements ModuleSingletonService.SingletonService, SynergyAbnormalHandler.HandlerCallback {
    /**
     * Weak references keep the manager from holding the dialog or activity alive; each get may
     * return null.
     */
    private WeakReference<BaseExceptionDialogFragment> fragmentRef;
    private WeakReference<AbsBitableMvpActivity> activityRef;
    private SynergyAbnormalHandler synergyHandler;

    /**
     * 0 together with abnormalShown false means no abnormal dialog is tracked.
     */
    private int abnormalType = 0;
    private boolean abnormalShown = false;

    public void attach(IStateMachine iStateMachine, AbsBitableMvpActivity activity) {
        activityRef = new WeakReference<>(activity);
        // Unregistering the earlier handler first keeps a second attach from leaving two handlers
        // forwarding to this manager.
        if (synergyHandler != null) {
            synergyHandler.unregisterListeners();
        }
        synergyHandler = new SynergyAbnormalHandler(iStateMachine, this);
        synergyHandler.registerListeners();
    }

    @Override
    public void showAbnormalView(int synergyAbnormalType, AbnormalInfo abnormalInfo) {
        Log.logInfo("Bitable_Exception_ExceptionManager", "showAbnormalView ->" + synergyAbnormalType);
        // Lower type numbers take precedence. For example, with type 5 shown, a report of 3 makes
        // 3 current, dismisses the type 5 dialog and shows the no-permission dialog; a report of
        // 7, or of 5 again, returns without change.
        if (!abnormalShown) {
            this.abnormalShown = true;
            this.abnormalType = synergyAbnormalType;
        } else if (this.abnormalType > synergyAbnormalType) {
            this.abnormalType = synergyAbnormalType;
            //为了正确遮挡住异常顺序的显示，异常顺序需要适当的取消不正确的异常窗口
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getShowsDialog()) {
                fragmentRef.get().dismiss();
            }
        } else {
            return;
        }

        BaseExceptionDialogFragment fragment = null;
        // Types 1 and 2 share the open-fail dialog, 3 uses the no-permission dialog, and 5 to 9
        // and 11 to 15 use the notify dialog; any other type is only logged.
        switch (synergyAbnormalType) {
            case 1:
                fragment = new OpenFailDialogFragment();
                break;
            case 2:
                fragment = new OpenFailDialogFragment();
                break;
            case 3:
                fragment = new NoPermissionDialogFragment();
                break;
            case 5:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 6:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 7:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 8:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 9:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                fragment = new NotifyDialogDialogFragment();
                break;
            case 15:
                fragment = new NotifyDialogDialogFragment();
                break;
            default:
                Log.logInfo("Bitable_Exception_ExceptionManager", "can not handle this synergyAbnormalType");
                return;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("NOTIFY_TYPE", synergyAbnormalType);
            // Without abnormalInfo only the type goes into the bundle, so the fragment falls back
            // to empty strings for owner, error fields and token.
            if (abnormalInfo != null) {
                bundle.putString("ERROR_CODE", abnormalInfo.errorCode);
                bundle.putString("ERROR_TYPE", abnormalInfo.errorType);
                bundle.putString("BASE_OWNER", abnormalInfo.owner);
                bundle.putString("BASE_TOKEN", abnormalInfo.baseToken);
            }
            AbsBitableMvpActivity activity = activityRef.get();
            // If the activity is gone nothing is shown and fragmentRef keeps pointing at the
            // previous dialog.
            if (activity != null) {
                activity.showFragment(fragment, bundle, "Bitable_Exception_ExceptionManager");
                fragmentRef = new WeakReference<>(fragment);
            }
        }
    }

    @Override
    public void hideAbnormalView(int synergyAbnormalType) {
        Log.logInfo("ExceptionManager StateMachine", "synergyAbnormalType- >" + synergyAbnormalType);
        // State resets only when the hidden type is the current one, so hiding a type that was
        // outranked leaves the current dialog's state alone.
        if (this.abnormalType == synergyAbnormalType) {
            resetState();
        }
        BaseExceptionDialogFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            // The dialog is dismissed only if it was created for this type; getInt returns 0 for a
            // missing key, which matches no type that showAbnormalView shows.
            if (bundle != null && bundle.getInt("NOTIFY_TYPE") == synergyAbnormalType) {
                fragment.dismiss();
            }
        }
    }

    /**
     * The page goes: its handler stops listening and nothing of it is kept.
     */
    public void release() {
        if (synergyHandler != null) {
            synergyHandler.unregisterListeners();
            synergyHandler = null;
        }
        resetState();
        // With fragmentRef dropped, a later hideAbnormalView finds no dialog to dismiss.
        fragmentRef = null;
    }

    public void resetState() {
        // Called from hideAbnormalView and release; afterwards the next showAbnormalView accepts
        // any type.
        this.abnormalShown = false;
        this.abnormalType = 0;
    }
}
