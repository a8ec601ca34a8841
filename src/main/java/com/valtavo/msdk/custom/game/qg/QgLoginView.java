/*
 * Builds the account login screen: a title bar, a password field, a row with a "no account" label,
 * a one-key-register link and a forget-password link, then a login button and a phone-login
 * button. An account field with a dropdown of saved accounts is laid over the form. Saved accounts
 * come from ParamUtil.getUserModelList(). obtainLastUserInfo fills the fields from the newest
 * saved account that has a password, and it hides the title's cancel control whenever the list is
 * not empty. User actions are forwarded to the ALoginCallback given to setCallback. resetView
 * closes the dropdown, masks the password again and refills the fields from the saved list.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

/*
 * 登录界面
 * */

public class QgLoginView extends BaseLinearLayout {
    /**
     * Created last in init() and added to the RelativeLayout after the form and the dropdown, so
     * it draws above both of them.
     */
    private QgEditView accountEdit;
    private QgEditView passwordEdit;

    /**
     * Holds the saved-account dropdown. It starts GONE and is toggled by the account field's right
     * icon. Because it is clickable, it takes the touches that land on it instead of passing them
     * to the form underneath.
     */
    private RelativeLayout mAccountDataLayout;

    private Typeface mTypeface;//字体样式

    private AccountView mAccountView;
    /**
     * Kept as a field so setCancelVisibility can show or hide the cancel layout each time the
     * saved list is reloaded.
     */
    private QgTitleView mQgTitleView;

    private ALoginCallback mALoginCallback;

