// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more. Nothing answers a place-autocomplete request here; getPlace/getStatus read back the
// result Intent that a test hands to onActivityResult: the place name in the EXTRA_PLACE_NAME extra,
// the error message in EXTRA_STATUS_MESSAGE.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public final class PlaceAutocomplete {

    public static final int RESULT_ERROR = 2;
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.ui.PLACE_NAME";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.STATUS_MESSAGE";

    private PlaceAutocomplete() {
    }

    /** The place named in the result Intent, or null when it names none. */
    public static Place getPlace(Context context, Intent intent) {
        final String name = intent == null ? null : intent.getStringExtra(EXTRA_PLACE_NAME);
        if (name == null) return null;
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    /** The error of the result Intent (the autocomplete screen is never there to give one otherwise). */
    public static Status getStatus(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_STATUS_MESSAGE);
        // This always gives an error status, even when the Intent holds a place.
        return new Status(CommonStatusCodes.ERROR, message != null ? message : "Place autocomplete is not available");
    }
}
