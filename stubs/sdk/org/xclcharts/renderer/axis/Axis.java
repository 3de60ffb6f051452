/*
 * Stand-in for XCL-Charts' axis base (no registry serves it): the paints of an axis line, its tick marks
 * and tick labels, and whether marks and labels show.
 */
package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

public class Axis {

	protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean tickMarksVisible = true;
	public boolean tickLabelVisible = true;

	public Axis() {
		axisPaint.setColor(Color.DKGRAY);
		tickMarksPaint.setColor(Color.DKGRAY);
		tickLabelPaint.setColor(Color.DKGRAY);
		tickLabelPaint.setTextSize(20);
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickMarksPaint() {
		return tickMarksPaint;
	}

	public void setTickMarksVisible(boolean visible) {
		tickMarksVisible = visible;
	}

	public void setTickLabelVisible(boolean visible) {
		tickLabelVisible = visible;
	}
}
