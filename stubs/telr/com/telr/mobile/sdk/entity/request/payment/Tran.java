// Stand-in for the Telr mobile payment SDK, which no registry serves: the transaction part of a MobileRequest.
package com.telr.mobile.sdk.entity.request.payment;

public class Tran {
    String test, type, clazz, cartid, description, currency, amount;

    public void setTest(String test) { this.test = test; }
    public void setType(String type) { this.type = type; }
    public void setClazz(String clazz) { this.clazz = clazz; }
    public void setCartid(String cartid) { this.cartid = cartid; }
    public void setDescription(String description) { this.description = description; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setAmount(String amount) { this.amount = amount; }
}
