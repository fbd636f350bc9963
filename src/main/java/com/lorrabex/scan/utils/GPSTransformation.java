/*
 * Converts a GCJ-02 point to WGS-84 in one step: it computes a polynomial-plus-sine offset from
 * the input point, turns that offset into degrees, and subtracts it; points outside a fixed
 * longitude/latitude box come back unchanged.
 */
package com.lorrabex.scan.utils;

/**
 * 坐标转换：GCJ-02（国内地图坐标）转 WGS-84（GPS 坐标）；中国境外两者相同。
 */
public class GPSTransformation {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * @return {纬度, 经度}（WGS-84）
     */
    public static double[] gcj02_To_Gps84(double lat, double lon) {
        // Outside the box the input is returned as is; for example, lon 150.0 fails lon >
        // 137.8347.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        // Both offset series are centred on lon 105 and lat 35, and common is a term they share.
        double x = lon - 105.0, y = lat - 35.0;
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Turns the offsets into degrees by dividing by the radii of curvature at lat built from A
        // and EE: the meridian radius for latitude, and the prime-vertical radius times cos(lat)
        // for longitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The offset comes from the GCJ point, not the unknown WGS point, and is subtracted once
        // with no iteration.
        return new double[]{lat - dLat, lon - dLon};
    }
}
