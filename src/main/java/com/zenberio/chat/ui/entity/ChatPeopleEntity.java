/*
 * Plain data holder for one person shown on the chat screen: profile details, location text,
 * timestamps, counters and a list of comments, with a getter and setter for each field and no
 * logic of its own. It is marked Serializable for Java serialization. Setters store values exactly
 * as given, with no range or null checks, so callers decide what counts as valid.
 */
package com.zenberio.chat.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天界面的人物表
 */
public class ChatPeopleEntity implements Serializable {
    /**
     * Kept as a long, so narrowing it to int when passing it elsewhere could truncate large ids.
     */
    private long userid;
    private String photo;
    private int age;//年龄
    private String address; //地址
    /**
     * time, createTime and leadtime are all raw strings; nothing in this class parses them or
     * checks their format.
     */
    private String time;
    private String content;
    /**
     * Starts false for every new instance and changes only through setBtnClick.
     */
    private boolean btnClick = false;
    private String name;
    private String label;
    private String createTime;
    /**
     * A plain int with no named constants here, so whoever sets and reads it defines what each
     * value means.
     */
    private int type;
    private String photoBg;
    /**
     * Spelled payMothed in the field and in both accessors, so renaming it means changing all
     * three together.
     */
    private String payMothed;
    private int number;
    /**
     * isShow and showNumber are set independently, and nothing here keeps the two consistent.
     */
    private boolean isShow;
    private int showNumber;
    private String location;
    private String exlocation;
    /**
     * Only stored and returned; this class never uses it to order or look anything up.
     */
    private int index;
    /**
     * Defaults to false, is set through setLocal and is read through isLocal.
     */
    private boolean isLocal = false;
    private String leadtime;
    /**
     * Each max field is a separate int from its counterpart (comment, tax, looked), and no code
     * here compares them or caps a counter at its maximum.
     */
    private int maxComment;
    private int maxTax;
    private int maxLooked;
    private int comment;//评论数
    private int tax;
    private int looked; //查看数
    /**
     * Stored and returned by reference, so a caller that changes the list also changes this
     * entity; it stays null until setCommentList is called.
     */
    private List<DateBeanCommentEntity> commentList;
    /**
     * Held as a String rather than a number, and nothing here parses it.
     */
    private String forMoney;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getComment() {
        return comment;
    }

    public List<DateBeanCommentEntity> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExlocation() {
        return exlocation;
    }

    public String getForMoney() {
        return forMoney;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getLeadtime() {
        return leadtime;
    }

    public String getLocation() {
        return location;
    }

    public int getLooked() {
        return looked;
    }

    public int getMaxComment() {
        return maxComment;
    }

    public int getMaxLooked() {
        return maxLooked;
    }

    public int getMaxTax() {
        return maxTax;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getPayMothed() {
        return payMothed;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoBg() {
        return photoBg;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public int getTax() {
        return tax;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isBtnClick() {
        return btnClick;
    }

    /**
     * The boolean accessors use an is prefix while their setters drop it, for example setLocal
     * pairs with isLocal and setShow with isShow.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBtnClick(boolean btnClick) {
        this.btnClick = btnClick;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCommentList(List<DateBeanCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExlocation(String exlocation) {
        this.exlocation = exlocation;
    }

    public void setForMoney(String forMoney) {
        this.forMoney = forMoney;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLeadtime(String leadtime) {
        this.leadtime = leadtime;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setMaxComment(int maxComment) {
        this.maxComment = maxComment;
    }

    public void setMaxLooked(int maxLooked) {
        this.maxLooked = maxLooked;
    }

    public void setMaxTax(int maxTax) {
        this.maxTax = maxTax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayMothed(String payMothed) {
        this.payMothed = payMothed;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoBg(String photoBg) {
        this.photoBg = photoBg;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * Lists every field except commentList and forMoney, so those two never appear in log output
     * built from this string.
     */
    @Override
    public String toString() {
        return "ChatPeopleEntity{" +
                "userid=" + userid +
                ", photo='" + photo + '\'' +
                ", age=" + age +
                ", address='" + address + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", btnClick=" + btnClick +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", createTime='" + createTime + '\'' +
                ", type=" + type +
                ", photoBg='" + photoBg + '\'' +
                ", payMothed='" + payMothed + '\'' +
                ", number=" + number +
                ", isShow=" + isShow +
                ", showNumber=" + showNumber +
                ", location='" + location + '\'' +
                ", exlocation='" + exlocation + '\'' +
                ", index=" + index +
                ", isLocal=" + isLocal +
                ", leadtime='" + leadtime + '\'' +
                ", maxComment=" + maxComment +
                ", maxTax=" + maxTax +
                ", maxLooked=" + maxLooked +
                ", comment=" + comment +
                ", tax=" + tax +
                ", looked=" + looked +
                '}';
    }
}
