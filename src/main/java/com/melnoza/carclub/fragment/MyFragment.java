package com.melnoza.carclub.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * 主页四个页面的基类, keeps the Handler a page hands it.
 */
public class MyFragment extends Fragment {

	/**
	 * Stays null until setmHandler is called, so subclasses must check it before posting.
	 */
	protected Handler mHandler;

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
