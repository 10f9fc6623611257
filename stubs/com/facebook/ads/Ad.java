// Stand-in for the Audience Network SDK (an ad service, not served): any ad handed to a listener.
package com.facebook.ads;

public interface Ad {
}
