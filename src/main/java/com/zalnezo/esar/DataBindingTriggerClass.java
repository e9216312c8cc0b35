/*
 * Declares an empty public class in this package that has no members.
 */
package com.zalnezo.esar;

public class DataBindingTriggerClass {
}
