package com.smarteist.autoimageslider;

/** Stand-in for autoimageslider's page transformations; the stand-in slider just swaps pages. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
