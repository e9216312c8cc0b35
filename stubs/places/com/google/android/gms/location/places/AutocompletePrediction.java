// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more: one autocomplete suggestion.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import java.util.List;

public interface AutocompletePrediction {
    String getPlaceId();

    List<Integer> getPlaceTypes();

    CharSequence getFullText(CharacterStyle matchStyle);
}
