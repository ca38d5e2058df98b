// Stand-in for NiceVideoPlayer's player view (a renderer, not served): it keeps the url, the
// controller and its playing / full-screen state, and draws no video.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_NATIVE = 222;

    private String url;
    private TxVideoPlayerController controller;
    private boolean playing;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has one player, whatever type is asked for. */
    public void setPlayerType(int playerType) {
    }

    /** Sets the address to play. */
    public void setUp(String url, Map<String, String> headers) {
        // The headers are dropped here, while the library sends them with the request.
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        controller.player = this;
        addView(controller);
    }

    public void start() {
        // Only marks the player as playing, while the library opens the url and plays it.
        NiceVideoPlayerManager.instance().current = this;
        playing = true;
    }

    /** Whether the player is in full screen. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen; returns whether it was in full screen. */
    public boolean exitFullScreen() {
        boolean was = fullScreen;
        fullScreen = false;
        return was;
    }

    void enterFullScreen() {
        fullScreen = true;
    }

    void release() {
        playing = false;
        fullScreen = false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }
}
