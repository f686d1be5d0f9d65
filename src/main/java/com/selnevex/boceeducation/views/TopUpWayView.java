/*
 * A bottom sheet for picking a payment type, listing two PayTypeBean entries vertically with the
 * first one preselected. It starts hidden; show slides it up from 213 dp below its rest position
 * over 200 ms and darkens the backdrop when done, and hide clears the backdrop and slides it back
 * down before hiding. Both calls do nothing while animating is true. A tap on the view that no
 * child consumes calls hide.
 */
package com.selnevex.boceeducation.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.base.BaseActivity;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.PayTypeAdapter;
import com.selnevex.boceeducation.bean.PayTypeBean;

import java.util.ArrayList;

public class TopUpWayView extends LinearLayout {

    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private TextView confirmTv;
    private PayTypeAdapter adapter;
    private TopUpWayView self;
    private Context context;
    ArrayList<PayTypeBean> payTypes;

    /**
     * Blocks show and hide while set. It becomes true in onAnimationStart and false on end or
     * cancel.
     */
    boolean animating =false;
    /**
     * True only after a show animation finishes; hide's end or either cancel resets it.
     */
    boolean opened =false;

    public TopUpWayView(Context context) {
        super(context);
        init(context);
    }

    public TopUpWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopUpWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        this.context = context;
        self = this;
        // Hidden until show is called.
        self.setVisibility(GONE);
        contentLayout =(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_up_way_view, null);
        confirmTv = (TextView)contentLayout.findViewById(R.id.confirm_tv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setGravity(Gravity.BOTTOM);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(params);
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // vertical list of payment types
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PayTypeAdapter(this.context);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is created, because loadPayTypes hands the list to it.
        loadPayTypes();
        addView(contentLayout);

        // Taps not consumed by a child reach this listener and hide the sheet.
        self.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                self.hide();
            }
        });

        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void show(){
        // A call made while another slide is running is ignored rather than queued.
        if(!animating) {
            self.setVisibility(VISIBLE);
            self.setBackgroundColor(Color.parseColor("#00000000"));
            // translationY runs from dpToPx(213) to 0, so the sheet rises from 213 dp below its
            // rest position.
            PropertyValuesHolder top = PropertyValuesHolder.ofFloat("translationY", BaseActivity.dpToPx(213), 0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(self, top);
            objectAnimator.setDuration(200);
            // The listener is attached before start, so onAnimationStart sets animating for this
            // slide.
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
                    // The translucent black backdrop appears only once the sheet is fully in
                    // place.
                    self.setBackgroundColor(Color.parseColor("#90000000"));
                    opened = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating =false;
                    // A cancelled show leaves the sheet hidden and closed.
                    self.setVisibility(GONE);
                    opened =false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    public void hide(){
        if(!animating) {
            // The backdrop is cleared before the slide so only the sheet moves out.
            self.setBackgroundColor(Color.parseColor("#00000000"));
            PropertyValuesHolder top = PropertyValuesHolder.ofFloat("translationY", 0, BaseActivity.dpToPx(213));
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(self, top);
            objectAnimator.setDuration(200);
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
                    // Hidden only when the downward slide has finished.
                    self.setVisibility(GONE);
                    opened =false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating =false;
                    self.setVisibility(GONE);
                    opened =false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }


    public boolean isOpened() {
        return opened;
    }

    void loadPayTypes(){
        payTypes = new ArrayList<>();
        PayTypeBean alipayType = new PayTypeBean(context.getResources().getString(R.string.alipay_text),"1");
        // Preselected, so one option is always marked when the list first appears; the second
        // entry starts unselected.
        alipayType.setSelecte(true);
        payTypes.add(alipayType);
        payTypes.add(new PayTypeBean(context.getResources().getString(R.string.wechat_text),"2"));
        adapter.setPayTypes(payTypes);
    }
}
