/*
 * Declares no members; everything comes from FilteredCarInfo, which it extends.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class CarLoader extends FilteredCarInfo {

}
