/*
 * An Application subclass that, when the process starts, stores itself for static access and turns
 * on full debug logging with log files. It then prepares the toast, shared-preference and
 * parameter helpers, and loads an asset JSON file into the app config held by ParamUtil.
 */
package com.valtavo.msdk;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class XiPuSDKApplication extends Application {
    private static final String TAG = XiPuSDKApplication.class.getName();
    private static XiPuSDKApplication sInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static XiPuSDKApplication getInstance() { return sInstance; }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SOLogUtil.setDebug(true);
        SOLogUtil.setPrintAll(true);
        SOLogUtil.setWriteLog(true, this);
        SOToastUtil.init(this);
        SPUtil.init(this);
        ParamUtil.loadConfig(this);
        ParamUtil.initMediaSDK(this);
        loadAppConfig(this);
    }

    private void loadAppConfig(Application application) {
        try {
            String data = SOFileUtil.getFromAssets(application, "xp_app_config.json");
            XpAppConfigModel model = JSON.parseObject(data, XpAppConfigModel.class);
            SOLogUtil.d(TAG, "loadAppConfig(): " + model.toString());
            ParamUtil.setXpAppConfigModel(model);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "app location no config");
        }
    }
}
