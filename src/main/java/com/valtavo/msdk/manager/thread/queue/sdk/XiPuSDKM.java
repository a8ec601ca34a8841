/*
 * Contract for the request queue: tag constants that say what a queued request is for and choose
 * its result callback, plus calls to switch the worker loop, enqueue a model and start the worker
 * on an executor.
 */
package com.valtavo.msdk.manager.thread.queue.sdk;

import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;

import java.util.concurrent.ExecutorService;

public interface XiPuSDKM {

    /**
     * The implementation compares these with the model's tag. The report_* values are passed to
     * onSDKReportThird.
     */
    String SDK_ACTIVATE = "activate";       //激活
    String SDK_UPGRADE_ROLE = "upgradeRole";   //升级角色
    String SDK_CREATE_ROLE = "createRole";    //创建角色
    String SDK_LOGIN_ROLE = "loginRole";     //登录角色
    String SDK_BIND_ID_STATUS = "bindIdStatus";       //查询用户绑定状态
    String SDK_HEARTBEAT = "heartbeat";      //SDK心跳
    String SDK_REPORT_JRTT = "report_jrtt";    //上报JRTT
    String SDK_REPORT_UC = "report_uc";        //上报uc
    String SDK_REPORT_KS = "report_ks";        //上报ks

    /**
     * Sets the flag the worker loop tests on each pass.
     */
    void onSDKRequestQueueStatue(boolean REQUEST_QUEUE);

    void onJoinSDKRequestQueue(RequestModel model);

    void onRunSDKRequestQueue(ExecutorService executorService, XiPuSDKP xiPuSDKP);
}
