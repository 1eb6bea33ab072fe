// Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabaseHook (SQLCipher for Android): the hook type
// the open helper accepts; the app passes none.
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
