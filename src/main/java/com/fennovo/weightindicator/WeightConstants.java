package com.fennovo.weightindicator;

public final class WeightConstants {
    /**
     * Action bar item indices.
     */
    public static final int ACTIONBAR_EDIT = 0;
    /**
     * These indices are distinct values from 0 to 3, one per action bar item.
     */
    public static final int ACTIONBAR_MORE = 1;
    public static final int ACTIONBAR_MORE_SHARE_VIA = 2;
    public static final int ACTIONBAR_MORE_DELETE = 3;
    /**
     * Weight loss steps.
     */
    public static final float LOSE_ONE_UNIT = 1;
    public static final float LOSE_HALF_UNIT = 0.5f;
    /**
     * Has value if user not set anything to weight.
     */
    public static final int VALUE_NOT_SET = -1;
    /**
     * Application type.
     */
    public static final WeightAppTypes APP_TYPE = WeightAppTypes.DOWNLOAD_MR;

    /**
     * Fit and Gear2 use distinct positive codes, while the sensor type shares -1 with
     * VALUE_NOT_SET.
     */
    public static final int ACCESSORY_TYPE_FIT = 10019;

    public static final int ACCESSORY_TYPE_SENSOR = -1;
    public static final int ACCESSORY_TYPE_GEAR2 = 10022;
    /** Conversion 1ft=12in. */
    public static final int INCHES_IN_FT = 12;
    /** Formatting the String("fts inch") about feet-inch conversion. */
    public static final String FT_INCH_FORMAT = "%1$d ' %2$d \"";
    /** Key for weight. */
    public static final String WEIGHT_KEY = "weight";
    /** Key for log. */
    public static final String LOG_KEY = "log";
    /** Key for accessory. */
    public static final String ACC_KEY = "accessory";
    /** Key for comment. */
    public static final String COMMENT_KEY = "COMMENT_KEY";
    /** Key for input mode. */
    public static final String MODE_KEY = "MODE_KEY";
    /** Key for weight id. */
    public static final String WEIGHT_ID_KEY = "WEIGHT_ID_KEY";
    /** Constants for edit input mode. */
    public static final String EDIT_INPUT_MODE = "Edit";
    /** Constants for Add input mode. */
    public static final String ADD_INPUT_MODE = "Add";
    /** Key for time and date selection. */
    public static final String TIME_DATE_KEY = "TIME_DATE_KEY";
    /**
     * Holds the same text as EDIT_INPUT_MODE, so the two compare equal.
     */
    public static final String EDIT = "Edit";
    /**
     * The goal and log request codes must stay distinct so each result can be told apart.
     */
    public static final int REQUEST_FOR_GOAL = 10003;
    public static final int REQUEST_FOR_LOG = 10004;
}
