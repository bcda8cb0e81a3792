package com.ss.android.lark.upgradeimpl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.upgrade.IUpgradeModule;
import com.ss.android.lark.upgrade.UpgradeListener;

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
