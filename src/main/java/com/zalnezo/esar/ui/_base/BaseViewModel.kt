/*
 * Shared ViewModel base that exposes a read-only loading flag; subclasses write _loadingState
 * directly or call showLoading and hideLoading.
 */
package com.zalnezo.esar.ui._base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    protected val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = _loadingState

    fun showLoading() = _loadingState.postValue(true)
    fun hideLoading() = _loadingState.postValue(false)
}
