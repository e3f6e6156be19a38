package com.tencent.tmgp.zy.ddzjdb;

import java.util.List;

/**
 * Answer of CheckPermissionActivity.requestRunTimePermission.
 */
public interface PermissionListener {

    //所有权限在申请前已授予
    void onGranted();

    //所申请的权限全部授予
    void onGranted(List<String> grantedPermission);

    //存在被拒绝的权限
    void onDenied(List<String> deniedPermission);
}
