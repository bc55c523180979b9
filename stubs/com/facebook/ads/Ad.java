// Stand-in for the Facebook Audience Network ad type handed to the ad callbacks.
package com.facebook.ads;

public interface Ad {
}
