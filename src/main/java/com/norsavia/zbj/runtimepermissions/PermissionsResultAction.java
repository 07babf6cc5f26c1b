package com.norsavia.zbj.runtimepermissions;

/**
 * 权限申请结果回调
 */
public abstract class PermissionsResultAction {

    /** 申请的权限全部已授予 */
    public abstract void onGranted();

    /** 某个权限被拒绝 */
    public abstract void onDenied(String permission);
}
