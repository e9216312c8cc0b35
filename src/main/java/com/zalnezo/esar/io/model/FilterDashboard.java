/*
 * A car entry for a filter list, holding an id, a name, an image and an active flag, all of them
 * settable.
 */
package com.zalnezo.esar.io.model;

public class FilterDashboard {

    private int carId;
    private String carName;
    private String carImage;
    private boolean active;

    public FilterDashboard() {
    }

    /**
     * This constructor leaves carImage null; call setCarImage afterwards if an image is needed.
     */
    public FilterDashboard(int carId, String carName, boolean active) {
        this.carId = carId;
        this.carName = carName;
        this.active = active;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The flag can be changed in place, so the same object can be toggled without being rebuilt.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
