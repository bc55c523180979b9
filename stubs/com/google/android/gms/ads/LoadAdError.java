// Stand-in for the AdMob load error: the stand-in loads never fail, so nothing creates one.
package com.google.android.gms.ads;

public class LoadAdError {
}
