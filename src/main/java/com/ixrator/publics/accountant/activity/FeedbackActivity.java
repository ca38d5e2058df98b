/*
 * Runs the feedback screen: on submit it trims the typed text and refuses an empty one with a tip.
 * Otherwise it builds a mailto intent with the app name in the subject and the text as the body.
 */
package com.ixrator.publics.accountant.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.auth.CustomerServiceConfig;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Feedback: the text is handed to the mail app, addressed to customer service.
 */
public final class FeedbackActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText feedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String text = feedback.getText().toString().trim();
            // Whitespace-only input is trimmed to empty, so it is refused as well.
            if (TextUtils.isEmpty(text)) {
                showFailTip(v, "请输入反馈内容");
                return;
            }
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CustomerServiceConfig.mail));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
            mail.putExtra(Intent.EXTRA_TEXT, text);
            // A chooser lets the user pick the mail app. The thanks tip is shown as soon as the
            // chooser starts, not after the mail is sent.
            startActivity(Intent.createChooser(mail, "发送反馈"));
            showSuccessTip(v, "感谢您的反馈");
        });
    }
}
