/*
 * Builds a login card entirely in code. The card stacks a title bar, account and password fields,
 * a row with a one-key-register or choose-SDK link and a forgot-password link, a login button and
 * an optional phone-login link, with a hidden saved-account dropdown layered over the form. init()
 * creates every child and ends with initData(), which wires the dropdown and prefills the fields;
 * obtainLastUserInfo() and resetView() dereference fields that init() sets, so they need init() to
 * have run. User actions are forwarded to the ALoginCallback given to setCallback, and the
 * saved-account list is read from ParamUtil again on each refresh.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

/**
 * @Description Default login view
 */
public class ALoginView extends BaseLinearLayout {

    /**
     * Saved-account dropdown. It is added to the same RelativeLayout as the form but after it, so
     * when visible it draws over the password field and buttons. It starts GONE and is toggled by
     * the account field's right icon.
     */
    private RelativeLayout mAccountDataLayout;

    private EditAndImgLayout mAccountEdit;
    private EditAndImgLayout mPawEdit;

    private TitleView mTitleView;

    private AccountView mAccountView;

    // 其他操作回调
    private ALoginCallback mALoginCallback;

    /**
     * Copied from mDevicesWHPercent in init; every size below is a fraction of these. For example,
     * a 1000×600 card gives account fields 830 px wide and 77 px tall.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * 83% of layoutWidth. It is the shared width of the input fields, divider lines and link row,
     * and the base width of the dropdown.
     */
    private int editLayoutWidth;

    public ALoginView(Context context) {
        super(context, BaseSize.XP_BH);
    }

