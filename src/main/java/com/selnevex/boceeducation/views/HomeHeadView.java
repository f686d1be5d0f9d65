/*
 * Home header built in code: a 150dp banner above a four-column category grid. refreshData
 * requests the banners and the categories, passing 7 as the count, and appends an extra "-1" cell
 * that opens all categories. The banner turns through a Runnable that reposts itself on a Handler
 * of the thread that built the view. startPlay and stopPlay start and cancel it, and the banners
 * list and the shown index are the state it shares with showBanner.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.base.BaseActivity;
import com.base.callback.ResponseCallback;
import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.activitys.ClazzifyActivity;
import com.selnevex.boceeducation.activitys.MoreClazzifyActivity;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.ClassifyAdapter;
import com.selnevex.boceeducation.bean.HomeHeaderBannerBean;
import com.selnevex.boceeducation.bean.HomeHeaderClazzflyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of Home: the banner, turning every three seconds while playing, and the grid of
 * categories, the last cell of which opens all categories.
 */
public class HomeHeadView extends LinearLayout {
    /**
     * Delay between turns, and before the first turn after startPlay.
     */
    private static final long TURN_MILLIS = 3000;
    private static final int CATEGORIES = 7;
    private final ImageView bannerIv;
    private final ClassifyAdapter classifyAdapter;
    private final Handler handler = new Handler();
    private List<HomeHeaderBannerBean.InfoBean> banners = new ArrayList<>();
    /**
     * Index of the banner on screen; the next turn advances from here.
     */
    private int shown;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With 3 banners and shown at 2, (2 + 1) % 3 gives 0; with no banners the turn only
            // reposts itself, so playing can start before any data arrives.
            if (!banners.isEmpty()) {
                showBanner((shown + 1) % banners.size());
            }
            // Reposting from inside run keeps the cycle going until stopPlay removes it.
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    public HomeHeadView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        bannerIv = new ImageView(context);
        bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bannerIv, new LayoutParams(LayoutParams.MATCH_PARENT, BaseActivity.dpToPx(150)));
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setNestedScrollingEnabled(false);
        classifyAdapter = new ClassifyAdapter(context);
        grid.setAdapter(classifyAdapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        classifyAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeHeaderClazzflyBean.InfoBean category = classifyAdapter.getData().get(position);
                // The "-1" id marks the extra cell added in refreshData, not a category from the
                // backend.
                if ("-1".equals(category.getId())) {
                    BaseActivity.openActivity(context, MoreClazzifyActivity.class);
                } else {
                    ClazzifyActivity.start(context, category.getId(), category.getTitle());
                }
            }
        });
    }

    /** Loads the banners and the categories again. */
    public void refreshData() {
        ApiService.getBannerList(getContext(), new ResponseCallback<HomeHeaderBannerBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                HomeHeaderBannerBean bean = (HomeHeaderBannerBean) data;
                if (bean != null && bean.getInfo() != null) {
                    banners = bean.getInfo();
                    // A new banner list restarts at the first banner; an empty list keeps the old
                    // image, because showBanner ignores index 0 then.
                    showBanner(0);
                }
            }
        });
        ApiService.getCategoryList(getContext(), CATEGORIES + "", new ResponseCallback<HomeHeaderClazzflyBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                HomeHeaderClazzflyBean bean = (HomeHeaderClazzflyBean) data;
                if (bean != null && bean.getInfo() != null) {
                    // Copied so the extra cell goes into a fresh list and not the bean's own.
                    ArrayList<HomeHeaderClazzflyBean.InfoBean> categories = new ArrayList<>(bean.getInfo());
                    categories.add(new HomeHeaderClazzflyBean.InfoBean("-1", "更多"));
                    classifyAdapter.setData(categories);
                }
            }
        });
    }

    private void showBanner(int index) {
        // Rejects indexes past the end, such as 0 on an empty list, leaving shown and the image
        // unchanged.
        if (index < banners.size()) {
            shown = index;
            Glide.with(getContext()).load(AppConfig.getInstance().imageBaseUrl + banners.get(index).getImg_url()).into(bannerIv);
        }
    }

    public void startPlay() {
        // Removing first means repeated startPlay calls keep a single pending turn instead of
        // stacking several.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MILLIS);
    }

    public void stopPlay() {
        handler.removeCallbacks(turn);
    }
}
