/*
 * Plays one video, given by the "title" and "url" intent extras, in a native player with a titled
 * controller, and shows an interstitial and a banner ad. Back first leaves full screen and only
 * then closes the screen. The shared player manager is released when the activity is destroyed.
 */
package com.ixrator.publics.accountant.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.ads.AdBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.HashMap;

public class SimplePlayer extends AdBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void initViews() {
        // Playback is set up and started before either ad is requested.
        playVideo();
        showInterstitialAd();
        showBannerAd((FrameLayout) _$_findCachedViewById(ViewIds.bannerContainer));
    }

    private final void playVideo() {
        // Both extras are read once; the same title feeds the top bar and the controller.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle(title);
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SimplePlayer.this.finish();
            }
        });
        ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).setUp(url, null);
        // The controller is built with the title and attached before start, so playback begins
        // with its controls in place.
        TxVideoPlayerController txVideoPlayerController = new TxVideoPlayerController(this);
        txVideoPlayerController.setTitle(title);
        ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).setController(txVideoPlayerController);
        ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).start();
    }

    @Override
    protected void doOnBackPressed() {
        // The null check covers a layout without a player view. Back is consumed by the player
        // when it is in full screen; otherwise normal back handling runs.
        if (_$_findCachedViewById(ViewIds.videoPlayer) != null && ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).isFullScreen()) {
            ((NiceVideoPlayer) _$_findCachedViewById(ViewIds.videoPlayer)).exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // The player is released before super.onDestroy, while the activity is still intact.
        super.onDestroy();
    }

    /**
     * Map from view id to view, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, else calls findViewById and stores it. A stored null
     * reads as a miss, so a missing id is looked up again each time.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
