// Stand-in for the Telr mobile payment SDK, which no registry serves: the billing part of a MobileRequest.
package com.telr.mobile.sdk.entity.request.payment;

public class Billing {
    Address address;
    Name name;
    String email;

    public void setAddress(Address address) { this.address = address; }
    public void setName(Name name) { this.name = name; }
    public void setEmail(String email) { this.email = email; }
}
