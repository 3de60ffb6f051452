/*
 * Stand-in for XCL-Charts' org.xclcharts.renderer.axis.DataAxis (no registry serves it): the value
 * (vertical) axis, from min to max in steps.
 */
package org.xclcharts.renderer.axis;

public class DataAxis extends Axis {

	public double min = 0;
	public double max = 100;
	public double steps = 10;

	public void setAxisMax(double max) {
		this.max = max;
	}

	public void setAxisMin(double min) {
		this.min = min;
	}

	public void setAxisSteps(double steps) {
		this.steps = steps;
	}
}
