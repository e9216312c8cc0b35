// Stand-in for the Telr mobile payment SDK, which no registry serves: the billing address of a MobileRequest.
package com.telr.mobile.sdk.entity.request.payment;

public class Address {
    String city, country, region, line1;

    public void setCity(String city) { this.city = city; }
    public void setCountry(String country) { this.country = country; }
    public void setRegion(String region) { this.region = region; }
    public void setLine1(String line1) { this.line1 = line1; }
}
