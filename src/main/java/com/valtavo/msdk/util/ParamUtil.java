/*
 * Keeps the SDK's process-wide state in static fields and exposes it through static getters and
 * setters: app credentials, channel, media-reporting switches, the logged-in user and the saved
 * account list, remote config models and identity flags. loadConfig has to run first. It fills the
 * channel, SDK type, splash flag and at most one media switch from manifest meta-data,
 * multi-channel extra info and marker entries under META-INF. initMediaSDK, initThirdSDK and
 * activateMediaSDK then act only on the switches it set. getCommonParams builds each request's
 * parameter map from cached device info, a background-fetched IP, the kid and the channel. The
 * account list lives in a preference and in an encrypted file; loadUserList merges the two and
 * persistUserList rewrites both.
 */
package com.valtavo.msdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.bdtracker.z4;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.startobj.util.check.SOEmulatorUtil;
import com.valtavo.startobj.util.check.SOPackageUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODeviceEntity;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.XiPuChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every member is static, so all callers share one copy of this state. Some fields, such as mIp
 * and oaid, are written from a pool thread or a callback and read by whichever call comes next.
 */
public class ParamUtil {
    /**
     * 渠道
     */
    private static String mChannel;
    /**
     * Oaid
     */
    private static String oaid;
    /**
     * 旧的name
     */
    private static String mOldName;
    /**
     * 旧的openid
     */
    private static String mOldOpenid;
    /**
     * 测试版本
     */
    public static boolean isDebug;
    /**
     * Permissions checker
     */
    private static PermissionsChecker mPermissionsChecker;
    //公共参数集合
    private static HashMap<String, String> mCommonParams = new HashMap<>();
    /**
     * 获取的登陆账户实体类
     */
    private static UserModel mUserModel;
    /**
     * 游戏配置对象
     */
    private static ConfigModel mConfigModel;
    /**
     * 游戏在登录时 获取的 角色数据
     */
    private static RoleModel mLoginRoleEntity;
    /**
     * 随机账号密码相关信息
     */
    private static String randomAccount;
    /**
     * Read through getRandomPassword, which turns null or empty into an empty string, the same way
     * getRandomAccount treats randomAccount.
     */
    private static String randomPassword;
    /**
     * 用户手机验证码登录
     */
    public static final String REGISTER_PHONE = "Register_phone";
    /**
     * 用户账号密码注册
     */
    public static final String REGISTER_ACCOUNT = "Register_account";
    /**
     * 实名验证对象
     */
    private static AuthenticationModel authenticationModel;
    /**
     * VIP认证对象
     */
    private static VipcertificationModel vipcertificationModel;
    /**
     * Stored by reference exactly as passed to setVipcertificationModelList; this class never
     * creates or defaults it, so the getter returns null until the setter runs.
     */
    private static List<VipcertificationModel> vipcertificationModelList;
    /**
     * 首页公告
     */
    private static AnnouncementModel mAnnouncementModel;
    //政策文件信息
    private static PolicyModel policyModel;
    /**
     * 防沉迷开启对象
     */
    private static AntiAddictionModel mAntiAddictionModel;
    /**
     * 用户登录与注册的列表
     */
    private static List<UserModel> mUserModelList = new ArrayList<>();
    // 小喇叭
    private static MarqueeModel mMarqueeModel;
    /**
     * 悬浮球菜单列表
     */
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();

    /**
     * 存放需要申请的权限列表
     */
    private static List<String> mNeedPermissionList = new ArrayList<>();
    /**
     * 存放没有被任何用户禁止的权限列表
     */
    private static List<String> mPermissionList = new ArrayList<>();

    /**
     * 账户类横竖屏 PORTRAIT:竖屏 LANDSCAPE:横屏
     */
    private static int mScreenType;

    /**
     * Default value of mSdkType. loadConfig keeps it when neither the channel extra info nor a
     * META-INF sdk_type_ entry supplies a non-empty type.
     */
    public static final String XI_PU_SDK = "xp";
    /**
     * None of these type constants is compared inside this class; mSdkType holds whatever string
     * the channel data supplies.
     */
    public static final String REN_WAN_SDK = "rw";
    public static final String YIN_WAN_SDK = "yw";
    public static final int IDENTITY_TIME = 3600;
    /**
     * Application Id
     */
    private static String mAppID;
    /**
     * Wechat Application Id
     */
    private static String mWxAppID;
    /**
     * Application Secret
     */
    private static String mAppSecret;
    /**
     * 启动对象
     */
    private static boolean isStart = false;
    /**
     * 是否执行游戏防沉迷方法
     */
    private static boolean isRunIdentityJob = true;
    /**
     * 是否激活了 防沉迷
     */
    private static boolean mIsActivate;

    /**
     * 头条上报相关 判断是否开启、应用名称、渠道名称
     */
    private static boolean mIsUseJrtt;
    /**
     * Filled from the manifest keys xp_jrtt_appname and xp_jrtt_channel, and only when use_jrtt
     * wins in loadConfig. If either value is empty, the jrtt switch is turned back off.
     */
    private static String mJrttAppName;
    private static String mJrttChannel;
    /**
     * Read with getInt from xp_jrtt_aid, so an absent key gives 0. The value is not part of the
     * enable check for jrtt.
     */
    private static int mJrttAid;
    /**
     * 用户注册或登录成功后 是否已经调上报接口 UID
     */
    private static boolean mIsSetJrttUID;

    /**
     * 广点通上报相关
     */
    private static boolean mIsUseGDT;

    /**
     * 快手上报相关
     */
    private static boolean mIsUseKS;

    /**
     * 百度上报相关
     */
    private static boolean mIsUseBaiDu;

    /**
     * 推啊 开关和广告ID
     */
    private static boolean mIsUseTuia;
    private static String mTuiaAdvertKey;

    /**
     * SDK 类型
     */
    private static String mSdkType;

    /**
     * 是否使用闪屏
     */
    private static boolean mIsUseSplash;
    /**
     * 媒体配置参数
     */
    private final static String[] mMediaChannelFilter = new String[]{"bytedance_hume"};
    /**
     * The array order is the media priority in loadConfig: the loop stops at the first key it
     * finds, so an APK carrying both use_jrtt and use_uc only turns jrtt on. getCurrentMediaType
     * reads entries by position (0 jrtt, 1 gdt, 2 kuaishou, 3 baidu, 4 uc), so reordering the
     * array changes both the priority and the reported type.
     */
    private final static String[] mMetaInfConfig = new String[]{"use_jrtt", "use_gdt", "use_kuaishou", "use_baidu", "use_uc"};


    /**
     * 是否使用uc
     */
    private static boolean mIsUseUC;
    /**
     * Read from xp_uc_appid, xp_uc_appname and xp_uc_appchannel only when use_uc wins in
     * loadConfig. An empty name or channel turns mIsUseUC back off, while the numeric id is never
     * checked.
     */
    private static int mUCAppId;
    private static String mUCAppName;
    private static String mUCAppChannel;


    /**
     * 是否显示隐私政策
     */
    private static boolean mIsShowPolicy;
    public static boolean isResGuard = false; //是否开启了资源加固

