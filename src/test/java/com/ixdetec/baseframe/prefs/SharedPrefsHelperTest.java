/*
 * Tests SharedPrefsHelper's static calls against one preferences file named settings. A long and a
 * serialized list are written and read back, keys never written give their defaults, and a
 * putObject whose value can't be serialized is checked. Each call takes the context, the file name
 * and the key.
 */
package com.ixdetec.baseframe.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values and serialized objects stored and read back, the defaults for a missing key, and an object
 * that can't be serialized.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueAndAnObjectAreReadBackAsStored() {
        // A value beyond int range shows that the long is kept whole.
        SharedPrefsHelper.putLong(context, "settings", "since", 1700000000000L);
        SharedPrefsHelper.putObject(context, "settings", "tags",
                new ArrayList<>(Arrays.asList("tea", "walks")));

        assertEquals(1700000000000L, SharedPrefsHelper.getLong2(context, "settings", "since", 0));
        // The list read back is compared by content.
        assertEquals(Arrays.asList("tea", "walks"),
                SharedPrefsHelper.getObject(context, "settings", "tags"));
    }

    @Test
    public void aMissingKeyGivesTheDefault() {
        // A missing int key reads 0, and a missing string key gives the default passed in.
        assertEquals(0, SharedPrefsHelper.getInt2(context, "settings", "age"));
        assertEquals("none", SharedPrefsHelper.getStringWithDefault(context, "settings", "name", "none"));
        // A missing object key reads null.
        assertNull(SharedPrefsHelper.getObject(context, "settings", "tags"));
    }

    @Test
    public void anObjectThatCantBeSerializedLeavesTheStoredOneInPlace() {
        SharedPrefsHelper.putObject(context, "settings", "tags", "tea");
        // new Object() is not Serializable, so this write is dropped and the "tea" stored just
        // before remains.
        SharedPrefsHelper.putObject(context, "settings", "tags", new Object());
        assertEquals("tea", SharedPrefsHelper.getObject(context, "settings", "tags"));
    }
}
