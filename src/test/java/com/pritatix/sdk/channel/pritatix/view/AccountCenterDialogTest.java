/*
 * Opens the account center panel for a chosen signed-in user and reads it by resource name: header
 * texts, the channel icon, and the rows that are children of item_panel, each tagged with a
 * SeaUserCenterPresentListAdapter.ViewHolder. setUp builds the activity and finishes init first,
 * because the panel is built on that activity. The plugs and screenOrientation settings are
 * changed in place through reflection on PropertiesUtil's static Properties, which survive between
 * tests, so @After writes them back. Row actions show their dialogs only after a delay, so tests
 * advance the main looper before reading the latest dialog.
 */
package com.pritatix.sdk.channel.pritatix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.NORVOFENHelper;
import com.norvofen.NORVOFENHelperTest;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.util.PropertiesUtil;
import com.u3d.unitysplashactivity.SplashUnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterDialogTest {
    private SplashUnityPlayerActivity activity;
    private Dialog panel;

    @Before
    public void setUp() throws Exception {
        activity = NORVOFENHelperTest.initSdk(new NORVOFENHelperTest.Recorder());
    }

    @After
    public void restoreSettings() throws Exception {
        // Writes back the values the other tests read; without this, a test that changes them
        // would change the panel seen by later tests.
        settings().setProperty("plugs", "Aihelp,Firebase");
        settings().setProperty("screenOrientation", "1");
    }

    private static Properties settings() throws Exception {
        // Reading a value first makes PropertiesUtil load its settings, so the field read below
        // holds them.
        PropertiesUtil.getPropertiesValue("plugs");
        Field field = PropertiesUtil.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }

    private View open(UserBean user) {
        PritatixUserManagerLite.getInstance().setLoginUser(user);
        // The panel needs no game callback, so null is passed.
        NORVOFENHelper.AccountCenter(null);
        // The panel shows only once the main looper runs, so the latest dialog is read after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof AccountCenterDialog);
        return panel.findViewById(id("item_panel"));
    }

    private int id(String name) {
        // Ids are looked up by name at run time; an unknown name gives 0 and findViewById then
        // returns null.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private String text(String name) {
        TextView view = panel.findViewById(id(name));
        // A view that is not visible reads as null, so a case can expect a hidden name.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static List<String> rows(View items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) items).getChildCount(); i++) {
            // Each row's tag must be a ViewHolder; its textView holds the row title.
            titles.add(((SeaUserCenterPresentListAdapter.ViewHolder) ((ViewGroup) items).getChildAt(i).getTag()).textView.getText().toString());
        }
        return titles;
    }

    private static View row(View items, String title) {
        // A missing title gives index -1 and getChildAt returns null, so clicking it throws.
        return ((ViewGroup) items).getChildAt(rows(items).indexOf(title));
    }

    private static View root(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle() {
        // One second covers the delay before a row action shows its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void panelShowsTheSignedInUserAndItsRows() {
        View items = open(new UserBean("4711", "alice01", "Alice", 2, "0"));
        assertEquals("Account Center", text("title_text"));
        assertEquals("Alice", text("username_text"));
        assertEquals("ID: 4711", text("userid_text"));
        assertEquals("3.2.0", text("tv_version"));
        // Six rows, Contact Support among them, because the restored plugs setting includes
        // Aihelp.
        assertEquals(List.of("Switch Account", "Bind Account", "Contact Support", "Privacy Policy", "Remove Binding", "Delete Account"), rows(items));

        // The cancel icon closes the panel.
        panel.findViewById(id("iv_ltsea_user_center_cancel")).performClick();
        assertFalse(panel.isShowing());
    }

    @Test
    public void channelTypeChoosesIconAndName() {
        // Columns: channel type, the fifth UserBean argument, the name, the expected drawable name
        // (null for no icon) and the expected shown name (null when hidden). For example, channel
        // 4 with an empty name hides the name, "1" in the second column with an empty name shows
        // "Guest", and channel 3 shows the second UserBean argument "user3" with no icon.
        String[][] cases = {
                {"1", "0", "Ann", "user_android_square", "Ann"},
                {"2", "0", "Bo", "facebook_icon", "Bo"},
                {"4", "0", "", "twitter_icon_square", null},
                {"0", "1", "", "guest", "Guest"},
                {"3", "0", "Nick", null, "user3"},
        };
        for (String[] c : cases) {
            open(new UserBean("1", "user3", c[2], Integer.parseInt(c[0]), c[1]));
            // No drawable and no expected icon both compare as 0.
            int icon = c[3] == null ? 0 : activity.getResources().getIdentifier(c[3], "drawable", activity.getPackageName());
            ImageView channelIcon = panel.findViewById(id("channel_icon"));
            assertEquals(c[0], icon, channelIcon.getDrawable() == null ? 0 : shadowOf(channelIcon.getDrawable()).getCreatedFromResId());
            assertEquals(c[0], c[4], text("username_text"));
            // Dismissed so the next open() finds a new latest dialog.
            panel.dismiss();
        }
    }

    @Test
    public void withoutAihelpSupportRowsShowTheEmailTip() throws Exception {
        // Dropping Aihelp removes the Contact Support row; orientation "0" lays the panel root out
        // horizontally.
        settings().setProperty("plugs", "Firebase");
        settings().setProperty("screenOrientation", "0");
        View items = open(PritatixUserManagerLite.newGuest());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) root(panel)).getOrientation());
        assertEquals(List.of("Switch Account", "Bind Account", "Privacy Policy", "Remove Binding", "Delete Account"), rows(items));

        // Both rows show the email tip; the positive button copies the email and the negative one
        // closes the tip. The clipboard is cleared so the second row's copy is checked afresh.
        for (String title : List.of("Remove Binding", "Delete Account")) {
            row(items, title).performClick();
            idle();
            AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(tip).getMessage().toString().contains("support@example.com"));
            tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertFalse(tip.isShowing());
            clipboard.clearPrimaryClip();
        }
    }

    @Test
    public void rowTapsReachTheirActions() {
        View items = open(new UserBean("77", "bob", "Bob", 1, "0"));
        // Bind, Switch and Privacy open dialogs whose first text starts with the row title; the
        // other three open a help alert starting "Role level: 1".
        String[][] cases = {
                {"Bind Account", "Bind Account"},
                {"Switch Account", "Switch Account"},
                {"Privacy Policy", "Privacy Policy"},
                {"Contact Support", "Role level: 1"},
                {"Remove Binding", "Role level: 1"},
                {"Delete Account", "Role level: 1"},
        };
        for (String[] c : cases) {
            row(items, c[0]).performClick();
            // A second tap while the first row's action is pending does nothing.
            row(items, "Privacy Policy").performClick();
            // Right after the taps the panel is still on top, since the first action is delayed
            // and the second tap was ignored.
            assertSame(panel, ShadowDialog.getLatestDialog());
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertNotSame(c[0], panel, shown);
            // An alert is read by its message, any other dialog by the first child of its root.
            String shownText = shown instanceof AlertDialog ? shadowOf((AlertDialog) shown).getMessage().toString()
                    : ((TextView) ((ViewGroup) root(shown)).getChildAt(0)).getText().toString();
            assertTrue(c[0] + ": " + shownText, shownText.startsWith(c[1]));
            shown.dismiss();
            // The panel is shown again and the looper run so the next case starts from it.
            panel.show();
            idle();
        }
    }
}
