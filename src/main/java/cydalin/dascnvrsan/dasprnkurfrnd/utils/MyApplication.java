package cydalin.dascnvrsan.dasprnkurfrnd.utils;

import android.app.Application;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import cydalin.dascnvrsan.dasprnkurfrnd.AppOpenManager;

/**
 * The application: holds the flags by which one screen asks another to reload its data, installs
 * the emoji set the Emoji views draw with, and starts the app-open ad manager.
 */
public class MyApplication extends Application {

    /**
     * These are static, so they reset to false whenever the process restarts.
     */
    public static boolean reFreshData;
    public static boolean reFreshStatus;
    public static boolean reFreshCall;
    public static boolean reFreshEditStatus;
    public static boolean reFreshSingleEditStatus;
    public static boolean reFreshSharedPreferenceData;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be installed before any screen inflates an Emoji view, which needs a provider
        // in place.
        EmojiManager.install(new GoogleEmojiProvider());
        new AppOpenManager(this);
    }
}
