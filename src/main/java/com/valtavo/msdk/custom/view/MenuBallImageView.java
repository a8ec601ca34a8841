/*
 * A draggable floating ball that is positioned inside a RelativeLayout purely through its margins.
 * A tap opens a popup menu row beside the ball; a drag ends with the ball snapped to the nearer
 * side. A Handler message 0, scheduled three seconds after reset, a drag, a cancel or a menu
 * dismissal, later tucks the ball half off that side and switches it to the normal image.
 * mMarginLeft, mMarginTop and mMarginRight are the shared state that the start position, touch
 * handling, snapping, hiding and menu placement all read and rewrite. The final margins are passed
 * to the move callback on every touch-up.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuBallImageView extends ImageView {
    public static final String TAG = "com.valtavo.msdk.custom.view.MenuBallImageView";
    /**
     * Held per instance, and setupMenuItem clears it. Index 0 is the image
     * before the menu items and index 1 the one after. showBallMenu expects both to exist.
     */
    private List<ImageView> mMenuImg = new ArrayList<ImageView>();
    private Paint mPaint;// 定义画笔
    private int mScreenWidth;// 屏幕宽度
    private int mScreenHeight;// 屏幕高度
    /**
     * Raw screen coordinates of the ACTION_DOWN. Each move measures its offset from here, and
     * ACTION_UP compares them with mLastX/mLastY to tell a tap from a drag.
     */
    private int mFirstX;// 控件起始位置
    private int mFirstY;// 控件起始位置
    private int mLastX;// 上次触摸位置
    private int mLastY;// 上次触摸位置
    private LinearLayout mMenuLayout;
    public PopupWindow popupWindow = null;
    private Context mContext;
    protected int mMenuLayoutWidth;// 菜单布局宽度
    /**
     * Used for both width and height of the ball's layout params, and as the basis of every edge
     * and clamping calculation.
     */
    private int mBallSize = 0;// 圆球尺寸
    private int mMarginLeft = 0;// 圆球距离左的边距
    private int mMarginTop = 0;// 圆球距离上的边距
    /**
     * Set only when the ball sits on the right side: 0 when parked there, and minus half the ball
     * when tucked away. The left-side branches leave it as it is.
     */
    private int mMarginRight = 0;// 圆球距离右的边距
    /**
     * Snapshot of the margins taken at ACTION_DOWN, so each move adds the total finger offset to a
     * fixed base instead of accumulating deltas.
     */
    private int mLastMarginLeft = 0;// 上次圆球距离左的边距
    private int mLastMarginTop = 0;// 上次圆球距离上的边距
    /**
     * Start-position code read by initCoordinate: 100 to 102 are left top/middle/bottom, 103 to
     * 105 are right top/middle/bottom.
     */
    private int mLocation;// 圆球定位
    /**
     * Backgrounds for the menu row, chosen by which side the ball is on. They are mutated so
     * changes to them do not affect other users of the same resource.
     */
    Drawable drawableLeftBg;
    Drawable drawableRightBg;
    private XiPuBallMoveCallback mOnBallMoveListener;
    /**
     * The item strip inside mMenuLayout. showBallMenu reconfigures and rebuilds it on every
     * opening.
     */
    private MenuLayout menuLayout;

    /**
     * 延时将圆球半隐藏到屏幕边缘
     */
    @SuppressLint("HandlerLeak")
    private Handler mBallHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MenuBallImageView.this.getLayoutParams();
                // The ball goes to whichever half it is already in. With width 1080 and ball 60, a
                // left margin of 400 becomes -30, and 700 becomes 1050 with a right margin of -30,
                // leaving half the ball visible.
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - mBallSize / 2;
                } else {
                    mMarginLeft = mScreenWidth - mBallSize / 2;
                    mMarginRight = 0 - mBallSize / 2;
                }
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                MenuBallImageView.this.setLayoutParams(params);
                MenuBallImageView.this.setBackgroundResource(xp_bubble_normal);
            }
            // Runs for every message; only message 0 moves and restyles the ball.
            super.handleMessage(msg);
        }
    };
    /**
     * Resource ids looked up by name in initResID. The press image marks the active ball, the
     * normal image the tucked-away ball.
     */
    int xp_bubble_normal;
    int xp_bubble_press;

    /**
     * Throws RuntimeException when no saved location exists and position is not 100 to 105.
     */
    public MenuBallImageView(Context context, int position, int screenWidth, int screenheight, XiPuBallMoveCallback mOnBallMoveListener) {
        super(context);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenheight;
        initView(context, position);
        this.mOnBallMoveListener = mOnBallMoveListener;
    }

    private void initView(Context context, int location) {
        mContext = context;
        mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // Ball size derived from 60 through SODensityUtil; the same call sizes the end images in
        // the menu row.
        mBallSize = SODensityUtil.fromPxWidth(mContext, 60);
        initResID();
        // reset must come before setMenuLayout so the margins already exist when setupMenuItem
        // picks the orientation and which end image to show.
        reset();
        setMenuLayout();
    }

    public void reset() {
        // 初始位置定位
        initCoordinate();
        setBallDefaultLocation();
        this.setBackgroundResource(xp_bubble_press);
        // Shows the ball in its pressed image for three seconds before the handler tucks it away.
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initResID() {
        drawableLeftBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_menu_left_bg")).mutate();
        drawableRightBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_menu_right_bg")).mutate();
        xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press");
        xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal");
        // An sdk type of "rw" or "yw" replaces the default bubble images with its own variants;
        // any other type keeps the defaults.
        if (ParamUtil.getSdkType().equals("rw")) {
            xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_rw");
            xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_rw");
        } else if (ParamUtil.getSdkType().equals("yw")) {
            xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_yw");
            xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_yw");
        }
    }

    /**
     * 初始位置
     */
    private void setBallDefaultLocation() {
        // 重新布局并设置圆球默认位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallSize, mBallSize);
        // Anchored to the parent's top-left corner, so the left and top margins alone give the
        // ball's position.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    /**
     * 初始化坐标参数，及圆球默认位置
     */
    private void initCoordinate() {
        // A saved location wins over the position code and is used as stored, with no clamping to
        // the current screen.
        MenuLocationModel spMenuLocation = SPUtil.getSpMenuLocation();
        if (spMenuLocation != null) {
            mMarginLeft = spMenuLocation.getLeft();
            mMarginTop = spMenuLocation.getTop();
            mMarginRight = spMenuLocation.getRight();
            return;
        } else {
            // Example: code 104 with height 1920 and ball 60 gives top = 960 - 30 = 930 and left =
            // screen width - 60, so the ball is centred on the right edge.
            switch (mLocation) {
                case 100:
                    // 左上
                    mMarginLeft = 0;
                    mMarginTop = 0;
                    break;
                case 101:
                    // 左中
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    break;
                case 102:
                    // 左下
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallSize;
                    break;
                case 103:
                    // 右上
                    mMarginTop = 0;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case 104:
                    // 右中
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case 105:
                    // 右下
                    mMarginTop = mScreenHeight - mBallSize;
                    mMarginLeft = mScreenWidth - mBallSize;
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
            case MotionEvent.ACTION_DOWN:
                // Cancels any pending tuck-away so the ball does not move under the finger.
                mBallHideHandler.removeMessages(0);
                RelativeLayout mParent = (RelativeLayout) getParent();
                if (null != mParent) {
                    // Screen size is refreshed from the grandparent on each press, which picks up
                    // rotation or resize since construction.
                    ViewGroup screen = (ViewGroup) mParent.getParent();
                    mScreenWidth = screen.getWidth();
                    mScreenHeight = screen.getHeight();
                }
                this.setBackgroundResource(xp_bubble_press);
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the DOWN point. A finger that moved +50, -20 puts
                // the ball at the DOWN margins plus 50 and minus 20.
                int nowX = (int) event.getRawX() - mFirstX;
                int nowY = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + nowX;
                mMarginTop = mLastMarginTop + nowY;
                // Keeps the ball fully on screen while dragging: left stays in 0 to width - ball,
                // and top in 0 to height - ball.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallSize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallSize;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallSize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallSize;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(params);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // Movement under 8 px on both axes counts as a tap. Otherwise the gesture was a
                // drag, so the ball snaps to an edge and the tuck-away is rescheduled.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    // 点击事件
                    showBallMenu();
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    // 边缘处理
                    autoEdge();
                }
                // Reports the margins after showBallMenu or autoEdge has snapped them, so the
                // saved value is an edge position.
                if (mOnBallMoveListener != null) {
                    mOnBallMoveListener.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
            // A cancelled gesture snaps and schedules the tuck-away like a drag, but does not
            // report the location.
            case MotionEvent.ACTION_CANCEL:
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                autoEdge();
                break;
        }
        // Every touch event is consumed, so the view gets the whole gesture from DOWN through UP
        // or CANCEL.
        return true;
    }

    public void autoEdge() {
        RelativeLayout ballLayout = (RelativeLayout) getParent();
        ViewGroup screen = (ViewGroup) ballLayout.getParent();
        // Without a grandparent there is no screen size to snap against, so the margins are left
        // unchanged.
        if (null == screen) {
            return;
        }
        mScreenWidth = screen.getWidth();
        mScreenHeight = screen.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Width 1080: a left margin of 540 or less goes to 0, and 541 or more goes to 1020 for a
        // 60 px ball. The top margin is kept.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    /**
     * 展示浮动按钮菜单
     */
    @SuppressLint("NewApi")
    private void showBallMenu() {
        // Nothing is shown until setMenuLayout has built the row.
        if (null == mMenuLayout)
            return;
        // The popup is created once and reused, so the dismiss listener below replaces the one set
        // on the previous opening.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(XiPuUtil.selectFindRes(mContext, "style", "xp_ball_style"));
        }
        // The ball is hidden while the menu is open; the dismiss listener makes it visible again.
        setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Snaps the ball to the nearer side first, so the popup can be placed against that edge.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
            mMarginRight = 0;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
        if (mMarginLeft <= mScreenWidth / 2) {
            if (Build.VERSION.SDK_INT < 16) {
                this.mMenuLayout.setBackgroundDrawable(drawableLeftBg);
            } else {
                this.mMenuLayout.setBackground(drawableLeftBg);
            }
            // The snap just set the left margin to 0, so the left branch always selects left
            // orientation.
            if (mMarginLeft == 0) {
                menuLayout.setIsLeftOrientation(true);
            } else {
                menuLayout.setIsLeftOrientation(false);
            }
            // Menu data is reloaded from ParamUtil and the strip rebuilt on each opening, so list
            // changes made after construction show up.
            menuLayout.setActivity(XiPuUtil.mActivity).setMenuData(ParamUtil.getMenuModelList()).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
                @Override
                public void onMenuClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }).build();
            // On the left only the leading ball image is shown, so the row starts with a ball at
            // the screen edge.
            mMenuImg.get(0).setVisibility(View.VISIBLE);
            mMenuImg.get(1).setVisibility(View.GONE);
            // The popup goes at x = 0 and at the ball's top margin, taking the ball's place on
            // screen.
            popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, 0, mMarginTop);
        } else {
            if (Build.VERSION.SDK_INT < 16) {
                this.mMenuLayout.setBackgroundDrawable(drawableRightBg);
            } else {
                this.mMenuLayout.setBackground(drawableRightBg);
            }
            if (mMarginLeft == 0) {
                menuLayout.setIsLeftOrientation(true);
            } else {
                menuLayout.setIsLeftOrientation(false);
            }
            menuLayout.setActivity(XiPuUtil.mActivity).setMenuData(ParamUtil.getMenuModelList()).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
                @Override
                public void onMenuClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }).build();
            mMenuImg.get(0).setVisibility(View.GONE);
            mMenuImg.get(1).setVisibility(View.VISIBLE);
            // On the right the popup is requested at x = screen width and the ball's top margin,
            // with only the trailing ball image visible.
            popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, mScreenWidth, mMarginTop);
        }
        MenuBallImageView.this.setBackgroundResource(xp_bubble_press);
        // Closing the menu restores the pressed ball and schedules the usual three-second
        // tuck-away.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MenuBallImageView.this.setBackgroundResource(xp_bubble_press);
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                MenuBallImageView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建浮游按钮菜单栏布局
     */
    public void setMenuLayout() {
        // Builds the row using the static activity held in XiPuUtil rather than mContext.
        List<BallMenuModel> menuList = ParamUtil.getMenuModelList();
        mMenuLayout = setupMenuItem(XiPuUtil.mActivity, menuList);
        mMenuLayoutWidth = mMenuLayout.getWidth();
        // A tap on the row itself, outside the menu items, closes the popup.
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 展示按钮菜单栏内容项
     */
    @SuppressLint("NewApi")
    private RadioGroup setupMenuItem(Activity activity, List<BallMenuModel> menuList) {
        // The list is emptied first so that indices 0 and 1 point to this row's images.
        mMenuImg.clear();
        // A horizontal row: leading ball image, the MenuLayout strip, then trailing ball image.
        // Both images go into mMenuImg in that order.
        RadioGroup linearlayout = new RadioGroup(activity);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        linearlayout.setLayoutParams(lp);
        // 添加item之前的图片
        ImageView img = new ImageView(activity);
        img.setBackgroundResource(xp_bubble_press);
        // Same size as the ball, so the visible end image sits where the hidden ball was.
        RadioGroup.LayoutParams imglp = new RadioGroup.LayoutParams(SODensityUtil.fromPxWidth(mContext, 60), SODensityUtil.fromPxWidth(mContext, 60));
        linearlayout.addView(img, imglp);
        mMenuImg.add(img);

        menuLayout = new MenuLayout(mContext);
        // Orientation comes from the margins at build time; showBallMenu sets it again on each
        // opening.
        if (mMarginLeft == 0) {
            menuLayout.setIsLeftOrientation(true);
        } else {
            menuLayout.setIsLeftOrientation(false);
        }
        menuLayout.setActivity(activity).setMenuData(menuList).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
            @Override
            public void onMenuClick() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }).build();
        // The item strip is 56 in the same SODensityUtil units, shorter than the 60 used for the
        // end images, and centred between them.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.fromPxWidth(mContext, 56));
        layoutParams.gravity = Gravity.CENTER;
        linearlayout.addView(menuLayout, layoutParams);

        // 添加item之后的图片
        ImageView img1 = new ImageView(activity);
        img1.setBackgroundResource(xp_bubble_press);
        // The trailing image reuses the leading image's layout params, so both ends have the same
        // size.
        linearlayout.addView(img1, imglp);
        mMenuImg.add(img1);
        // Uses the same half-screen rule as showBallMenu to show only the end image on the ball's
        // side.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMenuImg.get(0).setVisibility(View.VISIBLE);
            mMenuImg.get(1).setVisibility(View.GONE);
        } else {
            mMenuImg.get(0).setVisibility(View.GONE);
            mMenuImg.get(1).setVisibility(View.VISIBLE);
        }
        return linearlayout;
    }

}
