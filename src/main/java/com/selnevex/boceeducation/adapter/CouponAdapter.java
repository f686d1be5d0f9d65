/*
 * Shows coupons with price, title, expiry date and either an action button or a status badge.
 * bindItem first resets the text colors and the button style, because a recycled holder keeps what
 * an earlier coupon set. It then applies the look for status 1 to 4. Last, discount decides
 * whether the button reacts to taps. The button acts only for users who are not logged in, by
 * opening login and posting a NeedLoginEvent. The context is cast to MyBaseActivity for image
 * loading, so it must be one.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.boceeducation.MainActivity;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.ConponBean;
import com.selnevex.boceeducation.event.NeedLoginEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CouponAdapter extends BaseClickAdapter {

    /**
     * A positive value makes every action button unclickable when rows are bound; 0, the starting
     * value, leaves clickability to the coupon status.
     */
    private double discount = 0;
    Context context;
    /**
     * Starts empty and is replaced only through setCoupons; bindItem reads it by position.
     */
    ArrayList<ConponBean.InfoBean> coupons;

    public CouponAdapter(Context context) {
        coupons = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * viewType is not read; every coupon uses the same row layout.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.discount_coupon_item_view, parent, false);
        return new CouponViewHolder(v);
    }

    public class CouponViewHolder extends BaseViewHolder {
        ImageView backgroundIcon;
        private TextView priceText;
        private TextView titleText;
        private TextView actionButton;
        private TextView timeText;
        ImageView statusIcon;

        public CouponViewHolder(View view) {
            super(view);
            backgroundIcon = (ImageView) view.findViewById(R.id.background_iv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            actionButton = (TextView) view.findViewById(R.id.user_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            statusIcon = (ImageView) view.findViewById(R.id.user_iv);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their clickability until
     * they are bound again.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * The previous list is emptied before being replaced, so a list returned earlier by getCoupons
     * ends up empty. The new list must not be null.
     * The list held now is kept when it is passed in again.
     */
    public void setCoupons(ArrayList<ConponBean.InfoBean> coupons) {
        if (this.coupons != coupons) {
            this.coupons.clear();
        }
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public ArrayList<ConponBean.InfoBean> getCoupons() {
        return coupons;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemHolder(viewGroup, position);
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        // Only an amount of exactly 0.0 shows the free text; any other amount, for example 5.5, is
        // formatted with ClickUtils.getDecimalFormat and put into the price string.
        if (coupons.get(position).getMoney() == 0.0) {
            ((CouponViewHolder) holder).priceText.setText(context.getResources().getString(R.string.free_text));
        } else {
            ((CouponViewHolder) holder).priceText.setText(context.getResources().getString(R.string.price_text, ClickUtils.getDecimalFormat().format(coupons.get(position).getMoney())));
        }
        ((CouponViewHolder) holder).titleText.setText(coupons.get(position).getTitle());
        ((CouponViewHolder) holder).timeText.setText(context.getString(R.string.validity_text, DateUtil.formatDate(coupons.get(position).getFinish_time())));
        ((MyBaseActivity)context).loadImage(context, R.drawable.bg_youhuiquan, ((CouponViewHolder) holder).backgroundIcon);
        ((CouponViewHolder) holder).actionButton.setOnClickListener(new View.OnClickListener() {
            // Acts only when not logged in, by opening login and handing a NeedLoginEvent to
            // EventBus through c. A logged-in tap does nothing here.
            @Override
            public void onClick(View view) {
                //立即使用
                if (!UserSession.isLoggedIn()) {
                    //未登录则进入登陆页面
                    MainActivity.openLogin(context);
                    // Posted after MainActivity.openLogin returns, so subscribers hear of the
                    // login request once the login screen has been asked for.
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
            }
        });
        // 可使用状态，1，可用， 2，使用中， 3，已失效， 4，不可用
        ((CouponViewHolder) holder).priceText.setTextColor(ContextCompat.getColor(context, R.color.base_color_3));
        ((CouponViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(context, R.color.base_color_3));
        ((CouponViewHolder) holder).titleText.setTextColor(ContextCompat.getColor(context, R.color.base_color_3));
        ((CouponViewHolder) holder).actionButton.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        ((CouponViewHolder) holder).actionButton.setBackgroundResource(R.drawable.circular_rectangle_line_fffe9d1f);
        // Status 1 shows the use button and yellow text. Statuses 2 and 3 hide the button, show a
        // badge image and keep the reset text colors. Status 4 shows a gray unavailable button.
        // Any other status keeps the reset values above and the button's earlier text and
        // visibility.
        if (coupons.get(position).getStatus() == 1) {
            //可用
            ((CouponViewHolder) holder).actionButton.setText(R.string.immediate_use_text);
            ((CouponViewHolder) holder).actionButton.setClickable(true);
            ((CouponViewHolder) holder).actionButton.setVisibility(View.VISIBLE);
            ((CouponViewHolder) holder).priceText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            ((CouponViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(context, R.color.base_color_2));
            ((CouponViewHolder) holder).titleText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            ((CouponViewHolder) holder).statusIcon.setVisibility(View.GONE);
        } else if (coupons.get(position).getStatus() == 2) {
            //使用中
            ((CouponViewHolder) holder).actionButton.setVisibility(View.GONE);
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_inuse, ((CouponViewHolder) holder).statusIcon);
            ((CouponViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);
        } else if (coupons.get(position).getStatus() == 3) {
            //已失效
            ((CouponViewHolder) holder).actionButton.setVisibility(View.GONE);
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_expired, ((CouponViewHolder) holder).statusIcon);
            ((CouponViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);
        } else if (coupons.get(position).getStatus() == 4) {
            //不可用
            ((CouponViewHolder) holder).actionButton.setVisibility(View.VISIBLE);
            ((CouponViewHolder) holder).actionButton.setClickable(false);
            ((CouponViewHolder) holder).actionButton.setText(R.string.unavailable_text);
            ((CouponViewHolder) holder).actionButton.setTextColor(ContextCompat.getColor(context, R.color.base_color_3));
            ((CouponViewHolder) holder).actionButton.setBackgroundResource(R.drawable.circular_bead_line_999999_3dp);
            ((CouponViewHolder) holder).statusIcon.setVisibility(View.GONE);
        }
        // Runs last, so it overrides the clickability set above. With discount 0, every button but
        // a status-4 unavailable one becomes clickable. Any positive discount makes every button
        // unclickable.
        if (discount > 0) {
            ((CouponViewHolder) holder).actionButton.setClickable(false);
        } else if (coupons.get(position).getStatus() != 4) {
            ((CouponViewHolder) holder).actionButton.setClickable(true);
        }
    }
}
