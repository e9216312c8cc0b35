/*
 * Wraps a single NotificationCore in the en field, which is null until setEn is called.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("all")
public class NotificationMessage {

    private NotificationCore en;

    public NotificationCore getEn() {
        return en;
    }

    public void setEn(NotificationCore en) {
        this.en = en;
    }

}
