/*
 * Wraps each call the SDK makes to its backend, from config, policy and upgrade checks to account
 * login, registration, phone binding, identity binding, payment orders and third-party report
 * pings. Most methods put ParamUtil.getCommonParams plus app_id into a HashMap, pair it with a URL
 * from XiPuConfigInfo in SORequestParams, and send it through SOHttpConnection.get or post with an
 * SOCommonCallBack. On success the body goes through SOJsonMapper.fromJson, which yields a string
 * array: index 1 is parsed as the payload JSON, index 0 is shown as a toast and index 2 is
 * compared to "0" in some calls. Results are not returned. They are written into the static state
 * of ParamUtil and SPUtil and announced through a Handler message, an XiPuNetWorkCallback or
 * XiPuUtil.getCallback(). Later calls read that state back, so order matters: makePayOrder takes
 * the pay URL from the config that obtainConfig stores, and queryPayOrder shows the popup list
 * that a login call stored.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.ttad.TTADPkgConfig;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.TTAdBaseModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SOCallBack;
import com.valtavo.startobj.util.http.SOHttpConnection;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.http.SOServertReturnErrorException;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkUtil {

    /**
     * The full class name serves as the log tag for the SOLogUtil calls; some branches log with
     * XiPuUtil.TAG instead.
     */
    private static final String TAG = NetworkUtil.class.getName();
    /**
     * Created lazily by getInstance. The class has no instance fields, so the object only groups
     * the methods; all lasting state lives in ParamUtil and SPUtil.
     */
    private static NetworkUtil instance;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test, inside the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static NetworkUtil getInstance() {
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取隐私政策
     */
    public void obtainPolicy(Activity activity, Handler handler) {
        // The policy request carries only app_id, without the common device and channel parameters
        // the other calls add.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.PRIVACYPOLICY_URL, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try{
                    // fromJson splits the response into an array; the code below uses index 1 as
                    // the payload JSON.
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        // The payload is mapped onto PolicyModel with fastjson and replaces the
                        // stored policy model; nothing is stored when the array is empty.
                        PolicyModel policyModel = JSON.parseObject(strArray[1], PolicyModel.class);
                        ParamUtil.setPolicyModel(policyModel);
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onFinished() {
                // Message 4011 is sent from onFinished, not onSuccess, so the handler gets it
                // whatever onSuccess did with the body; a null handler skips the message.
                if (handler != null) {
                    handler.sendEmptyMessage(4011);
                }
            }
        });
    }

    /**
     * 获取渠道开关
     */
    public void obtainConfig(final Activity activity, Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        // app_id is put after putAll, so it overrides any app_id the common parameters already
        // held.
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.APPCONFIG_URL, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try{
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        // The payload is parsed twice: here into ConfigModel, and again below as
                        // raw JSON to read the nested third_config object that the model does not
                        // hold.
                        ConfigModel configModel = JSON.parseObject(strArray[1], ConfigModel.class);
                        // The only-phone-login switch is copied into the app config model so the
                        // login UI can read it from there; it is skipped when either model is
                        // missing.
                        if (configModel != null && ParamUtil.getXpAppConfigModel() != null) {
                            ParamUtil.getXpAppConfigModel().setOnlyShowPhoneLogin(configModel.isOnly_phone_login());
                        }

                        // This inner try keeps a failure in the third-party block from skipping
                        // setConfigModel below; such a failure is logged as "no third_config".
                        try {
                            XPJSONObject thirdConfigObject = new XPJSONObject(strArray[1]);
                            if (thirdConfigObject.has("third_config")) {
                                JSONObject object = thirdConfigObject.getJSONObject("third_config");
                                if(object != null) {
                                    if (object.has("ttad")) {
                                        try {
                                            // Each third-party section has its own try, so a bad
                                            // ttad entry does not stop the jpush and taptap
                                            // sections from running.
                                            TTAdBaseModel ttAdBaseModel = JSON.parseObject(object.getString("ttad"), TTAdBaseModel.class);

                                            // An empty appId from the server falls back to
                                            // ParamUtil.getTTADID(); for example,
                                            // "ttad":{"appId":""} initialises with the locally
                                            // configured id, and a non-empty server value wins.
                                            TTADPkgConfig.getInstance().init(activity,
                                                    TextUtils.isEmpty(ttAdBaseModel.getAppId())
                                                            ? ParamUtil.getTTADID() :
                                                            ttAdBaseModel.getAppId(),
                                                    ttAdBaseModel.getOrientation(),
                                                    ttAdBaseModel.getRewarded());

                                            if (configModel != null) {
                                                // The parsed ad settings are attached to configModel
                                                // before it is stored, so later readers of
                                                // ParamUtil.getConfigModel see them.
                                                configModel.setTtad(ttAdBaseModel);
                                            }
                                        } catch (Exception e) {
                                            SOLogUtil.e(TAG, "TTADPkgConfig Exception: " + e.getMessage());
                                        }
                                    }
                                    // The presence of the jpush key alone turns push on; its value
                                    // is never read.
                                    if (object.has("jpush")) { //极光推送
                                        ParamUtil.getXpAppConfigModel().setUseJPush(true);

                                        JPUSHPkgConfig.getInstance().init(activity);
                                    }
                                    if (object.has("taptap")) { //taptap
                                        JSONObject jsonObject = object.getJSONObject("taptap");
                                        String clientId = "";

                                        // useTapTap is set as soon as the taptap key exists,
                                        // before any field is read. queryPayOrder checks this flag
                                        // before reporting payments to TapTapPkgConfig.
                                        ParamUtil.getXpAppConfigModel().setUseTapTap(true);
                                        if (jsonObject.has("tapClientId")) {
                                            clientId = jsonObject.getString("tapClientId");
                                            // The client id is stored only when the key is
                                            // present. The init call below reads it back from the
                                            // shared model, so without the key it gets whatever
                                            // that model already held.
                                            ParamUtil.getXpAppConfigModel().setTapClientId(clientId);
                                        }
                                        if (jsonObject.has("useTapVerified")) {
                                            ParamUtil.getXpAppConfigModel().setUseTapVerified(jsonObject.getBoolean("useTapVerified"));
                                        }

                                        // An update runs only when isShowTapUpdate is 1,
                                        // versionCode is present and the installed version code is
                                        // lower. For example, installed 12 against server 15
                                        // triggers it, while 15 against 15 does not.
                                        if (jsonObject.has("isShowTapUpdate") && jsonObject.getInt("isShowTapUpdate") == 1 &&
                                                jsonObject.has("versionCode") && SODeviceUtils.getAPPVersionCode(activity)
                                                < jsonObject.getLong("versionCode")) {
                                            TapTapPkgConfig.getInstance().update(activity);
                                        }

                                        try {
                                            // The verified callback clears useTapVerified so the
                                            // check is not asked for again. It then posts 4066 to
                                            // the SDK-wide handler from XiPuSDK, not to the
                                            // handler passed in.
                                            TapTapPkgConfig.getInstance().init(activity,
                                                    ParamUtil.getXpAppConfigModel().getTapClientId(),
                                                    new TAPTAPVerifiedCallback() {
                                                        @Override
                                                        public void onVerifiedSuccess() {
                                                            if (ParamUtil.getXpAppConfigModel() != null) {
                                                                ParamUtil.getXpAppConfigModel().setUseTapVerified(false);
                                                            }

                                                            XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
                                                        }
                                                    });
                                        } catch (Exception e) {
                                            SOLogUtil.e(TAG, "TapTapPkgConfig Exception: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SOLogUtil.d(TAG, "no third_config");
                        }

                        // Saved after the third-party block so the stored model already carries
                        // the ttad settings.
                        ParamUtil.setConfigModel(configModel);
                        SOLogUtil.d(TAG, configModel.toString());
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onFinished() {
                if (handler != null) {
                    // Message 4005 is sent from onFinished regardless of whether the config was
                    // parsed, so the handler cannot tell success from failure by this message.
                    handler.sendEmptyMessage(4005);
                }
            }
        });
    }


    /**
     * 注册账号
     */
    public void doRegisterAccount(final Activity mActivity, final String username, final String password, View view, final boolean isShowToast, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Empty input is rejected with a toast before the view is disabled or the dialog shown, so
        // there is nothing to undo on these early returns.
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_register_username_empty")));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_password_empty")));
            return;
        }

        // The trigger view stays disabled until onFinished, which blocks repeat taps from sending
        // a second registration.
        if (view != null) {
            view.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(mActivity));
        params.put("app_id", ParamUtil.getAppID());
        // Only the username is trimmed for the request; the password is sent exactly as typed.
        params.put("username", username.trim());
        params.put("password", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.REGISTERACCOUNT_URL, params);
        // The request uses the SDK-wide XiPuUtil.mActivity as its context, while toasts and
        // resource lookups use the activity passed in.
        SOHttpConnection.post(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            // Holds the user parsed from the latest response; it belongs to this one callback
            // object.
            private UserModel userModel;
            @Override
            public void onSuccess(String entity) {
                try {

                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        XPJSONObject jsonObject = new XPJSONObject(strArray[1]);

                        // The typed username and password are written onto the parsed user before
                        // it becomes the current user and the saved account list is rewritten, so
                        // a later tokenLogin can reuse them.
                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModel != null) {
                            userModel.setUsername(username);
                            userModel.setPassword(password);

                            ParamUtil.setUserModel(userModel);
                            ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                        }

                        if (jsonObject.has("center")) {
                            List<BallMenuModel> modelList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            // An empty or missing center list leaves the earlier menu in place;
                            // only a non-empty list replaces it.
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMenuModelList(modelList);
                            }
                        }

                        if (jsonObject.has("vip_certification")) {
                            ParamUtil.setVipcertificationModel(JSON.parseObject(jsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        if (jsonObject.has("popup_list")) {
                            // As with the menu, an empty popup list is only logged and the earlier
                            // list stays. queryPayOrder shows one dialog per entry of whatever
                            // list is stored.
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(jsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (null != vipcertificationModelList && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }
                        if (jsonObject.has("notification")) {
                            ParamUtil.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }

                        if (jsonObject.has("game_announce_config")) {
                            List<MarqueeModel> modelList = JSON.parseArray(jsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                // Only the first marquee entry is kept. Unlike the menu and popup
                                // lists, an empty list clears the stored marquee to null.
                                ParamUtil.setMarqueeModel(modelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }

                        // Each identity and bind flag is copied as a string only when its key is
                        // present; an absent key leaves the value from an earlier session.
                        if (jsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if (jsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if (jsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if (jsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if (jsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(jsonObject.getStringDef("show_identity"));
                        }
                        // A server-issued device id is adopted only when none is stored yet, so
                        // the first id saved stays in use afterwards.
                        if (TextUtils.isEmpty(SPUtil.getDeviceId()) && jsonObject.has("device_id")) {
                            SPUtil.setDeviceId(mActivity, jsonObject.getStringDef("device_id"));
                        }

                        // screenCapture runs when an app config model exists and auto background
                        // login is off. Its own try means a failure there does not turn a finished
                        // registration into onFailure.
                        if (ParamUtil.getXpAppConfigModel() != null && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                            try {
                                XiPuUtil.screenCapture(XiPuUtil.mActivity, username, password);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // onSuccess fires only inside the non-empty branch; when fromJson returns
                        // an empty array, neither callback fires here.
                        if (null != xiPuNetWorkCallback) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, e.toString());

                    // isShowToast mutes only the toasts; the callback still gets onFailure. A
                    // SOServertReturnErrorException shows its own message, and any other exception
                    // shows the generic server-error text with its message in brackets.
                    if (isShowToast) {
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                        }
                    }
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                if (isShowToast) {
                    SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                }
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (isShowToast) {
                    SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                }
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog and re-enables the view that were set up before the request.
                DialogUtil.getInstance().dismissProgressDialog();
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }



    /**
     * 账号登录
     */
    public void loginNetWork(final Activity activity, final String username, final String password, View view, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Unlike doRegisterAccount, login does no empty-field checks and does not trim the
        // username; callers must check the input.
        if (view != null) {
            view.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(activity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("username", username);
        params.put("password", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.LOGIN_URL, params);
        // Login is a POST, so the credentials go in the request body built by SOHttpConnection
        // rather than in the URL.
        SOHttpConnection.post(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        XPJSONObject jsonObject = new XPJSONObject(strArray[1]);

                        // The user is stored with the typed credentials attached, as in
                        // registration. Login does not call screenCapture.
                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModel != null) {
                            userModel.setUsername(username);
                            userModel.setPassword(password);

                            ParamUtil.setUserModel(userModel);
                            ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                        }

                        if (jsonObject.has("center")) {
                            List<BallMenuModel> modelList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMenuModelList(modelList);
                            }
                        }

                        if (jsonObject.has("notification")) {
                            ParamUtil.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }

                        if (jsonObject.has("vip_certification")) {
                            ParamUtil.setVipcertificationModel(JSON.parseObject(jsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }

                        if (jsonObject.has("popup_list")) {
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(jsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (null != vipcertificationModelList && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }

                        if (jsonObject.has("game_announce_config")) {
                            List<MarqueeModel> modelList = JSON.parseArray(jsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMarqueeModel(modelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }

                        if (jsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if (jsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if (jsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if (jsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if (jsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(jsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId()) && jsonObject.has("device_id")) {
                            SPUtil.setDeviceId(activity, jsonObject.getStringDef("device_id"));
                        }
                    }

                    // This call sits outside the non-empty check, so an empty result array is
                    // still reported as success, unlike in doRegisterAccount.
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    // Login has no isShowToast switch; its error toasts are always shown.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");

                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");

                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * 使用已登录过的账号token进行登录
     */
    public void tokenLogin(final Activity activity, final UserModel lastAccount, final boolean isShowToast, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Re-logs in with a stored account's access token over GET; lastAccount must be non-null,
        // since its token is read before the request is sent.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", lastAccount.getAccessToken());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.TOKEN_LOGIN_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        XPJSONObject jsonObject = new XPJSONObject(strArray[1]);

                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModel != null) {
                            // The username comes from the stored account. Its password is copied
                            // only when non-empty, so an account saved without a password keeps
                            // whatever the server entity holds.
                            userModel.setUsername(lastAccount.getUsername());
                            if (!TextUtils.isEmpty(lastAccount.getPassword())) {
                                userModel.setPassword(lastAccount.getPassword());
                            }
                            ParamUtil.setUserModel(userModel);
                            ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                        }

                        if (jsonObject.has("center")) {
                            List<BallMenuModel> modelList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMenuModelList(modelList);
                            }
                        }

                        if (jsonObject.has("popup_list")) {
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(jsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (null != vipcertificationModelList && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }

                        if (jsonObject.has("notification")) {
                            ParamUtil.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }

                        if (jsonObject.has("game_announce_config")) {
                            List<MarqueeModel> modelList = JSON.parseArray(jsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMarqueeModel(modelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }

                        if (jsonObject.has("vip_certification")) {
                            ParamUtil.setVipcertificationModel(JSON.parseObject(jsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        if (jsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if (jsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if (jsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if (jsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if (jsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(jsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId()) && jsonObject.has("device_id")) {
                            SPUtil.setDeviceId(activity, jsonObject.getStringDef("device_id"));
                        }
                    }

                    // As in loginNetWork, success is reported even when the array is empty; only
                    // an exception leads to onFailure.
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, e.toString());

                    if (isShowToast) {
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                        }
                    }
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                if (isShowToast) {
                    SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                }
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (isShowToast) {
                    SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                }
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // tokenLogin takes no view, so onFinished only closes the dialog.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }



    /**
     * 手机登录
     */
    public void doPhoneLogin(final Activity mActivity, final String phone, final String verifyCode, boolean isCheck, final View view, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_code_empty")));
            return;
        }
        // isCheck is the caller's agreement flag; when false the xp_tip_agree_protocol toast is
        // shown and no request is sent.
        if (!isCheck) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_agree_protocol")));
            return;
        }

        // view is dereferenced here and in onFinished without a null check, so callers must pass a
        // real view.
        view.setEnabled(false);
        // This dialog is opened with true, where the password flows pass false.
        DialogUtil.getInstance().showProgressDialog(mActivity, true, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(mActivity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("verify_code", verifyCode);
        params.put("phone", phone.trim());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.LOGINPHONE_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        XPJSONObject jsonObject = new XPJSONObject(strArray[1]);

                        UserModel userModelResp = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModelResp != null) {
                            // A phone login stores the phone number as the username and sets no
                            // password on the model.
                            userModelResp.setUsername(phone);

                            ParamUtil.setUserModel(userModelResp);
                            ParamUtil.saveUserEntityList(mActivity);
                        }

                        if (jsonObject.has("center")) {
                            List<BallMenuModel> modelList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMenuModelList(modelList);
                            }
                        }

                        if (jsonObject.has("notification")) {
                            ParamUtil.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }

                        if (jsonObject.has("vip_certification")) {
                            ParamUtil.setVipcertificationModel(JSON.parseObject(jsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }

                        if (jsonObject.has("popup_list")) {
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(jsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (null != vipcertificationModelList && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }

                        if (jsonObject.has("game_announce_config")) {
                            List<MarqueeModel> modelList = JSON.parseArray(jsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (null != modelList && modelList.size() > 0) {
                                ParamUtil.setMarqueeModel(modelList.get(0));
                                Log.d(XiPuUtil.TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }

                        if (jsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if (jsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if (jsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if (jsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if (jsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(jsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId()) && jsonObject.has("device_id")) {
                            SPUtil.setDeviceId(XiPuUtil.mActivity, jsonObject.getStringDef("device_id"));
                        }

                        // As in registration, onSuccess fires only for a non-empty result array.
                        if (null != xiPuNetWorkCallback) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                // Re-enables the view disabled before the request; view must still be the non-null
                // one passed in.
                view.setEnabled(true);
            }
        });
    }




    /**
     * 发送验证码
     */
    public void sendVerifyCode(final Activity mActivity, final String phone, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_empty")));
            return;
        }
        // The phone format is checked locally with SOCheckUtil before any request, so an invalid
        // number costs no network call.
        if (!SOCheckUtil.isMobileNO(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_invalid")));
            return;
        }

        DialogUtil.getInstance().showProgressDialog(mActivity, true, 0);
        HashMap<String, String> params = new HashMap<>();
        // The request carries only app_id, platform and phone, not the common parameters the login
        // calls add.
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        params.put("phone", phone.trim());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.SENDVERIFYCODE_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        // The callback runs before the toast, and the toast shows the server's
                        // message at index 0 rather than a local string.
                        if (null != xiPuNetWorkCallback) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                        SOToastUtil.showShort(strArray[0]);
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }



    /**
     * 获取更新内容和下载地址
     */
    public void upgrade(final Activity activity, final Handler handler) {
        // Asks the server for upgrade info and reports to the handler: 4001 with an UpgradeModel
        // in obj, 4003 when there is nothing to download, 4002 on any failure.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.UPGRADE_URL, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try{
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        XPJSONObject jsonObject = new XPJSONObject(strArray[1]);

                        String title = jsonObject.getStringDef("title");
                        String description = jsonObject.getStringDef("description");
                        String downloadUrl = jsonObject.getStringDef("downloadUrl");

                        UpgradeModel upgradeModel = new UpgradeModel(title, description, downloadUrl);
                        // The choice rests only on the download URL. A title or description
                        // without a URL still counts as no upgrade and sends 4003.
                        if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                            // The model rides in message.obj, so the handler for 4001 must cast
                            // obj back to UpgradeModel.
                            Message message = new Message();
                            message.obj = upgradeModel;
                            message.what = 4001;
                            if (handler != null) {
                                handler.sendMessage(message);
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(4003);
                            }
                        }
                    }
                }catch (Exception e){
                    // A parse failure sends the same 4002 as a network error, so the handler
                    // cannot tell the two apart.
                    Log.e(XiPuUtil.TAG, "upgrade() Exception: " + e.getMessage());
                    if (handler != null) {
                        handler.sendEmptyMessage(4002);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "upgrade() onHttpError: " + throwable.getMessage());
                if (handler != null) {
                    handler.sendEmptyMessage(4002);
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "upgrade() onCodeError: " + e.getMessage());
                if (handler != null) {
                    handler.sendEmptyMessage(4002);
                }
            }

            // Left empty because every branch above sends its own message; an empty result array
            // sends no message at all.
            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 生成支付订单
     */
    public synchronized void makePayOrder(final Activity activity, final HashMap<String, String> paramsMap) {
        SOLogUtil.d(TAG, "makePayOrder()");

        DialogUtil.getInstance().showProgressDialog(activity, false, 0);

        // paramsMap is sent as given, with no common parameters or app_id added, so the caller
        // must supply every field the order endpoint needs.
        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.MAKE_ORDER_URL, paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        // A payload that is empty or the literal text "null" is skipped without a
                        // toast or browser.
                        if(!TextUtils.isEmpty(strArray[1]) && !"null".equals(strArray[1])) {
                            XPJSONObject jsonObject = new XPJSONObject(strArray[1]);
                            if(jsonObject.has("out_trade_no")) {
                                String out_trade_no = jsonObject.getString("out_trade_no");
                                // The browser gets the trade number, the pay URL from the stored
                                // config (when obtainConfig has stored one) and the original order
                                // parameters; HashMap is Serializable, so it fits in the intent
                                // extra.
                                Intent intent = new Intent(activity, BrowserActivity.class);
                                intent.putExtra("out_trade_no", out_trade_no);
                                if (ParamUtil.getConfigModel() != null) {
                                    intent.putExtra("url", ParamUtil.getConfigModel().getPay_url());
                                }
                                intent.putExtra("paramsMap", paramsMap);
                                activity.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, "makePayOrder() Exception : " + e.getMessage());

                    // A failure with an empty message shows no toast, and the order flow then ends
                    // without any user-facing sign.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        SOToastUtil.showShort(e.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "makePayOrder() onHttpError() : " + throwable.getMessage());

                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "makePayOrder() onCodeError() : " + e.getMessage());

                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                SOLogUtil.d(TAG, "makePayOrder() onFinished()");

                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 支付查询
     */
    public synchronized void queryPayOrder(final String outTradeNO) {
        SOLogUtil.d(TAG, "queryPayOrder");

        // An order number already kept in SPUtil is ignored, so the paySuccess call, the reports
        // and the dialogs below run at most once per order number in that stored list.
        if (SPUtil.getSpXPOrder().contains(outTradeNO)) {
            SOLogUtil.d(TAG, "outTradeNO is already query");
            return;
        }

        DialogUtil.getInstance().showProgressDialog(XiPuUtil.mActivity, false, 0);

        HashMap<String, String> params = new HashMap<>();
        // Only media_type and the trade number are sent; no app_id or token is included.
        params.put("media_type", ParamUtil.getCurrentMediaType());
        params.put("out_trade_no", outTradeNO);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.QUERY_ORDER_URL, params);
        SOLogUtil.d(TAG, "params: " + requestParams.getParamsStr());
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                // Set once paySuccess has fired, so an exception thrown later by a reporter or
                // dialog is not also reported as payFailure in the catch below.
                boolean paySucceeded = false;
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);

                    // There is no length check here; an empty array throws, and the catch turns
                    // that into payFailure.
                    JSONObject jsonObject = new JSONObject(strArray[1]);
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        // Any status of 2 or more counts as paid; for example 2 or 3 calls
                        // paySuccess, while 0 or 1 calls payFailure.
                        if (status >= 2) {
                            XiPuUtil.getCallback().paySuccess();
                            paySucceeded = true;

                            // The order number is added to the stored list and written back before
                            // reporting, so a second query for it returns at the top of this
                            // method.
                            List<String> xpOrderList = SPUtil.getSpXPOrder();
                            if (!xpOrderList.contains(outTradeNO)) {
                                xpOrderList.add(outTradeNO);
                            }
                            SPUtil.setSpXPOrder(xpOrderList);

                            boolean is_report = false;
                            // Reporting happens only when is_report is exactly 1; a missing key or
                            // any other value skips the reporters but still shows the dialogs
                            // below.
                            if (jsonObject.has("is_report") && jsonObject.getInt("is_report") == 1) {
                                is_report = true;
                            }
                            SOLogUtil.d(TAG, "is_report: " + is_report);

                            if(is_report) {
                                long reportAmount;
                                JSONArray reportBatchArr = null;

                                boolean isReportBatch = false;
                                // Batch mode needs both keys and is_report_batch equal to 1; if
                                // report_batch is not an array the exception is logged and the
                                // single-amount path is used.
                                if(jsonObject.has("is_report_batch") && jsonObject.has("report_batch")) {
                                    isReportBatch = jsonObject.getInt("is_report_batch") == 1;
                                    if(isReportBatch) {
                                        try {
                                            reportBatchArr = jsonObject.getJSONArray("report_batch");
                                        } catch (Exception e) {
                                            SOLogUtil.d(TAG, "no report batch amount");
                                        }
                                    }
                                }

                                // In batch mode every element is reported as its own purchase to
                                // every reporter; for example report_batch [600, 400] makes two
                                // full rounds of reports with 600 and then 400.
                                if(isReportBatch && reportBatchArr != null && reportBatchArr.length() > 0) {
                                    for(int i = 0; i < reportBatchArr.length(); i++) {
                                        reportAmount = reportBatchArr.getLong(i);
                                        SOLogUtil.d(TAG, "report_batch_amount: " + reportAmount);

                                        //广点通
                                        GDTUtils.getInstance().gdtPayReport(reportAmount);
                                        //头条
                                        JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                        //UC
                                        UCUtils.getInstance().ucPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                        //KS
                                        KSUtils.getInstance().onKSPayReport(reportAmount);
                                        //BaiDu
                                        BaiDuUtils.getInstance().baiduPurchaseReport(reportAmount);
                                        //TapTap
                                        if (ParamUtil.getXpAppConfigModel() != null &&
                                                ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                                            // The TapTap payment report runs only when
                                            // obtainConfig set useTapTap from a taptap section.
                                            TapTapPkgConfig.getInstance().pay(outTradeNO, reportAmount);
                                        }
                                    }
                                } else {
                                    // Without report_amount the amount stays 0, and 0 is still
                                    // sent to every reporter.
                                    reportAmount = 0L;
                                    if (jsonObject.has("report_amount")) {
                                        reportAmount = jsonObject.getLong("report_amount");
                                    }
                                    SOLogUtil.d(TAG, "report_amount: " + reportAmount);

                                    //广点通
                                    GDTUtils.getInstance().gdtPayReport(reportAmount);
                                    //头条
                                    JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                    //UC
                                    UCUtils.getInstance().ucPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                    //KS
                                    KSUtils.getInstance().onKSPayReport(reportAmount);
                                    //BaiDu
                                    BaiDuUtils.getInstance().baiduPurchaseReport(reportAmount);
                                    //TapTap
                                    if (ParamUtil.getXpAppConfigModel() != null &&
                                            ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                                        TapTapPkgConfig.getInstance().pay(outTradeNO, reportAmount);
                                    }
                                }
                            }

                            // One dialog is opened per popup entry; the flag passed is true only
                            // for the first entry.
                            if (ParamUtil.getVipcertificationModelList() != null &&
                                    ParamUtil.getVipcertificationModelList().size() > 0) {
                                for (int i = 0; i < ParamUtil.getVipcertificationModelList().size(); i++) {
                                    final int position = i;
                                    DialogUtil.getInstance().showMultiVipCertificationDialog(XiPuUtil.mActivity,
                                            ParamUtil.getVipcertificationModelList().get(position).getImg(),
                                            (position == 0),
                                            new XiPuDialogCallback() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    dialogInterface.dismiss();
                                                }

                                                @Override
                                                public void onConfirm(DialogInterface dialogInterface) {
                                                    // The entry is looked up again by position when the
                                                    // button is tapped rather than captured earlier, so
                                                    // it reads whatever list is stored at that moment.
                                                    if (!TextUtils.isEmpty(ParamUtil.getVipcertificationModelList().get(position).getUrl())) {
                                                        try {
                                                            Intent intent = new Intent();
                                                            // Opens the entry's URL with a plain VIEW intent so
                                                            // the system picks the handler; a failure to start
                                                            // it is only logged.
                                                            intent.setAction("android.intent.action.VIEW");
                                                            Uri content_url = Uri.parse(ParamUtil.getVipcertificationModelList().get(position).getUrl());
                                                            intent.setData(content_url);
                                                            XiPuUtil.mActivity.startActivity(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }
                            // The single dialog is shown only when the model is open and has an
                            // image, and it can appear after the popup-list dialogs.
                            if (ParamUtil.getVipcertificationModel() != null &&
                                    ParamUtil.getVipcertificationModel().isIs_open() &&
                                    !TextUtils.isEmpty(ParamUtil.getVipcertificationModel().getImg())) {
                                DialogUtil.getInstance().showVipCertificationDialog(XiPuUtil.mActivity,
                                        ParamUtil.getVipcertificationModel().getImg(),
                                        new XiPuDialogCallback() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(DialogInterface dialogInterface) {
                                                if (!TextUtils.isEmpty(ParamUtil.getVipcertificationModel().getUrl())) {
                                                    try {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        Uri content_url = Uri.parse(ParamUtil.getVipcertificationModel().getUrl());
                                                        intent.setData(content_url);
                                                        XiPuUtil.mActivity.startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            XiPuUtil.getCallback().payFailure("");
                        }
                    } else{
                        // A payload without a status field counts as a failed payment.
                        XiPuUtil.getCallback().payFailure("");
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        SOToastUtil.showShort(e.getMessage());
                    }
                    // Reports failure only when paySuccess was not reached, so one query never
                    // sends both results.
                    if (!paySucceeded) {
                        XiPuUtil.getCallback().payFailure("");
                    }
                }
            }


            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "queryPayOrder() onHttpError() : " + throwable.getMessage());

                SOToastUtil.showShort(XiPuUtil.mActivity.getString(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                // HTTP and code errors report payFailure even though the order may have been paid;
                // the order number is not stored, so a later query can still succeed.
                XiPuUtil.getCallback().payFailure("");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "queryPayOrder() onCodeError() : " + e.getMessage());

                SOToastUtil.showShort(XiPuUtil.mActivity.getString(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                XiPuUtil.getCallback().payFailure("");
            }

            @Override
            public void onFinished() {
                SOLogUtil.d(TAG, "queryPayOrder() onFinished()");

                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }



    /**
     * 头条注册/支付上报数据
     */
    public void reportJrtt(final Activity activity, HashMap<String, String> params, String reportUrl) {
        SORequestParams requestParams = new SORequestParams(reportUrl, params);
        // The tag is "register" only when reportUrl equals the register endpoint and "pay" for
        // anything else; it only labels log lines.
        final String tag = reportUrl.equals("https://rd.gamesdk.example/jrtt/jrtt_register_log.php") ? "register" : "pay";
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                SOLogUtil.d(TAG, "reportJrtt() " + tag + " onSuccess");
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "reportJrtt() " + tag + " onHttpError(" + throwable.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "reportJrtt() " + tag + " onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                // This report opens no dialog, but onFinished still dismisses whatever progress
                // dialog DialogUtil is showing.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 广点通注册上报数据
     */
    public void reportGDT(final Activity activity, HashMap<String, String> params) {
        // The endpoint is fixed in code and the caller supplies every parameter; the result is
        // only logged.
        String url = "https://rd.gamesdk.example/gdt/gdt_register_log.php";
        SORequestParams requestParams = new SORequestParams(url, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                SOLogUtil.d(TAG, "reportGDT() register onSuccess");
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "reportGDT() register onHttpError(" + throwable.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "reportGDT() register onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * UC支付上报数据
     */
    public void reportUC(final Activity activity, HashMap<String, String> params) {
        // Fixed endpoint as in reportGDT; the response is only logged, and onFinished again
        // dismisses the shared progress dialog.
        String url = "https://rd.gamesdk.example/uc/uc_trade_log.php";
        SORequestParams requestParams = new SORequestParams(url, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                SOLogUtil.d(TAG, "reportUC() pay onSuccess");
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.e(TAG, "reportUC() pay onHttpError(" + throwable.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e(TAG, "reportUC() pay onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 生成游客账号
     */
    public void createRandomAccount(final Activity activity, final boolean isShowToast, final XiPuRandomAccountCallback randomAccountCallback) {
        // randomAccountCallback is called without a null check on every path, so callers must pass
        // one.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.CREATE_RANDOM_ACCOUNT, params);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try{
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    // No length check here either; an empty array throws and ends in onFailed with
                    // the exception message.
                    JSONObject jsonObject = new JSONObject(strArray[1]);
                    // Both keys must exist; a payload with only one of them gives onFailed with an
                    // empty message rather than a partial account.
                    if(jsonObject.has("username") && jsonObject.has("password")) {
                        // Either way the result equals the value's text form, so an empty value
                        // gives "" and a JSON null gives the text "null".
                        String username = TextUtils.isEmpty(jsonObject.get("username").toString()) ? "" : jsonObject.get("username").toString();
                        String password = TextUtils.isEmpty(jsonObject.get("password").toString()) ? "" : jsonObject.get("password").toString();

                        randomAccountCallback.onSuccess(username, password);
                    } else {
                        randomAccountCallback.onFailed("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "createRandomAccount() Exception: " + e.getMessage());

                    if (isShowToast) {
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            // Unlike the login calls, this generic error toast does not append the
                            // exception message.
                            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")));
                        }
                    }
                    randomAccountCallback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                if (isShowToast) {
                    // These toasts show a fixed English prefix with the raw error message instead
                    // of a string resource.
                    SOToastUtil.showShort("createRandomAccount onHttpError: " + throwable.getMessage());
                }
                randomAccountCallback.onFailed(throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (isShowToast) {
                    SOToastUtil.showShort("createRandomAccount onCodeError: " + e.getMessage());
                }
                randomAccountCallback.onFailed(e.getMessage());
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }



    /**
     * 修改密码
     */
    public void forgetForSetNewPwd(final Activity mActivity, View v, final String phone, final String verifyCode, final String password, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_code_empty")));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_password_empty")));
            return;
        }

        // v is used without a null check here and in onFinished, so the caller must pass a real
        // view.
        v.setEnabled(false);
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);

        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(mActivity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("verify_code", verifyCode);
        params.put("phone", phone.trim());
        // The new password goes in newpwd, checked together with the phone and the verify code
        // from sendVerifyCode.
        params.put("newpwd", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.FORGET_PWD_URL, params);
        SOHttpConnection.post(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(final String entity) {
                try {
                    final String[] strArray = SOJsonMapper.fromJson(entity);

                    // errcode is read from the raw body, not from the fromJson array. Only 0
                    // counts as success; any other code reaches no callback and shows no toast.
                    int code = new JSONObject(entity).getInt("errcode");
                    if (0 == code) {
                        if (ParamUtil.getXpAppConfigModel() != null && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                            try {
                                // After a reset the phone number and the new password are passed
                                // to screenCapture, under the same config condition as
                                // registration.
                                XiPuUtil.screenCapture(XiPuUtil.mActivity, phone, password);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        SOToastUtil.showShort(strArray[0]);
                        if (null != xiPuNetWorkCallback) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + throwable.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                v.setEnabled(true);
            }
        });
    }




    /**
     * 绑定手机号
     */
    public void bindPhone(final Activity mActivity, final View v, final String phone, final String verifyCode, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_bind_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_bind_phone_code_empty")));
            return;
        }

        if (v != null) {
            v.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        // The bind is tied to the current session by its access token; there are no common
        // parameters.
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("phone", phone.trim());
        params.put("verify_code", verifyCode);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.BINDPHONE_URL, params);

        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        SOToastUtil.showShort(strArray[0]);
                        // The current user must be set, since its phone is changed in place before
                        // the saved account list is rewritten.
                        ParamUtil.getUserModel().setPhone(phone);
                        ParamUtil.saveUserEntityList(XiPuUtil.mActivity);

                        // Clears the stored not-remind flag for this username after a bind
                        // succeeds.
                        SPUtil.removeNotRemindBindPhone(mActivity, ParamUtil.getUserModel().getUsername());

                        if (null != xiPuNetWorkCallback) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")));
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                // HTTP and code errors toast a fixed text naming the method, not the string
                // resource used on parse errors.
                SOToastUtil.showShort("bindPhone() onHttpError: " + "(" + throwable.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindPhone() onCodeError: " + "(" + e.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }



    /**
     * 绑定实名认证
     */
    public void bindIdentity(final Activity mActivity, final View v, final String realName, final String identityNo, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        if (TextUtils.isEmpty(realName)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_hint_name")));
            return;
        }
        if (TextUtils.isEmpty(identityNo)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_hint_identity_card")));
            return;
        }

        if (v != null) {
            v.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        // Like bindPhone, this uses the current access token and sends the name and id number as
        // typed, without trimming.
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("real_name", realName);
        params.put("identity_no", identityNo);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.BINDIDENTITY, params);

        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {

                        // Success requires index 2 to be "0"; any other value shows nothing and
                        // reaches no callback. Only identity_status is updated from the payload.
                        if ("0".equals(strArray[2])) {
                            XPJSONObject jsonObject = new XPJSONObject(strArray[1]);
                            ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));

                            SOToastUtil.showShort(strArray[0]);
                            if (null != xiPuNetWorkCallback) {
                                xiPuNetWorkCallback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOToastUtil.showShort("bindIdentity() onHttpError: " + "(" + throwable.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindIdentity() onCodeError: " + "(" + e.getMessage() + ")");
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }




    /**
     * 上报rid
     */
    public void reportJPushRid(Activity activity, String registrationID) {
        // Sends the push registration id along with the common parameters and the current token;
        // the outcome is only logged.
        HashMap<String, String> params = ParamUtil.getCommonParams(activity);
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("rid", registrationID);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.JPUSH_RID, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                // The raw response body is written to the debug log.
                SOLogUtil.d(TAG, "reportJPushRid() onSuccess: " + entity);
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.d(TAG, "reportJPushRid() onHttpError: " + "(" + throwable.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.d(TAG, "reportJPushRid() onCodeError: " + "(" + e.getMessage() + ")");
            }

            // Nothing to release, since this report opens no dialog and disables no view.
            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * 获取MD配置
     */
    public void getChooseMDConfig(Activity activity, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        HashMap<String, String> params = ParamUtil.getCommonParams(activity);
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.MDMD_CONFIG, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
                // The raw body is logged before parsing, which helps when the index 2 check below
                // fails without a sign.
                SOLogUtil.d(TAG, "getChooseMDConfig() onSuccess: " + entity);
                try {
                    String[] strArray = SOJsonMapper.fromJson(entity);
                    if (strArray.length != 0) {
                        if ("0".equals(strArray[2])) {
                            // With index 2 equal to "0" the payload is saved through SPUtil. Other
                            // codes and an empty array reach no callback, so callers can wait
                            // forever.
                            SPUtil.setMDConfig(JSON.parseObject(strArray[1], MDConfigModel.class));

                            if (null != xiPuNetWorkCallback) {
                                xiPuNetWorkCallback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                    if (null != xiPuNetWorkCallback) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean s) {
                SOLogUtil.d(TAG, "getChooseMDConfig() onHttpError: " + throwable.getMessage());
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.d(TAG, "getChooseMDConfig() onCodeError: " + e.getMessage());
                if (null != xiPuNetWorkCallback) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            // Left empty because this request opens no dialog and disables no view.
            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * Blocks the calling thread until the download ends, so it must be called off the main thread.
     * Any exception on the way returns null rather than throwing.
     */
    public Bitmap getHttpBitmap(String url){
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL pictureUrl = new URL(url);
            if (url.contains("http")) {
                conn = (HttpURLConnection) pictureUrl.openConnection();
            } else if (url.contains("https")) {
                conn = (HttpsURLConnection) pictureUrl.openConnection();
            }
            // Only the connect time is limited, to 6000 ms; no read timeout is set, so a server
            // that stalls mid-body can hold the thread longer.
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            in = conn.getInputStream();

            // The whole body is buffered in memory in 1024-byte chunks before decoding, so the
            // image size sets the memory used.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] data_bt = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

            // decodeByteArray returns null for bytes it cannot read as an image, which the caller
            // sees as the same null as a network failure.
            bitmap = BitmapFactory.decodeByteArray(data_bt, 0, data_bt.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure alike, closing the stream and then disconnecting.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

}
