package com.example.player02.Exoplayer;

import app.player.controls.FunctionsAdapter;

import java.util.List;

/**
 * Panel listener holding the activity and the icons and secondaryIcons lists passed from
 * setupFunctionsPanel.
 */
public class FunctionClickListener implements FunctionsAdapter.FunctionsListener {
    public final ExoPlayerActivity activity;
    public final List<Integer> icons;
    public final List<Integer> secondaryIcons;

    public FunctionClickListener(ExoPlayerActivity activity, List<Integer> icons, List<Integer> secondaryIcons) {
        this.activity= activity;
        this.icons=icons;
        this.secondaryIcons=secondaryIcons;
    }
}
