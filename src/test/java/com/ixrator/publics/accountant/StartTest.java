/*
 * Three Robolectric tests check the app's first screens. StartActivity shows a dialog: its two
 * links open PrivacyActivity, and its buttons either open LauncherActivity or just close.
 * LauncherActivity's pager moves from the first fragment to the second when the mine tab is
 * clicked. Each test builds activities with Robolectric.setupActivity and reads started intents
 * through shadowOf(...).getNextStartedActivity. After each click it idles the main looper, so work
 * posted by the click runs before the checks. Within one test, the first start's choice carries
 * over to the second start, while Robolectric resets app state between tests.
 */
package com.ixrator.publics.accountant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrator.publics.accountant.activity.LauncherActivity;
import com.ixrator.publics.accountant.activity.PrivacyActivity;
import com.ixrator.publics.accountant.activity.StartActivity;
import com.ixrator.publics.accountant.e.HomeFragment;
import com.ixrator.publics.accountant.e.MineFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start with its privacy dialog, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAsksThenAgreeOpensMainScreenAndLaterStartsSkipTheDialog() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing has started yet, so the dialog holds the start back until a choice is made.
        assertNull(shadowOf(start).getNextStartedActivity());
        TextView message = dialog.findViewById(android.R.id.message);
        // The loop below needs at least two clickable spans in the message, and it takes the first
        // to open type 0 and the second to open type 1.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        for (int type = 0; type < 2; type++) {
            links[type].onClick(message);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own click started.
            Intent policy = shadowOf(start).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
            assertEquals(type, policy.getIntExtra("type", -1));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Clearing the recorded dialog lets the null check below prove that the second start
        // showed no dialog.
        ShadowAlertDialog.reset();
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesWithoutTheMainScreenAndAsksAgainNextTime() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means declining started no activity, not even LauncherActivity.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());

        ShadowAlertDialog.reset();
        Robolectric.setupActivity(StartActivity.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mainScreenShowsHomeAndMineTabs() {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Index 0 of the fragment list is taken as the pager's first page, and the cast fails if
        // that order differs.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("首页", ((QMUITopBarLayout) home.getView().findViewById(R.id.topbar)).getTopBar().getTitle().toString());

        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals("登录/注册", ((TextView) mine.getView().findViewById(R.id.tv_personal)).getText().toString());
    }
}
