package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.util.ResUtil;

/**
 * Part of the stand-in for the sign-in and payment SDK: plain account panels, each a title and
 * one button that does the panel's work and leaves it. Results reach the game through the
 * callback kept by initSDK.
 */
public class OverseaAccountDialogManager {
    private static final OverseaAccountDialogManager instance = new OverseaAccountDialogManager();

    public static OverseaAccountDialogManager getInstanse() {
        return instance;
    }

    /**
     * Binds the signed-in account to a Google account (channel type 1) and reports it again.
     */
    public CommonLongPanelDialog getAccountConnectDialogForBind(Activity activity) {
        return panel(activity, "lt_login_common_account_center_bind", "Bind", () -> {
            UserBean user = PritatixUserManagerLite.getInstance().getLoginUser();
            if (user != null) {
                user.setChannelType(1);
                user.setIsFast("0");
            }
            PritatixSDK.getInstance().activate(null);
        });
    }

    /**
     * Signs in a new account and reports it.
     */
    public CommonLongPanelDialog getAccountConnectDialogForChange(Activity activity) {
        return panel(activity, "lt_login_common_change_account", "Switch", () -> PritatixSDK.getInstance().fastRegister(null));
    }

    public CommonLongPanelDialog getPrivacyProtocolDialog(Activity activity) {
        return panel(activity, "lt_login_common_account_center_privacy", "Close", () -> { });
    }

    private CommonLongPanelDialog panel(Activity activity, String titleName, String buttonText, final Runnable action) {
        final CommonLongPanelDialog dialog = new CommonLongPanelDialog(activity);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(ResUtil.getLocalString(titleName).replace("\n", " "));
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            action.run();
            dialog.back();
        });
        view.addView(title);
        view.addView(button);
        dialog.setContentView(view);
        return dialog;
    }
}
