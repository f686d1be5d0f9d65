/*
 * Holds a count and a list of coupon entries, where only the entry type can travel inside a
 * Parcel, such as an Intent extra or a Bundle. writeToParcel and the Parcel constructor must write
 * and read the seven fields in the same sequence, and CREATOR is what the framework uses to
 * rebuild entries, singly or as arrays.
 */
package com.selnevex.boceeducation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConponBean {

    private int sum;
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public int getSum() {
        return sum;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public static class InfoBean  implements Parcelable{

        private long create_time;
        private long finish_time;
        private int id;
        private String limit_money;
        private double money;
        private int status;
        private String title;

        /**
         * The empty constructor leaves every field at its default, zero or null, for code that
         * fills it through setters.
         */
        public InfoBean() {
        }

        /**
         * Reads id, money, status, finish_time, create_time, limit_money and title, matching
         * writeToParcel; this order, not the field declaration order, is the contract, so a new
         * field must go in the same place in both methods.
         */
        protected InfoBean(Parcel in) {
            id = in.readInt();
            money = in.readDouble();
            status = in.readInt();
            finish_time = in.readLong();
            create_time = in.readLong();
            limit_money = in.readString();
            title = in.readString();
        }

        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        public long getCreate_time() {
            return create_time;
        }

        public long getFinish_time() {
            return finish_time;
        }

        public int getId() {
            return id;
        }

        public String getLimit_money() {
            return limit_money;
        }

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setFinish_time(long finish_time) {
            this.finish_time = finish_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimit_money(String limit_money) {
            this.limit_money = limit_money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            // Zero because no entry holds file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A mismatch with the reading order would shift values, e.g. reading money from where
            // an int was written.
            dest.writeInt(id);
            dest.writeDouble(money);
            dest.writeInt(status);
            dest.writeLong(finish_time);
            dest.writeLong(create_time);
            dest.writeString(limit_money);
            dest.writeString(title);
        }
    }
}
