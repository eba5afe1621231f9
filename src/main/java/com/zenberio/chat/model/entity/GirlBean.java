/*
 * Describes one user card in a list: name, photo, sign, distance, online and busy state, labels,
 * age, album links and appointment count, plus two boolean view flags. GirlData carries a list of
 * these. The public type field can be changed either through setType or by writing it directly.
 */
package com.zenberio.chat.model.entity;

import java.util.List;

public class GirlBean {

    /**
     * Every new instance starts with 4. setType or a direct write replaces it, and getType returns
     * whatever was stored last.
     */
    public int type = 4;

    private long userid;
    private String name;
    private String photoUrl;
    private String sign;
    private String anchorType;// 主播类型
    /**
     * distance is a float here, unlike the String distance in AnchorWrapper. It reads 0.0 when
     * never set.
     */
    private float distance;
    private int dataType;
    private String onlineState;// 在线状态
    private String labels;// 标签自评 标签话题
    private String state;// 忙碌状态
    private int age;// 年龄
    /**
     * Album entries are plain link strings, and the list is kept as the reference given to
     * setAlbums.
     */
    private List<String> albums;
    private int appointments;
    /**
     * Both flags start false and use the is-prefixed pattern: isStartLoad() with setStartLoad, and
     * isShow() with setShow.
     */
    private boolean isStartLoad;
    private boolean isShow;

    public int getAge() {
        return age;
    }

    public List<String> getAlbums() {
        return albums;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public int getAppointments() {
        return appointments;
    }

    public int getDataType() {
        return dataType;
    }

    public float getDistance() {
        return distance;
    }

    public String getLabels() {
        return labels;
    }

    public String getName() {
        return name;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isStartLoad() {
        return isStartLoad;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAlbums(List<String> albums) {
        this.albums = albums;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setAppointments(int appointments) {
        this.appointments = appointments;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStartLoad(boolean startLoad) {
        isStartLoad = startLoad;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "GirlBean{" +
                "type=" + type +
                ", userid=" + userid +
                ", name='" + name + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", distance=" + distance +
                ", dataType=" + dataType +
                ", onlineState='" + onlineState + '\'' +
                ", labels='" + labels + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
