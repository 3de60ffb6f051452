/*
 * Stand-in for XCL-Charts' org.xclcharts.common.IFormatterTextCallBack (no registry serves it): turns a
 * value's text into the label drawn.
 */
package org.xclcharts.common;

public interface IFormatterTextCallBack {

	String textFormatter(String value);
}
