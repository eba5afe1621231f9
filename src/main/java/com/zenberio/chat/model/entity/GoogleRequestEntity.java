/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zenberio.chat.model.entity;

public class GoogleRequestEntity {
}
