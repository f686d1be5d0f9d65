/*
 * Shows a centered two-button dialog with a given message and hands the choice to a listener.
 * displayTextDialog creates a separate themed instance that carries the message and listener,
 * shows it and sets its width to 80% of the screen. onCreate reuses the download dialog layout,
 * replaces the confirm label with the player text, and wires both buttons to onClick.
 */
package com.selnevex.boceeducation.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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

/**
 * 提示dialog
 */
public class TextDialog extends AlertDialog implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private TextView hintText;

    private String message = "";

    private AppCompatActivity activity;
    private TextChoiceListener listener;

    /**
     * Sets only the activity, which must be an AppCompatActivity for the cast; the dialog actually
     * displayed is the one built in displayTextDialog.
     */
    public TextDialog(Context context) {
        super(context);
        this.activity = (AppCompatActivity) context;
    }

    protected TextDialog(Context context, int theme, String message, TextChoiceListener listener) {
        super(context, theme);
        this.activity = (AppCompatActivity) context;
        this.listener = listener;
        this.message = message;
    }

    /**
     * Works on a new instance, not on this. show() runs onCreate before the window is sized, and
     * the width is 80% of the display width.
     */
    public void displayTextDialog(AppCompatActivity activity, String message, TextChoiceListener listener) {
        final TextDialog loadingDialog = new TextDialog(activity, R.style.dialog_style, message, listener);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        loadingDialog.getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports true and cancel reports false, and then the dialog closes; other ids are
        // ignored.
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
        // Shares its layout with DownloadDialog, so the same button and hint ids must stay in that
        // layout.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_view, null);
        setContentView(content, params);

        confirmButton = (Button) content.findViewById(R.id.confirm_bt);
        cancelButton = (Button) content.findViewById(R.id.cancel_bt);
        hintText = (TextView) content.findViewById(R.id.hint_tv);

        hintText.setText(message);
        // The message is shown as given, with no network check, and only the confirm label differs
        // from the download dialog.
        confirmButton.setText(R.string.player_text);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface TextChoiceListener {
        void onChoice(boolean isConfirm);
    }
}
