/*
 * One answer option of a MsgRule: its option text, a delay, attachments and a list of follow-up
 * MsgRule objects. Because each of those rules can hold its own answers, the structure is
 * recursive, and code walking it has to handle a null or empty msgRuleList at every level.
 */
package com.zenberio.chat.ui.entity.message;

import java.util.List;

public class MsgRuleAnswerBo {
    private String option;
    private Integer delay;
    private List<MsgRuleAttachBo> attach;
    private List<MsgRule> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRule> getMsgRuleList() {
        return msgRuleList;
    }

    public String getOption() {
        return option;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setMsgRuleList(List<MsgRule> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
