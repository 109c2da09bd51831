// Stand-in for Facebook Audience Network (no ad service here): keeps the test devices it is given.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevices(List<String> deviceIds) {
        testDevices.addAll(deviceIds);
    }
}
