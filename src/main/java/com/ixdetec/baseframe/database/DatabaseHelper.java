/*
 * Opens one writable SQLite database on demand, caches it, and brings its schema to the requested
 * version through the subclass's onCreate or onUpgrade. getWritableDatabase takes the helper's
 * monitor and delegates to getDatabaseLocked. That method reuses a cached handle that is open and
 * writable, and drops a closed or read-only one. Otherwise it opens a new handle: an in-memory
 * database when the name is null, or a file under the context's database directory. The
 * initializing flag and the database field are shared between calls and are only touched while the
 * monitor is held.
 */
package com.ixdetec.baseframe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public abstract class DatabaseHelper {
    private static final String LOG_TAG = "d";
    private final Context context;
    private final int version;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private SQLiteDatabase database;
    private boolean initializing;

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    private void onConfigure(SQLiteDatabase db) {

    }

    private void onOpen(SQLiteDatabase db) {

    }

    /**
     * Version must be at least 1 because a stored version of 0 is what getDatabaseLocked treats as
     * a database that has not been created yet.
     */
    DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if(version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        } else {
            this.context = context;
            this.name = name;
            this.factory = factory;
            this.version = version;
        }
    }

    /**
     * Clears read and write for everyone, then grants them back to the owner only, so the file
     * ends up owner read/write. Without the first two calls, permissions other users already had
     * would remain.
     */
    private static void setFilePermissions(File file) {
        file.setReadable(false, false);
        file.setWritable(false, false);
        file.setReadable(true, true);
        file.setWritable(true, true);
    }

    SQLiteDatabase getWritableDatabase() {
        synchronized(this) {
            return this.getDatabaseLocked();
        }
    }

    /**
     * Caller must hold this object's monitor; the cached field and the initializing flag are not
     * guarded in any other way.
     */
    private SQLiteDatabase getDatabaseLocked() {
        if(this.database != null) {
            if(!this.database.isOpen()) {
                this.database = null;
            } else if(!this.database.isReadOnly()) {
                return this.database;
            } else {
                this.database.close();
                this.database = null;
            }
        }

        // The monitor is reentrant, so onCreate or onUpgrade calling getWritableDatabase on the
        // same thread would reach this point with the flag still set.
        if(this.initializing) {
            throw new IllegalStateException("getDatabase called recursively");
        } else {
            SQLiteDatabase db = null;

            try {
                this.initializing = true;
                if(this.name == null) {
                    db = SQLiteDatabase.create((SQLiteDatabase.CursorFactory) null);
                } else {
                    File parent = this.context.getDatabasePath(this.name);
                    File dir = parent.getParentFile();
                    // The directory is created only when it is missing; an existing directory
                    // never reaches mkdirs.
                    if(!dir.isDirectory() && !dir.mkdirs()) {
                        throw new SQLiteException("Can\'t access database.");
                    }

                    db = SQLiteDatabase.openDatabase(parent.getPath(), this.factory, 268435472);
                    setFilePermissions(parent);
                }

                this.onConfigure(db);
                // Example: with a stored 0 and a requested 3, onCreate runs and the version
                // becomes 3. With a stored 2, onUpgrade(db, 2, 3) runs. A stored 5 runs neither
                // callback but is still overwritten with 3.
                int version = db.getVersion();
                if(version != this.version) {
                    if(db.isReadOnly()) {
                        throw new SQLiteException("Can\'t upgrade read-only database from version " + db.getVersion() + " to " + this.version + ": " + this.name);
                    }

                    // The callback and setVersion commit together. If either throws,
                    // endTransaction rolls back and the stored version stays as it was, so the
                    // next open retries.
                    db.beginTransaction();

                    try {
                        if(version == 0) {
                            this.onCreate(db);
                        } else if(version < this.version) {
                            this.onUpgrade(db, version, this.version);
                        }

                        db.setVersion(this.version);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }

                this.onOpen(db);
                if(db.isReadOnly()) {
                    Log.w(LOG_TAG, "Opened " + this.name + " in read-only mode");
                }

                // The handle is cached only after every step has succeeded, which is what lets the
                // finally block tell a kept handle from a failed one.
                this.database = db;
            } finally {
                this.initializing = false;
                // a database that was opened but not kept is closed again
                if(db != null && db != this.database) {
                    db.close();
                }
            }

            return db;
        }
    }
}
