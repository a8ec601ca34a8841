/*
 * Shows an announcement web page inside a WebView that is sized like the image popup. initData
 * reads the announcement from the intent extras. initView sizes the view, builds the request URL
 * in mUrl from the announcement URL plus common params, app id and access token, configures the
 * WebView and loads it. mUrl is shared with the WebViewClient, which reloads it on a refresh
 * request and overwrites it with the failing URL on a load error. releaseView tears the WebView
 * down, and closability gates both the close button (result 24002) and the back key.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class WebNotifyActivity extends XiPuBaseActivity {
	private AnnouncementModel mAnnouncementModel;
	private WebView mWvContent;
	private ImageButton mIbClose;
	private boolean mCanClose;
	private String mUrl;
	
	@Override
	public void initExecute() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		mAnnouncementModel = intent.getExtras().getParcelable("announcement_model");
	}
	
	@Override
	public void initView() {
		this.setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_notify_web"));
		mIbClose = (ImageButton)findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_ib_close"));
		mWvContent = (WebView)findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_wv_content"));
		int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
		int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
		ViewGroup.LayoutParams layoutParams = mWvContent.getLayoutParams();
		android.graphics.Point outSize=new android.graphics.Point();
		this.getWindowManager().getDefaultDisplay().getSize(outSize);
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(w, h);
        int width1 = mIbClose.getMeasuredWidth();
        int height1 = mIbClose.getMeasuredHeight();
		// This uses the same clamp as the image popup: an oversize dimension becomes the screen
		// size minus twice the measured close button and 80 px. Smaller values are kept as given.
		if (width > outSize.x) {
			width = outSize.x - width1*2 - 80;
		}
		layoutParams.width = width;
		
		if (height > outSize.y) {
			height = outSize.y - height1*2 - 80;
		}
		layoutParams.height = height;
		
		mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
		if (mCanClose) {
			mIbClose.setVisibility(View.VISIBLE);
			mIbClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebNotifyActivity.this.setResult(24002);
					WebNotifyActivity.this.finish();
				}
			});
		}
		
		// The common parameter map gets the app id and access token added before it is turned into
		// the query string.
		HashMap<String, String> paramsMap = ParamUtil.getCommonParams(this);
		paramsMap.put("app_id",ParamUtil.getAppID());
		paramsMap.put("accesstoken",ParamUtil.getAccessToken());
		SORequestParams params = new SORequestParams(mAnnouncementModel.getUrl(), paramsMap);
		// mUrl holds the full page address, used for the first load and for later refreshes.
		mUrl = params.getUrl() + "?" + params.getParamsStr();
        // 不使用缓存
        mWvContent.getSettings().setCacheMode(2);
        mWvContent.getSettings().setJavaScriptEnabled(true);
		mWvContent.getSettings().setDomStorageEnabled(false);
		mWvContent.getSettings().setBuiltInZoomControls(false);
		String ua = mWvContent.getSettings().getUserAgentString();
		// The default user agent is kept and a fixed suffix is appended, so the server sees both.
		mWvContent.getSettings().setUserAgentString(ua+"; KuaiGames-v1");
		mWvContent.requestFocus();
		mWvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// This runs only on API 16 and above. There, file-scheme pages such as the bundled error
		// page are denied access to content from any origin.
		if (Build.VERSION.SDK_INT >= 16) {
			mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
                String path = uri.getPath();
				// The custom refresh URL reloads mUrl, which after an error is the page that
				// failed, so the error page can retry it.
				if (url.equals("kwsdk://refresh_window")) {
					view.loadUrl(mUrl);
				} else if (path != null && path.endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					WebNotifyActivity.this.startActivity(intent);
				} else {
					view.loadUrl(url);
				}

				// Returning true tells the WebView the navigation was handled here, so each branch
				// loads or dispatches the URL itself.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failing URL is saved before the bundled error page is shown, so a later
				// refresh retries it.
				mUrl = failingUrl;
				view.loadUrl("file:///android_asset/xp_error.html");
			}
		});
		mWvContent.setWebChromeClient(new WebChromeClient());
		mWvContent.loadUrl(mUrl);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void releaseView() {
		// The WebView is detached from its parent before stopLoading and destroy. The field is
		// then nulled so that repeated calls do nothing.
		if (mWvContent != null) {
			if (mWvContent.getParent() instanceof ViewGroup) {
				((ViewGroup) mWvContent.getParent()).removeView(mWvContent);
			}
			mWvContent.stopLoading();
			mWvContent.destroy();
			mWvContent = null;
		}
	}

	@Override
	public void onClick(View v) {
	
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed(){
		if (mCanClose) {
			super.onBackPressed();
		}
	}
}
