/*
 * An ImageView that owns one XPAnimationDrawable and starts it through loadAnimation, relaying the
 * drawable's start and end events to an OnFrameAnimationListener.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimationImageView extends ImageView {

    /**
     * Every constructor creates this drawable, so loadAnimation always has a drawable to start.
     */
    private XPAnimationDrawable mAnimationDrawable;

    public AnimationImageView(Context context) {
        super(context);
        mAnimationDrawable = new XPAnimationDrawable();
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimationDrawable = new XPAnimationDrawable();
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimationDrawable = new XPAnimationDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        // Only delegates to ImageView and does not touch mAnimationDrawable.
        super.setImageResource(resId);
    }

    /**
     * Returns the same instance that loadAnimation starts, so callers work on the drawable that
     * will run.
     */
    public XPAnimationDrawable getAnimationDrawable() {
        return mAnimationDrawable;
    }

    /**
     * Each event is forwarded only when the listener is non-null, so passing null runs the
     * animation without notifications.
     */
    public void loadAnimation(final OnFrameAnimationListener listener) {
        mAnimationDrawable.start(false, 40, new XPAnimationDrawable.AnimationLisenter() {
            @Override
            public void startAnimation() {
                if (listener != null) {
                    listener.onAnimStart();
                }
            }

            @Override
            public void endAnimation() {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
    }

    public interface OnFrameAnimationListener {
        void onAnimStart();
        void onAnimEnd();
    }
}
