/*
 * Declares an empty final class that has no members or behavior.
 */
package com.zalnezo.esar;

public final class EsarApp_ComponentTreeDeps {
}
