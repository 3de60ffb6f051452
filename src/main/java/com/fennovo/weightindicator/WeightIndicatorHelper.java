/*
 * Static math shared by the indicator views: it turns alpha percentages into paint alpha and maps
 * weights onto the dial panel. The panel's first weight comes from the current weight, and every
 * angle and bound is measured from that minimum. When a goal is missing or below the panel, the
 * start values fall back to the panel minimum.
 */
package com.fennovo.weightindicator;

final class WeightIndicatorHelper {

    /**
     * Percent times MAX_ALPHA over 100, rounded to the nearest int; 0 gives 0 and 100 gives
     * MAX_ALPHA.
     */
    static int calculateAlpha(int percentOfAlpha) {
        float alphaFloat = percentOfAlpha * WeightIndicatorConstants.MAX_ALPHA / 100f;

        return Math.round(alphaFloat);
    }

    /**
     * Inside the panel, the angle is ANGLE_DIRECTION times the number of dial steps from the panel
     * minimum. Weights above the panel clamp to -270 and weights below it to 0.
     */
    static float getAngleForValue(float weight, float startValue) {
        float result;

        if (FloatUtils.compare(weight, getMinWeightInPanel(startValue)) >= 0) {
            if (FloatUtils.compare(weight, getMaxWeightInPanel(startValue)) <= 0) {
                result = WeightIndicatorConstants.ANGLE_DIRECTION * (weight - getMinWeightInPanel(startValue))
                        / WeightIndicatorConstants.DIALS_STEP;
            } else {
                result = -270;
            }
        } else {
            result = 0;
        }

        return result;
    }

    static float getAngleForWeightValue(float weightValue) {
        return getAngleForValue(weightValue, weightValue);
    }

    static float getMaxWeightInPanel(float weightValue) {
        return getMinWeightInPanel(weightValue) + 27f;
    }

    static float getMinWeightInPanel(float weightValue) {
        float minWeightInPanel;

        // the panel starts at zero while the weight still fits within its 270 degrees
        if (WeightIndicatorConstants.COUNT_OF_VISIBLE_DIALS_HALF + weightValue / WeightIndicatorConstants.DIALS_STEP <= WeightIndicatorConstants.COUNT_OF_DIALS) {
            minWeightInPanel = 0;
        } else {
            // The cast truncates toward zero, so a weight of 80.5 gives 58.3 and then 58.
            minWeightInPanel = (int) (weightValue - 22.2f);
        }

        return minWeightInPanel;
    }

    /**
     * A missing goal or one below the panel starts the sweep at angle 0, matching getStartValue's
     * use of the panel minimum.
     */
    static float getStartAngle(float goalWeight, float weight) {
        float startAngle;

        if (!isGoalBelowDials(goalWeight, weight)) {
            startAngle = getAngleForValue(goalWeight, weight);
        } else {
            startAngle = 0;
        }

        return startAngle;
    }

    static float getStartValue(float goalWeight, float weight) {
        float startValue;

        if (isGoalBelowDials(goalWeight, weight)) {
            startValue = getMinWeightInPanel(weight);
        } else {
            startValue = goalWeight;
        }

        return startValue;
    }

    private static boolean isGoalBelowDials(float goalWeight, float weight) {
        // A goalWeight of -1 counts as "no value" and is handled like a weight below the panel.
        return FloatUtils.isEqual(goalWeight, WeightIndicatorConstants.NO_DATA)
                || FloatUtils.compare(goalWeight,
                getMinWeightInPanel(weight)) < 0;
    }

}
