/*
 * A single callback for an exit event, carrying no data.
 */
package com.talvemex.fqgamesdk.result;

public interface OnExitListener {
    void onExit();
}
