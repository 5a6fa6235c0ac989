// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
package com.facebook.ads;

public interface Ad {
}
