/*
 * Shows one of three bundled HTML documents in a WebView, with a back button in the top bar. An
 * int "type" extra picks the document. Callers use the static start or Launcher.start, which put
 * the mode into the intent. initViews reads the mode back, sets the title and page, and installs a
 * WebViewClient. Once loading ends, that client fills values into the page by calling its script
 * functions. Mode 2 also gets VIP text and a contact number pushed in.
 */
package com.ixrator.publics.accountant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.auth.CustomerServiceConfig;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class PrivacyActivity extends BaseActivity {

    /**
     * Single shared launcher; its constructor is private, so this field is the only instance.
     */
    public static final Launcher launcher = new Launcher();

    public static final void start(Context context, int mode) {
        launcher.start(context, mode);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, int mode) {
            // A null context makes start a silent no-op instead of a crash.
            if (context == null) {
                return;
            }
            // The mode travels as the "type" extra that initViews reads back.
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", mode)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PrivacyActivity.this.finish();
            }
        });
        // Defaults to 0 when the extra is absent, so a launch without a mode shows the privacy
        // policy page.
        final int type = getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) _$_findCachedViewById(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // Script must be enabled, or the page functions called through evaluateJavascript below
        // would not run.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script calls run only after a page finishes loading, when its functions are
                // in place, and each result callback ignores the returned value. Resource strings
                // are spliced between single quotes as the function arguments.
                super.onPageFinished(view, url);
                ((WebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", value -> { });
                ((WebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", value -> { });
                ((WebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setQQ('service@mail.example')", value -> { });
                // Only the purchase page receives the VIP text and the customer service number;
                // type is the final local captured from initViews.
                if (type == 2) {
                    ((WebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setVipContent('海量题库，历年真题，视频课程，无广告打扰')", value -> { });
                    ((WebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setqq('" + CustomerServiceConfig.qqNumber + "')", value -> { });
                }
            }
        });
        // Modes 0 and 2 each pick their own title and asset; every other value, 1 or anything
        // else, falls through to the user agreement.
        if (type == 0) {
            ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("隐私政策");
            ((WebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 2) {
            ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("购买须知");
            ((WebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
        } else {
            ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("用户协议");
            ((WebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    /**
     * Map from view id to view, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, else calls findViewById and stores the result. A null
     * result is stored too, but a null get counts as a miss, so a missing id is searched again on
     * each call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