    public QgLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));//设置背景图片

        // Cancel forwards to onCancel. A click on the title calls onDev only when
        // XiPuUtil.setDEVELOPER_COUNT() returns true and a callback is set.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                }).setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        if (XiPuUtil.setDEVELOPER_COUNT()) {//判断是否开发者模式
                            if (mALoginCallback != null) {
                                mALoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();

        addView(mQgTitleView);

        // A RelativeLayout lets the form, the dropdown and the account field overlap. The password
        // field's top margin of 0.18 of index 1 leaves room for the account field, whose margin is
        // 0.045. With an index-1 value of 600, these give 108 px and 27 px.
        RelativeLayout allItemLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams allItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(allItemLayout, allItemLayoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        allItemLayout.addView(linearLayout, allItemLayoutParams);

        passwordEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_p"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_eye"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.18))
                .setShowPawMode(true)
                .build();
        linearLayout.addView(passwordEdit);

        LinearLayout bottomLayout = new LinearLayout(mContext);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The link row matches the 0.6178-wide fields and is 0.12 of index 1 tall (72 px for 600).
        linearLayout.addView(bottomLayout, new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), (int) (mDevicesWHPercent[1] * 0.12)));

        TextView tvNoAccount = new TextView(mContext);
        tvNoAccount.setIncludeFontPadding(false);
        // The trailing space separates this label from the register link placed right after it.
        tvNoAccount.setText((mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")) + " "));
        tvNoAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        tvNoAccount.setTextColor(Color.parseColor("#B1A4A3"));
        tvNoAccount.setTypeface(mTypeface);
        bottomLayout.addView(tvNoAccount);

        final XiPuTextView oneKeyRegisterTv = new XiPuTextView(mContext)
                .setIsNoSpacing(false)//是否不需要空格
                .setIsOpenGradual(false)//是否开启渐变
                .setIsOpenStroke(false)//是否开启描边
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))//设置字体大小
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))//设置文字内容
                .build();
        bottomLayout.addView(oneKeyRegisterTv);
        oneKeyRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击一键注册
                //是否是一键注册
                boolean isReg = true;
                for (UserModel userModel : ParamUtil.getUserModelList()) {
                    if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                        isReg = false;
                        break;
                    }
                }
                if (!isReg) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                } else {
                    if (mALoginCallback != null) {
                        mALoginCallback.onOneKeyRegister();//去一键注册
                    }
                }
            }
        });

        //添加一个weight为1的view，用来占据中间的空间
        View emptyView = new View(mContext);
        // A zero-width view with weight 1 takes all the spare width in the row, which pushes the
        // forget-password link to the right end.
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyViewParams.weight = 1f;
        bottomLayout.addView(emptyView, emptyViewParams);

        XiPuTextView resetPawTv = new XiPuTextView(mContext)
                .setIsNoSpacing(false)//是否不需要空格
                .setIsOpenGradual(false)//是否开启渐变
                .setIsOpenStroke(false)//是否开启描边
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))//设置字体大小
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))//设置文字内容
                .build();
        bottomLayout.addView(resetPawTv);
        resetPawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//忘记密码
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });

        // At each press, the login button reads the raw text of both EditTexts, account first and
        // then password.
        QgButView loginBut = (QgButView) new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.015))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")))//设置文本内容
                .setTypeface(mTypeface)//设置字体样式
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mALoginCallback != null) {
                            mALoginCallback.onLogin(view, accountEdit.getEditView().getText().toString(),
                                    passwordEdit.getEditView().getText().toString());
                        }
                    }
                })
                .build();
        linearLayout.addView(loginBut);

        // The phone-login button is a smaller secondary button. It is 0.3 of index 0 wide and 0.09
        // of index 1 tall, uses the accent text color and has no stroke.
        QgButView phoneLand = (QgButView) new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.012))
                .setHeight((int) (mDevicesWHPercent[1] * 0.09))
                .setWidth((int) (mDevicesWHPercent[0] * 0.3))
                .setTextColor(Color.parseColor("#C98555"))
                .setBg(0)
                .setIsOpenStroke(false)//设置是否描边
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))//设置文本内容
                .setTypeface(mTypeface)//设置字体样式
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mALoginCallback != null) {
                            mALoginCallback.onPhoneLogin();
                        }
                    }
                })
                .build();
        linearLayout.addView(phoneLand);

        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_delete_a"));
        // The dropdown is 0.6178 by 0.378 of the two indexes, sits 0.135 of index 1 from the top
        // and is centered horizontally. With 600 as the index-1 value, it is 226 px tall and
        // starts 81 px down.
        RelativeLayout.LayoutParams accountDataLayoutRelativeLayout = new RelativeLayout.LayoutParams(((int) (mDevicesWHPercent[0] * 0.6178)), ((int) (mDevicesWHPercent[1] * 0.378)));
        accountDataLayoutRelativeLayout.topMargin = (int) (mDevicesWHPercent[1] * 0.135);
        accountDataLayoutRelativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allItemLayout.addView(mAccountDataLayout, accountDataLayoutRelativeLayout);
        mAccountDataLayout.setVisibility(GONE);

        mAccountView = new AccountView(mContext);
        RelativeLayout.LayoutParams accountViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.5));
        // The list is aligned to the bottom of the dropdown container.
        accountViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAccountDataLayout.addView(mAccountView, accountViewLayoutParams);

        LinearLayout accountLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // This layout is added after the dropdown so the account field stays on top and its arrow
        // stays reachable while the dropdown is open.
        allItemLayout.addView(accountLayout, layoutParams);

        accountEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_a"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View rightImgView) {
                        if (mAccountDataLayout != null) {
                            // Each click on the arrow icon flips the dropdown between VISIBLE and
                            // GONE.
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                        }
                    }
                })
                .build();
        accountLayout.addView(accountEdit);
        // This must come after every view above is created, because obtainLastUserInfo writes to
        // both fields, the dropdown, mAccountView and the title's cancel layout.
        initData();//初始化数据
        return this;
    }

    private void initData() {
        if (mAccountView != null) {
            // Sets up the dropdown list once with the same width and height as its container and
            // with close and divider resources. The list items are then wired back into the fields
            // through the callback below.
            mAccountView.setHeight((int) (mDevicesWHPercent[1] * 0.378))
                    .setWidth(((int) (mDevicesWHPercent[0] * 0.6178)))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int) (mDevicesWHPercent[0] * 0.036))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.032))
                    .setCloseImgH((int) (mDevicesWHPercent[0] * 0.032))
                    .setLineBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_delete_line"))
                    .setLineBgHeight((int) (mDevicesWHPercent[1] * 0.003))
                    .setMargin((int) (mDevicesWHPercent[0] * 0.027))
                    .setTypeface(mTypeface)//设置字体风格
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {//填充数据回调
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // Choosing a saved account copies its username and password into the
                            // fields, closes the dropdown and resets the arrow icon to unselected.
                            accountEdit.getEditView().setText(userModel.getUsername());
                            passwordEdit.getEditView().setText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(GONE);
                            accountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {//删除数据
                            // Removes every saved entry whose openid equals the removed account's,
                            // including duplicates. It then persists the list and reloads the
                            // fields and the dropdown through obtainLastUserInfo. Iterator.remove
                            // is used so the list can change during the loop without throwing a
                            // ConcurrentModificationException.
                            Iterator<UserModel> it = ParamUtil.getUserModelList().iterator();
                            while (it.hasNext()) {
                                UserModel mUserModel = it.next();
                                if (mUserModel.getOpenid().equals(userModel.getOpenid())) {
                                    it.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        obtainLastUserInfo();
    }

    //获取最后一次登录的账号密码
    public void obtainLastUserInfo() {
        boolean isHave = false;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        SOLogUtil.d(XiPuUtil.TAG, "obtainLastUserInfo: " + userModelList);
        if (userModelList != null && userModelList.size() > 0) {
            //从最后一个开始，取第一个有密码的账号
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    accountEdit.getEditView().setText(userModel.getUsername());
                    passwordEdit.getEditView().setText(userModel.getPassword());
                    // Puts the cursor at the end of the filled-in password.
                    passwordEdit.getEditView().setSelection(passwordEdit.getEdiText().length());
                    isHave = true;
                    break;
                }
            }
        }
        if (!isHave) {
            accountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(GONE);
            passwordEdit.getEditView().setText("");
            accountEdit.getEditView().setText("");
        }
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();//处理数据

        setCancelVisibility();//设置关闭按钮
    }

    /**
     * Hides the cancel control when at least one saved account exists and shows it when the list
     * is empty.
     */
    private void setCancelVisibility() {
        if (ParamUtil.getUserModelList().size() > 0) {
            mQgTitleView.getCancelLayout().setVisibility(GONE);
        } else {
            mQgTitleView.getCancelLayout().setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces any earlier callback and returns this for chaining; every handler in init() checks
     * this field for null when it fires.
     */
    public QgLoginView setCallback(ALoginCallback aLoginCallback) {
        this.mALoginCallback = aLoginCallback;
        return this;
    }

    /**
     * Unselects the eye and arrow icons, masks the password again with
     * PasswordTransformationMethod, closes the dropdown, and then refills the fields from the
     * saved list.
     */
    public void resetView() {
        if (accountEdit != null) {//重置按钮的待机状态
            accountEdit.setRightIconSelected(false);
        }
        if (passwordEdit != null) {
            passwordEdit.setRightIconSelected(false);
            passwordEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(GONE);
        }
        obtainLastUserInfo();
    }

}
