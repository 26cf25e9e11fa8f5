import java.awt.Event;
import java.awt.TextField;

public class DoubleTextField extends TextField {

    //==================================================================================================================

    /**
     * Indicates if negative values are allowed.  Defaults to {@code true}.
     */
    private boolean m_bAllowNegative = true;

    /**
     * Stores the selection end location for possible restoration by the {@link #handleEvent(Event)} method.
     */
    private int m_nSelectionEnd;

    /**
     * Stores the selection start location for possible restoration by the {@link #handleEvent(Event)} method.
     */
    private int m_nSelectionStart;

    /**
     * The last acceptable string entered, including the empty string.
     */
    private String m_sText = "";

    //==================================================================================================================

    /**
     * Creates a new <I>DoubleTextField</I> with its width initialized to <I>9</I> columns.
     */
    public DoubleTextField () {
        super(9);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Creates a new <I>DoubleTextField</I> with its width initialized to <CODE>columns</CODE> columns.
     *
     * @param   columns         Number of columns.
     */
    public DoubleTextField (int columns) {
        super(columns);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Allows or disallows negative values.
     *
     * @param   bNegative
     *                          <CODE>true</CODE> to allow negative values or <CODE>false</CODE> to allow only
     *                          nonnegative values.
     */
    public void allowNegative (boolean bNegative) {
        m_bAllowNegative = bNegative;
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Processes text field events in order to enforce text constraints.
     *
     * <P>This method is not meant to be called by client applications.
     *
     * @param   e               Event object.
     */
    public synchronized boolean handleEvent (Event e) {

        // The text and selection are read before the switch so that a KEY_PRESS can save the state
        // that existed before the key changed the field.
        String sText = getText();
        int nSelectionStart = getSelectionStart();
        int nSelectionEnd = getSelectionEnd();

        switch (e.id) {

            case Event.KEY_PRESS:       // Executed when a key is pressed.
                // A key press records the last acceptable text and selection; by KEY_RELEASE the
                // key has already altered the field, so this saved state is what gets restored.
                if (isAcceptablePartialEntry(sText)) {
                    m_sText = sText;
                    m_nSelectionStart = nSelectionStart;
                    m_nSelectionEnd = nSelectionEnd;
                }
                break;

            case Event.KEY_RELEASE:     // Executed when a key is released; unacceptable text is reverted.
                if (isAcceptablePartialEntry(sText)) {
                    m_sText = sText;
                    m_nSelectionStart = nSelectionStart;
                    m_nSelectionEnd = nSelectionEnd;
                } else {
                    // Restoring the text alone would move the caret; the saved selection is
                    // reapplied so the user keeps the position held before the rejected key.
                    setText(m_sText);
                    select(m_nSelectionStart, m_nSelectionEnd);
                }
                break;

            case Event.LOST_FOCUS:      // Executed when the text field loses the keyboard focus.
                // An empty field may lose focus; only nonempty text must parse as a complete
                // value, so partial entries such as "-" or "." hold the focus here.
                if (!sText.equals(""))
                    try {
                        doubleValue(sText);
                        m_sText = sText;
                    } catch (NumberFormatException nfe) {
                        requestFocus();
                    }
                break;
        }

        return super.handleEvent(e);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Tests if the field's displayed string value is valid.
     *
     * @return                  <CODE>true</CODE> if the field contains a valid numeric value, <CODE>false</CODE>
     *                          otherwise (including when the field is empty).
     *
     * @see     #isEmpty()
     */
    public boolean hasValidValue () {
        return isValidValue(getText());
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Tests if the field's displayed string value is empty.
     *
     * @return                  <CODE>true</CODE> if the field is empty, <CODE>false</CODE> otherwise.
     *
     * @see     #hasValidValue()
     */
    public boolean isEmpty () {
        return getText().equals("");
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the field's displayed string value as a <I>double</I>.  If the value is invalid, a
     * NumberFormatException is thrown.
     *
     * @return                  The field's string value as a <I>double</I>.
     *
     * @throws  NumberFormatException
     *                          If the string value does not contain a parsable double.
     */
    public double doubleValue () throws NumberFormatException {
        return doubleValue(getText());
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Identifies a text field by using the text field's class name, negative value preference, and text string.
     *
     * @see     #isEmpty()
     */
    public String toString () {
        return toString(getText());
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Tests if a partial string entry meets formatting requirements, thereby allowing the entry as a valid character
     * string sequence.
     *
     * @see     #isValidValue(java.lang.String)
     */
    private boolean isAcceptablePartialEntry (String s) {

        // Partial forms are accepted so that typing can pass through states that are not yet
        // numbers; "-" and "-." only count when negatives are allowed.
        if (isValidValue(s)
                || s.equals("")
                || s.equals("."))
            return true;

        if (m_bAllowNegative && (s.equals("-") || s.equals("-.")))
            return true;

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Tests if a string value meets formatting requirements.
     *
     * @param   s               String value to test.
     *
     * @return                  <CODE>true</CODE> if <I>s</I> represents a valid value, <CODE>false</CODE> otherwise.
     *
     * @see     Double#Double(String)
     */
    private boolean isValidValue (String s) {

        if (s == null || s.length() == 0)
            return false;

        try {
            // Only the exception matters here; the parsed value is discarded.
            new Double(s);
        } catch (NumberFormatException nfe) {
            return false;
        }

        // Any minus sign is rejected, including one inside an exponent such as "1e-3", even though
        // that value is positive.
        if (!m_bAllowNegative && s.indexOf("-") != -1)
            return false;

        return true;
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Returns a string value as a <I>double</I>.
     *
     * @param   s               String number to parse to a <I>double</I>.
     *
     * @return                  The string value as a <I>double</I>.
     *
     * @throws  NumberFormatException
     *                          If <I>s</I> does not represent a parsable double.
     *
     * @see     Double#Double(java.lang.String)
     */
    private double doubleValue (String s) throws NumberFormatException {

        // Validating first makes a disallowed sign throw as well, with the message built from the
        // field's class, sign preference and the rejected text.
        if (!isValidValue(s))
            throw new NumberFormatException(toString(s));

        return new Double(s).doubleValue();
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Identifies a field using the text field's class name, negative value preference, and string value.
     */
    private String toString (String s) {

        StringBuffer sbToString = new StringBuffer();

        sbToString.append("Class: ");
        sbToString.append(getClass().getName());
        sbToString.append("; Allow Negative: ");
        sbToString.append(m_bAllowNegative);
        sbToString.append("; Text: ");
        sbToString.append(s);

        return new String(sbToString);
    }

    //==================================================================================================================

}
