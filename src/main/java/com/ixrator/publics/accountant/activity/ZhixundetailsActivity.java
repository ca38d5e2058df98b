/*
 * Shows one article: the launching intent supplies a title and a relative path, the top bar shows
 * that title with a back button that finishes the activity, and the page is then downloaded on a
 * background thread with Jsoup. Each paragraph of its content block is appended to a scrollable
 * text view on the UI thread. findCachedView keeps the views it finds in a lazily created map
 * keyed by view id, and both initViews and the background callbacks read views through it. After
 * the fetch starts, the base class is asked for an interstitial ad and a banner ad.
 */
package com.ixrator.publics.accountant.activity;

import android.annotation.SuppressLint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public final class ZhixundetailsActivity extends AdBaseActivity {
    /**
     * Map from view id to the view found for it; it is created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhixundetails;
    }

    @Override
    protected void initViews() {
        String title = this.getIntent().getStringExtra("title");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle(title);
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                ZhixundetailsActivity.this.finish();
            }
        }));
        // The intent's "path" extra is appended to a fixed site base; if the extra is missing,
        // string concatenation puts the text "null" into the URL.
        String path = "https://kaoshi.china.com/" + this.getIntent().getStringExtra("path");
        // The fetch is asynchronous, so paragraphs arrive after initViews returns; making the text
        // view scrollable afterwards still applies to text added later.
        this.fetchContent(path);
        TextView contentView = (TextView) this.findCachedView(ViewIds.tv_context);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.showInterstitialAd();
        this.showBannerAd((FrameLayout) this.findCachedView(ViewIds.banner_container));
    }

    /**
     * A found view is stored under its id and returned from the map on later calls; a null result
     * is stored too, but get then returns null, so that lookup is repeated next time.
     */
    public View findCachedView(int i) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View)viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    // 在后台线程抓取详情页正文段落，逐段追加到文本框
    @SuppressLint("SetTextI18n")
    private final void fetchContent(String path) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Waits up to 15000 ms for the page; an IOException goes to the catch below
                    // and leaves the text unchanged.
                    Document document = Jsoup.connect(path).timeout(15000).get();
                    // Selects p elements inside div elements with class c-wz; if nothing matches,
                    // the loop runs zero times and no text is added.
                    Elements paragraphs = document.select("div.c-wz").select("p");
                    int i = 0;
                    for (int size = paragraphs.size(); i < size; ++i) {
                        // Each paragraph posts its own runnable, which captures this line's text.
                        String line = paragraphs.get(i).text();
                        runOnUiThread((new Runnable() {
                            public final void run() {
                                TextView contentView = (TextView) findCachedView(ViewIds.tv_context);
                                // Each append reads the current text and adds a newline before the
                                // paragraph, so starting from empty text, paragraphs "A" and "B"
                                // give "\nA\nB". Runnables run on the main thread in the order
                                // they were posted.
                                contentView.setText(contentView.getText().toString() + "\n" + line);
                            }
                        }));
                    }
                } catch (IOException ioExcep) {
                    // A failed download is only printed to the log; the user sees no message.
                    ioExcep.printStackTrace();
                }
            }
        }).start();
    }
}