    public ALoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
    }

    public ALoginView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.XP_BH);
    }

    /**
     * Builds the whole tree in one pass and returns this. Each call appends children with addView,
     * so running it twice would add a second full set.
     */
    @Override
    public BaseLinearLayout init() {

        setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置背景
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));

        setOrientation(LinearLayout.VERTICAL);

        // 设置视图宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];

        // 装饰背景
        View topBackground = new View(mContext);
        topBackground.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Decorative strip 3.76% of the card height, e.g. 22 px for a 600 px card.
        addView(topBackground, new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.0376)));

        // 标题
        mTitleView = new TitleView(mContext)
                // 显示关闭按钮
                .setShowCancel(true)
                // 标题
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
        mTitleView.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                // 设置回调监听
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                })
                // 设置开发者点击回调监听
                .setTitleClickListener(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        // XiPuUtil.setDEVELOPER_COUNT() is evaluated first on every title click,
                        // even with no callback set. onDev runs only when it returns true.
                        if (XiPuUtil.setDEVELOPER_COUNT() && mALoginCallback != null) {
                            mALoginCallback.onDev();
                        }
                    }
                })
                // 初始化标题
                .build();
        addView(mTitleView);

        // 账号输入框
        editLayoutWidth = (int) (layoutWidth * 0.83);
        int editHeight = (int) (layoutHeight * 0.129);
        mAccountEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(editLayoutWidth, editHeight);
        // The gap above the account field matches the top strip height (3.76% of layoutHeight).
        layoutParams1.topMargin = (int) (layoutHeight * 0.0376);

        mAccountEdit
                // 设置高度
                .setHeight(editHeight)
                // 设置宽度
                .setLayoutWidth(layoutWidth)
                // 设置左侧图标
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                // 设置提示文字
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                // 设置右侧图标
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                // 设置回调监听
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        // 点击右侧按钮显示或隐藏记录账号布局
                        if (mAccountDataLayout != null) {
                            // Switches between VISIBLE and GONE on each tap. mAccountDataLayout is
                            // only assigned later in init, hence the null check.
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }

                    }
                })
                // 初始化
                .build();
        addView(mAccountEdit, layoutParams1);

        // 账号密码以及账号列表最外层布局
        RelativeLayout viewLayout = new RelativeLayout(mContext);
        // MATCH_PARENT fills the rest of the card below the account field. The form column and the
        // dropdown are both placed in this RelativeLayout so the dropdown can overlap the form.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(viewLayout, layoutParams2);

        // 账号密码布局
        LinearLayout accountLayout = new LinearLayout(mContext);
        accountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置排列垂直排列
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        viewLayout.addView(accountLayout, layoutParams2);

        // 分割线
        View line1 = new View(mContext);
        line1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(editLayoutWidth, 1);
        accountLayout.addView(line1, lineLayoutParams);

        // 密码输入框
        mPawEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(editLayoutWidth, editHeight);
        mPawEdit
                // 设置高度
                .setHeight(editHeight)
                // 设置宽度
                .setLayoutWidth(layoutWidth)
                // 设置左侧图标
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                // 设置提示文字
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                // 设置为密码输入模式
                .setShowPawMode(true)
                // 设置右侧图标
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_paw"))
                // 初始化
                .build();
        accountLayout.addView(mPawEdit, layoutParams3);

        // 分割线
        View line2 = new View(mContext);
        line2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineLayoutParams2 = new RelativeLayout.LayoutParams(editLayoutWidth, 1);
        accountLayout.addView(line2, lineLayoutParams2);

        // 水平排列
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Link row is 18.6% of the card height, e.g. 111 px for 600.
        accountLayout.addView(linearLayout, new LinearLayout.LayoutParams(editLayoutWidth, (int) (layoutHeight * 0.186)));

        // 没有账号
        TextView tvNoAccount = new TextView(mContext);
        tvNoAccount.setIncludeFontPadding(false);
        // Size is in raw pixels at 3.8% of the card width (38 px for 1000), so text scales with
        // the card and not with the system font scale.
        tvNoAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        tvNoAccount.setTextColor(Color.parseColor("#666666"));
        tvNoAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")));
        linearLayout.addView(tvNoAccount);

        // 立即注册或选择sdk
        TextView tvRegister = new TextView(mContext);
        tvRegister.setIncludeFontPadding(false);
        tvRegister.setGravity(Gravity.CENTER);
        tvRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        tvRegister.setTextColor(Color.parseColor("#df3435"));
        // Shared by the register and forgot-password links: content width, full row height and
        // centred gravity, so the whole row height is tappable.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(tvRegister, params);

        tvRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用MDMD SDK时关闭对话框并回调选择SDK
                if (ParamUtil.isUseMDMDSDK()) {
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                }else {
                    // 已有保存了密码的账号时只提示，不进入一键注册
                    if (ParamUtil.getUserModelList().size() > 0) {
                        for (UserModel userModel : ParamUtil.getUserModelList()) {
                            if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                                return;
                            }
                        }
                    }
                    // 快速注册
                    if (mALoginCallback != null) {
                        mALoginCallback.onOneKeyRegister();
                    }
                }
            }
        });
        // 使用MDMD SDK时显示选择SDK，否则显示一键注册
        if (ParamUtil.isUseMDMDSDK()) {
            tvNoAccount.setVisibility(View.GONE);
            tvRegister.setTextColor(Color.parseColor("#666666"));
            // OR-ing keeps the paint's existing flags and only adds underlining.
            tvRegister.getPaint().setFlags(tvRegister.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The leading space separates this text from the preceding "no account" text.
            tvRegister.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_choose_sdk")));
        } else {
            tvNoAccount.setVisibility(View.VISIBLE);
            tvRegister.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")));
        }

        // 分隔符,弹簧效果
        View space = new View(mContext);
        // A zero-width view with weight 1 absorbs the row's leftover width, pushing the
        // forgot-password link to the right edge.
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.weight = 1.0f;
        linearLayout.addView(space, layoutParams6);

        // 忘记密码
        TextView tvForgetPaw = new TextView(mContext);
        tvForgetPaw.setIncludeFontPadding(false);
        tvForgetPaw.setGravity(Gravity.CENTER);
        tvForgetPaw.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")));
        tvForgetPaw.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        tvForgetPaw.setTextColor(Color.parseColor("#df3435"));
        linearLayout.addView(tvForgetPaw, params);

        tvForgetPaw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });


        // isMdTap 时隐藏忘记密码
        if (ParamUtil.getXpAppConfigModel().isMdTap()) {
            tvForgetPaw.setVisibility(View.GONE);
        }

        // 登录按钮
        ElevationButton loginBtn = new ElevationButton(mContext);
        loginBtn.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                .setText(mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string", (ParamUtil.getXpAppConfigModel().isMdTap() ? "xp_acc_login_but" : "xp_login_but"))))
                .build();
        // The login button spans the form column width and is 17.2% of the card height.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.172));
        accountLayout.addView(loginBtn, layoutParams4);
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击登录按钮回调监听
                if (mALoginCallback != null) {
                    // Passes the tapped view and the current text of both fields. No validation
                    // happens here, so checking empty input is up to the callback.
                    mALoginCallback.onLogin(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });

        // 手机登录
        if (!ParamUtil.getXpAppConfigModel().isOnlyShowAccountLogin()) {
            TextView tvPhoneLogin = new TextView(mContext);
            int padding = ((int) (layoutHeight * 0.005));
            tvPhoneLogin.setPadding(0, padding, 0, padding);
            tvPhoneLogin.setIncludeFontPadding(false);
            tvPhoneLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            tvPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
            tvPhoneLogin.setTextColor(Color.parseColor("#999999"));
            tvPhoneLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            accountLayout.addView(tvPhoneLogin, new LinearLayout.LayoutParams(editLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tvPhoneLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击手机登录回调监听
                    if (mALoginCallback != null) {
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }



        // 记录的账号列表
        mAccountDataLayout = new RelativeLayout(mContext);
        // Being clickable makes the dropdown consume taps on its empty area, so they do not fall
        // through to the form views underneath.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_acc_list"));
        // Slightly wider than the fields, e.g. 830 + 24 = 854 px. Its height of 56% matches the
        // AccountView height set in initData. With no vertical rule, it sits at the top of
        // viewLayout, directly under the account field.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(editLayoutWidth + (int)(editLayoutWidth * 0.03), (int) (layoutHeight * 0.56));
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewLayout.addView(mAccountDataLayout, layoutParams5);
        mAccountDataLayout.setVisibility(View.GONE);

        // 记录的账号列表
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // Must run after mAccountView and mAccountDataLayout exist, because initData configures
        // the list and obtainLastUserInfo toggles the dropdown.
        initData();
        return this;
    }

    /**
     * Sizes the AccountView to the dropdown and hands it the ParamUtil account list. It then
     * installs the select and remove handlers and prefills the fields.
     */
    private void initData() {
        // 账号数据初始化
        if (mAccountView != null) {
            mAccountView.setHeight((int) (layoutHeight * 0.56))
                    .setWidth(editLayoutWidth)
                    .setLayoutWidth(layoutWidth)
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // Choosing a saved account copies its username and password into the
                            // fields, closes the dropdown and clears the arrow's selected state.
                            mAccountEdit.setEditText(userModel.getUsername());

                            mPawEdit.setEditText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);

                            // 右侧箭头取消选中
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // 删除列表中openid相同的账号
                            Iterator<UserModel> userModelIterator = ParamUtil.getUserModelList().iterator();
                            while (userModelIterator.hasNext()) {
                                UserModel next = userModelIterator.next();
                                if (next.getOpenid().equals(userModel.getOpenid())) {
                                    userModelIterator.remove();
                                }
                            }

                            // 把新的数据集合更新到文件数据中
                            ParamUtil.persistUserList(XiPuUtil.mActivity);

                            // 默认显示最后登录的账号
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }

        // 默认显示最后登录的账号
        obtainLastUserInfo();
    }

    /**
     * 默认显示最后登录的账号
     */
    public void obtainLastUserInfo() {
        // 默认显示最后登录的账号
        List<UserModel> list = ParamUtil.getUserModelList();
        boolean isSave = false;
        if (list != null && list.size() > 0) {
            // Scans from the end, treating the last element as the most recent, and stops at the
            // first account with a non-empty password. For [a(pw), b(none), c(none)], a is shown;
            // an account without a password is never prefilled.
            for (int i = list.size() - 1; i >= 0; i--) {
                UserModel userModel = list.get(i);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    continue;
                }
                isSave = true;
                mAccountEdit.setEditText(userModel.getUsername());
                mPawEdit.setEditText(userModel.getPassword());
                // Places the cursor after the last password character.
                mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
                break;
            }
        }
        // No account with a password: both fields are emptied, the dropdown is closed and the
        // arrow is deselected.
        if (!isSave) {
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);

            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
        }
        // The dropdown is rebuilt from the current ParamUtil list on every refresh, so additions
        // and removals appear.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        // 设置标题返回显示
        setCancelVisibility();
    }

    /**
     * 设置标题返回显示
     * 账号列表为空且未使用MDMD SDK时显示，否则隐藏
     */
    private void setCancelVisibility() {
        // The close button shows only when no accounts are saved and the MDMD SDK is off. Any
        // saved account, even one without a password, hides it.
        if (ParamUtil.getUserModelList().size() <= 0 && !ParamUtil.isUseMDMDSDK()) {
            mTitleView.getCancelLayout().setVisibility(View.VISIBLE);
        }else {
            mTitleView.getCancelLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 获取账号输入框
     */
    public EditAndImgLayout getAccountEdit() {
        return mAccountEdit;
    }

    /**
     * 获取密码输入框
     */
    public EditAndImgLayout getPawEdit() {
        return mPawEdit;
    }

    /**
     * 获取账号列表
     */
    public AccountView getAccountView() {
        return mAccountView;
    }


    /**
     * 登录相关操作回调
     */
    public ALoginView setCallback(ALoginCallback mALoginCallback) {
        // The click listeners read this field when tapped, so the callback can be set before or
        // after init. It returns this for chaining.
        this.mALoginCallback = mALoginCallback;
        return this;
    }


    /**
     * 重置视图状态
     */
    public void resetView() {
        // Clears the selected state of both right icons and re-masks the password with
        // PasswordTransformationMethod, undoing any show-password toggle. It then closes the
        // dropdown and refills from the saved accounts; the final step needs init to have run.
        if (mAccountEdit != null) {
            mAccountEdit.setRightIconSelected(false);
        }

        if (mPawEdit != null) {
            mPawEdit.setRightIconSelected(false);
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(View.GONE);
        }

        obtainLastUserInfo();
    }
}
