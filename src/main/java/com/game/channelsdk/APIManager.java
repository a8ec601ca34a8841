/*
 * Bridges game commands, passed in as JSON objects, to the XiPu SDK and sends replies back through
 * NativeCallback. Request methods such as Login, SwitchAccount, Recharge and GetPlantform store
 * their command object in a field. The SDK callbacks registered in InitSDK later write a result
 * such as "res" into that same object and send it. mRoleEntity is built by CreateRole or EnterGame
 * and reused by LevelUp and Recharge, so one of those must run first. InitSDK must run before the
 * other calls, and the GetPlantform reply waits until the privacy prompt is agreed to.
 */
package com.game.channelsdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.game.channelsdk.callback.AlwaysCallback;
import com.game.natives.helper.Helper;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.util.HashMap;

import org.json.JSONObject;

public class APIManager  {
    /**
     * Created lazily by GetInstance; callers share this one object and the command fields below.
     */
    protected static APIManager _Instance;
    public static final int REQUEST_READ_PHONE_STATE = 99999;
    /**
     * Static, so paySuccess and payFailure reply to whichever command Recharge stored last.
     */
    static JSONObject mRechargeCMD;
    /**
     * Null until CreateRole or EnterGame runs; LevelUp dereferences it and Recharge passes it to
     * the SDK as it is.
     */
    RoleModel mRoleEntity;
    String mSourceName = "";
    /**
     * Handed to the SDK's init call together with the main activity.
     */
    private String[] grantPermission = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    JSONObject mLoginCMD;
    JSONObject mSwitchAccountCMD = null;
    JSONObject mGetPlantformCMD = null;
    /**
     * Set by the privacy callback and never reset; GetPlantform checks it to answer at once or
     * wait.
     */
    boolean mPrivacyAgreed = false;

    public static APIManager GetInstance() {
        if (_Instance == null) {
            _Instance = new APIManager();
        }
        return _Instance;
    }

    public boolean NeedRunOnUiThread() {
        return true;
    }

