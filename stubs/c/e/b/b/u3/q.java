package c.e.b.b.u3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector
 * (com.google.android.exoplayer2.trackselection.DefaultTrackSelector): it keeps the parameters the
 * app sets. c() is buildUponParameters, o() setParameters; e_2 is its ParametersBuilder.
 */
public class q {
    public final Context context;
    public e_2 parameters = new e_2(null);

    public q(Context context) {
        this.context = context;
    }

    public e_2 c() {
        return new e_2(parameters);
    }

    public void o(e_2 builder) {
        parameters = new e_2(builder);
    }

    public static final class e_2 {
        /** renderer indexes switched off (2 is the text renderer) */
        public final Set<Integer> disabledRenderers = new HashSet<>();
        public String preferredAudioLanguage;
        public final List<String> preferredTextLanguages = new ArrayList<>();

        e_2(e_2 from) {
            if (from != null) {
                disabledRenderers.addAll(from.disabledRenderers);
                preferredAudioLanguage = from.preferredAudioLanguage;
                preferredTextLanguages.addAll(from.preferredTextLanguages);
            }
        }

        /** setRendererDisabled */
        public e_2 j(int rendererIndex, boolean disabled) {
            if (disabled) disabledRenderers.add(rendererIndex);
            else disabledRenderers.remove(rendererIndex);
            return this;
        }

        /** setPreferredAudioLanguage */
        public e_2 i(String language) {
            preferredAudioLanguage = language;
            return this;
        }

        /** setPreferredTextLanguages */
        public e_2 d(String... languages) {
            preferredTextLanguages.clear();
            preferredTextLanguages.addAll(Arrays.asList(languages));
            return this;
        }
    }
}
