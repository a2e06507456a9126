/*
 * Clips the ImageView's normal drawing to a rounded rectangle or to an oval, then strokes a border
 * along the same outline when a border width is set.
 */
package com.melnoza.carclub.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnoza.carclub.R;

/**
 * 圆角图片: the image clipped to rounded corners (riv_corner_radius) or an oval (riv_oval), with a
 * border of riv_border_width and riv_border_color. Tile modes are not supported.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius = 0;
	private boolean oval = false;
	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private Path path = new Path();
	private RectF rect = new RectF();
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.RoundedImageView);
			cornerRadius = a.getDimensionPixelSize(
					R.styleable.RoundedImageView_riv_corner_radius, 0);
			oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
			borderWidth = a.getDimensionPixelSize(
					R.styleable.RoundedImageView_riv_border_width, 0);
			borderColor = a.getColor(
					R.styleable.RoundedImageView_riv_border_color, Color.BLACK);
			a.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = borderWidth / 2f;
		// The outline is inset by half the border width on each side because a stroke is centred
		// on its path; width 4 on a 100×60 view gives the rect (2,2)-(98,58), so the stroke
		// reaches exactly the view edges.
		rect.set(half, half, getWidth() - half, getHeight() - half);
		path.reset();
		if (oval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			// cornerRadius is used for both x and y, so the corners are circular arcs; in oval
			// mode it is ignored.
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// Reusing the clip path for the border means the inner half of the stroke is drawn
			// over the picture's edge.
			canvas.drawPath(path, borderPaint);
		}
	}
}
