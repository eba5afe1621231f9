/*
 * Gathers what is known about one user profile into a single mutable object: basic profile fields,
 * photo and video lists, a chat entry, one service item, one circle post and anchor series data.
 * Every field is written and read through plain accessors with no checks, so any of them may be
 * null or zero until a caller fills it. The nested AppQueryListEntity pairs a status code with a
 * list of DataBean items, and one such item can be attached to the wrapper. toString prints only
 * the leading profile part.
 */
package com.zenberio.chat.model.entity;

import com.zenberio.chat.ui.entity.ChatPeopleEntity;

import java.util.List;

public class AnchorWrapper {
    private long userid;// 用户id
    private String photo;// 头像
    private String nickName;// 昵称
    /**
     * Age, sex and height are primitive ints, so a value that was never set reads as 0 rather than
     * null. A caller cannot tell a missing value from a real zero.
     */
    private int age;// 年龄
    private int sex;// 性别
    private int height;// 身高
    private String constellation;// 星座
    /**
     * The three state fields are kept as raw text and are never parsed or checked here.
     */
    private String state;// 忙碌状态
    private String onlineState;// 在线状态
    private String emotionState;// 情感状态
    private String labelSelfEvaluation;// 标签自评
    private String labelTopic;// 标签话题
    private String personalSign;// 个人签名
    /**
     * The follow flag is stored as a String rather than a boolean, so its values are whatever text
     * the setter was given.
     */
    private String isAttention;// 是否已关注
    /**
     * Videos are Video objects while photos are plain link strings. Both lists are kept as the
     * exact references passed to the setters.
     */
    private List<Video> videoUrls;// 视频
    private List<String> photoUrls;// 照片链接
    /**
     * Only a reference to the ChatPeopleEntity is kept; the wrapper reads nothing from it.
     */
    private ChatPeopleEntity chatBean;
    private String distance;// 距离

    //服务内容
    private AppQueryListEntity.DataBean appQueryListEntity;

    private int appNumber;// 接待次数

    //聊天
    private int chat;
    private String wantPhoto;
    private String wantString;

    //聊天内容
    private String chatDataDetail;// 个人简介
    /**
     * city is an int code, while the chat address next to it is free text.
     */
    private int city;
    private String chatDataAddress;// 聊天个人地址

    //圈子
    private DynamicBean dynamicBean;

    //主播
    private String anchorType;// 主播类型
    /**
     * These two field names start with a capital letter, while their accessors are getSerialid and
     * getSerialName. Mappers that work by field name see Serialid and SerialName; bean tools that
     * work from accessors see serialid and serialName.
     */
    private long Serialid;// 系列id
    private String SerialName;// 系列名称
    private String serialDescr;// 系列描述
    /**
     * This address is separate from chatDataAddress. Neither one is derived from the other.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public int getAppNumber() {
        return appNumber;
    }

    /**
     * Returns the single attached service item, or null if setAppQueryListEntity was never called.
     */
    public AppQueryListEntity.DataBean getAppQueryListEntity() {
        return appQueryListEntity;
    }

    public int getChat() {
        return chat;
    }

    public ChatPeopleEntity getChatBean() {
        return chatBean;
    }

    public String getChatDataAddress() {
        return chatDataAddress;
    }

    public String getChatDataDetail() {
        return chatDataDetail;
    }

    public int getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDistance() {
        return distance;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public int getHeight() {
        return height;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getLabelSelfEvaluation() {
        return labelSelfEvaluation;
    }

    public String getLabelTopic() {
        return labelTopic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public String getSerialName() {
        return SerialName;
    }

    public long getSerialid() {
        return Serialid;
    }

    public int getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public long getUserid() {
        return userid;
    }

    public List<Video> getVideoUrls() {
        return videoUrls;
    }

    public String getWantPhoto() {
        return wantPhoto;
    }

    public String getWantString() {
        return wantString;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setAppNumber(int appNumber) {
        this.appNumber = appNumber;
    }

    public void setAppQueryListEntity(AppQueryListEntity.DataBean appQueryListEntity) {
        this.appQueryListEntity = appQueryListEntity;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public void setChatBean(ChatPeopleEntity chatBean) {
        this.chatBean = chatBean;
    }

    public void setChatDataAddress(String chatDataAddress) {
        this.chatDataAddress = chatDataAddress;
    }

    public void setChatDataDetail(String chatDataDetail) {
        this.chatDataDetail = chatDataDetail;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setLabelSelfEvaluation(String labelSelfEvaluation) {
        this.labelSelfEvaluation = labelSelfEvaluation;
    }

    public void setLabelTopic(String labelTopic) {
        this.labelTopic = labelTopic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    /**
     * Writes the capitalised SerialName field.
     */
    public void setSerialName(String serialName) {
        this.SerialName = serialName;
    }

    /**
     * Writes the capitalised Serialid field.
     */
    public void setSerialid(long serialid) {
        this.Serialid = serialid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrls(List<Video> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setWantPhoto(String wantPhoto) {
        this.wantPhoto = wantPhoto;
    }

    public void setWantString(String wantString) {
        this.wantString = wantString;
    }

    @Override
    public String toString() {
        return "AnchorWrapper{" +
                "userid=" + userid +
                ", photo='" + photo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", height=" + height +
                ", constellation='" + constellation + '\'' +
                ", state='" + state + '\'' +
                ", onlineState='" + onlineState + '\'' +
                ", emotionState='" + emotionState + '\'' +
                ", labelSelfEvaluation='" + labelSelfEvaluation + '\'' +
                ", labelTopic='" + labelTopic + '\'' +
                ", personalSign='" + personalSign + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", videoUrls=" + videoUrls +
                ", photoUrls=" + photoUrls +
                '}';
    }

    /**
     * Static nested class, so it can be created without an AnchorWrapper. It pairs an int code
     * with a list of DataBean items, and the outer wrapper keeps only one of those items.
     */
    public static class AppQueryListEntity {

        /**
         * The code reads 0 when never set, and the list stays null until setData is called.
         */
        private int code;
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One service entry. It holds three counters (comment, looked, tax), each paired with a
         * max value, plus a name, photo, label and creation time as text.
         */
        public static class DataBean {

            private int comment;
            /**
             * The creation time is stored as given and never parsed.
             */
            private String createTime;
            private String label;
            private int looked;
            private int maxComment;
            private int maxLooked;
            private int maxTax;
            private String name;
            private String photo;
            private int tax;
            /**
             * userid here is an int, while the outer wrapper's userid is a long. An id above
             * Integer.MAX_VALUE therefore cannot be stored in this item.
             */
            private int userid;

            public int getComment() {
                return comment;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getLabel() {
                return label;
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

            public String getPhoto() {
                return photo;
            }

            public int getTax() {
                return tax;
            }

            public int getUserid() {
                return userid;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setLabel(String label) {
                this.label = label;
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

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setTax(int tax) {
                this.tax = tax;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }
    }
}