    /**
     * The setters store these identity strings unchanged. The getters map null or empty to a
     * default: "0" for mForceIdentity, mNeedIdentity, mIdentityStatus and mNeedBind, and "1" for
     * mShowIdentity. Callers therefore never receive null from them.
     */
    private static String mForceIdentity = "";
    private static String mNeedIdentity = "";
    private static String mIdentityStatus = ""; //判断是否实名认证中
    private static String mNeedBind = ""; //是否弹出绑定手机

    /**
     * Starts as "1"; setting it to null or to an empty string still reads back as "1".
     */
    private static String mShowIdentity = "1"; //是否显示实名认证页面

    /**
     * Filled from xp_use_bugly and xp_bugly_appid in loadConfig. initThirdSDK starts crash
     * reporting only when the flag is true, and passes the id on as read.
     */
    private static boolean mIsUseBugly = false;
    private static String mBuglyAppID;

    /**
     * 隐私协议接口
     */
    private static XiPuPrivacyCallback mXiPuPrivacyCallback;

    /**
     * SDK UI 参数
     */
    private static int mSdkUI = 1;

    //选SDK回调接口
    private static XiPuChooseSDKCallback mXiPuChooseSDKCallback;
    /**
     * Assigned on the first getCommonParams call and never refreshed afterwards. getOsVersionInfo,
     * getKid and getUniqueKid read it, so the kid methods depend on it being set before they fall
     * back to its generated kid.
     */
    private static SODeviceEntity mDeviceEntity;
    //头条媒体
    private static String mTTADID;
    //应用配置
    private static XpAppConfigModel mXpAppConfigModel;
    //是否使用 MDMD SDK
    private static boolean mUseMDMDSDK;
    private static String mIp;

    /**
     * 指定 dialog 显示的位置
     */
    private static int mGameDialogShowPosition;

    private static GameRecommendModel mGameRecommendModel;
    /**
     * Fully qualified class name, used as the log tag. Part of loadConfig logs under XiPuUtil.TAG
     * instead.
     */
    private final static String TAG = ParamUtil.class.getName();

    /**
     * 初始化并获取实例的方法方法
     *
     * @param context
     * @return
     */
    public static PermissionsChecker getPermissionsChecker(Context context) {
        // Built lazily from the first context passed in. Later calls ignore their context argument
        // and return that same checker.
        if (mPermissionsChecker == null) mPermissionsChecker = new PermissionsChecker(context);
        return mPermissionsChecker;
    }

    public static void setGameDialogShowPosition(int position) {
        mGameDialogShowPosition = position;
    }

    /**
     * 获取 推荐游戏的实体类
     *
     * @return
     */
    public static GameRecommendModel getGameRecommendModel() {
        return mGameRecommendModel;
    }

    /**
     * 设置 推荐游戏的实体类
     *
     * @return
     */
    public static void setGameRecommendModel(GameRecommendModel gameRecommendModel) {
        ParamUtil.mGameRecommendModel = gameRecommendModel;
    }

    public static int getGameDialogShowPosition() {
        return mGameDialogShowPosition;
    }

    /**
     * 获取 需要申请的权限列表
     *
     * @return
     */
    public static List<String> getNeedPermissionList() {
        // Returns the live list, not a copy, so anything a caller adds is seen by every other
        // caller. getPermissionList behaves the same way.
        return mNeedPermissionList;
    }

    /**
     * 获取没有被任何用户禁止的权限列表
     *
     * @return
     */
    public static List<String> getPermissionList() {
        return mPermissionList;
    }


    /**
     * 获取游戏ID的方法
     *
     * @return
     */
    public static String getAppID() {
        return mAppID;
    }

    /**
     * 设置游戏ID的方法
     *
     * @param appID
     */
    public static void setAppID(String appID) {
        mAppID = appID;
    }

    /**
     * 获取游戏Secret的方法
     *
     * @return
     */
    public static String getAppsecret() {
        return mAppSecret;
    }

    /**
     * 设置游戏Secret的方法
     *
     * @param appsecred
     */
    public static void setAppsecret(String appsecred) {
        mAppSecret = appsecred;
    }

    /**
     * 获取是否启动的对象
     *
     * @return
     */
    public static boolean isIsStart() {
        return isStart;
    }

    /**
     * 设置是否启动的对象
     *
     * @param isStart
     */
    public static void setIsStart(boolean isStart) {
        ParamUtil.isStart = isStart;
    }

    /**
     * 获取微信登陆的appID
     *
     * @return
     */
    public static String getWxAppID() {
        return mWxAppID;
    }

    /**
     * 设置微信登陆的appID
     *
     * @param wxAppID
     */
    public static void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    /**
     * 获取渠道名称
     *
     * @return
     */
    public static String getChannel() {
        return mChannel;
    }

    /**
     * 设置渠道名称
     *
     * @param channel
     */
    public static void setChannel(String channel) {
        // Also written through SPUtil, and loadConfig reads that stored value before anything
        // else. A channel set here therefore survives restarts and beats every APK-derived source
        // on the next launch.
        SPUtil.setChannel(channel);
        mChannel = channel;
    }

