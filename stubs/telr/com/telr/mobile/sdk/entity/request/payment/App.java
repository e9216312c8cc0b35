// Stand-in for the Telr mobile payment SDK, which no registry serves: the app part of a MobileRequest.
package com.telr.mobile.sdk.entity.request.payment;

public class App {
    String id, name, user, version;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setUser(String user) { this.user = user; }
    public void setVersion(String version) { this.version = version; }
}
