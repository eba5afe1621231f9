/*
 * Shows every item's label and turns off the horizontal shift of the selected item in a bottom
 * navigation view.
 */
package com.zenberio.chat.widget;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Lays the bottom navigation out with fixed, always-labelled items, so the tabs keep their place
 * and size once items are removed.
 */
public class BottomNavHelper {

    public static void apply(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
