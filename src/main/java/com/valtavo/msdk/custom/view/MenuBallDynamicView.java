/*
 * Draws a draggable floating menu ball placed in a parent RelativeLayout. A tap shows a navigation
 * dialog. 3 seconds after a reset or the end of a touch, the ball slides half off the nearer side
 * edge and switches to its folded image. Its position lives in the margin fields and is pushed
 * into RelativeLayout.LayoutParams: reset() fills them from a saved location or a numeric position
 * code, and touch handling moves, clamps and snaps them. The ball image and size come from the
 * config's ball settings when they are enabled, with bundled bubble images used if the download
 * fails. After each tap or drag the final margins go to the move callback.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class MenuBallDynamicView
        extends ImageView
{

    private static final String TAG = MenuBallDynamicView.class.getName();

    private Context mContext;
    private Paint   mPaint;

    private String mMenuBallUrl;
    /**
     * Pixel size of the current ball image; the margins below are pixels from the parent's
     * top-left corner, and mMarginRight is set to 0 for right-side codes and to minus half the
     * width while hidden on the right.
     */
    private int    mMenuBallWidth      = 0;
    private int    mMenuBallHeight     = 0;
    private int    mMarginLeft         = 0;
    private int    mMarginTop          = 0;
    private int    mMarginRight        = 0;
    /**
     * Margins captured at ACTION_DOWN; each ACTION_MOVE adds the finger's total offset since the
     * press to these, not to the current margins.
     */
    private int    mLastMarginLeft     = 0;
    private int    mLastMarginTop      = 0;
    /**
     * Raw screen coordinates of the press, compared with the release point to tell a tap from a
     * drag.
     */
    private int    mFirstX, mFirstY;
    private int    mLastX, mLastY;
    private int    mScreenWidth, mScreenHeight;
    /**
     * Position code from the constructor, used only when no location was saved.
     */
    private int    mLocation;
    /**
     * True while the unfolded image is shown; the Glide failure listener reads it to pick the
     * pressed or the normal fallback image.
     */
    private boolean mIsDefault;

    private XiPuNavigateDialog  mXiPuNavigateDialog;
    private XiPuBallMoveCallback mOnBallMoveListener;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the view. Only message 0 is used and means "hide the ball": ACTION_DOWN removes it, while
     * reset, release and cancel schedule it 3000 ms ahead.
     */
    @SuppressLint("HandlerLeak")
    private Handler mBallHideHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // The ball is pushed half off whichever side it is on, using the unfolded width
                // before the folded image is loaded. Example with screen width 1080 and ball width
                // 60 at left 1020: left becomes 1050 and right -30, leaving 30 px visible; from
                // left 200 it becomes -30.
                if (mMarginLeft <= mScreenWidth / 2)
                {
                    mMarginLeft = 0 - mMenuBallWidth / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                else
                {
                    mMarginLeft = mScreenWidth - mMenuBallWidth / 2;
                    mMarginRight = 0 - mMenuBallWidth / 2;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                initMenuBall(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Unless a location was saved, position must be 100 to 105 or construction throws; the
     * callback is assigned only after the first reset has run.
     */
    public MenuBallDynamicView(Context context, int position, int screenWidth, int screenHeight, XiPuBallMoveCallback callback)
    {
        super(context);

        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;

        initViews(context, position);
        this.mOnBallMoveListener = callback;
    }

    /**
     * init view
     */
    private void initViews(Context context, int position)
    {
        this.mContext = context;
        this.mLocation = position;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        reset();
    }

    /**
     * reset
     */
    public void reset()
    {
        // Order matters: initMenuBall sets the ball size that initCoordinate needs for right and
        // bottom positions, and initMenuLocation then builds the layout params from both.
        initMenuBall(true);
        initCoordinate();
        initMenuLocation();

        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * init menu ball mode
     *
     * @param mode
     * true for default mode
     * false for hide mode
     */
    private void initMenuBall(boolean mode)
    {
        this.mIsDefault = mode;

        // 60 is the size kept when the config is missing or the ball is switched off; in that case
        // no image is loaded here at all.
        mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, 60);
        mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, 60);

        ConfigModel config = ParamUtil.getConfigModel();

        if (config != null && config.getBall_config() != null && config.getBall_config().isOpen())
        {

            if (mode)
            {
                mMenuBallUrl = config.getBall_config().getImages().getUnfold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, config.getBall_config().getImages().getUnfold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, config.getBall_config().getImages().getUnfold().getHeight());
            }
            else
            {
                mMenuBallUrl = config.getBall_config().getImages().getFold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, config.getBall_config().getImages().getFold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, config.getBall_config().getImages().getFold().getHeight());
            }

            // The image is resized to the ball size, and both original and resized data are cached
            // on disk. onLoadFailed switches to a bundled bubble image, onResourceReady also sets
            // the drawable as the background, and returning false in both lets Glide finish its
            // normal handling.
            Glide.with(mContext)
                    .load(mMenuBallUrl)
                    .override(mMenuBallWidth, mMenuBallHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            setLocationMenu(mIsDefault);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            setBackground(drawable);
                            return false;
                        }
                    }).into(this);

        }
        else
            SOLogUtil.e(TAG,"initMenuBall() ball config isopen = false");
    }

    private void setLocationMenu(boolean defaultMode)
    {
        // Picks the bundled bubble by SDK type: "rw" and "yw" each get their own pair and any
        // other type gets the plain pair; within a pair the press image is for unfolded mode and
        // the normal image for folded.
        setBackgroundResource(ParamUtil.getSdkType().equals("rw") ?
                (defaultMode ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_rw") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_rw")) :
                (ParamUtil.getSdkType().equals("yw") ? (defaultMode ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_yw") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_yw")) :
                        (defaultMode ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal"))));
    }

    /**
     * init menu ball coordinate location {@link #mLocation}
     */
    private void initCoordinate()
    {
        MenuLocationModel menuLocation;
        // A saved location takes priority over the position code, and its three margins are used
        // exactly as saved.
        if ((menuLocation = SPUtil.getSpMenuLocation()) != null)
        {
            mMarginLeft = menuLocation.getLeft();
            mMarginTop = menuLocation.getTop();
            mMarginRight = menuLocation.getRight();
        }
        else
        {
            // Codes 100 to 102 place the ball at the left top, middle and bottom, and 103 to 105
            // at the right top, middle and bottom. Example with screen height 1080 and ball height
            // 60: code 101 gives top 510 and code 102 gives top 1020.
            switch (mLocation)
            {
                case 100:
                    mMarginTop = 0;
                    mMarginLeft = 0;
                    break;

                case 101:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                    break;

                case 102:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                    break;

                case 103:
                    mMarginTop = 0;
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    mMarginRight = 0;
                    break;

                case 104:
                    mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    mMarginRight = 0;
                    break;

                case 105:
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    mMarginRight = 0;
                    break;

                default:
                    throw new RuntimeException("Params Error in position");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press cancels a pending hide, brings the ball fully back on its side in the
                // unfolded image, and then rereads the size of the parent's parent so that
                // clamping during the drag uses the current container size.
                mBallHideHandler.removeMessages(0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2)
                {
                    mMarginLeft = 0;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                else
                {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                initMenuBall(true);

                RelativeLayout rl = (RelativeLayout) getParent();
                if (rl != null)
                {
                    ViewGroup parent = (ViewGroup) rl.getParent();
                    mScreenWidth = parent.getWidth();
                    mScreenHeight = parent.getHeight();
                }

                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();

                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;

            case MotionEvent.ACTION_MOVE:
                int mOverX = (int) event.getRawX() - mFirstX;
                int mOverY = (int) event.getRawY() - mFirstY;

                // The new position is the press-time margin plus the total finger offset, clamped
                // so the ball stays inside. Example: width 1080, ball 60, press-time left 900 and
                // a 200 px move right give 1100, which is clamped to 1020.
                mMarginLeft = mLastMarginLeft + mOverX;
                mMarginTop = mLastMarginTop + mOverY;

                // 界限判断
                if (mMarginLeft <= 0)
                    mMarginLeft = 0;
                else if (mMarginLeft + mMenuBallWidth >= mScreenWidth)
                    mMarginLeft = mScreenWidth - mMenuBallWidth;

                // The same clamp vertically: negative tops become 0, and a ball crossing the
                // bottom edge is held at screen height minus ball height.
                if (mMarginTop <= 0)
                    mMarginTop = 0;
                else if (mMarginTop + mMenuBallHeight >= mScreenHeight)
                    mMarginTop = mScreenHeight - mMenuBallHeight;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(lp);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A release within 8 px of the press on both axes counts as a tap: the dialog
                // opens and the hide timer restarts. Anything larger is a drag, and the ball snaps
                // to the nearer side edge.
                if ((Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8))
                {
                    showNavigateDialog();
                    initMenuBall(true);
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                }
                else
                {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }

                // Reported after the tap or snap, so the stored location is the fully visible
                // position; the bottom margin passed is always 0.
                if (mOnBallMoveListener != null)
                    mOnBallMoveListener.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps like a drag but does not report its location.
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                autoEdge();
                break;
        }
        // Returning true for every action consumes the whole gesture, which keeps MOVE and UP
        // events coming to this view after DOWN.
        return true;
    }

    private void showNavigateDialog()
    {
        if (mContext == null)
            return;

        // The dialog is created on the first tap; later taps reuse it and call loadDefaultUrl
        // before showing it again.
        if (mXiPuNavigateDialog == null)
            mXiPuNavigateDialog = new XiPuNavigateDialog(mContext);
        else
            mXiPuNavigateDialog.loadDefaultUrl();
        mXiPuNavigateDialog.show();
    }

    public XiPuNavigateDialog getNavigateDialog()
    {
        return mXiPuNavigateDialog;
    }

    /**
     * init menu last view mLocation
     */
    private void initMenuLocation()
    {
        // The margins position the ball only because it is aligned to the parent's top-left
        // corner; the width and height are the current ball size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    /**
     * auto rebound to edge
     */
    public void autoEdge()
    {
        // The size is reread from the parent's parent, and if that is null the margins stay
        // unchanged. Half the width is the divide: at width 1080, a left margin of 540 snaps to 0
        // and 541 snaps to 1080 minus the ball width.
        RelativeLayout layout = (RelativeLayout) getParent();
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent == null)
            return;

        mScreenWidth = parent.getWidth();
        mScreenHeight = parent.getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2)
            mMarginLeft = 0;
        else
            mMarginLeft = mScreenWidth - mMenuBallWidth;

        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }
}
