/*
 * Runs a timed announcement loop on a single-thread pool and shows each message as a top-aligned
 * scrolling TextView added to the decor view of XiPuUtil.mActivity. startMarqueeTimedJob reads
 * ParamUtil's marquee model, gives the job a new number and repeats show, wait for the duration,
 * hide and wait for the interval, for the configured count. A job continues only while mIsRun is
 * true and its number matches mJobId, so setMarqueeStatus(false), onDestroy or a newer start ends
 * older jobs at their next check. View changes are posted to the main thread, and mMarqueeView
 * tracks the view currently shown.
 */
package com.valtavo.msdk.manager.marquee;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 小喇叭（跑马灯）：登录后按 game_announce_config 周期性地在当前页面顶部滚动显示公告
 */
public class XiPuMarqueeManager {

    private static final String TAG = XiPuMarqueeManager.class.getName();

    // 未配置时的默认值（秒）
    private static final int DEFAULT_DURATION = 10;
    private static final int DEFAULT_INTERVAL = 60;

    private static XiPuMarqueeManager mInstance;

    /**
     * Read on the pool thread and written from other threads, hence volatile.
     */
    private volatile boolean mIsRun;
    // 每次启动加一，旧任务见到编号变化即退出
    private volatile int mJobId;
    /**
     * Set and cleared only on the main thread, in showMarquee's posted runnable and in removeView.
     */
    private TextView mMarqueeView;

    public static XiPuMarqueeManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuMarqueeManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuMarqueeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * false 停止跑马灯并移除显示
     */
    public void setMarqueeStatus(boolean isRun) {
        // Setting true starts nothing; only startMarqueeTimedJob begins showing text.
        mIsRun = isRun;
        if (!isRun) {
            hideMarquee();
        }
    }

    /**
     * 开始跑马灯任务：显示 duration 秒，间隔 interval 秒，共 count 次
     */
    public void startMarqueeTimedJob() {
        final MarqueeModel model = ParamUtil.getMarqueeModel();
        if (model == null || TextUtils.isEmpty(model.getContent())) {
            SOLogUtil.d(TAG, "startMarqueeTimedJob() no marquee config");
            return;
        }
        mIsRun = true;
        // Raising the number makes any earlier job fail isRunning and stop, so only the newest job
        // keeps showing text.
        final int jobId = ++mJobId;
        final String content = model.getContent();
        final int duration = model.getDuration() > 0 ? model.getDuration() : DEFAULT_DURATION;
        final int interval = model.getInterval() > 0 ? model.getInterval() : DEFAULT_INTERVAL;
        // Example: duration 10, interval 60 and count 3 show the text at about 0 s, 70 s and 140
        // s, for 10 s each; a count of 0 or less still shows it once.
        final int count = Math.max(model.getCount(), 1);
        XiPuThreadManager.getInstance().getSinglePoolThreadForMarqueeJob().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < count && isRunning(jobId); i++) {
                        if (i > 0) {
                            // There is no wait before the first showing. The state is checked
                            // again after each wait, so a stop during the interval prevents any
                            // further showing.
                            Thread.sleep(interval * 1000L);
                            if (!isRunning(jobId)) {
                                break;
                            }
                        }
                        showMarquee(content);
                        // The job thread is not woken here by a stop; the view leaves early only
                        // because the stop itself calls hideMarquee.
                        Thread.sleep(duration * 1000L);
                        hideMarquee();
                    }
                } catch (InterruptedException e) {
                    SOLogUtil.d(TAG, "marquee job interrupted");
                    hideMarquee();
                }
            }
        });
    }

    private boolean isRunning(int jobId) {
        return mIsRun && jobId == mJobId;
    }

    private void showMarquee(final String content) {
        final Activity activity = XiPuUtil.mActivity;
        // With no current activity, or one that is finishing, this showing is skipped but the loop
        // still sleeps through the duration.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removing the previous view first means each new showing replaces the last
                    // one instead of stacking on it.
                    removeView();
                    TextView textView = new TextView(activity);
                    textView.setText(content);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundColor(Color.parseColor("#99000000"));
                    textView.setPadding(20, 10, 20, 10);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // -1 repeats the scroll without limit, and the selected state is what lets a
                    // single-line marquee TextView scroll.
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setSelected(true);
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.addView(textView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                    mMarqueeView = textView;
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "showMarquee() Exception: " + e.getMessage());
                }
            }
        });
    }

    private void hideMarquee() {
        final TextView view = mMarqueeView;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // The view was captured before posting, so if a newer view has replaced it by the
                // time this runs, the newer one is left alone.
                if (mMarqueeView == view) {
                    removeView();
                }
            }
        });
    }

    // 主线程调用
    private void removeView() {
        if (mMarqueeView != null && mMarqueeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMarqueeView.getParent()).removeView(mMarqueeView);
        }
        mMarqueeView = null;
    }

    public void onDestroy() {
        mIsRun = false;
        // Raising the number ends a running job even if mIsRun is later set back to true before
        // that job's next check.
        mJobId++;
        hideMarquee();
    }
}
