package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.carclub.activity.BNavigatorActivity;
import com.melnoza.carclub.activity.RefuelMapActivity;

/**
 * Fuel station map tests: markers, the bottom panel and its actions, reloads around a new centre.
 */
public class RefuelMapTest extends ClubTest {

	static Activity fuelMap() {
		// This map is started with service 1; the home shortcut sends 2.
		return start(RefuelMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), RefuelMapActivity.class).putExtra("service", 1));
	}

	/** The marker views on the map, in the order they were placed. */
	static List<View> markers(Activity map) {
		// Markers are the ImageView children of the map view's first child. The index follows
		// placement order.
		ViewGroup surface = (ViewGroup) ((ViewGroup) map.findViewById(R.id.bmapView)).getChildAt(0);
		List<View> markers = new ArrayList<View>();
		for (int i = 0; i < surface.getChildCount(); i++) {
			if (surface.getChildAt(i) instanceof ImageView) {
				markers.add(surface.getChildAt(i));
			}
		}
		return markers;
	}

	static String tapMarker(Activity map, int index) {
		markers(map).get(index).performClick();
		settle();
		// Gives the bottom panel's text after the tap.
		return texts(map.findViewById(R.id.refuel_map_bottom));
	}

	@Test
	public void mapMarksStationsAndPanelOpensDetailRouteDialAndNavigation() throws Exception {
		Activity map = fuelMap();
		assertEquals(4, markers(map).size());
		// The panel stays hidden until a marker is tapped.
		assertEquals(View.GONE, map.findViewById(R.id.refuel_map_bottom).getVisibility());
		assertTrue(tapMarker(map, 0).startsWith("1、东城加油站\n距您还有3.6km\n东城区东直门南大街8号"));
		assertEquals("1、东城加油站", ((TextView) map.findViewById(R.id.show_make_tv)).getText());

		CustomDetailTest.tap(map, "0");
		assertTrue(texts(next(map).getWindow().getDecorView()).contains("东城加油站\n4分"));
		CustomDetailTest.tap(map, "2");
		assertTrue(texts(next(map).getWindow().getDecorView()).contains("当前位置 → 东城加油站"));
		CustomDetailTest.tap(map, "3");
		assertEquals("tel:010-64001001", shadowOf(map).getNextStartedActivity().getData().toString());

		// navigation gets GCJ-02: the device's BD-09 (39.915, 116.404) is about (39.9087, 116.3976)
		CustomDetailTest.tap(map, "1");
		Intent navigation = shadowOf(map).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navigation.getComponent().getClassName());
		// A tolerance of 1e-4 degrees is about 11 m of latitude.
		assertEquals(39.90866, navigation.getDoubleExtra("startLatitude", 0), 1e-4);
		assertEquals(116.39763, navigation.getDoubleExtra("startLongitude", 0), 1e-4);
		assertEquals("东城区东直门南大街8号", navigation.getStringExtra("endName"));

		RescueTest.search(map.getWindow().getDecorView(), "海淀");
		// A search narrows the markers to those matching it.
		assertEquals(1, markers(map).size());
	}

	@Test
	public void metresNearbyAndMapMovesReloadAroundTheNewCentre() throws Exception {
		locate(39.9360, 116.4330);
		Activity map = fuelMap();
		CustomDetailTest.tap(map, "3");
		// With no station picked yet, dialling only shows a message.
		assertEquals("数据加载失败", toast());
		// Under 1 km the distance reads in metres (222m), otherwise in km with one decimal
		// (3.6km).
		assertTrue(tapMarker(map, 0).startsWith("1、东城加油站\n距您还有222m\n"));

		// the map follows the tapped station and reloads around it: that station is now first
		assertTrue(tapMarker(map, 3).startsWith("4、丰台加油救援站\n"));
		// the reload moved that station to row 0: route, dial and navigation still act on it
		CustomDetailTest.tap(map, "2");
		assertTrue(texts(next(map).getWindow().getDecorView()).contains("当前位置 → 丰台加油救援站"));
		CustomDetailTest.tap(map, "3");
		assertEquals("tel:010-63009009", shadowOf(map).getNextStartedActivity().getData().toString());
		CustomDetailTest.tap(map, "1");
		assertEquals("丰台区丰台路66号", shadowOf(map).getNextStartedActivity().getStringExtra("endName"));
		// After the reload, the tapped station is numbered 1.
		assertTrue(tapMarker(map, 0).startsWith("1、丰台加油救援站\n"));
		// back to the device's place: ordered from here again
		CustomDetailTest.tap(map, "4");
		assertTrue(tapMarker(map, 1).startsWith("2、朝阳路加油站\n距您还有5.3km\n"));
		// the reload around 朝阳路 put 东城 at the tapped place: a tap there shows and dials 东城
		assertTrue(tapMarker(map, 1).startsWith("2、东城加油站\n"));
		CustomDetailTest.tap(map, "3");
		assertEquals("tel:010-64001001", shadowOf(map).getNextStartedActivity().getData().toString());
	}
}
