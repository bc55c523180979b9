/*
 * Presenter contract whose start and release hooks default to doing nothing.
 */
package com.talvemex.fqgamesdk.base;

public interface BasePresenter {
    default void start() {
    }

    default void release() {
    }
}
