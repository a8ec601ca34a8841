/*
 * Builds a scrollable list of saved accounts: one tappable row for each user with a non-empty
 * password, showing the username on the left, a remove icon on the right and a divider below.
 * Callers chain the setters to configure sizes, colors, resources and the XiPuAccountCallBack,
 * then call build. build clears the ScrollView and lays out the rows from the stored settings, so
 * setters called afterwards take effect only on the next build. Tapping a row reports that user
 * through onAccountItemClick. Tapping the remove icon opens a confirmation dialog, and confirming
 * it reports the user through onRemoveAccount.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.List;

public class AccountView extends ScrollView {
    //字体颜色
    private int mTextColor = -1;
    /**
     * Colors need a separate flag because -1 is a valid color int (opaque white, 0xFFFFFFFF), so
     * it cannot serve as the unset marker that the other fields use.
     */
    private boolean mTextColorSet;
    //字体大小
    private int mTextSize = -1;
    //关闭图片资源
    private int mCloseImg = -1;
    //关闭图片宽度
    private int mCloseImgW = -1;
    //关闭图片高度
    private int mCloseImgH = -1;
    //线颜色
    private int mLineColor = -1;
    /**
     * Same reason as mTextColorSet: without this flag, the gray default would replace a chosen
     * color of -1.
     */
    private boolean mLineColorSet;
    //线资源
    private int mLineBg = -1;
    //线高度
    private int mLineBgHeight = 2;
    //高度
    private int mHeight = 50;
    //宽度
    private int mWidth;
    //布局宽度
    private int mLayoutWidth;
    // 内边距
    private int mMargin = -1;
    //用户数据
    private List<UserModel> mUserModels;
    //自定义字体
    private Typeface mTypeface;
    private Context mContext;
    private XiPuAccountCallBack mXiPuAccountCallBack;
    /**
     * Reassigned for every row in init, so after build it refers only to the last row's username
     * view.
     */
    private TextView mAccount;

    public AccountView(Context context) {
        super(context);
        mContext = context;
    }

    public AccountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    // 设置View高度
    public AccountView setHeight(int height) {
        // Rows get a quarter of this value: the default 50 gives 12-pixel rows, and setHeight(400)
        // gives 100-pixel rows.
        mHeight = height;
        return this;
    }

    // 设置View宽度
    public AccountView setWidth(int width) {
        // Used unscaled as the width of every row and divider; it defaults to 0, so set it before
        // build.
        mWidth = width;
        return this;
    }

    public AccountView setLayoutWidth(int layoutWidth) {
        // Only feeds the default margin (3.4%) and the default text size (4.2%); a layout width of
        // 1000 gives 34 and 42 px.
        mLayoutWidth = layoutWidth;
        return this;
    }

    //设置用户账号
    public AccountView setUserModelList(List<UserModel> userModels) {
        // The list is read only when build runs; null still produces the empty list layout, just
        // with no rows.
        mUserModels = userModels;
        return this;
    }

    //回调账号
    public AccountView setXiPuAccountCallBack(XiPuAccountCallBack xiPuAccountCallBack) {
        mXiPuAccountCallBack = xiPuAccountCallBack;
        return this;
    }

    //设置字体颜色
    public AccountView setTextColor(int textColor) {
        mTextColor = textColor;
        mTextColorSet = true;
        return this;
    }

    //设置关闭图标
    public AccountView setCloseImg(int closeImg) {
        mCloseImg = closeImg;
        return this;
    }

    //设置线颜色
    public AccountView setLineColor(int lineColor) {
        mLineColor = lineColor;
        mLineColorSet = true;
        return this;
    }

    //设置线资源
    public AccountView setLineBg(int lineBg) {
        mLineBg = lineBg;
        return this;
    }

    //设置线资源高度
    public AccountView setLineBgHeight(int lineBgHeight) {
        mLineBgHeight = lineBgHeight;
        return this;
    }

    //设置字体大小
    public AccountView setTextSize(int textSize) {
        // Applied in pixel units in init, so the value is used exactly as given, with no scaling.
        mTextSize = textSize;
        return this;
    }

    //设置关闭图标宽度
    public AccountView setCloseImgW(int closeImgW) {
        // The icon size is only applied when both this width and the height have been set.
        mCloseImgW = closeImgW;
        return this;
    }

    //设置关闭图标高度
    public AccountView setCloseImgH(int closeImgH) {
        mCloseImgH = closeImgH;
        return this;
    }

    //设置文本内边距
    public AccountView setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    //设置字体
    public AccountView setTypeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    // 添加View
    public void build() {
        // 移除所有View
        removeAllViews();

        // ScrollView accepts only a single direct child and throws on a second, so removing the
        // old list first is what lets build be called again to refresh.
        init();
    }

    /**
     * The list layout is added before the null check, so even with no users the ScrollView still
     * has its one child.
     */
    private void init() {
        // 取消过度滚动
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // 内部总布局
        LinearLayout listLayout = new LinearLayout(mContext);
        listLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // 保证底部不能点击的问题
        listLayout.setClickable(true);
        addView(listLayout);

        if (mUserModels == null) {
            return;
        }

        for (final UserModel userModel : mUserModels) {
            // TextUtils.isEmpty treats null and the empty string alike, so an account without a
            // stored password gets no row.
            if (TextUtils.isEmpty(userModel.getPassword())) {
                continue;
            }

            RelativeLayout itemLayout = new RelativeLayout(mContext);

            // 高度设置
            listLayout.addView(itemLayout, new LinearLayout.LayoutParams(mWidth, mHeight / 4));
            // The loop variable is final, so each listener reports the user of its own row.
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mXiPuAccountCallBack != null) {
                        mXiPuAccountCallBack.onAccountItemClick(userModel);
                    }
                }
            });

            // 内边距
            if (mMargin == -1) {
                // The computed margin is written back into mMargin, so later builds reuse it even
                // after setLayoutWidth changes; call setMargin to override it.
                mMargin = (int) (mLayoutWidth * 0.034);
            }
            int margin = mMargin;

            // 添加用户账号
            mAccount = new TextView(mContext);
            mAccount.setText(userModel.getUsername());
            if (mTextSize != -1) {
                mAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            } else {
                mAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
            }
            if (mTextColorSet) {
                mAccount.setTextColor(mTextColor);
            } else {
                mAccount.setTextColor(Color.parseColor("#333333"));
            }
            if (mTypeface != null) {
                mAccount.setTypeface(mTypeface);
            }
            RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            accountParams.leftMargin = margin;
            accountParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemLayout.addView(mAccount, accountParams);

            // 清除按钮位置
            LinearLayout removeLayout = new LinearLayout(mContext);
            // 居中
            removeLayout.setGravity(Gravity.CENTER);
            removeLayout.setPadding(margin, 0, margin, 0);
            RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            removeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemLayout.addView(removeLayout, removeParams);

            // 设置清除图标
            final ImageView remove = new ImageView(mContext);
            if (mCloseImg != -1) {
                remove.setImageResource(mCloseImg);
            } else {
                // Falls back to the built-in remove icon, looked up by resource type and name.
                remove.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_remove"));
            }
            if (mCloseImgH != -1 && mCloseImgW != -1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mCloseImgW, mCloseImgH);
                remove.setLayoutParams(params);
            }
            removeLayout.addView(remove);

            // 清除按钮添加点击事件
            removeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SOLogUtil.d(XiPuUtil.TAG, "mRemoveLayout");
                    DialogUtil.getInstance().showClearAccDialog(mContext, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface) {
                            if (mXiPuAccountCallBack != null) {
                                // Only the callback is told; this view keeps the row until the
                                // caller updates the list and calls build again.
                                mXiPuAccountCallBack.onRemoveAccount(userModel);
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    });
                }
            });

            // 下划线
            View accountLine = new View(mContext);
            // With no line resource, the divider is a 1-pixel colored line inset by 1.5% of mWidth
            // on each side; for mWidth 600 that is 9 px per side.
            if (mLineBg == -1) {
                if (!mLineColorSet) {
                    // The gray default is stored in mLineColor while mLineColorSet stays false, so
                    // a later setLineColor still takes precedence.
                    mLineColor = Color.parseColor("#c7c7c7");
                }
                accountLine.setBackgroundColor(mLineColor);
                LinearLayout.LayoutParams accountLineParams = new LinearLayout.LayoutParams(mWidth, 1);
                accountLineParams.leftMargin = (int) (mWidth * 0.015);
                accountLineParams.rightMargin = (int) (mWidth * 0.015);
                // A divider is added after every row, so the last row is followed by one too.
                listLayout.addView(accountLine, accountLineParams);
            } else {
                // A resource divider uses mLineBgHeight (default 2) as its height and has no side
                // insets.
                accountLine.setBackgroundResource(mLineBg);
                LinearLayout.LayoutParams accountLineParams = new LinearLayout.LayoutParams(mWidth, mLineBgHeight);
                listLayout.addView(accountLine, accountLineParams);
            }
        }
    }
}
