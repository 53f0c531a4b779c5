/*
 * Records selection settings for tests to read; this selector never picks tracks from them.
 */
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector
 * (com.google.android.exoplayer2.trackselection.DefaultTrackSelector): it keeps the parameters the
 * app sets ({@code parameters}, which tests read).
 */
public class DefaultTrackSelector extends TrackSelector {
    public ParametersBuilder parameters = new ParametersBuilder(null);

    public DefaultTrackSelector(Context context) {
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters);
    }

    /**
     * Only copies the builder, whereas ExoPlayer's selector builds immutable Parameters and
     * re-selects tracks when they change.
     */
    public void setParameters(ParametersBuilder builder) {
        parameters = new ParametersBuilder(builder);
    }

    public static final class ParametersBuilder {
        /** renderer indexes switched off (2 is the text renderer) */
        public final Set<Integer> disabledRenderers = new HashSet<>();
        public String preferredAudioLanguage;
        public final List<String> preferredTextLanguages = new ArrayList<>();

        ParametersBuilder(ParametersBuilder from) {
            if (from != null) {
                disabledRenderers.addAll(from.disabledRenderers);
                preferredAudioLanguage = from.preferredAudioLanguage;
                preferredTextLanguages.addAll(from.preferredTextLanguages);
            }
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) disabledRenderers.add(rendererIndex);
            else disabledRenderers.remove(rendererIndex);
            return this;
        }

        public ParametersBuilder setPreferredAudioLanguage(String language) {
            preferredAudioLanguage = language;
            return this;
        }

        public ParametersBuilder setPreferredTextLanguages(String... languages) {
            preferredTextLanguages.clear();
            preferredTextLanguages.addAll(Arrays.asList(languages));
            return this;
        }
    }
}
