/*
 * List item for a multi-type adapter: getItemType looks at contentText to decide whether the row
 * is an image or text, so the adapter picks the layout from the content itself. The constructor
 * sets only contentText, and the other fields, including the public content list, stay null or
 * zero until they are set.
 */
package com.zenberio.chat.ui.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 详细包含图片ITEM对象
 */
public class PlaceDescEntity implements MultiItemEntity {
    /**
     * These are the values getItemType returns for non-empty text; it returns -1 when contentText
     * is empty.
     */
    public static final int TEXT = 1;
    public static final int IMG = 2;
    private int itemid;
    private String descr;
    private String serialName;
    private String itemName;
    private String photo;
    private String contentText;
    private int itemType;
    public List<String> content;

    public PlaceDescEntity(String contentText) {
        this.contentText = contentText;
    }

    public List<String> getContent() {
        return content;
    }

    public String getContentText() {
        return contentText;
    }

    public String getDescr() {
        return descr;
    }

    public String getItemName() {
        return itemName;
    }


    @Override
    public int getItemType() {
        // Null or empty text maps to -1, which matches neither TEXT nor IMG.
        if (TextUtils.isEmpty(contentText)) {
            return -1;
        }
        // A case-sensitive substring test anywhere in the text: "a.jpg" gives IMG and "hello"
        // gives TEXT, but "A.PNG" also gives TEXT because contains("png") does not match upper
        // case.
        if (contentText.contains("jpg") || contentText.contains("png") ||
                contentText.contains("http://") || contentText.contains("https://") ||
                contentText.contains("jpeg")) {
            return IMG;
        } else {
            return TEXT;
        }
    }

    public int getItemid() {
        return itemid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }
}
