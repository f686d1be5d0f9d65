package com.selnevex.boceeducation.event;

import com.selnevex.boceeducation.bean.FileDetailsBean;

/**
 * A file of the service was chosen to play: whether it is bought, whether it is audio, and the
 * service's title.
 */
public class FileSelectEvent {
    private final FileDetailsBean.FileBean file;
    private final boolean purchased;
    private final boolean audio;
    private final String title;

    public FileSelectEvent(FileDetailsBean.FileBean file, boolean purchased, boolean audio, String title) {
        this.file = file;
        this.purchased = purchased;
        this.audio = audio;
        this.title = title;
    }

    public FileDetailsBean.FileBean getFile() {
        return file;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isAudio() {
        return audio;
    }

    public String getTitle() {
        return title;
    }
}
