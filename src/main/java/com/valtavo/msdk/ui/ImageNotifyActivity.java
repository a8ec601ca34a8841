/*
 * Displays an announcement as a clickable image in a popup-sized window. initData takes the
 * announcement from the intent extras under "announcement_model", and initView reads it. initView
 * sizes the image view from the announcement's dp dimensions clamped to the screen, decides
 * closability, fetches the bitmap on a worker thread and wires an optional link. The closability
 * flag set in initView also gates the back key, and the close button finishes with result code
 * 24001.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.NetworkUtil;

public class ImageNotifyActivity extends XiPuBaseActivity {
	private AnnouncementModel mAnnouncementModel;
	private ImageButton mIbClose;
	private ImageView mIvContent;
	private boolean mCanClose;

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
		this.setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_notify_image"));
		
		mIbClose = (ImageButton)findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_ib_close"));
		mIvContent = (ImageView)findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_iv_content"));
		// Width and height arrive as dp strings and are converted to pixels; parseInt throws
		// NumberFormatException for a non-numeric string.
		int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
		int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
		ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
		android.graphics.Point outSize=new android.graphics.Point();
		this.getWindowManager().getDefaultDisplay().getSize(outSize);
		// The close button has not been laid out yet, so it is measured with UNSPECIFIED specs to
		// get its natural size for the clamp below.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(w, h);
        int width1 = mIbClose.getMeasuredWidth();
        int height1 = mIbClose.getMeasuredHeight();
		// Only an oversize dimension is replaced, by the screen size minus two button sizes and 80
		// px. For example, 400 dp at density 2 is 800 px; on a 720 px wide screen with a 48 px
		// button the width becomes 720 - 96 - 80 = 544.
		if (width > outSize.x) {
			width = outSize.x - width1*2 - 80;
		}
		layoutParams.width = width;
		
		if (height > outSize.y) {
			height = outSize.y - height1*2 - 80;
		}
		layoutParams.height = height;
		// FIT_XY stretches the bitmap to exactly these bounds, ignoring its aspect ratio.
		mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The window is closable when can_close is null, empty or "1". For any other value the
		// button keeps its layout visibility with no listener, and back presses are ignored.
		mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
		if (mCanClose) {
			mIbClose.setVisibility(View.VISIBLE);
			mIbClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageNotifyActivity.this.setResult(24001);
					ImageNotifyActivity.this.finish();
				}
			});
		}
		
		/*
		 * 读取图片
		 */
		Runnable runnable = new Runnable(){ 
            @Override 
            public void run() {
				// The download runs off the main thread, and the bitmap is then set on the UI
				// thread because views may only be touched there.
				final Bitmap bitmap = getHttpBitmap(mAnnouncementModel.getImage());
            	ImageNotifyActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mIvContent.setImageBitmap(bitmap);
					}
				});
            	
            } 
        }; 
        new Thread(runnable).start();
        
        // Tapping the image opens the URL with a generic VIEW intent, so the system chooses the
        // handler.
        if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {
        	mIvContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mAnnouncementModel.getUrl());   
					intent.setData(content_url);  
					ImageNotifyActivity.this.startActivity(intent);
				}
			});
        }
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void releaseView() {

	}

	/**
	 * Delegates to the NetworkUtil singleton and is called from the worker thread in initView.
	 */
	public static Bitmap getHttpBitmap(String url) {
		return NetworkUtil.getInstance().getHttpBitmap(url);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed(){
		// When the window is not closable the back key is swallowed.
		if (mCanClose) {
			super.onBackPressed();
		}
	}	
}
