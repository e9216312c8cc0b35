// Stand-in for the Telr mobile payment SDK, which no registry serves: the payment-status request
// that StatusTask sends once the hosted payment page closes.
package com.telr.mobile.sdk.entity.request.status;

public class StatusRequest {
    private String key, store, complete;

    public void setKey(String key) { this.key = key; }
    public void setStore(String store) { this.store = store; }
    public void setComplete(String complete) { this.complete = complete; }
}
