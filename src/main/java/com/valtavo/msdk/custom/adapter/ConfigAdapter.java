/*
 * Backs an AdapterView with a string array: each entry becomes a TextView built in code, recycled
 * rows are relabelled, and the callback receives the text a row shows when it is tapped.
 */
package com.valtavo.msdk.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuConfigCallback;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * <p>
 * 文件描述：开发者界面配置信息列表, one text row per entry. A tap hands the row text to the callback.
 * <p>
 */
public class ConfigAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held as given, not copied; null means an empty list.
     */
    private String[] mRows;
    private XiPuConfigCallback mXiPuConfigCallback;

    public ConfigAdapter(Context context, String[] rows, XiPuConfigCallback xiPuConfigCallback) {
        this.mContext = context;
        this.mRows = rows;
        this.mXiPuConfigCallback = xiPuConfigCallback;
    }

    /**
     * Replaces every row and redraws the list.
     */
    public void notifyUserDataChange(String[] rows) {
        this.mRows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list can exist before any data arrives.
        return mRows == null ? 0 : mRows.length;
    }

    @Override
    public Object getItem(int position) {
        return mRows[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView == null) {
            row = new TextView(mContext);
            int padding = SODensityUtil.dip2px(mContext, 6);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(Color.parseColor("#333333"));
            // Set only once, when the row is built; because it reads the view's current text, a
            // recycled row reports the entry it now shows, not the one it was built for.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mXiPuConfigCallback != null) {
                        mXiPuConfigCallback.configListItemClick(((TextView) v).getText().toString());
                    }
                }
            });
        } else {
            row = (TextView) convertView;
        }
        // Runs for new and recycled rows alike, so every row is relabelled for its current
        // position.
        row.setText(mRows[position]);
        return row;
    }
}
