/*
 * Static helpers shared by the SDK's screens: a held Activity and callback, screen orientation and
 * immersive mode, resource-id lookup by type and name, URL opening, clipboard, the app-settings
 * page and app restart. The account-saving path builds an off-screen login-style view with the
 * user name and password filled in, measures and lays it out in a fixed box, draws it to a bitmap,
 * writes it as a PNG and registers it with the media store. init must run before
 * isTranslucentOrFloating, which reads the static mActivity; setRequestedOrientation depends on it
 * on API 26. selectFindRes turns resource names into ids for every view built here.
 */
package com.valtavo.msdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Turns off lint's API-level checks for every member, so version gating rests on the SDK_INT
 * branches written in the methods themselves.
 */
@SuppressLint("NewApi")
public class XiPuUtil {

	public static final String TAG = XiPuUtil.class.getName();
	/**
	 * Null until init runs; isTranslucentOrFloating reads it rather than taking a parameter.
	 */
	public static Activity mActivity;
	/**
	 * Process-wide holder filled by setCallback and read back by getCallback.
	 */
	private static XiPuSDKCallback mCallback;
	/**
	 * These strings are the case labels of selectFindRes and also the Android resource-type names
	 * passed on to the SOCommonUtil lookups.
	 */
	public static final String style = "style";
	public static final String id = "id";
	public static final String layout = "layout";
	public static final String string = "string";
	public static final String drawable = "drawable";
	public static final String mipmap = "mipmap";
	public static final String color = "color";
	public static final String dimen = "dimen";
	public static final String anim = "anim";
	public static final String styleable = "styleable";
	/**
	 * Cycles through 1 to 5 under setDEVELOPER_COUNT.
	 */
	private static int DEVELOPER_COUNT = 1;

	/**
	 * Created lazily on the first putTextIntoClip call and then reused.
	 */
	private static ClipboardManager mClipboardManager;
	private static ClipData clipData;
	
	/**
	 * 初始化
	 * @param activity
	 */
	public static void init(Activity activity){
		mActivity = activity;
	}

