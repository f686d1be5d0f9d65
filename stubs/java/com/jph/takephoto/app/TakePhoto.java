/*
 * Stand-in for TakePhoto (com.jph.takephoto, not served here): takes pictures for its activity,
 * each shrunk to fit the size asked for.
 */
package com.jph.takephoto.app;

public interface TakePhoto {
    void takeFromCamera(int maxWidth, int maxHeight);

    void pickFromGallery(int maxWidth, int maxHeight, int limit);
}
