/*
 * Shows a list of articles scraped from a web page and opens ZhixundetailsActivity for a tapped
 * one. The "path" extra selects the page under a fixed site root, and "title" sets the top bar.
 * loadList fetches and parses the page on a new thread, fills items, then hands items to the
 * adapter on the UI thread. Clicks read back from that same list by position. Interstitial and
 * banner ads are shown on entry.
 */
package com.ixrator.publics.accountant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.ixrator.publics.accountant.adapter.ZhixunAdapter;
import com.ixrator.publics.accountant.entity.KaosModel;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public final class ZhixunActivity extends AdBaseActivity {
    /**
     * Filled by the loader thread, then given to the adapter; the click handler indexes it
     * directly.
     */
    private ArrayList<KaosModel> items = new ArrayList<>();
    private ZhixunAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhixun;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ZhixunActivity.this.finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle(title);
        String path = getIntent().getStringExtra("path");
        // Starts with an empty list that loadList later replaces with items.
        adapter = new ZhixunAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // The adapter was given this same items list, so the position indexes the tapped
                // article.
                AnkoInternals.internalStartActivity(ZhixunActivity.this, ZhixundetailsActivity.class, new Pair[]{TuplesKt.to("path", items.get(position).getIntenturl()), TuplesKt.to("title", items.get(position).getTitle())});
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recycler_zx);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The extra is appended as is; a missing path extra puts the text null at the end of the
        // address.
        loadList("https://kaoshi.china.com/" + path);
        showInterstitialAd();
        showBannerAd((FrameLayout) _$_findCachedViewById(ViewIds.bannerContainer));
    }

    private final void loadList(final String url) {
        // Network I/O runs on its own thread, since Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Waits up to 15000 ms for the page. Each li under div.inforlist becomes a
                    // candidate row.
                    ArrayList<Element> select = Jsoup.connect(url).timeout(15000).get().select("div.inforlist").select("li");
                    int size = select.size();
                    for (int i = 0; i < size; i++) {
                        Element element = select.get(i);
                        // The title comes from .p1 and the summary from p.p2 inside the anchor's
                        // div; href and the img src come from the same anchor.
                        String text = element.select("a").select("div").select(".p1").text();
                        String text2 = element.select("a").select("div").select("p.p2").text();
                        String attr = element.select("a").attr("href");
                        String attr2 = element.select("a").select("div").select("img").attr("src");
                        // Absolute links are only printed to standard output; every link is kept
                        // as found, relative or not.
                        if (StringsKt.startsWith(attr, "http", false)) {
                            System.out.println(attr + " " + text);
                        }
                        // Rows with an empty title are dropped. The model gets title, image src,
                        // summary and link, in that order.
                        if (!TextUtils.isEmpty(text)) {
                            items.add(new KaosModel(text, attr2, text2, attr));
                        }
                    }
                    // The adapter is touched only on the UI thread, once the whole page is parsed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            adapter.setList(items);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    // An IOException, a timeout included, prints its trace and leaves the list
                    // empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Map from view id to view, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, else calls findViewById and stores it. A stored null
     * reads as a miss, so a missing id is looked up again each time.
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
