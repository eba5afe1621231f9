/*
 * Describes one list entry with a name, an Integer background value, a type string and a flag
 * marking the entry as a title row. Only the five-argument constructor sets the title text.
 */
package com.zenberio.chat.ui.entity;

public class FourPayEntity {
    private String name;
    /**
     * A boxed Integer, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer bg;
    private String type;
    private boolean isTitle;
    private String title;

    public FourPayEntity(String name, Integer bg, String type, boolean isTitle) {
        this.name = name;
        this.bg = bg;
        this.type = type;
        this.isTitle = isTitle;
    }

    public FourPayEntity(String name, Integer bg, String type, boolean isTitle, String title) {
        this.name = name;
        this.bg = bg;
        this.type = type;
        this.isTitle = isTitle;
        this.title = title;
    }

    public Integer getBg() {
        return bg;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setBg(Integer bg) {
        this.bg = bg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This setTitle overload takes a boolean and sets isTitle, not the title text; passing a
     * String selects the other overload.
     */
    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setType(String type) {
        this.type = type;
    }
}
