/*
 * A single no-argument callback for a logout.
 */
package com.talvemex.fqgamesdk.result;

public interface SwitchAccountListener {
    void onLogout();
}
