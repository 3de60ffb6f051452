/*
 * Stand-in for XCL-Charts' org.xclcharts.renderer.axis.CategoryAxis (no registry serves it): the
 * horizontal axis, its labels placed at min, min + 1, ... up to max.
 */
package org.xclcharts.renderer.axis;

import java.util.ArrayList;
import java.util.List;

public class CategoryAxis extends Axis {

	public List<String> categories = new ArrayList<String>();
	public double min = 0;
	public double max = 1;
}
