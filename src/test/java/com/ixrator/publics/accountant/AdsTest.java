/*
 * Tests the ad and paywall rules through real screens. Each test starts from a new EventBus, fixed
 * ad settings and a logged-out user, and drives screens by clicks and looper idling. The tests
 * check the gate for guests and VIP users, redirection when ads are suppressed, the lesson gate,
 * banner dismissal and the interstitial count.
 */
package com.ixrator.publics.accountant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.activity.ExerciseActivity;
import com.ixrator.publics.accountant.activity.SimplePlayer;
import com.ixrator.publics.accountant.activity.SpkActivity;
import com.ixrator.publics.accountant.activity.TkActivity;
import com.ixrator.publics.accountant.activity.ZjlxActivity;
import com.ixrator.publics.accountant.adapter.SpkAdapter;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.ixrator.publics.accountant.ads.AdManager;
import com.ixrator.publics.accountant.ads.AdSettings;
import com.ixrator.publics.accountant.ads.DislikeDialog;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.loginAndVip.model.User;
import com.ixrator.publics.accountant.loginAndVip.ui.RegisterActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.VipActivity;
import com.ixrator.publics.accountant.util.DatabaseCopier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VIP-or-ad gate, the banner with its dislike dialog, and the interstitial rotation rule. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Screens that other test classes left open are still on the shared EventBus, and an ad's
        // close event goes to the first screen of the asking class: start from a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The exercise screens read the bundled question bank, so it is copied into place before
        // any screen opens.
        new DatabaseCopier().openOrCopyDatabase(RuntimeEnvironment.getApplication());
        // Gives every test a known ad state: ads on and not suppressed, a cycle limit of 5 and a
        // show count of 0. The interstitial test depends on these starting values.
        AdSettings.adsEnabled = true;
        AdSettings.adsSuppressed = false;
        AdSettings.adCycleLimit = 5;
        AdSettings.adShowCount = 0;
        // Clears what the ad code keeps between calls, so a pending screen or counters from one
        // test do not leak into the next.
        AdBaseActivity.pendingActivityName = null;
        AdManager.getInstance().reset();
        // Each test starts as a guest; logging out also posts a UserEvent on the new bus.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Destroying unregisters the screens from the shared EventBus.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next activity start Robolectric recorded, and fails the test if its class is
        // not the expected one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void tapRow(Activity a, int listId, int row) {
        RecyclerView rv = a.findViewById(listId);
        // Forcing a measure and a 1080 by 1920 layout makes the row's view holder exist before it
        // is looked up.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private static String num(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_num)).getText().toString();
    }

    private static void tapNext(Activity a) {
        a.findViewById(R.id.qtv_submit).performClick();
        a.findViewById(R.id.qib_downyt).performClick();
        idle();
    }

    /** Unit 2 opened as the app does it: 题库 → 章节练习 → row 1, then moved on to the third question. */
    private ExerciseActivity thirdQuestionOfUnit2() {
        TkActivity tk = open(TkActivity.class, new Intent());
        tk.findViewById(R.id.chapterPracticeButton).performClick();
        ZjlxActivity zjlx = open(ZjlxActivity.class, next(tk, ZjlxActivity.class));
        tapRow(zjlx, R.id.rv_lnzt, 1);
        Intent intent = next(zjlx, ExerciseActivity.class);
        // Row 1 of the chapter list is unit 2, so the exercise screen is asked for questions with
        // jsonbasemodel_id 2.
        assertEquals("jsonbasemodel_id = 2", intent.getStringExtra("querystr"));
        ExerciseActivity ex = open(ExerciseActivity.class, intent);
        tapNext(ex);
        tapNext(ex);
        assertEquals("3/5", num(ex));
        // Forgets earlier dialogs, so getLatestAlertDialog afterwards sees only a dialog opened by
        // the next move.
        ShadowAlertDialog.reset();
        return ex;
    }

    /** Taps "观看广告" in the LoginVipDialog, then 关闭 in the full-screen ad. */
    private static void watchAdAndClose() {
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gate.isShowing());
        Button watch = gate.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("观看广告", watch.getText().toString());
        watch.performClick();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad is a separate dialog shown after the click, so it must be a different object from
        // the gate.
        assertTrue(ad != gate && ad.isShowing());
        clickText(ad.getWindow().getDecorView(), "关闭");
        idle();
        assertFalse(ad.isShowing());
    }

    /**
     * Searches depth-first and returns the first TextView, buttons included, whose text equals the
     * given string exactly; returns null when none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // Throws NullPointerException when no view has that text, which fails the calling test.
        findText(root, text).performClick();
    }

    @Test
    public void thirdQuestionAsksForAnAdAndMovesOnAfterItWhileVipGoesStraightOn() {
        ExerciseActivity ex = thirdQuestionOfUnit2();
        // Moving on from question 3 is gated for a guest: the screen stays at 3/5 until the ad is
        // watched and closed, then reaches 4/5.
        tapNext(ex);
        assertEquals("3/5", num(ex));
        watchAdAndClose();
        assertEquals("4/5", num(ex));
        // The fourth question's content carries a script tail, which is not shown.
        String content = ((TextView) ex.findViewById(R.id.tv_centext)).getText().toString();
        assertTrue(content.startsWith("企业计提存货跌价准备") && !content.contains("function"));

        // Closes the guest's screens and empties the list before the VIP run, so tearDown does not
        // destroy them a second time.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // A saved VIP flag makes LoginVipDialog call back at once, so the same move needs no
        // dialog.
        UserManager.getInstance().login(new User("1", "vip", "vip", true));
        ExerciseActivity vip = thirdQuestionOfUnit2();
        tapNext(vip);
        // The helper reset ShadowAlertDialog, so null here shows that no gate was opened at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("4/5", num(vip));
    }

    @Test
    public void suppressedAdsSendGuestsToRegisterAndNonVipUsersToVip() {
        // With ads suppressed, the gate dialog gives way to a direct redirect: a guest goes to
        // RegisterActivity with toVip set.
        AdSettings.adsSuppressed = true;
        ExerciseActivity ex = thirdQuestionOfUnit2();
        tapNext(ex);
        assertTrue(next(ex, RegisterActivity.class).getBooleanExtra("toVip", false));

        // A logged-in user without VIP who tries again goes to VipActivity instead, still with no
        // dialog and still at 3/5.
        UserManager.getInstance().login(new User("1", "user", "user", false));
        tapNext(ex);
        next(ex, VipActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("3/5", num(ex));
    }

    @Test
    public void secondLessonOpensThePlayerOnlyAfterTheAd() throws InterruptedException {
        SpkActivity spk = open(SpkActivity.class, new Intent(RuntimeEnvironment.getApplication(), SpkActivity.class));
        SpkAdapter adapter = (SpkAdapter) ((RecyclerView) spk.findViewById(R.id.rv_option)).getAdapter();
        // The lesson list fills asynchronously, so it is polled up to 250 times, 20 ms apart
        // (about 5 seconds), until it holds three entries.
        for (int i = 0; i < 250 && adapter.getItemCount() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, adapter.getItemCount());
        tapRow(spk, R.id.rv_option, 1);
        assertNull(shadowOf(spk).getNextStartedActivity());
        watchAdAndClose();
        String title = next(spk, SimplePlayer.class).getStringExtra("title");
        assertEquals(adapter.getItem(1).getTitle(), title);
        assertTrue(title.endsWith("第2讲"));
    }

    @Test
    public void bannerDislikeEmptiesTheBannerContainer() {
        Intent intent = new Intent().putExtra("title", "章节练习").putExtra("iszl", true);
        ZjlxActivity zjlx = open(ZjlxActivity.class, intent);
        ViewGroup banner = zjlx.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(findText(banner, "广告") != null);

        // The × control opens a DislikeDialog. Choosing its first reason must close the dialog and
        // remove the banner view.
        clickText(banner, "×");
        idle();
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike instanceof DislikeDialog && dislike.isShowing());
        ListView list = dislike.findViewById(R.id.lv_dislike_custom);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertFalse(dislike.isShowing());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialShowsOnceEverySixCallsAndTheCountWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> shownOn = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (int call = 1; call <= 12; call++) {
            int before = ShadowDialog.getShownDialogs().size();
            AdManager.getInstance().setActivity(activity).loadInterstitialAd();
            idle();
            if (ShadowDialog.getShownDialogs().size() > before) shownOn.add(call);
            counts.add(AdSettings.adShowCount);
        }
        // Traced from setUp's values: a call shows the interstitial when it finds the count at 0.
        // That happens on call 1 and again on call 7, after call 6 wraps the count from 5 back to
        // 0, so the ad shows once every six calls.
        assertEquals(Arrays.asList(1, 7), shownOn);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0), counts);
    }
}
