// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more: a place chosen in the autocomplete screen.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
