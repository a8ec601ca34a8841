/*
 * Builds the quick-login panel: a header strip, a title, a divider, a row showing the chosen saved
 * account, a drop-down list of saved accounts, a login button and an "other login" text. The saved
 * accounts come from the list held by ParamUtil. obtainLastUserInfo and the list's item clicks
 * both write mCurrentUserModel, and the login button reads it to choose between logging in with
 * that account and handing off to another login path. Removing an account edits the same shared
 * list, saves it, and then calls obtainLastUserInfo again so the row and the list match what is
 * left.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MultEditAndImgLayout;
import com.valtavo.msdk.custom.view.QuickAccountView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.Iterator;
import java.util.List;

/**
 * function：游戏-快速登录
 */

public class QuickAccountLoginView extends BaseLinearLayout {

    // 顶部TitleView
    private TitleView mTitleView;
    /**
     * Row that shows the chosen account's phone or username and its time text; its right arrow
     * opens and closes the account list.
     */
    private MultEditAndImgLayout multEditAndImgLayout;

    /**
     * Scrollable list of saved accounts; it lives inside mAccountDataLayout and reports item
     * clicks and removals back to this view.
     */
    private QuickAccountView mQuickAccountView;
    /**
     * Drop-down container for mQuickAccountView; it starts GONE and is shown or hidden by the
     * arrow in the account row.
     */
    private RelativeLayout mAccountDataLayout;
    private QuickPhoneLoginCallback mQuickPhoneLoginCallback;
    /**
     * Account the login button will use. It stays null while there are no saved accounts, and then
     * the button falls back to onOther.
     */
    private UserModel mCurrentUserModel;


    public QuickAccountLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        // mDevicesWHPercent holds the panel's width at index 0 and its height at index 1, in
        // pixels. Every size below is a fraction of these, so with {1000, 800} the header strip is
        // 1000 x 32.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rlp);

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LayoutParams topViewParams = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(topView, topViewParams);

