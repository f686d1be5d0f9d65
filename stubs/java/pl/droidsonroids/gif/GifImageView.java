/*
 * Stand-in for android-gif-drawable's GifImageView: the served library runs only through a native
 * library built for devices. An ImageView whose image resources become GifDrawables.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId == 0 ? null : new GifDrawable(getResources(), resId));
    }
}
