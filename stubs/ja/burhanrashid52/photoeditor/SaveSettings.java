// Stands for SaveSettings of the PhotoEditor library (ja.burhanrashid52.photoeditor), which can't be had here.
package ja.burhanrashid52.photoeditor;

public class SaveSettings {
    final boolean clearViewsEnabled;
    final boolean transparencyEnabled;

    private SaveSettings(Builder builder) {
        clearViewsEnabled = builder.clearViewsEnabled;
        transparencyEnabled = builder.transparencyEnabled;
    }

    public static class Builder {
        /**
         * Both flags default to false in this stub, while the library's builder defaults them to
         * true.
         */
        private boolean clearViewsEnabled;
        private boolean transparencyEnabled;

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
