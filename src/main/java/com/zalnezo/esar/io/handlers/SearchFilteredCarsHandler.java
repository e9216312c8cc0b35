/*
 * Typed for a FilteredCars payload with no Response wrapper; only execute is overridden, so
 * setCompleteListener is inherited from NetworkHandler as is.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.FilteredCars;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class SearchFilteredCarsHandler  extends NetworkHandler<FilteredCars> {

    public SearchFilteredCarsHandler(ResponseListener<FilteredCars> listener) {
        super(listener);
    }

    @Override
    public void execute(ServiceCall<FilteredCars> call) {
        super.execute(call);
    }

}
