package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** Stand-in for autoimageslider's indicator animations; the stand-in slider draws no indicator. */
public enum IndicatorAnimationType {
    WORM
}
