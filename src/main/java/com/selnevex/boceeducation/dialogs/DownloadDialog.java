/*
 * Shows a centered confirm/cancel dialog before a download and hands the choice to a listener.
 * displayDownloadDialog creates a separate themed instance that carries the message and listener,
 * shows it, then sets the width to 80% of the screen. Showing it runs onCreate, which inflates the
 * layout, adds a not-on-Wi-Fi warning in front of the message when mobile data use is not allowed,
 * and wires both buttons to onClick.
 */
package com.selnevex.boceeducation.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.utils.PreferenceUtil;

/**
 * 下载提示dialog
 */
public class DownloadDialog extends AlertDialog implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private TextView hintText;

    /**
     * Text shown in the hint view; onCreate may add the not-on-Wi-Fi warning in front of it.
     */
    private String message = "";
    private String wifiHint;

    private AppCompatActivity activity;
    private DownloadChoiceListener listener;

    /**
     * Sets only the activity, which must be an AppCompatActivity for the cast; the dialog actually
     * displayed is the separate instance built in displayDownloadDialog.
     */
    public DownloadDialog(Context context) {
        super(context);
        this.activity = (AppCompatActivity) context;
    }

    /**
     * Builds the instance that is displayed, holding the theme, message and listener that onCreate
     * and onClick use.
     */
    protected DownloadDialog(Context context, int theme, String message, DownloadChoiceListener listener) {
        super(context, theme);
        this.activity = (AppCompatActivity) context;
        this.listener = listener;
        this.message = message;
    }

    /**
     * Works on a new instance, not on this, so the object this is called on acts only as an entry
     * point.
     */
    public void displayDownloadDialog(AppCompatActivity activity, String message, DownloadChoiceListener listener) {
        final DownloadDialog loadingDialog = new DownloadDialog(activity, R.style.dialog_style, message, listener);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        // show() runs onCreate the first time, so the layout and message are in place before the
        // window is sized below.
        loadingDialog.show();

        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
        // The width is 80% of the display width, truncated; a 1080-pixel display gives 864 pixels.
        p.width = (int) (display.getWidth() * 0.8);
        loadingDialog.getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // The listener is told the choice before the dialog closes; ids other than the two buttons
        // are ignored.
        switch (v.getId()) {
            case R.id.confirm_bt:
                listener.onChoice(true);
                dismiss();
                break;
            case R.id.cancel_bt:
                listener.onChoice(false);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_view, null);
        setContentView(content, params);

        wifiHint = activity.getString(R.string.is_not_wifi_hint_text);

        confirmButton = (Button) content.findViewById(R.id.confirm_bt);
        cancelButton = (Button) content.findViewById(R.id.cancel_bt);
        hintText = (TextView) content.findViewById(R.id.hint_tv);

        // The warning is added only when not on Wi-Fi and mobile downloads are not allowed; for
        // example, a warning "W" and a message "M" become "WM", while on Wi-Fi the message is
        // shown as given.
        if (!NetworkUtils.isWifi(activity)) {
            if (!PreferenceUtil.isMobileNetworkAllowed()) {
                message = wifiHint + message;
            }
        }
        hintText.setText(message);
        // Only the cancel button's text color is changed, which tells it apart from confirm.
        cancelButton.setTextColor(ContextCompat.getColor(activity, R.color.base_color_3));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface DownloadChoiceListener {
        void onChoice(boolean isConfirm);
    }
}
