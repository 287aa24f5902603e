// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad service runs.
package com.facebook.ads;

/**
 * An ad handed to the listeners.
 */
public interface Ad {
}
