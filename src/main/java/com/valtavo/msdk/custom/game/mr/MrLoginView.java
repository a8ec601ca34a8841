/*
 * Builds the account login panel and forwards each user action to an ALoginCallback set through
 * setCallback; every forward is skipped while no callback is set. init stacks a title, a password
 * field, a row with one-key register and forgot-password links, a login button and a phone-login
 * button, then overlays a saved-account dropdown and the account field on top. The stored user
 * list from ParamUtil.getUserModelList() is shared state: it prefills the fields, feeds the
 * dropdown, blocks one-key registration and decides whether cancel is shown. init must run before
 * obtainLastUserInfo or resetView, which use the built views without null checks.
 */
package com.valtavo.msdk.custom.game.mr;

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
import com.valtavo.msdk.custom.game.callback.ButCallback;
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

public class MrLoginView extends BaseLinearLayout {

    /**
     * Dropdown panel holding mAccountView; it starts GONE and is toggled by the account field's
     * right icon.
     */
    private RelativeLayout mAccountDataLayout;
    private MrEditView accountEdit;
    private MrEditView passwordEdit;
    private ALoginCallback mALoginCallback;
    private AccountView mAccountView;
    /**
     * Typeface loaded once in init and reused by every text view and button built there.
     */
    private Typeface mTypeface;
    private MrTitleView mMrTitleView;

    public MrLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        mTypeface = BaseTypeface.getMr_W(mContext);

