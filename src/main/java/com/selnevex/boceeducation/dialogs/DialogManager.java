/*
 * Builds and shows every custom popup the app uses: a six-digit password prompt, a bottom share
 * sheet, yes/no confirmations and a bottom save-image sheet, each sized as a fraction of the
 * screen width, plus one shared full-screen loading overlay with an animated GIF. Each show method
 * creates a fresh AlertDialog, calls show(), then restyles its window with a transparent
 * background, gravity and width before putting in an inflated layout. Confirmation dialogs report
 * the button pressed through ConfirmCallback and then dismiss themselves. The loading overlay
 * lives in static state, so showLoadingDialog and dismissLoadingDialog must be paired: the first
 * reuses an open overlay and the second tears it down and frees its GIF.
 */
package com.selnevex.boceeducation.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.selnevex.boceeducation.MyApplication;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.views.ShareView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 弹出框管理
 */
public class DialogManager {

    /**
     * Singleton created on first use by getInstance, with no locking around the null check.
     */
    private static DialogManager instance = null;
    /**
     * Static so that one loading overlay is shared by all callers; while it is showing, further
     * showLoadingDialog calls do nothing, and dismissLoadingDialog sets it back to null so the
     * next call builds a new one.
     */
    private static AlertDialog loadingDialog;
    /**
     * Image view and GIF of the loading overlay currently shown; dismissLoadingDialog clears both,
     * and the dismiss listener clears the drawable only if it is still the one it captured.
     */
    GifImageView loadingImage;
    GifDrawable loadingDrawable;

    /**
     * Latest text typed into the password grid, held on the singleton and so shared by every
     * password dialog; it is reset whenever a password dialog opens or its cancel icon is tapped.
     */
    private String password = "";

