/*
 * Builds the phone-number login form in code inside init(): a top strip, a title bar, a phone
 * field, a verification-code row with a send-code link, an agreement checkbox row, a login button
 * and, unless only phone login is allowed, a link to the other login screen. The phone field is
 * prefilled from the newest stored user without a password, both in init() and again in
 * resetView(). Every click is forwarded to the PhoneLoginCallback given through setCallback, and
 * nothing happens while that callback is null. The listeners read the field when a click happens,
 * so setCallback may be called before or after init().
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.List;

/**
 *  手机登录界面
 */
public class PhoneLoginView extends BaseLinearLayout {
    private boolean mOnlyShowPhoneLogin;    //判断是否只显示手机登录
    private ImageView  mChooseRuleImg;  //选择协议
    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    /**
     * Stays null until setCallback is called, and every listener checks it before forwarding an
     * event.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    /**
     * Kept as a field so getSendCode can hand it to outside code, and so the register link can
     * copy its pixel text size.
     */
    private TextView mSendCode;


    public PhoneLoginView(Context context) {
        super(context, BaseSize.XP_BH);
    }

    public PhoneLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
    }

    public PhoneLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
    }

    @Override
    public LinearLayout init() {
        // Builds the whole view tree and returns this, so a caller can chain setCallback and add
        // the result in one expression.
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_round_bg_white"));
        this.setOrientation(VERTICAL);
        // The flag must be read before any views are built, because it decides whether the title
        // bar shows a cancel button and whether the bottom link is added; with no app config it
        // stays false.
        if(ParamUtil.getXpAppConfigModel() !=null){
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // Size comes from the base class's device-scaled width and height, and the view centres
        // itself in a RelativeLayout parent. Every size below is a fraction of these two values.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(layoutParams);
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Example: with height 500 the strip is (int)(500*0.0376) = 18 px tall.
        addView(topView,new LinearLayout.LayoutParams(width,(int) (height * 0.0376)));

        // The cancel button appears only when other login modes exist; pressing it just calls
        // onCancel on the callback.
        TitleView titleView = new TitleView(mContext)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setLayoutWidth(width)
                .setLayoutHeight(height)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if(mPhoneLoginCallback !=null){
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                }).build();
        addView(titleView);

        // Example: with width 600 and height 500, the inputs are (int)(600*0.83) = 498 px wide and
        // (int)(500*0.129) = 64 px tall.
        int contentWidth = (int) (width *0.83);
        int contentHeight =  (int) (height *0.129);
        mPhoneEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(contentWidth,contentHeight);
        layoutParams1.topMargin = (int) (height *0.0376);
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_red_phone")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_phone")))
                .setIsShowClear(true)
                .setHeight(contentHeight).setLayoutWidth(width).build();
        addView(mPhoneEdit,layoutParams1);

        // Scans the stored users from last to first and takes the first one with an empty password
        // as the phone number. For list [A with password, B without, C with], B's username is
        // used. With an empty list the loop does not run and the field stays empty.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size()-1;i>=0;i--){
            UserModel model = userModelList.get(i);
            if(TextUtils.isEmpty(model.getPassword())){
                mPhoneEdit.setEditText(model.getUsername());
                break;
            }
        }

        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(view,new RelativeLayout.LayoutParams(contentWidth,1));

        // Horizontal row: the code field takes weight 1 and fills whatever width the send-code
        // text leaves.
        LinearLayout authCodeLayout = new LinearLayout(mContext);
        authCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(contentWidth,contentHeight);

        addView(authCodeLayout,layoutParams2);
        mAuthCodeEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0,contentHeight);
        layoutParams3.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_auth_code")).
                setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_code")))
                .setHeight(contentHeight).setLayoutWidth(width).build();
        authCodeLayout.addView(mAuthCodeEdit,layoutParams3);

        TextUtils.isEmpty(mPhoneEdit.getEditText());

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_send_verify_code")));
        // Text size is in raw pixels scaled to the view width, so it grows with the screen: width
        // 600 gives 25 px.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width *0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,contentHeight);
        layoutParams4.leftMargin = layoutParams4.rightMargin = (int) (width *0.015);
        authCodeLayout.addView(mSendCode,layoutParams4);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty phone shows the empty tip; otherwise a number that
                // fails SOCheckUtil.isMobileNO shows the invalid tip. Only a number that passes
                // both reaches onSendCode.
                if(TextUtils.isEmpty(mPhoneEdit.getEditText())){
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty"))) ;
                    return;
                }
                if(!SOCheckUtil.isMobileNO(mPhoneEdit.getEditText())){
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }

                if(mPhoneLoginCallback !=null){
                    mPhoneLoginCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        View view1 = new View(mContext);
        view1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(view1,new RelativeLayout.LayoutParams(contentWidth,1));

        LinearLayout protocolLayout = new LinearLayout(mContext);
        protocolLayout.setGravity(Gravity.CENTER_VERTICAL);
        protocolLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(contentWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.topMargin = layoutParams5.bottomMargin = (int) (height * 0.0644);
        addView(protocolLayout,layoutParams5);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_rule"));
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams7.leftMargin = layoutParams7.rightMargin = (int) (height * 0.0164);
        protocolLayout.addView(mChooseRuleImg,layoutParams7);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mChooseRuleImg itself, so this toggles its selected state; the selector
                // background shows checked or unchecked.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView protocol1TV  = new TextView(mContext);
        protocol1TV.setIncludeFontPadding(false);
        protocol1TV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol1")) +" ");
        protocol1TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width *0.036));
        protocol1TV.setTextColor(Color.parseColor("#666666"));
        protocolLayout.addView(protocol1TV);
        // Tapping the leading agreement text toggles the same checkbox, which gives a larger touch
        // target.
        protocol1TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });


        TextView protocol2TV = new TextView(mContext);
        protocol2TV.setIncludeFontPadding(false);
        protocol2TV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol2")));
        protocol2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width *0.036));
        protocol2TV.setTextColor(Color.parseColor("#df3435"));
        protocolLayout.addView(protocol2TV);
        protocol2TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement opens only when both the config model and the callback exist;
                // onShowRule receives the link text as title and the configured agreement value.
                if(ParamUtil.getConfigModel() !=null){
                    if(mPhoneLoginCallback !=null){
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol2")),ParamUtil.getConfigModel().getAgreement());
                    }
                }
            }
        });

        TextView desTV = new TextView(mContext);
        desTV.setIncludeFontPadding(false);
        desTV.setText(" "+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_rule_and"))+ " ");
        desTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width *0.036));
        desTV.setTextColor(Color.parseColor("#666666"));
        protocolLayout.addView(desTV);

        TextView privacyPolicyTV = new TextView(mContext);
        privacyPolicyTV.setIncludeFontPadding(false);
        privacyPolicyTV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_policy")));
        privacyPolicyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width *0.036));
        privacyPolicyTV.setTextColor(Color.parseColor("#df3435"));
        protocolLayout.addView(privacyPolicyTV);
        privacyPolicyTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the agreement link, but passes the policy title and the configured
                // policy value.
                if(ParamUtil.getConfigModel() !=null){
                    if(mPhoneLoginCallback !=null){
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }
        });

        ElevationButton loginBut = new ElevationButton(mContext);
        // The label is the account-login text when the app config has isMdTap set, and the
        // register-or-login text otherwise.
        loginBut.setLayoutWidth(width).setLayoutHeight(height)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string",ParamUtil.getXpAppConfigModel() !=null && ParamUtil.getXpAppConfigModel().isMdTap() ? "xp_acc_login_bottom_but":"xp_phone_register_or_login"))).build();
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (height * 0.172));
        layoutParams6.topMargin = (int) (height *0.005);
        addView(loginBut,layoutParams6);
        loginBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPhoneLoginCallback !=null){
                    // Passes the current phone text, code text and checkbox state as they are;
                    // this view does no validation here, so the callback must check them.
                    mPhoneLoginCallback.onConfirm(view,mPhoneEdit.getEditText(),mAuthCodeEdit.getEditText(),mChooseRuleImg.isSelected());
                }
            }
        });

        // The bottom link exists only when phone login is not the sole mode, matching the cancel
        // button in the title bar.
        if(!mOnlyShowPhoneLogin){
            TextView registerTV = new TextView(mContext);
            // Vertical padding reuses the login button's top margin so the spacing stays
            // consistent.
            registerTV.setPadding(0,layoutParams6.topMargin,0,layoutParams6.topMargin);
            registerTV.setIncludeFontPadding(false);
            registerTV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string",ParamUtil.getXpAppConfigModel() !=null && ParamUtil.getXpAppConfigModel().isMdTap() ? "xp_acc_login_bottom_but":"xp_phone_register_or_login")));
            // getTextSize returns pixels, so passing it with COMPLEX_UNIT_PX gives the same size
            // as the send-code text.
            registerTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSendCode.getTextSize());
            registerTV.setTextColor(Color.parseColor("#999999"));
            registerTV.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(registerTV,new LinearLayout.LayoutParams(contentWidth,ViewGroup.LayoutParams.MATCH_PARENT));

            registerTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPhoneLoginCallback !=null){
                        mPhoneLoginCallback.onALogin();
                    }
                }
            });
        }



        return this;
    }

    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public PhoneLoginView setCallback(PhoneLoginCallback callback){
        mPhoneLoginCallback =callback;
        return this;
    }

    /**
     * Clears both inputs and the checkbox, then prefills the phone again using the same
     * newest-passwordless-user rule as init. The prefill uses mPhoneEdit without a null check, so
     * call this only after init.
     */
    public void resetView(){
        if(mAuthCodeEdit!=null){
            mAuthCodeEdit.setEditText("");
        }
        if(mPhoneEdit !=null){
            mPhoneEdit.setEditText("");
        }
        if(mChooseRuleImg !=null){
            mChooseRuleImg.setSelected(false);
        }
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size()-1;i>=0;i--){
            UserModel model = userModelList.get(i);
            if(TextUtils.isEmpty(model.getPassword())){
                mPhoneEdit.setEditText(model.getUsername());
                break;
            }
        }
    }
}
