/*
 * Builds a one-key registration card entirely in code: a header strip, a title bar with cancel,
 * account and password fields with dividers, a consent row with two document links, and a register
 * button. init() creates and sizes every child from mDevicesWHPercent, where index 0 is used as
 * width and index 1 as height, then asks the network layer for a random account to prefill both
 * fields. Taps are forwarded to the OneKeyRegisterCallback given to setCallback, and each handler
 * skips the call while none is set. Registering is forwarded only while the consent image is
 * selected, and resetView fetches a fresh account and clears consent.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 默认样式：一键注册
 */
public class OneKeyRegisterView extends BaseLinearLayout {
    private EditAndImgLayout mAccountEdit;
    private EditAndImgLayout mPawEdit;
    private ElevationButton mRegister;
    private ImageView mChooseRuleImg;
    private TextView mRuleClickContent, mRulePolicyClickContent;
    /**
     * Stays null until setCallback is called, so every listener below checks it before use; it can
     * be set before or after init() because it is read at click time.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    public OneKeyRegisterView(Context context) {
        super(context, BaseSize.XP);
    }

    public OneKeyRegisterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public OneKeyRegisterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // Sizes the card to the full width/height pair and centres it, which takes effect when the
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootParams);

        //顶部区域
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The header strip is 4% of the height, e.g. 600 px tall gives (int) 24.0 = 24 px.
        addView(topView, new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04)));

        //====== 标题 ======
        TitleView titleView = new TitleView(mContext);
        addView(titleView.setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
                .setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1])
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                }).build());

        // Both input rows share this size: 83% of width and 14% of height, e.g. 500x600 gives
        // 415x84 px after truncation.
        int egWidth = (int) (mDevicesWHPercent[0] * 0.83);
        int egHeight = (int) (mDevicesWHPercent[1] * 0.14);
        //====== 账号 ======
        mAccountEdit = new EditAndImgLayout(mContext);
        LayoutParams egLayoutParams = new LayoutParams(egWidth, egHeight);
        // Only the account row gets a top margin (5% of height), so the password row sits directly
        // under the first divider.
        egLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        //设置 Hint 内容
        mAccountEdit.setHeight(egHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .build();
        addView(mAccountEdit, egLayoutParams);

        //横线
        View v1 = new View(mContext);
        v1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // A 1-pixel line as wide as the input rows, drawn under the account field.
        addView(v1, new RelativeLayout.LayoutParams(egWidth, 1));

        //====== 密码 ======
        mPawEdit = new EditAndImgLayout(mContext);
        LayoutParams egLayoutParams2 = new LayoutParams(egWidth, egHeight);
        //设置 Hint 内容
        mPawEdit.setHeight(egHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .build();
        addView(mPawEdit, egLayoutParams2);

        //横线
        View v2 = new View(mContext);
        v2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(v2, new RelativeLayout.LayoutParams(egWidth, 1));

        //协议区域
        LinearLayout ruleLayout = new LinearLayout(mContext);
        ruleLayout.setGravity(Gravity.CENTER_VERTICAL);
        ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The consent row matches the input width and gets equal 5% top and bottom margins to
        // separate it from the fields and the button.
        LayoutParams lp2 = new LayoutParams(egWidth, LayoutParams.WRAP_CONTENT);
        lp2.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        lp2.bottomMargin = (int) (mDevicesWHPercent[1] * 0.05);
        addView(ruleLayout, lp2);

        //选中协议按钮
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left and right margins both come from the height, 1.8% of it, e.g. 600 gives (int) 10.8
        // = 10 px.
        lp3.leftMargin = lp3.rightMargin = (int) (mDevicesWHPercent[1] * 0.018);
        ruleLayout.addView(mChooseRuleImg, lp3);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state that the selector drawable renders as checked; v is
                // this same image, so reading v or the field gives the same result.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        //阅读协议
        TextView ruleContent = new TextView(mContext);
        ruleContent.setIncludeFontPadding(false);
        // The trailing space separates the lead-in text from the following link.
        ruleContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1"))
                + " ");
        // Text size is in raw pixels at 3.6% of the width, e.g. 500 gives (int) 18.0 = 18 px; the
        // other consent texts use the same size.
        ruleContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        ruleContent.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(ruleContent);
        ruleContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lead-in text also toggles the consent image, enlarging the tap
                // target.
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        //服务协议
        mRuleClickContent = new TextView(mContext);
        mRuleClickContent.setIncludeFontPadding(false);
        mRuleClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        mRuleClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        mRuleClickContent.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(mRuleClickContent);
        mRuleClickContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOneKeyRegisterCallback != null) {
                    // Sends the link's own display title plus the agreement value from the config
                    // model, read at click time rather than when the view was built.
                    mOneKeyRegisterCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,
                            "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                }
            }
        });

        //与
        TextView andText = new TextView(mContext);
        andText.setIncludeFontPadding(false);
        // Spaces on both sides keep the two links from touching the joining word.
        andText.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        andText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        andText.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(andText);

        //隐私协议
        mRulePolicyClickContent = new TextView(mContext);
        mRulePolicyClickContent.setIncludeFontPadding(false);
        mRulePolicyClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        mRulePolicyClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        mRulePolicyClickContent.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(mRulePolicyClickContent);
        mRulePolicyClickContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the agreement link, but with the policy title and the config model's
                // policy value.
                if (mOneKeyRegisterCallback != null) {
                    mOneKeyRegisterCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,
                            "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                }
            }
        });

        //注册
        mRegister = new ElevationButton(mContext);
        mRegister.setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1])
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now"))).build();
        // The button spans the full parent width and is 18% of the height tall, with a 4% top
        // margin.
        LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        lp4.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(mRegister, lp4);
        mRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked with a toast until the consent image is selected;
                // nothing reaches the callback in that case.
                if (!mChooseRuleImg.isSelected()) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,
                            "string", "xp_tip_agree_protocol")));
                } else {
                    if (mOneKeyRegisterCallback != null) {
                        // Passes the clicked view and the current text of both fields as they are;
                        // no checking of the values happens here.
                        mOneKeyRegisterCallback.onRegister(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
                    }
                }
            }
        });

        // Must run after both input fields exist, because the request's result handlers write into
        // them without null checks.
        initAcc();
        return this;
    }

    /**
     * 初始化随机账号
     */
    private void initAcc() {
        // Requests a generated account and password; the result arrives through the callback below
        // and overwrites whatever the user has typed.
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String pwd) {
                mAccountEdit.setEditText(account);
                mPawEdit.setEditText(pwd);
                // Focus moves to the password field so the user can edit the generated password
                // straight away.
                mPawEdit.requestFocus();
            }

            @Override
            public void onFailed(String msg) {
                // On failure both fields are cleared, so a previous generated pair is not left on
                // screen after resetView.
                mPawEdit.setEditText("");
                mAccountEdit.setEditText("");
            }
        });
    }

    /**
     * 设置回调监听
     */
    public OneKeyRegisterView setCallback(OneKeyRegisterCallback oneKeyRegisterCallback) {
        // Returns this so the call can be chained after construction.
        this.mOneKeyRegisterCallback = oneKeyRegisterCallback;
        return this;
    }

    /**
     * 重置数据刷新当前页面
     */
    public void resetView() {
        // Requires init() to have run first, since initAcc writes into the fields unguarded; only
        // the consent image is null-checked below.
        initAcc();
        if (mChooseRuleImg != null) {
            // Consent is cleared on every reset, so the user must agree again before registering.
            mChooseRuleImg.setSelected(false);
        }
    }
}
