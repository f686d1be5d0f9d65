/*
 * Holds a count and a list of circle entries, each with a creation time, id, title and an editing
 * flag.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class MyCircleBean {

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

    public static class InfoBean {

        private long create_time;
        private int id;
        private String title;

        /**
         * Starts false and is changed only through setEditor in this class; the accessor pair
         * follows the isX/setX boolean pattern, so the getter is isEditor, not getIsEditor.
         */
        private boolean isEditor=false;
        public boolean isEditor() {
            return isEditor;
        }

        public void setEditor(boolean editor) {
            isEditor = editor;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;

        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
