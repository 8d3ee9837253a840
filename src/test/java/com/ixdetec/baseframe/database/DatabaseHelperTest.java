/*
 * Checks DatabaseHelper's version handling on one file, notes.db, through an anonymous subclass
 * whose onCreate and onUpgrade append to the shared calls log. Opening at version 1 creates the
 * note table, and opening the same file at version 2 adds a stars column. The log must show each
 * hook run the expected number of times. The second test throws from onUpgrade after its ALTER has
 * run, then checks that the next open at version 2 runs the upgrade again and succeeds.
 */
package com.ixdetec.baseframe.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A database file opened, upgraded and reopened through DatabaseHelper, and an upgrade that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each hook appends a word and a space, so the log reads as the order of calls.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Builds a helper over notes.db at the given version; failUpgrade makes onUpgrade throw after
     * its ALTER statement.
     */
    private DatabaseHelper notes(int version, boolean failUpgrade) {
        return new DatabaseHelper(context, "notes.db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                calls.append("create ");
                db.execSQL("CREATE TABLE note (text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                calls.append("upgrade " + oldVersion + "->" + newVersion + " ");
                // Every upgrade adds the stars column, so the row read later has two columns.
                db.execSQL("ALTER TABLE note ADD COLUMN stars INTEGER DEFAULT 0");
                if (failUpgrade) {
                    throw new IllegalStateException("upgrade failed");
                }
            }
        };
    }

    private static String notesOf(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM note", null)) {
            // Only the first row is read, and column 0 is the text column.
            cursor.moveToFirst();
            return cursor.getColumnCount() + " columns: " + cursor.getString(0);
        }
    }

    @Test
    public void aDatabaseIsCreatedUpgradedAndReopenedWithItsRows() {
        SQLiteDatabase first = notes(1, false).getWritableDatabase();
        first.execSQL("INSERT INTO note (text) VALUES (?)", new Object[] {"milk"});
        first.close();

        DatabaseHelper upgraded = notes(2, false);
        SQLiteDatabase second = upgraded.getWritableDatabase();
        // A second call hands back the same open database instead of opening another.
        assertSame(second, upgraded.getWritableDatabase());
        assertEquals(2, second.getVersion());
        second.close();
        // After close, a further call opens the file anew at version 2, with no further upgrade in
        // the log.
        SQLiteDatabase reopened = upgraded.getWritableDatabase();

        assertEquals("2 columns: milk", notesOf(reopened));
        // Example: create at version 1, one upgrade 1->2, and nothing for the reopen.
        assertEquals("create upgrade 1->2 ", calls.toString());
    }

    @Test
    public void aFailedUpgradeKeepsTheOldVersionAndRunsAgainOnTheNextOpen() {
        notes(1, false).getWritableDatabase().close();
        try {
            notes(2, true).getWritableDatabase();
            // fail() is reached only if the throwing upgrade lets the open succeed.
            fail();
        } catch (IllegalStateException expected) {
        }

        // The repeated upgrade 1->2 shows the failed attempt left the version at 1, and its ALTER
        // must have been undone too, or adding the column again would fail.
        SQLiteDatabase db = notes(2, false).getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertEquals("create upgrade 1->2 upgrade 1->2 ", calls.toString());
    }
}
