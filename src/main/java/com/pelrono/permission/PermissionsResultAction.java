/*
 * Subclasses supply both outcome callbacks; onDenied receives the refused permission string.
 */
package com.pelrono.permission;

/**
 * 权限申请结果回调：全部授予回调 onGranted，任一被拒回调 onDenied
 */
public abstract class PermissionsResultAction {

    public PermissionsResultAction() {
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
