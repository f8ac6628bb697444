// Stands in for the location library's fix value (com.venus location SDK): one position fix.
package com.venus.library.location.common.entity;

public class VenusLocation {
    private double latitude;
    private double longitude;
    private String cityCode;
    private long deviceTime;
    private long locationTime;
    private int mark;
    private boolean gpsAccuracyBad;
    private float accuracy;
    private String provider;
    private float speed;
    private float bearing;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** System time (ms) at which the fix was received. */
    public long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    /** The fix's own time (ms), as the provider stamped it. */
    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public boolean getGpsAccuracyBad() {
        return gpsAccuracyBad;
    }

    public void setGpsAccuracyBad(boolean gpsAccuracyBad) {
        this.gpsAccuracyBad = gpsAccuracyBad;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "VenusLocation{latitude=" + latitude + ", longitude=" + longitude
                + ", cityCode=" + cityCode + ", deviceTime=" + deviceTime
                + ", locationTime=" + locationTime + ", mark=" + mark
                + ", gpsAccuracyBad=" + gpsAccuracyBad + ", accuracy=" + accuracy
                + ", provider=" + provider + ", speed=" + speed + ", bearing=" + bearing + "}";
    }
}
