/*
 * Demo screen that drives the SDK singleton from a three-column grid of buttons, one button per
 * feature. onCreate builds the grid and the sample role, shows the welcome step, and registers a
 * callback for login, account-change, exit and payment events. A click on any button is routed by
 * its position to one SDK call, and several of those calls share the same sample role. Every
 * lifecycle event and activity result is forwarded to the same singleton after the superclass
 * handles it. The back key is handed to the SDK instead of closing the screen.
 */
package com.valtavo.msdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.XiPuChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DEMO
 */
public class MainActivity extends Activity {
    /**
     * The grid is filled by DemoItemAdapter in initView, and its button labels come from
     * mItemArray.
     */
    private GridView mGridView;

    /**
     * Sample role built once in initData and passed to the role and pay calls in cases 1 and 2; it
     * is null until initData runs.
     */
    private RoleModel mRoleEntity;

    /**
     * Passed to the SDK init call as its permission list; it holds no entries.
     */
    private String [] grantPermission = new String[] {};

    /**
     * Carries only the clicked row's index into mItemArray, so the switch in initView can map each
     * index to one action.
     */
    interface ItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Shows one button per mItemArray entry; getCount, getItem and getItemId all index that array,
     * so a new label there adds a button whose click reaches the switch with the new index.
     */
    class DemoItemAdapter extends BaseAdapter {
        private ItemClickListener mItemClickListener;

        public DemoItemAdapter(ItemClickListener itemClickListener){
            mItemClickListener = itemClickListener;
        }

        public int getCount() {
            return mItemArray.length;
        }

        public Object getItem(int position) {
            return mItemArray[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row reads its Button from the ViewHolder tag instead of being inflated again.
         * Text, colour and listener are reset on every call, because a recycled row may still show
         * another position's values.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_gv_no_whitespace_gridview, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.item = (Button) view.findViewById(R.id.item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.item.setText(mItemArray[position]);
            // Positions 0 to 3 get the first background colour and every later position gets the
            // second; for example, position 3 takes the first and position 4 the second.
            if (position < 4) {
                viewHolder.item.setBackgroundColor(Color.parseColor("#c8f74040"));
            } else {
                viewHolder.item.setBackgroundColor(Color.parseColor("#FF03A9F4"));
            }
            // A new listener is set on each bind, so the captured position always matches the row
            // now shown rather than the row the view was first built for.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                }
            });

            return view;
        }

