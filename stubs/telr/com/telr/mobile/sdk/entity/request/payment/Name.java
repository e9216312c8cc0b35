// Stand-in for the Telr mobile payment SDK, which no registry serves: the card holder's name in a MobileRequest.
package com.telr.mobile.sdk.entity.request.payment;

public class Name {
    String first, last, title;

    public void setFirst(String first) { this.first = first; }
    public void setLast(String last) { this.last = last; }
    public void setTitle(String title) { this.title = title; }
}
