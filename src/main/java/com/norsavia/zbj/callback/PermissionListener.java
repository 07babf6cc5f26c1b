/*
 * Receives a runtime permission result: granted, or denied with the denied names.
 */
package com.norsavia.zbj.callback;

import java.util.List;

/**
 * 运行时权限回调
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
