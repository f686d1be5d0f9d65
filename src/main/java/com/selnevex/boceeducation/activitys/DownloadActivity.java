/*
 * Shows two tabs, downloads in progress and finished downloads, each backed by its own fragment
 * inside a pager, under a white title bar whose back button closes the screen. initView creates
 * both fragments, appends each one with its title to parallel lists and adds a matching tab. It
 * then attaches an adapter to the pager and finally gives the adapter the lists.
 */
package com.selnevex.boceeducation.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.base.adapter.TabFragmentPagerAdapter;
import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.fragments.DownloadedFragment;
import com.selnevex.boceeducation.fragments.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.tablayout)
    TabLayout tabFragmentTitle;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private TabFragmentPagerAdapter pagerAdapter;
    //正在下载
    private DownloadingFragment downloadingFragment;
    //已经下好了
    private DownloadedFragment downloadedFragment;

    /**
     * Parallel lists in which fragments.get(i) is the page labelled titles.get(i). initView
     * creates them when null and only ever appends to them.
     */
    private List<Fragment> fragments;
    private List<String> titles;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dowload;
    }

    @Override
    public void initView() {
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        title.setTitle(getResources().getString(R.string.my_download_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.line_color));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadingFragment = new DownloadingFragment();
        downloadedFragment = new DownloadedFragment();

        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        if (titles == null) {
            titles = new ArrayList<String>();
        }

        tabFragmentTitle.setTabMode(TabLayout.MODE_FIXED);
        tabFragmentTitle.setTabGravity(TabLayout.GRAVITY_FILL);

        fragments.add(downloadingFragment);
        titles.add(getResources().getString(R.string.loading_text));
        // titles.get(0) is read right after the first add, so the tab text and the adapter title
        // come from the same string.
        tabFragmentTitle.addTab(tabFragmentTitle.newTab().setText(titles.get(0)));

        fragments.add(downloadedFragment);
        titles.add(getResources().getString(R.string.have_downloaded_text));
        tabFragmentTitle.addTab(tabFragmentTitle.newTab().setText(titles.get(1)));

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps the other tab's fragment alive instead of recreating
        // it on each swipe.
        viewpager.setOffscreenPageLimit(2);
        tabFragmentTitle.setupWithViewPager(viewpager);

        // The adapter gets the lists only after it is attached and the tab layout is set up, and
        // notifyDataSetChanged then makes the pager read the two pages.
        pagerAdapter.setData(fragments, titles);//配置适配器
        pagerAdapter.notifyDataSetChanged();
    }

}
