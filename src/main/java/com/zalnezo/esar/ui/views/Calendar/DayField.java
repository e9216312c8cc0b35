package com.zalnezo.esar.ui.views.Calendar;

public class DayField {

    private boolean available;
    private int price;

    public DayField() {
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
