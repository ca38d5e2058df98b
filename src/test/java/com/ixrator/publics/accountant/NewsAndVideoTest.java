/*
 * Checks the home news list, the 资讯 and 大纲 lists, article text and the video lessons. The network
 * content comes from SiteServer, which every test starts and the class stops at the end. Lists and
 * articles fill in from other threads in real time while Robolectric's main looper stays paused.
 * So filled and waitFor poll with real sleeps and idle the looper between polls, and tap and next
 * pop each started intent and check its target. One test hooks ShadowLog.stream and the default
 * uncaught-exception handler. It holds the home-list loader in the middle of parsing while the
 * screen is destroyed.
 */
package com.ixrator.publics.accountant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.activity.LauncherActivity;
import com.ixrator.publics.accountant.activity.SimplePlayer;
import com.ixrator.publics.accountant.activity.SpkActivity;
import com.ixrator.publics.accountant.activity.ZhixunActivity;
import com.ixrator.publics.accountant.activity.ZhixundetailsActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import site.SiteServer;

/** The home news list, the 资讯 / 大纲 lists, article text and video lessons. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndVideoTest {
    /**
     * An article path is this prefix plus its id plus ".html"; for example, id 1001 gives
     * wap/cpa/news/article/1001.html.
     */
    private static final String ARTICLES = "wap/cpa/news/article/";

    /**
     * Started from the first test, not @BeforeClass: before a test Robolectric has not yet put
     * Conscrypt first among the security providers, and a site started then resets every handshake.
     */
    @Before
    public void startSite() {
        SiteServer.start();
    }

    @AfterClass
    public static void stopSite() {
        SiteServer.stop();
    }

    @Test
    public void homeListDropsTheUntitledEntryAndARowTapOpensThatArticle() throws Exception {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        // filled blocks until the background fetch has given the adapter rows, or until 20 s have
        // passed.
        RecyclerView list = filled(main.findViewById(R.id.recycler_zx));
        // Each row is {article id, title, time}. Id 1003 is absent because the untitled entry is
        // dropped, so three rows remain.
        String[][] rows = {
                {"1001", "2026年注册会计师考试成绩查询时间公布", "2026-11-01"},
                {"1002", "注会专业阶段合格证书领取说明", "2026-11-02"},
                {"1004", "备考2027年注会：如何安排复习计划", "2026-11-04"}};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            // Each tap must start the article screen, passing that row's path and title.
            Intent next = tap(main, list, i, ZhixundetailsActivity.class);
            assertEquals(ARTICLES + rows[i][0] + ".html", next.getStringExtra("path"));
            assertEquals(rows[i][1], next.getStringExtra("title"));
        }
    }

    @Test
    public void homeListFetchEndingAfterTheScreenClosedDoesNotCrashItsThread() throws Exception {
        // parsing opens when the loader logs its first row, closed opens once the screen is
        // destroyed, and ended opens when the loader logs the page title or any thread crashes.
        CountDownLatch parsing = new CountDownLatch(1), closed = new CountDownLatch(1), ended = new CountDownLatch(1);
        Throwable[] crash = new Throwable[1];
        // Both originals are saved so the finally block can restore them for other tests.
        PrintStream stream = ShadowLog.stream;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The loader logs each row it parses, then the page title once it is done: the first row
        // holds it until the screen has closed.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                try {
                    // Only the first matching line blocks. The loader thread waits there, up to 20
                    // s, until the test thread has destroyed the activity.
                    if (line.contains("getkszx") && parsing.getCount() > 0) {
                        parsing.countDown();
                        closed.await(20, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared, so the loader thread still
                    // sees it.
                    Thread.currentThread().interrupt();
                }
                if (line.contains("获取到的网页标题")) {
                    ended.countDown();
                }
            }
        };
        // Records a crash on any thread and releases ended, so the test fails quickly instead of
        // waiting out the timeout.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crash[0] = e;
            ended.countDown();
        });
        try {
            ActivityController<LauncherActivity> main = Robolectric.buildActivity(LauncherActivity.class).setup();
            assertTrue(parsing.await(20, TimeUnit.SECONDS));
            // The loader is still blocked inside parsing when the screen is torn down; counting
            // down closed then lets it finish against a destroyed screen.
            main.pause().stop().destroy();
            closed.countDown();
            assertTrue(ended.await(20, TimeUnit.SECONDS));
            // A null here means the loader reached its title log without an uncaught exception.
            assertEquals(null, crash[0]);
        } finally {
            ShadowLog.stream = stream;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void newsAndOutlineButtonsOpenTheirListsAndARowTapOpensThatArticle() throws Exception {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Each entry is {button id, list path, list title, id expected at row 2}; both lists must
        // hold three rows.
        Object[][] buttons = {
                {R.id.btn_news, "wap/cpa/news/6/0/", "资讯", "1004"},
                {R.id.btn_outline, "wap/cpa/news/5/0/", "大纲", "2003"}};
        for (Object[] b : buttons) {
            main.findViewById((Integer) b[0]).performClick();
            Intent open = next(main, ZhixunActivity.class);
            assertEquals(b[1], open.getStringExtra("path"));
            assertEquals(b[2], open.getStringExtra("title"));

            // ZhixunActivity fetches the path it was given, so its rows come from the local site.
            ZhixunActivity zhixun = Robolectric.buildActivity(ZhixunActivity.class, open).setup().get();
            assertEquals(b[2], topBarTitle(zhixun, R.id.topBar));
            RecyclerView list = filled(zhixun.findViewById(R.id.recycler_zx));
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(ARTICLES + b[3] + ".html", tap(zhixun, list, 2, ZhixundetailsActivity.class).getStringExtra("path"));
        }
    }

    @Test
    public void articleShowsItsParagraphsInOrderAndNotTheFooter() throws Exception {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        Intent open = tap(main, filled(main.findViewById(R.id.recycler_zx)), 0, ZhixundetailsActivity.class);

        ZhixundetailsActivity article = Robolectric.buildActivity(ZhixundetailsActivity.class, open).setup().get();
        TextView text = article.findViewById(R.id.tv_context);
        String last = "对成绩有异议的考生，可在查询开放后十五日内提交复核申请。";
        // Waits until the final paragraph has arrived, since the paragraphs are added from another
        // thread.
        waitFor(() -> text.getText().toString().endsWith(last));
        Thread.sleep(200); // then let anything posted after the last paragraph show too
        shadowOf(Looper.getMainLooper()).idle();
        // Each paragraph is prefixed with a newline, so the text starts with one. The page footer
        // must not be appended after the last paragraph.
        assertEquals("\n中注协发布通知，今年注册会计师全国统一考试的成绩预计于十一月下旬开放查询。"
                + "\n考生可登录网上报名系统，使用报名时的证件号码和密码查询各科成绩。"
                + "\n" + last, text.getText().toString());
        // The article screen's bar has the id R.id.topbar, unlike the list and player screens,
        // which use R.id.topBar.
        assertEquals("2026年注册会计师考试成绩查询时间公布", topBarTitle(article, R.id.topbar));
    }

    @Test
    public void videoLessonsListAndTheFirstPlaysUntilThePlayerIsDestroyed() throws Exception {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_spk).performClick();
        SpkActivity spk = Robolectric.buildActivity(SpkActivity.class, next(main, SpkActivity.class)).setup().get();
        RecyclerView lessons = filled(spk.findViewById(R.id.rv_option));
        assertEquals(3, lessons.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            TextView name = lessons.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvname);
            // Lesson names run 第1讲.mp4 to 第3讲.mp4 in list order.
            assertEquals("第" + (i + 1) + "讲.mp4", name.getText().toString());
        }

        Intent play = tap(spk, lessons, 0, SimplePlayer.class);
        String title = play.getStringExtra("title");
        String url = play.getStringExtra("url");
        // The title is the lesson name without ".mp4", and the URL is built from the bundled asset
        // video folder plus that title and the extension.
        assertTrue(title, title.endsWith("第1讲"));
        assertTrue(url, url.startsWith("file:///android_asset/video/") && url.endsWith(title + ".mp4"));

        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        SimplePlayer player = controller.get();
        NiceVideoPlayer video = player.findViewById(R.id.videoPlayer);
        assertEquals(title, topBarTitle(player, R.id.topBar));
        assertEquals(url, video.getUrl());
        // setup alone starts playback; no play button is tapped.
        assertTrue(video.isPlaying());
        // The player shows the title somewhere in its own view tree, found by a depth-first
        // search.
        assertTrue(hasText(video, title));

        // Destroying the player screen must stop playback.
        controller.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }

    /** Waits, as AppStart does, until the list's adapter has items. */
    private static RecyclerView filled(RecyclerView list) throws InterruptedException {
        // getAdapter() must already be set when this is called, or the poll throws
        // NullPointerException.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Polls for up to 20 s of real time (Robolectric's SystemClock stands still while we sleep). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // 200 rounds of 100 ms give the 20 s limit. A timeout returns silently, so the caller's
        // next assert reports the failure.
        for (int round = 0; round < 200 && !done.getAsBoolean(); round++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent tap(Activity from, RecyclerView list, int position, Class<? extends Activity> expected) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(from, expected);
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) {
        // Idles first so that work posted by the click, including startActivity, has run before
        // the intent is popped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String topBarTitle(Activity activity, int id) {
        return ((QMUITopBarLayout) activity.findViewById(id)).getTopBar().getTitle().toString();
    }

    private static boolean hasText(View view, String text) {
        // Checks this view first, then recurses into its children, and stops at the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
