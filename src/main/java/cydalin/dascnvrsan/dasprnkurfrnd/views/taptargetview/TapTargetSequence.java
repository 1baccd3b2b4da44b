package cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview;

import android.app.Activity;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Shows the given hints one after another over the activity (the TapTargetView library's
 * sequence); targets(...) appends to those given before.
 */
public class TapTargetSequence {

    private final com.getkeepsafe.taptargetview.TapTargetSequence sequence;

    /**
     * Identity keys: library targets are matched by reference to find the wrapper that was given.
     */
    private final Map<com.getkeepsafe.taptargetview.TapTarget, TapTarget> targets = new IdentityHashMap<>();

    public TapTargetSequence(Activity activity) {
        sequence = new com.getkeepsafe.taptargetview.TapTargetSequence(activity);
    }

    public TapTargetSequence targets(TapTarget... tapTargets) {
        for (TapTarget tapTarget : tapTargets) {
            // Adding the same wrapper twice keeps one map entry but queues its target twice.
            targets.put(tapTarget.target, tapTarget);
            sequence.target(tapTarget.target);
        }
        return this;
    }

    public TapTargetSequence listener(final Listener listener) {
        // This adapter translates the library's targets back to this app's wrappers for the
        // listener.
        sequence.listener(new com.getkeepsafe.taptargetview.TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                listener.onSequenceFinish();
            }

            @Override
            public void onSequenceStep(com.getkeepsafe.taptargetview.TapTarget lastTarget, boolean targetClicked) {
                // get returns null for a target not added through targets(...).
                listener.onSequenceStep(targets.get(lastTarget), targetClicked);
            }

            @Override
            public void onSequenceCanceled(com.getkeepsafe.taptargetview.TapTarget lastTarget) {
                listener.onSequenceCanceled(targets.get(lastTarget));
            }
        });
        return this;
    }

    public void start() {
        sequence.start();
    }

    public interface Listener {
        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }
}