        // Title with a cancel control; the control's visibility is switched later by
        // setCancelVisibility according to whether any user is stored.
        mMrTitleView = (MrTitleView)new MrTitleView(mContext)
                .setShowCancel(true)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                })
                .setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        // onDev is forwarded only when XiPuUtil.setDEVELOPER_COUNT() returns true,
                        // so a single tap on the title may do nothing.
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mALoginCallback != null) {
                                mALoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();
        addView(mMrTitleView);

        // Container filling the rest of the panel; its later children are drawn over earlier ones,
        // which lets the dropdown and account field overlay the form.
        RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
        LayoutParams mLayoutParams = new LayoutParams(-1, -1);
        addView(mRelativeLayout, mLayoutParams);

        LinearLayout mlLinearLayout = new LinearLayout(mContext);
        mlLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mlLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mRelativeLayout.addView(mlLinearLayout, mLayoutParams);

        // The password field comes first in the column because the account field is placed
        // separately above it; the 0.1887 top margin leaves that space free (for a base height of
        // 1000 px, 188 px against the account field's 36 px margin).
        passwordEdit = (MrEditView)new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_eye"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.1887))
                .setShowPawMode(true)
                .build();
        mlLinearLayout.addView(passwordEdit);

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Link row sized from the base dimensions: 0.774 of mDevicesWHPercent[0] wide and 0.1247
        // of mDevicesWHPercent[1] high.
        mlLinearLayout.addView(mLinearLayout, new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.774), (int) (mDevicesWHPercent[1] * 0.1247)));


        TextView mTextView = new TextView(mContext);
        mTextView.setIncludeFontPadding(false);
        mTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")) + " ");
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        mTextView.setTextColor(Color.parseColor("#CC040404"));
        mTextView.setTypeface(mTypeface);
        mLinearLayout.addView(mTextView);


        XiPuTextView mRegisterOneKeyView = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
               .build();
        mLinearLayout.addView(mRegisterOneKeyView);
        mRegisterOneKeyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // One-key registration is refused with a toast as soon as any stored user has a
                // non-empty password; onOneKeyRegister is called only when none does, including
                // when the list is empty.
                List<UserModel> mUserModels = ParamUtil.getUserModelList();
                if (mUserModels.size() > 0) {
                    for (UserModel userModel : mUserModels) {
                        if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                            return;
                        }
                    }
                }
                if (mALoginCallback != null) {
                    mALoginCallback.onOneKeyRegister();
                }
            }
        });

        // Zero-width spacer with weight 1 takes the row's leftover width, pushing the
        // forgot-password link to the right end.
        View mView = new View(mContext);
        LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(0, -2);
        mLayoutParams2.weight = 1;
        mLinearLayout.addView(mView, mLayoutParams2);

        XiPuTextView mForgetPasswordView = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password"))).build();
        mLinearLayout.addView(mForgetPasswordView);
        mForgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });

        // Login button; it reads both fields' text at click time and passes it with the clicked
        // view to onLogin.
        mlLinearLayout.addView(new MrButView(mContext)
                        .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                        .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")))
                        .setTypeface(mTypeface)
                        .setButCallback(new ButCallback() {
                            @Override
                            public void onClick(View view) {
                                if (mALoginCallback != null) {
                                    mALoginCallback.onLogin(view, accountEdit.getEditView().getText().toString(),
                                            passwordEdit.getEditView().getText().toString());
                                }
                            }
                        })
                        .build()
        );

        // Secondary phone-login button, narrower and shorter than the login button, with no
        // background (setBg(0)) and no stroke.
        mlLinearLayout.addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.03219))
                .setHeight((int) (mDevicesWHPercent[1] * 0.1046))
                .setWidth((int) (mDevicesWHPercent[0] * 0.45))
                .setTextColor(Color.parseColor("#9d572a"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTypeface(mTypeface)
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mALoginCallback != null) {
                            mALoginCallback.onPhoneLogin();
                        }
                    }
                })
                .build());

        // Clickable so touches on the open dropdown are consumed instead of reaching the fields
        // and buttons beneath it.
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_delete_a"));
        // Dropdown box is 0.82 wide by 0.56 high with a 0.084 top margin; for a base height of
        // 1000 px it spans 84 to 644 px.
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.82), (int) (mDevicesWHPercent[1] * 0.56));
        mLayoutParams3.topMargin = (int) (mDevicesWHPercent[1] * 0.084);
        mLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayout.addView(mAccountDataLayout, mLayoutParams3);
        mAccountDataLayout.setVisibility(View.GONE);

        mAccountView = new AccountView(mContext);
        // The list is 0.5 high and bottom-aligned inside the 0.56 box, so with a height of 1000 px
        // it starts 60 px below the box top, leaving room under the account field.
        RelativeLayout.LayoutParams mLayoutParams4 = new RelativeLayout.LayoutParams(-1, (int) (mDevicesWHPercent[1] * 0.5));
        mLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAccountDataLayout.addView(mAccountView, mLayoutParams4);

        // Added after mAccountDataLayout so the account field is drawn above the dropdown and
        // stays visible while it is open.
        LinearLayout mLinearLayout6 = new LinearLayout(mContext);
        RelativeLayout.LayoutParams mLayoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
        mLinearLayout6.setGravity(Gravity.CENTER_HORIZONTAL);
        mRelativeLayout.addView(mLinearLayout6, mLayoutParams5);

        accountEdit = (MrEditView)new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_a"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                })
                .build();
        mLinearLayout6.addView(accountEdit);

        initData();
        return this;
    }

    /**
     * Configures the saved-account list with sizes, styling, the current user list and its item
     * callbacks, then prefills the fields.
     */
    private void initData() {
        if (mAccountView != null) {
            mAccountView
                    .setHeight((int) (mDevicesWHPercent[1] * 0.5))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.82))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int) (mDevicesWHPercent[0] * 0.042))
                    .setTextColor(Color.parseColor("#CC000000"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.03))
                    .setCloseImgH((int) (mDevicesWHPercent[0] * 0.03))
                    .setLineBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_delete_line"))
                    .setLineBgHeight((int) (mDevicesWHPercent[1] * 0.004))
                    .setMargin((int) (mDevicesWHPercent[0] * 0.054))
                    .setTypeface(mTypeface)
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {

                        @Override
                        public void onAccountItemClick(UserModel mUserModel) {
                            accountEdit.getEditView().setText(mUserModel.getUsername());
                            passwordEdit.getEditView().setText(mUserModel.getPassword());
                            mAccountDataLayout.setVisibility(GONE);
                            accountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel mUserModel) {

                            Iterator<UserModel> mIterator = ParamUtil.getUserModelList().iterator();
                            while (mIterator.hasNext()) {
                                UserModel userModel = mIterator.next();
                                if (userModel.getOpenid().equals(mUserModel.getOpenid())) {
                                    mIterator.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);

                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }
        obtainLastUserInfo();
    }

    /**
     * Prefills the fields from the stored user list, then rebuilds the dropdown and updates the
     * cancel control.
     */
    public void obtainLastUserInfo() {
        List<UserModel> mUserModelList = ParamUtil.getUserModelList();
        boolean mIsReset = false;
        if (mUserModelList != null && mUserModelList.size() > 0) {

            // Scans from the end, so the last stored entry with a non-empty password wins; for
            // [A(pw "x"), B(pw ""), C(pw "")] it checks C, then B, then fills A.
            for (int i = mUserModelList.size() - 1; i >= 0; i--) {
                UserModel mUserModel = mUserModelList.get(i);
                if (!TextUtils.isEmpty(mUserModel.getPassword())) {
                    accountEdit.getEditView().setText(mUserModel.getUsername());
                    passwordEdit.getEditView().setText(mUserModel.getPassword());
                    // Puts the cursor after the last character of the filled password.
                    passwordEdit.getEditView().setSelection(passwordEdit.getEdiText().length());
                    mIsReset = true;
                    break;
                }
            }
        }

        // No usable entry: clears both fields and closes the dropdown so nothing stale from a
        // removed account remains.
        if (!mIsReset) {
            accountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            passwordEdit.getEditView().setText("");
            accountEdit.getEditView().setText("");
        }

        // Rebuilds the dropdown from the current list so removals show immediately.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        setCancelVisibility();
    }

    /**
     * Cancel is hidden whenever at least one stored user exists and shown only when the list is
     * empty.
     */
    private void setCancelVisibility() {
        if (ParamUtil.getUserModelList().size() > 0) {
            mMrTitleView.getCancelLayout().setVisibility(GONE);
        } else {
            mMrTitleView.getCancelLayout().setVisibility(VISIBLE);
        }
    }

    public MrLoginView setCallback(ALoginCallback mALoginCallback) {
        this.mALoginCallback = mALoginCallback;
        return this;
    }

    /**
     * Returns the panel to its closed state: both right icons unselected, the password masked
     * again and the dropdown hidden, then the fields are reloaded from the stored list.
     */
    public void resetView() {
        if (accountEdit != null) {
            accountEdit.setRightIconSelected(false);
        }
        if (passwordEdit != null) {
            passwordEdit.setRightIconSelected(false);
            passwordEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(View.GONE);
        }
        obtainLastUserInfo();
    }
}
