/*
 * A full-screen overlay showing a three-column grid of share targets, whose types are the three
 * share-type fields read from ConstantManager. It inflates share_view, keeps the content at the
 * bottom and closes on a click on the content layout or any touch-down on the view. dismiss hides
 * the view and, when a DismissListener was given, calls onDismiss(true). Construction also sends
 * shareContent to ApiService.shareService.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.ShareAdapter;

import java.util.ArrayList;

public class ShareView extends LinearLayout implements View.OnClickListener{

    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    /**
     * Set to this in init; dismiss and the listeners act on the view through it.
     */
    public  ShareView shareView = null;
    private Context context;
    private DismissListener listener;
    private String shareContent;

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only this constructor sets listener and shareContent; the XML constructors leave both null.
     */
    public ShareView(Context context, String shareContent,DismissListener listener) {
        super(context);
        this.listener = listener;
        this.shareContent = shareContent;
        init(context);
    }

    /**
     * Clears the background, hides the view and then notifies the listener; with no listener it
     * only hides.
     */
    void dismiss(){
        shareView.setBackgroundColor(Color.parseColor("#00000000"));
        shareView.setVisibility(GONE);
        if(listener!=null){
            listener.onDismiss(true);
        }
    }

    void init(Context context){
        this.context = context;
        shareView = this;
        // Visible from construction, so the overlay shows as soon as it is added.
        shareView.setVisibility(VISIBLE);
        contentLayout =(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.share_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setGravity(Gravity.BOTTOM);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(params);
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.recyclerview);
        adapter = new ShareAdapter(this.context);
        GridLayoutManager layoutManager = new GridLayoutManager(this.context,3);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        // The grid shows the share types in this order: first, second, then third.
        ArrayList<Integer> shareTypes = new ArrayList<>();
        shareTypes.add(ConstantManager.getInstance().firstShareType);
        shareTypes.add(ConstantManager.getInstance().secondShareType);
        shareTypes.add(ConstantManager.getInstance().thirdShareType);
        adapter.setShareTypes(shareTypes);
        recyclerView.setAdapter(adapter);
        addView(contentLayout);

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.dismiss();
            }
        });


        // Returning true on ACTION_DOWN consumes the gesture after dismissing; other actions
        // return false.
        shareView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    shareView.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Sends shareContent, which is null for views built from XML.
        requestShareInfo();
    }

    void requestShareInfo(){
        ApiService.shareService(context, shareContent, new ResponseCallback(){

            @Override
            public void onError(Exception e, int id) {

            }

            @Override
            public void onSuccess(Object response, int id) {

            }

            @Override
            public void onFailure(String errorMsg, int id) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    public interface DismissListener{
        public void onDismiss(boolean b);
    }
}
