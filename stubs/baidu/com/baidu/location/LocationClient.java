// Stand-in for the Baidu location SDK's LocationClient: start() and requestLocation() post the
// device's last known location (GPS, then network, then passive provider) to the listeners on the
// main thread, with its city from Geocoder when it can tell; with no known location nothing is
// delivered. A stopped client delivers nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignored in this stub. The Baidu client takes its scan span, coordinate type and GPS use from
	 * the option.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = lastKnown();
				if (location == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		for (int i = 0; fix == null && manager != null && i < providers.length; i++) {
			try {
				fix = manager.getLastKnownLocation(providers[i]);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		if (fix == null) {
			return null;
		}
		String city = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					city = addresses.get(0).getLocality();
				}
			} catch (IOException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), city);
	}
}