    /**
     * Returns the single shared manager, creating it the first time it is asked for.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 确认密码弹框
     */
    public AlertDialog showPasswordDialog(final Context context, final PasswordCallback callback) {
        // Clears any digits left from an earlier password dialog, so confirm cannot accept a stale
        // six-digit value.
        password = "";
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is styled and given content, and every show method
        // here follows this order.
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Inflated with no parent because the view becomes the window's whole content further
        // down.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_view, null);
        GridPasswordView gridPasswordView = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm_tv);
        ImageView cancelImg = (ImageView) view.findViewById(R.id.cancle_iv);
        // Tapping the cancel icon discards the typed digits and closes the dialog without
        // notifying the callback.
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = "";
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a full six-character entry is accepted; for example, after four digits the
                // toast appears and the dialog stays open. On success the keyboard is hidden, the
                // callback gets the digits, and then the dialog closes.
                if (password.length() == 6) {
                    // 隐藏密码键盘
                    InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the password view's window token before dismissing,
                    // so the soft keyboard does not stay on screen after the dialog is gone.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    callback.onPasswordEntered(password);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "请输入正确的密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String temPassword) {
                // Stores every string passed to onTextChanged, so the confirm button always reads the most
                // recent entry.
                password = temPassword;
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });


        // Dialog windows may carry these flags, which keep the soft keyboard away; clearing them
        // lets the password grid take input, and the next line asks for the keyboard to be shown
        // at once.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        window.setGravity(Gravity.CENTER);
        // The context must be a MyBaseActivity, or this cast throws; the same holds for the
        // confirmation and save dialogs below.
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 70% of the display width, truncated by the int cast; a 1080-pixel display
        // gives 756 pixels.
        lp.width = (int) (display.getWidth() * 0.7);
        window.setAttributes(lp);
        // Put into the window after show(), so the custom layout replaces whatever content the
        // dialog set up when it was first shown.
        window.setContentView(view);
        // Calls the caller only after the content is in place, so it receives a live grid view it
        // can focus or fill, along with the dialog itself.
        if (callback != null) {
            callback.onDialogShown(gridPasswordView, dialog);
        }

        return dialog;
    }

    /**
     * Bottom share sheet spanning the full screen width. Its content is a ShareView built from the
     * given text, and the ShareView closes the dialog itself. It can be dismissed by touching
     * outside.
     */
    public AlertDialog showShareDialog(final Context context, String shareText) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Whatever the ShareView reports, isBack is ignored and the dialog is closed, but only if
        // it is still showing, so a second report does nothing.
        ShareView dialogView = new ShareView(context, shareText, new ShareView.DismissListener() {
            @Override
            public void onDismiss(boolean isBack) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        window.setGravity(Gravity.BOTTOM);
        // The context must be an AppCompatActivity here, unlike the MyBaseActivity cast used by
        // the other dialogs.
        final Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        window.setContentView(dialogView);

        return dialog;
    }

    /**
     * 是否退出班级Dialog
     */
    public AlertDialog showQuitCircleDialog(final Context context, String circleName, final ConfirmCallback confirmCallback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_quit_circle_view, null);
        Button confirmButton = (Button) view.findViewById(R.id.confirm_bt);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_bt);
        TextView contentText = (TextView) view.findViewById(R.id.content_tv);
        // The circle name fills the format argument in the hint string, so the message names the
        // class being left.
        contentText.setText(context.getString(R.string.out_of_the_circle_hint_text, circleName));

        window.setGravity(Gravity.CENTER);
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);

        window.setContentView(view);

        // Confirm reports true and cancel reports false, and both close the dialog afterwards.
        // Closing through the back key or an outside touch calls neither.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(true);
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(false);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 保存图片dialog
     */
    public AlertDialog showSaveQrDialog(final Context context, final DialogManager.ConfirmCallback confirmCallback) {

        // Bottom sheet at full screen width with save and cancel rows, which report true and false
        // respectively through the confirm callback.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_qr_img_view, null);

        LinearLayout saveLayout = (LinearLayout) view.findViewById(R.id.save_layout);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_layout);

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(true);
                }
                dialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(false);
                }
                dialog.dismiss();
            }
        });

        window.setGravity(Gravity.BOTTOM);
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);

        window.setContentView(view);

        return dialog;
    }


    /**
     * Shows the full-screen loading overlay with a looping GIF. If the overlay is already showing,
     * the call does nothing, so repeated calls still give one overlay. Pair each use with
     * dismissLoadingDialog.
     */
    public void showLoadingDialog(final Context context) {
        // The dialog is built from the context of the first caller and reused until
        // dismissLoadingDialog sets it back to null.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // It cannot be closed by the back key or an outside touch, so dismissLoadingDialog is
            // the way to remove it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);

            Window window = loadingDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);

            View view = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
            loadingImage = (GifImageView) view.findViewById(R.id.loading);
            loadingImage.setImageResource(R.drawable.loading);
            loadingDrawable = (GifDrawable) loadingImage.getDrawable();
            if (loadingDrawable != null) {
                // In this GIF library a loop count of 0 means the animation repeats until it is
                // stopped.
                loadingDrawable.setLoopCount(0);
                loadingDrawable.start();
            }

            // Both this listener and dismissLoadingDialog release the drawable. Whichever runs
            // first recycles it, so the other skips the release. The listener keeps to the image
            // and drawable of its own dialog, even once a newer dialog has replaced the fields.
            final GifImageView image = loadingImage;
            final GifDrawable drawable = loadingDrawable;
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (drawable != null && !drawable.isRecycled()) {
                        if (image != null) {
                            image.setImageResource(0);
                        }

                        drawable.recycle();
                        if (loadingDrawable == drawable) {
                            loadingDrawable = null;
                        }
                        System.gc();
                    }
                }
            });

            window.setGravity(Gravity.CENTER);
            final Display display;
            // An AppCompatActivity is also an Activity, so the first branch is only a more
            // specific path to the same window manager.
            if (context instanceof AppCompatActivity) {
                display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            } else if (context instanceof Activity) {
                display = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            } else {
                // With a non-Activity context the overlay is already shown and its dismiss
                // listener is set, but the window keeps its default size and never receives the
                // loading view.
                return;
            }
            final WindowManager.LayoutParams lp = window.getAttributes();
            // Width and height are set to the full display size, so the transparent window covers
            // the whole screen while loading.
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            window.setAttributes(lp);

            window.setContentView(view);
        }
    }

    /**
     * Closes the loading overlay only if one is showing, then clears the shared fields so the next
     * showLoadingDialog builds a fresh dialog; if none is showing, the call does nothing.
     */
    public void dismissLoadingDialog(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            loadingImage = null;
            if (loadingDrawable != null && !loadingDrawable.isRecycled()) {
                // The animation is stopped before the bitmap is recycled; the isRecycled check
                // skips this when the dismiss listener has already freed the drawable.
                loadingDrawable.stop();
                loadingDrawable.recycle();
                loadingDrawable = null;
                System.gc();
            }
        }
    }

    /**
     * 回调接口
     */
    public interface ConfirmCallback {
        /**
         * True means the confirm or save control was pressed and false means cancel; closing the
         * dialog in any other way does not call this.
         */
        void onConfirm(boolean isConfirm);
    }

    /**
     * Callbacks for showPasswordDialog: onPasswordEntered receives exactly six characters, and
     * onDialogShown runs once the grid view is in the window.
     */
    public interface PasswordCallback {
        /**
         * 密码键盘回调
         */
        void onPasswordEntered(String password);

        /**
         * 显示dialogView回调
         */
        void onDialogShown(GridPasswordView gridPasswordView, AlertDialog dialog);
    }

    /**
     * Centered confirmation at 80% of the screen width, using the clean-cache layout, whose
     * buttons report true or false through the callback.
     */
    public AlertDialog showCleanCacheDialog(final Context context, final ConfirmCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_clean_cache, null);
        final Button confirmButton = (Button) view.findViewById(R.id.confirm_bt);
        final Button cancelButton = (Button) view.findViewById(R.id.cancel_bt);
        final TextView contentText = (TextView) view.findViewById(R.id.content_tv);

        window.setGravity(Gravity.CENTER);
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        window.setContentView(view);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(true);
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(false);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 是否退出登录的Dialog
     */
    public AlertDialog showLogoutDialog(final Context context, final ConfirmCallback callback) {
        // Logout confirmation built on the shared two-button layout; the title, hint and button
        // labels are overridden, and the hint is set to normal weight at 12 dip.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The same layout serves the delete-file dialog below, so changes to its view ids affect
        // both.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone_view, null);
        final Button confirmButton = (Button) view.findViewById(R.id.confirm_bt);
        final Button cancelButton = (Button) view.findViewById(R.id.cancel_bt);
        final TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        final TextView hintTv = (TextView) view.findViewById(R.id.hint_tv);

        titleTv.setText(R.string.logout_title);
        hintTv.setText(R.string.is_logout_hint_text);
        hintTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        cancelButton.setText(R.string.cancel_text);
        confirmButton.setText(R.string.confim_text);

        window.setGravity(Gravity.CENTER);
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        window.setContentView(view);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(true);
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(false);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 删除文件dialog
     */
    public AlertDialog showDeleteFileDialog(final Context context, final ConfirmCallback callback) {
        // Delete-file confirmation, identical to the logout dialog except for its title and hint
        // strings.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone_view, null);
        final Button confirmButton = (Button) view.findViewById(R.id.confirm_bt);
        final Button cancelButton = (Button) view.findViewById(R.id.cancel_bt);
        final TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        final TextView hintTv = (TextView) view.findViewById(R.id.hint_tv);

        titleTv.setText(R.string.del_file_title);
        hintTv.setText(R.string.is_del_file_hint_text);
        hintTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        cancelButton.setText(R.string.cancel_text);
        confirmButton.setText(R.string.confim_text);

        window.setGravity(Gravity.CENTER);
        final Display display = ((MyBaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        window.setContentView(view);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(true);
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(false);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
