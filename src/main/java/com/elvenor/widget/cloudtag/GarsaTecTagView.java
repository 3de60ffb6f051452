/*
 * Lays out a cloud of clickable keyword labels. setKeywords only stores the words, and go2Show
 * rebuilds one TextView child per word with a random size and colour and starts its entry
 * animation, so go2Show must follow setKeywords for a change to appear. onMeasure and onLayout use
 * the same wrapping rule, so the lines that are measured are the lines that are laid out. Children
 * fill a line left to right until the next one would overflow, each line is centred horizontally,
 * and leftover height becomes equal gaps above, between and below the lines. All children share
 * one click listener.
 */
package com.elvenor.widget.cloudtag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词云：每个关键词是一个可点击的 TextView，字号和颜色随机，逐行排开、每行居中，各行在高度上均匀散开。
 * go2Show 显示关键词并播放动画：1 从小放大飞入，其他值从大缩小落下。
 */
public class GarsaTecTagView extends ViewGroup {

	/**
	 * Each label picks one of these at random, so neighbouring words may repeat a colour.
	 */
	private static final int[] COLORS = { Color.rgb(0xE8, 0x6C, 0x8F), Color.rgb(0x43, 0xA0, 0x47),
			Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xF5, 0x7C, 0x00), Color.rgb(0x8E, 0x24, 0xAA),
			Color.rgb(0x54, 0x6E, 0x7A) };

	private static final int MIN_TEXT_SIZE = 14;// sp

	private static final int MAX_TEXT_SIZE = 22;// sp

	/**
	 * Never null: setKeywords swaps null for an empty array, so go2Show can loop without a check.
	 */
	private String[] keywords = new String[0];

	private long duration = 800L;

	private View.OnClickListener onItemClickListener;

	private Random random = new Random();

	public GarsaTecTagView(Context context) {
		super(context);
	}

	public GarsaTecTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GarsaTecTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 动画时长（毫秒）
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * 关键词被点中时以该关键词的 TextView 回调
	 */
	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// Existing children are updated too, so the listener can be set before or after go2Show.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(onItemClickListener);
		}
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords != null ? keywords : new String[0];
	}

	/**
	 * 清掉原有关键词，显示当前关键词并播放动画
	 */
	public void go2Show(int animType) {
		removeAllViews();
		// Six dp of padding, converted to pixels for the current screen density.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		for (String keyword : keywords) {
			TextView textView = new TextView(getContext());
			textView.setText(keyword);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					MIN_TEXT_SIZE + random.nextInt(MAX_TEXT_SIZE - MIN_TEXT_SIZE + 1));
			textView.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			textView.setPadding(padding, padding, padding, padding);
			textView.setSingleLine(true);
			textView.setOnClickListener(onItemClickListener);
			addView(textView);

			// true makes the scale and the fade share one interpolator. Both run for duration, and
			// the scale pivots on the label centre, so type 1 grows from nothing and any other
			// value shrinks from double size while fading in.
			AnimationSet animation = new AnimationSet(true);
			float fromScale = animType == 1 ? 0f : 2f;
			animation.addAnimation(new ScaleAnimation(fromScale, 1f, fromScale, 1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			animation.addAnimation(new AlphaAnimation(0f, 1f));
			animation.setDuration(duration);
			textView.startAnimation(animation);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxLineWidth = width - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(maxLineWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The lineWidth > 0 test keeps at least one child on each line, so a word wider than
			// the row gets a line of its own instead of leaving an empty line. Example: row 300
			// and widths 120, 150, 80 give lines [120, 150] and [80].
			if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxLineWidth) {
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The loop never closes the last line, so its height is added here; with no children it
		// adds 0 and only the padding remains.
		height += lineHeight;
		// resolveSize honours an exact or at-most parent size, so under a fixed height the lines
		// can be taller than the view.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
		// 先分行：每行放得下的关键词的起止下标、宽和高
		List<int[]> lines = new ArrayList<int[]>();
		int totalHeight = 0;
		int start = 0;
		while (start < getChildCount()) {
			int end = start;
			int lineWidth = 0;
			int lineHeight = 0;
			while (end < getChildCount()) {
				View child = getChildAt(end);
				// Same break rule as onMeasure, using the sizes measured there.
				if (end > start && lineWidth + child.getMeasuredWidth() > maxLineWidth) {
					break;
				}
				lineWidth += child.getMeasuredWidth();
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
				end++;
			}
			// Each entry holds the first child, one past the last child, the total width and the
			// tallest height.
			lines.add(new int[] { start, end, lineWidth, lineHeight });
			totalHeight += lineHeight;
			start = end;
		}
		// 各行在高度上均匀散开，每行水平居中
		int gap = Math.max(0, (b - t - getPaddingTop() - getPaddingBottom() - totalHeight) / (lines.size() + 1));
		int top = getPaddingTop() + gap;
		for (int[] line : lines) {
			// Half of the unused row width goes on the left, which centres the line.
			int left = getPaddingLeft() + Math.max(0, (maxLineWidth - line[2]) / 2);
			for (int i = line[0]; i < line[1]; i++) {
				View child = getChildAt(i);
				// Shorter labels are centred vertically within the line's tallest height.
				int childTop = top + (line[3] - child.getMeasuredHeight()) / 2;
				child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
			top += line[3] + gap;
		}
	}
}
