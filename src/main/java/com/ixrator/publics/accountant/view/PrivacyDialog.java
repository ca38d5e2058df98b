/*
 * Builds the first-run consent dialog. Its message holds two clickable titles, each opening
 * PrivacyActivity on its own document. Agreeing stores a flag in the "privacy" preferences, so
 * later calls return false without showing anything. Disagreeing stores nothing and leaves the
 * next step to the listener.
 */
package com.ixrator.publics.accountant.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrator.publics.accountant.activity.PrivacyActivity;

/**
 * The first-run dialog asking the user to agree to the privacy policy and the user agreement.
 * Once agreed it is not shown again.
 */
public final class PrivacyDialog {
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private PrivacyDialog() {
    }

    /** Shows the dialog unless the user has agreed already; returns whether it was shown. */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Once "agreed" is saved, the dialog is skipped from then on.
        if (preferences.getBoolean("agreed", false)) {
            return false;
        }
        // Spans are added while the text is built, so each link starts at the builder's length
        // just before its title is appended.
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用本应用！请您阅读");
        appendLink(message, context, "《隐私政策》", 0);
        message.append("和");
        appendLink(message, context, "《用户协议》", 1);
        message.append("，点击“同意”即表示您已阅读并同意上述内容。");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("隐私政策和用户协议")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // The flag is saved before the listener runs, so a listener that calls
                    // showPrivacy again gets false.
                    preferences.edit().putBoolean("agreed", true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // The links respond only because the message TextView got a LinkMovementMethod after
        // show(), once that view exists.
        return true;
    }

    /**
     * Type 0 opens the privacy policy and type 1 the user agreement. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text appended later out of the link.
     */
    private static void appendLink(SpannableStringBuilder message, Context context, String text, int type) {
        int start = message.length();
        message.append(text);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(context, type);
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
