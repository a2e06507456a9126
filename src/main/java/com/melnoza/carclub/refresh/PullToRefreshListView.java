/*
 * Adds no behaviour to PullToRefreshBase; its two constructors only pass through, so layouts can
 * use this class name.
 */
package com.melnoza.carclub.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上拉下拉刷新列表
 */
public class PullToRefreshListView extends PullToRefreshBase {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
