/*
 * Watches global layout on the activity's content view and decides whether the soft keyboard is up
 * by comparing the visible window frame with the root view height. While the keyboard is up, the
 * target view's layout height is set to the visible height; when it goes down, the height saved at
 * the first show is restored. The listener is told through onShow with the keyboard height and
 * through onHidden. Call getInstance, then init() to attach, and releaseContext() to detach and
 * drop every reference.
 */
package com.valtavo.msdk.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘高度监听：键盘弹出时把目标 View 的高度缩到可见区域，收起时恢复
 * （全屏页面中 adjustResize 不生效，WebView 输入框会被键盘遮住）
 */
public class KeyBoardListener {

    private static KeyBoardListener mInstance;

    private Activity mActivity;
    private View mView;
    private View mContentView;
    private OnChangeHeightListener mListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private int mOriginalHeight;
    private int mUsableHeightPrevious;
    private boolean mIsShow;

    public interface OnChangeHeightListener {
        void onShow(int keyboardHeight);

        void onHidden();
    }

    private KeyBoardListener(Activity activity, View view, OnChangeHeightListener listener) {
        mActivity = activity;
        mView = view;
        mListener = listener;
    }

    public static KeyBoardListener getInstance(Activity activity, View view, OnChangeHeightListener listener) {
        // Each call builds a new instance and replaces the static one; the previous instance stays
        // attached until its own releaseContext() runs.
        mInstance = new KeyBoardListener(activity, view, listener);
        return mInstance;
    }

    public void init() {
        if (mActivity == null) {
            return;
        }
        FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
        // The first child of the content frame is watched, with the frame itself used when it has
        // no children.
        mContentView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private void possiblyResizeChildOfContent() {
        if (mContentView == null) {
            return;
        }
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // Global layout fires often, so an unchanged visible height skips the work; this also
        // makes the layout pass caused by requestLayout below return here without acting again.
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        mUsableHeightPrevious = usableHeight;
        int fullHeight = mContentView.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        // Only more than a quarter of the root height hidden counts as a keyboard. Example: root
        // 2000 px and visible 1200 px give 800 > 500, so the view becomes 1200 px tall.
        if (keyboardHeight > fullHeight / 4) {
            // 键盘弹出
            if (mView != null && mView.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = mView.getLayoutParams();
                // Only the first show saves the height, so a keyboard that resizes while open
                // still restores the value from before it opened, which may be MATCH_PARENT or
                // WRAP_CONTENT rather than pixels.
                if (!mIsShow) {
                    mOriginalHeight = lp.height;
                }
                lp.height = usableHeight;
                mView.requestLayout();
            }
            mIsShow = true;
            if (mListener != null) {
                mListener.onShow(keyboardHeight);
            }
        } else if (mIsShow) {
            // 键盘收起
            if (mView != null && mView.getLayoutParams() != null) {
                mView.getLayoutParams().height = mOriginalHeight;
                mView.requestLayout();
            }
            mIsShow = false;
            if (mListener != null) {
                mListener.onHidden();
            }
        }
    }

    public void releaseContext() {
        if (mContentView != null && mLayoutListener != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
        mContentView = null;
        mView = null;
        mListener = null;
        mActivity = null;
        // The static slot is cleared only while it still points here, so releasing an old instance
        // leaves a newer one in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
