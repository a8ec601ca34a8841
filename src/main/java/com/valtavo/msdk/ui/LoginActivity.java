/*
 * Drives the SDK's account flow inside one activity: password login, registration of a generated
 * account, phone registration, password reset by SMS code, and the phone and real-name binding
 * steps that follow a login. switchShowView swaps which sub-layout is visible, and onClick tells
 * buttons apart by ids that are looked up by resource name at run time. Each network action checks
 * its inputs, shows a progress dialog, posts a form, and parses the reply with SOJsonMapper into
 * user, menu, announcement and flag data held in ParamUtil. After a login or registration,
 * userCallBack fills the dialogList queue and runDialog works through it step by step; once the
 * queue is empty, loginCallBack reports to the game and finishes the activity. One CountDownTimer,
 * steered by CURRENT_SEND_CODE, runs the resend countdown for whichever send-code button was used
 * last.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ss.android.common.lib.EventUtils;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.http.SOCallBack;
import com.valtavo.startobj.util.http.SOHttpConnection;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.http.SOServertReturnErrorException;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.network.SONetworkUtil;
import com.valtavo.startobj.util.string.SOStringUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.R;
import com.valtavo.msdk.XiPuSDKApplication;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.view.XiPuDialog;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 此activity是用于用户登录/注册
 */
public class LoginActivity extends XiPuBaseActivity {
	

	/**
	 * Full class name, used as the log tag by the SOLogUtil and Log calls in this activity.
	 */
	protected static final String TAG = LoginActivity.class.getName();
	/**
	 * View keys passed to switchShowView. SELECTED_FORGET_PWD further down is also used as a key
	 * there, so every key must differ from all the others, or a branch would be taken by mistake.
	 */
	private static final int MAIN_VIEW = 0x385;// 登录注册页面
	private static final int REGISTERACCOUNT_VIEW = 0x386;// 账号注册页面
	private static final int REGISTERPHONE_VIEW = 0x387;// 手机注册页面
	private static final int BINDPHONE_VIEW = 0x388;// 绑定手机
	private static final int BINDIDENTITY_VIEW = 0x38a;// 绑定身份证(实名认证)
	/*当前发送验证码的类型*/
	private int CURRENT_SEND_CODE = 1001;
	/**
	 * CURRENT_SEND_CODE holds one of these three values. onClick sets it just before
	 * sendVerifyCode, and both the request's success callback and the timer's onTick read it to
	 * pick which send-code button to disable and relabel.
	 */
	private static final int REGISTER_PHONE_SEND_CODE = 1001;   // 注册手机发送验证码
	private static final int FORGET_PWD_SEND_CODE = 1002;       // 忘记密码方式发送验证码
	private static final int BIND_PHONE_SEND_CODE = 1003;       // 绑定手机发送验证码
	/**
	 * SELECTED_LOGIN and SELECTED_REGISTER are read only by setHandleState, which styles the
	 * matching button as filled red. SELECTED_FORGET_PWD is the switchShowView key for the
	 * reset-password section.
	 */
	private static final int SELECTED_LOGIN = 0x321;            // 点击登录
	private static final int SELECTED_REGISTER = 0x322;         // 点击注册
	private static final int SELECTED_FORGET_PWD = 0x323;       // 忘记密码
	/**
	 * Visibility of this layout is the open/closed state of the saved-account dropdown: GONE means
	 * closed. The arrow icon is kept in step with it.
	 */
	private RelativeLayout mXpLayout_list_root;                 // 用户账号列表布局
	private EditText mXpEt_login_username;                      // 登录账号
	private ImageButton mXpIb_login_userlist;                   // 用户账号列表
	private ListView mXpLv_login_listView;                      // 用户账号下拉列表
	private ImageButton mXpIb_login_showpwd;                    // 显示密码
	private EditText mXpEt_login_password;                      // 登录密码
	private CheckBox mXpCb_login_remember_password;             // 记住密码单选按钮
	/*手机标题布局*/
	private RelativeLayout mXpLayout_login_root;                //用于选择显示可视
	private RelativeLayout mXpLayout_login_title;               //标题栏布局
	private ImageButton mXpLayout_login_back;                   //返回按钮
	private TextView mXpTv_login_title_name;                    //标题
	private ImageButton mXpIb_login_title_help;                 //帮助中心
	private ImageButton mXpIb_login_title_newgame;              //新游推荐
	/*手机登录界面*/
	private RelativeLayout mXpLayout_login_main;                //登录注册整体布局主体布局
	private RelativeLayout mXpLayout_login_service;             //客服热线布局
	private TextView mXpTv_login_service_tv;                    //客服热线电话
	private TextView mXpTv_login_forget_password;               //忘记密码
	private TextView mXpTv_login_now_login;                     //登录
	private TextView mXpTv_login_register_phone;                //手机注册
	private TextView mXpTv_login_onekey_register;               //账号注册
	private boolean isShowUserList = true;                      //用户账号列表是否显示
	/**
	 * false means the login password is masked. Each tap on the eye icon flips it, after the icon
	 * and input type have been picked from its old value.
	 */
	private boolean isShowPwd_Login = false;                    //显示登录密码
	/**
	 * Starts true and is set back to true each time REGISTERACCOUNT_VIEW is entered, because that
	 * view switches the shared password field to visible mode.
	 */
	private boolean isShowPwd_Register = true;                  //显示注册密码
	/*注册手机界面设置*/
	private RelativeLayout mXpLayout_login_register_phone;      //手机注册界面
	private EditText mXpEt_register_phone;                      //手机号
	private TextView mXpTv_register_sendcode;                   //注册发送验证码
	private EditText mXpEt_register_code;                       //注册验证码
	private EditText mXpEt_register_pwd;                        //注册密码
	private TextView mXpTv_register_phone_register;             //手机注册按钮
	/*忘记密码界面设置*/
	private boolean isForget_setLoginAccount = false;           //是否更新登录账号（忘记密码重置后）
	/**
	 * Reset-password fields. After a successful reset, the phone typed here is copied into the
	 * login username the next time MAIN_VIEW is shown.
	 */
	private RelativeLayout mXpLayout_login_forget_pwd;          //忘记密码界面
	private EditText mXpEt_forget_phone;                        //忘记密码手机号
	private EditText mXpEt_forget_code;                         //忘记密码验证码
	private TextView mXpTv_forget_send_code;                    //忘记密码发送验证码
	private EditText mXpEt_forget_new_pwd;                      //忘记密码新密码
	private TextView mXpTv_forget_confirm;                      //忘记密码确认重置
	/*绑定手机界面设置*/
	private RelativeLayout mXpLayout_login_bind_phone;          //绑定手机界面
	private EditText mXpEt_bind_phone;                          //绑定手机号
	private TextView mXpTv_bind_sendcode;                       //绑定发送验证码
	private EditText mXpEt_bind_code;                           //绑定验证码
	/**
	 * If this box is checked when the bind step is skipped, a not-remind mark is saved for the
	 * current username. userCallBack and showDialogBindIPhone then hold back the bind-phone view
	 * until that mark is 7 days old.
	 */
	private CheckBox mXpCb_bind_phone_remind;                   //七天内不再提醒
	private TextView mXpTv_bind_phone_remind;                   //七天内不再提醒
	private TextView mXpTv_bind_phone_confirm;                  //绑定手机确认
	private TextView mXpTv_bind_phone_jump;                     //跳过绑定
	/*身份验证设置*/
	private RelativeLayout mXpLayout_login_bind_identity;       //身份验证界面
	private EditText mXpEt_bind_identity_name;                  //身份证真实名称
	private EditText mXpEt_bind_identity_card;                  //身份证号
	private TextView mXpTv_bind_identity_confirm;               //验证身份证
	private TextView mXpTv_bind_identity_cancel;                //取消绑定
	/*用户列表设置*/
	private UserAdapter mAdapter;                               //用户账号列表适配器

	/*相关的图片资源*/
	private int mXpRes_arrow_up;                                //向上的小箭头
	/**
	 * Drawable ids filled by initRes during initView, before any click handler uses them for the
	 * arrow and eye icons.
	 */
	private int mXpRes_arrow_down;                              //向下的小箭头
	private int mXpRes_eye_close;                               //密码是否显示之关闭眼睛
	private int mXpRes_eye_open;                                //密码是否显示之打开眼睛
	private int mXpRes_checkbox_empty;                          //记住密码对应的checkbox
	private int mXpRes_checkbox_select;                         //记住密码对应的checkbox

	/*发送短信验证码倒计时*/
	private CountDownTimer timer;
	/**
	 * Remaining countdown in milliseconds. sendTimer builds each new timer from this value and
	 * onTick overwrites it, so a full 60 s countdown starts only after timeClear has set it back
	 * to 60000.
	 */
	private long millis = 60 * 1000;

	/**
	 * Most recent XiPuDialog created by a success or announcement path; releaseView dismisses it
	 * if it is still showing.
	 */
	private XiPuDialog mXiPuDialog;

