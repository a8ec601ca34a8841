/*
 * Checks runtime permissions with ContextCompat.checkSelfPermission against one stored Context.
 * lacksPermissionsList reduces a list to the permissions that are denied, and lacksPermissions
 * turns that into a yes/no. lackStoragePermission tests the read and write storage pair on its
 * own.
 */
package com.valtavo.msdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测器
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept when there is one, so the checker does not hold an
        // Activity; otherwise the given context is used.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 返回缺少的权限
     */
    public List<String> lacksPermissionsList(List<String> permissions) {
        List<String> lacks = new ArrayList<>();
        // A null list gives an empty result, so lacksPermissions(null) is false.
        if (permissions != null) {
            for (String permission : permissions) {
                if (lacksPermission(permission)) {
                    lacks.add(permission);
                }
            }
        }
        return lacks;
    }

    /**
     * 判断权限集合，true 缺少其中之一
     */
    public boolean lacksPermissions(List<String> permissions) {
        return !lacksPermissionsList(permissions).isEmpty();
    }

    /**
     * 判断是否缺少存储读写权限
     */
    public boolean lackStoragePermission() {
        // True if either of the two storage permissions is denied.
        return lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                || lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking. For example, [CAMERA, RECORD_AUDIO] with only
        // the camera granted makes lacksPermissionsList return [RECORD_AUDIO].
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
