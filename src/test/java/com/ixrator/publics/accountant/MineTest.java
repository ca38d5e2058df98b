/*
 * Drives the Mine tab of LauncherActivity and checks where each of its taps leads. When logged
 * out, the header and VIP image open RegisterActivity. When logged in, they open UserActivity or
 * VipActivity. The list rows open the feedback, about and PrivacyActivity screens. Every test
 * calls openMine first, because click, row and header read the main and mine fields it fills. Each
 * helper idles the main looper before reading what was started. Login and VIP state are read
 * through UserManager.getInstance(), and the paid answer is set through BillingServer's static
 * switch.
 */
package com.ixrator.publics.accountant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.activity.AboutUsActivity;
import com.ixrator.publics.accountant.activity.FeedbackActivity;
import com.ixrator.publics.accountant.activity.LauncherActivity;
import com.ixrator.publics.accountant.activity.PrivacyActivity;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.e.MineFragment;
import com.ixrator.publics.accountant.loginAndVip.ui.RegisterActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.UserActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;

import billing.BillingServer;

/** The Mine tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Kept so tearDown can take the launcher through pause, stop and destroy; it stays null in a
     * test that never called openMine.
     */
    private ActivityController<LauncherActivity> mainController;
    private LauncherActivity main;
    private MineFragment mine;

    @After
    public void tearDown() {
        // Puts the billing answer back to unpaid, since the buy test switches it to paid partway
        // through.
        BillingServer.answerPaidForTest(false);
        // Destroying the main screen unregisters MineFragment from the shared EventBus.
        if (mainController != null) mainController.pause().stop().destroy();
    }

    private void openMine() {
        // setup() runs create, start and resume, so the tab bar exists before it is clicked.
        mainController = Robolectric.buildActivity(LauncherActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.tab_mine).performClick();
        // Runs the fragment transaction posted by the tab click; otherwise the manager would not
        // yet list the Mine fragment.
        idle();
        // Index 1 relies on the manager listing the home fragment first and the Mine fragment
        // second; QuestionBankTest reads index 0 as HomeFragment.
        mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Robolectric's main looper is paused, so work posted by clicks only runs when it is idled
     * here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        mine.getView().findViewById(id).performClick();
        idle();
        // Pops the oldest intent started on the launcher since the last pop, or null if there is
        // none; the fragment starts activities through its host, so the intent is recorded on
        // main.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent row(int i) {
        RecyclerView rows = mine.getView().findViewById(R.id.recycler_mine);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so every
        // tapped position must be on screen.
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String header() {
        return ((TextView) mine.getView().findViewById(R.id.tv_personal)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks the route before building the screen, so a wrong target fails as a class-name
        // mismatch instead of a cast error.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * button is either R.id.btn_register or R.id.btn_login; both fields are filled first because
     * the screen reads them on click.
     */
    private static void submit(RegisterActivity reg, String name, String password, int button) {
        ((EditText) reg.findViewById(R.id.et_username)).setText(name);
        ((EditText) reg.findViewById(R.id.et_password)).setText(password);
        reg.findViewById(button).performClick();
        idle();
    }

    @Test
    public void loggedOutHeaderVipAndRowsOpenTheirScreens() {
        openMine();
        assertEquals("登录/注册", header());
        Intent personal = click(R.id.tv_personal);
        assertEquals(RegisterActivity.class.getName(), personal.getComponent().getClassName());
        // The default passed here is the opposite of the expected value, so a missing extra fails:
        // the header tap must pass toVip false and the VIP tap must pass true.
        assertFalse(personal.getBooleanExtra("toVip", true));
        Intent vip = click(R.id.iv_vip);
        assertEquals(RegisterActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getBooleanExtra("toVip", false));

        assertEquals(FeedbackActivity.class.getName(), row(1).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), row(2).getComponent().getClassName());
        Intent privacy = row(3);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The type extra chooses the page: 0 is the privacy policy, 1 the user agreement and 2 the
        // purchase notice, as the privacy test's title table confirms.
        assertEquals(0, privacy.getIntExtra("type", -1));
        Intent agreement = row(4);
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));
    }

    @Test
    public void registerLoginRefusalsUserPageLogoutAndLoginToVip() {
        openMine();
        Intent toRegister = click(R.id.tv_personal);
        RegisterActivity reg = open(RegisterActivity.class, toRegister);
        submit(reg, "alice", "pw1", R.id.btn_register);
        // A successful register from the header finishes the screen without starting another,
        // because its intent carried toVip false.
        assertTrue(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals("alice", header());

        // Reuses the same intent for three refused attempts: a name already taken, a wrong
        // password and an empty password. Each must leave the screen open and the first user
        // logged in.
        RegisterActivity again = open(RegisterActivity.class, toRegister);
        submit(again, "alice", "other", R.id.btn_register);
        assertFalse(again.isFinishing());
        submit(again, "alice", "wrong", R.id.btn_login);
        assertFalse(again.isFinishing());
        submit(again, "bob", "", R.id.btn_register);
        assertFalse(again.isFinishing());
        assertEquals("alice", UserManager.getInstance().getUser().getUsername());
        assertEquals("alice", header());

        // Once logged in, the header tap routes to UserActivity instead of RegisterActivity.
        UserActivity user = open(UserActivity.class, click(R.id.tv_personal));
        assertEquals("用户名：alice", ((TextView) user.findViewById(R.id.tv_username)).getText().toString());
        user.findViewById(R.id.btn_logout).performClick();
        idle();
        assertTrue(user.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("登录/注册", header());

        // Logging in from the VIP tap finishes the login screen and then starts VipActivity,
        // because that intent carried toVip true.
        RegisterActivity toVip = open(RegisterActivity.class, click(R.id.iv_vip));
        submit(toVip, "alice", "pw1", R.id.btn_login);
        assertTrue(toVip.isFinishing());
        assertEquals(VipActivity.class.getName(), shadowOf(toVip).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice", header());
    }

    @Test
    public void buyMakesVipOnlyWhenPaidAndNoticeOpensPurchaseTerms() {
        openMine();
        // Registers a new user first, so that the VIP tap opens VipActivity directly.
        submit(open(RegisterActivity.class, click(R.id.tv_personal)), "carol", "pw", R.id.btn_register);
        VipActivity vip = open(VipActivity.class, click(R.id.iv_vip));

        // BillingServer still gives tearDown's unpaid answer here, so buying must not grant VIP.
        vip.findViewById(R.id.btn_buy).performClick();
        idle();
        assertFalse(UserManager.getInstance().isVip());

        BillingServer.answerPaidForTest(true);
        vip.findViewById(R.id.btn_buy).performClick();
        idle();
        assertTrue(UserManager.getInstance().isVip());

        vip.findViewById(R.id.tv_notice).performClick();
        idle();
        Intent notice = shadowOf(vip).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("type", -1));
    }

    private static String asset(Activity activity, String name) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one string; an empty asset would throw NoSuchElementException.
        try (InputStream in = activity.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void privacyPagesLoadTheirAssetTitleAndDefineTheCalledScripts() throws Exception {
        openMine();
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        for (int type = 0; type < 3; type++) {
            // Loops over types 0 to 2, indexing pages and titles by type; each started intent is
            // popped from main and built into a screen.
            PrivacyActivity.start(main, type);
            PrivacyActivity page = open(PrivacyActivity.class, shadowOf(main).getNextStartedActivity());
            WebView web = page.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type], shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[type], ((QMUITopBarLayout) page.findViewById(R.id.topBar)).getTopBar().getTitle().toString());

            // Every page must include policy.js, and the loop below checks by declaration text
            // that the script defines each named function.
            assertTrue(pages[type], asset(page, pages[type]).contains("<script src=\"policy.js\">"));
        }
        String script = asset(main, "policy.js");
        for (String fn : new String[]{"setCompany", "textModify", "setQQ", "setVipContent", "setqq"}) {
            assertTrue(fn, script.contains("function " + fn + "("));
        }
    }

    @Test
    public void feedbackNeedsTextThenMailsItToCustomerService() {
        openMine();
        FeedbackActivity feedback = open(FeedbackActivity.class, row(1));
        // Submitting with an empty box must start nothing.
        feedback.findViewById(R.id.btn_submit).performClick();
        idle();
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("题目有误");
        feedback.findViewById(R.id.btn_submit).performClick();
        idle();
        // With text entered, the mail is wrapped in a chooser; the SENDTO intent sits in
        // EXTRA_INTENT and carries the typed text as its body.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@mail.example", mail.getData().toString());
        assertEquals("题目有误", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsShowsAppNameVersionAndCompany() {
        openMine();
        AboutUsActivity about = open(AboutUsActivity.class, row(2));
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(about.getString(R.string.companyname), ((TextView) about.findViewById(R.id.tv_company)).getText().toString());
    }
}