        mTitleView = new TitleView(mContext)
                .setShowCancel(false)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_quick_login")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        addView(mTitleView);

        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // A 1-pixel-high divider across the full panel width.
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], 1);
        addView(lineView, lineViewParams);

        LinearLayout phoneLayout = new LinearLayout(mContext);
        // For a 1000 x 800 panel, the row box is 835 x 168 with a top margin of 76.
        LayoutParams xPUserLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.835), (int) (mDevicesWHPercent[1] * 0.2106));
        xPUserLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0952);
        phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));

        multEditAndImgLayout = new MultEditAndImgLayout(mContext);
        multEditAndImgLayout
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setHeight(mDevicesWHPercent[1])
                .setLayoutWidth(mDevicesWHPercent[0])
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        // Toggles the drop-down. The row's background is swapped at the same time,
                        // so the collapsed and expanded looks always match whether the list is
                        // showing.
                        if (mAccountDataLayout != null) {
                            if (mAccountDataLayout.getVisibility() == VISIBLE) {
                                mAccountDataLayout.setVisibility(GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            } else {
                                mAccountDataLayout.setVisibility(VISIBLE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login_2"));
                            }
                        }
                    }
                })
                .build();
        phoneLayout.addView(multEditAndImgLayout);

        addView(phoneLayout, xPUserLayoutParams);

        // A RelativeLayout is used so the account list, added to it later, can overlap the buttons
        // instead of pushing them down.
        RelativeLayout buttonLayout = new RelativeLayout(mContext);
        LayoutParams buttonLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(buttonLayout, buttonLayoutParams);

        LinearLayout buttonParentLayout = new LinearLayout(mContext);
        buttonParentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonParentLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.addView(buttonParentLayout, buttonLayoutParams);

        ElevationButton quickButton = new ElevationButton(mContext);
        // The text size is 4.5% of the panel width (45px at width 1000), the height is 18% of the
        // panel height and the top margin is 8%.
        quickButton.setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_quick_login")))
                .build();
        LayoutParams quickButtonParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        quickButtonParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        buttonParentLayout.addView(quickButton, quickButtonParams);
        quickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuickPhoneLoginCallback != null) {
                    // With no chosen account there is nothing to log in with, so the tap is routed
                    // to the other-login path, the same one the text link below uses.
                    if (mCurrentUserModel == null)
                        mQuickPhoneLoginCallback.onOther(v);
                    else mQuickPhoneLoginCallback.onLogin(mCurrentUserModel);
                }
            }
        });

        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_other_login")));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        textView.setTextColor(Color.parseColor("#666666"));
        // The horizontal padding is twice the vertical, for example 24px and 48px at height 800,
        // which enlarges the tap area around the link text.
        int paddingVertical = (int) (mDevicesWHPercent[1] * 0.03);
        int paddingHorizontal = paddingVertical * 2;
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuickPhoneLoginCallback != null) {
                    mQuickPhoneLoginCallback.onOther(v);
                }
            }
        });
        buttonParentLayout.addView(textView);

        // Added to buttonLayout after the buttons, so when it is visible it draws above them.
        // Being clickable, it takes taps on its area so they do not reach the buttons beneath.
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_phone_acc_list"));
        RelativeLayout.LayoutParams mAccountDataLayoutParams = new RelativeLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.855), (int) (mDevicesWHPercent[1] * 0.5));
        mAccountDataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayout.addView(mAccountDataLayout, mAccountDataLayoutParams);
        mAccountDataLayout.setVisibility(GONE);

        mQuickAccountView = new QuickAccountView(mContext);
        mAccountDataLayout.addView(mQuickAccountView);

        // Must run after multEditAndImgLayout and mQuickAccountView exist, because both the list
        // callbacks and obtainLastUserInfo write to them.
        initData();

        return this;
    }

    /**
     * Gives the account list its sizes, data and callbacks, then fills the row from the most
     * recent saved account.
     */
    private void initData() {
        if (mQuickAccountView != null) {
            mQuickAccountView
                    .setHeight(mDevicesWHPercent[1])
                    .setWidth(mDevicesWHPercent[0])
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // An account without a password is shown by its phone number and one
                            // with a password by its username. So {phone "138…", password ""}
                            // shows the phone, while {username "abc", password "x"} shows "abc".
                            if (TextUtils.isEmpty(userModel.getPassword())) {
                                multEditAndImgLayout.setEditText(userModel.getPhone());
                            } else {
                                multEditAndImgLayout.setEditText(userModel.getUsername());
                            }
                            multEditAndImgLayout.setTimeText(userModel.getTimes());
                            // Picking an item collapses the list and resets the row to its
                            // collapsed background and unselected arrow, mirroring the close
                            // branch of onMenuClick.
                            mAccountDataLayout.setVisibility(GONE);
                            ((View) multEditAndImgLayout.getParent()).setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            multEditAndImgLayout.setVisibility(VISIBLE);
                            multEditAndImgLayout.setRightIconSelected(false);
                            mCurrentUserModel = userModel;
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Every entry whose openid equals the removed one is dropped, so
                            // duplicates of the same account all go in one pass. This edits
                            // ParamUtil's shared list directly.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel model = iterator.next();
                                if (model.getOpenid().equals(userModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // When the last account is gone, the row and list are hidden and the
                            // chosen account is cleared, so the login button falls back to
                            // onOther.
                            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() == 0) {
                                mAccountDataLayout.setVisibility(GONE);
                                ((View) multEditAndImgLayout.getParent()).setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                                multEditAndImgLayout.setRightIconSelected(false);
                                multEditAndImgLayout.setVisibility(GONE);
                                mCurrentUserModel = null;
                            }
                            // The edited list is saved before the view refreshes.
                            // obtainLastUserInfo then makes the newest remaining entry the chosen
                            // account, even if another entry had been picked before.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }

        obtainLastUserInfo();
    }

    /**
     * 获取最后一次登录数据的用户信息
     */
    public void obtainLastUserInfo() {
        // Treats the last list element as the most recent login. With 3 entries it reads index 2
        // and fills the row with its phone or username, using the same password rule as an item
        // click, plus its time text.
        boolean hasCahce = false;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null) {
            if (userModelList.size() > 0) {
                int index = userModelList.size() - 1;
                if (index >= 0) {
                    hasCahce = true;
                    UserModel model = userModelList.get(index);
                    if (TextUtils.isEmpty(model.getPassword())) {
                        mCurrentUserModel = model;
                        if (multEditAndImgLayout != null) {
                            multEditAndImgLayout.setEditText(model.getPhone());
                            multEditAndImgLayout.setTimeText(model.getTimes());
                        }
                    } else {
                        mCurrentUserModel = model;
                        multEditAndImgLayout.setEditText(model.getUsername());
                        multEditAndImgLayout.setTimeText(model.getTimes());
                    }
                }
            }
        }
        // With a null or empty list the row is blanked. mCurrentUserModel is left as it was here.
        if (!hasCahce) {
            multEditAndImgLayout.setEditText("");
            multEditAndImgLayout.setTimeText("");
        }

        if (mQuickAccountView != null) {
            // Rebuilds the drop-down from the current shared list, so removals show up in it.
            mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        }
    }

    private void setCancelVisibility() {
        // The title's cancel area is shown only when no account is saved and
        // ParamUtil.isUseMDMDSDK() is false; otherwise it is hidden.
        if (ParamUtil.getUserModelList().size() <= 0 && !ParamUtil.isUseMDMDSDK()) {
            mTitleView.getCancelLayout().setVisibility(VISIBLE);
        } else {
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
    }

    /**
     * Returns this for chaining. The callback is read at click time, so it can be set before or
     * after init.
     */
    public QuickAccountLoginView setCallback(QuickPhoneLoginCallback callback) {
        this.mQuickPhoneLoginCallback = callback;
        return this;
    }
}
