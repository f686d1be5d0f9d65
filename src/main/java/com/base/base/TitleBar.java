/*
 * Builds the title bar in code: a vertical layout whose top row is a RelativeLayout holding a
 * square left image, a centred title and a right-aligned row of actions, above a divider. Setters
 * style the left image, the title and the divider after construction. addAction appends action
 * views at the right, and each view is made and prepared by an Action subclass.
 */
package com.base.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a left image (usually back), the title, actions on the right and a divider
 * line at the bottom. The background is white unless set otherwise.
 */
public class TitleBar extends LinearLayout {
    private final ImageView leftImage;
    private final TextView titleText;
    private final LinearLayout actions;
    private final View divider;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The left image is a 48dp square with 12dp padding, converted with the system display
        // density; at density 3 that is 144px and 36px.
        int size = BaseActivity.dpToPx(48);
        int padding = BaseActivity.dpToPx(12);
        RelativeLayout bar = new RelativeLayout(context);
        // Height 0 with weight 1 lets the row take all the height left over after the divider.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        leftImage = new ImageView(context);
        leftImage.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(size, size);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(leftImage, leftParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole row, not between the left image and the actions, so a
        // long title can run under either.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleText, titleParams);

        actions = new LinearLayout(context);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(actions, actionParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.TRANSPARENT);
        // The divider is one pixel tall, not one dp, and stays transparent until setDividerColor
        // is called.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftBackgroundResource(int resId) {
        leftImage.setBackgroundResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * Adds the action's view at the right and hands it to the action's setupView and bindView.
     */
    public void addAction(Action action) {
        // The view is made with the bar's context and laid out at full height and wrapped width,
        // to the right of any actions added before it.
        View view = action.createView(getContext());
        actions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        action.setupView(view);
        action.bindView(view);
    }

    /**
     * createView is package-private and abstract, so only classes in this package can subclass
     * Action; setupView and bindView run after the view is already in the bar.
     */
    public abstract static class Action {
        abstract View createView(Context context);

        public void setupView(View view) {
        }

        public void bindView(View view) {
        }
    }

    public static class ImageAction extends Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        View createView(Context context) {
            ImageView image = new ImageView(context);
            int padding = BaseActivity.dpToPx(12);
            // Padding of 12dp on every side shrinks the drawable inside the bar's full height.
            image.setPadding(padding, padding, padding, padding);
            image.setImageResource(drawable);
            return image;
        }
    }

    public static class TextAction extends Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        View createView(Context context) {
            TextView textView = new TextView(context);
            int padding = BaseActivity.dpToPx(12);
            // The text gets horizontal padding only and is centred in the full bar height.
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            return textView;
        }
    }
}
