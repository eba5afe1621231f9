/*
 * Read-only bean: name, address and select have getters but no setters, and select is false by
 * default.
 */
package com.zenberio.chat.ui.entity;

/**
 * A map search result row; select marks the chosen one.
 */
public class SearchMapAddressEntity {

    private String name;
    private String address;
    private boolean select;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
