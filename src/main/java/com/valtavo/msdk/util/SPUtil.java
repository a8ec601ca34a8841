/*
 * Stores and reads the SDK's small persistent settings in the private preferences file "kwd_info".
 * After init(Context), getInstance() builds one instance that keeps a shared SharedPreferences and
 * Editor in static fields. Its put/get choose the typed call from the runtime type of the value or
 * of the default, and most static helpers go through it. Other helpers open the same file directly
 * from a passed Context and write with commit(), so both paths read and write the same keys.
 * Objects such as the menu location, the order list and the config are kept as fastjson strings.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPUtil {
    /**
     * Set by init(); getInstance() builds the instance from it, so it must be set before any
     * helper that calls getInstance().
     */
    private static Context mContext;
    private static SPUtil mInstance;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context context){
        mContext = context;
    }

    /**
     * Fills the static preference and editor fields, so creating a second instance replaces the
     * ones every caller shares.
     */
    public SPUtil(Context context){
        sharedPreferences = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    /**
     * Returns null until init() has given a non-null context; once built, the same instance is
     * returned even if init() is later called with another context.
     */
    public static SPUtil getInstance() {
        if (mContext != null && mInstance == null) {
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    return mInstance = new SPUtil(mContext);
                }
            }
        }
        return mInstance;
    }
    /**
     * Chooses the typed setter from the value's runtime type; any other type is stored as its
     * toString(), e.g. a Double 1.5 becomes the string "1.5" and must be read back with a String
     * default. apply() writes to disk asynchronously, unlike the helpers below that call commit().
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }
    /**
     * The default's type decides which getter runs and so what type comes back; a null default, or
     * one of any other type, reads the key as a String with a null fallback, which
     * getSpMenuLocation, getSpXPOrder and getMDConfig rely on.
     */
    public Object get(String key,Object defaultObject){
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, ((Integer) defaultObject).intValue());
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, ((Boolean) defaultObject).booleanValue());
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, ((Float) defaultObject).floatValue());
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, ((Long) defaultObject).longValue());
        } else {
            return sharedPreferences.getString(key, (String) null);
        }
    }

    //记录CP数据到本地文件
    public static void recordCpInfo(Context context, String args){
        // Does nothing without a usable context; any failure while writing is swallowed, so
        // callers get no sign that the record was lost.
        if (!SOCommonUtil.hasContext(context))return;
        try {
            SOFileUtil.writeFileSdcardFile(SOFileUtil.obtainFilePath(context,"sysgem","log.info"),args,true);
        } catch (Exception e){
            return;
        }
    }

    /**
     * The Context argument is unused; the value comes from the singleton, so init() must have run,
     * and an unset key yields an empty string.
     */
    public static String getEnvironment(Context c) {
        return getInstance().get("api_environment", "").toString();
    }

    public static String getChannel() {
        return getInstance().get("xp_channel", "").toString();
    }

    public static void setChannel(String channelName) {
        // Empty or null names are ignored, so this method cannot clear an existing channel.
        if (TextUtils.isEmpty(channelName))return;
        getInstance().put("xp_channel", channelName);
    }

    /**
     * Reads the singleton's file directly, so it works from a context even before init(); no
     * context counts as not activated.
     */
    public static Boolean isActivate(Context c) {
        if (!SOCommonUtil.hasContext(c))return false;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        boolean active = sp.getBoolean("xp_activate",false);
        return active;
    }

    /**
     * Only ever stores true; commit() writes synchronously before returning, and nothing in this
     * class resets the flag.
     */
    public static void setActivate(Context c) {
        if (!SOCommonUtil.hasContext(c))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putBoolean("xp_activate",true);
        editor.commit();
    }

    public static Boolean isLoginMark() {
        // The cast depends on the Boolean default choosing getBoolean, and on the key never having
        // been stored with another type.
        return (Boolean) getInstance().get("xp_login_mark", false);
    }

    public static void setLoginMark(boolean mark) {
        getInstance().put("xp_login_mark", mark);
    }

    /**
     * 存储是否获取过最新的显示用户协议配置
     */
    public static Boolean isGetPolicyConfig(Context c) {
        if (!SOCommonUtil.hasContext(c))return false;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        // An unset key counts as true, so the config is treated as fetched until false is stored.
        boolean isGet = sp.getBoolean("xp_is_get_policy_config",true);
        return isGet;
    }
    public static void setIsGetPolicyConfig(Context c,boolean isGet) {
        if (!SOCommonUtil.hasContext(c))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putBoolean("xp_is_get_policy_config",isGet);
        editor.commit();
    }

    /**
     * 判断是否显示用户协议
     */
    public static Boolean isShowPolicy(Context c) {
        if (!SOCommonUtil.hasContext(c))return false;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        // The policy is shown by default until setIsShowPolicy stores false; without a context it
        // reports false instead.
        boolean isShow = sp.getBoolean("xp_is_show_policy",true);
        return isShow;
    }
    public static void setIsShowPolicy(Context c,boolean isShow) {
        if (!SOCommonUtil.hasContext(c))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putBoolean("xp_is_show_policy",isShow);
        editor.commit();
    }

    /**
     * 游戏是否第一次运行
     *     true:第一次运行    false:非第一次运行
     */
    public static void setIsFirst(Context c) {
        if (!SOCommonUtil.hasContext(c))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putBoolean("xp_isfirst",false);
        editor.commit();
    }
    public static boolean getIsFirst(Context c) {
        // Without a context the run is treated as the first; once setIsFirst has stored false,
        // later calls return false.
        if (!SOCommonUtil.hasContext(c))return true;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("xp_isfirst",true);
        return isFirst;
    }
    /**
     * 账号勾选不再提醒绑定手机号的时间
     *     0:未勾选
     */
    public static Long getNotRemindBindPhone(Context c,String openid) {
        // A missing context, an empty openid or an unset key all give 0, the value that means not
        // ticked.
        if (!SOCommonUtil.hasContext(c) || TextUtils.isEmpty(openid))return 0l;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        // The key is per account, the prefix plus the openid, e.g. openid u1 gives
        // xp_notremind_bindphoneu1.
        Long isRemind = sp.getLong("xp_notremind_bindphone"+openid,0l);
        return isRemind;
    }
    public static void setNotRemindBindPhone(Context c, String openid,Long... isRemind) {
        if (!SOCommonUtil.hasContext(c) || TextUtils.isEmpty(openid))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        // With no extra argument the current time in milliseconds is stored; with one or more,
        // only the first is used.
        editor.putLong("xp_notremind_bindphone"+openid,isRemind.length == 0 ? System.currentTimeMillis() : isRemind[0]);
        editor.commit();
    }
    /**
     * 清除账号已勾选的不再提醒绑定手机号
     */
    public static void removeNotRemindBindPhone(Context c, String openid) {
        if (!SOCommonUtil.hasContext(c) || TextUtils.isEmpty(openid))return;
        // Skips the write when nothing is stored, and also when 0 was stored explicitly, since
        // both read as 0.
        if (getNotRemindBindPhone(c,openid) == 0) return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.remove("xp_notremind_bindphone"+openid);
        editor.commit();
    }

    /**
     * 游戏传入角色信息是否存在
     *     true:存在    false:不存在
     */
    public static Boolean isRoleExist(Context c,String roleKey) {
        if (!SOCommonUtil.hasContext(c))return false;
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        // The caller's role key is used directly as the preference key, so it shares the namespace
        // with every other key in the file.
        boolean isExist = sp.getBoolean(roleKey,false);
        return isExist;
    }
    public static void setRoleExist(Context c,String roleKey) {
        if (!SOCommonUtil.hasContext(c))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putBoolean(roleKey,true);
        editor.commit();
    }

    /**
     * 获取推啊id
     */
    public static String getTuiaID(Activity c) {
        // The Activity is used only as a context; an empty string comes back when no id is stored.
        if (!SOCommonUtil.hasContext(c))return "";
        SharedPreferences sp = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE);
        String cpChannelStr = sp.getString("xp_tuiaid","");
        return cpChannelStr;
    }
    public static void setTuiaID(Context c,String id) {
        // Empty ids are ignored, so a stored id is never overwritten with a blank one.
        if (!SOCommonUtil.hasContext(c) || TextUtils.isEmpty(id))return;
        SharedPreferences.Editor editor = c.getSharedPreferences("kwd_info",Context.MODE_PRIVATE).edit();
        editor.putString("xp_tuiaid",id);
        editor.commit();
    }

    /**
     * 设备唯一标识
     */
    public static void setDeviceId(Context c,String id) {
        // The Context only gates the call; the write itself goes through the singleton.
        if (!SOCommonUtil.hasContext(c) || TextUtils.isEmpty(id))return;
        getInstance().put("xp_device_id", id);
    }
    public static String getDeviceId() {
        return (String) getInstance().get("xp_device_id","");
    }
    public static String getDeviceIdVersion(Context c) {
        if (!SOCommonUtil.hasContext(c))return "";
        String[] systemVersion = ParamUtil.getOsVersionInfo();
        String deviceID = (String) getInstance().get("xp_device_id","");
        // The key joins the stored device id with the first two entries from
        // ParamUtil.getOsVersionInfo(), e.g. id d and entries a and b give d_a_b, so the array
        // needs at least two entries; with no stored id the key starts with "_".
        String key = deviceID+"_"+ systemVersion[0]+"_"+systemVersion[1];
        String value = (String) getInstance().get(key,"");
        return value;
    }

    /**
     * 获取上个登录账号
     */
    public static UserModel getLastAccount() {
        // Returns the saved account only when its openid matches the stored one ignoring case; an
        // empty stored id or no match gives null.
        String lastLoginAccountOpenId = (String) SPUtil.getInstance().get("xp_last_login_openid", "");
        if (!TextUtils.isEmpty(lastLoginAccountOpenId)){
            if (ParamUtil.getUserModelList().size() > 0){
                // The list is fetched again for the loop, and the first matching entry is
                // returned.
                for (UserModel userModel : ParamUtil.getUserModelList()){
                    if (userModel.getOpenid().equalsIgnoreCase(lastLoginAccountOpenId)) return userModel;
                }
            }
        }
        return null;
    }

    /**
     * 设置上个登录账号
     */
    public static void setLastAccount(String openid) {
        // A null openid is stored as an empty string, which getLastAccount treats as no account.
        SPUtil.getInstance().put("xp_last_login_openid", (TextUtils.isEmpty(openid)) ? "" : openid);
    }

    /**
     * 设置手机号登录
     */
    public static void setPhoneLogin(boolean isPhone) {
        SPUtil.getInstance().put("xp_last_phone", isPhone);
    }

    /**
     * 获取手机号登录
     */
    public static boolean isPhoneLogin() {
        return (Boolean) SPUtil.getInstance().get("xp_last_phone", false);
    }

    /**
     * 菜单位置
     */
    public static MenuLocationModel getSpMenuLocation() {
        // The null default makes get() read a String with a null fallback, so an unset key returns
        // null rather than a default model.
        String spMenuLocation = (String) SPUtil.getInstance().get("xp_save_menu_location", null);
        if (!TextUtils.isEmpty(spMenuLocation)) return JSON.parseObject(spMenuLocation, MenuLocationModel.class);
        return null;
    }

    public static void setSpMenuLocation(MenuLocationModel menuLocationModel) {
        // Stores the model as JSON text, which getSpMenuLocation parses back into a
        // MenuLocationModel.
        SPUtil.getInstance().put("xp_save_menu_location", JSON.toJSONString(menuLocationModel));
    }

    /**
     * 保存的顺序列表
     */
    public static List<String> getSpXPOrder() {
        String spXPOrder = (String) SPUtil.getInstance().get("xp_save_order", null);
        // Parses into a raw ArrayList, so the elements are whatever fastjson built from the stored
        // JSON; an unset key gives a new empty list that is not saved.
        if (!TextUtils.isEmpty(spXPOrder)) return JSON.parseObject(spXPOrder, ArrayList.class);
        return new ArrayList<>();
    }

    public static void setSpXPOrder(List<String> xpOrder){
        SPUtil.getInstance().put("xp_save_order", JSON.toJSONString(xpOrder));
    }

    /**
     * MDMD账号保存或提示标记
     */
    public static boolean getSaveMDMDAccountOrShowHint() {
        return (Boolean) SPUtil.getInstance().get("xp_save_mdmd_account", false);
    }

    public static void setSaveMDMDAccountOrShowHint(boolean saveMDMDAccount) {
        SPUtil.getInstance().put("xp_save_mdmd_account", saveMDMDAccount);
    }

    /**
     * MD配置，未保存时返回默认提示文案
     */
    public static void setMDConfig(MDConfigModel mdConfigModel) {
        SPUtil.getInstance().put("xp_md_config", JSON.toJSONString(mdConfigModel));
    }

    public static MDConfigModel getMDConfig() {
        // A stored string is parsed, logged and returned; the fallback model is built anew on each
        // call and never written back.
        String mdConfig = (String) SPUtil.getInstance().get("xp_md_config", null);
        if (!TextUtils.isEmpty(mdConfig)){
            MDConfigModel mdConfigModel = JSON.parseObject(mdConfig, MDConfigModel.class);
            SOLogUtil.d(XiPuUtil.TAG,"mdConfigModel: "+mdConfigModel.toString());
            return mdConfigModel;
        } else return new MDConfigModel("亲爱的旅行者：账号系统已升级，新的账号密码将以图片形式保存至相册。请点击确定重启游戏。",
                "亲爱的旅行者：账号系统升级已完成，您的账号密码可在相册中查看，若需登录其他账号可点击使用老账号登录。");
    }

}
