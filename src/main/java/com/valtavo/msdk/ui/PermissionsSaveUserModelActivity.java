/*
 * Asks for external storage read and write permissions on each resume while any of them is
 * missing. Once the system reports answers, it sets REQUEST_CODE as the result code and closes.
 * The base class's init hooks are empty here, so setup happens in onCreate after super.onCreate.
 */
package com.valtavo.msdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionsSaveUserModelActivity extends XiPuBaseActivity {
    /**
     * Passed to setResult as a result code, not used as a request code in this class.
     */
    public static int REQUEST_CODE = 200001;
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
    private PermissionsChecker mChecker; // 权限检测器
    List<String> mPermission = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_permissions"));
        // Both the checker and the permission list are ready before the first onResume uses them.
        mChecker = ParamUtil.getPermissionsChecker(this);
        mPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        mPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again whenever the screen comes back, so a missing permission is requested again.
        obtainPermissions();
    }

    private void obtainPermissions() {
        // 缺少权限时, 进入权限配置页面
        if (mChecker.lacksPermissions(mPermission)) {
            requestPermissions(mPermission);
        }
    }

    private void requestPermissions(List<String> permissionsDesc) {
        ActivityCompat.requestPermissions(this, permissionsDesc.toArray(new String[permissionsDesc.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults means the request was interrupted; the screen then stays
                // open and the next onResume asks again.
                if (grantResults.length > 0) {
                    List<String> perssionsDesc = new ArrayList();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            perssionsDesc.add(permissions[i]);
                        }
                    }
                    // Closes with the same result code whether the permissions were granted or
                    // denied.
                    setResult(REQUEST_CODE);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        //此方法无需重写
    }

    @Override
    public void initExecute() {
        //此方法无需重写
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //此方法无需重写
    }

    @Override
    public void initView() {
        //此方法无需重写
    }

    @Override
    public void onClick(View v) {
        //此方法无需重写
    }

    @Override
    public void releaseView() {
        //此方法无需重写
    }
}
