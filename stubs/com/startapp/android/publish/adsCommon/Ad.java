// Stand-in for the StartApp SDK, which can't be had here: no ad service runs.
package com.startapp.android.publish.adsCommon;

/**
 * An ad handed to the display listener.
 */
public class Ad {
}
