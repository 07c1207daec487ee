// Stand-in written for this project (DeviceBee); replaces the third-party library
// "Ruler" (ke.tang.ruler).
package ke.tang.ruler;

/** Told about the value selected on a {@link RulerView}; {@code text} is the value as text. */
public interface OnRulerValueChangeListener {
    void onRulerValueChanged(int value, String text);
}
