/*
 * Builds its whole look through XiPuDialog.Builder from string resources looked up by name, and
 * wraps the caller's callback so that a null callback is allowed.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 小游戏时间到弹窗: a tips dialog in the current skin asking to close the mini game. Confirm goes
 * to the caller; cancel closes the dialog, then tells the caller.
 */
public class XiPuMiniGameDialog extends XiPuDialog {

    public XiPuMiniGameDialog(@NonNull Activity activity, final XiPuDialogCallback xiPuDialogCallback) {
        // The localized texts are resolved once, here in the constructor, and setCancelable(false)
        // is handed to the builder.
        super(new XiPuDialog.Builder(activity)
                .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                .setContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_mini_game_time_up")))
                .setCancel(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_cancel")))
                .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                .setCancelable(false)
                .setXiPuDialogCallback(new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // Confirm leaves the dialog open, so the caller must dismiss it when it
                        // closes the mini game.
                        if (xiPuDialogCallback != null) {
                            xiPuDialogCallback.onConfirm(dialog);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing first means the caller's onCancel receives a dialog that is
                        // already closed.
                        dialog.dismiss();
                        if (xiPuDialogCallback != null) {
                            xiPuDialogCallback.onCancel(dialog);
                        }
                    }
                }));
    }
}
