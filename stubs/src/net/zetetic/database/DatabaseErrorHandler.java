// Stand-in for net.zetetic.database.DatabaseErrorHandler (SQLCipher for Android): the handler type the
// open helper accepts; the app passes none.
package net.zetetic.database;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
