/*
 * A right-hand filter panel with two three-column grids that toggle an item's selected flag on
 * each tap. The type grid holds four fixed entries built by fillItems; the category grid is filled
 * when the ApiService category request started in init answers. show preselects ids from comma
 * lists and slides the panel in, and confirm joins the selected ids of each grid into comma
 * strings, posts them in a ScreenFilterEvent and hides at once through resetState. Tapping the
 * margin strip runs the animated hide, which also clears every selection. The constructor casts
 * its Context to MyBaseActivity, so any other Context fails there.
 */
package com.selnevex.boceeducation.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.ScreenAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.HomeHeaderClazzflyBean;
import com.selnevex.boceeducation.event.ScreenFilterEvent;
import com.selnevex.boceeducation.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ScreenView extends LinearLayout {

    LinearLayout marginLayout;
    RecyclerView moldRecyclerView;
    RecyclerView classifyRecyclerView;
    TextView resetTv;
    TextView confirmTv;
    ScreenAdapter moldAdapter;
    ScreenAdapter classifyAdapter;

    /**
     * The four fixed type entries; moldAdapter is handed this list, so toggling a type item
     * changes these objects.
     */
    ArrayList<HomeHeaderClazzflyBean.InfoBean> items = new ArrayList<>();
    /**
     * Used as the translationX start and end offset, so the panel begins and ends fully past the
     * right screen edge.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Set to this at the end of init; the listeners and animations act on the whole view through
     * it.
     */
    private ScreenView screenView = null;

    private Context context;

    /**
     * Set true when a show or hide animation starts and false on end, cancel or resetState.
     */
    boolean animating =false;
    /**
     * True only after a show animation has finished, and false again after hide, cancel or
     * resetState.
     */
    boolean opened =false;

    public ScreenView(Context context) {
        super(context);
        init(context);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        this.context = context;
        // Inflated with no parent, so explicit MATCH_PARENT params are set on the root before
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.screen_view, null);
        resetTv = (TextView)view.findViewById(R.id.reset_tv);
        confirmTv = (TextView)view.findViewById(R.id.confirm_tv);
        // This cast requires the Context to be a MyBaseActivity; the display width and height are
        // in pixels.
        WindowManager wm = ((MyBaseActivity) this.context).getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        marginLayout = (LinearLayout)view.findViewById(R.id.margin_layout);
        // Must run before moldAdapter.setItems so the type grid gets its four entries.
        fillItems();
        GridLayoutManager layoutManager = new GridLayoutManager(this.context,3);
        moldRecyclerView = (RecyclerView)view.findViewById(R.id.mold_recyclerview);
        moldRecyclerView.setLayoutManager(layoutManager);
        moldAdapter = new ScreenAdapter(this.context);
        moldAdapter.setItems(items);
        moldRecyclerView.setAdapter(moldAdapter);
        moldAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Flips the tapped item's flag and redraws the whole grid, so a second tap
                // deselects it.
                moldAdapter.getItems().get(position).setSelecte(!moldAdapter.getItems().get(position).isSelecte());
                moldAdapter.notifyDataSetChanged();
            }
        });

        GridLayoutManager classifyLayoutManager = new GridLayoutManager(this.context,3);
        classifyRecyclerView = (RecyclerView)view.findViewById(R.id.classify_recyclerview);
        classifyRecyclerView.setLayoutManager(classifyLayoutManager);
        classifyAdapter = new ScreenAdapter(this.context);
        // No items are set here; loadClassifyData supplies them when the response arrives.
        classifyRecyclerView.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                classifyAdapter.getItems().get(position).setSelecte(!classifyAdapter.getItems().get(position).isSelecte());
                classifyAdapter.notifyDataSetChanged();
            }
        });
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);
        screenView = this;
        // An empty click listener makes the content clickable, so taps on it are consumed and do
        // not close the panel.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        marginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the animated hide, which also clears every selection when the slide ends.
                screenView.hide();
            }
        });

        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils reports as a fast click is ignored.
                if(!ClickUtils.isFastClick()) {
                    StringBuilder clazzids = new StringBuilder();
                    StringBuilder typeids = new StringBuilder();
                    // Type selections go to typeids and category selections to clazzids, each id
                    // followed by a comma.
                    for (int i = 0; i < moldAdapter.getItems().size(); i++) {
                        if (moldAdapter.getItems().get(i).isSelecte()) {
                            typeids.append(moldAdapter.getItems().get(i).getId()).append(",");
                        }
                    }
                    for (int i = 0; i < classifyAdapter.getItems().size(); i++) {
                        if (classifyAdapter.getItems().get(i).isSelecte()) {
                            clazzids.append(classifyAdapter.getItems().get(i).getId()).append(",");
                        }
                    }
                    // Drops the trailing comma: selected ids 2 and 4 give "2,4," and then "2,4".
                    // With nothing selected the string stays empty.
                    if (clazzids.toString().endsWith(",")) {
                        clazzids.delete(clazzids.length() - 1, clazzids.length());
                    }
                    if (typeids.toString().endsWith(",")) {
                        typeids.delete(typeids.length() - 1, typeids.length());
                    }
                    // hand the selected class and type ids to the subscribers
                    EventBus.getDefault().post(new ScreenFilterEvent(clazzids.toString(), typeids.toString()));
                    // Hides without animation and leaves the selected flags set, so a later show
                    // starts with these choices plus any ids passed to it.
                    resetState();
                }
            }
        });

        resetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both grids but leaves the panel open; neither the event nor the hide
                // runs.
                for (int i = 0; i < moldAdapter.getItems().size(); i++) {
                    if (moldAdapter.getItems().get(i).isSelecte()) {
                        moldAdapter.getItems().get(i).setSelecte(false);
                    }
                }
                for (int i = 0; i < classifyAdapter.getItems().size(); i++) {
                    if (classifyAdapter.getItems().get(i).isSelecte()) {
                        classifyAdapter.getItems().get(i).setSelecte(false);
                    }
                }
                moldAdapter.notifyDataSetChanged();
                classifyAdapter.notifyDataSetChanged();
            }
        });
        // Started last, after classifyAdapter exists, because the success callback writes into it.
        loadClassifyData();
    }

    /**
     * Preselects the items whose ids appear in the comma lists, then slides the panel in from the
     * right over 200 ms. fileTypes is matched against mold ids and categoryIds against category
     * ids. This only adds selections and never clears any. A null argument throws
     * NullPointerException. An empty one selects nothing unless an item has an empty id.
     */
    public void show(String fileTypes,String categoryIds){

        String[] typeids = fileTypes.split(",");
        String[] clazzids = categoryIds.split(",");
        if(typeids!=null) {
            for (int i = 0; i < typeids.length; i++) {
                for(int j=0;j<moldAdapter.getItems().size();j++){
                    // Each requested id is compared with each item id; ids that match no item are
                    // ignored.
                    if(typeids[i].equals(moldAdapter.getItems().get(j).getId())){
                        moldAdapter.getItems().get(j).setSelecte(true);
                    }
                }
            }
            moldAdapter.notifyDataSetChanged();
        }

        if(clazzids!=null) {
            for (int i = 0; i < clazzids.length; i++) {
                for(int j=0;j<classifyAdapter.getItems().size();j++){
                    if(clazzids[i].equals(classifyAdapter.getItems().get(j).getId())){
                        classifyAdapter.getItems().get(j).setSelecte(true);
                    }
                }
            }
            classifyAdapter.notifyDataSetChanged();
        }


        screenView.setVisibility(View.VISIBLE);
        // translationX runs from screenWidth to 0, so the panel slides in from the right edge.
        PropertyValuesHolder top = PropertyValuesHolder.ofFloat("translationX", screenWidth, 0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(screenView, top);
        // The backdrop stays transparent during the slide and only darkens to translucent black
        // once the animation ends.
        marginLayout.setBackgroundColor(Color.parseColor("#00000000"));
        objectAnimator.setDuration(200);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(!animating){
                    animating = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating =false;
                marginLayout.setBackgroundColor(Color.parseColor("#90000000"));
                // Only here does isOpened start returning true.
                opened = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show leaves the panel hidden and closed rather than half on screen.
                animating =false;
                screenView.setVisibility(GONE);
                opened =false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Instant close used after confirm: clears the backdrop, hides the view and resets both flags
     * without touching selections.
     */
    void resetState(){
        marginLayout.setBackgroundColor(Color.parseColor("#00000000"));
        animating =false;
        screenView.setVisibility(GONE);
        opened =false;
    }

    /**
     * Slides the panel back out to the right over 200 ms and hides it at the end. The flags are
     * cleared there without notifying the adapters, so the grids show the cleared state once show
     * calls notifyDataSetChanged.
     */
    public void hide(){
        marginLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // The reverse of the show slide, from 0 out to screenWidth.
        PropertyValuesHolder top = PropertyValuesHolder.ofFloat("translationX", 0,screenWidth);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(screenView, top);
        objectAnimator.setDuration(200);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(!animating){
                    animating = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating =false;
                screenView.setVisibility(GONE);
                opened =false;

                // Clearing happens only on a finished slide; a cancelled hide keeps the
                // selections.
                for(int i=0;i<moldAdapter.getItems().size();i++){
                    if(moldAdapter.getItems().get(i).isSelecte()){
                        moldAdapter.getItems().get(i).setSelecte(false);
                    }
                }
                for(int i=0;i<classifyAdapter.getItems().size();i++){
                    if(classifyAdapter.getItems().get(i).isSelecte()){
                        classifyAdapter.getItems().get(i).setSelecte(false);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating =false;
                screenView.setVisibility(GONE);
                opened =false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Ids "1" to "4" pair with getFileTypeName of the same number; show matches its fileTypes
     * argument against these ids.
     */
    void fillItems(){
        items.add(new HomeHeaderClazzflyBean.InfoBean("1",ConstantManager.getInstance().getFileTypeName(1)));
        items.add(new HomeHeaderClazzflyBean.InfoBean("2",ConstantManager.getInstance().getFileTypeName(2)));
        items.add(new HomeHeaderClazzflyBean.InfoBean("3",ConstantManager.getInstance().getFileTypeName(3)));
        items.add(new HomeHeaderClazzflyBean.InfoBean("4",ConstantManager.getInstance().getFileTypeName(4)));
    }

    void loadClassifyData(){
        // The category list answers asynchronously. On error the toast is fixed text, on failure
        // it shows the server message, and a success replaces the category grid's items.
        ApiService.getCategoryList(context, "100", new ResponseCallback<HomeHeaderClazzflyBean>() {

            @Override
            public void onError(Exception e, int id) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast("获取分类失败!");
                    }
                });


            }

            @Override
            public void onSuccess(Object o, int id) {
                HomeHeaderClazzflyBean response = (HomeHeaderClazzflyBean) o;
                // A null response or null info leaves the category grid unchanged; the cast
                // requires getInfo to hold an ArrayList.
                if(response!=null&&response.getInfo()!=null) {
                    classifyAdapter.setItems((ArrayList<HomeHeaderClazzflyBean.InfoBean>)response.getInfo());
                }
            }

            @Override
            public void onFailure(final String errorMsg, int id) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast(errorMsg);
                    }
                });
            }
        });
    }

}
