// Stand-in for Facebook Audience Network (no ad service here): test devices play no part here.
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    /**
     * Ignored here; the real one registers test devices.
     */
    public static void addTestDevices(List<String> deviceIds) {
    }
}