    public void InitSDK() {

        Helper.GetInstance().setmAlwaysCallback(new AlwaysCallback());

        // Answers the GetPlantform request only after the user agrees to privacy. If GetPlantform
        // has not been called by then, it is answered when it is called.
        XiPuSDK.getInstance().welcome(Helper.GetInstance().MainActivity, 6, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
                mPrivacyAgreed = true;
                if(null == mGetPlantformCMD){
                    return;
                }
                answerGetPlantform();
            }
        });

        // A missing "source" key in the platform info gives an empty string.
        mSourceName = ((GameApplication) Helper.GetInstance().MainActivity.getApplication()).GetPlatformInfo().optString("source", "");

        XiPuSDK.getInstance().init(Helper.GetInstance().MainActivity, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> data) {
                // The casts assume the SDK puts String values under these keys; any other type
                // throws ClassCastException inside the callback.
                String signStr = (String) data.get("sign");
                String userID = (String) data.get("openid");
                String timestamp = (String) data.get("timestamp");
                // If Login has not stored a command, mLoginCMD is null and each JsonAddValue and
                // the NativeCallback only log an error.
                JsonAddValue(mLoginCMD, "res", "0");
                JsonAddValue(mLoginCMD, "channelToken", signStr);
                JsonAddValue(mLoginCMD, "token", "");
                JsonAddValue(mLoginCMD, "channelUserID", userID);
                JsonAddValue(mLoginCMD, "channelTimestamp", timestamp);

                NativeCallback(mLoginCMD);
            }

            @Override
            public void changeAccount() {
                // Replies to the command stored by SwitchAccount, the same reply Logout sends.
                JsonAddValue(mSwitchAccountCMD, "res", "0");
                XiPuSDK.getInstance().hideBallMenu();
                NativeCallback(mSwitchAccountCMD);
            }

            @Override
            public void exit() {
                // Finishes the activity first, then asks the application object to exit.
                Helper.GetInstance().MainActivity.finish();
                ((GameApplication) Helper.GetInstance().MainActivity.getApplication()).Exit();
            }

            @Override
            public void paySuccess() {
                JsonAddValue(mRechargeCMD, "res", "0");
                NativeCallback(mRechargeCMD);
            }

            @Override
            public void payFailure(String msg) {
                // The failure message is not passed on; the game sees only res "1".
                JsonAddValue(mRechargeCMD, "res", "1");
                NativeCallback(mRechargeCMD);
            }
        }, 6, grantPermission);

        // Forwards the intent that started the main activity.
        XiPuSDK.getInstance().onCreate(Helper.GetInstance().MainActivity, Helper.GetInstance().MainActivity.getIntent());
    }


    /**
     * On API 23 and later asks for READ_PHONE_STATE only when it is not yet granted, tagging the
     * request with REQUEST_READ_PHONE_STATE so the result can be matched.
     */
    private void RequestPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Helper.GetInstance().MainActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Helper.GetInstance().MainActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }


        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Helper.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void GetQuitmode(JSONObject json) {
        // Replies at once with quitMode 1 written into the caller's own object.
        JsonAddValue(json, "quitMode", 1);
        Log.d("GetQuitmode","quitMode1");
        NativeCallback(json);

    }

    public void Login(JSONObject json) {
        // Kept so loginSuccess can fill in the channel token, user ID and timestamp.
        mLoginCMD = json;
        XiPuSDK.getInstance().login(Helper.GetInstance().MainActivity);
    }

    public void Logout(JSONObject json) {
        // Replies on the SwitchAccount command, not on the json argument; if SwitchAccount was
        // never called, both calls only log. After mLoginCMD is cleared, a login reply needs a
        // fresh Login call to carry it.
        JsonAddValue(mSwitchAccountCMD, "res", "0");
        XiPuSDK.getInstance().hideBallMenu();
        XiPuSDK.getInstance().logout();
        NativeCallback(mSwitchAccountCMD);
        mLoginCMD  = null;
    }

    public void SwitchAccount(JSONObject json) {
        // Only records the command; the changeAccount callback or Logout answers it.
        mSwitchAccountCMD = json;
    }

    public void QuitApp(JSONObject json) {
        XiPuSDK.getInstance().exitShow();                       // SDK自带退出窗口
    }

    public void Recharge(JSONObject json) {
        mRechargeCMD = json;

        String CPPInfo = json.optString("cpprivateInfo");
        // A missing or non-numeric itemPrice gives NaN, which Math.round turns into 0.
        Double itemPrice = json.optDouble("itemPrice");
        String orderSN = json.optString("CPOrderID");
        String userSN = json.optString("userSN");
        String itemName = json.optString("itemName");
        // Converts the price to the smallest currency unit, e.g. 6.0 becomes 600, rounding to
        // the nearest unit.
        itemPrice= (double) Math.round(itemPrice*100);
        // Rounding matters here: for 0.29 the product is 28.999999999999996, which rounds to 29
        // where truncation would give 28. mRoleEntity is null if no role was created or entered
        // yet.
        XiPuSDK.getInstance().pay(Helper.GetInstance().MainActivity, mRoleEntity, itemPrice.intValue(), orderSN);
    }

    public void ShowBallMenu(JSONObject json) {
        Log.d("ApiManager", "ShowBallMenu");
        XiPuSDK.getInstance().showBallMenu(Helper.GetInstance().MainActivity, 104);
    }

    public void GetPlantform(JSONObject json) {
        mGetPlantformCMD = json;
        // Before agreement the command is only stored; onAgreePrivacy answers it later.
        if (mPrivacyAgreed) {
            answerGetPlantform();
        }
    }

    private void answerGetPlantform() {
        // getIMEI returns an empty string, so IDFA is always sent empty.
        JsonAddValue(mGetPlantformCMD, "sdk", GetSDKName());
        String imei = getIMEI(Helper.GetInstance().MainActivity);
        JsonAddValue(mGetPlantformCMD, "IDFA", imei);
        NativeCallback(mGetPlantformCMD);
    }


    public void GameEventRecord(JSONObject json) {
        String EventName = json.optString("EventName", "");

        // A missing EventName defaults to "" and, like any unknown name, matches no case and does
        // nothing.
        switch (EventName) {
            case "EnterGame":
                EnterGame(json);
                break;
            case "LevelUp":
                LevelUp(json);
                break;
            case "CreateRole":
                CreateRole(json);
                break;
            case "Register":
                Register(json);
                break;
            case "Purchase":
                Purchase(json);
                break;
            case "Login":
                LoginEvent(json);
                break;
            case "GetOrder":
                GetOrderEvent(json);
                break;
            case "ShowBallMenu":
                ShowBallMenu(json);
                break;
        }
    }

    private void LevelUp(JSONObject json) {
        // A missing "Int" object leaves intObject null and the optInt calls throw
        // NullPointerException.
        final JSONObject intObject = json.optJSONObject("Int");
        Integer roleLevel = intObject.optInt("roleLevel", 1);
        Integer remainder = intObject.optInt("rechargeCount", 0);
        Integer vipLevel = intObject.optInt("vipLevel", 0);

        // Updates the stored role in place, so a later Recharge sends the new level; only here
        // does rechargeCount go into remainder.
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setRemainder(remainder.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        XiPuSDK.getInstance().upgradeRole(Helper.GetInstance().MainActivity, mRoleEntity);          // 角色升级时调用
    }

    private void CreateRole(JSONObject json) {
        final JSONObject stringObject = json.optJSONObject("String");
        final JSONObject intObject = json.optJSONObject("Int");
        final JSONObject booleanObject = json.optJSONObject("Boolean");

        // Each value falls back to its default when its key is absent; numbers are handed to the
        // setters as strings.
        Integer serverId = intObject.optInt("serverID", 1);
        String serverName = stringObject.optString("serverName", "");
        Integer roleId = intObject.optInt("roleID", 0);
        String roleName = stringObject.optString("roleName", "");
        Integer roleLevel = intObject.optInt("roleLevel", 1);
        Integer vipLevel = intObject.optInt("vipLevel", 0);
        Integer remainder = intObject.optInt("rechargeCount", 0);//玩家账户余额，如无此参数默认0
        Integer guild = intObject.optInt("guildID", 0);
        Integer balance = intObject.optInt("roleCreateTime", 0);//角色创建时间(以秒为单位的时间戳)，如无此参数默认0
        Integer power = intObject.optInt("roleGender", 0);

        // Replaces any earlier role; remainder starts at "0" whatever rechargeCount holds.
        mRoleEntity = new RoleModel();

        mRoleEntity.setServerid(serverId.toString());
        mRoleEntity.setServername(serverName);
        mRoleEntity.setRoleid(roleId.toString());
        mRoleEntity.setRolename(roleName);
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        mRoleEntity.setRemainder("0");

        XiPuSDK.getInstance().createRole(Helper.GetInstance().MainActivity, mRoleEntity);           // 创建角色时调用
    }


    private void EnterGame(JSONObject json) {
        final JSONObject stringObject = json.optJSONObject("String");
        final JSONObject intObject = json.optJSONObject("Int");
        final JSONObject booleanObject = json.optJSONObject("Boolean");

        Integer serverId = intObject.optInt("serverID", 1);
        String serverName = stringObject.optString("serverName", "");
        Integer roleId = intObject.optInt("roleID", 0);
        String roleName = stringObject.optString("roleName", "");
        Integer roleLevel = intObject.optInt("roleLevel", 1);
        Integer vipLevel = intObject.optInt("vipLevel", 0);
        Integer remainder = intObject.optInt("rechargeCount", 0);//玩家账户余额，如无此参数默认0
        Integer guild = intObject.optInt("guildID", 0);
        Integer balance = intObject.optInt("roleCreateTime", 0);//角色创建时间(以秒为单位的时间戳)，如无此参数默认0
        Integer power = intObject.optInt("roleGender", 0);

        // Same fields as CreateRole, but reported through loginRole; it also replaces mRoleEntity,
        // so entering the game is enough for LevelUp and Recharge to find a role.
        mRoleEntity = new RoleModel();

        mRoleEntity.setServerid(serverId.toString());
        mRoleEntity.setServername(serverName);
        mRoleEntity.setRoleid(roleId.toString());
        mRoleEntity.setRolename(roleName);
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        mRoleEntity.setRemainder("0");

        XiPuSDK.getInstance().loginRole(Helper.GetInstance().MainActivity, mRoleEntity);             // 选择角色登陆时调用
    }


    /**
     * These lifecycle hooks pass straight through to the SDK, adding the main activity where the
     * SDK call takes one.
     */
    public void onStart() {
        XiPuSDK.getInstance().onStart();                  // 启动/重启游戏
    }

    public void onRestart() {
        XiPuSDK.getInstance().onRestart(Helper.GetInstance().MainActivity);
    }

    public void onPause() {
        XiPuSDK.getInstance().onPause(Helper.GetInstance().MainActivity);             // 切到后台
    }

    public void onResume() {
        XiPuSDK.getInstance().onResume(Helper.GetInstance().MainActivity);            // 从后台返回
    }

    public void onStop() {
        XiPuSDK.getInstance().onStop(Helper.GetInstance().MainActivity);
    }

    public void onDestroy() {
        XiPuSDK.getInstance().onDestroy(Helper.GetInstance().MainActivity);           // 关闭游戏
    }

    public void onNewIntent(Intent intent) {
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static String getIMEI(Context context) {
        return "";
    }


    public void Register(JSONObject json) {
        // Throws NullPointerException if the "String" or "Boolean" object is missing.
        final JSONObject stringObject = json.optJSONObject("String");
        final JSONObject intObject = json.optJSONObject("Int");
        final JSONObject booleanObject = json.optJSONObject("Boolean");

        String account = stringObject.optString("method", "mobile");                        //注册方式
        Boolean isSuccess = booleanObject.optBoolean("is_success", false);         //是否注册成功
        String methoudName = stringObject.optString("account", "");           //注册帐号名称
    }



    public void Purchase(JSONObject json) {
        // All three nested objects must be present; the defaults cover only missing keys inside
        // them.
        final JSONObject stringObject = json.optJSONObject("String");
        final JSONObject intObject = json.optJSONObject("Int");
        final JSONObject booleanObject = json.optJSONObject("Boolean");

        String platforamName = stringObject.optString("content_type", null);
        String roleName = stringObject.optString("content_name", null);
        String productName = stringObject.optString("content_id", null);
        Integer productCount = intObject.optInt("content_num", 1);                       //商品数量
        String payMethod = stringObject.optString("payment_channel", "zhifubao");
        String payMode = stringObject.optString("currency", "CNY");
        Boolean isSuccess = booleanObject.optBoolean("is_success", false);
        Integer price = intObject.optInt("currency_amount", 0);
    }



    public void GetOrderEvent(JSONObject json) {
    }

    public void LoginEvent(JSONObject json) {
        final JSONObject stringObject = json.optJSONObject("String");
        final JSONObject intObject = json.optJSONObject("Int");
        final JSONObject booleanObject = json.optJSONObject("Boolean");
        // The "Boolean" object must be present, or optBoolean throws NullPointerException.
        Boolean isSuccess = booleanObject.optBoolean("is_success", false);
    }

    public String GetSDKName() {
        return "xipu";
    }

    public String GetExtrasConfig(String key){
        return "";
    }

    /**
     * Sends the object's JSON text to Helper.SendMessage2Unity under the name "NativeCallback"; a
     * null object or a failed send is logged, not thrown.
     */
    public static void NativeCallback(JSONObject jsonobj) {
        try {
            Helper.SendMessage2Unity("NativeCallback", jsonobj.toString());
        } catch (Exception ex) {
            Helper.LogError(ex.toString());
        }
    }

    /**
     * A null jsonObject, or a value org.json rejects such as NaN, is logged instead of thrown, so
     * callers carry on and may send an incomplete reply.
     */
    public static void JsonAddValue(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception ex) {
            Helper.LogError(ex.toString());
        }
    }
}
