package com.zenberio.chat.ui.adapter;

/**
 * Name under which BlackListAdapter and RelateAdapter tag their log lines; it holds nothing else.
 */
public class ChatAdapter {
}
