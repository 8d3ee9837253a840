/*
 * Tests PropertyAccessor on a small Note class, with accessors built from a declared field, its
 * type and, optionally, the getStars and setStars methods. One test writes column text through the
 * setter and reads back through the getter. The other writes through the field alone, to an
 * instance field and to a static one.
 */
package com.ixdetec.baseframe.database.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A property read and written through its getter and setter, and written through its field.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyAccessorTest {
    public static class Note {
        static String kind = "note";
        private String text = "milk";
        private int stars;

        public int getStars() {
            return stars;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }
    }

    /**
     * The getter and setter are always those of stars, so withMethods fits only the stars field.
     */
    private static PropertyAccessor accessor(String field, boolean withMethods) throws Exception {
        PropertyAccessor accessor = new PropertyAccessor();
        accessor.setField(Note.class.getDeclaredField(field));
        accessor.setPropertyType(Note.class.getDeclaredField(field).getType());
        if (withMethods) {
            accessor.setGetter(Note.class.getMethod("getStars"));
            accessor.setSetter(Note.class.getMethod("setStars", int.class));
        }
        return accessor;
    }

    @Test
    public void aColumnTextIsWrittenThroughTheSetterAndReadThroughTheGetter() throws Exception {
        Note note = new Note();
        PropertyAccessor stars = accessor("stars", true);
        // The text "4" is converted to the int 4 that setStars receives.
        stars.setValue(note, "4");
        assertEquals(4, note.stars);
        // Text that isn't a number leaves the stored 4 unchanged, and getValue returns it boxed.
        stars.setValue(note, "four");
        assertEquals(Integer.valueOf(4), stars.getValue(note));
    }

    @Test
    public void withoutASetterTheFieldIsWrittenButAStaticOneIsLeftAlone() throws Exception {
        Note note = new Note();
        // Writing null through the field replaces the text field's initial value.
        accessor("text", false).setValue(note, null);
        // The static kind field keeps its value after this write.
        accessor("kind", false).setValue(note, "card");
        assertNull(note.text);
        assertEquals("note", Note.kind);
    }
}
