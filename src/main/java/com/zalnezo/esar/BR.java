package com.zalnezo.esar;

/** Hand-written equivalent of the BR class the data binding compiler generates (ids of the bindable variables). */
public class BR {
    /**
     * Id zero is the one notifyPropertyChanged takes to mean every bindable property changed.
     */
    public static final int _all = 0;

    public static final int clickListener = 1;

    public static final int model = 2;

    public static final int position = 3;
}
