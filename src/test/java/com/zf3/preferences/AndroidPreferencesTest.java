/*
 * Checks AndroidPreferences in three ways: values set and committed on one instance are read by a
 * fresh instance with their types, acceptVisitor reports each entry through a typed engine
 * callback, and erase and clear act on what the next commit saves.
 */
package com.zf3.preferences;

import static org.junit.Assert.*;

import com.zf3.StartedGame;
import engine.EngineCalls;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPreferencesTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void committedValuesAreReadBackAndVisitedWithTheirTypes() throws Exception {
        StartedGame.start();
        AndroidPreferences written = new AndroidPreferences();
        // Clearing first keeps keys stored earlier out of allKeys and out of the visitor.
        written.clear();
        written.setBool("b", true);
        written.setInt("i", 7);
        written.setLong("l", 1L << 40);
        written.setFloat("f", 1.5f);
        written.setDouble("d", 0.1);
        written.setString("s", "text");
        written.commit();

        AndroidPreferences read = new AndroidPreferences();
        assertTrue(read.getBool("b", false));
        assertEquals(7, read.getInt("i", 0));
        assertEquals(1L << 40, read.getLong("l", 0));
        assertEquals(1.5f, read.getFloat("f", 0), 0);
        // A delta of 0 shows that the double 0.1 comes back exactly, with no float rounding.
        assertEquals(0.1, read.getDouble("d", 0), 0);
        assertEquals("text", read.getString("s", null));
        // Asking for a long under a double key gives the default, 3.
        assertEquals(3L, read.getLong("d", 3L));
        EngineCalls.clear();
        read.acceptVisitor(5);
        // Each callback gets the visitor handle 5; 1L << 40 prints as 1099511627776.
        for (String call : new String[] { "Bool(5, \"b\", true)", "Int(5, \"i\", 7)", "Long(5, \"l\", 1099511627776)",
                "Float(5, \"f\", 1.5)", "Double(5, \"d\", 0.1)", "String(5, \"s\", \"text\")" }) {
            assertNotNull(call, EngineCalls.await("AndroidPreferences.on" + call, 0));
        }
    }

    @Test
    public void eraseAndClearLastOnceCommitted() {
        StartedGame.start();
        AndroidPreferences preferences = new AndroidPreferences();
        preferences.clear();
        preferences.setDouble("d", 2.5);
        preferences.setInt("i", 1);
        // Erasing before the commit drops the pending value, so only "i" is saved.
        preferences.erase("d");
        preferences.commit();
        assertEquals(Set.of("i"), Set.of(new AndroidPreferences().allKeys()));
        // This clear removes the committed "i", while the setLong made after it still reaches the
        // store.
        preferences.clear();
        preferences.setLong("d", 4L);
        preferences.commit();
        AndroidPreferences read = new AndroidPreferences();
        assertFalse(read.hasKey("i"));
        // "d" is no longer a double key.
        assertEquals(4L, read.getLong("d", 0));
    }
}
