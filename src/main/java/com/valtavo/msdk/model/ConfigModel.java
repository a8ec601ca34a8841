/*
 * Holds configuration values as a flat bean of URLs, display switches, intervals, broadcast and
 * notice lists, and nested per-feature models, with a getter and setter for each field. Most
 * String getters pass their field through BaseModel.retString, so callers get "" instead of null.
 * policy_url, policy and fg_transmit_url are returned raw and may be null. open_query_pay_report
 * is read by PayReportMImpl, which treats 0 as off.
 */
package com.valtavo.msdk.model;

import com.valtavo.common.taptap.model.TAPTAPModel;

import java.io.Serializable;
import java.util.List;

/**
 * ConfigModel
 *
 */
public class ConfigModel extends BaseModel implements Serializable {


    /**
     * agreement url
     */
    private String agreement_url;

    /**
     * agreement
     */
    private String agreement;

    /**
     * privacy policy url
     */
    private String policy_url;

    /**
     * privacy policy
     */
    private String policy;

    /**
     * third pay url
     */
    private String third_pay_url;

    /**
     * pay url
     */
    private String pay_url;

    /**
     * help url
     */
    private String help_url;

    /**
     * password url
     */
    private String password_url;

    /**
     * suggest url
     */
    private String suggest_url;

    /**
     * identity url
     */
    private String identity_url;

    /**
     * force identity url
     */
    private String force_identity_url;

    /**
     * community url
     */
    private String community_url;

    /**
     * show help
     */
    private boolean show_help;

    /**
     * show suggest
     */
    private boolean show_suggest;

    /**
     * use random name
     */
    private boolean use_randname;

    /**
     * random name prefix
     */
    private String randname_prefix;

    /**
     * bc config list
     */
    private List<BroadcastModel> broadcast;

    /**
     * notice config list
     */
    private List<NoticeModel> notice;

    /**
     * anonymousLogin
     */
    private String anonymous_login;

    /**
     * official channel
     */
    private String official_channel;

    /**
     * show logo
     */
    private boolean show_logo;

    /**
     * status interval
     */
    private int status_interval;

    /**
     * heart beat url
     */
    private String heartbeat_url;

    /**
     * game recommend url
     */
    private String recommend_url;

    /**
     * game recommend interval
     */
    private int recommend_interval;

    /**
     * is enterprise
     */
    private boolean is_enterprise;

    /**
     * ysdk report
     */
    private boolean ysdk_report;

    /**
     * hio report
     */
    private boolean hio_report;

    /**
     * service address
     */
    private String service_url;

    /**
     * switch ysdk
     */
    private boolean switch_ysdk;

    /**
     * switch third
     */
    private boolean switch_third;

    /**
     * open red packet
     */
    private boolean open_red_packet;

    /**
     * is only phone login
     */
    private boolean only_phone_login;

    /**
     * red packet url
     */
    private String red_url;

    /**
     * DynamicBallModel
     */
    private DynamicBallModel ball_config;

    /**
     * QuitModel
     */
    private QuitModel quit_config;

    /**
     * GameConfigModel
     */
    private GameConfigModel game_outer_config;

    /**
     * ttad sdk
     */
    private TTAdBaseModel ttad;

    /**
     * TAP TAP
     */
    private TAPTAPModel taptapModel;

    /**
     * fg transmit url
     */
    private String fg_transmit_url;

    /**
     * fg transmit interval
     */
    private int fg_transmit_interval;

    /**
     * open query pay report
     */
    private int open_query_pay_report;

