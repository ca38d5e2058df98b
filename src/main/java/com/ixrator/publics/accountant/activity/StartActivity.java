/*
 * Entry screen that opens or copies the local database, then either shows the privacy dialog or
 * goes straight to LauncherActivity. This screen finishes itself on every path.
 */
package com.ixrator.publics.accountant.activity;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.ixrator.publics.accountant.util.DatabaseCopier;
import com.ixrator.publics.accountant.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // Called on every start, before the dialog check.
        new DatabaseCopier().openOrCopyDatabase(this);
        // Go straight on when the privacy dialog is not shown.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Accepting moves on to the launcher screen and drops this one.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                // Declining closes this screen without opening another.
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
