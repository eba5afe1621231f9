/*
 * Mirrors MsgRuleAnswerBo for delivered records: an option, a delay, attachments and a list of
 * follow-up MsgRuleRecord objects, so answers and records nest recursively. It defines no
 * toString, so when a MsgRuleRecord prints its answers each element appears in the default Object
 * form.
 */
package com.zenberio.chat.ui.entity.message;

import java.util.List;

public class MsgRuleRecordAnswerBo {
    private String option;
    private Integer delay;
    private List<MsgRuleAttachBo> attach;
    private List<MsgRuleRecord> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRuleRecord> getMsgRuleList() {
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

    public void setMsgRuleList(List<MsgRuleRecord> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
