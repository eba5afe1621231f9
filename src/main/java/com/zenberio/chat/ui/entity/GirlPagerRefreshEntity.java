/*
 * Carries one boolean that is set in the constructor or by setRefresh and read through isRefresh;
 * the class has no no-argument constructor.
 */
package com.zenberio.chat.ui.entity;

/**
 * 美女列表刷新的对象
 */
public class GirlPagerRefreshEntity {
    private boolean isRefresh;

    public GirlPagerRefreshEntity(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
