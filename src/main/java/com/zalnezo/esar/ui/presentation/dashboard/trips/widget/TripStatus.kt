/*
 * Maps trip status strings to an enum by exact, case-sensitive title match.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

enum class TripStatus(val title: String) {
    STARTED("started"),
    WAITING("waiting"),
    FINISHED("finished"),
    CANCELED("canceled"),
    AUTO_CANCEL("auto_cancel");

    companion object {
        // Unknown titles fall back to STARTED
        fun from(title: String): TripStatus {
            // A linear scan of all five constants: "Finished" does not equal "finished", so it
            // yields STARTED.
            for (r in values()) {
                if (r.title == title) {
                    return r
                }
            }
            return STARTED
        }
    }
}
