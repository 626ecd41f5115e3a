// Stand-in for Google Play services' fused location (the Play services app is absent here).
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int priority = PRIORITY_HIGH_ACCURACY;
    long interval;
    int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * The value is dropped here, unlike Play services, which keeps it.
     */
    public LocationRequest setFastestInterval(long fastestInterval) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }
}
