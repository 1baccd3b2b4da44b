package cydalin.dascnvrsan.dasprnkurfrnd.room.db;

import android.content.Context;

import androidx.room.Room;

/**
 * The one AppDataBase of the app, built on first use with the application context, and built anew
 * when the application context is another.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final Context context;

    private final AppDataBase appDataBase;

    private DatabaseClient(Context context) {
        this.context = context;
        appDataBase = Room.databaseBuilder(context, AppDataBase.class, "FakeChat").build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        // An activity passed in still maps to its application context. Only a different
        // application context, compared by identity rather than equals, replaces the instance and
        // builds a new database.
        if (mInstance == null || mInstance.context != context.getApplicationContext()) {
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDataBase getAppDatabase() {
        return appDataBase;
    }
}
