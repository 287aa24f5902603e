// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad service runs.
package com.facebook.ads;

/**
 * Only declared by the app, never loaded.
 */
public class InterstitialAd {
}
