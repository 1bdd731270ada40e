/*
 * Callback that Location calls with latitude, then longitude, after a fix.
 */
package com.fentetix.tinder.location;

public interface LocationListener {
    public void state(boolean state);
    public void location(double x, double y);
}
