/*
 * Shows the about screen: it fills its layout with the app name, the installed version name read
 * from the package manager and the company name, under a top bar whose back button closes the
 * screen.
 */
package com.ixrator.publics.accountant.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * App name, version and company name.
 */
public final class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        try {
            // Looks up this app's own package, so the lookup is expected to succeed. If it throws,
            // the version line keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_company)).setText(R.string.companyname);
    }
}
