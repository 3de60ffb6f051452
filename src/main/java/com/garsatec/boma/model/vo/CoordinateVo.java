/*
 * Holds a mutable x/y pair of doubles in public fields, both 0.0 by default.
 */
package com.garsatec.boma.model.vo;

public class CoordinateVo {
    public double x;
    public double y;

    public CoordinateVo() {

    }

    public CoordinateVo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
