/*
 * Stand-in for TakePhoto's activity (com.jph.takephoto, not served here). The camera and the
 * gallery are devices: the camera hands over the newest image in the device's pictures folder,
 * the gallery the newest ones up to the limit. Each is shrunk into the cache folder, and the
 * activity hears takeSuccess, or takeFail (no camera picture) or takeCancel (nothing picked).
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TakePhotoActivity extends Activity implements TakePhoto {

    public TakePhoto getTakePhoto() {
        // Here the activity is its own TakePhoto, whereas the library builds a separate TakePhoto
        // object bound to the activity.
        return this;
    }

    @Override
    public void takeFromCamera(int maxWidth, int maxHeight) {
        List<File> pictures = newestPictures(1);
        if (pictures.isEmpty()) {
            takeFail(new TResult(new ArrayList<TImage>()), "没有拍到照片");
        } else {
            deliver(pictures, maxWidth, maxHeight);
        }
    }

    @Override
    public void pickFromGallery(int maxWidth, int maxHeight, int limit) {
        List<File> pictures = newestPictures(limit);
        if (pictures.isEmpty()) {
            takeCancel();
        } else {
            deliver(pictures, maxWidth, maxHeight);
        }
    }

    private static List<File> newestPictures(int limit) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return new ArrayList<>(Arrays.asList(files).subList(0, Math.min(Math.max(limit, 0), files.length)));
    }

    private void deliver(List<File> pictures, int maxWidth, int maxHeight) {
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (File picture : pictures) {
                images.add(new TImage(picture.getPath(), shrink(picture, maxWidth, maxHeight)));
            }
        } catch (IOException e) {
            takeFail(new TResult(images), e.getMessage());
            return;
        }
        takeSuccess(new TResult(images));
    }

    private String shrink(File picture, int maxWidth, int maxHeight) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            throw new IOException("不是图片：" + picture.getName());
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        File out = new File(getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            small.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return out.getPath();
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