	/**
	 * 设置屏幕转向
	 * 
	 * @param activity
	 */
	public static void setRequestedOrientation(Activity activity) { 
		try {
			// The platform constants 6 and 7 are sensor landscape and sensor portrait; any other
			// value leaves the activity's orientation untouched.
			int type = ParamUtil.getScreenType();
			//8.0 系统半透明不可强制性转向
			if (Build.VERSION.SDK_INT == 26) {
				if (isTranslucentOrFloating()) {//半透明的需要
					SOLogUtil.d(TAG, "setRequestedOrientation() " + type);
					type = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
				}
			}
			if (type == 7) {
				activity.setRequestedOrientation(type);
			} else if (type == 6) {
				activity.setRequestedOrientation(type);
			} else if (type == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {//8.0 半透明
				activity.setRequestedOrientation(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SOLogUtil.e(TAG, "setRequestedOrientation() Exception" + e.getMessage());
		}
	}

	/**
	 * 截屏
	 * 
	 * @param mActivity
	 * @param userName
	 * @param pwd
	 */
	public static void screenCapture(Activity mActivity, String userName, String pwd) {
		
        // The bitmap comes from a view built in memory, not from the screen currently shown.
        Bitmap bitmap = captureScreen(mActivity, userName, pwd);
        // For user "amy" and package "com.demo.app" this gives "amy_com.demo.app.png", so a later
        // capture for the same user writes to the same name.
        String picName = userName + "_" + mActivity.getPackageName() + ".png";
        // DCIM/Camera under the storage root reported by SOFileUtil; when that folder is absent
        // the image goes into the app's "sysgem" directory instead.
        String path = SOFileUtil.getSDPath(mActivity, false) + File.separator +Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String fileName = "";
        if (SOFileUtil.isFolderExist(path)) {
        	fileName = path + picName;
		}else{
			//保存图片到App本地目录
			fileName = SOFileUtil.obtainFilePath(mActivity, "sysgem", picName);
		}
        
        //保存文件
        if (bitmap != null) {
        	// Declared outside the try so the finally block can close the stream and the
        	// media-store step can reuse the file.
        	FileOutputStream out = null;
			File file = null;
        	try {
        		file = new File(fileName);
				out = new FileOutputStream(file);
				// The quality value is ignored for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write returns before the media-store step; the finally block still runs
				// first.
				return;
			}finally{
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.flush();
				        out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// insertImage stores a second copy through the content resolver with the path as
				// its title, and the broadcast asks the media scanner to index the file written
				// above.
				MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, fileName, "");
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				mActivity.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
    }

    /**
     * The box is 440 by 360 dp; at density 3.0 that is 1320 by 1080 px, and since layoutView
     * measures height as AT_MOST the bitmap may be shorter.
     */
    private static Bitmap captureScreen(Activity mActivity, String userName, String pwd) {
    	DisplayMetrics dm = new DisplayMetrics();
    	mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int width = SODensityUtil.dip2px(mActivity, 440);
		int height =  SODensityUtil.dip2px(mActivity, 360);
    	View layoutView = initSaveAccountView(mActivity, userName, pwd);
    	layoutView(mActivity, layoutView, width, height);
		Bitmap shareBitmap = getViewBitmap(mActivity, layoutView);
		return shareBitmap;
    }

    /**
     * Builds a gray root holding a centered white card: top strip, title bar, user-name row,
     * divider, password row, divider and button, with both text fields filled in.
     */
    private static View initSaveAccountView(Activity mActivity, String userName, String pwd) {

		RelativeLayout mainLay = new RelativeLayout(mActivity);
		mainLay.setBackgroundColor(Color.parseColor("#F0F0F0"));
		mainLay.setClickable(true);//不点击背后
		LinearLayout login = new LinearLayout(mActivity);
		login.setGravity(Gravity.CENTER_HORIZONTAL);

		login.setOrientation(LinearLayout.VERTICAL);
		
		//设置背景，角度和颜色
		login.setBackgroundResource(selectFindRes(mActivity, drawable,"xp_round_bg_white"));

		//计算布局真实尺寸
		int viewH;
		int viewV;
		// Card size follows the screen's shorter side; with 1080 as that side, viewH = (int)(1080
		// * 0.89) = 961 and viewV = (int)(1080 * 0.728) = 786.
		if (SODensityUtil.getScreenHeight(mActivity) > SODensityUtil.getScreenWidth(mActivity)) {//竖屏
			viewH =  (int)(SODensityUtil.getScreenWidth(mActivity) * 0.89);
			viewV = (int)(SODensityUtil.getScreenWidth(mActivity) * 0.728);
		} else {//横屏
			viewH =  (int)(SODensityUtil.getScreenHeight(mActivity) * 0.89);
			viewV = (int)(SODensityUtil.getScreenHeight(mActivity) * 0.728);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewH,viewV);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		login.setLayoutParams(lp);

		//标题栏
		LinearLayout.LayoutParams topViewLL =
				new LinearLayout.LayoutParams(viewH,

						(int)(viewV*0.04));
		// The strip is 4% of viewV, e.g. (int)(786 * 0.04) = 31.
		View topView = new View(mActivity);
		topView.setBackgroundResource(selectFindRes(mActivity, drawable, "xp_bg_login_top_view"));
		login.addView(topView, topViewLL);


		//标题栏
		TitleView titleView = new TitleView(mActivity);
		titleView.setShowCancel(false)
				.setTitle(mActivity.getString(XiPuUtil.selectFindRes(mActivity, XiPuUtil.string, "xp_login")))
				.setLayoutWidth(viewH)
				.setLayoutHeight(viewV)
				.setTitleClickListener(new XiPuTitleClickCallBack() {
					// Left empty because this view is only drawn into a bitmap and never receives
					// touches.
					@Override
					public void onClick(View v) {

					}
				});

		View titleLay = titleView.build();
		login.addView(titleLay);

		//Top结束
		int userNameW = (int) (viewH * 0.83);
		int userNameH = (int) (viewV * 0.14);
		//用户名
		EditAndImgLayout userNameView = new EditAndImgLayout(mActivity);
		LinearLayout.LayoutParams userNameL = new LinearLayout.LayoutParams(userNameW, userNameH);
		// The row is pushed down by the same amount as the top strip's height.
		userNameL.topMargin = topViewLL.height;
		userNameView.setHeight(userNameH).setLayoutWidth(viewH)
				.setIcon(selectFindRes(mActivity, mipmap, "xp_icon_user"))//用户
				.setHint(mActivity.getString(selectFindRes(mActivity, string, "xp_hint_username")))
				.setRightIcon(selectFindRes(mActivity, mipmap, "xp_icon_arrow_down")).build();
		//用户名位置Top
		login.addView(userNameView, userNameL);
		// Filled in after build so the captured image shows the given user name.
		userNameView.setEditText(userName);
		//密码 线必须在此addView 前面
		RelativeLayout pwdLay = new RelativeLayout(mActivity);
		// One MATCH_PARENT params object is used for both the outer relative layout and the inner
		// column, so the password section takes the card's remaining space.
		LinearLayout.LayoutParams pwdLP =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		login.addView(pwdLay, pwdLP);
		
		LinearLayout pwdLlay = new LinearLayout(mActivity);
		pwdLlay.setGravity(Gravity.CENTER_HORIZONTAL);
		pwdLlay.setOrientation(LinearLayout.VERTICAL);
		pwdLay.addView(pwdLlay,pwdLP);
		//用户名和密码横线
		View view1 = new View(mActivity);
		view1.setBackgroundColor(Color.parseColor("#e3e3e3"));
		// A 1 px line as wide as the input rows.
		RelativeLayout.LayoutParams userNameL2 = new RelativeLayout.LayoutParams(userNameW,1);
		pwdLlay.addView(view1,userNameL2);

		//密码输入框
		EditAndImgLayout pswView = new EditAndImgLayout(mActivity);
		LinearLayout.LayoutParams pswL = new LinearLayout.LayoutParams(userNameW, userNameH);
		pswView.setHeight(userNameH).setLayoutWidth(viewH)
				.setIcon(selectFindRes(mActivity, mipmap, "xp_icon_paw"))//set密码图片
				.setHint(mActivity.getString(selectFindRes(mActivity, string, "xp_hint_password")))
				.setRightIcon(selectFindRes(mActivity, mipmap, "xp_icon_show_paw")).build();

		pwdLlay.addView(pswView, pswL);
		// The password text is set so it appears in the captured image.
		pswView.setEditText(pwd);

		//密码框下面的那条线
		View view2 = new View(mActivity);
		view2.setBackgroundColor(Color.parseColor("#e3e3e3"));
		RelativeLayout.LayoutParams userNameL3 = new RelativeLayout.LayoutParams(userNameW,1);
		pwdLlay.addView(view2,userNameL3);
		//添加按钮
		ElevationButton mBtnOfficial = new ElevationButton(mActivity);
		mBtnOfficial.setLayoutWidth(viewH).setLayoutHeight(viewV)
				.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, XiPuUtil.string, "xp_login_but"))).build();
		// Button height is 18% of viewV with a 7% top margin, e.g. 141 and 55 px for viewV = 786.
		LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (viewV * 0.18));
		btnLP.topMargin = (int) (viewV * 0.07);
		pwdLlay.addView(mBtnOfficial, btnLP);
		mainLay.addView(login);
		return mainLay;
	
	}

