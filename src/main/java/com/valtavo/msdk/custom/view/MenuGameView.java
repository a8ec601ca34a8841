/*
 * Shows a floating, draggable image inside a RelativeLayout that loads its size and picture from
 * the shared config and, on a tap, opens a browser screen with the configured game link. The
 * constructor runs reset, which sizes the ball, picks starting margins from the location code,
 * installs top-left aligned layout params and schedules a half-hidden state three seconds later.
 * Position lives only in the margin fields and is pushed to the layout params after every change.
 * A press cancels the pending hide and drags by raw pointer deltas. Release then either counts as
 * a tap or snaps the ball to the nearer side, and both paths schedule the hide again.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class MenuGameView extends ImageView {

    private static final String TAG = MenuGameView.class.getName();
    /**
     * 球的位置 100~102 为左边 103~106 为右边
     */
    private int mLocation;
    private Context mContext;
    /**
     * Ball size in pixels from the config; stays 0 if the config is missing, and every offset
     * below subtracts it.
     */
    private int mMenuBallWidth = 0;
    private int mMenuBallHeight = 0;
    /**
     * 当前距屏幕左的间距变量设置
     */
    private int mMarginLeft = 0;
    /**
     * 当前距屏幕上面的间距变量设置
     */
    private int mMarginTop = 0;
    /**
     * Sent with every setMargins call. Only right-side start locations set it to 0, and hiding on
     * the right makes it negative.
     */
    private int mMarginRight = 0;
    /**
     * Starts from the constructor arguments and is overwritten with the grandparent view's size on
     * press and in autoEdge.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * ACTION_DOWN 的 X RawX 值
     */
    private int mFirstX;
    /**
     * ACTION_DOWN 的 Y RawY 值
     */
    private int mFirstY;
    /**
     * 上一次贴边方向的距离记录变量
     */
    private int mLastMarginLeft = 0;
    /**
     * 上一次贴边方向距离记录变量
     */
    private int mLastMarginTop = 0;
    private Paint mPaint;
    private String mMenuBallUrl;
    /**
     * Last raw pointer position; only the value written on ACTION_UP is read, by the tap test.
     */
    private int mLastX;
    private int mLastY;
    private XiPuBallMoveCallback mOnBallMoveListener;

    @SuppressLint("HandlerLeak")
    private Handler mBallHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // With a screen width of 1080 and a ball width of 100, a left margin of 300 gives
                // -50, leaving half the ball off the left edge. A left margin of 700 gives 1030
                // and a right margin of -50.
                if (mMarginLeft <= mScreenWidth / 2) {    //靠左
                    mMarginLeft = 0 - mMenuBallWidth / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                } else {              //靠右
                    mMarginLeft = mScreenWidth - (mMenuBallWidth / 2);
                    mMarginRight = 0 - mMenuBallWidth / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);

                }
                initMenuBall();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The screen size must be stored before initViews, because reset reads it in initCoordinate;
     * the listener is assigned only after reset has run.
     */
    public MenuGameView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback onMoveListener) {
        super(context);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        initViews(context, location);
        this.mOnBallMoveListener = onMoveListener;
    }

    private void initViews(Context context, int location) {
        this.mContext = context;
        this.mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        /*小球的颜色*/
        mPaint.setColor(Color.TRANSPARENT);
        reset();
    }

    /**
     * 重置
     */
    public void reset() {
        // initMenuBall must come first so that the ball size is known to initCoordinate and
        // initMenuLocation. Each reset queues another delayed hide without removing one already
        // pending.
        initMenuBall();
        initCoordinate();
        initMenuLocation();
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);

    }

    /**
     * 初始化小球
     */
    private void initMenuBall() {
        // Without a config, the size and image keep their previous values and only an error is
        // logged. Both dimensions are scaled with fromPxWidth.
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null && configModel.getGame_outer_config() != null) {
            mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getWidth());
            mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getHeight());
            mMenuBallUrl = configModel.getGame_outer_config().getImage();
            // Glide resizes to the ball size, and DiskCacheStrategy.ALL caches both the source and
            // the resized image.
            Glide.with(mContext).load(mMenuBallUrl).override(mMenuBallWidth, mMenuBallHeight).diskCacheStrategy(DiskCacheStrategy.ALL).into(this);
        } else {
            SOLogUtil.e(TAG, "initMenuBall() getGame_outer_config is null");
        }
    }

    /**
     * 初始化小球坐标
     */
    private void initCoordinate() {
        // Codes 100 to 106 pick a start spot; any other code throws, which fails construction. For
        // example, 101 with a screen height of 1920 and a ball height of 100 gives a top of 910,
        // and 106 gives a top of 430.
        switch (mLocation) {
            case 100:   //左上
                mMarginTop = 0;
                mMarginLeft = 0;
                break;
            case 101:   //左中
                mMarginLeft = 0;
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                break;
            case 102:   //左下
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                break;
            case 103:   //右上
                mMarginTop = 0;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            case 104:   //右中
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            case 105:   //右下
                mMarginTop = mScreenHeight - mMenuBallHeight;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            case 106:   //右侧 1/4 高度
                mMarginTop = mScreenHeight / 4 - mMenuBallHeight / 2;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            default:
                throw new RuntimeException("Params Error in position");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Drops the pending hide so the ball cannot slide away while it is held.
                mBallHideHandler.removeMessages(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // Pulls a half-hidden ball fully back on screen, on the side it was on.
                if (mMarginLeft <= mScreenWidth / 2) {    //贴左
                    mMarginLeft = 0;
                } else {                                    //贴右
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(params);
                //更新图片信息
                initMenuBall();
                // The grandparent's size stands in for the screen size; with no parent the old
                // values are kept.
                RelativeLayout mRlBall = (RelativeLayout) getParent();
                if (mRlBall != null) {
                    ViewGroup rlFatherView = (ViewGroup) mRlBall.getParent();
                    mScreenWidth = rlFatherView.getWidth();
                    mScreenHeight = rlFatherView.getHeight();
                }
                // The press position and margins form the base that every ACTION_MOVE offsets
                // from.
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the press, not from the previous move. A press at x
                // 500 with margin 0, moved to 620, gives margin 120.
                int moveX = (int) event.getRawX() - mFirstX;       //移动中X轴的偏移量
                int moveY = (int) event.getRawY() - mFirstY;       //移动中Y轴的偏移量
                mMarginLeft = mLastMarginLeft + moveX;
                mMarginTop = mLastMarginTop + moveY;
                // Clamps the left margin to 0..screenWidth-ballWidth and the top margin to
                // 0..screenHeight-ballHeight.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mMenuBallWidth >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mMenuBallHeight >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                }
                RelativeLayout.LayoutParams moveParams = (RelativeLayout.LayoutParams) getLayoutParams();
                moveParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(moveParams);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // Counts as a tap only if both axes moved less than 8 px: a movement of 5,3 opens
                // the game, while 8,0 counts as a drag.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showGameView();
                    initMenuBall();
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    // The hide message reads the margins when it is delivered, so it acts on the
                    // snapped position set here.
                    autoEdge();
                }
                break;
            // A cancelled gesture is treated like the end of a drag.
            case MotionEvent.ACTION_CANCEL:
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                autoEdge();
                break;
        }

        // Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events coming to
        // this view.
        return true;
    }

    /**
     * 显示游戏界面
     */
    private void showGameView() {
        // Passes the config's open URL and orientation to BrowserActivity, along with two boolean
        // flags.
        Intent mIntent = new Intent(getContext(), BrowserActivity.class);
        mIntent.putExtra("url", ParamUtil.getConfigModel().getGame_outer_config().getOpen_url());
        mIntent.putExtra("is_close_view", true);
        mIntent.putExtra("mini_game_task", true);
        mIntent.putExtra("orientation", ParamUtil.getConfigModel().getGame_outer_config().getOrientation());
        getContext().startActivity(mIntent);
    }

    /**
     * 初始化小球的位置
     */
    private void initMenuLocation() {
        // Sized to the ball and aligned to the parent's top-left corner, so the margins act as
        // absolute offsets from that corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    /**
     * 根据当前位置自动贴左边或右边
     */
    public void autoEdge() {
        // Refreshes the screen size from the grandparent and returns early if there is none. It
        // then snaps, for example with a screen width of 1080 and a ball width of 100, a margin of
        // 600 (over 540) becomes 980.
        RelativeLayout mRlBall = (RelativeLayout) getParent();
        ViewGroup rlFatherView = (ViewGroup) mRlBall.getParent();
        if (rlFatherView == null) {
            return;
        }
        mScreenWidth = rlFatherView.getWidth();
        mScreenHeight = rlFatherView.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2) {    //贴左
            mMarginLeft = 0;
        } else {                                    //贴右
            mMarginLeft = mScreenWidth - mMenuBallWidth;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }
}
