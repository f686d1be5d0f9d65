/*
 * Stand-in for android-gif-drawable's GifDrawable (its decoder is a native library built for
 * devices): shows the GIF's first frame, with the animation members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;
    private boolean recycled;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    /** A first frame has no loops to count. */
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
        running = !recycled;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        running = false;
        recycled = true;
        if (getBitmap() != null) {
            getBitmap().recycle();
        }
    }
}
