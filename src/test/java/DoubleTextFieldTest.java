/*
 * Tests a numeric text field that checks its text when a key is released. With negatives allowed,
 * "-5" reads as -5; with them refused, the typed minus sign leaves the text as it was before.
 * Untouched text is empty, has no valid value, and text that is not accepted makes doubleValue
 * throw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;

import org.junit.Test;

public class DoubleTextFieldTest {

    /**
     * Mimics a keystroke: sets the text, then posts the KEY_RELEASE event that makes the field
     * check what it now holds.
     */
    private static void type(DoubleTextField field, String text) {
        field.setText(text);
        field.postEvent(new Event(field, Event.KEY_RELEASE, null));
    }

    @Test
    public void minusSignFollowsAllowNegative() {
        DoubleTextField field = new DoubleTextField();
        field.allowNegative(true);
        type(field, "-5");
        assertEquals(-5.0, field.doubleValue(), 0.0);

        field.allowNegative(false);
        // Clears first, so the refused "-5" falls back to empty text.
        type(field, "");
        type(field, "-5");
        assertEquals("", field.getText());
    }

    @Test(expected = NumberFormatException.class)
    public void invalidTextHasNoValue() {
        DoubleTextField field = new DoubleTextField();
        assertTrue(field.isEmpty());
        assertFalse(field.hasValidValue());
        // Set without a key event, so nothing reverts it: a refused minus sign does not parse.
        field.allowNegative(false);
        field.setText("-5");
        field.doubleValue();
    }
}
