package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimationImageView extends ImageView {

    /**
     * Only the single-argument constructor creates this drawable. Views built with the other
     * constructors return null here, and loadAnimation then has no drawable to start.
     */
    private XPAnimationDrawable mAnimationDrawable;

    public AnimationImageView(Context context) {
        super(context);
        mAnimationDrawable = new XPAnimationDrawable();
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public XPAnimationDrawable getAnimationDrawable() {
        return mAnimationDrawable;
    }

    /**
     * A null listener is allowed; the start and end events are then dropped.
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
