/*
 * Keeps one process-wide set of lazily created executors and the workers that run on them:
 * heartbeat, SDK request queue, game button display and close checks, game recommendation, pay
 * report, FGSW game info, plus a once-per-second identity counter. Each run method builds its pool
 * and worker on first use, switches the worker's status on and hands it the pool. The matching
 * stop method switches the status off, shuts the pool down and nulls both, so a later run starts
 * fresh. The identity loop reads its stop flag from ParamUtil and keeps a per-user count in
 * SPUtil. onDestroy turns every worker off and then releases every pool.
 */
package com.valtavo.msdk.manager.thread;

import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.thread.fgsw.callback.FGSWM;
import com.valtavo.msdk.manager.thread.fgsw.m.l.FGSWMImpl;
import com.valtavo.msdk.manager.thread.game.m.GameCloseM;
import com.valtavo.msdk.manager.thread.game.m.GameM;
import com.valtavo.msdk.manager.thread.game.m.I.GameCloseMImpl;
import com.valtavo.msdk.manager.thread.game.m.I.GameMImpl;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.m.I.XiPuSDKHBMImpl;
import com.valtavo.msdk.manager.thread.heartbeat.m.XiPuSDKHBM;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.m.I.XiPuSDKMImpl;
import com.valtavo.msdk.manager.thread.queue.sdk.XiPuSDKM;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.recommend.GameRecommendM;
import com.valtavo.msdk.manager.thread.recommend.l.GameRecommendMImpl;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.manager.thread.report.m.PayReportM;
import com.valtavo.msdk.manager.thread.report.m.l.PayReportMImpl;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * XiPuSDK统一管理线程类
 */
public class XiPuThreadManager {

    private static final String TAG = XiPuThreadManager.class.getName();
    /**
     * Filled by getInstance. The executors below are static, so they are shared whichever instance
     * is used.
     */
    private static XiPuThreadManager mInstance = null;

    // 单线程池：用于身份验证计时
    private static ExecutorService mSingleThreadPoolIdentityJob;

    // 单线程池：用于跑马灯
    private static ExecutorService mSingleThreadPoolMarqueeJob;

    // 缓存线程池
    private static ExecutorService mCacheThreadPool;

    // 心跳线程
    private static XiPuSDKHBM mXiPuSDKHBM;
    private static ExecutorService mwFixedThreadPoolHeartbeat;

    // SDK请求队列，发起请求使用队列
    private static XiPuSDKM mXiPuSDKM;
    private static ExecutorService mSingleThreadPoolSDKRequest;

    // 显示游戏按钮
    private GameM mGameM;
    /**
     * A cached pool for the close-button checker, unlike the single-thread pools used by the other
     * workers. mGameM and the other worker fields without static belong to one instance, so their
     * null checks only track runs made through the same object, normally the one from getInstance.
     */
    private static ExecutorService mCacheThreadPoolCloseGameView;
    private static ExecutorService mSingleThreadPoolShowGameView;

    // 关闭游戏悬浮按钮
    private GameCloseM mGameCloseM;

    // 游戏推荐
    private GameRecommendM mGameRecommendM;
    private static ExecutorService mSingleThreadPoolShowGameDialog;

    // 充值成功上报线程
    private PayReportM mPayReportM;
    private static ExecutorService mSingThreadPollPayReport;

    // FGSW游戏信息线程
    private FGSWM mFGSWm;
    private static ExecutorService mSingleThreadPoolFGSW;

    /**
     * 构造方法
     */
    public XiPuThreadManager() {
    }


