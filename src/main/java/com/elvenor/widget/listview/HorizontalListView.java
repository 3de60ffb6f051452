/*
 * Scrolls adapter items horizontally and attaches only the items that overlap the visible width.
 * Touch events go through a GestureDetector that changes scrollX or starts the Scroller, and every
 * change ends in requestLayout. onLayout then advances any fling, clamps the offset, lets
 * fillViews add and drop children around the window, and positions them. firstIndex and firstLeft
 * tie the first attached child to its adapter position and its left edge in content coordinates,
 * so child i is item firstIndex + i. A data-set change only sets a flag; the next layout clears
 * everything and starts again from the left.
 */
package com.elvenor.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：适配器的各项从左到右并排，左右拖动或快速滑动浏览，点中某项时回调
 * OnItemClickListener。只创建屏幕内可见的项；数据改变后回到最左边。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	private int scrollX;// 内容已向左滚动的距离

	/**
	 * Kept at Integer.MAX_VALUE until the last item is attached, so a fling is not capped before
	 * the end of the content is known.
	 */
	private int maxScrollX = Integer.MAX_VALUE;// 排到最后一项后才知道

	private int firstIndex;// 第一个子 View 对应的项

	private int firstLeft;// 第一个子 View 在内容中的左边

	private boolean dataChanged;

	private Scroller scroller;

	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			// The reset is deferred to onLayout so that it happens together with the refill.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling, so the list halts under the finger.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mainly horizontal drag keeps the parent from taking over the rest of the
				// gesture.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, which moves the content left
				// and raises scrollX; the bounds are applied in onLayout.
				scrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because the content scrolls opposite to the finger; the
				// fling is bounded by 0 and the current maxScrollX.
				scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index plus firstIndex gives the adapter position.
						int position = firstIndex + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * 不支持选中
	 */
	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		// removeAllViewsInLayout clears children without requesting another layout, which matters
		// because reset also runs during onLayout.
		removeAllViewsInLayout();
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		firstIndex = 0;
		firstLeft = 0;
		dataChanged = false;
		scroller.forceFinished(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see each event first, but the detector still receives every event, so a drag
		// that starts over a clickable child still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			reset();
		}
		// While a fling runs this returns true and moves the scroller to the position for the
		// current frame.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
		}
		if (scrollX < 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		}
		fillViews();
		// Converts content coordinates to view coordinates; the first child starts at firstLeft
		// minus scrollX, which is negative when that child is partly off the left edge.
		int childLeft = firstLeft - scrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		if (!scroller.isFinished()) {
			// Posting another layout pass for each frame drives the fling until the scroller
			// finishes.
			post(new Runnable() {

				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * 去掉移出屏幕的项，补上移入屏幕的项；排到最后一项时记下滚动上限
	 */
	private void fillViews() {
		int width = getWidth();
		int count = adapter.getCount();
		// Drops children whose right edge is at or left of scrollX and moves firstIndex and
		// firstLeft forward past them.
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollX) {
			firstLeft += getChildAt(0).getMeasuredWidth();
			firstIndex++;
			removeViewInLayout(getChildAt(0));
		}
		// After scrolling back, prepends earlier items until the first child starts at or left of
		// scrollX.
		while (firstIndex > 0 && firstLeft > scrollX) {
			View child = addAndMeasure(firstIndex - 1, 0);
			firstIndex--;
			firstLeft -= child.getMeasuredWidth();
		}
		int contentRight = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			contentRight += getChildAt(i).getMeasuredWidth();
		}
		// Appends items until the content reaches the window's right edge or the adapter runs out.
		while (contentRight < scrollX + width && firstIndex + getChildCount() < count) {
			contentRight += addAndMeasure(firstIndex + getChildCount(), -1).getMeasuredWidth();
		}
		// Removes trailing children that lie wholly beyond the right edge, always keeping at least
		// one child.
		while (getChildCount() > 1) {
			View last = getChildAt(getChildCount() - 1);
			if (contentRight - last.getMeasuredWidth() < scrollX + width) {
				break;
			}
			contentRight -= last.getMeasuredWidth();
			removeViewInLayout(last);
		}
		if (firstIndex + getChildCount() >= count) {
			// Here contentRight is the right edge of the last item. For example, five items 150 px
			// wide in a 400 px view give 750 - 400 = 350; content narrower than the view gives 0.
			maxScrollX = Math.max(0, contentRight - width);
			if (scrollX > maxScrollX) {
				scrollX = maxScrollX;
				scroller.forceFinished(true);
				// Refills once for the clamped offset; in that call scrollX is within bounds, so
				// the recursion stops.
				fillViews();
			}
		}
	}

	private View addAndMeasure(int position, int index) {
		// No recycled view is passed, so the adapter builds a new child each time an item scrolls
		// in.
		View child = adapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Index 0 prepends and -1 appends; true stops the add from requesting another layout.
		addViewInLayout(child, index, params, true);
		// A positive width is used exactly; otherwise the child takes its natural width. For
		// height, a positive value is exact, MATCH_PARENT fills the list height, and anything else
		// is capped at that height.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), params.height == LayoutParams.MATCH_PARENT
						? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child;
	}
}
