// Stand-in for the AdMob load error: what a load that found no ad gets.
package com.google.android.gms.ads;

public class LoadAdError {
}
