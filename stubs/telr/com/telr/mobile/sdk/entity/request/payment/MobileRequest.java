// Stand-in for the Telr mobile payment SDK, which no registry serves: the payment request that
// PaymentActivity builds and hands to PaymentWebViewActivity in an Intent (hence Parcelable; the
// Device is set afterwards and is not parcelled).
package com.telr.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flattens the request into a Parcel as two strings and five string arrays, in a fixed order that
 * the private constructor reads back; a null array marks a missing part. Address and name come
 * back only when the billing array was present, and the setters keep references to the objects
 * passed, not copies.
 */
public class MobileRequest implements Parcelable {
    private String store, key;
    private App app;
    private Tran tran;
    private Billing billing;
    private Device device;

    public MobileRequest() {
    }

    public String getStore() { return store; }
    public void setStore(String store) { this.store = store; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public void setApp(App app) { this.app = app; }
    public void setTran(Tran tran) { this.tran = tran; }
    public void setBilling(Billing billing) { this.billing = billing; }
    public void setDevice(Device device) { this.device = device; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(store);
        out.writeString(key);
        out.writeStringArray(app == null ? null : new String[]{app.id, app.name, app.user, app.version});
        out.writeStringArray(tran == null ? null : new String[]{tran.test, tran.type, tran.clazz, tran.cartid,
                tran.description, tran.currency, tran.amount});
        out.writeStringArray(billing == null ? null : new String[]{billing.email});
        Address a = billing == null ? null : billing.address;
        out.writeStringArray(a == null ? null : new String[]{a.city, a.country, a.region, a.line1});
        Name n = billing == null ? null : billing.name;
        out.writeStringArray(n == null ? null : new String[]{n.first, n.last, n.title});
    }

    private MobileRequest(Parcel in) {
        store = in.readString();
        key = in.readString();
        String[] s = in.createStringArray();
        if (s != null) {
            app = new App();
            app.id = s[0]; app.name = s[1]; app.user = s[2]; app.version = s[3];
        }
        s = in.createStringArray();
        if (s != null) {
            tran = new Tran();
            tran.test = s[0]; tran.type = s[1]; tran.clazz = s[2]; tran.cartid = s[3];
            tran.description = s[4]; tran.currency = s[5]; tran.amount = s[6];
        }
        s = in.createStringArray();
        if (s != null) {
            billing = new Billing();
            billing.email = s[0];
        }
        s = in.createStringArray();
        if (s != null && billing != null) {
            billing.address = new Address();
            billing.address.city = s[0]; billing.address.country = s[1];
            billing.address.region = s[2]; billing.address.line1 = s[3];
        }
        s = in.createStringArray();
        if (s != null && billing != null) {
            billing.name = new Name();
            billing.name.first = s[0]; billing.name.last = s[1]; billing.name.title = s[2];
        }
    }

    public static final Creator<MobileRequest> CREATOR = new Creator<MobileRequest>() {
        @Override
        public MobileRequest createFromParcel(Parcel in) {
            return new MobileRequest(in);
        }

        @Override
        public MobileRequest[] newArray(int size) {
            return new MobileRequest[size];
        }
    };
}
