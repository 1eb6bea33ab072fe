/*
 * Shares one static database handle across all table classes. The first instance opens it through
 * EventsDatabase, and later instances reuse it.
 */
package telematics.storage;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class BaseDatabase {

    protected static SQLiteDatabase database;
    protected Context context;

    public BaseDatabase(Context context) {
        this.context = context;
        if (database == null) {
            database = new EventsDatabase(context).getDatabase();
        }
    }

}
