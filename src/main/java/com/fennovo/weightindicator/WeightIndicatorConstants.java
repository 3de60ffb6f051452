/*
 * Package-private constants for the weight indicator: an alpha limit, a no-data marker, dial
 * geometry and animation property names.
 */
package com.fennovo.weightindicator;

final class WeightIndicatorConstants {
    static final int MAX_ALPHA = 255;
    static final float NO_DATA = -1;
    static final int DRAW_AREA_ANGLE = 270;
    static final String WEIGHT_ANIMATION_PROPERTY_NAME = "value";
    static final String WEIGHT_DIALS_VIEW_ANIMATION_PROPERTY_NAME = "rotation";
    static final String WEIGHT_GOAL_ALPHA_VIEW_ANIMATION_PROPERTY_NAME = "paintAlpha";
    static final String WEIGHT_GOAL_VIEW_ANIMATION_PROPERTY_NAME = "arcAngle";
    static final String WEIGHT_GOAL_RANGE_VIEW_ANIMATION_PROPERTY_NAME = "rangeAngleDiff";
    static final String TEXT_FAMILY_ROBOTO_LIGHT = "Roboto-Light";
    static final int COUNT_OF_VISIBLE_DIALS_HALF = 24;
    /**
     * At one degree per dial, 270 dials span exactly the 270-degree draw area.
     */
    static final int COUNT_OF_DIALS = 270;
    static final float ANGLE_PER_DIALS = 1f;
    static final float DIALS_STEP = 0.1f;
    /**
     * In float, 1f / 0.1f rounds to 10.0f, so the cast yields 10 dials per whole weight unit.
     */
    static final int COUNT_OF_ANGLES_PER_WEIGHT_STEP = (int) (1f / DIALS_STEP);
    static final int ANGLE_DIRECTION = -1;
    static final float FILL_RANGE_DIALS_STEP = 0.01f;
}
