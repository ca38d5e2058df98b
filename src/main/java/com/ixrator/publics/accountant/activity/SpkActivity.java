/*
 * Lists the course videos under a fixed storage folder in a one-column list and opens SimplePlayer
 * for a chosen one. The repository reports through a callback. Its result is moved onto the UI
 * thread, filtered to SpkModel entries and shown. The first row plays at once; any other row first
 * goes through requireVipOrAd, and onAdFinished later opens the row kept in selectedItem.
 * Interstitial and banner ads are shown on entry.
 */
package com.ixrator.publics.accountant.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.ixrator.publics.accountant.adapter.SpkAdapter;
import com.ixrator.publics.accountant.util.video.SpkModel;
import com.ixrator.publics.accountant.util.video.VideoCallback;
import com.ixrator.publics.accountant.util.video.VideoRepository;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class SpkActivity extends AdBaseActivity {
    /**
     * Backing list handed to the adapter; it is refilled in place on each result.
     */
    private ArrayList<SpkModel> items = new ArrayList<>();
    private SpkAdapter adapter;
    /**
     * Row last tapped, kept so onAdFinished knows what to play once the ad is done.
     */
    private SpkModel selectedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spk;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("视频课");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SpkActivity.this.finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_option);
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Starts empty; rows arrive later through setList.
        adapter = new SpkAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The listing is keyed by this folder prefix; the list stays empty until the callback
        // delivers.
        VideoRepository.getInstance().listVideos("video/注会视频/", new VideoCallback() {
            @Override
            public final void onResult(final Object obj) {
                // Hops to the UI thread so items and the adapter are changed only there, whichever
                // thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Clearing first makes each result replace the previous rows. A null or
                        // non-list result leaves the list empty, and entries of other types are
                        // skipped: a result of [A, "x", B] shows rows A and B.
                        items.clear();
                        if (obj instanceof ArrayList) {
                            for (Object item : (ArrayList) obj) {
                                if (item instanceof SpkModel) {
                                    items.add((SpkModel) item);
                                }
                            }
                        }
                        adapter.setList(items);
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // getItemOrNull yields null for a position out of range, and the extras then carry
                // a null title and url.
                selectedItem = adapter.getItemOrNull(position);
                // The first video is free; the others need VIP or an ad first.
                if (position == 0) {
                    AnkoInternals.internalStartActivity(SpkActivity.this, SimplePlayer.class, new Pair[]{TuplesKt.to("title", selectedItem != null ? selectedItem.getTitle() : null), TuplesKt.to("url", selectedItem != null ? selectedItem.getUrl() : null)});
                } else {
                    // No player is started on this path; playback is deferred to onAdFinished.
                    SpkActivity.this.requireVipOrAd(true, true);
                }
            }
        });
        showInterstitialAd();
        showBannerAd((FrameLayout) _$_findCachedViewById(ViewIds.bannerContainer));
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        // Reads selectedItem, so the video opened is the one last tapped before the ad.
        AnkoInternals.internalStartActivity(this, SimplePlayer.class, new Pair[]{TuplesKt.to("title", selectedItem != null ? selectedItem.getTitle() : null), TuplesKt.to("url", selectedItem != null ? selectedItem.getUrl() : null)});
    }

    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, else calls findViewById and stores it. A stored null
     * reads as a miss, so a missing id is looked up again.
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
