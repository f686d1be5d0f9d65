package com.selnevex.boceeducation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown where a list is empty: a hint, and a button that can be hidden.
 */
public class NoDataView extends LinearLayout {
    private final TextView hintText;
    private final Button button;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintText = new TextView(context);
        addView(hintText);
        button = new Button(context);
        button.setText("刷新");
        addView(button);
    }

    public void setHintText(String hint) {
        hintText.setText(hint);
    }

    /** Hides the button. */
    public void setBtnVisibility() {
        button.setVisibility(GONE);
    }
}
