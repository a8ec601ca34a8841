/*
 * Shows a non-cancellable dialog holding a remote image with a close button in its top-right
 * corner, and can play a bundled audio clip while it is up. All sizes come from the shorter screen
 * side, so the layout keeps the same size when the device is rotated. show() hides the system UI,
 * starts the audio if isShowVoice is set, then shows the window. A tap on the image area or on the
 * close button first releases the player, which also restores the media volume, and then calls
 * onConfirm or onCancel on the callback. The single mMediaPlayer field is shared by the init,
 * start and release steps, and a null value means no player is held.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.AudioUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.io.IOException;

public class XiPuVipDialog extends Dialog {
    private static final String TAG = "com.valtavo.msdk.custom.dialog.XiPuVipDialog";

    private Context mContext;
    private XiPuDialogCallback xiPuDialogCallback;
    /**
     * Read only inside show(), so setShowVoice has to be called before show() to have any effect.
     */
    private Boolean isShowVoice = true;

    private String adImgUrl;

    private RelativeLayout mRootLayout;

    private ImageView adImg;


    public XiPuVipDialog(@NonNull Context context, String adImgUrl, XiPuDialogCallback xiPuDialogCallback) {
        // The theme is looked up by resource name at runtime instead of through a compiled R
        // constant.
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        mContext = context;

        this.adImgUrl = adImgUrl;
        this.xiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // A non-cancellable dialog also ignores the back key, so it can only be closed through the
        // two callbacks.
        setCancelable(false);//点击外部不可dismiss
    }

    /**
     * Clears the old children and builds a fresh tree, which means a new mRootLayout and adImg and
     * a new image request, sized from the current screen dimensions.
     */
    public void resetView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        setContentView(initView());
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        // A clickable root consumes taps that land around the content, so those taps do nothing.
        mRootLayout.setClickable(true);

        int mDevicesView;
        int mScreenHeight = SODensityUtil.getScreenHeight(mContext);
        int mScreenWidth = SODensityUtil.getScreenWidth(mContext);
        // Takes the shorter side. For example, 1080x2340 and 2340x1080 both give 1080.
        if (mScreenHeight > mScreenWidth) {
            mDevicesView = mScreenWidth;
        } else {
            mDevicesView = mScreenHeight;
        }

        RelativeLayout layout = new RelativeLayout(mContext);
        // The container is 1.34266 times the shorter side. With 1080 that is 1450 px wide, while
        // the image is 1415x940 px, and the height wraps the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mDevicesView * 1.34266), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        adImg = new ImageView(mContext);
        // Glide loads the image asynchronously, so it appears once the download or cache lookup
        // has finished.
        Glide.with(mContext).load(adImgUrl).into(adImg);
        RelativeLayout.LayoutParams adImgParams = new RelativeLayout.LayoutParams((int) (mDevicesView * 1.31066), (int) (mDevicesView * 0.87066));
        adImg.setLayoutParams(adImgParams);

        layout.addView(adImg);

        // The listener covers the whole container. The close button has its own listener, so its
        // taps go to onCancel and not here.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is released before the callback so the audio stops and the volume is
                // back to its old value even if the callback dismisses the dialog.
                releaseMediaPlayer();
                xiPuDialogCallback.onConfirm(XiPuVipDialog.this);
            }
        });

        //关闭按钮
        ImageView closeImg = new ImageView(mContext);

        //设置图片样式
        closeImg.setImageResource(SOCommonUtil.getRes4Mip(mContext, "xp_icon_vip_identity_close"));
        //设置子布局位置
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((int) (mDevicesView * 0.0666), (int) (mDevicesView * 0.0666));

        // The button is pinned to the container's right edge and inset by fractions of the shorter
        // side. With 1080 that is 129 px from the right and 100 px from the top, and the button is
        // 71 px square.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.rightMargin = (int) (mDevicesView * 0.12);
        btnParams.topMargin = (int) (mDevicesView * 0.09333);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseMediaPlayer();
                xiPuDialogCallback.onCancel(XiPuVipDialog.this);
            }
        });
        layout.addView(closeImg, btnParams);
        mRootLayout.addView(layout, params);

        return mRootLayout;
    }

    public void setShowVoice(Boolean isShowVoice) {
        this.isShowVoice = isShowVoice;
    }

    /**
     * Null whenever no player is held. releaseMediaPlayer relies on this, so the volume is
     * restored only once for each player.
     */
    private MediaPlayer mMediaPlayer;

    //初始化MediaPlayer
    private void initMediaPlayer() {
        try {
            // Frees any earlier player so that calling show() again does not keep two of them.
            releaseMediaPlayer();
            mMediaPlayer = new MediaPlayer();

            //获取音频文件
            AssetFileDescriptor afd = mContext.getAssets().openFd("audio_vip.m4a");
            mMediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );
            // MediaPlayer allows the caller to close the descriptor as soon as setDataSource
            // returns.
            afd.close();

            //使用媒体音频流播放
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //准备播放
            mMediaPlayer.prepare();
            // On completion only the volume is restored. The player object stays until
            // releaseMediaPlayer runs.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //播放完设置音量为游戏进入前的音量
                    AudioUtil.getInstance(mContext).setMediaVolume(AudioUtil.getInstance(mContext).getOldMediaVolue());
                }
            });

            // Sets the media volume to 70% of its maximum, truncated. For example, a maximum of 15
            // gives 10.
            AudioUtil.getInstance(mContext).setMediaVolume((int) (AudioUtil.getInstance(mContext).getMediaMaxVolume() * 0.7));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startMediaPlayer(boolean isOpen) {
        // When isOpen is false, no player is created and the volume is left unchanged.
        if (isOpen) {
            initMediaPlayer();
            // prepare() above is synchronous, so start() can run straight away.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                //异步播放，不会阻塞主线程
                mMediaPlayer.start();
            }
        }
    }

    //释放MediaPlayer
    private void releaseMediaPlayer() {
        // The null check makes a repeated release a no-op.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            AudioUtil.getInstance(mContext).setMediaVolume(AudioUtil.getInstance(mContext).getOldMediaVolue());
        }
    }

    @Override
    public void show() {
        try {
            // Audio starts before super.show(). If any step throws, the error is logged and the
            // player is released, which restores the volume.
            SystemUiUtils.getInstance().hideSystemUi(this);
            startMediaPlayer(isShowVoice);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaPlayer();
        }
    }

    /**
     * This override and onStart only pass through to the superclass.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