        /**
         * Caches the row's Button so that findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            private Button item;
        }
    }

    /**
     * Labels in grid order; each entry's index is the case number handled in initView, so
     * reordering this array changes which action each button runs.
     */
    private String[] mItemArray = new String[]{
            "登录",
            "角色创建/登录/升级",
            "支付",
            "登出",
            "模拟器校验",
            "获取oaid",
            "退到后台",
            "论坛",
            "分享文本",
            "分享图片",
            "展示激励广告",
            "设置推送跳转intent",
            "点击跳转QQ",
            "检测SDK方式",
            "保存SDK账号",
            "获取签名块额外信息",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SODeviceUtils.setMainActivityFullScreenOptions(this, getWindow());
        setContentView(R.layout.activity_no_whitespace_gridview);
        initView();
        initData();
        // Runs the welcome step first; its callback only logs when the user accepts the privacy
        // terms.
        XiPuSDK.getInstance().welcome(this, 7, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
                SOLogUtil.d(XiPuUtil.TAG, "onAgreePrivacy()");
            }
        });
        // Registers one callback object for login, account change, exit and payment results;
        // grantPermission is passed as the final argument.
        XiPuSDK.getInstance().init(this, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> params) {

                String sign = params.get("sign").toString();

                String openid = params.get("openid").toString();
                String timestamp = params.get("timestamp").toString();
                // The timestamp is taken as seconds, so it is compared with the current time in
                // milliseconds divided by 1000.
                long time = Long.parseLong(timestamp);
                // Rejects a login whose timestamp differs from the device clock by more than 300
                // seconds in either direction. For example, a timestamp of 1000 with a current
                // time of 1400 gives a difference of 400, so the method returns without the toast
                // or the floating menu.
                if (Math.abs(time - System.currentTimeMillis() / 1000) > 5 * 60) {
                    //超过5分钟，视为非法
                    return;
                }
                Toast.makeText(MainActivity.this, "loginSuccess()", Toast.LENGTH_SHORT).show();
                XiPuSDK.getInstance().showBallMenu(MainActivity.this, 101);

            }

            @Override
            public void changeAccount() {
                Toast.makeText(MainActivity.this, "changeAccount()", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void exit() {
                Toast.makeText(MainActivity.this, "exit()", Toast.LENGTH_LONG).show();
                MainActivity.this.finish();
                // finish closes this screen, and System.exit(0) then ends the whole process.
                System.exit(0);
            }

            @Override
            public void paySuccess() {
                Toast.makeText(MainActivity.this, "paySuccess()", Toast.LENGTH_LONG).show();
            }

            @Override
            public void payFailure(String errorMsg) {
                Toast.makeText(MainActivity.this, "payFailure(" + errorMsg + ")", Toast.LENGTH_LONG).show();
            }
        }, 6, grantPermission);

        // Forwards the launch intent after init has registered the callback.
        XiPuSDK.getInstance().onCreate(this, getIntent());
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gv_xenv);
        // Any index without a matching case falls through to default and does nothing.
        DemoItemAdapter adapter = new DemoItemAdapter(new ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                switch (position) {
                    case 0:
                        // runOnUiThread runs the login at once when the caller is already on the
                        // UI thread, as click callbacks are; otherwise it posts the login to that
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XiPuSDK.getInstance().login(MainActivity.this);
                            }
                        });
                        break;
                    // All three role calls receive the same mRoleEntity, in the order create,
                    // login, upgrade.
                    case 1:
                        // 角色创建
                        XiPuSDK.getInstance().createRole(MainActivity.this, mRoleEntity);
                        // 角色登录
                        XiPuSDK.getInstance().loginRole(MainActivity.this, mRoleEntity);
                        // 角色升级
                        XiPuSDK.getInstance().upgradeRole(MainActivity.this, mRoleEntity);
                        break;
                    case 2:
                        // The pay request is a string map holding a product id, an amount and
                        // placeholder callback and notify values, sent together with the sample
                        // role.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("product_id", "com.example.demo.gold600");
                        params.put("amount", "100");
                        params.put("callback", "callback");
                        params.put("notify_url", "notify_url");
                        XiPuSDK.getInstance().pay(MainActivity.this, mRoleEntity, params);
                        break;
                    case 3:
                        XiPuSDK.getInstance().logout();
                        break;
                    case 4:
                        DialogUtil.getInstance().showQuickAccountLoginView(MainActivity.this);
                        break;
                    case 5:
                        Toast.makeText(MainActivity.this, "oaid:"+ParamUtil.getOaid(), Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        //moveTaskToBack
                        moveTaskToBack(true);
                        break;
                    case 7:
                        // 论坛
                        XiPuSDK.getInstance().openForumView(MainActivity.this, null);
                        break;
                    case 8:
                        XiPuSDK.getInstance().getShare().shareText(MainActivity.this, "分享文本", "我是测试分享");
                        break;
                    case 9:
                        List<Bitmap> bitmaps = new ArrayList<>();
                        // Looks up a drawable resource by name, decodes it into a Bitmap and
                        // shares it as a one-element list.
                        int res4Mip = SOCommonUtil.getRes4Mip(MainActivity.this, "xp_welcome");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res4Mip);
                        bitmaps.add(bitmap);
                        XiPuSDK.getInstance().getShare().shareImage(MainActivity.this, "分享图片", bitmaps);
                        break;
                    case 10:
                        // 展示激励广告
                        XiPuSDK.getInstance().showRewardedAd(MainActivity.this, new TTAdRewardedAdCallback() {
                            @Override
                            public void onAdShow() {
                                SOLogUtil.d(XiPuUtil.TAG, "展示广告");
                            }

                            @Override
                            public void onUserEarnedReward(String rewardName, int rewardAmount) {
                                SOLogUtil.d(XiPuUtil.TAG, "用户获得奖励: " + rewardName+" ; "+rewardAmount);
                            }

                            @Override
                            public void onAdClose() {
                                SOLogUtil.d(XiPuUtil.TAG, "广告关闭");
                            }
                        }, new TTAdErrorCallback() {
                            @Override
                            public void onError(int id,String message) {
                                SOLogUtil.d(XiPuUtil.TAG, "广告加载失败："+id+message);
                            }
                        });
                        break;
                    case 11:
                        // 设置推送跳转页面
                        XiPuSDK.getInstance().setJGIntentClass(WelcomeActivity.class);
                        break;
                    case 12:
                        // 跳转QQ客服
                        try {
                            // Opens the URL with ACTION_VIEW. If no installed app can handle it,
                            // startActivity throws, and the catch shows a short toast asking the
                            // user to check for the app.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            String url = "https://support.example/qq?_type=wpa&qidian=true";
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOToastUtil.showShort("请检查是否安装QQ");
                        }
                        break;
                    case 13:
                        // 检测SDK方式，跳转到需要切换的聚合SDK 使用
                        XiPuSDK.getInstance().chooseMDSDK(MainActivity.this, new XiPuChooseSDKCallback() {
                            @Override
                            public void onMDMDSdk(boolean isMD) {
                                SOLogUtil.d(XiPuUtil.TAG, "onMDMDSdk: "+isMD);
                            }

                            @Override
                            public void onRestartApp() {
                                SOLogUtil.d(XiPuUtil.TAG, "onRestartApp");
                            }
                        });
                        break;
                    case 14:
                        // 保存SDK账号，跳转到需要切换的聚合SDK 使用
                        UserModel mXpUserModel = new UserModel();
                        mXpUserModel.setOpenid("222");
                        mXpUserModel.setUsername("demo_user");
                        mXpUserModel.setPassword("222");
                        mXpUserModel.setAccesstoken("2222");
                        XiPuSDK.getInstance().saveMDUserModel(MainActivity.this,mXpUserModel);
                        break;

                    case 15:
                        // 获取签名额外信息
                        ChannelInfo channelInfo = XiPuChannelReader.getChannelInfo(MainActivity.this);
                        SOLogUtil.d(XiPuUtil.TAG, "channelInfo: "+ channelInfo);
                        if (channelInfo != null) {
                            SOLogUtil.d(XiPuUtil.TAG, "channelInfo2: "+ channelInfo.getChannel());
                            if (channelInfo.getExtraInfo() != null) {
                                Map<String, String> extraInfo = channelInfo.getExtraInfo();
                                SOLogUtil.d(XiPuUtil.TAG, "extraInfo: "+ extraInfo.get("use_jrtt"));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // With three columns, the sixteen labels fill five full rows plus one button in a sixth
        // row.
        mGridView.setNumColumns(3);
        mGridView.setAdapter(adapter);
    }

    private void initData(){
        // Every field is set as a string, including numeric ones such as the role level and the
        // VIP level.
        mRoleEntity = new RoleModel.Builder()
                .setServerid("-1")
                .setServername("Demo服")
                .setRoleid("3")
                .setRolename("Demo")
                .setRolelevel("3")
                .setViplevel("10")
                .setRemainder("111")
                .build();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity; the
        // SDK's exitShow handles it instead.
        Log.e("s","onBackPressed: ");
        XiPuSDK.getInstance().exitShow();
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then forwards the same event to the SDK
        // singleton, some passing this activity and some not.
        super.onStart();
        XiPuSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XiPuSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XiPuSDK.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XiPuSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XiPuSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XiPuSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the SDK, so results of screens it starts reach it.
        XiPuSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }
}
