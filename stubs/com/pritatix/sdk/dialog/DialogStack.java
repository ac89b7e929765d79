package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Part of the stand-in for the sign-in and payment SDK: its panels, one over another. Only the
 * top panel shows.
 */
public class DialogStack {
    private static final DialogStack instance = new DialogStack();
    private final Deque<Dialog> stack = new ArrayDeque<>();

    public static DialogStack getInstance() {
        return instance;
    }

    public void push(Dialog dialog, Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().hide();
        }
        stack.push(dialog);
        dialog.show();
    }

    /**
     * Closes the panel and shows again the one under it.
     */
    public void pop(Dialog dialog) {
        boolean wasTop = dialog == stack.peek();
        stack.remove(dialog);
        dialog.dismiss();
        if (wasTop && !stack.isEmpty()) {
            stack.peek().show();
        }
    }
}
