/*
 * Builds the "mine" screen: a name label and VIP icon at the top, with a five-row list below, each
 * leading to another screen. The label shows the logged-in user's username or nickname, or a login
 * prompt. It is refreshed at start and on every UserEvent delivered through EventBus on the main
 * thread. Personal and VIP taps check UserManager: logged-in users go straight to their screen,
 * and others are sent to registration with false for the personal path and true for the VIP path.
 * Views come from an id-to-view cache emptied in onDestroyView.
 */
package com.ixrator.publics.accountant.e;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.ViewIds;
import com.ixrator.publics.accountant.activity.AboutUsActivity;
import com.ixrator.publics.accountant.activity.FeedbackActivity;
import com.ixrator.publics.accountant.activity.PrivacyActivity;
import com.ixrator.publics.accountant.adapter.MineAdapter;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.base.BaseFragment;
import com.ixrator.publics.accountant.entity.UserEvent;
import com.ixrator.publics.accountant.loginAndVip.model.User;
import com.ixrator.publics.accountant.loginAndVip.ui.RegisterActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.UserActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.VipActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MineFragment extends BaseFragment {
    /**
     * Id-to-view map filled by findCachedView and emptied when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Static bridge so the anonymous listeners, including list row 0, can reach the private
     * openers.
     */
    public static final void onPersonalClick(MineFragment fragment) {
        fragment.openPersonalPage();
    }

    public static final void onVipClick(MineFragment fragment) {
        fragment.openVipPage();
    }

    /**
     * Logged in: opens the user screen with no extras; otherwise starts registration with false.
     */
    private final void openPersonalPage() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            Pair[] pairs = new Pair[0];
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity.class, pairs);
            return;
        }
        RegisterActivity.launcher.start(getContext(), false);
    }

    /**
     * Same check as openPersonalPage, but a logged-out user reaches registration with true.
     */
    private final void openVipPage() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            Pair[] pairs = new Pair[0];
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity.class, pairs);
            return;
        }
        RegisterActivity.launcher.start(getContext(), true);
    }

    /**
     * Login type "1" shows the username, any other type shows the nickname, and a logged-out state
     * shows a fixed prompt; the view must exist for the label lookup to work.
     */
    private final void refreshUserName() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            User user = instance.getUser();
            String loginType = user.getLoginType();
            // Comparing from the literal means a null login type falls to the nickname branch
            // instead of throwing.
            if ("1".equals(loginType)) {
                TextView textView = (TextView) findCachedView(ViewIds.tv_personal);
                textView.setText(user.getUsername());
                return;
            }
            TextView textView2 = (TextView) findCachedView(ViewIds.tv_personal);
            textView2.setText(user.getNickName());
            return;
        }
        TextView textView3 = (TextView) findCachedView(ViewIds.tv_personal);
        textView3.setText("登录/注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the label can be set directly even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        refreshUserName();
    }

    @Override
    protected void lazyInit() {
        // Registering before the first refresh means any UserEvent posted after this point updates
        // the label; registerEventBus is inherited.
        registerEventBus();
        refreshUserName();
        ((TextView) findCachedView(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MineFragment.onPersonalClick(MineFragment.this);
            }
        });
        ((ImageView) findCachedView(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MineFragment.onVipClick(MineFragment.this);
            }
        });
        // Icon ids in row order. The click handler ties positions 0 to 4 to this order, so adding
        // or moving an icon means changing that handler too.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_personal));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_feedback));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_about_us));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_privacy_policy));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_user_agreement));
        BaseQuickAdapter<Integer, BaseViewHolder> mineAdapter = new MineAdapter(arrayList);
        mineAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Example: i = 3 passes the first three checks and opens PrivacyActivity with 0,
                // and i = 4 opens it with 1. Any position past 4 does nothing.
                if (i == 0) {
                    MineFragment.onPersonalClick(MineFragment.this);
                } else if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i == 4) {
                                PrivacyActivity.launcher.start(MineFragment.this.getContext(), 1);
                                return;
                            }
                            return;
                        }
                        PrivacyActivity.launcher.start(MineFragment.this.getContext(), 0);
                    } else {
                        Pair[] pairs = new Pair[0];
                        AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, pairs);
                    }
                } else {
                    Pair[] pairs = new Pair[0];
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, pairs);
                }
            }
        });
        // As in refreshUserName, this cast needs the fragment's view to exist, or findCachedView
        // returns null.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mineAdapter);
    }

    /**
     * Clears entries but keeps the map, so later lookups refill it.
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
        // Without a view nothing is cached, so a call made later can still find the view.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // A missing id stores null, which the check above treats as a miss, so that id is searched
        // again on the next call.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here stops a recreated layout from being served views from the
        // destroyed one.
        clearViewCache();
    }
}
