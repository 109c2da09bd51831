// Stand-in for Facebook Audience Network (no ad service here): what every ad is.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
