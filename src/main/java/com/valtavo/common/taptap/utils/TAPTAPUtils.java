/*
 * Lazily creates one shared holder through double-checked locking on the class, and stores a
 * TAPTAPModel that callers set and read through it.
 */
package com.valtavo.common.taptap.utils;

import com.valtavo.common.taptap.model.TAPTAPModel;

/**
 * Des:TAPTAP Utils
 */
public class TAPTAPUtils {
    private static final String TAG = TAPTAPUtils.class.getName();

    private static TAPTAPUtils instance;
    /**
     * This field is static, so every holder shares one model, and it stays null until
     * setTaptapModel is called.
     */
    private static TAPTAPModel mTaptapModel;

    public static TAPTAPUtils getInstance() {
        if (instance == null) {
            synchronized (TAPTAPUtils.class) {
                if (instance == null) {
                    instance = new TAPTAPUtils();
                }
            }
        }
        return instance;
    }

    public TAPTAPModel getTaptapModel() {
        return mTaptapModel;
    }

    public void setTaptapModel(TAPTAPModel taptapModel) {
        mTaptapModel = taptapModel;
    }
}