	@Override
	public void initExecute() {
		// The adapter starts with an empty list. obtainLastUserInfo fills it when MAIN_VIEW is
		// shown, and initView attaches it to the list view, so it must exist by then.
		mAdapter = new UserAdapter(this, new ArrayList<UserModel>());
	}


	/**
	 * savedInstanceState is not read; all view state is rebuilt by initView.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * The layout name is picked first, because every backViewByName lookup below searches
	 * whichever layout was inflated.
	 */
	@Override
	public void initView() {
		// Default layout, replaced when ParamUtil.getSdkType() equals "rw" or "yw".
		int contentView = SOCommonUtil.getRes4Lay(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_activity_login");

		// 根据sdk类型选择布局
		if(ParamUtil.getSdkType().equals("rw")){
			contentView = SOCommonUtil.getRes4Lay(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_activity_login_rw");
		}else if(ParamUtil.getSdkType().equals("yw")){
			contentView = SOCommonUtil.getRes4Lay(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_activity_login_yw");
		}

		// 初始化界面布局
		setContentView(contentView);
		// 初始化相关的控件
		initLayoutView();

		// Views are looked up only after setContentView. initRes comes before any click can use
		// the icons. checkConfigData may call initUrlView, which uses the title buttons found
		// here. switchShowView(MAIN_VIEW) runs last because it reads fields from all the init
		// methods and from mAdapter.
		initTitleView();
		// 初始化主界面相关的控件
		initMainView();

		// 初始化忘记密码相关的控件
		initForgetPwdView();

		// 初始化注册手机相关的控件
		initRegisterPhoneView();

		// 初始化绑定手机相关的控件
		initBindPhoneView();

		// 初始化绑定身份证相关的控件
		initBindIdentityView();

		// 初始化相关的资源
		initRes();

		//检查配置文件
		checkConfigData();

		// 把用户列表设置成适配器
		mXpLv_login_listView.setAdapter(mAdapter);

		// 当前为主界面显示
		switchShowView(MAIN_VIEW);
	}

	/**
	 * Routes button clicks to this activity's onClick, which tells them apart by resource id. The
	 * username watcher only moves the cursor.
	 */
	@Override
	public void initListener() {

		// 登录账号文字改变时把光标移到末尾，适配文字过长情况
		mXpEt_login_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Moving the cursor to the end keeps the tail of a long username in view. Empty
				// text is skipped, so there is no selection on an empty field.
				if (s.length() > 0) {
					mXpEt_login_username.setSelection(s.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 初始化返回按钮的监听事件
		mXpLayout_login_back.setOnClickListener(this);

		// 初始化主界面相关的监听事件
		mXpIb_login_userlist.setOnClickListener(this);
		mXpIb_login_showpwd.setOnClickListener(this);

		mXpTv_login_forget_password.setOnClickListener(this);
		mXpTv_login_now_login.setOnClickListener(this);
		mXpTv_login_register_phone.setOnClickListener(this);
		mXpTv_login_onekey_register.setOnClickListener(this);

		// 初始化忘记密码相关的监听事件
		mXpTv_forget_send_code.setOnClickListener(this);
		mXpTv_forget_confirm.setOnClickListener(this);

		// 初始化注册手机相关的监听事件
		mXpTv_register_sendcode.setOnClickListener(this);
		mXpTv_register_phone_register.setOnClickListener(this);

		// 初始化绑定手机相关的监听事件
		mXpTv_bind_sendcode.setOnClickListener(this);
		mXpTv_bind_phone_remind.setOnClickListener(this);
		mXpTv_bind_phone_confirm.setOnClickListener(this);
		mXpTv_bind_phone_jump.setOnClickListener(this);

		// 初始化绑定身份证相关的监听事件
		mXpTv_bind_identity_confirm.setOnClickListener(this);
		mXpTv_bind_identity_cancel.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View mView) {
		// Each comparison resolves its id by name through SOCommonUtil.getRes4Id instead of using
		// R.id constants. The chain stops at the first match, so the first branch listed for an id
		// is the one that runs.
		int viewId = mView.getId();
		if (viewId == SOCommonUtil
				.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_ib_login_back_newgame_back")) {// 返回
			// Going back to MAIN_VIEW also refills the login fields, either from the last saved
			// account or from the reset phone.
			switchShowView(MAIN_VIEW);

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_ib_login_userlist")) {// 点击用户下拉框
			// 小背景箭头
			int resId = (View.GONE == mXpLayout_list_root.getVisibility() ? mXpRes_arrow_up
					: mXpRes_arrow_down);
			// userList状态显示
			int visiblity = (View.GONE != mXpLayout_list_root
					.getVisibility() ? View.GONE : View.VISIBLE);
			// 刷入背景和设置对应的View是否显示
			mXpIb_login_userlist.setImageResource(resId);
			// Both the icon and the new visibility come from the same visibility read taken before
			// either change. From GONE, the list shows with the up arrow; from anything else, it
			// hides with the down arrow.
			mXpLayout_list_root.setVisibility(visiblity);

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_ib_login_showpwd")) {// 点击显示密码
			// 小背景眼睛
			int resId = (isShowPwd_Login ? mXpRes_eye_close : mXpRes_eye_open);
			// 设置眼睛状态和安卓关于密码显示的State
			int inputType = (isShowPwd_Login ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
					: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// From masked (flag false) the field switches to TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
			// with the open-eye icon. From visible (flag true) it goes back to
			// TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD with the closed eye. The cursor is
			// moved back to the end after the type change.
			mXpIb_login_showpwd.setImageResource(resId);
			mXpEt_login_password.setInputType(inputType);
			// 密码显示状态更改
			isShowPwd_Login = !isShowPwd_Login;
			// 光标移到密码末尾
			mXpEt_login_password.setSelection(mXpEt_login_password.getText()
					.length());
		}

		else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_login_remember_password")) {// 点击选择记住登录密码
			// The text label toggles the checkbox, so tapping either the label or the box changes
			// the same state.
			mXpCb_login_remember_password
					.setChecked(!mXpCb_login_remember_password.isChecked());
		}

		else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_login_forget_password")) {// 忘记密码
			// Opens the reset section, which clears its three fields and cancels any running
			// countdown.
			switchShowView(SELECTED_FORGET_PWD);

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_forget_sendcode")) {// 忘记密码发送验证码
			// The send type is set before the request, so the success callback and the timer ticks
			// update the reset button. Focus moves to the code field so the user can type the SMS
			// code next.
			CURRENT_SEND_CODE = FORGET_PWD_SEND_CODE;
			mXpEt_forget_new_pwd.clearFocus();
			mXpEt_forget_phone.clearFocus();
			requestFocus(mXpEt_forget_code);
			sendVerifyCode(mXpEt_forget_phone.getText().toString());

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_forget_phone_confirm")) {// 忘记密码点击确认
			// Raw field text is passed on; forgetForSetNewPwd does its own empty checks.
			forgetForSetNewPwd(mXpEt_forget_phone.getText().toString(), mXpEt_forget_code.getText().toString(), mXpEt_forget_new_pwd.getText().toString());

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_login_now_login")) {// 立即登录
			// login checks the network and for empty fields before loginNetWork posts the request.
			login(mXpEt_login_username.getText().toString(),
					mXpEt_login_password.getText().toString());

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_login_onekey_register")) {// 一键注册
			// 如果非第一次使用则提示
			int count = mAdapter.getCount();
			// getCount is the number of saved accounts loaded by obtainLastUserInfo. One-key
			// registration is offered only when there are none; otherwise a hint toast is shown.
			if (count > 0) {

				SOToastUtil.showShort(getString(R.string.xp_one_key_hint));

			} else {// 第一次使用情况注册账号
				// The order matters: switchShowView first writes a generated username and password
				// into the shared login fields, and register4Account then reads those values back
				// and submits them right away.
				switchShowView(REGISTERACCOUNT_VIEW);
				register4Account(mXpEt_login_username.getText().toString(),
						mXpEt_login_password.getText().toString());
			}

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_ib_register_showpwd")) {// 注册展示密码

			// 设置安卓关于密码显示的State
			int inputType = isShowPwd_Register ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
					: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			// Account registration reuses the login password field, so this toggle changes that
			// field. Because entering the view sets the flag to true and shows the text, the first
			// tap masks it.
			mXpEt_login_password.setInputType(inputType);
			// 密码显示状态更改
			isShowPwd_Register = !isShowPwd_Register;
			// 光标移到密码末尾
			mXpEt_login_password.setSelection(mXpEt_login_password.getText().length());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_account_register")) {// 账号注册点击注册
			// Submits whatever is now in the shared fields, whether generated or edited by the
			// user.
			register4Account(mXpEt_login_username.getText().toString(),
					mXpEt_login_password.getText().toString());

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_account_have_account")) {// 注册账号已有账号
			switchShowView(MAIN_VIEW);
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_login_phone_register")) {// 手机注册
			switchShowView(REGISTERPHONE_VIEW);
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_sendcode")) {// 手机注册点击发送验证码
			// Marks the phone-registration button as the one to disable and count down, and moves
			// focus to its code field.
			CURRENT_SEND_CODE = REGISTER_PHONE_SEND_CODE;
			mXpEt_register_phone.clearFocus();
			mXpEt_register_pwd.clearFocus();
			mXpEt_register_code.requestFocus();

			sendVerifyCode(mXpEt_register_phone.getText().toString());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_phone_agree_protocol1")) {// 手机注册点击同意协议

		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_phone_register")) {// 手机注册点击注册
			// register4APhone checks all three fields for empty values before posting.
			register4APhone(mXpEt_register_phone.getText().toString(),
					mXpEt_register_code.getText().toString(), mXpEt_register_pwd
							.getText().toString());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_phone_have_account")) {// 已有账号
			switchShowView(MAIN_VIEW);
			// Leaving the section stops the countdown and restores all send-code buttons to their
			// default label.
			timeCancel();
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_register_phone_account_register")) {// 账号注册
			switchShowView(REGISTERACCOUNT_VIEW);
			timeCancel();
		}

		else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_sendcode")) {// 绑定手机发送验证码
			// The bind section's button becomes the countdown target. The number format is checked
			// in sendVerifyCode.
			CURRENT_SEND_CODE = BIND_PHONE_SEND_CODE;
			sendVerifyCode(mXpEt_bind_phone.getText().toString());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_phone_remind")) {// 绑定手机七天内不再提醒
			mXpCb_bind_phone_remind.setChecked(!mXpCb_bind_phone_remind.isChecked());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_phone_confirm")) {// 绑定手机确认
			// bindPhone checks for an empty number and code. On success it moves to the next
			// queued step.
			bindPhone(mXpEt_bind_phone.getText().toString(),
					mXpEt_bind_code.getText().toString());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_phone_jump")) {// 跳过绑定手机
			// The not-remind mark is keyed by the current user's username. A user model is present
			// here because the bind views are reached only through runDialog, after userCallBack
			// found one.
			if(mXpCb_bind_phone_remind.isChecked()){
				SPUtil.setNotRemindBindPhone(XiPuSDKApplication.getInstance().getApplicationContext(), ParamUtil.getUserModel().getUsername());
			}
			// Skipping moves on to the next queued step, or to loginCallBack if none is left.
			runDialog();
		}

		// 绑定身份证
		else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_identity_confirm")) {// 绑定身份证确认
			// bindIdentity checks that both fields are filled.
			bindIdentity(mXpEt_bind_identity_name.getText().toString(),
					mXpEt_bind_identity_card.getText().toString());
		} else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_identity_cancel")) {// 绑定身份证取消
			// Moves on without binding. switchShowView hides this button when force_identity is
			// "1".
			runDialog();
		}else if (viewId == SOCommonUtil.getRes4Id(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tv_bind_phone_remind")) {// 绑定手机七天内不再提醒
			mXpCb_bind_phone_remind.setChecked(!mXpCb_bind_phone_remind.isChecked());
		}
	}

	/**
	 * Fills both login fields from the chosen saved account and closes the dropdown, setting the
	 * arrow back to down so icon and list state stay in step.
	 */
	public void accountListItemClick(UserModel userEntity) {
		mXpEt_login_username.setText(userEntity.getUsername());
		mXpEt_login_password.setText(userEntity.getPassword());
		mXpLayout_list_root.setVisibility(View.GONE);
		mXpIb_login_userlist.setImageResource(mXpRes_arrow_down);
	}

	/**
	 * Clears the login fields only when the deleted name equals the username currently typed; a
	 * null or empty name is ignored.
	 */
	public void deleteUser(String username) {
		if (!TextUtils.isEmpty(username)
				&& username.equals(mXpEt_login_username.getText().toString())) {
			mXpEt_login_username.setText("");
			mXpEt_login_password.setText("");
		}
	}

	/**
	 * Closes the dropdown and empties both login fields whatever they held.
	 */
	public void hideUserListView() {
		mXpIb_login_userlist.setImageResource(mXpRes_arrow_down);
		mXpLayout_list_root.setVisibility(View.GONE);

		mXpEt_login_username.setText("");
		mXpEt_login_password.setText("");
	}

	/**
	 * Posts the phone and code with the access token. On a non-empty reply, stores the phone on
	 * the current user model, saves the account list, clears that user's not-remind mark, and
	 * advances the dialog queue.
	 */
	private void bindPhone(final String phone, String code) {
		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(this, "xp_tip_network"));
			return;
		}
		// 检查手机号是否为空
		if (TextUtils.isEmpty(phone)) {
			SOToastUtil.showShort(SOCommonUtil
					.S(this, "xp_tip_bind_phone_empty"));
			return;
		}

		// 检查手机验证码是否为空
		if (TextUtils.isEmpty(code)) {
			SOToastUtil
					.showShort(SOCommonUtil.S(
							XiPuSDKApplication.getInstance().getApplicationContext(),
							"xp_tip_bind_phone_code_empty"));
			return;
		}

		// Shown before the post and dismissed in onFinished, the last callback of the request.
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("platform", ParamUtil.getPlatform());
		paramsMap.put("accesstoken", ParamUtil.getAccessToken());

		// The phone is trimmed before sending; the code is sent as typed.
		paramsMap.put("phone", phone.trim());
		paramsMap.put("verify_code", code);

		// 创建请求
		SORequestParams params = new SORequestParams("https://api.sdk.example/v1/user/bind_phone", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {

						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);
							// An empty array ends the callback with no change; only the progress
							// dialog is closed in onFinished.
							if(datas.length == 0){
								return;
							}
							ParamUtil.getUserModel().setPhone(phone);
							ParamUtil.saveUserEntityList(LoginActivity.this);
							SPUtil.removeNotRemindBindPhone(XiPuSDKApplication.getInstance().getApplicationContext(), ParamUtil.getUserModel().getUsername());
							runDialog();
						} catch (Exception e) {
							SOLogUtil.i(TAG, e.toString(), ParamUtil.isDebug);
							// A server-reported error shows the server's own message. Any other
							// exception, such as a parse failure, shows the generic server-error
							// string.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					// Transport failures and non-success status codes both fall back to the
					// generic server-error toast.
					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {

						DialogUtil.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * Posts the trimmed real name and identity number with the access token. Success is decided by
	 * the code string at index 2 of the parsed reply.
	 */
	private void bindIdentity(final String name, final String card) {
		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查真实姓名是否为空
		if (TextUtils.isEmpty(name)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_name_empty"));
			return;
		}

		// 检查身份证号是否为空
		if (TextUtils.isEmpty(card)) {
			SOToastUtil
					.showShort(SOCommonUtil.S(
							XiPuSDKApplication.getInstance().getApplicationContext(),
							"xp_tip_identity_card_empty"));
			return;
		}

		// Same progress-dialog pairing as the other requests: shown here, dismissed in onFinished.
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("platform", ParamUtil.getPlatform());
		paramsMap.put("accesstoken", ParamUtil.getAccessToken());

		paramsMap.put("real_name", name.trim());
		paramsMap.put("identity_no", card.trim());

		// 创建请求
		SORequestParams params = new SORequestParams("https://api.sdk.example/v1/user/identity", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);

							if(datas.length == 0){
								return;
							}
							
							// Code "0" is success. The identity_status read from the data JSON at
							// index 1 is stored and later returned to the game by loginCallBack,
							// and the queue moves on. Any other code shows the message at index 0
							// and keeps this view open.
							if("0".equals(datas[2])){
								ParamUtil.setIdentityStatus(new XPJSONObject(datas[1]).getStringDef("identity_status"));
								runDialog();
							}else{
								SOToastUtil.showShort(datas[0]);
							}
						} catch (Exception e) {
							SOLogUtil.i(TAG, e.toString(), ParamUtil.isDebug);

							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {

						DialogUtil.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * 忘记密码方式
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void forgetForSetNewPwd(final String phone, String code,
			final String password) {

		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			// Four checks run in order before the reset request: network, phone, code, new
			// password. The first one that fails shows its toast and returns.
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查手机号是否为空
		if (TextUtils.isEmpty(phone)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_phone_empty"));
			return;
		}

		// 检查手机验证码是否为空
		if (TextUtils.isEmpty(code)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_code_empty"));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_password_empty"));
			return;
		}

		// Starts from ParamUtil's common parameters and adds app_id, the code, the trimmed phone
		// and the new password.
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = ParamUtil
				.getCommonParams(XiPuSDKApplication.getInstance().getApplicationContext());

		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("verify_code", code);


		paramsMap.put("phone", phone.trim());
		paramsMap.put("newpwd", password);
		// 创建请求
		SORequestParams params = new SORequestParams("https://api.sdk.example/v1/user/forgot_modifypwd",
				paramsMap);
		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {

                    private UserModel userModel;
					@Override
					public void onSuccess(String result) {

						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							// The reply is parsed twice. SOJsonMapper runs first so that a server
							// error it throws reaches the catch, and the raw JSON is then read for
							// errcode.
							JSONObject jsonObject = new JSONObject(result);
							SOLogUtil.i("XiPuSDK_TAG", jsonObject.toString(), ParamUtil.isDebug);
							// Only errcode 0 continues. Any other value ends the callback with no
							// message, unless SOJsonMapper already threw.
							if (jsonObject.getInt("errcode") == 0) {

								// Tells switchShowView(MAIN_VIEW), which runs when the dialog
								// below is confirmed, to put the reset phone into the username
								// field and clear the password instead of restoring the last saved
								// account.
								isForget_setLoginAccount = true;
								
								try {
									// Runs in its own try, so a failure here is only printed and
									// the success dialog still appears.
									XiPuUtil.screenCapture(LoginActivity.this, phone, password);

								} catch (Exception e) {
									e.printStackTrace();
								}

								// The dialog cannot be cancelled, so its one button is the only
								// way forward; it returns to the login view.
								XiPuDialog.Builder mXiPuBuilder = new XiPuDialog.Builder(
										LoginActivity.this); // 此处开启只有一个确定按钮的dialog
								mXiPuBuilder
										.setTitle("修改密码成功")
										.setMessage("账号密码已保存至个人相册，请注意保管")
										.setCancel(
												SOCommonUtil
														.S(XiPuSDKApplication
																.getInstance().getApplicationContext(),
																"xp_confirm"))
										.setCanceable(false);
								mXiPuBuilder.setNegativeButton(new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface tipsDialog,
											int which) {
										switchShowView(MAIN_VIEW);
										tipsDialog.dismiss();
									}

								});
								mXiPuDialog = mXiPuBuilder.create();
								mXiPuDialog.show();

							}

						} catch (Exception e) {
							SOLogUtil.e(TAG, e.toString(), true);
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {

						DialogUtil.getInstance().dismissProgressDialog();
					}
				});

	}

	private void register4APhone(final String phone, String code,
			final String password) {

		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查手机号是否为空
		if (TextUtils.isEmpty(phone)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_phone_empty"));
			return;
		}

		// 检查手机验证码是否为空
		if (TextUtils.isEmpty(code)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_code_empty"));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_password_empty"));
			return;
		}

