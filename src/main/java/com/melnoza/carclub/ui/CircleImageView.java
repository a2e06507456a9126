/*
 * Draws the ImageView's normal content clipped to the largest circle that fits the view, then
 * strokes an optional ring around it.
 */
package com.melnoza.carclub.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnoza.carclub.R;

/**
 * 圆形图片: the image clipped to a circle, with a border of border_width and border_color.
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private Path path = new Path();
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CircleImageView);
			borderWidth = a.getDimensionPixelSize(
					R.styleable.CircleImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.CircleImageView_border_color,
					Color.BLACK);
			a.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		path.reset();
		// The clip circle is inset by the full border width, so the picture never runs under the
		// ring; a 100×80 view with border 4 has radius 40 and a picture circle of 36.
		path.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so a radius of radius minus half the width puts the
			// ring exactly between the picture circle and the view edge, from 36 to 40 in that
			// example.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
