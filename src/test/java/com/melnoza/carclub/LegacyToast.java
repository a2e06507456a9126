package com.melnoza.carclub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Not a test: makeText as a device with the app's targetSdk does it (a layout holding the text, any
 * text, null too), where Robolectric's own fails on null and gives no view; MyToast needs both.
 */
@Implements(Toast.class)
public class LegacyToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// TextView.setText accepts null and shows it as empty, so a null text still yields a toast
		// with a view.
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		LinearLayout layout = new LinearLayout(context);
		TextView view = new TextView(context);
		view.setText(text);
		layout.addView(view);
		toast.setView(layout);
		return toast;
	}
}
