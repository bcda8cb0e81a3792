package com.ss.android.lark.upgradeimpl;

import android.content.Context;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.upgrade.IUpgradeModule;
import com.ss.android.lark.upgrade.UpgradeListener;
import com.ss.android.util.ApkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The upgrade module: keeps the "new version" tip and tells its listeners of each check. The version
 * server is not part of this build (the SDK has no version command), so a check finds no new version
 * and the tip stays hidden.
 */
@ImplementModule(module = IUpgradeModule.class)
public class UpgradeModule implements IUpgradeModule {
    private final List<UpgradeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean showUpgradeTip;

    @Override
    public void startUpgrade() {
        boolean hasUpdate = false;
        for (UpgradeListener listener : listeners) {
            listener.onUpgradeChecked(hasUpdate);
        }
        setShowUpgradeTip(hasUpdate);
    }

    @Override
    public boolean shouldShowUpgradeTip() {
        return showUpgradeTip;
    }

    @Override
    public void addUpgradeListener(UpgradeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUpgradeListener(UpgradeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getVersionName() {
        return ApkUtil.getVersionName(CommonConstants.getAppContext());
    }

    @Override
    public boolean hasNewVersion() {
        return showUpgradeTip;
    }

    /** The notes come with a version from the version server, which this build has not: an error. */
    @Override
    public void fetchVersionNote(Context context, IGetDataCallback<String> callback) {
        callback.onError(new ErrorResult("no version server"));
    }

    private void setShowUpgradeTip(boolean showable) {
        if (showUpgradeTip == showable) {
            return;
        }
        showUpgradeTip = showable;
        for (UpgradeListener listener : listeners) {
            listener.onUpgradeTipChanged(showable);
        }
    }
}
