/*
 * Maps a server status string to a car status, and falls back to LISTED for any unknown value.
 */
package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

enum class CarStatus(val status: String) {

    LISTED("listed"),
    SNOOZED("snoozed");

    companion object {
        fun from(status: String): CarStatus {
            return values().find {
                it.status == status
            } ?: LISTED
        }
    }

}
