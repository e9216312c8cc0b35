// Stand-in for the Telr mobile payment SDK, which no registry serves: the device part of a
// MobileRequest (PaymentService.a() makes it). It carries nothing here: no server reads it.
package com.telr.mobile.sdk.entity.request.payment;

public class Device {
}
