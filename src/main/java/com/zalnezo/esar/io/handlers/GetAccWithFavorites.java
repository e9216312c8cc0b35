/*
 * Declares an empty class; it holds no state and defines no behavior.
 */
package com.zalnezo.esar.io.handlers;

public class GetAccWithFavorites {
}