		// After the empty checks, posts the common parameters plus app_id, code, trimmed phone and
		// password to the phone-registration endpoint.
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = ParamUtil
				.getCommonParams(XiPuSDKApplication.getInstance().getApplicationContext());

		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("verify_code", code);

		paramsMap.put("phone", phone.trim());
		paramsMap.put("password", password);
		// 创建请求
		SORequestParams params = new SORequestParams(
				"https://api.sdk.example/v1/user/phone_register", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {
			private UserModel userModel;
					@Override
					public void onSuccess(String result) {
						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);

							if(datas.length == 0){
								return;
							}

							// The data JSON at index 1 holds userentity, center, notification and
							// the identity and bind flags as strings.
							XPJSONObject jsonObject = new XPJSONObject(datas[1]);
							String userstr = jsonObject.getStringDef("userentity");
							// The saved username is set to the phone and the typed password is
							// stored, so the account list entry can later refill the login fields.
							userModel = JSON.parseObject(userstr, UserModel.class);
							if (userModel != null) {
								userModel.setUsername(phone);
								userModel.setPassword(password);
								ParamUtil.setUserModel(userModel);
								ParamUtil.saveUserEntityList(LoginActivity.this);
							}

							String centerstr = jsonObject.getStringDef("center");
							List<BallMenuModel> menuModelList = JSON.parseArray(centerstr, BallMenuModel.class);
							// The menu list is replaced only when center parses to a non-empty
							// list; otherwise the earlier list stays.
							if(menuModelList != null && menuModelList.size() > 0){
								ParamUtil.setMenuModelList(menuModelList);
							}

							String notifstr = jsonObject.getStringDef("notification");
							// Stored even when null, which replaces any earlier announcement.
							// userCallBack queues the announcement step only when this is
							// non-null.
							AnnouncementModel announcementModel = JSON.parseObject(notifstr, AnnouncementModel.class);
							ParamUtil.setAnnouncementModel(announcementModel);
							// The flags stay strings. userCallBack compares need_identity and
							// needbind with "1", and switchShowView compares force_identity with
							// "1".
							ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
							ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
							ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
							ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
							
							//发送到个人相册
							try {
								// A failure here is only printed, so the success dialog is still
								// shown.
								XiPuUtil.screenCapture(LoginActivity.this, phone, password);
							} catch (Exception e) {
								e.printStackTrace();
							}
							XiPuDialog.Builder mXiPuBuilder = new XiPuDialog.Builder(
									LoginActivity.this); // 此处开启只有一个确定按钮的dialog
							mXiPuBuilder
									.setTitle("注册成功")
									.setMessage("账号密码已保存至个人相册，请注意保管")
									.setCancel(
											SOCommonUtil
													.S(XiPuSDKApplication
															.getInstance().getApplicationContext(),
															"xp_confirm"))
									.setCanceable(false);
							// Follow-up steps start only when the user confirms: userCallBack
							// queues them from the values stored above.
							mXiPuBuilder.setNegativeButton(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface tipsDialog,
													int which) {
									userCallBack();
									tipsDialog.dismiss();
								}

							});
							mXiPuDialog = mXiPuBuilder.create();
							mXiPuDialog.show();
						} catch (Exception e) {
							SOLogUtil.e(TAG, e.toString(), true);
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {
						DialogUtil.getInstance().dismissProgressDialog();

					}
				});

	}

	/**
	 * The phone must be non-empty and pass SOCheckUtil.isMobileNO before any request is made. The
	 * countdown is prepared before the post but started only after a successful reply.
	 */
	private void sendVerifyCode(final String phone) {
		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查手机号是否为空
		if (TextUtils.isEmpty(phone)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_phone_empty"));
			return;
		}

		if (!SOCheckUtil.isMobileNO(phone)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_phone_invalid"));
			return;
		}

		// Only creates the timer. Because start() is called in onSuccess, a failed request leaves
		// the button enabled with its normal label.
		sendTimer();
		DialogUtil.getInstance().showProgressDialog(this, true, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("platform", ParamUtil.getPlatform());

		paramsMap.put("phone", phone.trim());

		// 创建请求
		SORequestParams params = new SORequestParams(
				"https://api.sdk.example/v1/user/send_verifycode", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);

							if(datas.length == 0){
								return;
							}

							// Starting after the empty-reply check means a countdown runs only for
							// an accepted request.
							timer.start();

							if (!mXpEt_register_code.isFocused()) {

							}
							// Only the button of the section in CURRENT_SEND_CODE is disabled;
							// timeClear later re-enables all three.
							if (CURRENT_SEND_CODE == REGISTER_PHONE_SEND_CODE) {
								// 使得注册部分60s不可点击
								mXpTv_register_sendcode.setEnabled(false);
							} else if (CURRENT_SEND_CODE == FORGET_PWD_SEND_CODE) {
								// 使得忘记密码部分60s不可点击
								mXpTv_forget_send_code.setEnabled(false);
							} else if (CURRENT_SEND_CODE == BIND_PHONE_SEND_CODE) {
								// 使得绑定手机部分60s不可点击
								mXpTv_bind_sendcode.setEnabled(false);
							}
							// Index 0 of the reply is the server's message for the send.
							SOToastUtil.showShort(datas[0]);
						} catch (Exception e) {
							SOLogUtil.i(TAG, e.toString(), ParamUtil.isDebug);

							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {
						DialogUtil.getInstance().dismissProgressDialog();
					}
				});

	}

	/**
	 * Builds, but does not start, a countdown from millis with 1000 ms ticks. Each tick writes
	 * whole remaining seconds, by integer division, onto the button picked by CURRENT_SEND_CODE at
	 * that moment: 45800 ms gives "45秒后重发".
	 */
	private void sendTimer() {

		timer = new CountDownTimer(millis, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Keeps the remaining time, so a timer rebuilt before timeClear has run continues
				// from here instead of 60 s.
				millis = millisUntilFinished;
				String surplusTime = (millisUntilFinished / 1000) + "秒后重发";
				if (CURRENT_SEND_CODE == REGISTER_PHONE_SEND_CODE) {
					mXpTv_register_sendcode.setText(surplusTime);
				} else if (CURRENT_SEND_CODE == FORGET_PWD_SEND_CODE) {
					mXpTv_forget_send_code.setText(surplusTime);
				} else if (CURRENT_SEND_CODE == BIND_PHONE_SEND_CODE) {
					mXpTv_bind_sendcode.setText(surplusTime);
				}
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the buttons and the stored duration are restored.
				timeClear();
			}
		};
	}

	/**
	 * Does nothing when no timer exists. After timeClear sets timer to null, later calls are
	 * no-ops until sendTimer builds a new one.
	 */
	private void timeCancel() {

		if (null != timer) {
			timer.cancel();
			timeClear();
		}
	}

	private void timeClear() {
		// 60s后可点击使得页面复原
		if (mXpTv_register_sendcode != null || mXpTv_forget_send_code != null
				|| mXpTv_bind_sendcode != null) {
			// All three send-code buttons are re-enabled and relabelled, not just the one that was
			// counting.
			mXpTv_register_sendcode.setEnabled(true);
			mXpTv_forget_send_code.setEnabled(true);
			mXpTv_bind_sendcode.setEnabled(true);

			mXpTv_register_sendcode.setText(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_send_verify_code"));
			mXpTv_forget_send_code.setText(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_send_verify_code"));
			mXpTv_bind_sendcode.setText(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_send_verify_code"));
		}

		// Sets millis back to the full 60 s for the next sendTimer. Clearing timer marks that no
		// countdown is pending.
		millis = 60 * 1000;
		timer = null;
	}

	/**
	 * 账号注册
	 * 
	 * @param username
	 * @param password
	 */
	private void register4Account(final String username, final String password) {

		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查用户名是否为空
		if (TextUtils.isEmpty(username)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_register_username_empty"));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_password_empty"));
			return;
		}

		// After the empty checks, posts the common parameters with app_id, trimmed username and
		// password to the account-registration endpoint.
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = ParamUtil
				.getCommonParams(XiPuSDKApplication.getInstance().getApplicationContext());

		paramsMap.put("app_id", ParamUtil.getAppID());

		paramsMap.put("username", username.trim());
		paramsMap.put("password", password);
		// 创建请求
		SORequestParams params = new SORequestParams(
				"https://api.sdk.example/v1/user/register", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {
                    private UserModel userModel;
					@Override
					public void onSuccess(String result) {

						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);
							if(datas.length == 0){
								return;
							}
							XPJSONObject jsonObject = new XPJSONObject(datas[1]);
							String userstr = jsonObject.getStringDef("userentity");
							// The parsed user gets the username and password that were submitted,
							// so the saved account list can refill the login fields later.
							userModel = JSON.parseObject(userstr, UserModel.class);
							if (userModel != null) {
								userModel.setUsername(username);
								userModel.setPassword(password);
								ParamUtil.setUserModel(userModel);
								ParamUtil.saveUserEntityList(LoginActivity.this);
							}

							String centerstr = jsonObject.getStringDef("center");
							List<BallMenuModel> menuModelList = JSON.parseArray(centerstr, BallMenuModel.class);
							// As with phone registration, an empty or missing center keeps the
							// earlier menu list.
							if(menuModelList != null && menuModelList.size() > 0){
								ParamUtil.setMenuModelList(menuModelList);
							}

							String notifstr = jsonObject.getStringDef("notification");
							AnnouncementModel announcementModel = JSON.parseObject(notifstr, AnnouncementModel.class);
							// A null announcement is stored too, so userCallBack will not queue
							// the announcement step.
							ParamUtil.setAnnouncementModel(announcementModel);
							ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
							ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
							ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
						  	ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));
							
							//发送到个人相册
							try {
								// A failure is only printed, so the confirmation dialog still
								// appears.
								XiPuUtil.screenCapture(LoginActivity.this, username, password);
							} catch (Exception e) {
								e.printStackTrace();
							}
							

						
							XiPuDialog.Builder mXiPuBuilder = new XiPuDialog.Builder(
									LoginActivity.this); // 此处开启只有一个确定按钮的dialog
							mXiPuBuilder
									.setTitle("注册成功")
									.setMessage("账号密码已保存至个人相册，请注意保管")
									.setCancel(
											SOCommonUtil
													.S(XiPuSDKApplication
															.getInstance().getApplicationContext(),
															"xp_confirm"))
									.setCanceable(false);
							mXiPuBuilder.setNegativeButton(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface tipsDialog,
													int which) {
									// The follow-up queue is built only after the user confirms
									// this dialog.
									userCallBack();
									tipsDialog.dismiss();
								}

							});
							mXiPuDialog = mXiPuBuilder.create();
							mXiPuDialog.show();

						} catch (Exception e) {
							SOLogUtil.e(TAG, e.toString(), true);
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil
										.showShort(SOCommonUtil
												.S(XiPuSDKApplication.getInstance().getApplicationContext(),
														"xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {

						DialogUtil.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * Checks the network, then empty username and password, in that order. Only when all pass does
	 * it call loginNetWork.
	 */
	private void login(final String username, final String password) {

		// 检查当前网络是否可用
		if (!SONetworkUtil.isNetworkAvailable(XiPuSDKApplication.getInstance().getApplicationContext())) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_network"));
			return;
		}
		// 检查用户名是否为空
		if (TextUtils.isEmpty(username)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_username_empty"));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			SOToastUtil.showShort(SOCommonUtil.S(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_tip_password_empty"));
			return;
		}


		loginNetWork(username, password);
	}

	/**
	 * Posts the untrimmed username and password. Unlike registration there is no confirmation
	 * dialog: onFinished calls userCallBack whatever the outcome, and userCallBack goes ahead only
	 * when a user model is stored.
	 */
	protected void loginNetWork(final String username, final String password) {
		DialogUtil.getInstance().showProgressDialog(this, false, 0);
		// 初始化请求
		HashMap<String, String> paramsMap = ParamUtil
				.getCommonParams(XiPuSDKApplication.getInstance().getApplicationContext());
		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("username", username);
		paramsMap.put("password", password);
		Log.e(TAG, "loginNetWork: "+username );
		// 创建请求
		SORequestParams params = new SORequestParams(
				"https://api.sdk.example/v1/user/login", paramsMap);

		SOHttpConnection.post(this, params,
				new SOCallBack.SOCommonCallBack<String>() {

                    private UserModel userModel;
					@Override
					public void onSuccess(String result) {
						try {
							// 解析返回数据
							String[] datas = SOJsonMapper.fromJson(result);
							SOLogUtil.i(TAG, datas.toString(), ParamUtil.isDebug);
							if(datas.length == 0){
								return;
							}

							XPJSONObject jsonObject = new XPJSONObject(datas[1]);
							String userstr = jsonObject.getStringDef("userentity");
							// The response's user entity gets the typed credentials, so the saved
							// account list can refill both login fields.
							userModel = JSON.parseObject(userstr, UserModel.class);
							if (userModel != null) {
								userModel.setUsername(username);
								userModel.setPassword(password);
								ParamUtil.setUserModel(userModel);
								ParamUtil.saveUserEntityList(LoginActivity.this);
							}

							String centerstr = jsonObject.getStringDef("center");
							List<BallMenuModel> menuModelList = JSON.parseArray(centerstr, BallMenuModel.class);
							if(menuModelList != null && menuModelList.size() > 0){
								ParamUtil.setMenuModelList(menuModelList);
							}

							String notifstr = jsonObject.getStringDef("notification");
							AnnouncementModel announcementModel = JSON.parseObject(notifstr, AnnouncementModel.class);
							ParamUtil.setAnnouncementModel(announcementModel);
							ParamUtil.setNeedIdentity(jsonObject.getStringDef("need_identity"));
							ParamUtil.setForceIdentity(jsonObject.getStringDef("force_identity"));
							ParamUtil.setIdentityStatus(jsonObject.getStringDef("identity_status"));
							ParamUtil.setNeedBind(jsonObject.getStringDef("needbind"));

						} catch (Exception e) {
							// Clearing the user model on any parse or server error makes the
							// userCallBack in onFinished do nothing, so the login screen stays
							// open.
							ParamUtil.setUserModel(null);
							SOLogUtil.i(TAG, e.toString(), ParamUtil.isDebug);

							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.showShort(e.getMessage());
							} else {
								// 请求失败
								SOToastUtil.showShort(SOCommonUtil
										.S(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// 请求失败
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.showShort(SOCommonUtil.S(
								XiPuSDKApplication.getInstance().getApplicationContext(),
								"xp_tip_server_error"));
					}

					@Override
					public void onFinished() {

						DialogUtil.getInstance().dismissProgressDialog();
						// Runs after the progress dialog is gone, so any bind view or announcement
						// appears on a clear screen.
						userCallBack();
					}
				});
	}
	
	/**
	 * Queues, in this order, identity binding when need_identity is "1", phone binding when
	 * needbind is "1" and no recent not-remind mark exists, and the announcement when one is
	 * stored. runDialog then shows them first to last, or calls loginCallBack if none were queued.
	 */
	protected void userCallBack() {
		// 登录成功才回调给游戏，不成功不回调
		if (ParamUtil.getUserModel() != null) {
			// 判断是否绑定身份证
			if ("1".equals(ParamUtil.getNeedIdentity())) {
				dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
			}

			// 判断是否绑定手机
			if ("1".equals(ParamUtil.getNeedBind())
					) {
				Long lastTimeBindPhone = SPUtil.getNotRemindBindPhone(
						XiPuSDKApplication.getInstance().getApplicationContext(),
				ParamUtil.getUserModel().getUsername());

				// Age in whole days is the difference in ms divided by 86,400,000 with integer
				// division. A mark set 6 days 23 hours ago gives 6 and holds the step back; 7 days
				// 1 hour gives 7, which removes the mark and queues the step. A stored value of 0
				// queues it too.
				if(Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / (1000 * 60 * 60 * 24)) >= 7 || lastTimeBindPhone == 0){
					SPUtil.removeNotRemindBindPhone(XiPuSDKApplication
							.getInstance().getApplicationContext(), ParamUtil
							.getUserModel().getUsername());
					dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
				}
			}

			// 判断是否有公告
			if (ParamUtil.getAnnouncementModel() != null) {
				dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
			}

			runDialog();
		}

	}

	/**
	 * First-in-first-out queue of follow-up steps. runDialog removes the head, and the end of each
	 * step (bind success, skip, cancel, or an announcement activity returning) calls runDialog
	 * again to move forward.
	 */
	private ArrayList<XiPuConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();

	/**
	 * Removes and shows one step each call. When the queue is empty, or an unknown type is
	 * removed, it calls loginCallBack, which reports to the game and finishes the activity.
	 */
	private void runDialog() {

		// 相关的类型回调
		if (dialogList.size() > 0) {
			// 把队列中的第一个元素取出
			XiPuConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
			// The removed element is gone from the queue before its view is shown, so calling
			// runDialog again moves on to the next step.
			switch (type) {
			case USERCALLBACK_BIND_IDENTITY:
				// 展示绑定身份证页面
				showDialogBindIDentity();
				break;
			case USERCALLBACK_BIND_PHONE:
				// 展示绑定手机页面
				showDialogBindIPhone();
				break;
			case USERCALLBACK_ANNOUNCEMENT:
				showAnnouncement();
				break;

			default:
				loginCallBack();
				break;
			}
		} else {
			loginCallBack();
		}

	}

	/**
	 * Uses the no-argument Handler, bound to the looper of the thread that builds the activity.
	 * Message 12301, sent from onActivityResult, runs the next queued step.
	 */
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 12301) {
				runDialog();
			}
		}
	};

	/**
	 * Hides the whole login root, then shows the stored announcement by type: "txt" as a dialog,
	 * "img" and "html" through their own activities with request codes 14001 and 14002. For any
	 * other type nothing is shown. Exceptions are only printed.
	 */
	private void showAnnouncement() {

		try {

			mXpLayout_login_root.setVisibility(View.GONE);

			AnnouncementModel announcementModel = ParamUtil
					.getAnnouncementModel();

			if (announcementModel != null) {// 进入游戏之前游戏公告

				String type = announcementModel.getType();
				String title = announcementModel.getTitle();
				String content = announcementModel.getContent();
				announcementModel.getImage();
				announcementModel.getWidth();
				announcementModel.getHeight();
				String can_close = announcementModel.getCan_close();
				final String url = announcementModel.getUrl();

				if ("txt".equals(type)) {
					XiPuDialog.Builder mBuilder = new XiPuDialog.Builder(this);

					mBuilder.setTitle(title)
							.setMessage(content)
							.setConfirm(
									SOCommonUtil.S(XiPuSDKApplication
											.getInstance().getApplicationContext(),
											"xp_confirm"))
							.setButtonState(1).setCanceable(false);
					final String is_close = can_close;
					mBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each tap opens the URL when one is set. The dialog closes only when
							// can_close is "1"; otherwise it stays and further taps open the URL
							// again.
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								startActivity(intent);
							}
							
							if ("1".equals(is_close)) {
								dialog.dismiss();
								// The announcement is queued last by userCallBack, so calling
								// loginCallBack directly here ends the flow.
								loginCallBack();
							}
						}
					});

					mXiPuDialog = mBuilder.create();
					mXiPuDialog.show();

				} else if ("img".equals(type)) {

					Intent notifyIntent = new Intent(XiPuSDKApplication
							.getInstance().getApplicationContext(),
							ImageNotifyActivity.class);
					notifyIntent.putExtra("announcement_model", announcementModel);
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The request code lets onActivityResult know this activity has returned and
					// the queue should move on.
					startActivityForResult(notifyIntent, 14001);
				} else if ("html".equals(type)) {

					Intent notifyIntent = new Intent(XiPuSDKApplication
							.getInstance().getApplicationContext(),
							WebNotifyActivity.class);
					notifyIntent.putExtra("announcement_model", announcementModel);
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(notifyIntent, 14002);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Either announcement request code posts message 12301, so the next queued step runs when the
	 * image or web activity returns. The result code and data are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (14001 == requestCode) {
			dialogHandler.sendEmptyMessage(12301);
		} else if (14002 == requestCode) {
			dialogHandler.sendEmptyMessage(12301);
		}

	}

	/**
	 * Runs the same 7-day check as userCallBack before switching to the bind-phone view. When the
	 * mark is still recent, no view is switched.
	 */
	private void showDialogBindIPhone() {
		// 判断是否有七天提示记录
		Long lastTimeBindPhone = SPUtil.getNotRemindBindPhone(
				XiPuSDKApplication.getInstance().getApplicationContext(),
				ParamUtil.getUserModel().getUsername());

		if(Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / (1000 * 60 * 60 * 24)) >= 7 || lastTimeBindPhone == 0){
			SPUtil.removeNotRemindBindPhone(XiPuSDKApplication
					.getInstance().getApplicationContext(), ParamUtil
					.getUserModel().getUsername());
			switchShowView(BINDPHONE_VIEW);
		}
	}

	/**
	 * switchShowView decides whether cancel is offered, based on force_identity.
	 */
	private void showDialogBindIDentity() {
		switchShowView(BINDIDENTITY_VIEW);
	}

	/**
	 * Builds the result map for the game from the stored user: sign, openid, a timestamp that
	 * falls back to the current time in ms as a string when getTimes is empty, is_newuser and
	 * identity_status. With no user the map stays empty, but the callback, the start flag and
	 * finish() still run.
	 */
	protected void loginCallBack() {
		UserModel userModel = ParamUtil.getUserModel();
		HashMap<String, Object> map = new HashMap<>();
		if(userModel != null){
			map.put("sign", userModel.getSign());
			map.put("openid", userModel.getOpenid());
			map.put("timestamp", TextUtils.isEmpty(userModel.getTimes()) ? ""
					+ System.currentTimeMillis() : userModel.getTimes());
			map.put("is_newuser", userModel.is_newuser());
			map.put("identity_status", ParamUtil.getIdentityStatus());
			// Reporting happens before the game callback, using the new-user and report flags from
			// the same user model.
			jrttRegister(userModel.is_newuser(),userModel.is_report());
		}

		ParamUtil.setIsStart(true);
		XiPuUtil.getCallback().loginSuccess(map);
		finish();
	}

	/**
	 * Reports only when ParamUtil enables it and the server marked the user as new and to be
	 * reported. The imei comes from a fresh ParamUtil.getCommonParams map.
	 */
	private void jrttRegister(boolean isNewuser,boolean report) {
		if (ParamUtil.isUseJrtt() && report && isNewuser) {
			Log.d("XiPuSDK_TAG", "jrtt register");
			EventUtils.setRegister("mobile", true);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("app_id", ParamUtil.getAppID());
			map.put("channel", ParamUtil.getChannel());
			map.put("open_id", ParamUtil.getUserModel().getOpenid());
			map.put("imei", ParamUtil.getCommonParams(this).get("imei"));
			map.put("jrtt_appname", ParamUtil.getJrttAppName());
			map.put("jrtt_channel", ParamUtil.getJrttChannel());
			map.put("jrtt_aid", ParamUtil.getJrttAid() + "");
			NetworkUtil.getInstance().reportJrtt(this, map, XiPuConfigInfo.REPORT_JRTT_REGISTER_URL);
		}
	}
	
	/**
	 * The last element of the saved list is treated as the most recent account and fills both
	 * fields, with the cursors moved to the end. The adapter is refreshed even when the list is
	 * null or empty.
	 */
	private void obtainLastUserInfo() {
		// 获取本机保存的用户列表信息
		List<UserModel> userEntityList = ParamUtil.getUserModelList();
		Log.e("getUserModelList", "---obtainLastUserInfo--------------" + (userEntityList == null ? 0 : userEntityList.size()));
		if(userEntityList != null && userEntityList.size() > 0){
			UserModel userEntity = userEntityList.get(userEntityList.size() - 1);
			// 填入最后一个用户并把光标移到末尾
			mXpEt_login_username.setText(userEntity.getUsername());
			mXpEt_login_password.setText(userEntity.getPassword());
			mXpEt_login_username.setSelection(mXpEt_login_username.getText().toString().length());
			mXpEt_login_password.setSelection(mXpEt_login_password.getText().toString().length());
		}
		
		// 刷新用户账号列表
		mAdapter.notifyUserDataChange(userEntityList);
	}
	
	/**
	 * The selected button gets white text on the filled xp_bg_tv_red background, and the other
	 * gets xp_red text on xp_bg_border_tv_red. SELECTED_LOGIN styles the login button filled and
	 * the register button bordered; any other value leaves both bordered.
	 */
	private void setHandleState(int selected_name) {
		// 设置点击颜色和背景状态、资源获取
		int resColor_login = getResources().getColor(
				(SELECTED_LOGIN == selected_name ? android.R.color.white
						: SOCommonUtil.getRes4Col(
								XiPuSDKApplication.getInstance().getApplicationContext(), "xp_red")));
		int resBg_login = SOCommonUtil.getRes4Dra(
				XiPuSDKApplication.getInstance().getApplicationContext(),
				(SELECTED_LOGIN == selected_name ? "xp_bg_tv_red"
						: "xp_bg_border_tv_red"));
		int resColor_register = getResources()
				.getColor(
						(SELECTED_REGISTER != selected_name ? SOCommonUtil
								.getRes4Col(this, "xp_red")
								: android.R.color.white));
		int resBg_register = SOCommonUtil.getRes4Dra(
				XiPuSDKApplication.getInstance().getApplicationContext(),
				(SELECTED_REGISTER == selected_name ? "xp_bg_tv_red"
						: "xp_bg_border_tv_red"));

		// 设置文字前景色和背景色
		mXpTv_login_now_login.setTextColor(resColor_login);
		mXpTv_login_now_login.setBackgroundResource(resBg_login);
		mXpTv_login_onekey_register.setTextColor(resColor_register);
		mXpTv_login_onekey_register.setBackgroundResource(resBg_register);
	}
	
	/**
	 * 检查配置文件
	 */
	private void checkConfigData() {
		// With a stored config the title and service links are set up at once. Otherwise a
		// progress dialog is shown and ParamUtil.obtainConfig reports back through
		// checkConfigDataHandler.
		if(ParamUtil.getConfigModel() != null){
			initUrlView();
		}else{
			DialogUtil.getInstance().showProgressDialog(this, false, 0);
			ParamUtil.obtainConfig(this, checkConfigDataHandler);
		}
	}
	
	/**
	 * On message 0x0fa5, a present config sets up the links and dismisses the progress dialog. A
	 * missing config asks again, so the dialog stays until a config arrives.
	 */
	private Handler checkConfigDataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0x0fa5){
				if(ParamUtil.getConfigModel() != null){
					initUrlView();
					DialogUtil.getInstance().dismissProgressDialog();
				}else{
					ParamUtil.obtainConfig(LoginActivity.this, checkConfigDataHandler);
				}
			}
		}
	};
	
	/**
	 * Posted through runOnUiThread so the view changes happen on the main thread whatever thread
	 * calls it. Help and new-game buttons become visible only for non-empty URLs, and the service
	 * URL is bound to both the service layout and its text.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void initUrlView() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final ConfigModel confg = ParamUtil.getConfigModel();
				if(confg != null){
					if(!TextUtils.isEmpty(confg.getHelp_url())){
						mXpIb_login_title_help.setVisibility(View.VISIBLE);
						mXpIb_login_title_help.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								XiPuUtil.openUrl(LoginActivity.this, confg.getHelp_url(), true);
							}
						});
					}
					if(!TextUtils.isEmpty(confg.getSuggest_url())){
						mXpIb_login_title_newgame.setVisibility(View.VISIBLE);
						mXpIb_login_title_newgame.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								XiPuUtil.openUrl(LoginActivity.this, confg.getSuggest_url(), true);
							}
						});
					}
					if(!TextUtils.isEmpty(confg.getService_url())){
						mXpLayout_login_service.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent();     
								intent.setAction("android.intent.action.VIEW");    
								Uri content_url = Uri.parse(confg.getService_url());   
								intent.setData(content_url);  
								startActivity(intent);
							}
						});

                        mXpTv_login_service_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(confg.getService_url());
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        });
					}
					
				}
			}
		});
	}

	/**
	 * The back key is ignored, so the activity closes only through loginCallBack's finish().
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// 屏蔽返回键
	}
	
	
	/**
	 * 切换显示界面
	 * 
	 * @param viewType
	 */
	@SuppressLint("NewApi")
	private void switchShowView(int viewType) {
		// Each branch sets only the layouts named in it; any other layout keeps its previous
		// visibility.
		if (MAIN_VIEW == viewType) {
			mXpLayout_login_back.setVisibility(View.GONE);
			mXpLayout_login_register_phone.setVisibility(View.GONE);
			mXpLayout_login_forget_pwd.setVisibility(View.GONE);
			mXpLayout_login_main.setVisibility(View.VISIBLE);// 显示登录界面
			mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
					XiPuSDKApplication.getInstance().getApplicationContext(), "xp_title_login"));
			// After a successful reset the username becomes the reset phone with an empty
			// password, and the flag is cleared so the next MAIN_VIEW restores the last saved
			// account instead.
			if (isForget_setLoginAccount) {// 如果忘记密码成功，则修改loginAccount
				mXpEt_login_username.setText(mXpEt_forget_phone.getText().toString());
				mXpEt_login_password.setText("");
				isForget_setLoginAccount = false;
			} else {// 从上一次在本机登录的用户列表中获取数据源
					// 获取上次登录用户相关信息
				obtainLastUserInfo();
			}
		} else if (REGISTERACCOUNT_VIEW == viewType) {// 一键注册
			// Account registration stays on the main layout and reuses its username and password
			// fields, hiding the dropdown and the back button.
			isShowPwd_Register = true;// 注册密码默认为显示状态
			mXpLayout_list_root.setVisibility(View.GONE);// 用户列表root隐藏
			mXpLayout_login_back.setVisibility(View.GONE);// 返回按钮隐藏
			mXpEt_login_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 密码框默认显示密码注册的时候为可显示
			mXpLayout_login_register_phone.setVisibility(View.GONE);// 手机注册layout隐藏
			mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_title_register_account"));// 修改标题为账号注册
			
			// A config model must be stored by this point. An empty prefix falls back to "k", and
			// creatRandomAccount returns the username at index 0 and the password at index 1.
			String randNamePrefix = ParamUtil.getConfigModel().getRandname_prefix();
			if(TextUtils.isEmpty(randNamePrefix)){
				randNamePrefix = "k";
			}
			String[] randomAccount = SOStringUtil.creatRandomAccount(randNamePrefix);
			mXpEt_login_username.setText(randomAccount[0]);// 随机生成注册账号
			mXpEt_login_password.setText(randomAccount[1]);// 随机生成注册密码
			mXpEt_login_password.setFocusable(true);
			mXpEt_login_password.setFocusableInTouchMode(true);
			mXpEt_login_password.setSelection(mXpEt_login_password.getText()
					.length());// 光标移到密码末尾

		} else if (REGISTERPHONE_VIEW == viewType) {// 手机注册
			mXpLayout_login_main.setVisibility(View.GONE);
			mXpLayout_login_back.setVisibility(View.VISIBLE);
			mXpLayout_login_register_phone.setVisibility(View.VISIBLE);
				mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
						XiPuSDKApplication.getInstance().getApplicationContext(),
						"xp_title_register_phone"));
			// Entering phone registration clears its fields and cancels any countdown, so the send
			// button starts enabled.
			mXpEt_register_phone.setText("");
			mXpEt_register_code.setText("");
			mXpEt_register_pwd.setText("");
			timeCancel();
		}
		else if (BINDIDENTITY_VIEW == viewType) {// 绑定身份证
			mXpLayout_login_main.setVisibility(View.GONE);
			mXpLayout_login_back.setVisibility(View.GONE);
			mXpLayout_login_register_phone.setVisibility(View.GONE);
			mXpLayout_login_bind_phone.setVisibility(View.GONE);
			mXpLayout_login_bind_identity.setVisibility(View.VISIBLE);

			// When force_identity is "1" the cancel button is hidden and confirm is widened to
			// MATCH_PARENT, leaving submission as the only way forward.
			if("1".equals(ParamUtil.getForceIdentity())){
				mXpTv_bind_identity_cancel.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = mXpTv_bind_identity_confirm.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				mXpTv_bind_identity_confirm.setLayoutParams(layoutParams);
			}

	
				mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
						XiPuSDKApplication.getInstance().getApplicationContext(),
						"xp_title_bind_identity"));
		}
	  else if (BINDPHONE_VIEW == viewType) {// 绑定手机
		// The bind-phone view hides the main, phone-registration and identity layouts and shows
		// only its own section.
		mXpLayout_login_main.setVisibility(View.GONE);
		mXpLayout_login_back.setVisibility(View.GONE);
		mXpLayout_login_register_phone.setVisibility(View.GONE);
		mXpLayout_login_bind_identity.setVisibility(View.GONE);
		mXpLayout_login_bind_phone.setVisibility(View.VISIBLE);

			mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
					XiPuSDKApplication.getInstance().getApplicationContext(),
					"xp_title_bind_phone"));
		} else if (SELECTED_FORGET_PWD == viewType) {
			mXpLayout_login_main.setVisibility(View.GONE);// 登录主页面隐藏
			mXpLayout_login_back.setVisibility(View.VISIBLE);// 显示返回按钮
			mXpLayout_login_forget_pwd.setVisibility(View.VISIBLE);// 忘记密码界面显示
			mXpLayout_login_register_phone.setVisibility(View.GONE);// 手机注册界面隐藏
			mXpLayout_login_bind_identity.setVisibility(View.GONE);
			mXpLayout_login_bind_phone.setVisibility(View.GONE);
			// 清空各个元素显示
			mXpEt_forget_phone.setText("");
			mXpEt_forget_code.setText("");
			mXpEt_forget_new_pwd.setText("");
			// The countdown is cancelled on entry, so the reset send button starts enabled with
			// its default label.
			timeCancel();
				mXpTv_login_title_name.setText(SOCommonUtil.getRes4Str(
						XiPuSDKApplication.getInstance().getApplicationContext(),
						"xp_forget_password"));
		}
	}
	
	/**
	 * The title layout is looked up again for the "rw" and "yw" layout variants, which use their
	 * own title ids.
	 */
	private void initLayoutView() {
		mXpLayout_login_root = (RelativeLayout) backViewByName("xp_layout_login_root");
		mXpLayout_login_title = (RelativeLayout) backViewByName("xp_layout_login_back_title");

		if(ParamUtil.getSdkType().equals("rw")){
			mXpLayout_login_title = (RelativeLayout) backViewByName("xp_layout_login_title_rw");
		}else if(ParamUtil.getSdkType().equals("yw")){
			mXpLayout_login_title = (RelativeLayout) backViewByName("xp_layout_login_title_yw");
		}

		mXpLayout_login_back = (ImageButton) backViewByName("xp_ib_login_back_newgame_back");
		mXpLayout_login_service = (RelativeLayout) backViewByName("user_service_root");
		mXpLayout_login_main = (RelativeLayout) backViewByName("xp_layout_login_main");
		mXpLayout_login_register_phone = (RelativeLayout) backViewByName("xp_layout_login_register_phone");
		mXpLayout_login_bind_phone = (RelativeLayout) backViewByName("xp_layout_login_bind_phone");
		mXpLayout_login_bind_identity = (RelativeLayout) backViewByName("xp_layout_login_bind_identity");
		
	}
	
	/**
	 * The help and new-game buttons found here are shown and wired by initUrlView once a config is
	 * present.
	 */
	private void initTitleView() {
		/* 标题栏相关的控件 */
		mXpTv_login_title_name = (TextView) backViewByName("xp_tv_login_title_name");
		mXpIb_login_title_help = (ImageButton) backViewByName("xp_ib_login_title_help");
		mXpIb_login_title_newgame = (ImageButton) backViewByName("xp_ib_login_title_newgame");
	}
	
	/*主界面相关的控件*/
	private void initMainView() {
		/* 初始化客服热线相关的控件*/
		mXpLayout_login_service = (RelativeLayout) backViewByName("user_service_root");
		mXpTv_login_service_tv = (TextView) backViewByName("user_service_tv");
		/*账号、密码、记住密码相关的控件*/
		mXpLayout_list_root = (RelativeLayout) backViewByName("xp_lv_login_list_root");
		mXpIb_login_userlist = (ImageButton) backViewByName("xp_ib_login_userlist");
		mXpEt_login_username = (EditText) backViewByName("xp_et_login_username");
		mXpIb_login_showpwd = (ImageButton) backViewByName("xp_ib_login_showpwd");
		mXpEt_login_password = (EditText) backViewByName("xp_et_login_password");
		mXpCb_login_remember_password = (CheckBox) backViewByName("xp_cb_login_remember_password");
		/*忘记密码、登录立即登录相关的控件*/
		mXpTv_login_forget_password = (TextView) backViewByName("xp_tv_login_forget_password");
		mXpTv_login_now_login = (TextView) backViewByName("xp_tv_login_now_login");
		mXpTv_login_register_phone = (TextView) backViewByName("xp_tv_login_phone_register");
		mXpTv_login_onekey_register = (TextView) backViewByName("xp_tv_login_onekey_register");
		/*用户列表相关的控件*/
		mXpLv_login_listView = (ListView) backViewByName("xp_lv_login_userlist");
	}
	
	/*忘记密码相关的控件*/
	private void initForgetPwdView() {
		mXpLayout_login_forget_pwd = (RelativeLayout) backViewByName("xp_layout_login_forget_pwd");
		mXpEt_forget_phone = (EditText) backViewByName("xp_et_forget_phone");
		mXpEt_forget_code = (EditText) backViewByName("xp_et_forget_code");
		mXpEt_forget_new_pwd = (EditText) backViewByName("xp_ed_forget_phone_pwd");
		mXpTv_forget_send_code = (TextView) backViewByName("xp_tv_forget_sendcode");
		mXpTv_forget_confirm = (TextView) backViewByName("xp_tv_forget_phone_confirm");
	}
	
	/**
	 * Fields read by register4APhone and sendVerifyCode, and cleared when the phone-registration
	 * view is shown.
	 */
	private void initRegisterPhoneView() {
		mXpEt_register_phone = (EditText) backViewByName("xp_et_register_phone");
		mXpTv_register_sendcode = (TextView) backViewByName("xp_tv_register_sendcode");
		mXpEt_register_code = (EditText) backViewByName("xp_et_register_code");
		mXpEt_register_pwd = (EditText) backViewByName("xp_ed_register_phonepwd");
		mXpTv_register_phone_register = (TextView) backViewByName("xp_tv_register_phone_register");
	}
	
	/**
	 * The remind checkbox and its text label are separate views; onClick toggles the box when the
	 * label is tapped.
	 */
	private void initBindPhoneView() {
		mXpEt_bind_phone = (EditText) backViewByName("xp_et_bind_phone");
		mXpTv_bind_sendcode = (TextView) backViewByName("xp_tv_bind_sendcode");
		mXpEt_bind_code = (EditText) backViewByName("xp_et_bind_code");
		mXpCb_bind_phone_remind = (CheckBox) backViewByName("xp_cb_bind_phone_remind");
		mXpTv_bind_phone_remind = (TextView) backViewByName("xp_tv_bind_phone_remind");
		mXpTv_bind_phone_confirm = (TextView) backViewByName("xp_tv_bind_phone_confirm");
		mXpTv_bind_phone_jump = (TextView) backViewByName("xp_tv_bind_phone_jump");
	}
	
	/*绑定身份证相关的控件*/
	private void initBindIdentityView() {
		mXpEt_bind_identity_name = (EditText) backViewByName("xp_et_bind_identity_name");
		mXpEt_bind_identity_card = (EditText) backViewByName("xp_et_bind_identity_card");
		mXpTv_bind_identity_confirm = (TextView) backViewByName("xp_tv_bind_identity_confirm");
		mXpTv_bind_identity_cancel = (TextView) backViewByName("xp_tv_bind_identity_cancel");
	}
	
	/*初始化相关的资源*/
	private void initRes() {
		mXpRes_arrow_up = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_login_user_arrow_up");
		mXpRes_arrow_down = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_login_user_arrow_down");
		mXpRes_eye_close = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_login_user_eye_close");
		mXpRes_eye_open = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_login_user_eye_open");
		mXpRes_checkbox_empty = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_checkbox_empty");
		mXpRes_checkbox_select = SOCommonUtil.getRes4Mip(XiPuSDKApplication.getInstance().getApplicationContext(), "xp_checkbox_select");
	}
	
	/** 按 id 名称查找控件 */
	private View backViewByName(String name) {
		// Resolves the id by name in this activity's resources. The casts at each call site assume
		// the named view exists with that type in the inflated layout variant.
		return findViewById(SOCommonUtil.getRes4Id(this, name));
	}

	/**
	 * 设置焦点
	 * 
	 * @param editText
	 */
	private void requestFocus(EditText editText) {
		// Makes the field focusable, in touch mode too, before requesting focus, so the request is
		// not ignored.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}
	
	
	/**
	 * Pausing cancels any countdown and restores all send-code buttons; the countdown does not
	 * resume on return.
	 */
	@Override
	protected void onPause() {
		timeCancel();
		super.onPause();
	}


	/**
	 * Dismisses a dialog that is still showing and releases the adapter, nulling both fields so
	 * they are not used again.
	 */
	@Override
	public void releaseView() {
		if(mXiPuDialog != null){
			if(mXiPuDialog.isShowing()){
				mXiPuDialog.dismiss();
			}
			mXiPuDialog = null;
		}
		if (mAdapter != null) {
			mAdapter.releaseUserAdapter();
			mAdapter = null;
		}
	}
}
