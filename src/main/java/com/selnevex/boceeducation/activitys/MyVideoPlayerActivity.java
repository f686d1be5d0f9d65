/*
 * Plays the video or audio files of one course item and shows "details" and "evaluate" tabs under
 * the player. onCreate reads the item id, registers with EventBus, hides the play icon and adds
 * the tabs below the player. A FileSelectEvent stores the purchase flag that isPurchased reports,
 * may switch to audio mode, and sets the player source. A NoticeEvent starts playing a given URL
 * directly.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.base.adapter.TabFragmentPagerAdapter;
import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.VideoPlayerActivity;
import com.selnevex.boceeducation.event.FileSelectEvent;
import com.selnevex.boceeducation.event.NoticeEvent;
import com.selnevex.boceeducation.fragments.ConnemtFragment;
import com.selnevex.boceeducation.fragments.DetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoPlayerActivity extends VideoPlayerActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabFragmentPagerAdapter pagerAdapter;
    /**根布局*/
    private LinearLayout tabsLayout;
    /**
     * Comes from the "id" intent extra, with "" when it is absent. It is passed to both tab
     * fragments and also returned as the share value.
     */
    private String videoId = "";
    /**
     * Starts false and is replaced by the purchase flag of each FileSelectEvent.
     */
    private boolean playing = false;

    @Override
    public boolean isPurchased() {
        return playing;
    }

    @Override
    public String getShareUrl() {
        return videoId;
    }


    void initViewPager(){
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

    }

    /**
     * The fragments and titles are added in the same order, so index 0 is details and index 1 is
     * evaluate in both lists.
     */
    void setupTabs(){
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> mTabs = new ArrayList<>();

        fragmentList.add(DetailsFragment.newInstance(videoId));
        mTabs.add(getResources().getString(R.string.details_text));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.details_text)));

        fragmentList.add(ConnemtFragment.newInstance(videoId));
        mTabs.add(getResources().getString(R.string.evaluate_title));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.evaluate_title)));

        pagerAdapter.setData(fragmentList,mTabs);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so this activity
        // stops receiving events once it is gone.
        EventBus.getDefault().register(this);
        videoId = getIntent().getStringExtra("id") == null ? "":getIntent().getStringExtra("id");
        // The play icon stays hidden until a file is chosen. onMessageEvent(FileSelectEvent) shows
        // it again.
        getPlayerIcon().setVisibility(View.GONE);

        tabsLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.my_video_player_layout,null);
        tabLayout = (TabLayout) tabsLayout.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) tabsLayout.findViewById(R.id.viewpager);
        addView(tabsLayout);
        initViewPager();
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes views and the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(FileSelectEvent event){
        this.playing = event.isPurchased();
       // Only audio files switch on the music icon and music mode. A video event does not switch
       // them back off.
       if (getMusicIcon() != null && event.isAudio()){
           getMusicIcon().setVisibility(View.VISIBLE);
           //得到图片的背景
           Glide.with(this)
                   .load(R.drawable.pic_yinpin)
                   .placeholder(R.drawable.pic_yinpin)
                   .into(getMusicIcon());
           //设置为音乐模式
           setMusicMode(true);
       }
        //播放视频
        String videoUrl = AppConfig.getInstance().BASEURL +   event.getFile().getFile_url();
        //播放视频
        setVideoSource(videoUrl,event.getTitle());
        // For example, with a file_url of "a/b.mp4", the source is BASEURL followed directly by
        // that path, with no separator added.
        getPlayerIcon().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(NoticeEvent event) {
        // An event with a null or empty URL is ignored.
        if (!TextUtils.isEmpty(event.getUrl())){
            playVideo(event.getUrl(),event.getTitle());
        }
    }
}
