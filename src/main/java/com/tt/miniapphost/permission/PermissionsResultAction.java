package com.tt.miniapphost.permission;

/**
 * Told whether the system permissions asked for were all granted, or which one was refused.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
