/*
 * Question bank menu. Four buttons each open ZjlxActivity and differ only in the extras they pass.
 * An interstitial ad is shown on entry, with no banner on this screen.
 */
package com.ixrator.publics.accountant.activity;

import android.view.View;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class TkActivity extends AdBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tk;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("题库");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TkActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.chapterPracticeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Chapter practice passes a title and iszl true, while past papers passes iszl
                // false, so the flag is what tells ZjlxActivity the two apart.
                AnkoInternals.internalStartActivity(TkActivity.this, ZjlxActivity.class, new Pair[]{TuplesKt.to("title", "章节练习"), TuplesKt.to("iszl", true)});
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.pastPapersButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(TkActivity.this, ZjlxActivity.class, new Pair[]{TuplesKt.to("title", "真题"), TuplesKt.to("iszl", false)});
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.practiceButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes no extras at all, so ZjlxActivity falls back to its own defaults for
                // title and iszl. The next button does the same, so both open an identical screen.
                AnkoInternals.internalStartActivity(TkActivity.this, ZjlxActivity.class, new Pair[0]);
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.exerciseButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(TkActivity.this, ZjlxActivity.class, new Pair[0]);
            }
        });
        // Only an interstitial is requested; this layout gets no banner call.
        showInterstitialAd();
    }

    /**
     * Map from view id to view, created on the first lookup.
     */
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
