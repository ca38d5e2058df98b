/*
 * Builds a home screen that scrapes a news list page with Jsoup, shows each entry in a
 * RecyclerView, and offers four buttons that open other screens. lazyInit creates the adapter,
 * attaches it, and only then starts loadNews. The loader's worker thread fills the shared items
 * list and hands it to the adapter on the main thread. A tap on a row reads that same list by
 * position to pass the entry's href and title on. Views are found through an id-to-view map that
 * onDestroyView empties, so a rebuilt view is looked up afresh.
 */
package com.ixrator.publics.accountant.e;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.EventBaseActivity;
import com.ixrator.publics.accountant.activity.SpkActivity;
import com.ixrator.publics.accountant.activity.TkActivity;
import com.ixrator.publics.accountant.activity.ZhixunActivity;
import com.ixrator.publics.accountant.activity.ZhixundetailsActivity;
import com.ixrator.publics.accountant.adapter.HomeAdapter;
import com.ixrator.publics.accountant.entity.KaosModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class HomeFragment extends EventBaseActivity {
    /**
     * Map from view id to the view found for it; findCachedView creates it lazily and it is
     * cleared when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Set in lazyInit; until then getAdapter throws instead of returning null.
     */
    private HomeAdapter adapter;
    /**
     * Scraped entries, appended to by the loader thread and read on the main thread by the adapter
     * and the row click handler.
     */
    private ArrayList<KaosModel> items = new ArrayList<>();

    /**
     * Static accessor for the inner classes; if lazyInit has not created the adapter yet it throws
     * an uninitialized-property exception, so callers never get null.
     */
    public static final HomeAdapter getAdapter(HomeFragment fragment) {
        HomeAdapter homeAdapter = fragment.adapter;
        if (homeAdapter != null) {
            return homeAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adpter");
        // Never reached because the call above always throws; it only ends the method for the
        // compiler.
        throw null;
    }

    /**
     * Returns the live list rather than a copy, so entries the loader adds are what the adapter
     * and click handler see.
     */
    public static final ArrayList<KaosModel> getItems(HomeFragment fragment) {
        return fragment.items;
    }

    // Scrapes the news list page on a background thread and shows the entries in the list.
    private final void loadNews(final String url) {
         // Android refuses network I/O on the main thread, so the fetch runs on a new plain
         // thread, and each call starts another one.
         new Thread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    try {
                        // Blocks for up to 15000 ms; a timeout or connection failure arrives as an
                        // IOException handled below, and nothing is added to the list.
                        Document document = Jsoup.connect(url).timeout(15000).get();
                        // Each li under a div with class inforlist is one entry; a page with none
                        // adds nothing, but the adapter is still refreshed.
                        Elements select = document.select("div.inforlist").select("li");
                        int size = select.size();
                        for (int i = 0; i < size; i++) {
                            Element element = select.get(i);
                            // When nothing matches, Jsoup's text() and attr() return empty strings
                            // rather than null, so a partial entry yields blank fields instead of
                            // an exception.
                            String text = element.select("a").select("div").select(".p1").text();
                            String text2 = element.select("a").select("div").select("p.p2").text();
                            String attr = element.select("a").attr("href");
                            // The image src and the link href are both stored exactly as read, so
                            // either may be relative.
                            String attr2 = element.select("a").select("div").select("img").attr("src");
                            // Absolute links are only printed; entries are kept whether their link
                            // is relative or absolute.
                            if (StringsKt.startsWith(attr, "http", false)) {
                                System.out.println(attr + " " + text);
                            }
                            // Only entries with no title are skipped. Arguments go in the order
                            // title, image src, summary, href.
                            if (!TextUtils.isEmpty(text)) {
                                HomeFragment.getItems(HomeFragment.this).add(new KaosModel(text, attr2, text2, attr));
                            }
                            Log.i("8899", "getkszx: " + text);
                        }
                        // RecyclerView and its adapter may only be touched on the main thread, so
                        // the finished list is handed over there in one step after the loop. A
                        // fragment that has left its activity meanwhile has no list to fill.
                        FragmentActivity activity = HomeFragment.this.getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                // setList receives items itself, and notifyDataSetChanged then
                                // redraws every row.
                                HomeFragment.getAdapter(HomeFragment.this).setList(HomeFragment.getItems(HomeFragment.this));
                                HomeFragment.getAdapter(HomeFragment.this).notifyDataSetChanged();
                            }
                        });
                        // This runs after the update is posted, so its order relative to the list
                        // refresh is not fixed.
                        Log.v("8899", "获取到的网页标题：" + document.title());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.v("8899", "获取网页失败：" + e.getMessage());
                    }
                }
            }).start();
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Steps run in this order: title, adapter with click handler, list, first load, then buttons.
     * As a result, the loader never finds the adapter unset.
     */
    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("首页");
        // Starts empty; the data arrives later through setList.
        this.adapter = new HomeAdapter(new ArrayList());
        HomeAdapter homeAdapter = this.adapter;
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Pair[] pairs = new Pair[2];
                // Position i indexes items, the same list given to the adapter, so the extras come
                // from the tapped entry.
                // The href is passed exactly as scraped, whether relative or absolute.
                pairs[0] = TuplesKt.to("path", HomeFragment.getItems(HomeFragment.this).get(i).getIntenturl());
                pairs[1] = TuplesKt.to("title", HomeFragment.getItems(HomeFragment.this).get(i).getTitle());
                // Anko builds an Intent to the detail screen carrying these pairs as extras.
                AnkoInternals.internalStartActivity(requireActivity(), ZhixundetailsActivity.class, pairs);
            }
        });
        // The fragment's view must already exist here, because findCachedView returns null without
        // one.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_zx);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeAdapter homeAdapter2 = this.adapter;
        // Always true, since the adapter was assigned just above; the branch after return mirrors
        // getAdapter.
        if (homeAdapter2 != null) {
            recyclerView.setAdapter(homeAdapter2);
            loadNews("https://kaoshi.china.com/wap/cpa/news/6/0/");
            ((QMUIAlphaImageButton) findCachedView(ViewIds.btn_news)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The news and outline buttons open the same list screen and differ only in
                    // the relative path and title extras.
                    Pair[] pairs = {TuplesKt.to("path", "wap/cpa/news/6/0/"), TuplesKt.to("title", "资讯")};
                    AnkoInternals.internalStartActivity(requireActivity(), ZhixunActivity.class, pairs);
                }
            });
            ((QMUIAlphaImageButton) findCachedView(ViewIds.btn_outline)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Pair[] pairs = {TuplesKt.to("path", "wap/cpa/news/5/0/"), TuplesKt.to("title", "大纲")};
                    AnkoInternals.internalStartActivity(requireActivity(), ZhixunActivity.class, pairs);
                }
            });
            ((QMUIAlphaImageButton) findCachedView(ViewIds.btn_tk)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // An empty pair array starts the activity with no extras.
                    Pair[] pairs = new Pair[0];
                    AnkoInternals.internalStartActivity(requireActivity(), TkActivity.class, pairs);
                }
            });
            ((QMUIAlphaImageButton) findCachedView(ViewIds.btn_spk)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Pair[] pairs = new Pair[0];
                    AnkoInternals.internalStartActivity(requireActivity(), SpkActivity.class, pairs);
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adpter");
        throw null;
    }

    @Override
    protected void onAdDialogDismissed() {
    }

    @Override
    protected void onAdFinished() {
    }

    /**
     * Empties the map but keeps the object, so the next lookups refill it from the current view.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks a view up by id once and keeps it in the cache.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Nothing is cached while no view exists, so a later call can still find the view.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // A missing id stores null, and since a null hit counts as a miss, that id is simply
        // searched again next time.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        // Clearing after the view is destroyed stops views from an old layout being returned once
        // a new one is created.
        super.onDestroyView();
        clearViewCache();
    }
}
