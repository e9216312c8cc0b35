package com.zalnezo.esar.utils

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events (navigation, toasts): each value set or posted is delivered
 * once, to one observer, and is not re-delivered after a configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from setValue until one observer has received the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only a warning: each value still reaches just one observer, whichever wrapper clears the
        // flag first.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, which dispatches to active observers at once. postValue ends
        // up here on the main thread too.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Fires the event without a value.
     */
    @MainThread
    fun call() {
        // Observers receive null.
        value = null
    }

    private companion object {
        const val TAG = "SingleLiveEvent"
    }
}
