/*
 * Floating red-packet ball: an ImageView placed in a RelativeLayout only through its left and top
 * margins, starting from a saved position or one of six edge presets. A delayed handler message
 * tucks it half off the nearer side edge after 3 seconds. A touch cancels that, pulls the ball
 * fully back on screen and lets it be dragged within the grandparent's bounds. A release with less
 * than 8 px of travel opens a dialog shared by all instances; otherwise the ball snaps to the
 * nearer side. Each release reports the margins to the move callback and rearms the 3-second tuck.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class MenuRedBagBallView extends ImageView {
    private int mLocation;
    private Context mContext;
    private Paint mPaint;
    private int mBallsize = 0;// 气泡大小
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0;
    private int mLastX;
    private int mLastY;
    /**
     * Raw screen coordinates of ACTION_DOWN; ACTION_MOVE offsets from these, and ACTION_UP
     * compares against them to tell a tap from a drag.
     */
    private int mFirstX;
    private int mFirstY;
    private float mRadius = (float) 12.0;
    private int xp_bubble_normal;//正常显示图片
    private int xp_bubble_press;//点击后显示图片
    /**
     * Margins captured at ACTION_DOWN; the drag position is always this base plus the total finger
     * travel, not a sum of per-event deltas.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;
    /**
     * Container size in px used for snapping and clamping; passed in at construction, then
     * refreshed from the grandparent view on each touch-down and in autoEdge.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Static, so every ball instance shares one dialog, rebuilt with the context of the tapped ball
     * whenever that context differs from the one it was built with.
     */
    private static XiPuRedNavigateDialog mXiPuRedNavigateDialog;
    /**
     * Context the shared dialog was built with, compared by reference to decide whether the dialog
     * must be rebuilt.
     */
    private static Context mDialogContext;


    // 3 秒无操作后将气泡半隐藏到屏幕边缘
    @SuppressLint("HandlerLeak")
    private Handler ghostViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 tucks the ball; reset, ACTION_UP and ACTION_CANCEL queue it and
            // ACTION_DOWN clears it. The side is chosen by comparing the left margin with half the
            // width. Example: width 1080, ball 120, left 960 > 540, so left becomes 1080 - 60 =
            // 1020 and right -60, leaving half the ball visible with the right-edge image.
            if (msg.what == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MenuRedBagBallView.this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - mBallsize / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuRedBagBallView.this.setLayoutParams(params);
                    MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cicle_red_bag"));
                } else {
                    mMarginLeft = mScreenWidth - mBallsize / 2;
                    mMarginRight = 0 - mBallsize / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuRedBagBallView.this.setLayoutParams(params);
                    MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_right"));
                }
            }
            super.handleMessage(msg);
        }

    };

    private XiPuBallMoveCallback mXiPuBallMoveCallback;

    /**
     * Screen size is stored before initViews because reset positions the ball from it; the
     * callback is stored afterwards, and reset does not use it.
     */
    public MenuRedBagBallView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback ballMoveCallback) {
        super(context);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        initViews(context, location);
        mXiPuBallMoveCallback = ballMoveCallback;
    }

    private void initViews(Context context, int location) {
        mContext = context;
        mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // The ball is square, and this size feeds every margin computation, e.g. a right-edge left
        // margin of width - mBallsize.
        mBallsize = SODensityUtil.fromPxWidth(mContext, 60);
        reset();

    }

    /**
     * Recomputes the position, installs fresh RelativeLayout params, restores the normal image and
     * queues the tuck. Calling it again queues another delayed message; ACTION_DOWN removes all of
     * them together.
     */
    public void reset() {
        initCoordinate();
        setLocation();
        xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag");
        setBackgroundResource(xp_bubble_normal);
        ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 初始化悬浮球坐标
     */
    private void initCoordinate() {
        // A saved position wins over the location code; the preset switch runs only when nothing
        // was saved.
        MenuLocationModel location = SPUtil.getSpMenuLocation();
        if (location != null) {
            mMarginLeft = location.getLeft();
            mMarginTop = location.getTop();
            mMarginRight = location.getRight();
        } else {
            // Codes 100-102 sit on the left edge at top, vertical centre and bottom, and 103-105
            // on the right edge in the same order. Example: 104 with height 1920 and ball 120
            // gives top 960 - 60 = 900 and left width - 120. Any other code throws here, but only
            // when no position was saved.
            switch (mLocation) {
                case 100:
                    mMarginTop = 0;
                    mMarginLeft = 0;
                    break;
                case 101:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                    break;
                case 102:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallsize;
                    break;
                case 103:
                    mMarginTop = 0;
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginRight = 0;
                    break;
                case 104:
                    mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginRight = 0;
                    break;
                case 105:
                    mMarginTop = mScreenHeight - mBallsize;
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginRight = 0;
                    break;
                default:
                    throw new RuntimeException("Params Error in position");
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // Stop a pending tuck and undo any half-hidden state by pulling the ball fully
                // onto its current side before the drag starts.
                ghostViewHandler.removeMessages(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MenuRedBagBallView.this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                MenuRedBagBallView.this.setLayoutParams(params);
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));
                // Refresh the bounds from the grandparent, whose size is what ACTION_MOVE clamps
                // against.
                RelativeLayout parent = ((RelativeLayout) getParent());
                if (parent != null) {
                    ViewGroup GrandParent = (ViewGroup) parent.getParent();
                    mScreenWidth = GrandParent.getWidth();
                    mScreenHeight = GrandParent.getHeight();
                }


                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;

                break;
            case MotionEvent.ACTION_MOVE://移动
                // Total travel since touch-down, added to the margins captured then. Example: down
                // at x=100 with left 0, move to x=400 gives left 300; with width 1080 and ball
                // 120, x=1200 would give 1100, clamped to 960.
                int moveX = (int) event.getRawX() - mFirstX;
                int moveY = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + moveX;
                mMarginTop = mLastMarginTop + moveY;

                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallsize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallsize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallsize;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP: //抬起
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A release within 8 px of the touch-down on both axes counts as a tap and opens
                // the dialog without snapping; more travel is a drag and snaps to the nearer side.
                // Example: 5 px right and 7 px down is a tap, while 8 px on either axis is a drag.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showNavigateDialog();
                    setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));
                    ghostViewHandler.sendEmptyMessageDelayed(0, 3000);

                } else {
                    ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }
                // Margins are reported after both a tap and a drag; the bottom margin is always
                // passed as 0.
                if (mXiPuBallMoveCallback != null) {
                    mXiPuBallMoveCallback.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps and rearms the tuck but does not report the position.
                ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
                autoEdge();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of a gesture coming to this view
        // after DOWN.
        return true;
    }

    /**
     * Builds the shared dialog on first use or when this ball's context differs from the one it
     * was built with; otherwise it reuses the dialog after loadDefaultUrl, so a newly built dialog
     * skips that call.
     */
    private void showNavigateDialog() {

        if (mContext == null) {
            Log.d(XiPuUtil.TAG, "mContext is null");
            return;
        }

        if (mXiPuRedNavigateDialog == null || mDialogContext != mContext) {
            mXiPuRedNavigateDialog = new XiPuRedNavigateDialog(mContext);
            mDialogContext = mContext;
        }else{
            mXiPuRedNavigateDialog.loadDefaultUrl();
        }

        mXiPuRedNavigateDialog.show();

    }

    /**
     * Returns the static dialog, which is null before any tap and may have been built with another
     * instance's context.
     */
    public XiPuRedNavigateDialog getRedNavigateDialog(){
        return mXiPuRedNavigateDialog;
    }


    /**
     * Width and height are both mBallsize; aligning to the parent's top-left makes the left and
     * top margins the ball's position within it.
     */
    private void setLocation() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mBallsize, mBallsize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(layoutParams);
    }


    /**
     * 设置view 靠左或靠右边
     */
    public void autoEdge() {
        // Returns without moving when the parent has no parent; otherwise it snaps using the
        // grandparent's current size. Example: width 1080, ball 120, left 600 > 540 snaps to 960,
        // while left 540 snaps to 0.
        RelativeLayout RelativeLayou = (RelativeLayout) getParent();
        ViewGroup GrandParent = (ViewGroup) RelativeLayou.getParent();
        if (GrandParent == null) {
            return;
        }
        mScreenWidth = GrandParent.getWidth();
        mScreenHeight = GrandParent.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallsize;
        }
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(layoutParams);
    }



}
