/*
 * Pair of latitude and longitude, set once by the constructor and read through two getters.
 */
package com.melnoza.carclub.utils;

/**
 * 经纬度
 * @class LatLon
 */
public class LatLon {

	private double wgLat;
	private double wgLon;

	public LatLon(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}
