/*
 * Callback contract for a home-button press and a long press.
 */
package com.dorsalia.vidspeed;

public interface OnHomePressedListener {
    public void onHomePressed();

    public void onHomeLongPressed();
}
