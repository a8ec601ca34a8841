/*
 * Manages the views the SDK overlays on a host Activity's content view: the floating menu ball,
 * the auto-login banner and the game-outer view. The Activity and location last given to
 * showAutoLogin or showSDKMenu are stored, and the other methods post their work to that stored
 * Activity. Every view change runs inside runOnUiThread, and the logged-in user and config checks
 * happen inside those posted runnables. ConfigModel decides which ball is used: a dynamic ball
 * when a ball config exists, otherwise a static image ball or a red-packet ball. hideSDKMenu can
 * arm a shake listener that calls showSDKMenu again.
 */
package com.valtavo.msdk.manager.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.game.cq.CqAutoLoginView;
import com.valtavo.msdk.custom.game.mr.MrAutoLoginView;
import com.valtavo.msdk.custom.game.qg.QgAutoLoginView;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class XiPuMenuManager {

    private static final String TAG = XiPuMenuManager.class.getName();

    private static XiPuMenuManager mInstance;

    /**
     * Target of every later runOnUiThread post; hideAutoLogin dereferences it without a null
     * check.
     */
    private Activity mActivity;
    /**
     * 菜单根布局
     */
    private ViewGroup mBallIVRoot;
    /**
     * 动态布局的根布局
     */
    private RelativeLayout mBallIVRl;

    /**
     * Created on the first hideSDKMenu(true) call and reused by later calls.
     */
    private XPSensorEventListener mXPSensorEventListener;

    /**
     * 动态球
     */
    private MenuBallDynamicView mDynamicMenuView;
    /**
     * 静态球
     */
    private MenuBallImageView mMenuView;
    /**
     * 静态的红包球
     */
    private MenuRedBagBallView mMenuRedBagView;

    private AutoLoginView mAutoLoginView;
    private CqAutoLoginView mCqAutoLoginView;
    private MrAutoLoginView mMrAutoLoginView;
    private QgAutoLoginView mQgAutoLoginView;

    private MenuGameView mMenuGameView;

    /**
     * Last location passed to showSDKMenu, reused by the no-argument overload and after a shake.
     */
    private int mLocation;

    public static XiPuMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuMenuManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuMenuManager();
                }
            }
        }
        return mInstance;
    }

    public void showAutoLogin(Activity activity) {

        if (activity == null) {
            return;
        }

        try {

            // This returns before the activity is stored, so with auto background login on, the
            // banner is never shown and mActivity keeps its previous value.
            if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                // 自动后台登录
                return;
            }

            this.mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showAutoLogin() no login");
                        return;
                    }
                    // This code already runs on the UI thread, and Activity.runOnUiThread runs its
                    // action at once in that case. Old banners therefore lose their animation
                    // before a new banner is added.
                    hideAutoLogin();

                    XiPuMenuManager.this.mBallIVRoot = (ViewGroup) activity.findViewById(android.R.id.content);

                    // 按 SDK 界面风格选择自动登录视图
                    switch (ParamUtil.getSdkUI()) {
                        case 2:
                            mCqAutoLoginView = (CqAutoLoginView) new CqAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mCqAutoLoginView);
                            break;
                        case 3:
                            mMrAutoLoginView = (MrAutoLoginView) new MrAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mMrAutoLoginView);
                            break;
                        case 4:
                            mQgAutoLoginView = (QgAutoLoginView) new QgAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mQgAutoLoginView);
                            break;
                        default:
                            mAutoLoginView = new AutoLoginView(activity, mXiPuAutoLoginCallback);
                            mBallIVRoot.addView(mAutoLoginView);
                            break;
                    }

                    // Message 4077 is queued on XiPuSDK's handler after 3000 ms; what it does is
                    // decided by that handler.
                    XiPuSDK.getInstance().getHandler().sendEmptyMessageDelayed(4077, 3000);
                }
            });
        } catch (Exception e) {
            SOLogUtil.d(TAG, "showAutoLogin() Exception: " + e.getMessage());
        }
    }

    private XiPuAutoLoginCallback mXiPuAutoLoginCallback = new XiPuAutoLoginCallback() {
        @Override
        public void onSwitchAccount() {
            XiPuSDK.getInstance().logout();
        }
    };

    /**
     * This only calls removeAnimation on each banner that exists. The fields stay set and no view
     * is removed here, so repeated calls act on the same views again.
     */
    public void hideAutoLogin() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (XiPuMenuManager.this.mAutoLoginView != null) {
                        mAutoLoginView.removeAnimation();
                    }

                    if (XiPuMenuManager.this.mCqAutoLoginView != null) {
                        mCqAutoLoginView.removeAnimation();
                    }

                    if (XiPuMenuManager.this.mMrAutoLoginView != null) {
                        mMrAutoLoginView.removeAnimation();
                    }

                    if (XiPuMenuManager.this.mQgAutoLoginView != null) {
                        mQgAutoLoginView.removeAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideAutoLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * Uses the stored activity and location; if no activity was ever stored, the null check in the
     * overload returns at once.
     */
    public void showSDKMenu() {
        showSDKMenu(mActivity, mLocation);
    }

    public void showSDKMenu(Activity activity, final int location) {
        if (activity == null) {
            return;
        }

        SOLogUtil.d(TAG, "activity: " + activity.getClass().getName() + " ; location: " + location);

        try {
            // Both are stored before the runnable is posted, so later hide and game-view calls
            // target this activity even when the runnable returns early on the login or config
            // checks.
            this.mActivity = activity;
            this.mLocation = location;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() no login");
                        return;
                    }

                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (configModel == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() config is null");
                        return;
                    }

                    mBallIVRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                    // A fresh container is added, before the ball config is checked, only when the
                    // current one is not on this content view. Balls of the old container are dropped.
                    if (mBallIVRl == null || mBallIVRl.getParent() != mBallIVRoot) {
                        // The old container is detached from whatever parent still holds it before
                        // a new one is created for this content view.
                        if (mBallIVRl != null && mBallIVRl.getParent() != null) {
                            ((ViewGroup) mBallIVRl.getParent()).removeView(mBallIVRl);
                        }
                        // Clearing the ball references makes the branches below build new balls
                        // inside the new container instead of resetting balls that were in the old
                        // one.
                        mDynamicMenuView = null;
                        mMenuView = null;
                        mMenuRedBagView = null;
                        mBallIVRl = new RelativeLayout(activity);
                        mBallIVRoot.addView(mBallIVRl);
                    }

                    // A present ball config always selects the dynamic ball, whatever
                    // open_red_packet says. If that config is closed, the method returns and
                    // leaves the container empty or its balls as they were.
                    if (configModel.getBall_config() != null) {
                        // 动态
                        if (!configModel.getBall_config().isOpen()) {
                            SOLogUtil.d(TAG, "showSDKMenu() ball config isopen = false");
                            return;
                        }

                        SOLogUtil.d(TAG, "showSDKMenu() mDynamicMenuView");
                        // An existing ball is reset, not recreated. It is already in the current
                        // mBallIVRl.
                        if (mDynamicMenuView == null) {

                            // The content view's current width and height are passed in; before
                            // the first layout pass both are 0.
                            mDynamicMenuView = new MenuBallDynamicView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mDynamicMenuView.setClickable(true);
                            mBallIVRl.addView(mDynamicMenuView);
                        } else {

                            mDynamicMenuView.reset();
                        }
                        // A ball hidden by hideSDKMenu is GONE, not removed, so this brings it
                        // back.
                        if (mDynamicMenuView.getVisibility() != View.VISIBLE) {
                            mDynamicMenuView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // 静态
                        if (!configModel.isOpen_red_packet()) {
                            SOLogUtil.d(TAG, "showSDKMenu() mMenuView");
                            if (mMenuView == null) {

                                mMenuView = new MenuBallImageView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                                mMenuView.setClickable(true);
                                mBallIVRl.addView(mMenuView);
                            } else {

                                mMenuView.reset();
                            }
                            if (mMenuView.getVisibility() != View.VISIBLE) {
                                mMenuView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // 静态的红包球
                            SOLogUtil.d(TAG, "showSDKMenu() mMenuRedBagView");
                            if (mMenuRedBagView == null) {

                                mMenuRedBagView = new MenuRedBagBallView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                                mMenuRedBagView.setClickable(true);
                                mBallIVRl.addView(mMenuRedBagView);
                            } else {

                                mMenuRedBagView.reset();
                            }
                            if (mMenuRedBagView.getVisibility() != View.VISIBLE) {
                                mMenuRedBagView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showSDKMenu() Exception: " + e.getMessage());
        }
    }

    public void hideSDKMenu() {
        hideSDKMenu(false);
    }

    /**
     * All three balls are set to GONE, but their references are kept, so the next showSDKMenu
     * resets and re-shows them rather than building new ones.
     */
    public void hideSDKMenu(final boolean shakeToShow) {
        try {

            if (mActivity == null) {
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDynamicMenuView != null) {
                        if (mDynamicMenuView.getVisibility() != View.GONE) {
                            mDynamicMenuView.setVisibility(View.GONE);
                        }
                    }
                    if (mMenuView != null) {
                        if (mMenuView.getVisibility() != View.GONE) {
                            mMenuView.setVisibility(View.GONE);
                        }
                    }
                    if (mMenuRedBagView != null) {
                        if (mMenuRedBagView.getVisibility() != View.GONE) {
                            mMenuRedBagView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // This part runs on the caller's thread right after posting the hide runnable, not
            // inside it.
            if (shakeToShow) {
                // 摇一摇
                if (mXPSensorEventListener == null) {
                    // The listener and its callback are built only once; later calls with
                    // shakeToShow just restart it.
                    mXPSensorEventListener = XPSensorEventListener.getInstance(mActivity)
                            .setOnShakeListener(new XPSensorEventListener.OnShakeListener() {
                                @Override
                                public void onShake() {

                                    // 摇晃后停止监听并重新显示菜单
                                    mXPSensorEventListener.stop();
                                    // mActivity and mLocation are read when the shake happens, so
                                    // a showSDKMenu call made in the meantime changes where the
                                    // menu reappears.
                                    showSDKMenu(mActivity, mLocation);
                                }
                            });
                }
                mXPSensorEventListener.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * The game view is built at most once. While mMenuGameView exists, the method returns, so a
     * new location takes effect only after hideGameView clears it.
     */
    public void showGameView(final int location) {
        try {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.e(TAG, "showGameView() no login");
                        return;
                    }

                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (configModel == null) {
                        SOLogUtil.d(TAG, "showGameView() config is null");
                        return;
                    }

                    if (mMenuGameView != null) {
                        // 已经添加过了
                        return;
                    }

                    hideGameView();
                    mBallIVRoot = (ViewGroup) mActivity.findViewById(android.R.id.content);

                    if (configModel.getGame_outer_config() != null) {
                        if (mMenuGameView == null) {

                            // The game view gets its own wrapper added straight to the content
                            // view, apart from mBallIVRl; hideGameView finds and removes this
                            // wrapper through getParent.
                            RelativeLayout rl = new RelativeLayout(mActivity);
                            // A null move callback is passed, so this view's moves are not saved
                            // by mXiPuBallMoveCallback.
                            mMenuGameView = new MenuGameView(mActivity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), null);
                            mMenuGameView.setClickable(true);
                            rl.addView(mMenuGameView);
                            mBallIVRoot.addView(rl);
                        } else {

                            mMenuGameView.reset();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * Walks from the game view to its wrapper and then to the content view, and removes the
     * wrapper. The field is cleared only when both parents exist, so a detached view keeps
     * blocking showGameView.
     */
    public void hideGameView() {
        try {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout rl = null;

                    if (mMenuGameView != null) {
                        rl = (RelativeLayout) mMenuGameView.getParent();
                    }
                    if (rl == null) {
                        return;
                    }
                    ViewGroup vg = (ViewGroup) rl.getParent();

                    if (vg == null) {
                        return;
                    }
                    vg.removeView(rl);
                    mMenuGameView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * Runs on the caller's thread, and both forwards share one try, so an exception on the
     * red-packet path skips the dynamic-ball forward.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mMenuRedBagView != null) {
                mMenuRedBagView.getRedNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }
            if (mDynamicMenuView != null) {
                mDynamicMenuView.getNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "onActivityResult() Exception: " + e.getMessage());
        }
    }

    /**
     * 释放
     */
    public void onDestroy() {
        try {
            // mActivity and mLocation are kept, so a later showSDKMenu() can rebuild the menu on
            // that activity.
            mDynamicMenuView = null;
            mMenuView = null;
            mMenuRedBagView = null;

            mAutoLoginView = null;
            mCqAutoLoginView = null;
            mMrAutoLoginView = null;
            mQgAutoLoginView = null;

            mMenuGameView = null;

            mBallIVRl = null;
            // removeAllViews clears every child of the content view, not only the views this class
            // added. If no content view was ever stored, the exception here is swallowed after the
            // fields above are already cleared.
            mBallIVRoot.removeAllViews();
            mBallIVRoot = null;
        } catch (Exception e) {}
    }

    /**
     * Shared by all three ball types. It saves a position when a ball reports one; only left, top
     * and right are set on the saved model.
     */
    private XiPuBallMoveCallback mXiPuBallMoveCallback = new XiPuBallMoveCallback() {
        @Override
        public void onSaveLocation(int left, int top, int right, int bottom) {
            SPUtil.setSpMenuLocation(new MenuLocationModel.Builder().setLeft(left).setTop(top).setRight(right).build());
        }
    };
}
