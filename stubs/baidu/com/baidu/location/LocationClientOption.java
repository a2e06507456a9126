// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client reads none of
// the options: it always gives the device's last known fix.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
