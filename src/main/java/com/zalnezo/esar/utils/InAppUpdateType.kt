/*
 * Selects an immediate, blocking update or a flexible, background one.
 */
package com.zalnezo.esar.utils

enum class InAppUpdateType {
    FORCED,
    FLEXIBLE
}
