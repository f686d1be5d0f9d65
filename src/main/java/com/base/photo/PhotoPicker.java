package com.base.photo;

import com.jph.takephoto.app.TakePhoto;

/**
 * Takes up to a number of pictures, from the camera (one) or the gallery, each shrunk to fit
 * maxWidth by maxHeight. The results come back to the TakePhoto's activity.
 */
public class PhotoPicker {
    private final TakePhoto takePhoto;

    /**
     * crop: whether the picture is cut to the size; the pictures here are shrunk, never cut.
     */
    public PhotoPicker(TakePhoto takePhoto, boolean crop) {
        this.takePhoto = takePhoto;
    }

    public void pickFromCamera(int maxWidth, int maxHeight, int limit) {
        if (limit > 0) {
            takePhoto.takeFromCamera(maxWidth, maxHeight);
        }
    }

    public void pickFromGallery(int maxWidth, int maxHeight, int limit) {
        if (limit > 0) {
            takePhoto.pickFromGallery(maxWidth, maxHeight, limit);
        }
    }
}
