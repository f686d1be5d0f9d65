/*
 * Shows a service's comments in a pull-to-refresh list that pages by offset. newInstance puts the
 * service id into the arguments, and onViewCreated reads it back, wires the XRecyclerView to the
 * adapter and loads from offset 0. Refresh asks again from offset 0, while load-more passes the
 * number of items already shown. Each reply replaces or extends the adapter's list and updates the
 * list's refresh, load-more and end states. onDestroyView nulls recyclerView, and the callbacks
 * check that before touching anything.
 */
package com.selnevex.boceeducation.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.ServiceCommentAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.MideaServiceCommentBean;

import java.util.ArrayList;

/**
 * The reviews of a service, ten at a time.
 */
public class ConnemtFragment extends MyBaseFragment {
    private XRecyclerView recyclerView;
    private ServiceCommentAdapter adapter;
    private String serviceId;

    public static ConnemtFragment newInstance(String serviceId) {
        ConnemtFragment fragment = new ConnemtFragment();
        Bundle args = new Bundle();
        args.putString("id", serviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a fragment created another way has no arguments
        // here.
        serviceId = getArguments().getString("id");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ServiceCommentAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments(0);
            }

            @Override
            public void onLoadMore() {
                // The offset is the count already shown: after one full page of 10 it is 10, so
                // the next request starts at the eleventh comment.
                loadComments(adapter.getItems().size());
            }
        });
        loadComments(0);
    }

    private void loadComments(final int offset) {
        ApiService.getServiceComments(context, serviceId, offset + "", new ResponseCallback<MideaServiceCommentBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                MideaServiceCommentBean bean = (MideaServiceCommentBean) data;
                // recyclerView is null once onDestroyView has run, so a reply that arrives after
                // the view is gone is dropped.
                if (recyclerView == null || bean == null || bean.getInfo() == null) {
                    return;
                }
                // Offset 0 starts a fresh list, so a refresh replaces the old comments; otherwise
                // the new page is added to the list getItems returns, and that list is set back.
                ArrayList<MideaServiceCommentBean.InfoBean> comments = offset == 0 ? new ArrayList<MideaServiceCommentBean.InfoBean>() : adapter.getItems();
                comments.addAll(bean.getInfo());
                adapter.setData(comments);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A page shorter than pageSize marks the end. With pageSize 10, a page of 7 turns
                // load-more off, but a full page of 10 leaves it on, so the next request may come
                // back empty.
                recyclerView.setNoMore(bean.getInfo().size() < ConstantManager.getInstance().pageSize);
            }

            @Override
            public void onError(Exception e, int code) {
                // A failure only stops the spinners; the comments already shown stay.
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // recyclerView is destroyed before it is nulled, and the null is what late callbacks
        // check.
        recyclerView.destroy();
        recyclerView = null;
        super.onDestroyView();
    }
}
