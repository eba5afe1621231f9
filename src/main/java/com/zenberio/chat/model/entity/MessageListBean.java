/*
 * Pairs the other party's account with a list of MessageBean lines. The only constructor requires
 * both values. It keeps the list reference as given, so later changes to that list show through
 * getMessageBeanList.
 */
package com.zenberio.chat.model.entity;

import java.util.List;

public class MessageListBean {

    private String accountOther;
    private List<MessageBean> messageBeanList;

    public MessageListBean(String accountOther, List<MessageBean> messageBeanList) {
        this.accountOther = accountOther;
        this.messageBeanList = messageBeanList;
    }

    public String getAccountOther() {
        return accountOther;
    }

    public List<MessageBean> getMessageBeanList() {
        return messageBeanList;
    }

    public void setAccountOther(String accountOther) {
        this.accountOther = accountOther;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }
}
