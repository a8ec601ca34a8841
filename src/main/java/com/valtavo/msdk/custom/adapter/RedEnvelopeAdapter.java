/*
 * Backs a menu list with rows built from BallMenuModel entries, each showing a name and an icon
 * loaded with Glide. The caller supplies the list and a click listener through setListData before
 * attaching the adapter, and may set custom text colors. One row at a time is marked selected
 * through selectIndex. Clicking a row, or calling setFirstSelectPosition, updates that index,
 * redraws all rows and passes the chosen model to the listener.
 */
package com.valtavo.msdk.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.List;

/**
 * <p>
 * 文件描述：初始化悬浮球菜单
 * <p>
 */
public class RedEnvelopeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Position of the highlighted row; -1 means no row is highlighted until a click or
     * setFirstSelectPosition sets it.
     */
    private int selectIndex = -1;
    /**
     * Zero means unset, so getView falls back to its fixed default colors for both fields; a color
     * whose int value is zero therefore cannot be chosen through the setters.
     */
    private int pressTextColor = 0;
    private int normalTextColor = 0;
    private List<BallMenuModel> mBallMenuModelList;
    private ItemClickListener mItemClickListener;

    public RedEnvelopeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * getCount, getView and the click handler use both values without null checks, so this must
     * run before the adapter is attached to a list view.
     */
    public void setListData(List<BallMenuModel> mBallMenuModelList, ItemClickListener mItemClickListener) {
        this.mBallMenuModelList = mBallMenuModelList;
        this.mItemClickListener = mItemClickListener;
    }

    public void setPressTextColor(int pressTextColor){
        this.pressTextColor = pressTextColor;
    }

    public void setNormalTextColor(int normalTextColor){
        this.normalTextColor = normalTextColor;
    }

    @Override
    public int getCount() {
        return mBallMenuModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBallMenuModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            convertView = mLayoutInflater.inflate(XiPuUtil.selectFindRes(mContext, "layout","xp_ball_item2"), parent, false);
            holder.linearLayout = (LinearLayout) convertView.findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_ll2"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams();
            // Takes the shorter screen side so rows size the same in portrait and landscape; for a
            // 1080 x 2340 screen this gives 1080.
            int ScreenWidth = SODensityUtil.getScreenHeight(mContext) > SODensityUtil.getScreenWidth(mContext) ? SODensityUtil.getScreenWidth(mContext) : SODensityUtil.getScreenHeight(mContext);
            // With four or fewer items each row is a quarter of that side (1080 / 4 = 270); with
            // more it is 1080 / 4.5 = 240, so more rows fit. The height is set only when a row is
            // inflated, so a recycled row keeps the height chosen then.
            if (getCount() <= 4){
                params.height = ScreenWidth / 4;
            }else {
                params.height = (int) (ScreenWidth / 4.5);
            }
            holder.linearLayout.setLayoutParams(params);
            holder.imageView = (ImageView) convertView.findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_iv"));
            holder.textView = (TextView) convertView.findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BallMenuModel ballMenuModel = mBallMenuModelList.get(position);
        // The selected row gets the press color and the selected icon, and every other row gets
        // the normal color and plain icon, so rebinding a recycled view always overwrites its
        // earlier state.
        if (position == selectIndex) {
            holder.textView.setTextColor(pressTextColor == 0 ? Color.parseColor("#ff2d35") : pressTextColor);
            Glide.with(mContext).load(ballMenuModel.getSelected_icon()).centerCrop().into(holder.imageView);
        } else {
            holder.textView.setTextColor(normalTextColor == 0 ? Color.parseColor("#d1d1d1") : normalTextColor);
            Glide.with(mContext).load(ballMenuModel.getIcon()).centerCrop().into(holder.imageView);
        }
        // A new listener is attached on each bind so that the captured position matches the row
        // the view currently shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored and the list redrawn before the listener runs, so the
                // highlight moves to this row whatever the listener does next.
                setSelectIndex(position);
                notifyDataSetChanged();
                mItemClickListener.onItemClick(mBallMenuModelList.get(position));
            }
        });
        holder.textView.setText(mBallMenuModelList.get(position).getMenu_name());
        return convertView;
    }

    private void setSelectIndex(int i) {
        selectIndex = i;
    }

    private class ViewHolder {
        private LinearLayout linearLayout;
        private ImageView imageView;
        private TextView textView;
    }

    /**
     * Sets the starting highlight and reports it as if clicked. On an empty list only the index is
     * stored, and neither a redraw nor the listener runs; on a non-empty list position must be a
     * valid index.
     */
    public void setFirstSelectPosition(int position) {
        selectIndex = position;
        if (mBallMenuModelList.size() > 0) {
            notifyDataSetChanged();
            mItemClickListener.onItemClick(mBallMenuModelList.get(position));
        }
    }

    public interface ItemClickListener {
        void onItemClick(BallMenuModel ballMenuModel);
    }
}
