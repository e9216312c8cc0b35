// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more: the filter handed to GeoDataApi; nothing reads it here.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
