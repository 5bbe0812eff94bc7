/*
 * Unit tests pin down how Version packs one byte per component, and its ordering, equality and
 * range check. They also fix the text and stack trace of a null-argument failure, the NullChecks
 * helpers, and that DismissClickListener dismisses a dialog whatever button is clicked.
 */
package versioning;

import android.content.DialogInterface;

import org.junit.Test;

import ui.dialog.DismissClickListener;
import util.NullChecks;

import static org.junit.Assert.*;

public class VersionAndChecksTest {

    @Test
    public void currentVersionIsPackedOneBytePerComponent() {
        Version current = Versions.currentVersion();
        // 1.4.32 packs as 1×65536 + 4×256 + 32 = 66592.
        assertEquals(66592, current.packedValue);
        assertEquals("1.4.32", current.toString());
        assertEquals(Version.CURRENT_VERSION, current);
        // currentVersion gives a fresh object, so the two match only through equals and hashCode.
        assertNotSame(Version.CURRENT_VERSION, current);
        assertEquals(Version.CURRENT_VERSION.hashCode(), current.hashCode());
    }

    @Test
    public void versionsOrderAndEqualityFollowEveryComponent() {
        Version v = new Version(1, 4, 32);
        assertTrue(v.compareTo(new Version(1, 4, 33)) < 0);
        assertTrue(v.compareTo(new Version(1, 5, 0)) < 0);
        // The major number outweighs the lower ones: 2.0.0 is above 1.255.255.
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertEquals(0, v.compareTo(new Version(1, 4, 32)));
        // The same numbers in other places make a different version.
        assertNotEquals(v, new Version(1, 32, 4));
        assertNotEquals(v, "1.4.32");
    }

    @Test
    public void componentsOutsideOneByteAreRefused() {
        // Each row puts one component just outside 0 to 255, in a different place.
        int[][] bad = {{256, 0, 0}, {0, -1, 0}, {0, 0, 256}};
        for (int[] c : bad) {
            try {
                new Version(c[0], c[1], c[2]);
                fail("accepted " + c[0] + "." + c[1] + "." + c[2]);
            } catch (IllegalArgumentException e) {
                assertEquals("Version components are out of range: " + c[0] + "." + c[1] + "." + c[2], e.getMessage());
            }
        }
        // 255 is still allowed: 255.255.255 packs to 0xFFFFFF.
        assertEquals(0xFFFFFF, new Version(255, 255, 255).packedValue);
    }

    @Test
    public void nullParameterNamesTheMethodThatGotIt() {
        try {
            Version.CURRENT_VERSION.compareTo(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Parameter specified as non-null is null: method versioning.Version.compareTo, parameter other", e.getMessage());
            // The checks' own frames are dropped from the trace
            assertEquals("compareTo", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void checkNotNullAndAreEqual() {
        NullChecks.checkNotNull("x", "name");
        try {
            NullChecks.checkNotNull(null, "name");
            fail();
        } catch (NullPointerException e) {
            assertEquals("name must not be null", e.getMessage());
        }
        assertTrue(NullChecks.areEqual(null, null));
        assertFalse(NullChecks.areEqual(null, "a"));
        assertFalse(NullChecks.areEqual("a", null));
        // A separate String object shows the comparison is by equals, not identity.
        assertTrue(NullChecks.areEqual(new String("a"), "a"));
    }

    @Test
    public void dismissClickListenerOnlyDismisses() {
        // calls[0] counts dismiss, calls[1] counts cancel.
        int[] calls = new int[2];
        DialogInterface dialog = new DialogInterface() {
            public void cancel() { calls[1]++; }
            public void dismiss() { calls[0]++; }
        };
        new DismissClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        new DismissClickListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Both buttons dismissed once each; cancel never ran.
        assertArrayEquals(new int[]{2, 0}, calls);
    }
}
