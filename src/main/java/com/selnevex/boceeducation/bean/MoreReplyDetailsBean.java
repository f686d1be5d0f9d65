/*
 * Carries one reply, with an id, text, author name, creation time and author image, and can be
 * passed through a Parcel. writeToParcel writes five values and the Parcel constructor reads them
 * back in the same order, which CREATOR relies on to rebuild objects.
 */
package com.selnevex.boceeducation.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreReplyDetailsBean implements Parcelable {

    private int id;
    private String content;
    private String user_name;
    /**
     * An int, so it can't hold values above 2147483647, and it is parcelled with writeInt to
     * match.
     */
    private int create_time;
    private String user_img;

    /**
     * Leaves every field at zero or null for filling through setters.
     */
    public MoreReplyDetailsBean() {

    }

    public MoreReplyDetailsBean(int id, String content, String user_name, int create_time, String user_img) {
        this.id = id;
        this.content = content;
        this.user_name = user_name;
        this.create_time = create_time;
        this.user_img = user_img;
    }

    /**
     * Reads int, string, string, int, string; changing the order on one side without the other
     * would misplace values, e.g. user_name landing in content.
     */
    protected MoreReplyDetailsBean(Parcel in) {
        id = in.readInt();
        content = in.readString();
        user_name = in.readString();
        create_time = in.readInt();
        user_img = in.readString();
    }

    public static final Creator<MoreReplyDetailsBean> CREATOR = new Creator<MoreReplyDetailsBean>() {
        @Override
        public MoreReplyDetailsBean createFromParcel(Parcel in) {
            return new MoreReplyDetailsBean(in);
        }

        @Override
        public MoreReplyDetailsBean[] newArray(int size) {
            return new MoreReplyDetailsBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        // Zero because none of the five fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(user_name);
        dest.writeInt(create_time);
        dest.writeString(user_img);
    }
}
