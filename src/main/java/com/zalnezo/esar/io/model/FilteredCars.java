/*
 * One page of car results: the items in data, the overall total, and the current and last page
 * numbers in snake_case fields.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class FilteredCars {

    private List<FilteredCarInfo> data;
    private int total;
    private int current_page;
    private int last_page;

    public List<FilteredCarInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
