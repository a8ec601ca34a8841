/*
 * Builds a login form with these parts: a title bar, an account field whose arrow toggles a
 * saved-account list, a password field, one-key-register and forgot-password links, a login button
 * and a phone-login link. Each user action is forwarded to the ALoginCallback given through
 * setCallback. The saved-account list from ParamUtil is state shared by the whole class. It
 * pre-fills the fields, fills the dropdown, can block one-key registration, and decides whether
 * the title's cancel area is shown. Removing an account rewrites and persists that list, then
 * refreshes everything through obtainLastUserInfo. init must run before obtainLastUserInfo or
 * resetView, which dereference the views it creates.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

public class CqALoginView extends BaseLinearLayout {
    private CqTitleView mCqTitleView;
    private CqEditView accountEditView;  //账号
    private CqEditView passwordEditView;   //密码
    private Typeface mTypeface;
    /**
     * Overlay that holds mAccountView. It is added to the same RelativeLayout after the password
     * column, so it draws on top of it, and it starts GONE.
     */
    private RelativeLayout mAccountDataLayout; //账号列表选择
    private AccountView mAccountView;
    /**
     * Stays null until setCallback is called. Every handler checks it, so clicks made before that
     * are dropped.
     */
    private ALoginCallback mALoginCallback;

    public CqALoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqALoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,BaseSize.CQ);
    }

    public CqALoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg"));
        mTypeface = BaseTypeface.getCq_H(mContext);
        //头部
        mCqTitleView = (CqTitleView) new CqTitleView(mContext).setShowMenu(true).setShowCancel(true).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel is forwarded only while the left layout is visible.
                        // setCancelVisibility hides that layout whenever any saved account exists,
                        // so cancelling is only possible with an empty list.
                        if(mCqTitleView.getLeftLayout().getVisibility() == VISIBLE){
                            if(null != mALoginCallback){
                                mALoginCallback.onCancel();
                            }
                        }
                    }
                }).setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        // onDev is reported only on those title clicks for which
                        // XiPuUtil.setDEVELOPER_COUNT() returns true.
                        if(XiPuUtil.setDEVELOPER_COUNT()) {
                            if(null != mALoginCallback){
                                mALoginCallback.onDev();
                            }
                        }
                    }
                }).build();
        addView(mCqTitleView);
        //账号
        accountEditView = (CqEditView)new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_icon_user"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_cq_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_username"))).setIsShowClear(false)
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // The null check is needed because mAccountDataLayout is only created
                        // further down in init.
                        if(null != mAccountDataLayout){
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                        }
                    }
                }).build();
        addView(accountEditView);
        //content
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // This RelativeLayout lets the account-list overlay, added to it later, sit over the
        // password and button column.
        addView(relativeLayout,contentParams);
        //密码及按钮区域
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(linearLayout, contentParams);
        //密码
        passwordEditView = (CqEditView)new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_icon_paw"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_cq_selector_eye"))
                .setHint( mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_password"))).setIsShowClear(false)
                .setShowPawMode(true).setTopMargin((int)(mDevicesWHPercent[1]*0.044)).build();
        linearLayout.addView(passwordEditView);
        //注册、忘记密码
        LinearLayout lLayout = new LinearLayout(mContext);
        lLayout.setGravity(Gravity.CENTER_VERTICAL);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 64% of mDevicesWHPercent[0] wide and 11% of mDevicesWHPercent[1] tall; the
        // register and forgot links share it.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.64),(int)(mDevicesWHPercent[1] * 0.11));
        linearLayout.addView(lLayout,lParams);
        //注册
        TextView TvNoAccount = new TextView(mContext);
        TvNoAccount.setIncludeFontPadding(false);
        // The trailing space keeps this label apart from the register link that follows on the
        // same row.
        TvNoAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_no_account")) + " ");
        TvNoAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mDevicesWHPercent[0] * 0.032));
        TvNoAccount.setTextColor(Color.parseColor("#FFFFFF"));
        TvNoAccount.setTypeface(mTypeface);
        lLayout.addView(TvNoAccount);
        XiPuTextView xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true).setXiPuTextSize((int)(mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6).setXiPuTypeface(mTypeface).setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_register_onekey")));
        XiPuTextView mTvRegister = xiPuTextView.build();
        lLayout.addView(mTvRegister);
        mTvRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key register is refused while any saved entry has a non-empty password. In
                // that case a toast is shown and the callback is skipped. For example, [A with "",
                // B with "x"] shows the toast, while [A with "", null] reaches onOneKeyRegister.
                if(ParamUtil.getUserModelList().size() > 0){
                    for(UserModel userModel : ParamUtil.getUserModelList()){
                        if(null != userModel){
                            if(!TextUtils.isEmpty(userModel.getPassword())){
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_one_key_hint")));
                                return;
                            }
                        }
                    }
                }
                if(null != mALoginCallback){
                    mALoginCallback.onOneKeyRegister();
                }
            }
        });
        //一个view撑开另两个view
        View view = new View(mContext);
        // A zero-width spacer with weight 1 takes up the free space, which pushes the
        // forget-password link to the far end of the row.
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
        vLayoutParams.weight = 1;
        lLayout.addView(view, vLayoutParams);
        //忘记密码
        xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true).setXiPuTextSize((int)(mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6).setXiPuTypeface(mTypeface).setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_forget_password")));
        xiPuTextView = xiPuTextView.build();
        lLayout.addView(xiPuTextView);
        xiPuTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mALoginCallback){
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        //登录
        RelativeLayout btnR = new RelativeLayout(mContext);
        btnR.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnRParams = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.35),(int)(mDevicesWHPercent[1] * 0.2));
        btnR.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg_but"));
        xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true).setXiPuTextSize((int)(mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6).setXiPuTypeface(mTypeface).setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_login_but")));
        btnR.addView(xiPuTextView.build());
        linearLayout.addView(btnR,btnRParams);
        btnR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mALoginCallback){
                    // Both texts are passed exactly as typed, with no checking here, so empty
                    // strings can reach onLogin.
                    mALoginCallback.onLogin(v,accountEditView.getEditView().getText().toString(),passwordEditView.getEditView().getText().toString());
                }
            }
        });
        //手机登录
        RelativeLayout longinRL = new RelativeLayout(mContext);
        longinRL.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams loginRLParams = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.35),(int)(mDevicesWHPercent[1] * 0.07));
        xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true).setXiPuTextSize((int)(mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6).setXiPuTypeface(mTypeface).setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_phone_login")));
        longinRL.addView(xiPuTextView.build());
        longinRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mALoginCallback){
                    mALoginCallback.onPhoneLogin();
                }
            }
        });
        linearLayout.addView(longinRL,loginRLParams);
        //账号列表
        mAccountDataLayout = new RelativeLayout(mContext);
        // Making the overlay clickable keeps taps on it from falling through to the password field
        // and buttons underneath.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg_a"));
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.65),(int)(mDevicesWHPercent[1] * 0.52));
        accountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mAccountDataLayout,accountParams);
        mAccountDataLayout.setVisibility(GONE);

        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // This runs last because initData and obtainLastUserInfo use every view created above.
        initData();
        return this;
    }

    /**
     * Sizes AccountView to the same 65% by 52% box as its overlay, hands it the saved list and
     * wires its select and remove events, then fills the fields.
     */
    private void initData(){
        if(null != mAccountView){
            mAccountView.setHeight((int)(mDevicesWHPercent[1] * 0.52)).setWidth((int)(mDevicesWHPercent[0] * 0.65))
                    .setLayoutWidth(mDevicesWHPercent[0]).setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int)(mDevicesWHPercent[0] * 0.03)).setTextColor(Color.parseColor("#ffd5a5"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_icon_close")).setCloseImgW((int)(mDevicesWHPercent[0] * 0.046))
                    .setCloseImgH((int)(mDevicesWHPercent[0] * 0.046)).setLineColor(Color.parseColor("#ffd5a5"))
                    .setTypeface(mTypeface).setXiPuAccountCallBack(new XiPuAccountCallBack() {
                @Override
                public void onAccountItemClick(UserModel userModel) {
                    // Picking an entry copies its name and password into the fields, closes the
                    // overlay and resets the arrow icon.
                    accountEditView.getEditView().setText(userModel.getUsername());
                    passwordEditView.getEditView().setText(userModel.getPassword());
                    mAccountDataLayout.setVisibility(GONE);
                    accountEditView.setRightIconSelected(false);
                }

                @Override
                public void onRemoveAccount(UserModel userModel) {
                    // Every entry whose openid matches is removed, so duplicates of the same
                    // openid all go at once.
                    Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                    while (iterator.hasNext()) {
                        if(iterator.next().getOpenid().equals(userModel.getOpenid())){
                            iterator.remove();
                        }
                    }
                    // The shortened list is written out through XiPuUtil.mActivity before the view
                    // refreshes from it.
                    ParamUtil.persistUserList(XiPuUtil.mActivity);
                    // This refreshes the fields and rebuilds the dropdown. It also shows the
                    // cancel area again if the last account was just removed.
                    obtainLastUserInfo();
                }
            }).build();
        }
        obtainLastUserInfo();
    }

    /**
     * 获取最后一位不为空的账号密码
     */
    public void obtainLastUserInfo(){
        boolean isHasPas = false;
        List<UserModel> userModellist = ParamUtil.getUserModelList();
        if(null != userModellist && userModellist.size() > 0){
            // The scan runs from the end, so the newest entry with a password wins. For example,
            // [A "p1", B "", C "p3"] fills C, and [A "p1", B ""] fills A even though B is last.
            for(int i = userModellist.size() -1; i >= 0; i--){
                UserModel userModel = userModellist.get(i);
                if(!TextUtils.isEmpty(userModel.getPassword())){
                    accountEditView.getEditView().setText(userModel.getUsername());
                    passwordEditView.getEditView().setText(userModel.getPassword());
                    // Puts the caret after the filled-in password.
                    passwordEditView.getEditView().setSelection(passwordEditView.getEditText().length());
                    isHasPas = true;
                    break;
                }
            }
        }

        // When no entry has a password, both fields are cleared and the overlay is hidden rather
        // than leaving stale text behind.
        if(!isHasPas){
            accountEditView.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(GONE);
            passwordEditView.getEditView().setText("");
            accountEditView.getEditView().setText("");
        }

        // The dropdown is rebuilt from the current list on every call, so removals and outside
        // changes show up.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        setCancelVisibility();
    }
    //关闭按钮
    private void setCancelVisibility(){
        if(ParamUtil.getUserModelList().size() > 0){
            mCqTitleView.getLeftLayout().setVisibility(GONE);
        }else{
            mCqTitleView.getLeftLayout().setVisibility(VISIBLE);
        }
    }

    public AccountView getAccountView(){
        return mAccountView;
    }

    public CqEditView getA(){
        return accountEditView;
    }

    public CqEditView getP(){
        return passwordEditView;
    }

    /**
     * The callback is read only when a click happens, so this can be called before or after init.
     * It returns this for chaining.
     */
    public CqALoginView setCallback(ALoginCallback mALoginCallback){
        this.mALoginCallback = mALoginCallback;
        return this;
    }

    /**
     * Returns the form to its default state: arrow and eye icons unselected, overlay hidden, and
     * fields reloaded from the saved list. Any text the user typed is lost.
     */
    public void resetView(){
        if(null != accountEditView){
            accountEditView.setRightIconSelected(false);
        }
        if(null != passwordEditView){
            passwordEditView.setRightIconSelected(false);
            // Masks the password again, whatever state the eye icon had left it in.
            passwordEditView.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if(null != mAccountDataLayout){
            mAccountDataLayout.setVisibility(GONE);
        }
        obtainLastUserInfo();
    }
}
