/*
 * Shows a paged list of services that can be narrowed by keyword, file types and categories, and
 * sorted by default order, price or sales volume. initView connects the XRecyclerView's
 * pull-to-refresh and load-more to loadData. loadData sends the current keyword, filters, sort
 * type and an item offset to ApiService, then fills HomeHotServicesAdapter from the answer.
 * loadState marks whether a refresh, a page load or neither is pending, and the loading listener
 * starts a new load only from DEFAULT. Searches, sort clicks, filter and reload events, and
 * onResume all funnel into loadData, where a counter discards answers to requests that a newer
 * request has replaced.
 */
package com.selnevex.boceeducation.home;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.HomeHotServicesAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;
import com.selnevex.boceeducation.event.ScreenFilterEvent;
import com.selnevex.boceeducation.event.ServiceRefreshEvent;
import com.selnevex.boceeducation.event.ServiceReloadEvent;
import com.selnevex.boceeducation.event.ServiceUpdateEvent;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.views.ScreenView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service list screen with keyword search, category/area filter (ScreenView) and sorting. loadState
 * gates refresh and paging, and only the newest request's answer is shown.
 */
public class MyServiceFragment extends MyBaseFragment {

    @Bind(R.id.search_et)EditText searchEt;
    @Bind(R.id.screen_tv)TextView screenTv;
    @Bind(R.id.recyclerview)XRecyclerView mRecyclerView;
    @Bind(R.id.fake_status_bar)View fakeStatusBar;
    @Bind(R.id.rootview)FrameLayout rootview;
    @Bind(R.id.clean_iv)ImageView cleanIv;
    @Bind(R.id.search_layout)LinearLayout searchLayout;
    @Bind(R.id.default_tv) TextView defaultTv;
    @Bind(R.id.default_layout) LinearLayout defaultLayout;
    @Bind(R.id.sales_volume_tv) TextView salesVolumeTv;
    @Bind(R.id.sales_volume_up_iv) ImageView salesVolumeUpIv;
    @Bind(R.id.sales_volume_down_iv) ImageView salesVolumeDownIv;
    @Bind(R.id.sales_volume_layout) LinearLayout salesVolumeLayout;
    @Bind(R.id.price_tv) TextView priceTv;
    @Bind(R.id.price_up_iv) ImageView priceUpIv;
    @Bind(R.id.price_down_iv) ImageView priceDownIv;
    @Bind(R.id.price_layout) LinearLayout priceLayout;
    @Bind(R.id.cancel_tv)TextView cancelTv;

    /**
     * Holds the last soft-keyboard state the layout listener decided on. The listener then swaps
     * the header buttons only when that state flips, not on every layout pass.
     */
    private boolean keyboardVisible;
    /**
     * Holds the ordinal of a ConstantManager.LoadData value, not the enum itself. DEFAULT means no
     * refresh or page load is pending. loadData reads this to pick the offset and to choose
     * between replacing and appending list items.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /**
     * The newest request and whether it is still unanswered. A load started while a page or
     * refresh is unanswered replaces it, and the answer to the replaced request is dropped.
     */
    private int latestRequest;
    private boolean requesting;
    /**
     * All three strings start empty and are sent as they are on each request. Only a
     * ScreenFilterEvent changes the types and categories, and only an Enter press in the search
     * box changes the keyword.
     */
    private String categoryIds = "";
    private String searchKeyword = "";
    private String fileTypes = "";
    // 1: default, 2/3: price (down/up arrow), 4/5: sales volume (down/up arrow)
    private int sortType = 1;

