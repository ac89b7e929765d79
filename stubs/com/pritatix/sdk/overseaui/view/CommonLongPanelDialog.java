package com.pritatix.sdk.overseaui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.ResUtil;

/**
 * Part of the stand-in for the sign-in and payment SDK: a panel that inflates its layout by name
 * when it is first shown and hands the view to its listener.
 */
public class CommonLongPanelDialog extends Dialog {
    private String layoutName;
    private boolean fullWidth;
    private IOnCreateSubViewListener listener;

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View dialogView, int dialogId);
    }

    public CommonLongPanelDialog(Context context) {
        super(context);
    }

    /**
     * fullWidth stretches the panel across the window.
     */
    public void setContentView(String layoutName, boolean fullWidth) {
        this.layoutName = layoutName;
        this.fullWidth = fullWidth;
    }

    /**
     * The stand-in's panels draw no logo.
     */
    public void setLogoVisible(int visibility) {
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves this panel for the one under it.
     */
    public void back() {
        DialogStack.getInstance().pop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutName == null) {
            return;
        }
        int layoutId = ResUtil.getResId(getContext(), "layout", layoutName);
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view);
        if (fullWidth) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (listener != null) {
            listener.setSubViewAction(view, layoutId);
        }
    }
}