    /**
     * 获取oaid
     *
     * @return
     */
    public static String getOaid() {
        // A null or empty oaid reads as an empty string, so callers such as getCommonParams never
        // put null.
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    /**
     * 设置oaid
     *
     * @param oaid
     */
    public static void setOaid(String oaid) {
        ParamUtil.oaid = oaid;
    }

    /**
     * 获取旧的用户名称
     *
     * @return
     */
    public static String getOldName() {
        return mOldName;
    }

    /**
     * 设置旧的用户名
     *
     * @param mOldName
     */
    public static void setOldName(String mOldName) {
        ParamUtil.mOldName = mOldName;
    }

    /**
     * 获取旧的用户openid
     *
     * @return
     */
    public static String getOldOpenid() {
        return mOldOpenid;
    }

    /**
     * 设置旧的用户openid
     *
     * @param mOldOpenid
     */
    public static void setOldOpenid(String mOldOpenid) {
        ParamUtil.mOldOpenid = mOldOpenid;
    }

    /**
     * 获取当前登录账户的对象
     *
     * @return
     */
    public static UserModel getUserModel() {
        return mUserModel;
    }

    /**
     * 设置当前登录账户的对象
     *
     * @param userEntity
     */
    public static void setUserModel(UserModel userEntity) {
        mUserModel = userEntity;
    }

    /**
     * 获取游戏配置对象
     *
     * @return
     */
    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    /**
     * 设置游戏配置对象
     *
     * @param configEntity
     */
    public static void setConfigModel(ConfigModel configEntity) {
        mConfigModel = configEntity;
    }

    /**
     * 获取 Random Account
     *
     * @return 返回随机获取的账号 或者没有就返回一个空的String
     */
    public static String getRandomAccount() {
        // Null or empty reads as an empty string.
        return TextUtils.isEmpty(randomAccount) ? "" : randomAccount;
    }

    /**
     * 设置 Random Account
     *
     * @param randomAccount
     */
    public static void setRandomAccount(String randomAccount) {
        ParamUtil.randomAccount = randomAccount;
    }

    /**
     * 设置 Random Password
     *
     * @param randomPassword
     */
    public static void setRandomPassword(String randomPassword) {
        ParamUtil.randomPassword = randomPassword;
    }

    /**
     * 获取是否执行游戏防沉迷方法
     *
     * @return
     */
    public static boolean isIsRunIdentityJob() {
        return isRunIdentityJob;
    }

    /**
     * 设置是否执行游戏防沉迷方法
     *
     * @param isRunIdentityJob
     */
    public static void setIsRunIdentityJob(boolean isRunIdentityJob) {
        ParamUtil.isRunIdentityJob = isRunIdentityJob;
    }

    /**
     * 获取 Random Password
     *
     * @return 返回随机获取的密码 或者没有就返回一个空的String
     */
    public static String getRandomPassword() {
        return TextUtils.isEmpty(randomPassword) ? "" : randomPassword;
    }

    /**
     * 获取首页公告的对象
     *
     * @return
     */
    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    /**
     * 设置首页对象的对象
     *
     * @param announcementModel
     */
    public static void setAnnouncementModel(AnnouncementModel announcementModel) {
        mAnnouncementModel = announcementModel;
    }

    /**
     * 获取Vip信息对象
     *
     * @return
     */
    public static VipcertificationModel getVipcertificationModel() {
        return vipcertificationModel;
    }

    /**
     * 设置得到Vip信息对象
     *
     * @param vipcertificationModel
     */
    public static void setVipcertificationModel(VipcertificationModel vipcertificationModel) {
        ParamUtil.vipcertificationModel = vipcertificationModel;
    }

    /**
     * 设置Vip信息对象集合
     *
     * @param vipcertificationModelList
     */
    public static void setVipcertificationModelList(List<VipcertificationModel> vipcertificationModelList) {
        ParamUtil.vipcertificationModelList = vipcertificationModelList;
    }

    /**
     * 获取Vip信息对象集合
     *
     * @return
     */
    public static List<VipcertificationModel> getVipcertificationModelList() {
        return vipcertificationModelList;
    }

    /**
     * 获取防沉迷开启对象
     *
     * @return
     */
    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    /**
     * 设置 认证对象
     *
     * @param authenticationModel
     */
    public static void setAuthenticationModel(AuthenticationModel authenticationModel) {
        ParamUtil.authenticationModel = authenticationModel;
    }

    public static AuthenticationModel getAuthenticationModel() {
        return authenticationModel;
    }

    /**
     * 设置防沉迷开启对象
     *
     * @param antiAddictionModel
     */
    public static void setAntiAddictionModel(AntiAddictionModel antiAddictionModel) {
        mAntiAddictionModel = antiAddictionModel;
    }

    /**
     * 获取NeedIdentity参数  默认不需要防沉迷
     *
     * @return
     */
    public static String getNeedIdentity() {
        return TextUtils.isEmpty(mNeedIdentity) ? "0" : mNeedIdentity;
    }

    /**
     * 设置是否需要防沉迷
     *
     * @param NeedIdentity
     */
    public static void setNeedIdentity(String NeedIdentity) {
        mNeedIdentity = NeedIdentity;
    }

    public static String getForceIdentity() {
        return TextUtils.isEmpty(mForceIdentity) ? "0" : mForceIdentity;
    }

    public static void setForceIdentity(String mForceIdentity) {
        ParamUtil.mForceIdentity = mForceIdentity;
    }

    public static String getIdentityStatus() {
        return TextUtils.isEmpty(mIdentityStatus) ? "0" : mIdentityStatus;
    }

    public static void setIdentityStatus(String mIdentityStatus) {
        ParamUtil.mIdentityStatus = mIdentityStatus;
    }

    public static String getNeedBind() {
        return TextUtils.isEmpty(mNeedBind) ? "0" : mNeedBind;
    }

    public static String getShowIdentity() {
        return TextUtils.isEmpty(mShowIdentity) ? "1" : mShowIdentity;
    }

    public static void setShowIdentity(String mShowIdentity) {
        ParamUtil.mShowIdentity = mShowIdentity;
    }

    public static void setNeedBind(String mNeedBind) {
        ParamUtil.mNeedBind = mNeedBind;
    }

    public static MarqueeModel getMarqueeModel() {
        return mMarqueeModel;
    }

    public static void setMarqueeModel(MarqueeModel mMarqueeModel) {
        ParamUtil.mMarqueeModel = mMarqueeModel;
    }

    /**
     * 获取已经用户登录或者注册过的用户信息集合
     *
     * @return
     */
    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    /**
     * 设置已经用户登录或者注册过的用户信息集合
     */
    public static void setUserModelList(Activity activity, List<UserModel> userEntityList) {
        // The existing list object is cleared and refilled rather than replaced, so references
        // already handed out by getUserModelList see the new content. persistUserList then
        // rewrites both the preference copy and the encrypted file.
        mUserModelList.clear();
        mUserModelList.addAll(userEntityList);
        persistUserList(activity);
    }

    /**
     * 设置政策文件信息
     */
    public static void setPolicyModel(PolicyModel policyModel) {
        ParamUtil.policyModel = policyModel;
    }

    /**
     * 获取政策文件信息
     *
     * @return
     */
    public static PolicyModel getPolicyModel() {
        return policyModel;
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        // Replaces the reference outright, unlike setUserModelList, which copies into the existing
        // list. Passing null makes getMenuModelList return null.
        mMenuModelList = menuModelList;
    }

    /**
     * 获取横竖屏参数
     *
     * @return
     */
    public static int getScreenType() {
        return mScreenType;
    }

    /**
     * 设置横竖屏参数
     *
     * @param screanType
     */
    public static void setScreenType(int screanType) {
        ParamUtil.mScreenType = screanType;
    }

    /**
     * 获取防沉迷是否开启
     *
     * @return true防沉迷开启
     */
    public static boolean isActivate() {
        return mIsActivate;
    }

    /**
     * 设置防沉迷是否开启
     *
     * @param activate true防沉迷开启
     */
    public static void setIsActivate(boolean activate) {
        mIsActivate = activate;
    }

    /**
     * 获取登陆游戏角色实体类
     *
     * @return
     */
    public static RoleModel getLoginRoleEntity() {
        return mLoginRoleEntity;
    }

    /**
     * 设置登陆游戏角色实体类
     *
     * @param loginRoleEntity
     */
    public static void setLoginRoleEntity(RoleModel loginRoleEntity) {
        mLoginRoleEntity = loginRoleEntity;
    }

    public static boolean isUseJrtt() {
        return mIsUseJrtt;
    }

    public static boolean isSetJrttUID() {
        return mIsSetJrttUID;
    }

    public static boolean isUseGDT() {
        return mIsUseGDT;
    }

    public static boolean isUseKS() {
        return mIsUseKS;
    }

    public static boolean isUseBaiDu() {
        return mIsUseBaiDu;
    }

    public static String getJrttAppName() {
        return mJrttAppName;
    }

    public static String getJrttChannel() {
        return mJrttChannel;
    }

    public static int getJrttAid() {
        return mJrttAid;
    }

    public static boolean isUseTuia() {
        return mIsUseTuia;
    }

    public static String getTuiaAdvertKey() {
        return mTuiaAdvertKey;
    }

    public static String getSdkType() {
        return TextUtils.isEmpty(mSdkType) ? "" : mSdkType;
    }

    public static boolean isUseSplash() {
        return mIsUseSplash;
    }

    public static boolean isUseUC() {
        return mIsUseUC;
    }

    public static int getUCAppId() {
        return mUCAppId;
    }

    public static String getUCAppName() {
        return mUCAppName;
    }

    public static String getUCAppChannel() {
        return mUCAppChannel;
    }

    public static boolean isIsUseBugly() {
        return mIsUseBugly;
    }

    public static String getBuglyAppID() {
        return mBuglyAppID;
    }

    /**
     * 获取隐私回调接口
     *
     * @return
     */
    public static XiPuPrivacyCallback getXiPuPrivacyCallback() {
        return mXiPuPrivacyCallback;
    }

    /**
     * 设置隐私回调接口
     *
     * @param xiPuPrivacyCallback
     */
    public static void setXiPuPrivacyCallback(XiPuPrivacyCallback xiPuPrivacyCallback) {
        mXiPuPrivacyCallback = xiPuPrivacyCallback;
    }

    /**
     * 获取 SDK UI 风格
     *
     * @return
     */
    public static int getSdkUI() {
        //兼容动态下发UI样式
        if (getXpAppConfigModel() != null && getXpAppConfigModel().getSDK_UI() != 0) {
            // A non-zero remote SDK_UI overwrites the cached mSdkUI and stays there, even if the
            // remote config later reports 0 or is cleared. For example, the default 1 with a
            // remote value of 3 becomes 3, which getCurrentSdkUI turns into "mori".
            mSdkUI = getXpAppConfigModel().getSDK_UI();
        }
        return mSdkUI;
    }

    public static XpAppConfigModel getXpAppConfigModel() {
        return mXpAppConfigModel;
    }

    public static void setXpAppConfigModel(XpAppConfigModel mXpAppConfigModel) {
        ParamUtil.mXpAppConfigModel = mXpAppConfigModel;
    }

    public static String getTTADID() {
        return mTTADID;
    }

    public static boolean isUseMDMDSDK() {
        return mUseMDMDSDK;
    }

    public static void setUseMDMDSDK(boolean useMDMDSDK) {
        mUseMDMDSDK = useMDMDSDK;
    }

    /**
     * 获取 SDK选择回掉 接口
     *
     * @return
     */
    public static XiPuChooseSDKCallback getXiPuChooseSDKCallback() {
        return mXiPuChooseSDKCallback;
    }

    /**
     * 设置 SDK选择回掉 接口
     *
     * @param xiPuChooseSDKCallback
     */
    public static void setXiPuChooseSDKCallback(XiPuChooseSDKCallback xiPuChooseSDKCallback) {
        mXiPuChooseSDKCallback = xiPuChooseSDKCallback;
    }

    /**
     * 获取当前上报类型
     */
    public static String getCurrentMediaType() {
        // Checks the switches in the order jrtt, uc, ks, baidu, gdt, which differs from the array
        // order loadConfig uses. It returns the matching key from mMetaInfConfig, for example
        // "use_kuaishou" when only the ks switch is on, and an empty string when no switch is on.
        String currentMediaType = "";
        if (ParamUtil.isUseJrtt()) {
            currentMediaType = mMetaInfConfig[0];
        } else if (ParamUtil.isUseUC()) {
            currentMediaType = mMetaInfConfig[4];
        } else if (ParamUtil.isUseKS()) {
            currentMediaType = mMetaInfConfig[2];
        } else if (ParamUtil.isUseBaiDu()) {
            currentMediaType = mMetaInfConfig[3];
        } else if (ParamUtil.isUseGDT()) {
            currentMediaType = mMetaInfConfig[1];
        }
        return currentMediaType;
    }

    /**
     * 初始化第三方 SDK
     *
     * @param activity
     */
    public static void initThirdSDK(Activity activity) {
        // The OAID source depends on the media switch: the uc helper, the jrtt helper, or else the
        // z4 path. Only the z4 path stores a value here, through setOaid inside its callback, so
        // getOaid may still be empty when this method returns.
        SOLogUtil.d(TAG, "initThirdSDK()");
        //OaidHelper
        if (ParamUtil.isUseUC()) { //uc oaid
            UCUtils.getInstance().getOAID();
        } else if (ParamUtil.isUseJrtt()) { //头条
            JRTTUtils.getInstance().getOAID();
        } else { //公共库
            // Any exception from the fallback OAID branch is logged and swallowed, so the Bugly
            // and FGSW setup below still runs.
            try {
                z4 oaidHelper = new z4(activity);
                oaidHelper.a();
                z4.a(oaid -> {
                    SOLogUtil.d(TAG, "onOaidLoaded: " + oaid.id);
                    ParamUtil.setOaid(oaid.id);
                });
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "onOaidLoaded() Exception: " + e.getMessage());
            }
        }

        //Bugly
        if (ParamUtil.isIsUseBugly()) {
            // 获取当前包名
            String packageName = activity.getPackageName();
            // Bugly 上报策略
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
            // Reports the channel that loadConfig resolved, so loadConfig must run before this.
            // The version string "140" matches the sdk_code that getCommonParams sends.
            strategy.setAppChannel(ParamUtil.getChannel());
            strategy.setAppVersion("140");
            strategy.setAppPackageName(packageName);
            // 初始化Bugly
            CrashReport.initCrashReport(activity, ParamUtil.getBuglyAppID(), true, strategy);
        }

        // Runs every time, whatever the media and Bugly switches are.
        FGSWPkgConfig.getInstance().init();

    }

