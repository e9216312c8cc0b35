/*
 * An empty class with no fields and no methods.
 */
package com.zalnezo.esar.io.model;

public class NotificationCore {

}
