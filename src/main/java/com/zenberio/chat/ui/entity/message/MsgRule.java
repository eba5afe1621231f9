/*
 * Describes one message rule with sender details (avatar, nickname), content, type, counters, a
 * delay and a creation time. Attachments and answers each appear twice, as a raw String
 * (attachStr, answerStr) and as a typed list, and the two copies are separate fields that no code
 * here keeps in step. Answers point back to lists of MsgRule through MsgRuleAnswerBo, so rules
 * form a tree that can nest to any depth.
 */
package com.zenberio.chat.ui.entity.message;

import java.util.Date;
import java.util.List;

public class MsgRule {
    private Long id;
    private Long groupid;
    private Long anchorid;
    private String avatar;
    private String nickName;
    private String content;
    private String type;
    /**
     * Set independently of attach; changing one does not update the other, so code reading one
     * should not assume the other matches.
     */
    private String attachStr;
    private List<MsgRuleAttachBo> attach;
    /**
     * Boxed Integer like num and delay, so an unset value is null rather than 0, and unboxing it
     * throws NullPointerException.
     */
    private Integer reverseNum;
    private Integer num;
    private Date createTime;
    private Integer delay;
    /**
     * Same split as attachStr and attach: this string and the list below hold answers separately.
     */
    private String answerStr;
    private List<MsgRuleAnswerBo> answer;

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleAnswerBo> getAnswer() {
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

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getDelay() {
        return delay;
    }

    public Long getGroupid() {
        return groupid;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getReverseNum() {
        return reverseNum;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleAnswerBo> answer) {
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setReverseNum(Integer reverseNum) {
        this.reverseNum = reverseNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
