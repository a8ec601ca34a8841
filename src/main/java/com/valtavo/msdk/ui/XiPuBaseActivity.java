/*
 * Base class for the SDK activities. onCreate registers the activity with ActivityUtils, applies
 * the orientation, then calls the hooks in the fixed order initExecute, initData, initView,
 * initListener. onDestroy calls releaseView and unregisters the activity. Subclasses build their
 * content in initView.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Activity基类
 */
abstract class XiPuBaseActivity extends Activity implements XiPuBase, View.OnClickListener {
    private String TAG = XiPuBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets ActivityUtils.finishAll close this activity together with the others.
        ActivityUtils.getInstance().addActivity(this);
        XiPuUtil.setRequestedOrientation(this);
        // The hooks must run in this order, because initData receives the saved state and initView
        // may rely on what the earlier hooks set up.
        initExecute();
        initData(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * 使用默认配置（如字体缩放）更新资源
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // setToDefaults sets fontScale to 1, so on every call system font scaling is undone for
        // these screens.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        // Releases any toast before the activity loses focus.
        SOToastUtil.releaseToast();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Any exception from releaseView or unregistering is swallowed, so super.onDestroy always
        // runs.
        try {

            releaseView();
            ActivityUtils.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
