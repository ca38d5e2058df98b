/*
 * Runs the login and register screen. Both buttons read the trimmed name and the raw password, ask
 * SignInServer to register or log in, and on success save the user through UserManager and close.
 * Other screens enter through Launcher.start, which carries the toVip flag as an extra.
 */
package com.ixrator.publics.accountant.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.ixrator.publics.accountant.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import signin.SignInServer;

/**
 * Register or log in with a name and a password. The "toVip" extra sends the user on to
 * VipActivity afterwards.
 */
public final class RegisterActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();

    public static final void start(Context context, boolean toVip) {
        launcher.start(context, toVip);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, boolean toVip) {
            // A null context is ignored and nothing starts.
            if (context == null) {
                return;
            }
            // Anko puts each pair into the intent's extras, so toVip is read back with
            // getBooleanExtra.
            AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("toVip", toVip)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("登录/注册");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_register).setOnClickListener(v -> submit(v, true));
        findViewById(R.id.btn_login).setOnClickListener(v -> submit(v, false));
    }

    private void submit(View view, boolean register) {
        String name = ((EditText) findViewById(R.id.et_username)).getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces count as part of it.
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showFailTip(view, "请输入用户名和密码");
            return;
        }
        // A null answer means the server accepted; any other string is the refusal message shown
        // to the user.
        String refused = register ? SignInServer.register(this, name, password) : SignInServer.login(this, name, password);
        if (refused != null) {
            showFailTip(view, refused);
            return;
        }
        // Every new session is saved as login type "1", with a nickname equal to the name and not
        // VIP, so VIP must be bought afterwards.
        UserManager.getInstance().login(new User("1", name, name, false));
        if (getIntent().getBooleanExtra("toVip", false)) {
            startActivity(new Intent(this, VipActivity.class));
        }
        finish();
    }
}