    /**
     * 初始化媒体相关 SDK : UC、百度
     *
     * @param app
     */
    public static void initMediaSDK(Application app) {
        // Takes the Application rather than an Activity, so it can run before any screen exists.
        // Only the uc and BaiDu switches are acted on, and both come from what loadConfig set.
        SOLogUtil.d(TAG, "initMediaSDK()");

        if (ParamUtil.isUseUC()) {
            UCUtils.getInstance().init(app);
        }

        if (ParamUtil.isUseBaiDu()) {
            BaiDuUtils.getInstance().init(app);
        }
    }

    /***
     * 游戏激活后SDK初始化方法
     * @param activity
     */
    public static void activateMediaSDK(Activity activity) {
        // Each enabled switch gets its own activation step, and the checks are independent.
        // Because loadConfig turns on at most one media switch per run, normally only one branch
        // fires.
        SOLogUtil.d(TAG, "activateMediaSDK()");

        if (isUseGDT()) {
            GDTUtils.getInstance().init(activity);
        }

        if (isUseJrtt()) {
            JRTTUtils.getInstance().initRangersAppLog(activity);
        }

        if (isUseUC()) {
            UCUtils.getInstance().ucActivate();
        }

        if (isUseBaiDu()) {
            BaiDuUtils.getInstance().grantPermissions();
        }

        if (isUseKS()) {
            KSUtils.getInstance().initKSConfig(activity);
        }

    }

    /***
     * 用户同意隐私协议后通知媒体SDK
     */
    public static void agreeMediaPrivacy() {
        // Only the BaiDu helper is notified of consent; every other switch is ignored here.
        if (isUseBaiDu()) {
            BaiDuUtils.getInstance().privacyAgree();
        }
    }

