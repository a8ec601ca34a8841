/*
 * Backs the saved-account drop-down of LoginActivity, building one row per account with the name
 * and a remove icon. The adapter keeps its own copy of the list, which notifyUserDataChange
 * replaces. Tapping a row passes the account to the activity. Tapping the icon removes the account
 * from the stored list in ParamUtil and from this copy, saves the change, and tells the activity.
 * After releaseUserAdapter the activity reference is null, so row taps stop reaching it and
 * removal skips saving.
 */
package com.valtavo.msdk.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录页面的已保存账号下拉列表适配器: 点击账号填入登录框, 点击删除图标从本机账号列表中删除该账号
 */
public class UserAdapter extends BaseAdapter {

    private LoginActivity mActivity;
    private List<UserModel> mUserModelList = new ArrayList<>();

    public UserAdapter(LoginActivity activity, List<UserModel> userModelList) {
        this.mActivity = activity;
        notifyUserDataChange(userModelList);
    }

    /**
     * 刷新账号列表
     */
    public void notifyUserDataChange(List<UserModel> userModelList) {
        // Copying means later changes to the caller's list only show here when this is called
        // again. A null list becomes empty, so getCount returns 0.
        mUserModelList = userModelList == null ? new ArrayList<UserModel>() : new ArrayList<>(userModelList);
        notifyDataSetChanged();
    }

    /**
     * 释放适配器
     */
    public void releaseUserAdapter() {
        mUserModelList.clear();
        mActivity = null;
    }

    @Override
    public int getCount() {
        return mUserModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserModel userModel = mUserModelList.get(position);
        // Ten dp in pixels pads each side of the row.
        int padding = SODensityUtil.dip2px(parent.getContext(), 10);
        // 每行: 账号名 + 删除图标
        LinearLayout itemLayout = new LinearLayout(parent.getContext());
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(padding, padding, padding, padding);

        TextView account = new TextView(parent.getContext());
        account.setText(userModel.getUsername());
        account.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 gives the name all the width the icon leaves, which pushes the
        // icon to the right edge.
        itemLayout.addView(account, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.accountListItemClick(userModel);
                }
            }
        });

        ImageView remove = new ImageView(parent.getContext());
        remove.setImageResource(XiPuUtil.selectFindRes(parent.getContext(), "mipmap", "xp_icon_remove"));
        itemLayout.addView(remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeUser(userModel);
            }
        });
        return itemLayout;
    }

    /**
     * 从本机保存的账号列表中删除 openid 相同的账号并保存
     */
    private void removeUser(UserModel userModel) {
        Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
        while (iterator.hasNext()) {
            // Matching is by openid, so every stored entry with that openid is removed, not only
            // the one shown.
            if (iterator.next().getOpenid().equals(userModel.getOpenid())) {
                iterator.remove();
            }
        }
        mUserModelList.remove(userModel);
        notifyDataSetChanged();
        // Without an activity the in-memory removal has already happened, but nothing is saved and
        // the login box is left as it is.
        if (mActivity == null) {
            return;
        }
        ParamUtil.persistUserList(mActivity);
        mActivity.deleteUser(userModel.getUsername());
        // Removing the last account hides the drop-down.
        if (mUserModelList.isEmpty()) {
            mActivity.hideUserListView();
        }
    }
}
