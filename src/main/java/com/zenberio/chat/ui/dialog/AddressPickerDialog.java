/*
 * Lists a fixed set of cities in a PickerDialog and reports the name of the chosen city.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;

import com.zenberio.chat.R;

import java.util.Arrays;
import java.util.List;

/**
 * The user's city.
 */
public class AddressPickerDialog extends PickerDialog {

    private static final List<String> CITIES = Arrays.asList("Jakarta", "Surabaya", "Bandung", "Medan",
            "Semarang", "Makassar", "Palembang", "Yogyakarta", "Denpasar", "Batam");

    public interface AddressSelectListener {
        void onAddressSelected(String address);
    }

    public AddressPickerDialog(Context context, final AddressSelectListener listener) {
        // The same CITIES list is handed to the picker and used for lookup, so a tapped position
        // maps straight to its city; position 2 reports "Bandung".
        super(context, R.style.transparentFrameWindowStyle,
                (parent, view, position, id) -> listener.onAddressSelected(CITIES.get(position)), CITIES);
    }
}
