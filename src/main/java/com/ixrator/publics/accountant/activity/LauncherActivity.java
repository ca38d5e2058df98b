/*
 * Runs the main screen: a ViewPager holds the Home and Mine fragments, and two tab views switch
 * between them.
 */
package com.ixrator.publics.accountant.activity;

import androidx.viewpager.widget.ViewPager;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.adapter.TabPagerAdapter;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.ixrator.publics.accountant.base.BaseFragment;
import com.ixrator.publics.accountant.e.HomeFragment;
import com.ixrator.publics.accountant.e.MineFragment;

import java.util.ArrayList;

/**
 * Main screen: the Home and Mine tabs.
 */
public final class LauncherActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The list order sets the page index: Home is 0 and Mine is 1, which the tab listeners
        // below rely on.
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Passing false turns off the scroll animation, so the tab switches at once.
        findViewById(R.id.tab_home).setOnClickListener(v -> viewPager.setCurrentItem(0, false));
        findViewById(R.id.tab_mine).setOnClickListener(v -> viewPager.setCurrentItem(1, false));
    }
}
