/*
 * Follows the question bank from the home tab through TkActivity and the ZjlxActivity unit lists
 * into ExerciseActivity. It also checks OptionAdapter's selection rules and that DatabaseCopier
 * keeps an existing file. Before each test, DatabaseCopier copies the bundled question database
 * into the app's database path, and the lists and exercises read it from there. Each screen is
 * built from the intent popped off the screen before it, so a test is a chain of tkIntent, click,
 * tapRow and next. The asserted titles, ids and three-question chapter come from that bundled
 * database.
 */
package com.ixrator.publics.accountant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.activity.ExerciseActivity;
import com.ixrator.publics.accountant.activity.LauncherActivity;
import com.ixrator.publics.accountant.activity.TkActivity;
import com.ixrator.publics.accountant.activity.ZjlxActivity;
import com.ixrator.publics.accountant.adapter.OptionAdapter;
import com.ixrator.publics.accountant.e.HomeFragment;
import com.ixrator.publics.accountant.util.DatabaseCopier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The question bank menu with its unit lists, and answering exercises. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    @Before
    public void copyDatabase() {
        // The copier test relies on this call having written the bundled bytes to the database
        // path.
        new DatabaseCopier().openOrCopyDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeOpensBankWhoseChaptersAndPapersOpenExercisesOfTheTappedUnit() {
        Intent tk = tkIntent();
        Intent chapters = click(tk, R.id.chapterPracticeButton);
        assertEquals("章节练习", chapters.getStringExtra("title"));
        // iszl is true for chapter practice and false for past papers; it decides which units
        // ZjlxActivity lists.
        assertTrue(chapters.getBooleanExtra("iszl", false));
        ZjlxActivity chapterList = Robolectric.buildActivity(ZjlxActivity.class, chapters).setup().get();
        assertEquals(Arrays.asList("第一章 总论", "第二章 存货"), rowTitles(chapterList));
        Intent unit = tapRow(chapterList, R.id.rv_lnzt, 1, ExerciseActivity.class);
        // querystr is a where clause selecting the tapped unit's questions by id. Chapter row 1
        // gives id 2, and paper row 0 gives id 101.
        assertEquals("jsonbasemodel_id = 2", unit.getStringExtra("querystr"));
        assertEquals("第二章 存货", unit.getStringExtra("title"));

        Intent papers = click(tk, R.id.pastPapersButton);
        assertFalse(papers.getBooleanExtra("iszl", true));
        ZjlxActivity paperList = Robolectric.buildActivity(ZjlxActivity.class, papers).setup().get();
        assertEquals(Arrays.asList("2020年注会会计真题", "2021年注会会计真题"), rowTitles(paperList));
        Intent paper = tapRow(paperList, R.id.rv_lnzt, 0, ExerciseActivity.class);
        assertEquals("jsonbasemodel_id = 101", paper.getStringExtra("querystr"));
        assertEquals("2020年注会会计真题", paper.getStringExtra("title"));
    }

    @Test
    public void chapterOneIsAnsweredQuestionByQuestionAndNextOnTheLastCloses() {
        Intent chapters = click(tkIntent(), R.id.chapterPracticeButton);
        ZjlxActivity list = Robolectric.buildActivity(ZjlxActivity.class, chapters).setup().get();
        Intent unit = tapRow(list, R.id.rv_lnzt, 0, ExerciseActivity.class);
        ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, unit).setup().get();
        // Idles again so the first question has been bound before it is read.
        idle();

        // Question 1 (single choice, answer B): content without a script tail renders whole.
        assertQuestion(ex, "1/3", "单选题");
        assertEquals("下列各项中，属于反映企业财务状况的会计要素是（　）。", text(ex, R.id.tv_centext).trim());
        // The next button stays hidden until an answer is submitted; submit checks that it is
        // visible afterwards.
        assertEquals(View.GONE, ex.findViewById(R.id.qib_downyt).getVisibility());
        // A null class means tap only: nothing is expected to start.
        tapRow(ex, R.id.rv_option, 0, null);
        // Option 0 is A, but the answer is B, so the error icon and both answer lines must show.
        submit(ex, R.mipmap.icon_erro, "您的答案是：A", "正确答案是：B");

        // Question 2 (multiple choice, answer A,C) tapped C then A.
        ex.findViewById(R.id.qib_downyt).performClick();
        idle();
        assertQuestion(ex, "2/3", "多选题");
        assertEquals(View.VISIBLE, ex.findViewById(R.id.qtv_submit).getVisibility());
        // Options are tapped C first, then A, yet the answer line lists them in option order as
        // A,C.
        tapRow(ex, R.id.rv_option, 2, null);
        tapRow(ex, R.id.rv_option, 0, null);
        submit(ex, R.mipmap.icon_sure, "您的答案是：A,C", "正确答案是：A,C");

        // Back to question 1, this time the right choice.
        ex.findViewById(R.id.qib_upyt).performClick();
        idle();
        assertQuestion(ex, "1/3", "单选题");
        tapRow(ex, R.id.rv_option, 1, null);
        submit(ex, R.mipmap.icon_sure, "您的答案是：B", "正确答案是：B");

        ex.findViewById(R.id.qib_downyt).performClick();
        idle();
        // Question 2 is submitted again without checking the result, only so the next button moves
        // on to question 3.
        ex.findViewById(R.id.qtv_submit).performClick();
        ex.findViewById(R.id.qib_downyt).performClick();
        idle();

        // Question 3 (free text): typed into the box, no options, no verdict.
        assertQuestion(ex, "3/3", "综合题");
        assertEquals(View.VISIBLE, ex.findViewById(R.id.etinput).getVisibility());
        assertEquals(View.GONE, ex.findViewById(R.id.rv_option).getVisibility());
        // Submitting a free-text answer shows no verdict icon and leaves the screen open.
        ex.findViewById(R.id.qtv_submit).performClick();
        assertEquals(View.GONE, ex.findViewById(R.id.iv_da).getVisibility());
        assertFalse(ex.isFinishing());
        // Next on the last question finishes the screen instead of moving on.
        ex.findViewById(R.id.qib_downyt).performClick();
        assertTrue(ex.isFinishing());
    }

    @Test
    public void optionSelectionRulesAndTheCopierKeepsAnExistingDatabase() throws Exception {
        OptionAdapter options = new OptionAdapter(new ArrayList<>());
        // In mode 1, a second toggle replaces the first, so selecting 1 and then 2 leaves position
        // 2.
        options.setSelectMode(1);
        options.toggleSelect(1);
        options.toggleSelect(2);
        assertEquals(2, options.getSelectedPosition());
        // Setting the mode clears the selection, so the single position reads -1.
        options.setSelectMode(2);
        assertEquals(-1, options.getSelectedPosition());
        // In mode 2, toggles add and remove: 0, 2, 0 leaves only [2].
        options.toggleSelect(0);
        options.toggleSelect(2);
        options.toggleSelect(0);
        assertEquals(Collections.singletonList(2), options.getSelectedPositions());
        // Setting the same mode again still clears the multiple selection.
        options.setSelectMode(2);
        assertTrue(options.getSelectedPositions().isEmpty());

        // @Before made the first copy, which holds the bundled bytes.
        File db = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseCopier.DB_NAME);
        byte[] bundled;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(DatabaseCopier.DB_NAME)) {
            bundled = in.readAllBytes();
        }
        assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));
        byte[] marker = "marker".getBytes("UTF-8");
        // Overwrites the copy with marker bytes. A second call must return the same file and leave
        // the marker, so an existing database is not copied again.
        Files.write(db.toPath(), marker);
        assertEquals(db, new DatabaseCopier().openOrCopyDatabase(RuntimeEnvironment.getApplication()));
        assertArrayEquals(marker, Files.readAllBytes(db.toPath()));
    }

    private static Intent tkIntent() {
        LauncherActivity main = Robolectric.setupActivity(LauncherActivity.class);
        idle();
        // Index 0 is the home fragment, which holds the bank button.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.getView().findViewById(R.id.btn_tk).performClick();
        return next(main, TkActivity.class);
    }

    /** Starts TkActivity from the intent, clicks the button and returns the ZjlxActivity intent. */
    private static Intent click(Intent tkIntent, int button) {
        TkActivity tk = Robolectric.buildActivity(TkActivity.class, tkIntent).setup().get();
        tk.findViewById(button).performClick();
        return next(tk, ZjlxActivity.class);
    }

    private static List<String> rowTitles(ZjlxActivity list) {
        idle();
        RecyclerView rv = list.findViewById(R.id.rv_lnzt);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row is read through its view holder, so the whole list must be laid out on
            // screen.
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static Intent tapRow(Activity activity, int list, int row, Class<?> expected) {
        idle();
        RecyclerView rv = activity.findViewById(list);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        // Idles after the tap so the started intent, if any, has been recorded before next pops
        // it.
        return expected == null ? null : next(activity, expected);
    }

    private static void submit(ExerciseActivity ex, int icon, String yours, String correct) {
        ex.findViewById(R.id.qtv_submit).performClick();
        ImageView verdict = ex.findViewById(R.id.iv_da);
        assertEquals(View.VISIBLE, verdict.getVisibility());
        // getCreatedFromResId shows which mipmap the verdict image was loaded from: icon_sure for
        // a right answer, icon_erro for a wrong one.
        assertEquals(icon, shadowOf(verdict.getDrawable()).getCreatedFromResId());
        assertEquals(yours, text(ex, R.id.tv_srda));
        assertEquals(correct, text(ex, R.id.tv_zqda));
        // After a submit, the submit button hides and the next button shows.
        assertEquals(View.GONE, ex.findViewById(R.id.qtv_submit).getVisibility());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.qib_downyt).getVisibility());
    }

    private static void assertQuestion(ExerciseActivity ex, String num, String type) {
        assertEquals(num, text(ex, R.id.tv_num));
        assertEquals(type, text(ex, R.id.tv_texttype));
        assertEquals(View.GONE, ex.findViewById(R.id.iv_da).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
