/*
 * The outer class holds no fields; each DataBean is one setting row with string keys and values.
 * Values are never converted here, so callers compare the raw strings.
 */
package com.zenberio.chat.ui.entity;

/**
 * Server settings (/api/sys/setting/list): each row is a key and its value ("on" / "off" ...).
 */
public class SettingEntity {

    public static class DataBean {

        private String keys;
        private String values;

        public String getKeys() {
            return keys;
        }

        public String getValues() {
            return values;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }
}
