/*
 * Takes one picture through Camera.takePicture, decodes a QR code from it with ZXing and returns
 * the text as the "code" extra with RESULT_OK, or RESULT_CANCELED if none was found. All of this
 * happens in initView, and the screen finishes straight away, so the result is set before it
 * closes.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;

import java.io.File;

import camera.Camera;

/**
 * Scans a QR code with the camera and returns its text as extra "code".
 */
public class ScanActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        String code = readCode(Camera.takePicture(context));
        if (code == null) {
            showToast("未识别到二维码");
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("code", code));
        }
        finish();
    }

    /**
     * Returns null for a null file, an image that cannot be decoded, or a picture with no readable
     * QR code.
     */
    private static String readCode(File picture) {
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            return null;
        }
        // ARGB pixels are copied row by row, with the stride equal to the width, as the luminance
        // source expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
