/*
 * Returns the single app theme style; no theme is chosen at runtime.
 */
package com.zalnezo.esar.utils

import com.zalnezo.esar.R

object ThemeHelper {

    fun getCurrentTheme(): Int {
        return R.style.AppTheme
    }
}
