package com.zalnezo.esar.ui.views.Calendar;

public class DayField {

    private boolean available;
    private int price;

    public DayField() {
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
