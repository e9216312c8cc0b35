/*
 * Wraps a single BookInsta under data; getData returns null when none was set.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class BookInstantly {

    private BookInsta data;

    public BookInsta getData() {
        return data;
    }

    public void setData(BookInsta data) {
        this.data = data;
    }
}
