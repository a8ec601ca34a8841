/*
 * Holds the SDK's fixed strings and codes: product and platform identifiers, shared-preference key
 * names, local file and folder names, report and API endpoint URLs, action names for the agreement
 * scheme, UI type codes and a user callback enum. Every member is static, so values are read
 * without an instance. Each endpoint URL is built by string concatenation during class
 * initialization, joining a root address with a relative path.
 */
package com.valtavo.msdk.config;

public class XiPuConfigInfo {
    public static final String SDK_CODE = "140"; // 产品码
    public static final String PLATFORM = "android"; // 平台
    public static final String SDK_DEVICE_ID = "monkey";
    // SDK_ENCRYPT_VERSION 加密版本有变化时，需要手动修改
    public static final String SDK_ENCRYPT_VERSION = "v1";
    /**
     * Shared-preference keys: each value is the stored entry's name, so two keys with the same
     * string would read and write one entry. Keep new values distinct, as the existing names are.
     */
    public static final String SP_NOTREMIND_BINDPHONE = "xp_notremind_bindphone";
    public static final String SP_SAVE_MDMD_ACCOUNT = "xp_save_mdmd_account";
    public static final String SP_MD_CONFIG = "xp_md_config";
    // 是否已经激活
    public static final String SP_ISACTIVATE = "xp_activate";
    // 保存账号
    public static final String SP_ACCOUNT = "xp_account";
    // 保存渠道信息
    public static final String SP_CHANNEL = "xp_channel";
    // 保存 DeviceId 信息
    public static final String SP_DERVICE_ID = "xp_device_id";
    public static final String SP_KID = "xp_kid";
    public static final String SP_LOGIN_MARK = "xp_login_mark";
    // shared preference 里面记录是否为第一次打开
    public static final String SP_ISFIRST = "xp_isfirst";
    // shared preference 里面记录是否处于审核状态
    public static final String SP_JUMP_PERMISSIONS = "xp_jump_permissions";
    // shared preference 里面记录上次打开所显示的 title 和对应打开的 url
    public static final String SP_POLICY_TITLE = "xp_policy_title";
    public static final String SP_POLICY_URL = "xp_policy_url";
    // shared preference 里面记录是否要显示隐私政策
    public static final String SP_IS_SHOW_POLICY = "xp_is_show_policy";
    // shared preference 记录是否获取隐私政策配置了
    public static final String SP_IS_GET_POLICY_CONFIG = "xp_is_get_policy_config";
    public static final String SP_LAST_PHONE = "xp_last_phone";
    public static final String SP_TUIAID = "xp_tuiaid";
    public static final String SP_SAVE_MENU_LOCATION = "xp_save_menu_location";
    public static final String SP_SHOW_IDENTITY = "xp_show_identity";
    public static final String SP_SAVE_ORDER = "xp_save_order";
    public static final String SP_LAST_LOGIN_OPENID = "xp_last_login_openid";
    // shared preference 里面记录环境变量
    public static final String SP_ENVIRONMENT = "api_environment";
    /**
     * Holds the same text as SDK_ENCRYPT_VERSION but is a separate constant, so changing one
     * leaves the other as it is.
     */
    public static final String SDK_VERSION = "v1";
    public static final String SDK_FOLDER_LOCATION = "sysgem";
    public static final String SDK_FILENAME = ".info";
    // 聚合渠道 ID 信息
    public static final String SDK_ID_FILENAME = "android_id";
    // 今日头条聚合：是否屏蔽激活及注册
    public static final String SDK_ID_JRTT_REPORT = "report_jrtt";
    // 日志文件
    public static final String SDK_LOG_FILENAME = "log.info";
    /**
     * A relative path with no leading slash that ends in the SDK's own package name.
     */
    public static final String SDK_NEW_PATH = "android/data/com.valtavo.msdk";
    // SP name
    public static final String SDK_SP_NAME = "kwd_info";
    // 上报根目录地址
    public static final String SERVER_REPORT_URL = "https://rd.game-sdk.example/";
    // 服务根目录地址
    public static String SERVER_URL = "https://api.game-sdk.example/v1/";
    /**
     * SERVER_REPORT_URL is final and initialized with a literal, so these report URLs are
     * compile-time constants that the compiler inlines into the classes that use them. Changing
     * the root therefore means recompiling those classes too.
     */
    public static final String REPORT_GDT_REGISTER_URL = SERVER_REPORT_URL + "gdt/gdt_register_log.php";
    public static final String REPORT_JRTT_REGISTER_URL = SERVER_REPORT_URL + "jrtt/jrtt_register_log.php";
    // 注意：和今日头条上报字段对比，以 JRTT 为主
    public static final String REPORT_JRTT_PAY_URL = SERVER_REPORT_URL + "jrtt/jrtt_trade_log.php";
    public static final String REPORT_UC_PAY_URL = SERVER_REPORT_URL + "uc/uc_trade_log.php";
    /**
     * The scheme name for agreement links. The AGREEMENT_ values after it are bare action names
     * without the scheme.
     */
    public static final String AGREEMENT_SCHEME = "kwsdk";
    public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
    public static final String AGREEMENT_OPEN_FORUM = "open_forum";
    public static final String AGREEMENT_SHOW_BALL = "show_ball";
    public static final String AGREEMENT_CLOSE_BALL = "close_ball";
    /**
     * The four close_window_pay_ actions begin with this same text, so a prefix match on
     * close_window would also catch them. Exact comparison, or testing the longer names first,
     * keeps them apart.
     */
    public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
    public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
    public static final String AGREEMENT_JUMP_URL = "jump_url";
    public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
    public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
    // close_window_pay_cancel  关闭窗口 非用户点击 取消支付接口返回结果错误
    public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
    // close_window_pay_confirm 关闭窗口 用于点击确认按钮
    public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
    // 隐私政策
    public static final String PRIVACYPOLICY_URL = SERVER_URL + "privacy_policy/config";
    // 请求登录 用户注册
    public static final String LOGIN_URL = SERVER_URL + "user/login";
    /**
     * SERVER_URL is not final, so these URLs are not compile-time constants. Each is computed once
     * during class initialization from SERVER_URL's value at that moment, and a later assignment
     * to SERVER_URL does not update them.
     */
    public static final String TOKEN_LOGIN_URL = SERVER_URL + "user/login/token";
    public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
    public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
    public static final String LOGINPHONE_URL = SERVER_URL + "user/login/phone";
    public static final String CONTACTINFO_URL = SERVER_URL + "user/contact";
    // 验证码接口
    public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
    // 忘记密码接口
    public static final String FORGOTPASSWD_URL = SERVER_URL + "user/forgot_password";
    /**
     * This is a separate endpoint from FORGOTPASSWD_URL: its path ends in forgot_modifypwd instead
     * of forgot_password.
     */
    public static final String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
    // 修改密码接口
    public static final String MODIFYPASSWD_URL = SERVER_URL + "user/modify_password";
    // 绑定电话接口
    public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
    public static final String QUERY_BINDIDENTITY_INFO = SERVER_URL + "user/identity_status";
    public static final String BINDIDENTITY = SERVER_URL + "user/identity";
    public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
    public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";
    public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";
    public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
    // 修改 account
    public static final String CHANGEUSERNAME_URL = SERVER_URL + "user/modify_username";
    /**
     * Like the other endpoints, this relies on SERVER_URL ending with a slash: the root plus
     * device/activate gets exactly one separator, while a path starting with a slash would produce
     * two.
     */
    public static final String ACTIVATE_URL = SERVER_URL + "device/activate";

