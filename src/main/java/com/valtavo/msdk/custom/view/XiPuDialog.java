/*
 * Maps an older builder API onto the builder of custom.dialog.XiPuDialog. Title and message pass
 * straight through, while button texts, button state and the two DialogInterface listeners are
 * held until create(). create() applies the texts and installs one callback that turns confirm and
 * cancel into BUTTON_POSITIVE and BUTTON_NEGATIVE clicks. The subclass exists so create() can
 * return this type, and its constructor hands the wrapped builder to the parent.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 旧版提示弹框 (LoginActivity 使用)。旧的 Builder 写法 (setTitle/setMessage/setNegativeButton...)
 * 生成现行的 custom.dialog.XiPuDialog, 按钮点击转给 DialogInterface.OnClickListener。
 * 弹框不会自行关闭, 由监听者 dismiss。
 */
public class XiPuDialog extends com.valtavo.msdk.custom.dialog.XiPuDialog {

    private XiPuDialog(com.valtavo.msdk.custom.dialog.XiPuDialog.Builder builder) {
        super(builder);
    }

    public static class Builder {

        /**
         * create() configures this one wrapped builder and passes it to the dialog, so repeated
         * create() calls reuse and reconfigure the same instance.
         */
        private final com.valtavo.msdk.custom.dialog.XiPuDialog.Builder mBuilder;

        private String mCancel;

        private String mConfirm;

        /**
         * Only the value 1 changes behaviour; any other value keeps the cancel text as given.
         */
        private int mButtonState;

        private DialogInterface.OnClickListener mPositiveListener;

        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mBuilder = new com.valtavo.msdk.custom.dialog.XiPuDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitleContent(title);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setContent(message);
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        /**
         * 1: 只显示一个按钮 (有确认文字时只留确认按钮)
         */
        public Builder setButtonState(int buttonState) {
            mButtonState = buttonState;
            return this;
        }

        public Builder setCanceable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public XiPuDialog create() {
            mBuilder.setConfirm(mConfirm);
            // Example: state 1 with confirm "OK" and cancel "Back" passes null as the cancel text;
            // state 1 with no confirm text still passes "Back".
            mBuilder.setCancel(mButtonState == 1 && !TextUtils.isEmpty(mConfirm) ? null : mCancel);
            // The callback reads the listener fields when a button is clicked, so a listener set
            // after create() still applies; with no listener set, that click does nothing here.
            mBuilder.setXiPuDialogCallback(new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return new XiPuDialog(mBuilder);
        }
    }
}
