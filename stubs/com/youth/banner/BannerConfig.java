// Stand-in for Youth Banner's BannerConfig (library not served): the indicator style and gravity
// values the callers pass (some pass the numbers 1 and 6 themselves).
package com.youth.banner;

public class BannerConfig {

    /** Style: one dot per page under the images. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred along the bottom. */
    public static final int CENTER = 6;
}
