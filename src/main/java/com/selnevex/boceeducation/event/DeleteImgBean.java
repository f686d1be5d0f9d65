package com.selnevex.boceeducation.event;

/**
 * Posted when the photo at this position is to be removed.
 */
public class DeleteImgBean {
    private final int position;

    public DeleteImgBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