    // Detects the soft keyboard by comparing the root height with the visible frame
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootview.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootview.getRootView().getHeight();
            int statusBarHeight = fakeStatusBar.getHeight();
            // The gap between the full root height and the visible frame is the area covered by
            // the keyboard and the status bar; subtracting the fake status bar leaves the
            // keyboard's share. For example, a 1920 px root, a visible frame from 0 to 1100 and a
            // 60 px bar give 1920 - 1100 - 60 = 760, which is above 150, so the keyboard counts as
            // shown. Because both tests are strict, a difference of exactly 150 leaves either
            // state unchanged.
            int heightStatusBar = screenHeight - (r.bottom - r.top);
            // While the keyboard is up, the cancel button takes the filter button's place, and the
            // branches swap the two back when the keyboard closes.
            if (keyboardVisible) {
                if (heightStatusBar - statusBarHeight < 150) {
                    keyboardVisible = false;
                    screenTv.setVisibility(View.VISIBLE);
                    cancelTv.setVisibility(View.GONE);
                }
            } else {
                if (heightStatusBar - statusBarHeight > 150) {
                    keyboardVisible = true;
                    screenTv.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Created in initView and added hidden on top of rootview. It is null before initView runs,
     * which closeScreenIfShowing checks for.
     */
    ScreenView screenView;
    HomeHotServicesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_service;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroyView, so the event handlers below reach loadData
        // only between these two calls.
        EventBus.getDefault().register(this);
        setupListeners();

        screenView = new ScreenView(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(19);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull while any load is pending is closed at once instead of starting a second
                // request. This keeps at most one refresh or page load marked in loadState. Paging
                // below follows the same rule.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadData();
                } else {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadData();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        adapter = new HomeHotServicesAdapter(context);

        mRecyclerView.setAdapter(adapter);

        // Added last and hidden, so it overlays the list inside the FrameLayout only once the
        // filter button calls show.
        screenView.setVisibility(View.GONE);
        rootview.addView(screenView);
    }

    /**
     * Hides the filter panel if it is open, then returns isOpened() as it stands after that call.
     * Returns false when initView has not created the panel yet.
     */
    public boolean closeScreenIfShowing() {
        if (screenView != null) {
            if (screenView.isOpened()) {
                screenView.hide();
            }
            return screenView.isOpened();
        }
        return false;
    }

    /**
     * Keeps searchKeyword, the filters and sortType as they are. It only closes the keyboard when
     * the search box is bound, then reloads with the current values.
     */
    public void resetSearchAndReload() {
        if (searchEt != null) {
            closeSoftInput(searchEt);
        }
        loadData();
    }

    void setupListeners() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text. The setText("") calls
                // elsewhere also end up here and hide it.
                if (s.toString().length() > 0) {
                    cleanIv.setVisibility(View.VISIBLE);
                } else {
                    cleanIv.setVisibility(View.GONE);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSearching = false;
                // Only the ACTION_DOWN half of Enter starts a search, so one press does not load
                // twice. Returning true consumes that event, while other keys return false and go
                // on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isSearching = true;
                    closeSoftInput(searchEt);
                    // The keyword is captured before the box is cleared, so the search stays in
                    // effect with an empty box. Clearing the box later through the clean or cancel
                    // button does not drop it.
                    searchKeyword = searchEt.getText().toString();
                    searchEt.setText("");
                    loadData();
                }
                return isSearching;
            }
        });
        // Removed in onDestroyView using this same instance, which is why the listener is kept in
        // a field.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Starts a request for the current keyword, filters and sort. The loadState set by the caller
     * decides the offset and whether the answer replaces or extends the list. Calls made from
     * DEFAULT (search, sort, events, onResume) fetch from offset 0 and replace the items.
     */
    void loadData() {
        // A search, sort, filter or event while a page or refresh is out starts from the top.
        if (requesting && loadState != ConstantManager.LoadData.DEFAULT.ordinal()) {
            // Closes the spinner of the pending refresh or page load before loadState returns to
            // DEFAULT. finishRefreshing chooses the spinner from loadState, so after the reset it
            // would do nothing.
            finishRefreshing();
            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
        }
        // ApiService sends nothing while there is no network.
        requesting = !NetworkUtils.checkNetwork(context, false);
        // Each call takes a new number. The callbacks compare it with latestRequest and ignore
        // their answer once a later call has taken a newer number.
        final int request = ++latestRequest;
        int offset = 0;
        // A page load asks from the number of items already shown: with 20 items listed, the
        // offset sent is "20". Refresh and DEFAULT send "0".
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            offset = adapter.getItems().size();
        }
        // sortType and offset are sent as decimal strings, for example sortType 4 as "4".
        ApiService.getServiceList(context, categoryIds, fileTypes, searchKeyword, "" + sortType, "" + offset, new ResponseCallback<HomeHotServicesBean>() {
            @Override
            public void onError(Exception e, int code) {
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                // onError and onFailure move their UI work to the main thread. The null check
                // skips that work when onDestroyView has already cleared mRecyclerView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            finishRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // After an error the list is marked as having no more pages until a
                            // later full page calls setNoMore(false).
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int code) {
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                HomeHotServicesBean object = (HomeHotServicesBean) response;
                // Once onDestroyView has cleared mRecyclerView, the answer is dropped and
                // loadState is left as it was.
                if (mRecyclerView != null) {
                    finishRefreshing();
                    // The state set before the request decides the merge: REFRESH and DEFAULT
                    // replace the items, and LOADING appends to them. If pageSize were 10, an
                    // answer of 7 items would call setNoMore(true), while exactly 10 items would
                    // call setNoMore(false) so the next page can still be requested.
                    if (object != null && object.getInfo() != null) {
                        // fewer items than a full page: nothing more to load
                        if (object.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if(loadState == ConstantManager.LoadData.REFRESH.ordinal()){
                                adapter.setData((ArrayList) object.getInfo());
                            }else if(loadState == ConstantManager.LoadData.LOADING.ordinal()){
                                adapter.getItems().addAll(object.getInfo());
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter.setData((ArrayList) object.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(true);
                        } else {
                            if(loadState == ConstantManager.LoadData.REFRESH.ordinal()){
                                adapter.setData((ArrayList) object.getInfo());
                            }else if(loadState == ConstantManager.LoadData.LOADING.ordinal()){
                                adapter.getItems().addAll(object.getInfo());
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter.setData((ArrayList) object.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(false);
                        }
                    } else {
                        // A null body or null info list keeps the current items and only frees
                        // loadState for the next refresh or page load.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String message, int code) {
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mRecyclerView != null){
                            finishRefreshing();
                            showToast(message);
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the spinner that matches loadState: the load-more footer for LOADING, the pull header
     * for REFRESH, and nothing for DEFAULT. It must run before loadState is reset.
     */
    void finishRefreshing() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerView.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if(rootview != null){
            rootview.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        if(mRecyclerView != null){
            // mRecyclerView is nulled after destroy, so callbacks still in flight find it null and
            // skip their UI work.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(ServiceRefreshEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceReloadEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(ServiceUpdateEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenFilterEvent event) {
        // Stores the choice made in the filter panel before reloading, so this request and every
        // later one carry it.
        fileTypes = event.getFileTypes();
        categoryIds = event.getCategoryIds();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with the current keyword, filters and sort. When loadState is
        // DEFAULT, this replaces the items shown.
        resetSearchAndReload();
    }

    /**
     * Called by the binder's listeners for the six listed ids, which the switch tells apart by
     * view id.
     */
    @OnClick({R.id.screen_tv, R.id.clean_iv, R.id.default_layout, R.id.sales_volume_layout, R.id.price_layout, R.id.cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel clears the box and hides the keyboard but keeps searchKeyword, so the list
            // stays narrowed to the last searched keyword.
            case R.id.cancel_tv:
                screenTv.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                searchEt.setText("");
                cleanIv.setVisibility(View.GONE);
                closeSoftInput(searchEt);
                searchEt.clearFocus();
                break;
            case R.id.screen_tv:
                screenView.show(fileTypes, categoryIds);
                break;
            case R.id.clean_iv:
                searchEt.setText("");
                cleanIv.setVisibility(View.GONE);
                break;
            case R.id.default_layout:
                // Clicking the default sort while it is already active does nothing, whereas the
                // other two choices reload on every click.
                if(sortType != 1){
                    applySortState(1);
                }
                break;
            case R.id.sales_volume_layout:
                // Once sales volume is the active sort, clicks toggle between 4 and 5, and from
                // any other sort the first click gives 4: for example 1 → 4 → 5 → 4. Price works
                // the same way with 2 and 3.
                if(sortType == 4 || sortType == 5){
                    if(sortType == 4){
                        applySortState(5);
                    }else if(sortType == 5){
                        applySortState(4);
                    }
                }else{
                    applySortState(4);
                }
                break;
            case R.id.price_layout:
                if(sortType == 2 || sortType == 3){
                    if(sortType == 2){
                        applySortState(3);
                    }else if(sortType == 3){
                        applySortState(2);
                    }
                }else{
                    applySortState(2);
                }
                break;
        }
    }

    /**
     * Highlights the chosen sort label and its arrow, resets the other labels and arrows to their
     * plain look, then stores sortState and reloads. States 2 and 4 give the down arrow the _jv
     * image, and states 3 and 5 give it to the up arrow. Any other value changes no view but still
     * sets sortType and reloads.
     */
    synchronized void applySortState(int sortState) {
        switch (sortState) {
            case 1:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 2:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown_jv, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 3:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                loadImage(context, R.drawable.ic_arrowup_jv, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 4:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown_jv, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                break;
            case 5:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup_jv, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                break;
            default:
                break;
        }
        // Set only after the views change and before loadData, which reads sortType for the
        // request.
        sortType = sortState;
        loadData();
    }
}
