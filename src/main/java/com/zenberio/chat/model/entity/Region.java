package com.zenberio.chat.model.entity;

/**
 * The region part of a NearLocation response. Nothing reads its fields.
 */
public class Region {
}
