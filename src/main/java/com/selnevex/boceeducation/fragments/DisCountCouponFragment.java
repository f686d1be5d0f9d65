/*
 * Shows one status of the user's coupons in a paged pull-to-refresh list. newInstance stores the
 * status, a checkout flag and a price, and onViewCreated reads them back. The price goes to the
 * adapter through setDiscount and also decides whether a tapped coupon can be chosen. Refresh
 * loads from offset 0, and load-more uses the number of coupons already shown. A tap passes only
 * if the screen came from checkout, the coupon's status is 1 and its limit fits the price. A
 * passing coupon is then returned to the calling activity.
 */
package com.selnevex.boceeducation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.CouponAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.ConponBean;

import java.util.ArrayList;

/**
 * The user's coupons of one status (1 unused, 2 used, 3 expired). Opened from checkout
 * (fromProvenance), a tap on a usable coupon that the price reaches returns it as extra "data".
 */
public class DisCountCouponFragment extends MyBaseFragment {
    private XRecyclerView recyclerView;
    private CouponAdapter adapter;
    private int status;

    public static DisCountCouponFragment newInstance(int status, boolean fromProvenance, double price) {
        DisCountCouponFragment fragment = new DisCountCouponFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putBoolean("provenance", fromProvenance);
        args.putDouble("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        status = getArguments().getInt("status");
        // Both values are final locals, so the click listener keeps them for the life of the view.
        final boolean fromProvenance = getArguments().getBoolean("provenance");
        final double price = getArguments().getDouble("price");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CouponAdapter(context);
        // The price set here is the same one the click listener compares against limit_money.
        adapter.setDiscount(price);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCoupons(0);
            }

            @Override
            public void onLoadMore() {
                loadCoupons(adapter.getCoupons().size());
            }
        });
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions reaching this listener are one past the coupon index, so position 1 is
                // the first coupon.
                ConponBean.InfoBean coupon = adapter.getCoupons().get(position - 1);
                // Taps outside checkout, or on coupons whose status is not 1, do nothing.
                if (!fromProvenance || coupon.getStatus() != 1) {
                    return;
                }
                // limit_money is parsed from a string, and a limit equal to the price still
                // passes. With a price of 80, a limit of 100 shows the toast and a limit of 50 is
                // returned.
                if (Double.parseDouble(coupon.getLimit_money()) > price) {
                    // Tells the user the coupon does not meet its conditions of use.
                    showToast("该优惠券不满足使用条件");
                    return;
                }
                // The coupon goes back as the result, and finishing at once delivers it to the
                // activity that asked.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", coupon));
                getActivity().finish();
            }
        });
        loadCoupons(0);
    }

    private void loadCoupons(final int offset) {
        ApiService.getCouponList(context, status + "", offset + "", new ResponseCallback<ConponBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                ConponBean bean = (ConponBean) data;
                if (recyclerView == null || bean == null || bean.getInfo() == null) {
                    return;
                }
                // The current coupons are copied into a new list before appending, so the
                // adapter's own list is not changed until setCoupons.
                ArrayList<ConponBean.InfoBean> coupons = offset == 0 ? new ArrayList<ConponBean.InfoBean>() : new ArrayList<>(adapter.getCoupons());
                coupons.addAll(bean.getInfo());
                adapter.setCoupons(coupons);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A page shorter than pageSize turns load-more off: with 10, a page of 4 is the
                // end.
                recyclerView.setNoMore(bean.getInfo().size() < ConstantManager.getInstance().pageSize);
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Destroy first, then null the field that the request callbacks check.
        recyclerView.destroy();
        recyclerView = null;
        super.onDestroyView();
    }
}
