/*
 * Holds one mark of the scale: its value, its pixel offset from the view center, and big and
 * middle flags that choose its bar height. Only the offset can change, so scrolling shifts marks
 * in place.
 */
package com.fennovo.weightindicator.input;

/**
 * In this class information about gradation is available
 * 
 */
class GradationObject {
    private boolean mIsBig;
    private int mOffsetMovement;
    private boolean mIsMiddle;
    private float mValue;

    /**
     * Leaves both flags false, so the mark is drawn as a small bar.
     */
    public GradationObject(float value, int moveOffest) {
	mValue = value;
	mOffsetMovement = moveOffest;
    }

    public GradationObject(float value, int moveOffest, boolean isBig, boolean isMiddle) {
	mValue = value;
	mOffsetMovement = moveOffest;
	mIsBig = isBig;
	mIsMiddle = isMiddle;
    }

    public int getOffsetMovement() {
	return mOffsetMovement;
    }

    public float getValue() {
	return mValue;
    }

    public boolean isBig() {
	return mIsBig;
    }

    public boolean isMiddle() {
	return mIsMiddle;
    }

    public void setOffsetMovement(int offsetMovement) {
	mOffsetMovement = offsetMovement;
    }
}
