/*
 * name and id are fixed by the constructor; only name has a getter, so the id cannot be read from
 * outside the class.
 */
package com.zenberio.chat.model.entity;

/**
 * A label shown in a LabelsView: its text and its index in the list it came from.
 */
public class LabelBean {

    private String name;
    private int id;

    public LabelBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
