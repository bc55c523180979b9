/*
 * Adds nothing to FragmentActivity; it serves only as a common parent type.
 */
package com.talvemex.fqgamesdk.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
