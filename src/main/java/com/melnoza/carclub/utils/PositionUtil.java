/*
 * Holds one stateless coordinate conversion that returns a LatLon.
 */
package com.melnoza.carclub.utils;

/**
 * 坐标转换
 * @class PositionUtil
 */
public class PositionUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** 百度坐标 (BD-09) 转火星坐标 (GCJ-02) */
	public static LatLon bd09_To_Gcj02(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		// The offset point is turned into a polar length and angle, each nudged by a small
		// periodic correction, then converted back to x and y.
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLon(gg_lat, gg_lon);
	}
}
