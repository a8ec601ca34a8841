/*
 * Builds a developer screen split horizontally into a white left pane and a translucent dark right
 * pane, and tapping the right pane calls onClose on the DevCallback set through setCallback. The
 * left pane stacks a header row (logo and welcome text), a red hint line and a ListView. The
 * ListView's ConfigAdapter is filled by obtainLastConfigInfo with "label : value" strings read
 * from ParamUtil, XiPuConfigInfo and the GDT, KS and BaiDu helper singletons. The adapter's
 * XiPuConfigCallback copies any content it is handed to the clipboard and toasts it. All sizes are
 * fractions of mDevicesWHPercent from BaseLinearLayout.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuConfigCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.adapter.ConfigAdapter;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.DevCallback;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 功能描述 : 开发者界面
 */
public class DevelopView extends BaseLinearLayout {
    /**
     * Created in init and refilled by obtainLastConfigInfo, so obtainLastConfigInfo must not run
     * before init has built the list.
     */
    private ConfigAdapter mConfigAdapter;
    /**
     * May stay null; the right-pane click checks for null before calling onClose.
     */
    private DevCallback mDevCallback;

    public DevelopView(Context context) {
        super(context, BaseSize.DEV);
    }

    public DevelopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.DEV);
    }

    public DevelopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.DEV);
    }

    /**
     * Builds the whole child tree on this layout and returns this. It ends by filling the list
     * once, so the rows show the values current at build time.
     */
    @Override
    public LinearLayout init() {
        setOrientation(HORIZONTAL);
        // Orientation decides the split. Landscape gives weights 6:4, so the left pane takes 60%
        // of the width. Portrait gives 8:2, so it takes 80%. Both panes use width 0 so that only
        // the weights divide the space.
        boolean screenLandscape = SODensityUtil.isScreenLandscape(mContext);
        LinearLayout mLeftLayout = new LinearLayout(mContext);
        mLeftLayout.setOrientation(VERTICAL);
        LayoutParams mLeftParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        if (screenLandscape) {
            mLeftParams.weight = 6.0f;
        } else {
            mLeftParams.weight = 8.0f;
        }
        mLeftLayout.setBackgroundColor(Color.WHITE);
        addView(mLeftLayout, mLeftParams);
        LinearLayout mRightLayout = new LinearLayout(mContext);
        mRightLayout.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutParams mRightParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        if (screenLandscape) {
            mRightParams.weight = 4.0f;
        } else {
            mRightParams.weight = 2.0f;
        }
        addView(mRightLayout, mRightParams);
        // The dark pane acts as a tap-outside area that asks the host to close the screen.
        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevCallback != null) {
                    mDevCallback.onClose();
                }
            }
        });
        LinearLayout mHeadLayout = new LinearLayout(mContext);
        // Used for the header, hint and list padding. For example, if mDevicesWHPercent[0] is
        // 1000, this gives 26 px.
        int headPadding = (int) (mDevicesWHPercent[0] * 0.026);
        mHeadLayout.setGravity(Gravity.CENTER_VERTICAL);
        mHeadLayout.setPadding(headPadding, headPadding, headPadding, headPadding);
        mHeadLayout.setOrientation(HORIZONTAL);
        // The header height comes from the second entry of mDevicesWHPercent, while the logo size
        // and text sizes come from the first. With 1000 in both, the header is 200 px tall and the
        // logo is 518 by 134 px.
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.2));
        mLeftLayout.addView(mHeadLayout, imgParams);
        ImageView iconImg = new ImageView(mContext);
        int iconImgId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_logo");
        iconImg.setBackgroundResource(iconImgId);
        LayoutParams iconParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.518), (int) (mDevicesWHPercent[0] * 0.134));
        mHeadLayout.addView(iconImg, iconParams);

        TextView middleText = new TextView(mContext);
        middleText.setGravity(Gravity.CENTER);
        middleText.setText("欢迎进入喜扑sdk开发者界面");
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.05));
        middleText.setTextColor(Color.parseColor("#CC000000"));
        middleText.setTypeface(BaseTypeface.getCq_T(mContext));
        mHeadLayout.addView(middleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView hintText = new TextView(mContext);
        hintText.setText("小提示: 点击条目信息可复制到剪切板");
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        hintText.setTextColor(Color.RED);
        hintText.setTypeface(BaseTypeface.getCq_T(mContext));
        hintText.setPadding(headPadding, 0, 0, headPadding);
        mLeftLayout.addView(hintText);
        ListView mListView = new ListView(mContext);
        mListView.setPadding(headPadding, headPadding, headPadding, headPadding);
        // Starts with an empty array; obtainLastConfigInfo at the end of init supplies the real
        // rows.
        mConfigAdapter = new ConfigAdapter(mContext, new String[0], new XiPuConfigCallback() {
            @Override
            public void configListItemClick(String content) {
                XiPuUtil.putTextIntoClip(mContext, content);
                SOToastUtil.showShort(content + " 已复制到剪切板");
            }
        });
        mListView.setAdapter(mConfigAdapter);
        mLeftLayout.addView(mListView);
        obtainLastConfigInfo();
        return this;
    }

    /**
     * Public so the host can rebuild the rows after settings change. Each call reads every value
     * again and replaces the adapter's whole data set.
     */
    public void obtainLastConfigInfo() {
        // Order here is display order. The environment row shows testApi when SERVER_URL contains
        // "test" and api otherwise. Row values are concatenated as-is, so a null from a getter
        // shows as "null".
        String[] configInfo = new String[]{
                "sdk版本号 : " + 140,
                "包名 : " + mContext.getPackageName(),
                "渠道号 : " + ParamUtil.getChannel(),
                "环境 : " + (XiPuConfigInfo.SERVER_URL.contains("test") ? "testApi" : "api"),
                "设备号(kid) : " + ParamUtil.getCommonParams(mContext).get("kid"),
                "oaid : " + ParamUtil.getOaid(),
                "ip : " + ParamUtil.getIP(),
                "喜扑id : " + ParamUtil.getAppID(),

                "闪屏开关 : " + ParamUtil.isUseSplash(),

                "头条开关 : " + ParamUtil.isUseJrtt(),
                "头条id : " + ParamUtil.getJrttAid(),
                "头条app名称 : " + ParamUtil.getJrttAppName(),
                "头条渠道 : " + ParamUtil.getJrttChannel(),

                "UC开关 : " + ParamUtil.isUseUC(),
                "UCid : " + ParamUtil.getUCAppId(),
                "UCapp名称 : " + ParamUtil.getUCAppName(),
                "UC渠道 : " + ParamUtil.getUCAppChannel(),

                "广点通开关 : " + ParamUtil.isUseGDT(),
                "广点通id : " + GDTUtils.getInstance().getUserActionSetID(mContext),
                "广点通key : " + GDTUtils.getInstance().getAppSecretKey(mContext),

                "快手开关 : " + ParamUtil.isUseKS(),
                "快手id : " + KSUtils.getInstance().getKSAppid(mContext),
                "快手app名称 : " + KSUtils.getInstance().getKSAppName(mContext),
                "快手渠道 : " + KSUtils.getInstance().getKSChannel(mContext),

                "百度开关 : " + ParamUtil.isUseBaiDu(),
                "百度id : " + BaiDuUtils.getInstance().getUserActionSetID(mContext),
                "百度key : " + BaiDuUtils.getInstance().getAppSecretKey(mContext),

        };
        mConfigAdapter.notifyUserDataChange(configInfo);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public DevelopView setCallback(DevCallback callback) {
        mDevCallback = callback;
        return this;
    }
}
