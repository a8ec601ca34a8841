package com.valtavo.msdk.ui;

import android.os.Bundle;

/**
 * Activity 生命周期钩子。XiPuBaseActivity.onCreate calls initExecute, initData, initView and
 * initListener in that order, and onDestroy calls releaseView.
 */
public interface XiPuBase {

    void initExecute();

    void initData(Bundle savedInstanceState);

    void initView();

    void initListener();

    void releaseView();
}
