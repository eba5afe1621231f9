/*
 * Holds one user's profile as a mutable bean: eighteen fields of ids, text and counters, each read
 * and written only through plain accessors, plus a toString that prints them all. No setter checks
 * or converts its input, so times stay as whatever strings the caller supplies and unset ints read
 * as 0.
 */
package com.zenberio.chat.model.entity;

public class UserBean {

    /**
     * userid is a long here, while SendMessageBean keeps its sender id as a String, so moving a
     * value between the two needs a conversion.
     */
    private long userid;
    private String photo;
    private String nickName;
    private String phone;
    private String address;
    private String emotionState;
    private String label;
    /**
     * createTime and lastTime are stored as text and never parsed in this class; their format is
     * whatever the source sent.
     */
    private String createTime;
    private String lastTime;
    private String imei;
    /**
     * age, sex and vip are plain ints with no range check; the meaning of each sex or vip value is
     * not defined in this class.
     */
    private int age;
    private int sex;
    private int vip;

    public String getAddress() {

        return address;

    }

    public int getAge() {

        return age;

    }

    public int getBeliked() {

        return beliked;

    }

    public int getCoin() {

        return coin;

    }

    public int getConcerns() {

        return concerns;

    }

    public String getCreateTime() {

        return createTime;

    }

    public String getEmotionState() {

        return emotionState;

    }

    public int getFans() {

        return fans;

    }

    public int getHeight() {

        return height;

    }

    public String getImei() {

        return imei;

    }

    public String getLabel() {

        return label;

    }

    public String getLastTime() {

        return lastTime;

    }

    public String getNickName() {

        return nickName;

    }

    public String getPhone() {

        return phone;

    }

    public String getPhoto() {

        return photo;

    }

    public int getSex() {

        return sex;

    }

    public long getUserid() {

        return userid;

    }

    public int getVip() {

        return vip;

    }

    public void setAddress(String address) {

        this.address = address;

    }

    public void setAge(int age) {

        this.age = age;

    }

    public void setBeliked(int beliked) {

        this.beliked = beliked;

    }

    public void setCoin(int coin) {

        this.coin = coin;

    }

    public void setConcerns(int concerns) {

        this.concerns = concerns;

    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;

    }

    public void setEmotionState(String emotionState) {

        this.emotionState = emotionState;

    }

    public void setFans(int fans) {

        this.fans = fans;

    }

    public void setHeight(int height) {

        this.height = height;

    }

    public void setImei(String imei) {

        this.imei = imei;

    }

    public void setLabel(String label) {

        this.label = label;

    }

    public void setLastTime(String lastTime) {

        this.lastTime = lastTime;

    }

    public void setNickName(String nickName) {

        this.nickName = nickName;

    }

    public void setPhone(String phone) {

        this.phone = phone;

    }

    public void setPhoto(String photo) {

        this.photo = photo;

    }

    public void setSex(int sex) {

        this.sex = sex;

    }

    public void setUserid(long userid) {

        this.userid = userid;

    }

    public void setVip(int vip) {

        this.vip = vip;

    }

    @Override

    public String toString() {

        // Lists all eighteen fields, in an order that differs from the declarations, quoting
        // String values; a null String prints as null, and phone and imei appear in full.
        return "UserBean{" + "userid=" + userid + ", photo='" + photo + '\'' + ", nickName='" + nickName + '\'' + ", age=" + age + ", address='" + address + '\'' + ", phone='" + phone + '\'' + ", emotionState='" + emotionState + '\'' + ", label='" + label + '\'' + ", height=" + height + ", vip=" + vip + ", coin=" + coin + ", sex=" + sex + ", concerns=" + concerns + ", fans=" + fans + ", beliked=" + beliked + ", imei='" + imei + '\'' + ", createTime='" + createTime + '\'' + ", lastTime='" + lastTime + '\'' + '}';

    }

    /**
     * These five counters sit after the methods but are ordinary instance fields, read by the
     * getters above; they start at 0 until set.
     */
    private int height;
    private int coin;
    private int concerns;
    private int fans;
    private int beliked;
}