    public static final String AGREEMENT_URL = SERVER_URL + "agreement";
    // 余额接口
    public static final String GET_BALANCE_URL = SERVER_URL + "user/get_balance";
    public static final String TRADE_URL = SERVER_URL + "pay/trades";
    // H5 下单接口
    public static final String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
    public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";
    // 获取用户名
    public static final String GET_UESRNAME_URL = SERVER_URL + "user/get_username";
    // 获取 APP 配置信息
    public static final String APPCONFIG_URL = SERVER_URL + "app/config";
    public static final String UPGRADE_URL = SERVER_URL + "app/upgrade";
    // 用户中心地址
    public static final String USERCENTER = SERVER_URL + "usercenter/start_page";
    // 修改密码地址
    public static final String CHANGE_PASSWORD = SERVER_URL + "red/usercenter/modify_password";
    public static final String QUERY_JRTT_CONFIG = SERVER_URL + "device/check_activate";
    public static final String QUERY_PAY_REPORT = SERVER_URL + "h5pay/query_pay_report";
    public static final String JPUSH_RID = SERVER_URL + "jpush/rid";
    /**
     * Paths that start with api/ still sit under SERVER_URL's versioned root (the root plus
     * api/fgd/transmit), not at the host's top level.
     */
    public static final String REPORT_FGSW_URL = SERVER_URL + "api/fgd/transmit";
    public static final String MDMD_CONFIG = SERVER_URL + "api/muda";

    /**
     * UI is an inner, non-static class, but its static final ints are compile-time constants, so
     * they are read as XiPuConfigInfo.UI.SDK_UI_XP and so on without any instance. The four codes
     * are distinct, running from 1 to 4.
     */
    public class UI {
        public static final int SDK_UI_XP = 1;
        public static final int SDK_UI_CQ = 2;
        public static final int SDK_UI_MR = 3;
        public static final int SDK_UI_QG = 4;
    }

    /**
     * Nested enums are implicitly static. ordinal() follows declaration order, so reordering or
     * inserting values changes the ordinals of the values after them.
     */
    public enum USERCALLBACK_TYPE {
        USERCALLBACK_BIND_IDENTITY,
        USERCALLBACK_BIND_PHONE,
        USERCALLBACK_UPGRADEUSER,
        USERCALLBACK_ANNOUNCEMENT;
    }
}
