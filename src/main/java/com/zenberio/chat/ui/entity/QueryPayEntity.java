/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.zenberio.chat.ui.entity;

public class QueryPayEntity {
}
