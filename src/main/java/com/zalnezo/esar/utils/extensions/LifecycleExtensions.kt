package com.zalnezo.esar.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs [block] on the main thread after [delayMillis], unless [lifecycleOwner] is destroyed first.
 */
fun delayLifecycle(lifecycleOwner: LifecycleOwner, delayMillis: Long, block: () -> Unit): Job =
    lifecycleOwner.lifecycleScope.launch {
        // The delay is cancelled with the lifecycle scope, so block never runs after destruction;
        // cancel the returned Job to drop it earlier.
        delay(delayMillis)
        block()
    }
