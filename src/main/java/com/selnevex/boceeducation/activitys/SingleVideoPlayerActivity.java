package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;

import com.selnevex.boceeducation.base.VideoPlayerActivity;

/**
 * Plays one file, a local path or a URL, that the user has.
 */
public class SingleVideoPlayerActivity extends VideoPlayerActivity {

    public static void start(Context context, boolean playNow, String path, String fileName, boolean isMusic) {
        context.startActivity(new Intent(context, SingleVideoPlayerActivity.class)
                .putExtra("playNow", playNow)
                .putExtra("path", path)
                .putExtra("fileName", fileName)
                .putExtra("is_music", isMusic));
    }

    @Override
    public boolean isPurchased() {
        return true;
    }

    /** A file on its own belongs to no service page, so it has nothing to share. */
    @Override
    public String getShareUrl() {
        return "";
    }
}
