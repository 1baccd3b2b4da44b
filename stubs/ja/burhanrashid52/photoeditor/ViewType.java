// Stands for ViewType of the PhotoEditor library (ja.burhanrashid52.photoeditor), which can't be had here.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    /**
     * The library also has IMAGE.
     */
    EMOJI
}
