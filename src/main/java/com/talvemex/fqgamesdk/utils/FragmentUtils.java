package com.talvemex.fqgamesdk.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /** Adds the fragment over what the container shows; back returns to the page below. */
    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /** Replaces what the container shows. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
