package com.zenberio.chat.model.entity;

/**
 * One entry of a NearLocation response's data list. Nothing reads its fields.
 */
public class Data {
}
