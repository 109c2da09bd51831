// Stand-in for Facebook Audience Network (no ad service here): the banner type the app keeps a
// field of.
package com.facebook.ads;

public class AdView {
}
