/*
 * Holds one rule as delivered to a user: the same sender, content, attachment and answer data as
 * MsgRule, plus a push time, a user id, used and enabled flags, the id of the referenced rule and
 * a last-item marker. Answers are MsgRuleRecordAnswerBo, whose lists hold MsgRuleRecord again, so
 * records nest the same way rules do. The raw String and typed list copies of attachments and
 * answers are separate fields that nothing here keeps in step.
 */
package com.zenberio.chat.ui.entity.message;

import java.util.Date;
import java.util.List;

public class MsgRuleRecord {

    private Long id;
    private Long groupid;
    private Long anchorid;
    private String avatar;
    private String nickName;
    private String content;
    private String type;
    private Integer delay;
    private Date pushTime;
    /**
     * Boxed Booleans, so each may be null as well as true or false; testing one directly in an if
     * unboxes it and throws NullPointerException when null.
     */
    private Boolean used;
    private Boolean enabled;
    private Long reverseId;
    private Long userId;
    private String attachStr;
    private List<MsgRuleAttachBo> attach;
    private String answerStr;
    private List<MsgRuleRecordAnswerBo> answer;
    private Long refRuleId; // 引用的规则id
    /**
     * A stored flag rather than something derived from position, so it keeps whatever was last set
     * even if the surrounding list changes.
     */
    private Boolean last; // 是否是最后一个

    public MsgRuleRecord() {
    }

    /**
     * Sets only content and type and leaves every other field null, so a record built this way has
     * no ids, flags, sender details or push time.
     */
    public MsgRuleRecord(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleRecordAnswerBo> getAnswer() {
        return answer;
    }

    public String getAnswerStr() {
        return answerStr;
    }

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public String getAttachStr() {
        return attachStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getGroupid() {
        return groupid;
    }

    public Long getId() {
        return id;
    }

    public Boolean getLast() {
        return last;
    }

    public String getNickName() {
        return nickName;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public Long getRefRuleId() {
        return refRuleId;
    }

    public Long getReverseId() {
        return reverseId;
    }

    public String getType() {
        return type;
    }

    public Boolean getUsed() {
        return used;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleRecordAnswerBo> answer) {
        this.answer = answer;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public void setRefRuleId(Long refRuleId) {
        this.refRuleId = refRuleId;
    }

    public void setReverseId(Long reverseId) {
        this.reverseId = reverseId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field except last, and prints attach and answer through their own toString;
        // answer elements show Object's default form since MsgRuleRecordAnswerBo defines none.
        // String fields are wrapped in single quotes, so a null one prints as 'null'. Example: new
        // MsgRuleRecord("hi", "text") prints content='hi', type='text' and null for the rest.
        return "MsgRuleRecord{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", anchorid=" + anchorid +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", delay=" + delay +
                ", pushTime=" + pushTime +
                ", used=" + used +
                ", enabled=" + enabled +
                ", attachStr='" + attachStr + '\'' +
                ", attach=" + attach +
                ", answerStr='" + answerStr + '\'' +
                ", answer=" + answer +
                ", refRuleId=" + refRuleId +
                ", reverseId=" + reverseId +
                ", userId=" + userId +
                '}';
    }
}
