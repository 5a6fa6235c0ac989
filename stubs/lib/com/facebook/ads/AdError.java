// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
