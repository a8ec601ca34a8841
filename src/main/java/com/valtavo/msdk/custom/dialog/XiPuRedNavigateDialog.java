/*
 * Shows a full-height, left-anchored navigation dialog with a menu list and a web view. On create
 * it removes entries whose is_show is not 1 from ParamUtil's menu list and binds that list to a
 * RedEnvelopeAdapter. It also gives the web view the first entry's URL as its default. Clicking an
 * item builds a URL with common parameters, app id, access token and enable_close_ball. Paths
 * ending in "apk" go to an ACTION_VIEW intent, and all others load in the web view. A tap on the
 * outside area, the web view's release event or a finished payment dismisses the dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.adapter.RedEnvelopeAdapter;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.Iterator;

public class XiPuRedNavigateDialog extends Dialog{
    private static final String TAG = XiPuRedNavigateDialog.class.getName();

    private Context mContext;

    private ListView mListView;

    private BaseWebView mWebView;

    private LinearLayout mOutInside;

    private RedEnvelopeAdapter mRedEnvelopeAdapter;


    private String mDefaultUrl;

    private String mUrl;

    public XiPuRedNavigateDialog(@NonNull Context context) {
        super(context, XiPuUtil.selectFindRes( context,"style","xp_NavigateDialog"));
        mContext = context;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(XiPuUtil.selectFindRes(mContext,"layout","xp_layout_dialog_redbag_navigate"));


        // initView must follow setContentView because it uses findViewById. initListener must
        // follow initView because it uses mOutInside.
        initView();

        initListener();

        initWindows();


    }

    private void initWindows(){
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext,"style", "xp_navigate_animation"));
        // -1 is MATCH_PARENT for both width and height. A dim amount of 0 leaves the content
        // behind undarkened.
        getWindow().setLayout(-1, -1);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0.0F);
    }

    private void initListener(){
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initView(){

        mOutInside = (LinearLayout) findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_outinside"));

        mListView = (ListView) findViewById(XiPuUtil.selectFindRes(mContext, "id","xp_listView"));

        mWebView = (BaseWebView) findViewById(XiPuUtil.selectFindRes(mContext, "id","xp_navigate_webview"));

        //ball_menu 返回的按钮只显示is_show为1的
        getRealBallData();
        mRedEnvelopeAdapter = new RedEnvelopeAdapter(mContext);


        // The adapter receives the list only after getRealBallData, so it sees only entries with
        // is_show equal to 1.
        mRedEnvelopeAdapter.setListData(ParamUtil.getMenuModelList(), new RedEnvelopeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BallMenuModel ballMenuModel) {
                // Items with an empty base URL do nothing when clicked.
                if(!TextUtils.isEmpty(ballMenuModel.getBase_url())){

                    Log.d(XiPuUtil.TAG, "onItemClick: " + ballMenuModel.getBase_url());

                    HashMap<String,String> requestParams;

                    requestParams = ParamUtil.getCommonParams(mContext);
                    requestParams.put("app_id",ParamUtil.getAppID());
                    requestParams.put("accesstoken", ParamUtil.getAccessToken());
                    requestParams.put("enable_close_ball", "1");

                    // mUrl is replaced on every click, so it always holds the last item URL that
                    // was built.
                    mUrl = ballMenuModel.getBase_url();

                    SORequestParams soRequestParams = new SORequestParams(mUrl, requestParams);

                    // The parameter string is appended with "?" when the URL has no query and with
                    // "&" when it has one. For example "x/p" becomes "x/p?params" and "x/p?a=1"
                    // becomes "x/p?a=1&params".
                    mUrl += mUrl.contains("?") ? "&" + soRequestParams.getParamsStr() : "?" + soRequestParams.getParamsStr();

                    Uri uri = Uri.parse(mUrl);

                    // The check uses only the path, so appended parameters do not affect it. For
                    // example, "h/g.apk?app_id=…" has the path "/g.apk", which goes to the intent.
                    if(uri.getPath().endsWith("apk")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mContext.startActivity(intent);

                    }else{
                        mWebView.loadUrl(mUrl);
                    }

                }
            }
        });

        // Position 0 is selected at first, matching the default URL given to the web view below.
        mRedEnvelopeAdapter.setFirstSelectPosition(0);

        mListView.setAdapter(mRedEnvelopeAdapter);

        initWebView();
    }

    /**
     * This only resets the adapter's selection to position 0. Before onCreate the adapter is null
     * and nothing happens.
     */
    public void loadDefaultUrl() {
        if(mRedEnvelopeAdapter != null){
            mRedEnvelopeAdapter.setFirstSelectPosition(0);
        }
    }

    public BaseWebView getWebView(){
        return mWebView;
    }

    private void initWebView(){

        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onViewRelease() {
                dismiss();
            }

            @Override
            public void onOpenFileChooser(Intent i, int requestCode) {
                // The chooser starts from the static XiPuUtil.mActivity, so its result goes to
                // that activity and not to this dialog.
                XiPuUtil.mActivity.startActivityForResult(i, requestCode);

            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onPayDone() {
                payDone();
            }
        });

        // The default comes from the first remaining entry. With every entry filtered out, no
        // default URL is set.
        if (ParamUtil.getMenuModelList().size() > 0) {
            mWebView.initDefaultUrl(ParamUtil.getMenuModelList().get(0).getBase_url());
        }

    }

    private void payDone(){
        dismiss();
    }

    /**
     * Entries are removed through the iterator of the list returned by getMenuModelList().
     * Removing with the iterator avoids a ConcurrentModificationException during the loop.
     */
    private void getRealBallData(){
        Iterator<BallMenuModel> iterator = ParamUtil.getMenuModelList().iterator();

        while (iterator.hasNext()){
            BallMenuModel menuModel = iterator.next();
            // Only is_show equal to 1 is kept, so values such as 0 or 2 are removed.
            if(menuModel.getIs_show() != 1){
                iterator.remove();
            }

        }

        for(BallMenuModel menuModel : ParamUtil.getMenuModelList()){

            SOLogUtil.e(TAG, "menuModel: " + menuModel.toString());

        }
    }

    @Override
    public void show() {

        try {
            // System UI is hidden before the window is shown, and any exception is swallowed
            // silently.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }

    }
}
