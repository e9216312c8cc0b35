/*
 * Generic wrapper whose public data field holds one typed payload.
 */
package com.zalnezo.esar.io.model;

public class Response<T>{

    public T data;

    /**
     * Returns null until data is assigned.
     */
    public T getData(){
        return data;
    }
}