	/**
	 * Reads the view's drawing cache; when no cache is produced it draws the view into a new ARGB
	 * bitmap of its current size, so the view must already be laid out with a nonzero size.
	 */
	public static  Bitmap getViewBitmap(Activity mActivity, View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		if (cacheBitmap == null) {
			cacheBitmap = Bitmap.createBitmap(addViewContent.getWidth(),
					addViewContent.getHeight(), Bitmap.Config.ARGB_8888);
			addViewContent.draw(new Canvas(cacheBitmap));
			return cacheBitmap;
		}
		// A copy is taken because the cache bitmap belongs to the view and is discarded when the
		// cache is disabled two lines below.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		if (bitmap == null) {
			return null;
		}
		addViewContent.setDrawingCacheEnabled(false);
		// Alpha is dropped because the root view paints an opaque background over the whole area.
		bitmap.setHasAlpha(false);
		bitmap.prepareToDraw();
		return bitmap;
	}

	/**
	 * Width is forced to exactly the given value while height may shrink to what the content
	 * needs, and the final layout uses the measured size.
	 */
	private static void layoutView(Activity mActivity, View v, int width, int height) {
		// 整个View的大小 参数是左上角 和右下角的坐标
		v.layout(0, 0, width, height);
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
		/** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         按示例调用layout函数后，View的大小将会变成你想要设置成的大小。  */
		v.measure(measuredWidth, measuredHeight);
		// Re-layout with the measured size so that getWidth and getHeight match what getViewBitmap
		// will draw.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/**
	 * 打开webview或者浏览器
	 * @param mActivity 上下文
	 * @param url 地址
	 * @param is_close_view 是否显示关闭按钮
	 */
	public static void openUrl(Activity mActivity,String url,boolean is_close_view) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (!TextUtils.isEmpty(scheme) && scheme.equals("kwsdk")) {//调取本地的浏览器
			if (!TextUtils.isEmpty(host) && host.equals("jump_url")) {
				String jump_url = uri.getQueryParameter("url");
				if (!TextUtils.isEmpty(jump_url)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(jump_url);
					intent.setData(content_url);
					// A null or finishing activity is skipped so no activity is started from a
					// context that is going away.
					if (mActivity != null && !mActivity.isFinishing()) {
						mActivity.startActivity(intent);
					}
				}
			}
		} else {
			if (mActivity != null && !mActivity.isFinishing()) {
				Intent intent = new Intent(mActivity, BrowserActivity.class);
				// BrowserActivity reads these two extras by the keys "url" and "is_close_view".
				intent.putExtra("url", url);
				intent.putExtra("is_close_view", is_close_view);
				mActivity.startActivity(intent);
			}
		}
	}
	
    /**
     * API 12 to 18 only hides the navigation bar; API 19 and up also hides the status bar and uses
     * sticky immersive mode, so bars swiped in hide again; API 11 and below gets no change.
     */
    public static void hideBottomUIMenu(Activity mActivity) {  
           //隐藏底部虚拟菜单，还有一种是局部隐藏，那样就不写于此方法，会引起界面刷新，  
           //且不能用生命周期的onwindowfocuschange 有些手机上系统没响应，界面不会全屏  
            if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {  
                View v = mActivity.getWindow().getDecorView();  
                if(v!=null){
                	v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
                }
            } else if (Build.VERSION.SDK_INT >= 19) {  
                //for new api versions.  
                View decorView = mActivity.getWindow().getDecorView();  
                if(decorView!=null){
	                int uiOptions =View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
	                        | View.SYSTEM_UI_FLAG_FULLSCREEN
	                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  
	                decorView.setSystemUiVisibility(uiOptions);  
                }
            }  
        }
    
    /**
     * 调用计数，每第5次调用返回true并重新计数
     * @return
     */
    public static boolean setDEVELOPER_COUNT(){
    	// Starting from 1, the first four calls raise the counter to 5 and return false, and the
    	// fifth returns true and resets it to 1.
    	if(DEVELOPER_COUNT<5){

    		DEVELOPER_COUNT+=1;
    		return false;
    	}
    	else{
    		DEVELOPER_COUNT=1;
    		return true;
    	}
    }
    
    /**
     * Reads the platform's internal Window attribute array by reflection, resolves it against the
     * held activity's theme, and asks the hidden static ActivityInfo method whether that theme is
     * translucent or floating.
     */
    public static boolean isTranslucentOrFloating() {   
        boolean isTranslucentOrFloating = false;  
        try {  
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")  
                    .getField("Window").get(null);  
            final TypedArray ta = mActivity.obtainStyledAttributes(styleableRes);  
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",  
                    TypedArray.class);   
            m.setAccessible(true);  
            // The target method is static, so the receiver is null.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);  
            m.setAccessible(false);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }   
        return isTranslucentOrFloating;  
    }
    
    public static void setCallback(XiPuSDKCallback mCallback) {
        XiPuUtil.mCallback = mCallback;
    }
    
    public static XiPuSDKCallback getCallback(){
        return mCallback;
    }

	/**
	 * 跳转到应用的系统权限设置页
	 */
	public static void startAppPermissionsSettings(Context context) {
		Intent intent = new Intent();
		// Opens this app's details page in system settings, addressed by a "package:" URI.
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		// NEW_TASK lets a non-Activity context start it; NO_HISTORY keeps the settings page out of
		// the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}

	/**
	 * 按资源类型和名字获取资源id
	 * @param context
	 * @param type 资源类型
	 * @param res 资源名字
	 * @return
	 */
	public static int selectFindRes(Context context, String type, String res) {
		// 0 is returned for an unknown type or an unresolved name, and 0 is never a valid resource
		// id; a null type throws, because switch on a null String throws NullPointerException.
		int ide = 0;
		switch (type) {
			case XiPuUtil.style:
				// When ParamUtil.isResGuard is set, the id is read as a public static field of the
				// matching nested class of this module's R; getInt ignores its argument for static
				// fields, and a missing name falls through to the 0 return.
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.style.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.style.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Sty(context, res);
				}
				break;
			case XiPuUtil.id:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.id.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.id.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Id(context, res);
				}
				break;
			case XiPuUtil.layout:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.layout.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.layout.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Lay(context, res);
				}
				break;
			case XiPuUtil.string:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.string.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.string.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Str(context, res);
				}
				break;
			case XiPuUtil.drawable:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.drawable.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.drawable.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Dra(context, res);
				}
				break;
			case XiPuUtil.mipmap:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.mipmap.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.mipmap.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Mip(context, res);
				}
				break;
			case XiPuUtil.color:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.color.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.color.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Col(context, res);
				}
				break;
			case XiPuUtil.dimen:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.dimen.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.dimen.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Dim(context, res);
				}
				break;
			case XiPuUtil.anim:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.anim.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.anim.class);
					} catch (Exception e) {
					}
				} else {
					ide = SOCommonUtil.getRes4Anim(context, res);
				}
				break;
			case styleable:
				if (ParamUtil.isResGuard) {
					try {
						Field field = com.valtavo.msdk.R.styleable.class.getField(res);
						return field.getInt(com.valtavo.msdk.R.styleable.class);
					} catch (Exception e) {
					}
				} else {
					// The non-guarded styleable path asks SOCommonUtil for an index into a
					// styleable array rather than a resource id.
					ide = SOCommonUtil.getRes4StyleableArrayIndex(context, res);
				}
				break;
		}
		return ide;
	}
	/**
	 * 把内容放入粘贴板
	 * @param text 内容
	 */
	public static void putTextIntoClip(Context context,String text){
		// Only the first call's context is used to get the service.
		if (mClipboardManager == null) {
			mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// Each call replaces the whole primary clip; "copy Params" is the clip's label, not its
		// text.
		clipData = ClipData.newPlainText("copy Params", text);
		mClipboardManager.setPrimaryClip(clipData);
	}
	/**
	 * 重启界面
	 * @param activity 上下文
	 */
	public static void restartApp(Activity activity){
		// Restart method depends on the manufacturer string: the first match relaunches in a
		// cleared new task, the second relaunches with CLEAR_TOP, and all others schedule a
		// relaunch and end the process; nothing happens when the package has no launch intent.
		String brand = Build.MANUFACTURER;
		String brandLowerCase = brand.toLowerCase();
		if (brandLowerCase.contains("xiaomi")){
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			if (intent!=null){
				// CLEAR_TASK, which needs NEW_TASK beside it, removes the existing task's
				// activities before the launcher activity starts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
			}
		}else if (brandLowerCase.contains("huawei") || brandLowerCase.contains("honor")){
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			if (intent!=null){
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}else{
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			if (intent!=null){
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The one-shot pending intent carries the launch intent, so it can be fired once
				// after this process has exited.
				final PendingIntent restartIntent = PendingIntent.getActivity(activity, 0,
						intent, PendingIntent.FLAG_ONE_SHOT);
				final AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The alarm fires about 100 ms later; from API 23 it may fire during Doze, and
					// from API 19 setExact is used because plain set may be deferred or batched
					// there.
					mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
				} else {
					mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
				}
				// Ending the process lets the alarm start the app again in a fresh process.
				System.exit(0);
			}
		}
	}
}
