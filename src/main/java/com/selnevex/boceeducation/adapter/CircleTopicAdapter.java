/*
 * Lists topics with avatar, author, time, comment and like counts, text and an optional image
 * grid, and lets the user like or unlike a topic. bindItem fills a row from the topic at its
 * position and wires the like area to likeTopic. likeTopic calls ApiService.likeEssay and, on
 * success, changes the topic's count and flag in place and rebinds all rows. Each holder owns a
 * nested three-column grid with its own ImageAdapter, and taps on that grid are passed on as
 * clicks on the whole row. The context is cast to MyBaseActivity, so it must be one.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.callback.ResponseCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.TopicBean;
import com.selnevex.boceeducation.utils.DateUtil;

import java.util.ArrayList;

public class CircleTopicAdapter extends BaseClickAdapter {

    Context context;
    /**
     * Starts empty, so no rows show until setTopics is called; bindItem and the like handler read
     * it by position.
     */
    ArrayList<TopicBean.InfoBean> topics;

    public CircleTopicAdapter(Context context) {
        topics = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_circle_list_item, parent, false);
        return new TopicViewHolder(v);
    }

    // Taps on the image grid are forwarded as clicks on the whole item
    void setOnItemLongClickListener(final BaseViewHolder holder){
        ((TopicViewHolder)holder).imagesRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consume = false;
                // Only ACTION_UP becomes a row click and is consumed; down and move events return
                // false and are not claimed here.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){

                    // The row position is read when the finger lifts, not at bind time, so it
                    // matches the row's current place.
                    onItemClickListener.onItemClick(((TopicViewHolder)holder).itemView, holder.getLayoutPosition());
                    consume = true;
                }

                return consume;
            }
        });
        ((TopicViewHolder)holder).imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                onItemClickListener.onItemClick(((TopicViewHolder)holder).itemView, holder.getLayoutPosition());
            }
        });
    }

    /**
     * type 1 withdraws a like and type 2 adds one; both the type and the topic id are sent to the
     * server as strings.
     */
    void likeTopic(final TopicBean.InfoBean topic, final int type) {
        ApiService.likeEssay(context, "" + type, "" + topic.getId(), new ResponseCallback() {

            @Override
            public void onError(Exception e, int code) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (type == 1) {
                            ((MyBaseActivity)context).showToast("取消点赞失败！");
                        } else if (type == 2) {
                            ((MyBaseActivity)context).showToast("点赞失败！");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {

                // Example: likes 5 and is_like 2 with type 1 give likes 4 and is_like 1. So
                // is_like 1 means not liked and 2 means liked, the same reading bindItem uses to
                // choose the icon.
                if (type == 1) {
                    topic.setLikes(topic.getLikes() - 1);
                    topic.setIs_like(1);
                    ((MyBaseActivity)context).showToast("取消点赞成功！");
                } else if (type == 2) {
                    topic.setLikes(topic.getLikes() + 1);
                    topic.setIs_like(2);
                    ((MyBaseActivity)context).showToast("点赞成功！");
                }
                // The topic object itself was changed, so redrawing every row is enough to show
                // the new count and icon.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(final String msg, int code) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both branches show the server's message; a type other than 1 or 2 shows
                        // nothing.
                        if (type == 1) {
                            ((MyBaseActivity)context).showToast(msg);
                        } else if (type == 2) {
                            ((MyBaseActivity)context).showToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The previous list is emptied before being replaced, so a list returned earlier by getTopics
     * ends up empty. The new list is kept by reference and must not be null, since getItemCount
     * reads its size.
     * The list held now is kept when it is passed in again.
     */
    public void setTopics(ArrayList<TopicBean.InfoBean> topics) {
        if (this.topics != topics) {
            this.topics.clear();
        }
        this.topics = topics;
        notifyDataSetChanged();
    }

    public ArrayList<TopicBean.InfoBean> getTopics() {
        return topics;
    }

    public class TopicViewHolder extends BaseViewHolder {
        RoundedImageView avatarView;
        TextView contentText;
        TextView nameText;
        TextView timeText;
        TextView commentText;
        TextView praiseText;
        ImageView praiseIcon;
        LinearLayout praiseLayout;
        RecyclerView imagesRecycler;
        ImageAdapter imageAdapter;

        public TopicViewHolder(View view) {
            super(view);
            avatarView = (RoundedImageView) view.findViewById(R.id.avatar_iv);
            praiseIcon = (ImageView) view.findViewById(R.id.praise_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            commentText = (TextView) view.findViewById(R.id.comment_tv);
            praiseText = (TextView) view.findViewById(R.id.praise_tv);
            contentText = (TextView) view.findViewById(R.id.content_tv);
            praiseLayout = (LinearLayout) view.findViewById(R.id.praise_layout);
            imagesRecycler = (RecyclerView) view.findViewById(R.id.recyclerview);
            // Three columns with scrolling turned off in both directions, so the image grid never
            // scrolls inside the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3){
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            imagesRecycler.setLayoutManager(layoutManager);
            // One ImageAdapter per holder, reused whenever the holder is bound to another topic.
            imageAdapter = new ImageAdapter(context);
            imagesRecycler.setAdapter(imageAdapter);
        }

        public void setImages(ArrayList<TopicBean.InfoBean.ImgBean> imgBeanArrayList) {
            // With null or an empty list the grid is hidden and setData is not called, so the
            // adapter keeps its earlier images out of sight.
            if(imgBeanArrayList != null && imgBeanArrayList.size() > 0) {
                imagesRecycler.setVisibility(View.VISIBLE);
                imageAdapter.setData(imgBeanArrayList);
            } else {
                imagesRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemHolder(viewGroup, position);
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        MyBaseActivity.loadRoundedImage(context, "http://www.edu-service.example/EduService/", topics.get(position).getImg_url(), ((TopicViewHolder) holder).avatarView);
        ((TopicViewHolder) holder).avatarView.setOval(true);
        // is_like 2 picks the ic_dz icon and any other value picks ic_zan.
        if (topics.get(position).getIs_like() == 2) {
            ((MyBaseActivity)context).loadImage(context, R.drawable.ic_dz, ((TopicViewHolder) holder).praiseIcon);
        } else {
            ((MyBaseActivity)context).loadImage(context, R.drawable.ic_zan, ((TopicViewHolder) holder).praiseIcon);
        }
        ((TopicViewHolder) holder).nameText.setText(topics.get(position).getNickname());
        ((TopicViewHolder) holder).timeText.setText(DateUtil.formatTime(topics.get(position).getCreate_time()));
        ((TopicViewHolder) holder).commentText.setText(topics.get(position).getComments() + "");
        ((TopicViewHolder) holder).contentText.setText(topics.get(position).getContent());
        ((TopicViewHolder) holder).praiseText.setText(topics.get(position).getLikes() + "");
        ((TopicViewHolder) holder).setImages((ArrayList<TopicBean.InfoBean.ImgBean>) topics.get(position).getImg());
        ((TopicViewHolder) holder).praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the current state: is_like 1 sends type 2 to add a like, and any other
                // value, for example 2, sends type 1 to withdraw it.
                int type = 1 == topics.get(position).getIs_like() ? 2 : 1;
                // Passes the element held in topics, so a successful call updates that same
                // object.
                likeTopic(topics.get(position), type);
            }
        });
        // Runs on every bind and replaces the grid listeners, so grid taps report the row this
        // holder now shows.
        setOnItemLongClickListener(holder);
    }
}
