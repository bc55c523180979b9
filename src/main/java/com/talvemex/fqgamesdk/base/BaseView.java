/*
 * Lets a view be handed its presenter, of type T.
 */
package com.talvemex.fqgamesdk.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
