package com.valtavo.msdk.manager.thread.report.m;

import java.util.concurrent.ExecutorService;

/**
 * pay report m interface
 *
 */
public interface PayReportM {


    /**
     * set pay report status
     */
    void onPayReportStatus(boolean status);


    /**
     pay report heart beat
     */
    void onRunPayReportHeartBeat(ExecutorService mThreadPool);

}
