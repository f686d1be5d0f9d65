package com.selnevex.boceeducation.event;

/**
 * Posted when the photo at this position is to be removed.
 */
public class DeleteImgBean2 {
    private final int position;

    public DeleteImgBean2(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
