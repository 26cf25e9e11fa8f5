/*
 * Drives the applet through its own AWT widgets inside a shown frame that cannot take focus. Each
 * test types groundspeeds into the direction fields with KEY_RELEASE events and presses Compute
 * with an ACTION_EVENT. It then checks what the fields accept, the direction order the applet
 * records, when Compute is enabled, the result labels and the painted groundtrack. Setup finds
 * each widget by its place in the applet's component list, so it depends on the order in which
 * init() adds them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TrueAirspeedAppletTest {

    // Groundspeeds made from a true airspeed of 120 and a wind of 15 from the west (270).
    private static final String CROSSWIND = String.valueOf(Math.sqrt(120 * 120 + 15 * 15));

    private Frame m_frame;
    private TrueAirspeedApplet m_applet;
    private DoubleTextField m_north;
    private DoubleTextField m_west;
    private DoubleTextField m_east;
    private DoubleTextField m_south;
    private Button m_compute;
    private Checkbox m_showIterations;
    private GroundtrackCanvas m_groundtrack;
    private Label m_trueAirspeed;
    private Label m_wind;

    @Before
    public void showApplet() {
        // The host's part: a frame holding the applet, init(), shown.
        m_frame = new Frame();
        // No field takes the focus, so no GOT_FOCUS from the window system lands between steps.
        m_frame.setFocusableWindowState(false);
        m_applet = new TrueAirspeedApplet();
        m_frame.add(m_applet);
        m_applet.init();
        m_frame.pack();
        m_frame.setVisible(true);

        // Indices 2, 5, 9, 10 and 12 are skipped because these tests read none of them.
        Component[] c = m_applet.getComponents();
        m_north = (DoubleTextField) c[0];
        m_west = (DoubleTextField) c[1];
        m_east = (DoubleTextField) c[3];
        m_south = (DoubleTextField) c[4];
        m_compute = (Button) c[6];
        m_showIterations = (Checkbox) c[7];
        m_groundtrack = (GroundtrackCanvas) c[8];
        m_trueAirspeed = (Label) c[11];
        m_wind = (Label) c[13];
    }

    @After
    public void closeFrame() {
        // Releases the frame's native window so windows do not pile up from test to test.
        m_frame.dispose();
    }

    private void type(DoubleTextField field, String text) {
        field.setText(text);
        field.postEvent(new Event(field, Event.KEY_RELEASE, null));
    }

    /**
     * Delivers the same ACTION_EVENT a click would, through the button's own event path.
     */
    private void compute() {
        m_compute.postEvent(new Event(m_compute, Event.ACTION_EVENT, null));
    }

    @Test
    public void enteringGroundspeedsKeepsTheDirectionOrderAndEnablesCompute() {
        type(m_north, "11");
        // Letters and a minus sign are each refused, and the text goes back to the last accepted
        // "11".
        type(m_north, "11a");
        assertEquals("11", m_north.getText());
        type(m_north, "-11");
        assertEquals("11", m_north.getText());

        // The order lists directions in the order they first got a value, so east then north gives
        // "EN". Two directions are not enough to enable Compute.
        type(m_east, "100");
        type(m_north, "110");
        assertEquals("EN", m_applet.getDirectionOrder());
        assertFalse(m_compute.isEnabled());

        type(m_south, "90");
        assertEquals("ENS", m_applet.getDirectionOrder());
        assertTrue(m_compute.isEnabled());

        // "." has no value, so south leaves the order and Compute is disabled again; emptying east
        // then leaves only "N".
        type(m_south, ".");
        assertEquals("EN", m_applet.getDirectionOrder());
        assertFalse(m_compute.isEnabled());
        type(m_east, "");
        assertEquals("N", m_applet.getDirectionOrder());
    }

    @Test
    public void computeFindsTheTrueAirspeedAndWind() {
        // Runs the same input with iteration display off and then on; both runs must end on the
        // same labels.
        for (boolean showIterations : new boolean[] { false, true }) {
            m_showIterations.setState(showIterations);
            type(m_north, CROSSWIND);
            // East flies with the westerly wind: 120 + 15 = 135.
            type(m_east, "135");
            type(m_south, CROSSWIND);
            // The wind label stays empty until Compute is pressed.
            assertEquals("", m_wind.getText());
            compute();
            assertEquals("120", m_trueAirspeed.getText());
            assertEquals("270/15", m_wind.getText());
        }
    }

    @Test
    public void groundtrackIsDrawnToScaleInsideItsBorder() {
        // True airspeed 100, wind 10 from the south and 10 from the west. Entered in this order,
        // the last leg ends inside the track, so its arrowhead stays clear of the border.
        String faster = String.valueOf(Math.sqrt(110 * 110 + 10 * 10));
        String slower = String.valueOf(Math.sqrt(90 * 90 + 10 * 10));
        type(m_north, faster);
        type(m_south, slower);
        type(m_east, faster);
        type(m_west, slower);
        // Legs 110 north, 91 south, 110 east, 91 west: 110 by 110.
        assertTrackDrawnToScale(110, 110);

        m_showIterations.setState(false);
        compute();
        // With the wind applied the legs are (10, 110), (10, -90), (110, 10), (-90, 10): 130 by 110.
        assertTrackDrawnToScale(130, 110);
    }

    /**
     * Paints the canvas in black onto a white offscreen image and takes the bounding box of the
     * non-white pixels. It checks that the box matches the expected span times a single scale to
     * within a pixel and lies inside a 10 pixel border. For example, a 200 by 150 canvas with
     * spans 130 by 110 gives scale min(180/130, 130/110) ≈ 1.18, so the box should be about 154 by
     * 130.
     */
    private void assertTrackDrawnToScale(int spanX, int spanY) {
        int width = m_groundtrack.getSize().width;
        int height = m_groundtrack.getSize().height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        m_groundtrack.paint(g);

        // The minimums start past the far edge and the maximums at -1, so the first drawn pixel
        // sets all four; if nothing is drawn, the spans come out negative and the size checks
        // fail.
        int minX = width, maxX = -1, minY = height, maxY = -1;
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
        // One scale for both axes, filling the canvas less a 10 pixel border on the tighter axis.
        double scale = Math.min((width - 20.0) / spanX, (height - 20.0) / spanY);
        assertEquals("width", scale * spanX, maxX - minX, 1.0);
        assertEquals("height", scale * spanY, maxY - minY, 1.0);
        assertTrue("x " + minX + ".." + maxX, minX >= 10 && maxX <= width - 10);
        assertTrue("y " + minY + ".." + maxY, minY >= 10 && maxY <= height - 10);
    }
}
