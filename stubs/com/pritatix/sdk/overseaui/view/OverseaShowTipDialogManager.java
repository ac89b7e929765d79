package com.pritatix.sdk.overseaui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pritatix.sdk.SdkConfigManager;

/**
 * Part of the stand-in for the sign-in and payment SDK: tips with a left and a right button. A
 * button closes its tip unless the listener's call answers true.
 */
public class OverseaShowTipDialogManager {
    private static final OverseaShowTipDialogManager instance = new OverseaShowTipDialogManager();

    public interface DClickListener {
        boolean left();

        boolean right();
    }

    public interface DAddTextClickListener extends DClickListener {
        boolean onClickContent();
    }

    public static OverseaShowTipDialogManager getInstanse() {
        return instance;
    }

    public void showGuestCreate(Activity activity, DClickListener listener) {
        show(activity, "Create a new guest account? This guest account will be removed.", "Create", listener);
    }

    public void showPleaseUserEmailTipDialog(Activity activity, DAddTextClickListener listener) {
        show(activity, "Please write to " + SdkConfigManager.getInstanse().getHelperEmail(), "Copy e-mail", listener);
    }

    private void show(Activity activity, String message, String leftText, final DClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(leftText, null).setNegativeButton("Cancel", null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!listener.left()) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (!listener.right()) {
                dialog.dismiss();
            }
        });
    }
}
