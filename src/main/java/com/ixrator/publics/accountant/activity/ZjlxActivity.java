/*
 * Lists either subjects or past exam papers in a RecyclerView through TopicAdapter, with the
 * "title" extra shown on the top bar. The "iszl" boolean extra picks ExamCatalog.getSubjects when
 * it is true and getExamPapers when it is false or absent. The chosen list is kept in listData, so
 * the click listener reads the same items the adapter shows. Tapping a row starts ExerciseActivity
 * with a query string built from the row's id and with the row name as the title. The loading
 * indicator, interstitial ad and banner ad come from the base class.
 */
package com.ixrator.publics.accountant.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.ixrator.publics.accountant.adapter.TopicAdapter;
import com.ixrator.publics.accountant.entity.name_moedl;
import com.ixrator.publics.accountant.util.ExamCatalog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZjlxActivity extends AdBaseActivity {
    /**
     * Catalog list handed to the adapter; the click handler indexes it by adapter position, so the
     * adapter and this field must hold the same list in the same order.
     */
    private ArrayList<name_moedl> listData;
    private HashMap viewCache;

    /**
     * Static accessor through which the anonymous click listener reads listData.
     */
    public static final ArrayList getListData(ZjlxActivity zjlxActivity) {
        return zjlxActivity.listData;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_zjlx;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                ZjlxActivity.this.finish();
            }
        }));
        String title = this.getIntent().getStringExtra("title");
        boolean iszl = this.getIntent().getBooleanExtra("iszl", false);
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle(title);
        // The catalog is read synchronously, so the loading indicator is shown and dismissed
        // within this same call.
        this.showLoading("数据加载中");
        ArrayList list;
        if(iszl){
            list = ExamCatalog.getSubjects();
        }
        else{
            list = ExamCatalog.getExamPapers();
        }
        this.listData = list;
        // The adapter is created empty, attached to the list view, and only then filled through
        // setList.
        TopicAdapter adapter = new TopicAdapter(new ArrayList());
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.rv_lnzt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setList(this.listData);
        adapter.setOnItemClickListener((new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Example: a row with id 12 and name "X" starts ExerciseActivity with querystr
                // "jsonbasemodel_id = 12" and title "X"; position indexes listData, which matches
                // the adapter because setList received that same list.
                AnkoInternals.internalStartActivity(ZjlxActivity.this, ExerciseActivity.class, new Pair[]{TuplesKt.to("querystr", "jsonbasemodel_id = " + ((name_moedl) getListData(ZjlxActivity.this).get(position)).getId()), TuplesKt.to("title", ((name_moedl) getListData(ZjlxActivity.this).get(position)).getName())});
            }
        }));
        this.dismissLoading();
        this.showInterstitialAd();
        this.showBannerAd((FrameLayout) this.findCachedView(ViewIds.banner_container));
    }

    /**
     * Looks each view id up once and then returns the entry stored in the map.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) this.viewCache = new HashMap();

        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