    /**
     * A blank agreement link and one never sent look the same to callers, since both read as "". A
     * whitespace-only value comes back as is.
     */
    public String getAgreement_url() {
        return retString(agreement_url);
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getAgreement() {
        return retString(agreement);
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    /**
     * Returns the stored reference directly, unlike getAgreement_url, so setPolicy_url(null)
     * followed by this getter yields null and callers must test for it.
     */
    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    /**
     * This is the same raw return as getPolicy_url: an empty string stays empty and null stays
     * null.
     */
    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * setThird_pay_url(null) followed by this getter gives "", so an emptiness check alone is
     * enough without a separate null test.
     */
    public String getThird_pay_url() {
        return retString(third_pay_url);
    }

    public void setThird_pay_url(String third_pay_url) {
        this.third_pay_url = third_pay_url;
    }

    public String getPay_url() {
        return retString(pay_url);
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getHelp_url() {
        return retString(help_url);
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getPassword_url() {
        return retString(password_url);
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public String getSuggest_url() {
        return retString(suggest_url);
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public String getIdentity_url() {
        return retString(identity_url);
    }

    public void setIdentity_url(String identity_url) {
        this.identity_url = identity_url;
    }

    public String getForce_identity_url() {
        return retString(force_identity_url);
    }

    public void setForce_identity_url(String force_identity_url) {
        this.force_identity_url = force_identity_url;
    }

    public String getCommunity_url() {
        return retString(community_url);
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    /**
     * Booleans that were never set read as false, Java's field default, so a config without
     * show_help reports false here.
     */
    public boolean isShow_help() {
        return show_help;
    }

    public void setShow_help(boolean show_help) {
        this.show_help = show_help;
    }

    public boolean isShow_suggest() {
        return show_suggest;
    }

    public void setShow_suggest(boolean show_suggest) {
        this.show_suggest = show_suggest;
    }

    public boolean isUse_randname() {
        return use_randname;
    }

    public void setUse_randname(boolean use_randname) {
        this.use_randname = use_randname;
    }

    /**
     * Because unset reads as "", concatenating the prefix with a name never produces the text
     * "null". A raw null field would give "nullname".
     */
    public String getRandname_prefix() {
        return retString(randname_prefix);
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    /**
     * Returns the stored list itself, and the setter keeps the caller's list as given. Changes
     * through either reference therefore alter this config, and null comes back if no list was
     * set.
     */
    public List<BroadcastModel> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(List<BroadcastModel> broadcast) {
        this.broadcast = broadcast;
    }

    /**
     * This follows the same rules as getBroadcast: no copy is made, and the result is null when
     * absent.
     */
    public List<NoticeModel> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeModel> notice) {
        this.notice = notice;
    }

    public String getAnonymous_login() {
        return retString(anonymous_login);
    }

    public void setAnonymous_login(String anonymous_login) {
        this.anonymous_login = anonymous_login;
    }

    public String getOfficial_channel() {
        return retString(official_channel);
    }

    public void setOfficial_channel(String official_channel) {
        this.official_channel = official_channel;
    }

    public boolean isShow_logo() {
        return show_logo;
    }

    public void setShow_logo(boolean show_logo) {
        this.show_logo = show_logo;
    }

    /**
     * Int fields such as status_interval read 0 when never set, and nothing here imposes a range
     * or unit on them.
     */
    public int getStatus_interval() {
        return status_interval;
    }

    public void setStatus_interval(int status_interval) {
        this.status_interval = status_interval;
    }

    public String getHeartbeat_url() {
        return retString(heartbeat_url);
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    public void setRecommend_interval(int recommend_interval) {
        this.recommend_interval = recommend_interval;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

    /**
     * An unset recommend_interval reads 0. Any pacing that relies on it must handle that value
     * itself.
     */
    public int getRecommend_interval() {
        return recommend_interval;
    }

    /**
     * Unlike the raw int above, the recommend URL falls back to "" when unset.
     */
    public String getRecommend_url() {
        return retString(recommend_url);
    }

    public boolean isIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(boolean is_enterprise) {
        this.is_enterprise = is_enterprise;
    }

    public boolean isYsdk_report() {
        return ysdk_report;
    }

    public void setYsdk_report(boolean ysdk_report) {
        this.ysdk_report = ysdk_report;
    }

    public boolean isHio_report() {
        return hio_report;
    }

    public void setHio_report(boolean hio_report) {
        this.hio_report = hio_report;
    }

    public String getService_url() {
        return retString(service_url);
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public boolean isSwitch_ysdk() {
        return switch_ysdk;
    }

    public void setSwitch_ysdk(boolean switch_ysdk) {
        this.switch_ysdk = switch_ysdk;
    }

    public boolean isSwitch_third() {
        return switch_third;
    }

    public void setSwitch_third(boolean switch_third) {
        this.switch_third = switch_third;
    }

    public boolean isOpen_red_packet() {
        return open_red_packet;
    }

    public void setOpen_red_packet(boolean open_red_packet) {
        this.open_red_packet = open_red_packet;
    }

    public boolean isOnly_phone_login() {
        return only_phone_login;
    }

    public void setOnly_phone_login(boolean only_phone_login) {
        this.only_phone_login = only_phone_login;
    }

    public String getRed_url() {
        return retString(red_url);
    }

    public void setRed_url(String red_url) {
        this.red_url = red_url;
    }

    /**
     * Nested models are returned as stored references and are null when absent. They get no
     * fallback like the String getters.
     */
    public DynamicBallModel getBall_config() {
        return ball_config;
    }

    public void setBall_config(DynamicBallModel ball_config) {
        this.ball_config = ball_config;
    }

    public QuitModel getQuit_config() {
        return quit_config;
    }

    public void setQuit_config(QuitModel quit_config) {
        this.quit_config = quit_config;
    }

    public GameConfigModel getGame_outer_config() {
        return game_outer_config;
    }

    public void setGame_outer_config(GameConfigModel game_outer_config) {
        this.game_outer_config = game_outer_config;
    }

    public TTAdBaseModel getTtad() {
        return ttad;
    }

    public void setTtad(TTAdBaseModel ttad) {
        this.ttad = ttad;
    }

    public TAPTAPModel getTaptapModel() {
        return taptapModel;
    }

    public void setTaptapModel(TAPTAPModel taptapModel) {
        this.taptapModel = taptapModel;
    }

    /**
     * An unset value reads 0, which PayReportMImpl treats as off, so the pay query loop starts
     * only when a non-zero value has been set.
     */
    public int getOpen_query_pay_report() {
        return open_query_pay_report;
    }

    public void setOpen_query_pay_report(int open_query_pay_report) {
        this.open_query_pay_report = open_query_pay_report;
    }

    /**
     * An unset value returns null here, whereas getHeartbeat_url in the same state returns "".
     */
    public String getFg_transmit_url() {
        return fg_transmit_url;
    }

    public void setFg_transmit_url(String fg_transmit_url) {
        this.fg_transmit_url = fg_transmit_url;
    }

    public int getFg_transmit_interval() {
        return fg_transmit_interval;
    }

    public void setFg_transmit_interval(int fg_transmit_interval) {
        this.fg_transmit_interval = fg_transmit_interval;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so unset strings print as null. Lists
        // and nested models are appended using their own toString, or as null.
        return "ConfigModel{" +
                "agreement_url='" + agreement_url + '\'' +
                ", agreement='" + agreement + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", policy='" + policy + '\'' +
                ", third_pay_url='" + third_pay_url + '\'' +
                ", pay_url='" + pay_url + '\'' +
                ", help_url='" + help_url + '\'' +
                ", password_url='" + password_url + '\'' +
                ", suggest_url='" + suggest_url + '\'' +
                ", identity_url='" + identity_url + '\'' +
                ", force_identity_url='" + force_identity_url + '\'' +
                ", community_url='" + community_url + '\'' +
                ", show_help=" + show_help +
                ", show_suggest=" + show_suggest +
                ", use_randname=" + use_randname +
                ", randname_prefix='" + randname_prefix + '\'' +
                ", broadcast=" + broadcast +
                ", notice=" + notice +
                ", anonymous_login='" + anonymous_login + '\'' +
                ", official_channel='" + official_channel + '\'' +
                ", show_logo=" + show_logo +
                ", status_interval=" + status_interval +
                ", heartbeat_url='" + heartbeat_url + '\'' +
                ", recommend_url='" + recommend_url + '\'' +
                ", recommend_interval=" + recommend_interval +
                ", is_enterprise=" + is_enterprise +
                ", ysdk_report=" + ysdk_report +
                ", hio_report=" + hio_report +
                ", service_url='" + service_url + '\'' +
                ", switch_ysdk=" + switch_ysdk +
                ", switch_third=" + switch_third +
                ", open_red_packet=" + open_red_packet +
                ", only_phone_login=" + only_phone_login +
                ", red_url='" + red_url + '\'' +
                ", ball_config=" + ball_config +
                ", quit_config=" + quit_config +
                ", game_outer_config=" + game_outer_config +
                ", ttad=" + ttad +
                ", taptapModel=" + taptapModel +
                ", fg_transmit_url='" + fg_transmit_url + '\'' +
                ", fg_transmit_interval=" + fg_transmit_interval +
                ", open_query_pay_report=" + open_query_pay_report +
                '}';
    }
}
