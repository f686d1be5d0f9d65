/*
 * Holds one page of orders: an int sum and a list of entries, each tying an order to a service and
 * one of its files. An entry carries titles, a picture URL, a file URL and int codes for file type
 * and status. Nothing in the class assigns its fields.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class OrderBean {
    private int sum;
    private List<InfoBean> info;

    public int getSum() {
        return sum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The order id, file_id and service_id are all strings here, while file_type and status
         * are ints.
         */
        private String id;
        private int file_type;
        private String service_title;
        private String service_abstract;
        private String img_url;
        private int status;
        private String file_id;
        private String service_id;
        private String file_url;

        public String getId() {
            return id;
        }

        public int getFile_type() {
            return file_type;
        }

        public String getService_title() {
            return service_title;
        }

        public String getService_abstract() {
            return service_abstract;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getStatus() {
            return status;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getService_id() {
            return service_id;
        }

        public String getFile_url() {
            return file_url;
        }

    }
}
