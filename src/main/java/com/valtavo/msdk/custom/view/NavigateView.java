/*
 * A horizontal, clickable LinearLayout whose build() removes all child views and reapplies those
 * two settings, adding no children itself.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.widget.LinearLayout;

public class NavigateView extends LinearLayout {
    private Context mContext;

    public NavigateView(Context context) {
        super(context);
        mContext = context;

    }

    public void build() {
        this.removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setClickable(true);


    }

}
