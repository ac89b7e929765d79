/*
 * Builds the account centre panel for the logged-in user: a header with channel icon, name, ID and
 * SDK version, then a column of action items whose set depends on whether the plugs property
 * mentions Aihelp. Items are inflated through SeaUserCenterPresentListAdapter and each has a
 * horizontal squash animation; a click runs its action only when that animation ends, guarded by
 * one lock shared by all items. An action is picked by matching the item's displayed text, and it
 * either pushes another dialog on DialogStack, opens the SDK helper, or shows an email tip that
 * copies the support address.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.overseaui.view.OverseaShowTipDialogManager;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

public class AccountCenterDialog extends CommonLongPanelDialog {
    /**
     * The logged-in user's sid, shown in the ID line.
     */
    private String mUserId;
    private Activity mContext;
    /**
     * 防快速连续点击
     */
    private boolean isLock = false;


    /**
     * The layout is picked from the screenOrientation property; views are filled in initView,
     * which runs through the sub-view listener with the created dialog view.
     */
    public AccountCenterDialog(Activity context) {
        super(context);
        mContext = context;

        if (isPortrait()) {
            setContentView("ltsea_user_center_portrait", true);
        } else {
            setContentView("ltsea_user_center_landscape", true);
        }
        setLogoVisible(View.GONE);
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {

            @Override
            public void setSubViewAction(View dialogView, int dialogId) {

                initView(dialogView);
            }
        });
    }

    /**
     * With no logged-in user or no activity this returns before building anything, so the item
     * panel stays empty.
     */
    private void initView(View root) {
        boolean isGuestAccount = false;
        UserBean user = null;

        try {
            user = PritatixUserManagerLite.getInstance().getLoginUser();
            if (mContext == null || user == null) {
                return;
            }
            int userType = user.getChannelType();

            TextView tip = root.findViewById(ResUtil.getResId(mContext, "id", "title_text"));
            tip.setText(ResUtil.getLocalString("lt_login_common_account_center_title"));

            ImageView imgCancel = root.findViewById(ResUtil.getResId(mContext, "id", "iv_ltsea_user_center_cancel"));
            imgCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });

            ImageView imgChannelIcon = root.findViewById(ResUtil.getResId(mContext, "id", "channel_icon"));
            // Channel types 1, 2 and 4 get their own icons; any other type counts as a guest only
            // when isFast is "1", and otherwise the nickname is overwritten with the username
            // before it is shown.
            if (userType == 1) {
                imgChannelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "user_android_square"));
            } else if (userType == 2) {
                imgChannelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "facebook_icon"));
            } else if (userType == 4) {
                imgChannelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "twitter_icon_square"));
            } else if ("1".equals(user.getIsFast())) {
                isGuestAccount = true;
                imgChannelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "guest"));
            } else {
                user.setNickName(user.getUsername());
            }

            TextView tvUserName = root.findViewById(ResUtil.getResId(mContext, "id", "username_text"));
            if (isGuestAccount) {
                tvUserName.setText(ResUtil.getLocalString("lt_login_common_account_center_guest"));
            } else {
                // A blank nickname hides the name line instead of showing it empty; guests get a
                // fixed localized label instead of any name.
                if (PreCheck.isAnyBlankOrNull(user.getNickName())) {
                    tvUserName.setVisibility(View.GONE);
                } else {
                    tvUserName.setText(user.getNickName());
                }
            }

            TextView tvUserID = root.findViewById(ResUtil.getResId(mContext, "id", "userid_text"));
            mUserId = user.getSid();
            tvUserID.setText("ID: " + mUserId);

            TextView versionTextView = root.findViewById(ResUtil.getResId(mContext, "id", "tv_version"));
            versionTextView.setText(PropertiesUtil.getPropertiesValue("sdkVersionName"));

            // Items are built last, so if a header lookup above throws, the catch below still
            // builds them.
            initItem(mContext, root, isGuestAccount);
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the header may be only partly filled; isGuestAccount keeps
            // whatever value it had reached before the failure.
            if (mContext != null && root != null) {
                initItem(mContext, root, isGuestAccount);
            }
        }
    }

    /**
     * Fills titles and icons in display order. With Aihelp, size 6 gives 0 switch, 1 bind, 2
     * contact, 3 protocol, 4 unbind, 5 delete; without it, size 5 drops contact and shifts the
     * rest down, so protocol is 2 and delete is 4. index ends equal to size either way, so every
     * slot is filled.
     */
    private void initItem(final Activity activity, View root, final boolean isGuestAccount) {
        String plugs = PropertiesUtil.getPropertiesValue("plugs");
        // Any plugs value containing the substring Aihelp adds the contact item and sends unbind
        // and account deletion to the helper.
        final boolean isHasAiHelp = !TextUtils.isEmpty(plugs) && plugs.contains("Aihelp");
        LinearLayout panel = root.findViewById(ResUtil.getResId(activity, "id", "item_panel"));
        int itemLayoutId = ResUtil.getResId(activity, "layout", "ltsea_user_center_adapt_image_text");
        int size = isHasAiHelp ? 6 : 5;
        String[] titles = new String[size];
        int[] icons = new int[size];

        String  createAccountText = ResUtil.getLocalString("lt_android_create_account_text");
        final String switchAccountText = titles[0] = ResUtil.getLocalString("lt_login_common_change_account").replace("\n", " ");
        icons[0] = ResUtil.getResId(activity, "drawable", "ic_sea_switch_account_round");

        final String bindAccountText = titles[1] = ResUtil.getLocalString("lt_login_common_account_center_bind").replace("\n", " ");
        icons[1] = ResUtil.getResId(activity, "drawable", "ic_sea_binding_round");

        int index = 2;

        // Resolved even without Aihelp because the click listener compares against it; it only
        // becomes an item when Aihelp is present.
        final String helperText = ResUtil.getLocalString("lt_customer_common_contact").replace("\n", " ");
        if (isHasAiHelp) {
            titles[2] = helperText;
            icons[2] = ResUtil.getResId(activity, "drawable", "ic_sea_helper_round");
            index = 3;
        }
        final String protocolText = titles[index] = ResUtil.getLocalString("lt_login_common_account_center_privacy").replace("\n", " ");
        icons[index++] = ResUtil.getResId(activity, "drawable", "ic_sea_protocol_round");

        // These two titles keep any line breaks, unlike those above; the click listener compares
        // against the same strings, so matching still holds.
        final String removeBindText = titles[index] = ResUtil.getLocalString("lt_login_common_unbind");
        icons[index++] = ResUtil.getResId(activity, "drawable", "ic_sea_remove_bind_round");

        final String accountCancellationText = titles[index] = ResUtil.getLocalString("lt_login_common_delete_account");
        icons[index++] = ResUtil.getResId(activity, "drawable", "ic_sea_account_cancel_round");

        SeaUserCenterPresentListAdapter adapter = new SeaUserCenterPresentListAdapter(activity, itemLayoutId, titles, icons);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter keeps a ViewHolder in each item's tag; the action is found by
                // comparing its shown text with the titles in branch order, so the first equal
                // title wins.
                SeaUserCenterPresentListAdapter.ViewHolder holder = (SeaUserCenterPresentListAdapter.ViewHolder) v.getTag();
                String text = holder.textView.getText().toString();
                CommonLongPanelDialog dialog = null;
                if (text.equals(bindAccountText)) {
                    dialog = OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForBind(mContext);
                } else if (text.equals(switchAccountText)) {
                    dialog = OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForChange(mContext);
                } else if (text.equals(helperText)) {
                    PritatixSDK.getInstance().helper("1", "", "", null);
                } else if (text.equals(protocolText)) {
                    dialog = OverseaAccountDialogManager.getInstanse().getPrivacyProtocolDialog(mContext);
                } else if (text.equals(removeBindText)) {
                    // With Aihelp, unbind and delete both open the helper; without it, the email
                    // tip is shown. Either way the method returns before the dialog push below.
                    if (isHasAiHelp) {
                        PritatixSDK.getInstance().helper("1", "", "", null);
                        return;
                    } else {
                        showEmailTipsDialog();
                        return;
                    }

                } else if (text.equals(accountCancellationText)) {
                    if (isHasAiHelp) {
                        PritatixSDK.getInstance().helper("1", "", "", null);
                        return;
                    } else {
                        showEmailTipsDialog();
                        return;

                    }
                } else if (text.equals(createAccountText)) {
                    OverseaShowTipDialogManager.getInstanse().showGuestCreate(activity, new OverseaShowTipDialogManager.DClickListener() {
                        @Override
                        public boolean left() {
                            PritatixUserManagerLite.getInstance().deleteGuestUser();
                            PritatixSDK.getInstance().fastRegister(null);
                            return false;
                        }

                        @Override
                        public boolean right() {
                            return false;
                        }

                    });
                }
                // Only bind, switch and protocol produce a dialog here, and it is pushed on
                // DialogStack over this panel.
                if (dialog != null) {
                    DialogStack.getInstance().push(dialog, activity);
                }


            }
        };

        // Each item is inflated with no recycled view and added to the panel in title order.
        for (int position = 0; position < size; position++) {
            View listItem = adapter.getView(position, null, panel);
            // One animator per item scales its width 1 → 0.6 → 1; swipe, long press and click all
            // reuse it.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(listItem, "scaleX", 1f, 0.6f, 1f);
            listItem.setOnTouchListener(new View.OnTouchListener() {
                float startX = 0;
                float startY = 0;
                float offsetX = 0;
                float offsetY = 0;

                // Plays the squash for a swipe longer than 5 pixels along its dominant axis: down
                // at (100,50), up at (92,52) gives offsetX -8, which outweighs 2 and is below -5,
                // so it animates. Returning false lets click and long-click handling still run.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getX();
                                startY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                offsetX = event.getX() - startX;
                                offsetY = event.getY() - startY;
                                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                                    if (offsetX < -5) {
                                        //" 向左滑动"
                                        animator.start();
                                    } else if (offsetX > 5) {
                                        //"向右滑动"
                                        animator.start();
                                    }
                                } else {
                                    if (offsetY < -5) {
                                        //"向上滑动"
                                        animator.start();
                                    } else if (offsetY > 5) {
                                        //"向下滑动"
                                        animator.start();
                                    }
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Long press only plays the animation; returning false leaves the event unconsumed.
            listItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    animator.start();
                    return false;
                }
            });
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // isLock is shared across every item, so a click on any item is ignored until
                    // the previous click's animation has ended.
                    if (isLock) {
                        return;
                    }
                    isLock = true;
                    // Added on each click and removed in onAnimationEnd, so the action runs once
                    // per click, after the animation rather than immediately.
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The action runs first, then the listener is cleared so a swipe or
                            // long-press animation later does not repeat it.
                            onClickListener.onClick(v);
                            animator.removeAllListeners();
                            isLock = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
            });
            panel.addView(listItem);
        }
    }

    /**
     * The left button copies the helper email from SdkConfigManager to the clipboard and shows a
     * toast; if the clipboard service is missing, nothing is copied or shown, and an exception
     * shows an error toast.
     */
    private void showEmailTipsDialog() {
        final ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        OverseaShowTipDialogManager.getInstanse().showPleaseUserEmailTipDialog(mContext, new OverseaShowTipDialogManager.DAddTextClickListener() {
            @Override
            public boolean left() {
                try {
                    ClipData clipData = ClipData.newPlainText("simple text", SdkConfigManager.getInstanse().getHelperEmail());
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(mContext, ResUtil.getLocalString("lt_login_common_copy_email_success"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean right() {
                return false;
            }

            @Override
            public boolean onClickContent() {
                return false;
            }
        });

    }

    /**
     * Only the value "0" selects landscape; a missing value or any other value gives portrait.
     */
    private boolean isPortrait() {
        String orientation = PropertiesUtil.getPropertiesValue("screenOrientation");
        if ("0".equals(orientation)) {
            return false;
        }
        return true;
    }
}
