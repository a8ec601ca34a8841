/*
 * Builds a scrollable list of saved accounts, with one row per UserModel and a separator line
 * under each row. Each row holds a label, a time text and a remove button. Callers chain the
 * setters to store sizes, colours and the callback, then call build, which clears the view and
 * rebuilds every row from the current settings. Tapping a row reports the account through
 * onAccountItemClick. The remove button first shows a confirmation dialog and calls
 * onRemoveAccount only when the user confirms. Settings changed after build take effect only on
 * the next build.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.List;

public class QuickAccountView extends ScrollView {
    private int mHeight;
    private int mWidth;
    private int mLayoutWidth;
    private List<UserModel> mUserModels;
    private  Context mContext;
    private XiPuAccountCallBack mXiPuAccountCallBack;
    private boolean isFirstAccount;
    /**
     * A value of -1 is opaque white, so it cannot mark "unset" for colours; the matching boolean
     * flag records whether a colour was given instead.
     */
    private int mTextColor = -1;
    private boolean mTextColorSet;
    private int mTextSize = -1;
    /**
     * For the image resource and its width and height, -1 means "not set", and init then falls
     * back to a built-in icon and to a size derived from mWidth and mHeight.
     */
    private int mCloseImg = -1;
    private int mCloseImgW = -1;
    private int mCloseImgH = -1;
    private int mLineColor = -1;
    private boolean mLineColorSet;
    /**
     * When this is -1, separators are drawn as plain colour lines; any other value is used as a
     * background resource drawn at mLineBgHeight pixels.
     */
    private int mLineBg = -1;
    private int mLineBgHeight = 2;
    private Typeface mTypeface;
    /**
     * When this is -1, init derives the left margin from mLayoutWidth on the first row and stores
     * the result here, so later rows and builds reuse that value.
     */
    private int mMargin = -1;

    /**
     * Each constructor gives rows a default height of 50 pixels; no rows exist until build is
     * called.
     */
    public QuickAccountView(Context context) {
        super(context);
        mHeight = 50;
        mContext = context;
    }

    public QuickAccountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHeight = 50;
        mContext = context;
    }

    public QuickAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = 50;
        mContext = context;
    }

    public QuickAccountView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public QuickAccountView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public QuickAccountView setLayoutWidth(int layoutWidth) {
        this.mLayoutWidth = layoutWidth;
        return this;
    }

    public QuickAccountView setUserModelList(List<UserModel> userModels) {
        mUserModels = userModels;
        return this;
    }

    public QuickAccountView setXiPuAccountCallBack(XiPuAccountCallBack xiPuAccountCallBack) {
        mXiPuAccountCallBack = xiPuAccountCallBack;
        return this;
    }

    public QuickAccountView setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        this.mTextColorSet = true;
        return this;
    }

    public QuickAccountView setCloseImg(int mCloseImg) {
        this.mCloseImg = mCloseImg;
        return this;
    }

    public QuickAccountView setLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
        this.mLineColorSet = true;
        return this;
    }

    public QuickAccountView setLineBg(int mLineBg) {
        this.mLineBg = mLineBg;
        return this;
    }

    public QuickAccountView setLineBgHeight(int mLineBgHeight) {
        this.mLineBgHeight = mLineBgHeight;
        return this;
    }

    public QuickAccountView setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
        return this;
    }

    public QuickAccountView setCloseImgW(int mCloseImgW) {
        this.mCloseImgW = mCloseImgW;
        return this;
    }

    public QuickAccountView setCloseImgH(int mCloseImgH) {
        this.mCloseImgH = mCloseImgH;
        return this;
    }

    public QuickAccountView setMargin(int margin) {
        this.mMargin = margin;
        return this;
    }

    public QuickAccountView setTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
        return this;
    }

    /**
     * Must run after the setters, because init reads every field only at this point. The old
     * children are removed first, because a ScrollView may host only one direct child and init
     * adds a new one.
     */
    public void build() {
        removeAllViews();
        init();
    }

    private void init() {
        // Turns off the over-scroll glow and stretch effect at the ends of the list.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);
        // Making the column clickable lets it consume touches that land between rows rather than
        // passing them on to the parent.
        layout.setClickable(true);
        // A null list leaves an empty column in place, so the old rows are still cleared.
        if (mUserModels == null) {
            return;
        }
        // Newest accounts are listed first
        for (int i = mUserModels.size() - 1; i >= 0; i--) {
            // The loop runs from the last index down to zero; for a list [A, B, C], the rows
            // appear as C, B, A.
            final UserModel userModel = mUserModels.get(i);
            final RelativeLayout itemLayout = new RelativeLayout(mContext);
            layout.addView(itemLayout,new LinearLayout.LayoutParams(mWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mXiPuAccountCallBack != null)
                        mXiPuAccountCallBack.
                                onAccountItemClick(userModel);
                }
            });
            // Example: with mLayoutWidth 400, the margin becomes (int) 33.0 = 33 pixels.
            if (mMargin == -1) {
                mMargin = (int) (mLayoutWidth * 0.0825);
            }
                final int margin = mMargin;
                // The inner field is built with the same row height and layout width as the row,
                // so its icons and text scale with them.
                final MultEditAndImgLayout multEditAndImgLayout = new MultEditAndImgLayout(mContext);
                multEditAndImgLayout
                        .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap",
                                "xp_icon_red_phone"))
                        .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap",
                                "xp_icon_phone_quick_login_clock"))
                        .setHeight(mHeight)
                        .setLayoutWidth(mLayoutWidth)
                        .build();
                // The size is applied in raw pixels, not scaled units.
                if (mTextSize != -1) {
                    multEditAndImgLayout.getEditView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                }
                if (mTextColorSet) {
                    multEditAndImgLayout.getEditView().setTextColor(mTextColor);
                }
                if (mTypeface != null) {
                    multEditAndImgLayout.getEditView().setTypeface(mTypeface);
                }
                // Both the inner field and its row report the same click. A tap on the field is
                // consumed by the field, so without this listener only taps outside it would
                // select the account.
                multEditAndImgLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mXiPuAccountCallBack != null)
                            mXiPuAccountCallBack.onAccountItemClick(userModel);
                    }
                });
                // TextUtils.isEmpty treats both null and "" as empty, so accounts with no password
                // show their phone number, and all others show their username.
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    multEditAndImgLayout.setEditText(userModel.getPhone());
                } else {
                    multEditAndImgLayout.setEditText(userModel.getUsername());
                }
                multEditAndImgLayout.setTimeText(userModel.getTimes());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                itemLayout.addView(multEditAndImgLayout, params);
            final LinearLayout removeLayout = new LinearLayout(mContext);
            removeLayout.setGravity(Gravity.CENTER);
            // The horizontal padding widens the tap target around the icon. Example: a layout
            // width of 400 gives 8 pixels on each side.
            removeLayout.setPadding((int) (mLayoutWidth *0.02),0,(int) (mLayoutWidth * 0.02),0);

            // MATCH_PARENT height makes the remove target span the full row height. It sits 12
            // percent of the layout width in from the right edge, which is 48 pixels for a width
            // of 400.
            RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
                removeParams.rightMargin = (int) (mLayoutWidth * 0.12);
                removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                removeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                itemLayout.addView(removeLayout, removeParams);
                ImageView mCloseView = new ImageView(mContext);

                if (mCloseImg != -1) {
                    mCloseView.setImageResource(mCloseImg);
                } else {
                    mCloseView.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                            "xp_icon_remove"));
                }
                // The custom size is used only when both width and height were given. Otherwise
                // the icon is 3 percent of mWidth wide and a quarter of mHeight high; for example,
                // 400 and 50 give 12 by 12 pixels.
                if (mCloseImgH != -1 && mCloseImgW != -1) {
                    mCloseView.setLayoutParams(new RelativeLayout.LayoutParams(mCloseImgW, mCloseImgH));
                } else {
                    mCloseView.setLayoutParams(new RelativeLayout.LayoutParams((int) (mWidth * 0.03), mHeight / 4));
                }
                removeLayout.addView(mCloseView);
                // The row is not removed here; it stays until build runs again. Cancelling the
                // dialog does nothing.
                removeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SOLogUtil.d(XiPuUtil.TAG, "mRemoveLayout");
                        DialogUtil.getInstance().showClearAccDialog(mContext,
                                new XiPuDialogCallback() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        if (mXiPuAccountCallBack != null)
                                            mXiPuAccountCallBack.onRemoveAccount(userModel);
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                });
                    }
                });


            // A separator is added after every row, including the last one.
            View lineView = new View(mContext);
            // If no line colour was set, the default grey is stored into mLineColor, so later
            // builds keep using it.
            if (mLineBg == -1) {
                if (!mLineColorSet) {
                    mLineColor = Color.parseColor("#c7c7c7");
                }
                lineView.setBackgroundColor(mLineColor);
                // Colour lines are 1 pixel high and 83 percent of the row width; a row width of
                // 400 gives 332 pixels.
                layout.addView(lineView, new LinearLayout.LayoutParams((int) (mWidth * 0.83), 1));
            } else {
                lineView.setBackgroundResource(mLineBg);
                layout.addView(lineView, new LinearLayout.LayoutParams(mWidth, mLineBgHeight));
            }
        }

    }
}
