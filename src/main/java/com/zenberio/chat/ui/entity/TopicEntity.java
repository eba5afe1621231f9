/*
 * The outer class has no fields of its own. Topics are DataBean rows with an id, a name, a
 * background picture, a count and a client-side click flag.
 */
package com.zenberio.chat.ui.entity;

import java.io.Serializable;

/**
 * Post topics (/api/topic/list).
 */
public class TopicEntity {

    /**
     * Serializable because a topic is handed to its screen as an intent extra. click is set on
     * the client for the topic chosen while publishing.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String bgPic;
        /**
         * count is stored as received; nothing here computes or bounds it.
         */
        private int count;
        /**
         * Defaults to false, so every topic starts unselected until setClick marks it.
         */
        private boolean click;

        public String getBgPic() {
            return bgPic;
        }

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isClick() {
            return click;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
