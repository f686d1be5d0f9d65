/*
 * Shows the user's discount coupons as three swipeable tabs, one DisCountCouponFragment per
 * status, under a title bar whose back icon closes the screen. Callers open it through start,
 * which packs a provenance flag and a price into the intent, and initView reads both back and
 * passes them to the fragments. initView first wires the adapter, tab layout and pager together.
 * It then builds parallel fragment and title lists and gives both to the adapter in one step, so
 * the nth title labels the nth fragment.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.base.adapter.TabFragmentPagerAdapter;
import com.base.base.TitleBar;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.fragments.DisCountCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private TabFragmentPagerAdapter pagerAdapter;

    /**
     * Only the first (unused) tab receives this flag, because the other two tabs are always built
     * with false.
     */
    private boolean fromProvenance = false;


    /**
     * Entry point for callers: the extra keys set here, "provenance" and "price", must match the
     * keys initView reads.
     */
    public static void start(Context context, boolean fromProvenance, double price) {
        Intent intent = new Intent(context, DiscountCouponActivity.class);
        intent.putExtra("provenance", fromProvenance);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    public void initView() {
        fromProvenance = getIntent().getBooleanExtra("provenance", false) ? getIntent().getBooleanExtra("provenance", false) : false;

        title.setTitle(getResources().getString(R.string.coupon_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one, so with three tabs
        // none of the fragments is torn down while switching.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);

        List<Fragment> mFragmentList = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();

        //待使用
        ConstantManager.getInstance();
        // Status 1 is the unused tab and the only one given fromProvenance. The price extra
        // defaults to 0 when the caller did not supply one.
        mFragmentList.add(DisCountCouponFragment.newInstance(1, fromProvenance,
                (double) getIntent().getDoubleExtra("price", 0)));
        mTitleList.add(getResources().getString(R.string.unused_text));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.unused_text)));
        //已使用
        ConstantManager.getInstance();
        mFragmentList.add(DisCountCouponFragment.newInstance(2, false, getIntent().getDoubleExtra("price", 0)));
        mTitleList.add(getResources().getString(R.string.have_been_used_text));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.have_been_used_text)));
        //已过期
        ConstantManager.getInstance();
        mFragmentList.add(DisCountCouponFragment.newInstance(3, false, getIntent().getDoubleExtra("price", 0)));
        mTitleList.add(getResources().getString(R.string.have_expired_text));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.have_expired_text)));

        // Both lists are filled in the same order, so their indices line up, and
        // notifyDataSetChanged makes the pager pick up the three pages.
        pagerAdapter.setData(mFragmentList, mTitleList);//配置适配器
        pagerAdapter.notifyDataSetChanged();
    }

}