    /**
     * 读取配置信息
     *
     * @param context
     */
    public static void loadConfig(Context context) {
        try {
            // The whole of loadConfig sits in one try block. An exception at any step, for example
            // null manifest meta-data, is logged and skips every later step, so fields assigned
            // further down keep their previous values.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //local channel
            mChannel = SPUtil.getChannel();

            // The manifest value xp_use_splash is the base. A channel value of exactly "true" or
            // "false" below overrides it; any other string leaves it as it is.
            mIsUseSplash = appInfo.metaData.getBoolean("xp_use_splash");

            // SDK 类型
            mSdkType = XI_PU_SDK;

            // 自定义多渠道
            ChannelInfo channelInfo = XiPuChannelReader.getChannelInfo(context);
            SOLogUtil.d(XiPuUtil.TAG, "channelInfo: " + channelInfo);
            // Multi-channel extra info takes priority. The META-INF sdk_type_ and use_splash_
            // marker entries are read only when there is no channel info at all; for example, an
            // entry named META-INF/sdk_type_rw sets mSdkType to "rw".
            if (channelInfo != null) {
                // 读取多渠道字段
                Map<String, String> map = channelInfo.getExtraInfo();
                // A sdk_type key that is present but empty keeps the default "xp"; only a missing
                // key gets logged.
                if (map.containsKey("sdk_type")) {
                    String sdkTypeValue = map.get("sdk_type");
                    if (!TextUtils.isEmpty(sdkTypeValue)) {
                        mSdkType = sdkTypeValue;
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG, "no sdk_type config,please check");
                }

                if (map.containsKey("use_splash")) {
                    String splashValue = map.get("use_splash");
                    if (!TextUtils.isEmpty(splashValue)) {
                        if (splashValue.equals("true")) {
                            mIsUseSplash = true;
                        } else if (splashValue.equals("false")) {
                            mIsUseSplash = false;
                        }
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG, "no use_splash config,please check");
                }
            } else { // 未读取到多渠道信息时, 从 META-INF 读取
                String sdkTypeV1 = getChannelFromApk(context, "sdk_type_");
                if (!TextUtils.isEmpty(sdkTypeV1)) {
                    mSdkType = sdkTypeV1;
                }
                String splashValueV1 = getChannelFromApk(context, "use_splash_");
                if (!TextUtils.isEmpty(splashValueV1)) {
                    if (splashValueV1.equals("true")) {
                        mIsUseSplash = true;
                    } else if (splashValueV1.equals("false")) {
                        mIsUseSplash = false;
                    }
                }
            }
            SOLogUtil.d(TAG, "SdkType=" + mSdkType);
            SOLogUtil.d(TAG, "splash=" + (mIsUseSplash ? "true" : "false"));

            //媒体判断
            for (int i = 0; i < mMetaInfConfig.length; i++) {
                // A media key counts as found when the extra info has a key of the same name.
                // Otherwise an APK entry named exactly META-INF/<key> counts.
                // getMediaChannelFromApk returns the key itself on a match and "" otherwise, so
                // the equality check below accepts only real matches.
                String mediaConfigTemp = mMetaInfConfig[i];
                String mediaConfig = null;
                // 读取多渠道字段
                Map<String, String> map;
                if (channelInfo != null && (map = channelInfo.getExtraInfo()) != null) {
                    if (map.containsKey(mediaConfigTemp)) {
                        mediaConfig = mediaConfigTemp;
                    }
                }
                SOLogUtil.d(XiPuUtil.TAG, "mediaConfig1: " + mediaConfig);
                // 多渠道读取不到配置时, 从 META-INF 读取媒体渠道
                if (TextUtils.isEmpty(mediaConfig)) {
                    mediaConfig = getMediaChannelFromApk(context, mediaConfigTemp);
                    SOLogUtil.d(XiPuUtil.TAG, "no read media config , use v1 : " + mediaConfig);
                }


                // Here mediaConfig can only equal mediaConfigTemp, so the switch always yields an
                // index from 0 to 4.
                if (!TextUtils.isEmpty(mediaConfig) && mediaConfig.equals(mediaConfigTemp)) {
                    boolean isChannel = false;
                    int mediaIndex = -1;
                    switch (mediaConfig) {
                        case "use_jrtt":
                            mediaIndex = 0;
                            break;
                        case "use_gdt":
                            mediaIndex = 1;
                            break;
                        case "use_kuaishou":
                            mediaIndex = 2;
                            break;
                        case "use_baidu":
                            mediaIndex = 3;
                            break;
                        case "use_uc":
                            mediaIndex = 4;
                            break;
                    }
                    // Enabling is provisional: each branch sets its switch, then clears it if
                    // credentials are missing, but still sets isChannel. The loop therefore stops
                    // at the first key found even when that media ends up disabled and a later key
                    // is present.
                    if (mediaIndex == 0) { //头条
                        mIsUseJrtt = true;
                        mJrttAppName = appInfo.metaData.getString("xp_jrtt_appname");
                        mJrttChannel = appInfo.metaData.getString("xp_jrtt_channel");
                        try {
                            mJrttAid = appInfo.metaData.getInt("xp_jrtt_aid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        // Both the name and the channel must be non-empty; the aid is not checked.
                        if (TextUtils.isEmpty(mJrttAppName) || TextUtils.isEmpty(mJrttChannel)) {
                            mIsUseJrtt = false;
                        }
                        // xp_jrtt_setuid defaults to false and is stored whether or not jrtt stays
                        // enabled.
                        mIsSetJrttUID = appInfo.metaData.getBoolean("xp_jrtt_setuid", false);
                        SOLogUtil.d(TAG, "jrtt上报=" + (mIsUseJrtt ? "true" : "false"));
                        // The media-specific channel readers run only when no channel was stored
                        // through SPUtil. The BaiDu and uc branches have no reader and leave
                        // mChannel to the fallbacks further down.
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = HumeSDK.getChannel(context);
                            SOLogUtil.d(TAG, "头条分包channel: " + mChannel);
                        }
                        isChannel = true;
                    } else if (mediaIndex == 1) { //广点通
                        mIsUseGDT = true;
                        // The GDT switch stays on only if GDTUtils returns both a secret key and a
                        // user action set id for this context.
                        if (TextUtils.isEmpty(GDTUtils.getInstance().getAppSecretKey(context)) || TextUtils.isEmpty(GDTUtils.getInstance().getUserActionSetID(context))) {
                            mIsUseGDT = false;
                        }
                        SOLogUtil.d(TAG, "gdt上报=" + (mIsUseGDT ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            // Passes the installed APK path to getChannel(File), which tries
                            // ChannelReader's V2 lookup before V1.
                            mChannel = getGDTChannel(getApkPath(context));
                            SOLogUtil.d(TAG, "GDT分包channel: " + mChannel);
                        }
                        isChannel = true;
                    } else if (mediaIndex == 2) { //快手
                        mIsUseKS = true;
                        // The KS switch stays on only when KSUtils returns a non-empty app id, app
                        // name and channel.
                        if (TextUtils.isEmpty(KSUtils.getInstance().getKSAppid(context)) ||
                                TextUtils.isEmpty(KSUtils.getInstance().getKSAppName(context)) ||
                                TextUtils.isEmpty(KSUtils.getInstance().getKSChannel(context))) {
                            mIsUseKS = false;
                        }
                        SOLogUtil.d(TAG, "ks上报=" + (mIsUseKS ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = TurboHelper.getChannel(context);
                            SOLogUtil.d(TAG, "快手分包channel: " + mChannel);
                        }
                        isChannel = true;
                    } else if (mediaIndex == 3) { //百度
                        mIsUseBaiDu = true;
                        // The BaiDu action set id is numeric, so 0 counts as missing, alongside an
                        // empty secret key.
                        if (0 == BaiDuUtils.getInstance().getUserActionSetID(context) || TextUtils.isEmpty(BaiDuUtils.getInstance().getAppSecretKey(context))) {
                            mIsUseBaiDu = false;
                        }
                        SOLogUtil.d(TAG, "bd上报=" + (mIsUseBaiDu ? "true" : "false"));
                        isChannel = true;
                    } else if (mediaIndex == 4) { //UC
                        mIsUseUC = true;
                        try {
                            // getInt returns 0 for an absent key, and the id plays no part in the
                            // enable check below.
                            mUCAppId = appInfo.metaData.getInt("xp_uc_appid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        mUCAppName = appInfo.metaData.getString("xp_uc_appname");
                        mUCAppChannel = appInfo.metaData.getString("xp_uc_appchannel");

                        if (TextUtils.isEmpty(mUCAppName) || TextUtils.isEmpty(mUCAppChannel)) {
                            mIsUseUC = false;
                        }
                        SOLogUtil.d(TAG, "uc上报=" + (mIsUseUC ? "true" : "false"));
                        isChannel = true;
                    }
                    // 优先级就是数组顺序
                    if (isChannel) {
                        break;
                    }
                }
            }

            // 媒体渠道错误 过滤
            if (Arrays.asList(mMediaChannelFilter).contains(mChannel)) {
                // A channel equal to any entry of mMediaChannelFilter is discarded, so the
                // fallbacks below can replace it.
                SOLogUtil.d(TAG, "过滤媒体渠道channel: " + mChannel);
                mChannel = null;
            }

            //多渠道
            if (TextUtils.isEmpty(mChannel)) {
                // Fallback order for an empty channel: the channel info's own channel, then a
                // META-INF/channel_ marker (META-INF/channel_abc gives "abc"), then the manifest's
                // xp_sdk_channel, and finally "demo".
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
                    mChannel = channelInfo.getChannel();
                } else {
                    //签名路径下读取写入的channel
                    mChannel = getChannelFromApk(context, "channel_");
                    SOLogUtil.d(TAG, "签名路径下读取写入channel: " + mChannel);
                }
            }

            if (TextUtils.isEmpty(mChannel)) { //manifest下读取写入的channel
                mChannel = appInfo.metaData.getString("xp_sdk_channel");
                SOLogUtil.d(TAG, "--manifest--mChannel------------" + mChannel);
            }

            if (TextUtils.isEmpty(mChannel)) {
                // Falling through to "demo" turns isDebug on and shows a toast; this class never
                // sets isDebug back to false.
                mChannel = "demo";
                isDebug = true;
                SOToastUtil.showLong("此信息未配置[游戏渠道:mChannel]时提示，接入方请忽略!忽略!忽略!");
            }
            // A missing xp_appid only shows a toast; loading carries on with a null or empty id.
            mAppID = appInfo.metaData.getString("xp_appid");
            if (TextUtils.isEmpty(mAppID)) {
                SOToastUtil.showLong("此信息未配置[游戏ID:xp_appid]时提示");
            }
            mWxAppID = appInfo.metaData.getString("xp_wx_appid");
            // This value comes from SPUtil, not from the manifest.
            mIsShowPolicy = SPUtil.isGetPolicyConfig(context);
            SOLogUtil.d(TAG, "showPolicy=" + mIsShowPolicy);

            // 自定义bugly
            mIsUseBugly = appInfo.metaData.getBoolean("xp_use_bugly");
            mBuglyAppID = appInfo.metaData.getString("xp_bugly_appid");
            SOLogUtil.d(TAG, "bugly=" + mIsUseBugly + ";appid=" + mBuglyAppID);

            // TTsdk接入media
            mTTADID = appInfo.metaData.get("xp_ttad_appid").toString();
            SOLogUtil.d(TAG, "ttad=" + mTTADID);

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "配置清单读取 failed" + e.getMessage());
        }
    }

    /**
     * 获取apk路径
     *
     * @param context
     * @return
     */
    private static String getApkPath(Context context) {
        // Returns the installed APK's sourceDir, or null when no ApplicationInfo is available or
        // reading it throws.
        String ret = null;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (null == ai) {
                return null;
            }

            ret = ai.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取广点通
     *
     * @param path
     * @return
     */
    private static String getGDTChannel(String path) {
        return getChannel(new File(path));
    }

    /**
     * 获取渠道
     *
     * @param source
     * @return
     */
    public static String getChannel(File source) {
        // Falls back to the V1 lookup only when V2 returns null; the result is null if both return
        // null.
        String channel = ChannelReader.getChannelByV2(source);
        if (null == channel) {
            channel = ChannelReader.getChannelByV1(source);
        }

        return channel;
    }

    /**
     * 读取 META-INF 下以指定前缀开头的暗渠道写入字段
     *
     * @param context
     * @param filed   channel_ 是渠道
     *                sdk_type_ 是sdk类型
     *                use_splash_ 是sdk闪屏
     * @return
     */
    @SuppressLint("NewApi")
    public static String getChannelFromApk(Context context, String filed) {
        // Scans the installed APK's entries for the first name starting with META-INF/ plus the
        // prefix and returns the rest of that name. With the prefix "use_splash_" and an entry
        // META-INF/use_splash_true, the result is "true". When nothing matches or the zip cannot
        // be opened, the result is an empty string.
        ZipFile zipfile = null;
        String channelLog = "";
        String channel = "";
        filed = "META-INF/" + filed;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(filed)) {
                    channelLog = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip handle is closed in finally, whether a match was found or reading failed.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        channel = channelLog.replace(filed, "");
        return channel;
    }


    /**
     * 读取 META-INF 下的媒体渠道暗渠道写入字段
     * use_gdt-广点通
     * use_kuaishou-快手
     * use_baidu-百度
     * use_uc-UC
     * use_jrtt-头条
     * 目的用于多渠道支持可以直接读取不到配置的情况
     *
     * @param context
     * @param filed
     * @return
     */
    @SuppressLint("NewApi")
    public static String getMediaChannelFromApk(Context context, String filed) {
        // Unlike getChannelFromApk, this needs an exact name match: META-INF/use_gdt counts but
        // META-INF/use_gdt_x does not. Stripping META-INF/ from a match returns exactly the key
        // passed in, and an absent entry gives "".
        ZipFile zipfile = null;
        String channelLog = "";
        String channel = "";
        filed = "META-INF/" + filed;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.equals(filed)) {
                    channelLog = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        SOLogUtil.d(TAG, "获取媒体渠道字段截取前: " + channelLog);
        channel = channelLog.replace("META-INF/", "");
        SOLogUtil.d(TAG, "获取媒体渠道字段截取后: " + channel);
        return channel;
    }

    /**
     * 公共参数
     *
     * @param context
     * @return
     */
    public static HashMap<String, String> getCommonParams(Context context) {

        try {
            //用线程池获取IP
            if (mIp == null) {
                XiPuThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mIp = SODeviceUtils.getInstance().getIp3();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "getCommonParams IPThread error: " + e.getMessage());
        }

        try {
            //设备信息
            if (mDeviceEntity == null) {
                // Device info is gathered once and reused. If anything in this block throws, the
                // catch skips the remaining device keys for this call, while keys put by earlier
                // calls stay in the shared map.
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(context);
            }
            mCommonParams.put("manufacturer", mDeviceEntity.getManufacturer());
            mCommonParams.put("model", mDeviceEntity.getModel());
            mCommonParams.put("serial", mDeviceEntity.getSerial());
            mCommonParams.put("mac_address", mDeviceEntity.getMacAddress());
            mCommonParams.put("imei", mDeviceEntity.getImei1());
            mCommonParams.put("imei2", mDeviceEntity.getImei2());
            mCommonParams.put("meid1", mDeviceEntity.getMeid1());
            mCommonParams.put("meid2", mDeviceEntity.getMeid2());
            mCommonParams.put("network", mDeviceEntity.getNetwork());

            // getOsVersionInfo is called once per array slot; both values come from the cached
            // device entity.
            mCommonParams.put("os_version_name", getOsVersionInfo()[0]);
            mCommonParams.put("os_version", getOsVersionInfo()[1]);
            mCommonParams.put("screen", mDeviceEntity.getScreen());
            mCommonParams.put("android_id", mDeviceEntity.getAndroidID());
            mCommonParams.put("phone", mDeviceEntity.getPhone());
            mCommonParams.put("app_version_code", "" + mDeviceEntity.getVersionCode());
            mCommonParams.put("app_version_name", mDeviceEntity.getVersionName());
            mCommonParams.put("package_name", mDeviceEntity.getPackageName());
            mCommonParams.put("location", mDeviceEntity.getLocation());
            mCommonParams.put("platform", getPlatform());

            // is_suit is "1" when the emulator check reports true and "0" otherwise.
            mCommonParams.put("is_suit", SOEmulatorUtil.isEmulator(context) ? "1" : "0");
            // getKid may write to the preference and to a file on the first call that has to
            // generate or adopt an id.
            mCommonParams.put("kid", getKid(context));
        } catch (Exception e) {
            SOLogUtil.e(TAG, "getCommonParams() Exception: " + e.getMessage());
        }
        //设备ID
        if (!TextUtils.isEmpty(SPUtil.getDeviceId())) {
            mCommonParams.put("device_id", SPUtil.getDeviceId());
        }

        //渠道信息
        mCommonParams.put("market", SOPackageUtil.getInstance().MarketP(context));
        //SDK信息
        mCommonParams.put("sdk_version", "v1");
        // The same "140" string is given to Bugly as the app version in initThirdSDK.
        mCommonParams.put("sdk_code", "140");
        // getSdkUI may first adopt a remote UI value; the number is then turned into a style name.
        mCommonParams.put("sdk_ui", getCurrentSdkUI(getSdkUI())); // xipu,chuanqi,qinggong,mori
        //IP
        mCommonParams.put("ip", getIP());
        mCommonParams.put("oaid", getOaid());

        //渠道
        mCommonParams.put("channel", ParamUtil.getChannel());
        // A copy is returned, so callers can add request-specific keys without touching the shared
        // map.
        return new HashMap<>(mCommonParams);
    }

    /**
     * 获取IP信息
     *
     * @return
     */
    public static String getIP() {
        return TextUtils.isEmpty(mIp) ? "0.0.0.0" : mIp;
    }


    /**
     * 获取Android OS 版本信息
     *
     * @return
     */
    public static String[] getOsVersionInfo() {
        // Returns two empty strings until getCommonParams has cached device info. Index 0 is the
        // version name and index 1 the version code.
        if (mDeviceEntity == null) return new String[]{"", ""};
        String versionName = mDeviceEntity.getOSVersionName();
        String versionCode = mDeviceEntity.getOSVersionCode();
        return new String[]{TextUtils.isEmpty(versionName) ? "" : versionName,
                TextUtils.isEmpty(versionCode) ? "" : versionCode};
    }

    /**
     * 获取KID 设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getKid(Context context) {
        String kid = "";
        // Sources are tried in order: the sysgem/android_id file, the xp_kid preference, a usable
        // OAID, then the kid generated by the device entity. The first non-empty value wins. The
        // last two are written back to both the preference and the file, so later calls find them
        // earlier in the chain.
        String filePath = SOFileUtil.obtainFilePath(context, "sysgem", "android_id");
        if (SOFileUtil.isFileExist(filePath)) {
            try {
                // The file is read twice, once to test for content and once to keep it.
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath)))
                    kid = SOFileUtil.readFileSdcardFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            SOLogUtil.d(TAG, "sd kid: " + kid);
        }

        //SP 方案
        if (TextUtils.isEmpty(kid)) {
            kid = (String) SPUtil.getInstance().get("xp_kid", "");
            SOLogUtil.d(TAG, "sp kid: " + kid);
        }

        //使用oaid
        if (TextUtils.isEmpty(kid)) {
            String oaid = getOaid();
            // An OAID made only of '0' and '-' characters becomes empty after replaceAll and is
            // skipped, as is an empty OAID.
            if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(oaid.replaceAll("0|-", ""))) {
                kid = oaid;
                SPUtil.getInstance().put("xp_kid", oaid);
                try {
                    SOFileUtil.writeFileSdcardFile(filePath, oaid, false);
                } catch (IOException e) {
                    SOLogUtil.e(TAG, "使用oaid 写入错误");
                }
                SOLogUtil.d(TAG, "oaid 保存: " + kid);
            }
        }

        //未拿到oaid 开始算法
        if (TextUtils.isEmpty(kid)) {
            // Reads mDeviceEntity; getCommonParams assigns it just before calling this.
            kid = mDeviceEntity.getKid();
            SPUtil.getInstance().put("xp_kid", kid);
            try {
                SOFileUtil.writeFileSdcardFile(filePath, kid, false);
            } catch (IOException e) {
                SOLogUtil.e(TAG, "使用kid算法 写入错误");
            }
            SOLogUtil.d(TAG, "kid算法 保存: " + kid);
        }

        //kid 截取
        if (!TextUtils.isEmpty(kid)) {
            // Values longer than 50 characters are cut to their first 50; a 64-character id keeps
            // characters 0 to 49. The stored copies are not trimmed, so the cut repeats on every
            // call.
            if (kid.length() > 50) {
                kid = kid.substring(0, 50);
            }
        }
        SOLogUtil.d(TAG, "截取后kid: " + kid);
        return kid;
    }

    /**
     * 返回唯一kid
     *
     * @param act Activity
     */
    public static String getUniqueKid(Activity act) {
        // Reads the sysgem/android_id file first, then android/data/com.valtavo.msdk/monkey. Only
        // when both are absent or empty is the device entity's kid used, and it is written to the
        // second path. Unlike getKid, this never consults the preference or the OAID and never
        // truncates.
        String kid = "";
        String filePath = SOFileUtil.obtainFilePath(act, "sysgem", "android_id");
        String newPath = SOFileUtil.obtainFilePath(act, "android/data/com.valtavo.msdk", "monkey");

        try {
            if (SOFileUtil.isFileExist(filePath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath))) {
                kid = SOFileUtil.readFileSdcardFile(filePath);
            } else if (SOFileUtil.isFileExist(newPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(newPath))) {
                kid = SOFileUtil.readFileSdcardFile(newPath);
            }
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(newPath, kid, false);
            }
        } catch (IOException e) {
            // An IOException during a read or the write leaves kid as whatever was read so far,
            // possibly "".
            SOLogUtil.e(TAG, "kid读写错误");
        }
        return kid;
    }

    /**
     * 保存用户数据到本地
     *
     * @param activity
     */
    public static void saveUserEntityList(Activity activity) {
        // mUserModel must be set before this call. The first entry with the same openid is removed
        // and the current user is appended, so the latest login sits last: [A, B, C] with B
        // logging in becomes [A, C, B].
        for (int i = 0; i < mUserModelList.size(); i++) {
            UserModel userModel = mUserModelList.get(i);
            if (userModel.getOpenid().equals(mUserModel.getOpenid())) {
                mUserModelList.remove(i);
                break;
            }
        }

        SOLogUtil.d(TAG, "saveUserEntityList: " + mUserModel.toString());
        mUserModelList.add(mUserModel);
        persistUserList(activity);
    }

    public static void persistUserList(Activity activity) {
        SOLogUtil.d(TAG, "persistUserList()");
        for (UserModel userModel : mUserModelList) {
            SOLogUtil.d(TAG, "persistUserList(): " + userModel.toString());
        }
        // The xp_account preference receives plain JSON of the list.
        SPUtil.getInstance().put("xp_account", JSON.toJSONString(mUserModelList));

        try {
            // The file under sysgem, named after the package, receives the same JSON encrypted and
            // prefixed with log_msg:[v1]. A failed file write is only printed; the preference copy
            // already written stays.
            String path = SOFileUtil.obtainFilePath(activity, "sysgem", activity.getPackageName() + ".info");
            // 文件格式: log_msg:[版本]加密后的用户列表
            SOFileUtil.writeFileSdcardFile(path, "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读取用户列表
     *
     * @param activity
     */
    public static void loadUserList(Activity activity) {
        SOLogUtil.d(TAG, "loadUserList()");
        // Returns early, without merging or persisting anything, when the activity is missing.
        if (!SOCommonUtil.hasContext(activity)) {
            SOLogUtil.d(TAG, "loadUserList() activity is null");
            return;
        }
        try {
            String path = SOFileUtil.obtainFilePath(activity, "sysgem", activity.getPackageName() + ".info");
            if (SOFileUtil.isFileExist(path)) {
                String content = SOFileUtil.readFileSdcardFile(path);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Header parsing: for "log_msg:[v1]XYZ", start is 9 and end is 11, giving version
                // "v1" and ciphertext from index 12 ("XYZ"). With no ']', the version is empty and
                // everything after the 8-character log_msg: prefix is decrypted.
                int start = content.indexOf("[") + 1;
                int end = content.indexOf("]");
                String encryptVersion = "";
                if (end != -1) {
                    encryptVersion = content.substring(start, end);
                }
                // Any other version deletes the file and leaves the in-memory list as it was
                // before this call.
                if ("v1".equals(encryptVersion) || "".equals(encryptVersion)) {
                    String jsonArrayString = "";
                    if ("".equals(encryptVersion)) {
                        jsonArrayString = SOFileUtil.decrypt(content.substring("log_msg:".length()));
                    } else {
                        jsonArrayString = SOFileUtil.decrypt(content.substring(end + 1));
                    }
                    // The parsed list replaces mUserModelList, so lists obtained earlier from
                    // getUserModelList no longer follow it. A null parse result becomes an empty
                    // list.
                    mUserModelList = JSON.parseArray(jsonArrayString, UserModel.class);
                    if (mUserModelList == null) {
                        mUserModelList = new ArrayList<>();
                    }
                } else {
                    SOFileUtil.deleteFile(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preference entries are merged after the file, even when the file was absent or failed to
        // load. The merged list is then written back to both stores.
        getSpUserEntityList();

        SOLogUtil.d(TAG, "loadUserList() UserModelList size: " + mUserModelList.size());
        persistUserList(activity);
    }

    public static void getSpUserEntityList() {
        try {
            // Preference users whose openid already appears in the current list are dropped, and
            // the rest are appended after it, so the file's copy of a duplicated user wins. A
            // parse error is logged and leaves the list unchanged, because the append is the last
            // step.
            String needLoginUsers = (String) SPUtil.getInstance().get("xp_account", "");
            if (!TextUtils.isEmpty(needLoginUsers)) {
                List<UserModel> spUsers = new ArrayList<UserModel>();
                spUsers.addAll(JSON.parseObject(needLoginUsers, new TypeReference<List<UserModel>>() {
                }));
                for (Iterator<UserModel> it = spUsers.iterator(); it.hasNext(); ) {
                    UserModel sp_item = it.next();
                    for (UserModel fi_item : mUserModelList) {
                        if (sp_item.getOpenid().equals(fi_item.getOpenid())) {
                            SOLogUtil.d(TAG, "remove userModel " + sp_item.toString());
                            it.remove();
                        }
                    }
                }
                if (spUsers.size() > 0) {
                    mUserModelList.addAll(spUsers);
                }

            }
        } catch (Exception e) {
            SOLogUtil.d(TAG, "getSpUserEntityList() Exception: " + e.getMessage());
        }
    }

    /**
     * 获取 政策策略配置
     *
     * @param context
     */
    public static void obtainPolicyConfig(Activity context, Handler handler) {
        // With a policy already cached, the handler gets message 4011 at once instead of a network
        // fetch; a null handler then gets nothing.
        if (policyModel == null) {
            NetworkUtil.getInstance().obtainPolicy(context, handler);
        } else if (handler != null) {
            handler.sendEmptyMessage(4011);
        }
    }

    /**
     * 获取游戏包信息
     *
     * @param context
     */
    public static void obtainConfig(Activity context, Handler handler) {
        // Unlike obtainPolicyConfig, nothing is sent to the handler when the config is already
        // cached.
        if (mConfigModel == null) {
            NetworkUtil.getInstance().obtainConfig(context, handler);
        }
    }

    /**
     * 获取AccessToken
     *
     * @return
     */
    public static String getAccessToken() {
        // Returns an empty string when no user model is set.
        return mUserModel != null ? mUserModel.getAccessToken() : "";
    }

    /**
     * 获取SDK UI 样式
     *
     * @param sdkUI
     * @return
     */
    private static String getCurrentSdkUI(int sdkUI) {
        // 1 and any unlisted value map to "xipu"; for example, 4 gives "qinggong".
        switch (sdkUI) {
            case 2:
                return "chuanqi";
            case 3:
                return "mori";
            case 4:
                return "qinggong";
            default:
                return "xipu";
        }
    }

    public static String getPlatform() {
        // Constant value sent as the platform parameter by getCommonParams.
        return "android";
    }
}
