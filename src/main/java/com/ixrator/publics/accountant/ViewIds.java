/*
 * Gathers layout ids in one class so screens can refer to them as ViewIds fields. Each constant
 * holds the R.id of the same name, so renaming an id in the layouts means renaming it here too.
 */
package com.ixrator.publics.accountant;

/**
 * The view ids the screens look up through this class, each the R.id of the same name.
 */
public final class ViewIds {
    public static final int bannerContainer = R.id.bannerContainer;
    /**
     * bannerContainer and banner_container are two separate ids, and so are topBar and topbar
     * below. Each screen must use the one its own layout declares.
     */
    public static final int banner_container = R.id.banner_container;
    public static final int btn_news = R.id.btn_news;
    public static final int btn_outline = R.id.btn_outline;
    public static final int btn_spk = R.id.btn_spk;
    public static final int btn_tk = R.id.btn_tk;
    public static final int chapterPracticeButton = R.id.chapterPracticeButton;
    public static final int exerciseButton = R.id.exerciseButton;
    public static final int iv_vip = R.id.iv_vip;
    public static final int pastPapersButton = R.id.pastPapersButton;
    public static final int practiceButton = R.id.practiceButton;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recycler_zx = R.id.recycler_zx;
    public static final int rv_lnzt = R.id.rv_lnzt;
    public static final int rv_option = R.id.rv_option;
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int tv_context = R.id.tv_context;
    public static final int tv_personal = R.id.tv_personal;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int webView = R.id.webView;
}
