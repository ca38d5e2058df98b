/*
 * Walks the app's first screens in Robolectric. It starts the manifest's launcher activity and
 * taps the positive button of any alert dialog that activity opened. It then builds the activity
 * the launcher started, waits for the news list to fill, and prints the visible texts of the home
 * tab and then of the Mine tab. SiteServer runs throughout and is stopped in finally.
 */
package com.ixrator.publics.accountant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import site.SiteServer;

/**
 * The app's start in its host, Robolectric (see README): launches the manifest's launcher
 * activity with the news site stand-in running, agrees to the privacy dialog and prints the texts
 * of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SiteServer.start();
        try {
            // The launcher is found from the manifest rather than named, so the run follows
            // whichever activity the manifest marks.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // No dialog means none was shown, so the run goes straight on to the next started
            // activity.
            if (dialog != null) {
                System.out.println("== " + start.getClass().getSimpleName() + ": dialog");
                print(dialog.getWindow().getDecorView());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling the main looper runs the work the click queued, such as starting the next
                // activity.
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(start).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            RecyclerView news = main.findViewById(R.id.recycler_zx);
            // Polls up to 200 times, 100 ms apart (about 20 seconds), idling the main looper each
            // time so posted results reach the adapter.
            for (int i = 0; i < 200 && news.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + main.getClass().getSimpleName() + ": 首页");
            print(main.getWindow().getDecorView());
            main.findViewById(R.id.tab_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + main.getClass().getSimpleName() + ": 我的");
            print(main.findViewById(R.id.recycler_mine).getRootView());
        } finally {
            SiteServer.stop();
        }
    }

    private static void print(View view) {
        // Views not on screen, such as those of the hidden tab, are skipped together with their
        // children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Top-bar titles are printed in brackets to set them apart from body text.
        if (view instanceof QMUITopBar && ((QMUITopBar) view).getTitle() != null) {
            System.out.println("[" + ((QMUITopBar) view).getTitle() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
