package com.valtavo.msdk.custom.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;

/**
 * 功能描述 : 逐帧动画. Shows each frame resource in the target ImageView for a fixed time, on the
 * main thread.
 */
public class XPAnimationDrawable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mImageView;
    private List<Integer> mFrameResIds;
    private int mIndex;
    private boolean mRepeat;
    private int mFrameMillis;
    private AnimationLisenter mAnimationLisenter;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndex >= mFrameResIds.size()) {
                if (!mRepeat || mFrameResIds.isEmpty()) {
                    // Played once: the last frame stays on screen and the listener is told.
                    if (mAnimationLisenter != null) {
                        mAnimationLisenter.endAnimation();
                    }
                    return;
                }
                mIndex = 0;
            }
            mImageView.setImageResource(mFrameResIds.get(mIndex++));
            mHandler.postDelayed(this, mFrameMillis);
        }
    };

    /**
     * The frames are shown in list order.
     */
    public void setAnimation(ImageView imageView, List<Integer> frameResIds) {
        mImageView = imageView;
        mFrameResIds = frameResIds;
    }

    /**
     * Starts again from the first frame, dropping a run already in progress. With repeat false
     * the frames play once and endAnimation follows the last one; with true they loop until stop.
     */
    public void start(boolean repeat, int frameMillis, AnimationLisenter animationLisenter) {
        stop();
        if (mImageView == null || mFrameResIds == null) {
            return;
        }
        mRepeat = repeat;
        mFrameMillis = frameMillis;
        mAnimationLisenter = animationLisenter;
        mIndex = 0;
        if (mAnimationLisenter != null) {
            mAnimationLisenter.startAnimation();
        }
        mHandler.post(mFrameRunnable);
    }

    /**
     * Stops on the current frame; endAnimation is not called.
     */
    public void stop() {
        mHandler.removeCallbacks(mFrameRunnable);
    }

    public interface AnimationLisenter {
        void startAnimation();

        void endAnimation();
    }
}
