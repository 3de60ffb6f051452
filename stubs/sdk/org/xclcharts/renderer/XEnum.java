/*
 * Stand-in for XCL-Charts' org.xclcharts.renderer.XEnum (no registry serves it): the line style the
 * callers choose (a spline chart without a style joins its points with straight lines).
 */
package org.xclcharts.renderer;

public class XEnum {

	public enum CrurveLineStyle {
		BEZIERCURVE
	}
}
