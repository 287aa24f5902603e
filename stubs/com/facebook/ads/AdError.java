// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad service runs.
package com.facebook.ads;

/**
 * Why an ad was not loaded.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