    /**
     * 双重检查确保单例
     */
    public static XiPuThreadManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check under the class
        // lock stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (XiPuThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuThreadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建一个单线程池(身份)
     *
     * @return ExecutorService
     */
    public ExecutorService getSinglePoolThreadForIdentityJob() {
        // Created on first call and reused until onDestroy nulls it, so identity loops run on one
        // thread, one after another.
        if (mSingleThreadPoolIdentityJob == null) {
            mSingleThreadPoolIdentityJob = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPoolIdentityJob;
    }

    /**
     * 创建一个单线程池(跑马灯)
     *
     * @return ExecutorService
     */
    public ExecutorService getSinglePoolThreadForMarqueeJob() {
        if (mSingleThreadPoolMarqueeJob == null) {
            mSingleThreadPoolMarqueeJob = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPoolMarqueeJob;
    }

    /**
     * 创建一个缓存线程池
     *
     * @return ExecutorService
     */
    public ExecutorService getCachePoolThread() {
        // Like the marquee pool, this shared pool has no stop method of its own; only onDestroy
        // shuts it down.
        if (mCacheThreadPool == null) {
            mCacheThreadPool = Executors.newCachedThreadPool();
        }
        return mCacheThreadPool;
    }

    /**
     * 开始周期任务验证身份
     */
    public void startIdentityTimedJob() {
        SOLogUtil.d(TAG, "startIdentityTimedJob()");
        // The flag is set even when no user is logged in. It is the only stop signal the loop
        // reads, and it is cleared by checkIdentityTime at the limit, by the catch below or by
        // onDestroy.
        ParamUtil.setIsRunIdentityJob(true);
        // Without a user model no job is queued, since checkIdentityTime reads the openid from it.
        if (ParamUtil.getUserModel() != null) {
            Runnable identityJobRunnable = new Runnable() {
                @Override
                public void run() {
                    while (ParamUtil.isIsRunIdentityJob()) {
                        try {
                            checkIdentityTime();
                            // One tick per second, so the counter in checkIdentityTime grows by
                            // about one for each second the loop runs.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure clears the flag so the loop ends instead of spinning.
                            // This includes the InterruptedException raised when shutdownNow
                            // interrupts the sleep.
                            ParamUtil.setIsRunIdentityJob(false);
                        }
                    }
                }
            };
            // On this single-thread pool, a second start queues another loop that only begins
            // after the current one exits.
            getInstance().getSinglePoolThreadForIdentityJob().execute(identityJobRunnable);
        }
    }

    /**
     * 防沉迷检查（周期性检测是否要跳转到防沉迷）
     */
    private void checkIdentityTime() {
        // The key includes the openid, so each user has a separate running total.
        String sp_show_identity_key = "xp_show_identity_" + ParamUtil.getUserModel().getOpenid();
        // A missing value reads as 0 and is cast to int, matching the int stored below.
        int show_identity_time = (int) SPUtil.getInstance().get(sp_show_identity_key, 0);

        // Worked case: a stored 3599 becomes 3600 on one tick. On the next tick 3600 >= 3600 opens
        // the forced identity URL and clears the flag, ending the loop after about an hour of
        // ticks. The count is not reset here, so a later start for that user reaches this branch
        // on its first tick.
        if (show_identity_time >= 3600) {
            // 累计计数达到3600后打开防沉迷页面
            XiPuUtil.openUrl(XiPuUtil.mActivity, ParamUtil.getConfigModel().getForce_identity_url(), false);
            ParamUtil.setIsRunIdentityJob(false);
        } else {
            show_identity_time++;
            SPUtil.getInstance().put(sp_show_identity_key, show_identity_time);
        }
    }

    /**
     * 运行心跳线程
     */
    public void runSDKHeartbeat(XiPuSDKHBP iXiPuSDKHBP) {
        try {
            if (mwFixedThreadPoolHeartbeat == null) {
                mwFixedThreadPoolHeartbeat = Executors.newFixedThreadPool(1);
            }
            if (mXiPuSDKHBM == null) {
                mXiPuSDKHBM = new XiPuSDKHBMImpl();
                // The worker is created and started only once, so repeat calls while it exists do
                // nothing. Any exception here is swallowed silently.
                mXiPuSDKHBM.onSDKHeartBeatStatus(true);
                mXiPuSDKHBM.onRunSDKHeartBeat(mwFixedThreadPoolHeartbeat, iXiPuSDKHBP);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止心跳线程
     */
    public void stopSDKHeartbeat() {
        try {
            // The status goes off before the pool is interrupted, so the worker can see that it
            // should stop. If no heartbeat was started, this line throws and the empty catch
            // leaves everything unchanged.
            mXiPuSDKHBM.onSDKHeartBeatStatus(false);
            mwFixedThreadPoolHeartbeat.shutdown();
            mwFixedThreadPoolHeartbeat.shutdownNow();
            // Nulling both lets a later runSDKHeartbeat build a new pool and worker.
            mXiPuSDKHBM = null;
            mwFixedThreadPoolHeartbeat = null;
        } catch (Exception e) {
        }
    }

    /**
     * 获取SDK请求队列
     *
     * @return XiPuSDKM
     */
    public XiPuSDKM getSDKRequestQueue() {
        // Returns the shared queue object without starting its thread; runSDKRequestThread later
        // runs this same object.
        if (mXiPuSDKM != null) {
            return mXiPuSDKM;
        }
        mXiPuSDKM = new XiPuSDKMImpl();
        return mXiPuSDKM;
    }

    /**
     * 运行SDK请求队列线程()
     */
    public void runSDKRequestThread(XiPuSDKP iXiPuSDKP) {
        if (mSingleThreadPoolSDKRequest == null) {
            mSingleThreadPoolSDKRequest = Executors.newSingleThreadExecutor();
        }
        if (mXiPuSDKM == null) {
            mXiPuSDKM = new XiPuSDKMImpl();
        }
        // Unlike the other run methods, this passes the pool to the queue on every call, not only
        // when the queue is first created.
        mXiPuSDKM.onRunSDKRequestQueue(mSingleThreadPoolSDKRequest, iXiPuSDKP);
    }

    /**
     * 运行显示游戏按钮线程
     */
    public void runShowGameViewThread(GameP iGameP) {
        if (mSingleThreadPoolShowGameView == null) {
            mSingleThreadPoolShowGameView = Executors.newSingleThreadExecutor();
        }
        // A new worker is made only when none exists, so a second call while it runs neither
        // restarts nor duplicates the check.
        if (mGameM == null) {
            mGameM = new GameMImpl();
            mGameM.onGameCheckConfigStatus(true);
            mGameM.onGameCheckConfig(mSingleThreadPoolShowGameView, iGameP);
        }
    }

    /**
     * 停止显示游戏按钮线程
     */
    public void stopShowGameViewThread() {
        try {
            mGameM.onGameCheckConfigStatus(false);
            // shutdown stops new submissions and shutdownNow then interrupts the running task. The
            // pool and worker are nulled so the next run call rebuilds them.
            mSingleThreadPoolShowGameView.shutdown();
            mSingleThreadPoolShowGameView.shutdownNow();
            mGameM = null;
            mSingleThreadPoolShowGameView = null;
        } catch (Exception e) {
        }
    }

    /**
     * 开启关闭游戏悬浮按钮线程
     */
    public void runCloseGameViewThread(GameCloseP iGameCloseP) {
        if (mCacheThreadPoolCloseGameView == null) {
            mCacheThreadPoolCloseGameView = Executors.newCachedThreadPool();
        }
        if (mGameCloseM == null) {
            mGameCloseM = new GameCloseMImpl();
            mGameCloseM.onGameCheckCloseStatus(true);
            mGameCloseM.onGameCheckCloseConfig(mCacheThreadPoolCloseGameView, iGameCloseP);
        }
    }

    /**
     * 停止关闭游戏悬浮按钮线程
     */
    public void stopCloseGameViewThread() {
        try {
            mGameCloseM.onGameCheckCloseStatus(false);
            mCacheThreadPoolCloseGameView.shutdown();
            mCacheThreadPoolCloseGameView.shutdownNow();
            mGameCloseM = null;
            mCacheThreadPoolCloseGameView = null;
        } catch (Exception e) {
        }
    }

    /**
     * 运行游戏推荐线程()
     */
    public void runGameRecommendThread(GameRecommendP iGameRecommendP) {
        if (mSingleThreadPoolShowGameDialog == null) {
            mSingleThreadPoolShowGameDialog = Executors.newSingleThreadExecutor();
        }
        if (mGameRecommendM == null) {
            mGameRecommendM = new GameRecommendMImpl();
            mGameRecommendM.onGameRecommendStatus(true);
            mGameRecommendM.onRunGameRecommend(mSingleThreadPoolShowGameDialog, iGameRecommendP);
        }
    }

    /**
     * 停止游戏推荐线程
     */
    public void stopGameRecommendThread() {
        try {
            // The status is turned off and the worker dropped before the pool is shut down. If no
            // recommendation was running, this first call throws and is swallowed.
            mGameRecommendM.onGameRecommendStatus(false);
            mGameRecommendM = null;
            mSingleThreadPoolShowGameDialog.shutdown();
            mSingleThreadPoolShowGameDialog.shutdownNow();
            mSingleThreadPoolShowGameDialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * 充值上报运行线程
     */
    public void runPayReportThread() {
        if (mSingThreadPollPayReport == null) {
            mSingThreadPollPayReport = Executors.newSingleThreadExecutor();
        }
        // The pay report worker is given only the pool, with no callback object.
        if (mPayReportM == null) {
            mPayReportM = new PayReportMImpl();
            mPayReportM.onPayReportStatus(true);
            mPayReportM.onRunPayReportHeartBeat(mSingThreadPollPayReport);
        }
    }

    /**
     * 充值上报停止运行
     */
    public void stopPayReportThread() {
        try {
            mPayReportM.onPayReportStatus(false);
            mPayReportM = null;
            mSingThreadPollPayReport.shutdown();
            mSingThreadPollPayReport.shutdownNow();
            mSingThreadPollPayReport = null;
        } catch (Exception e) {
        }
    }

    /**
     * 运行FGSW游戏信息线程
     */
    public void runFGSWGameInfoThread() {
        // 判断FGSW SDK是否存在
        if (!FGSWPkgConfig.getInstance().isExistSDK()) {
            // When the FGSW SDK is absent nothing is created, and onDestroy's null checks then
            // skip this pool.
            return;
        }
        if (mSingleThreadPoolFGSW == null) {
            mSingleThreadPoolFGSW = Executors.newSingleThreadExecutor();
        }
        // No stop method exists for this worker; only onDestroy switches it off and releases its
        // pool.
        if (mFGSWm == null) {
            mFGSWm = new FGSWMImpl();
            mFGSWm.onRunThreadStatus(true);
            mFGSWm.onFGSWGameInfo(mSingleThreadPoolFGSW);
        }
    }

    /**
     * 销毁线程资源
     */
    public void onDestroy() {
        try {
            // Clearing the identity flag first ends that loop at its next check, before its pool
            // is interrupted below.
            ParamUtil.setIsRunIdentityJob(false);
            if (mXiPuSDKHBM != null) {
                mXiPuSDKHBM.onSDKHeartBeatStatus(false);
                mXiPuSDKHBM = null;
            }
            if (mXiPuSDKM != null) {
                // The request queue is switched off only here, as it has no stop method of its
                // own.
                mXiPuSDKM.onSDKRequestQueueStatue(false);
                mXiPuSDKM = null;
            }
            if (mGameM != null) {
                mGameM.onGameCheckConfigStatus(false);
                mGameM = null;
            }
            if (mGameCloseM != null) {
                mGameCloseM.onGameCheckCloseStatus(false);
                mGameCloseM = null;
            }
            if (mPayReportM != null) {
                mPayReportM.onPayReportStatus(false);
                mPayReportM = null;
            }
            if (mGameRecommendM != null) {
                mGameRecommendM.onGameRecommendStatus(false);
                mGameRecommendM = null;
            }
            if (mFGSWm != null) {
                mFGSWm.onRunThreadStatus(false);
                mFGSWm = null;
            }

            // 释放线程池
            if (mwFixedThreadPoolHeartbeat != null) {
                mwFixedThreadPoolHeartbeat.shutdown();
                mwFixedThreadPoolHeartbeat.shutdownNow();
                mwFixedThreadPoolHeartbeat = null;
            }
            if (mSingleThreadPoolIdentityJob != null) {
                mSingleThreadPoolIdentityJob.shutdown();
                mSingleThreadPoolIdentityJob.shutdownNow();
                mSingleThreadPoolIdentityJob = null;
            }
            if (mSingleThreadPoolMarqueeJob != null) {
                mSingleThreadPoolMarqueeJob.shutdown();
                mSingleThreadPoolMarqueeJob.shutdownNow();
                mSingleThreadPoolMarqueeJob = null;
            }
            if (mSingleThreadPoolSDKRequest != null) {
                mSingleThreadPoolSDKRequest.shutdown();
                mSingleThreadPoolSDKRequest.shutdownNow();
                mSingleThreadPoolSDKRequest = null;
            }
            if (mSingleThreadPoolShowGameView != null) {
                mSingleThreadPoolShowGameView.shutdown();
                mSingleThreadPoolShowGameView.shutdownNow();
                mSingleThreadPoolShowGameView = null;
            }
            if (mCacheThreadPool != null) {
                mCacheThreadPool.shutdown();
                mCacheThreadPool.shutdownNow();
                mCacheThreadPool = null;
            }
            if (mCacheThreadPoolCloseGameView != null) {
                mCacheThreadPoolCloseGameView.shutdown();
                mCacheThreadPoolCloseGameView.shutdownNow();
                mCacheThreadPoolCloseGameView = null;
            }
            if (mSingThreadPollPayReport != null) {
                mSingThreadPollPayReport.shutdown();
                mSingThreadPollPayReport.shutdownNow();
                mSingThreadPollPayReport = null;
            }
            if (mSingleThreadPoolShowGameDialog != null) {
                mSingleThreadPoolShowGameDialog.shutdown();
                mSingleThreadPoolShowGameDialog.shutdownNow();
                mSingleThreadPoolShowGameDialog = null;
            }
            if (mSingleThreadPoolFGSW != null) {
                mSingleThreadPoolFGSW.shutdown();
                mSingleThreadPoolFGSW.shutdownNow();
                mSingleThreadPoolFGSW = null;
            }
        } catch (Exception e) {
            // An exception here is printed, and the remaining steps in the try are skipped.
            e.printStackTrace();
        }
    }
}
