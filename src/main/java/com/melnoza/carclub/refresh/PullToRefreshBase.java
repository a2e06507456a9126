package com.melnoza.carclub.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

import com.melnoza.carclub.R;
import com.melnoza.carclub.utils.Utils;

/**
 * 上拉下拉刷新
 * A ListView that reports a pull down at its top or a pull up at its bottom. The refreshing row is
 * drawn over the list, not added as a header or footer, so row positions stay data positions.
 */
@SuppressWarnings("deprecation")
public class PullToRefreshBase extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// mode1: 1 pull down from top, 2 pull up from bottom, 3 both
	private static final int MODE_TOP = 1;
	private static final int MODE_BOTTOM = 2;

	private OnRefreshListener onRefreshListener;
	/**
	 * The default of 3 enables both directions. The XML attribute mode1 overrides it, and 0
	 * disables pulling.
	 */
	private int mode = MODE_TOP | MODE_BOTTOM;
	private boolean refreshing = false;
	private boolean pullFromTop = true;

	private float downY;
	private boolean canTop, canBottom;
	private int pullDistance = 0; // 当前拖动距离,0为没有拖动
	private int threshold; // 超过该距离松开即刷新
	private int rowHeight;

	private int headerBackground = Color.parseColor("#EEEEEE");
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The release threshold is larger than the row height. At density 2.0 the threshold is
		// 120px and the row is 100px, so the row stops growing 20px before a release would
		// refresh.
		threshold = Utils.dip2px(context, 60);
		rowHeight = Utils.dip2px(context, 50);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextSize(Utils.dip2px(context, 15));
		paint.setTextAlign(Paint.Align.CENTER);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PullToRefresh);
			// Reads bits as MODE_TOP and MODE_BOTTOM, so only the values 1, 2 and 3 have meaning.
			mode = a.getInteger(R.styleable.PullToRefresh_mode1, mode);
			headerBackground = color(a, R.styleable.PullToRefresh_headerBackground,
					headerBackground);
			paint.setColor(color(a, R.styleable.PullToRefresh_headerTextColor,
					paint.getColor()));
			Drawable background = a
					.getDrawable(R.styleable.PullToRefresh_adapterViewBackground);
			if (background != null) {
				setBackgroundDrawable(background);
			}
			// Recycled after the last read. The TypedArray must not be used after this line.
			a.recycle();
		}
	}

	/**
	 * 读取颜色属性; a value that is no colour keeps the default.
	 */
	private static int color(TypedArray a, int index, int def) {
		TypedValue value = a.peekValue(index);
		// Accepts only colour ints, including resolved colour references. Any other type, such as
		// a string, keeps def.
		if (value != null && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return def;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public ListView getRefreshableView() {
		return this;
	}

	/**
	 * 是否从顶部下拉(否则为底部上拉)
	 */
	public boolean hasPullFromTop() {
		return pullFromTop;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Callers must call this when the work ends. Until then refreshing stays true, and no new pull
	 * can start because canTop and canBottom require !refreshing.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pullDistance = 0;
		invalidate();
	}

	private boolean atTop() {
		// True only when the first adapter row is shown and has not scrolled above the top
		// padding. An empty list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		// An empty list gives -1 >= -1 and counts as at the bottom. A list shorter than the view
		// is at both ends, so the sign of dy picks the direction.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	/**
	 * Watches every touch, also those a row consumes, for a drag beyond the threshold that starts
	 * at the top (down) or at the bottom (up); releasing it starts the refresh.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Which directions are allowed is fixed at ACTION_DOWN. A drag that starts mid-list
			// never becomes a pull, even after it scrolls to an edge.
			downY = ev.getY();
			pullDistance = 0;
			canTop = !refreshing && (mode & MODE_TOP) != 0 && atTop();
			canBottom = !refreshing && (mode & MODE_BOTTOM) != 0 && atBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not from the previous move.
			float dy = ev.getY() - downY;
			if (canTop && dy > 0) {
				pullFromTop = true;
				pullDistance = (int) dy;
				invalidate();
			} else if (canBottom && dy < 0) {
				pullFromTop = false;
				pullDistance = (int) -dy;
				invalidate();
			} else if (pullDistance != 0) {
				pullDistance = 0;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pullDistance >= threshold) {
				// refreshing is set before the listener runs, so a listener that calls
				// onRefreshComplete synchronously still ends the refresh.
				refreshing = true;
				pullDistance = 0;
				invalidate();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (pullDistance != 0) {
				pullDistance = 0;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pullDistance = 0;
			invalidate();
			break;
		}
		// Nothing is consumed here. Every event reaches the list, so scrolling and row clicks
		// behave as usual.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 绘制刷新行: while pulling it grows with the drag, while refreshing it has full height.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the refreshing row covers the rows beneath it.
		super.dispatchDraw(canvas);
		if (!refreshing && pullDistance == 0) {
			return;
		}
		String text;
		int height;
		if (refreshing) {
			text = pullFromTop ? "正在刷新..." : "正在加载...";
			height = rowHeight;
		} else {
			if (pullDistance >= threshold) {
				text = "松开刷新";
			} else {
				text = pullFromTop ? "下拉刷新" : "上拉加载更多";
			}
			// Grows with the drag up to rowHeight. With rowHeight 100px, a 40px drag draws 40px
			// and a 130px drag draws 100px.
			height = Math.min(pullDistance, rowHeight);
		}
		// A bottom pull draws the row against the bottom edge.
		int top = pullFromTop ? 0 : getHeight() - height;
		Paint bg = new Paint();
		bg.setColor(headerBackground);
		canvas.drawRect(0, top, getWidth(), top + height, bg);
		// ascent is negative, so this centres the glyphs vertically. With ascent -14 and descent
		// 4, the baseline sits 5px below the row centre.
		float textY = top + height / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, textY, paint);
	}
}
