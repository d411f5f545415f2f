// Stand-in for the ad client's AdListener (no ad service here): the calls an AdView makes.
package com.google.android.gms.ads;

/**
 * Only two callbacks exist here; the library's listener has more, such as onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
