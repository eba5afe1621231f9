package com.zenberio.chat.ui.entity.message;

/**
 * An attachment of a scripted message rule. Nothing reads its fields.
 */
public class MsgRuleAttachBo {
}
