/*
 * Lays out four non-negative groundspeed fields around a cross graphic, plus a Compute button, a
 * Show iterations checkbox, the groundtrack canvas and two result labels. Each focus gain or key
 * release in a field updates the direction order and that direction's groundspeed in the estimate,
 * clears the results and redraws the track from raw groundspeeds. Compute is enabled only while at
 * least three directions hold valid values. Pressing it repeats the estimate's update until it
 * returns true, then shows airspeed and wind and redraws the track in wind mode.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

public class TrueAirspeedApplet extends Applet {

    //==================================================================================================================

    private Button m_btnCompute;

    private Checkbox m_cbxShowIterations;

    private GroundtrackCanvas m_cnvGroundtrack;

    private Label m_lblTrueAirspeed;
    private Label m_lblWind;
    
    private DoubleTextField m_dtfEastGroundspeed;
    private DoubleTextField m_dtfNorthGroundspeed;
    private DoubleTextField m_dtfSouthGroundspeed;
    private DoubleTextField m_dtfWestGroundspeed;

    /**
     * Holds the letters N, W, E and S in the order their fields last received a valid value, each
     * at most once with the most recent last. The groundtrack canvas draws its legs in this order.
     */
    private String m_sDirectionOrder = new String();

    /**
     * Shared with the groundtrack canvas through getEstimate. addDirection feeds it groundspeeds,
     * and compute drives its update loop.
     */
    private TrueAirspeedWindEstimate m_estimate = new TrueAirspeedWindEstimate();

    //==================================================================================================================

    public void paint (Graphics g) {
        // The border sits one pixel inside the applet's edges, because drawRect covers width+1 by
        // height+1 pixels.
        g.drawRect(0, 0, size().width-1, size().height-1);
        super.paint(g);
    }

    //------------------------------------------------------------------------------------------------------------------

    public void init () {

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Matches the fixed minimumSize of 400 by 220.
        resize(400, 220);
        setLayout(gbl);

        // Create the text field for entering the groundspeed while heading north.
        m_dtfNorthGroundspeed = new DoubleTextField(5);
        // With negatives disallowed, the field reverts any keystroke that leaves a minus sign; the
        // same setting is applied to all four fields.
        m_dtfNorthGroundspeed.allowNegative(false);
        // The left three columns form a cross around the graphic, with each field anchored toward
        // it. North sits above anchored south, west sits left anchored east, east sits right
        // anchored west and south sits below anchored north.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbl.setConstraints(m_dtfNorthGroundspeed, gbc);
        add(m_dtfNorthGroundspeed);
        
        // Create the text field for entering the groundspeed while heading west.
        m_dtfWestGroundspeed = new DoubleTextField(5);
        m_dtfWestGroundspeed.allowNegative(false);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(m_dtfWestGroundspeed, gbc);
        add(m_dtfWestGroundspeed);
        
        // Create the groundspeeds graphic.
        GroundspeedCanvas cnvGroundspeed = new GroundspeedCanvas(this);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(cnvGroundspeed, gbc);
        add(cnvGroundspeed);
        
        // Create the text field for entering the groundspeed while heading east.
        m_dtfEastGroundspeed = new DoubleTextField(5);
        m_dtfEastGroundspeed.allowNegative(false);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(m_dtfEastGroundspeed, gbc);
        add(m_dtfEastGroundspeed);
        
        // Create the text field for entering the groundspeed while heading south.
        m_dtfSouthGroundspeed = new DoubleTextField(5);
        m_dtfSouthGroundspeed.allowNegative(false);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints(m_dtfSouthGroundspeed, gbc);
        add(m_dtfSouthGroundspeed);

        // Create the caption for the groundspeeds graphic.
        Label lblGroundspeedHelp = new Label("Enter groundspeeds above", Label.CENTER);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(lblGroundspeedHelp, gbc);
        add(lblGroundspeedHelp);
        
        // Create the compute button.
        m_btnCompute = new Button("Compute");
        // Starts disabled; addDirection enables it once three directions hold valid values.
        m_btnCompute.disable();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(m_btnCompute, gbc);
        add(m_btnCompute);
        
        // Create the show iterations checkbox.
        m_cbxShowIterations = new Checkbox("Show iterations", null, true);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 3;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(m_cbxShowIterations, gbc);
        add(m_cbxShowIterations);
        
        // Create the actual groundtrack graphic.
        m_cnvGroundtrack = new GroundtrackCanvas(this);
        // The groundtrack and the result labels start at column 4, to the right of the
        // three-column groundspeed block, and the canvas spans rows 0 to 2.
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(m_cnvGroundtrack, gbc);
        add(m_cnvGroundtrack);

        // Create the caption for the groundtrack graphic.
        Label lblGroundtrackHelp = new Label("Groundtrack displayed above", Label.CENTER);
        gbc.gridx = 4;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(lblGroundtrackHelp, gbc);
        add(lblGroundtrackHelp);

        // Create the true airspeed label.
        Label lblTrueAirspeedCaption = new Label("True airspeed: ", Label.RIGHT);
        gbc.gridx = 4;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(lblTrueAirspeedCaption, gbc);
        add(lblTrueAirspeedCaption);
        
        // The blank text gives the label a preferred width wide enough for the number written into
        // it later.
        m_lblTrueAirspeed = new Label("            ", Label.LEFT);
        gbc.gridx = 5;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(m_lblTrueAirspeed, gbc);
        add(m_lblTrueAirspeed);
        
        // Create the wind label.
        Label lblWindCaption = new Label("Wind: ", Label.RIGHT);
        gbc.gridx = 4;
        gbc.gridy = 5;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(lblWindCaption, gbc);
        add(lblWindCaption);

        // The longer blank text reserves room for the wind text set by compute.
        m_lblWind = new Label("                        ", Label.LEFT);
        gbc.gridx = 5;
        gbc.gridy = 5;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(m_lblWind, gbc);
        add(m_lblWind);
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean handleEvent (Event e) {

        // The else pairs with the GOT_FOCUS test, so only focus gains and key releases from the
        // four fields call addDirection. Every event is still passed to the superclass.
        if (e.target instanceof DoubleTextField)
            if (e.id == Event.GOT_FOCUS)
                addDirection((DoubleTextField)(e.target));
            else if (e.id == Event.KEY_RELEASE)
                addDirection((DoubleTextField)(e.target));

        return super.handleEvent(e);
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean action (Event e, Object o) {

        // compute runs to completion inside this handler. The fields, button and checkbox stay
        // disabled for the whole estimate and are enabled again only after it returns.
        if (e.target == m_btnCompute) {

            m_dtfNorthGroundspeed.disable();
            m_dtfEastGroundspeed.disable();
            m_dtfSouthGroundspeed.disable();
            m_dtfWestGroundspeed.disable();
            m_btnCompute.disable();
            m_cbxShowIterations.disable();

            compute();

            m_dtfNorthGroundspeed.enable();
            m_dtfEastGroundspeed.enable();
            m_dtfSouthGroundspeed.enable();
            m_dtfWestGroundspeed.enable();
            m_btnCompute.enable();
            m_cbxShowIterations.enable();
        }

        return super.action(e, o);
    }

    //==================================================================================================================

    private void addDirection (DoubleTextField dtfDirection) {

        int nDirection;
        int nPosition;
        int nDirectionOrderLength;
        double dGroundspeed;
        
        // Any field other than north, west or east maps to S. The letter is held in an int so it
        // can be passed to indexOf and later cast back to char.
        if (dtfDirection == m_dtfNorthGroundspeed)
            nDirection = 'N';
        else if (dtfDirection == m_dtfWestGroundspeed)
            nDirection = 'W';
        else if (dtfDirection == m_dtfEastGroundspeed)
            nDirection = 'E';
        else
            nDirection = 'S';

        nDirectionOrderLength = m_sDirectionOrder.length();
        nPosition = m_sDirectionOrder.indexOf(nDirection);
        // Removes the earlier entry for this direction, with the three branches covering the
        // first, last and middle positions. For example, removing W from "NWE" at position 1 gives
        // "N" + "E" = "NE".
        if (nPosition != -1) {
            if (nPosition == 0)       // Remove the nth element of the direction order string (n = position).
                m_sDirectionOrder =  m_sDirectionOrder.substring(1);
            else if (nPosition == nDirectionOrderLength - 1)
                m_sDirectionOrder = m_sDirectionOrder.substring(0, nDirectionOrderLength - 1);
            else
                m_sDirectionOrder = m_sDirectionOrder.substring(0, nPosition) + m_sDirectionOrder.substring(nPosition + 1, nDirectionOrderLength);
        }
            
        // A valid value re-appends the letter, so the direction moves to the end of the order. An
        // empty or invalid field leaves the direction out.
        if (dtfDirection.hasValidValue())
            m_sDirectionOrder = m_sDirectionOrder + (char)nDirection;
        try {
            // An empty or unparsable field stores -1 as its groundspeed.
            dGroundspeed = dtfDirection.doubleValue();
        } catch (NumberFormatException nfe) {
            dGroundspeed = -1;
        }
        m_estimate.setGroundspeed((char)nDirection, dGroundspeed);

        // Any input change voids earlier results, so the labels are cleared and the track is
        // redrawn from raw groundspeeds.
        m_lblTrueAirspeed.setText("");
        m_lblWind.setText("");
        m_cnvGroundtrack.setPaintMode(false);
        m_cnvGroundtrack.repaint();
        
        // At least three directions are needed before computing; for example "NE" keeps the button
        // disabled and "NES" enables it.
        if (m_sDirectionOrder.length() < 3)
            m_btnCompute.disable();
        else
            m_btnCompute.enable();
    }
    
    //==================================================================================================================

    public TrueAirspeedWindEstimate getEstimate () {
        return m_estimate;
    }

    //==================================================================================================================

    public String getDirectionOrder () {
        return m_sDirectionOrder;
    }

    //==================================================================================================================

    private void compute () {

        // Switches to wind legs first, so every iteration drawn below and the final repaint show
        // airspeed plus wind.
        m_cnvGroundtrack.setPaintMode(true);

        // Repeats update until it returns true. With Show iterations checked, each pass shows the
        // rounded airspeed and wind text, draws the canvas at once and then pauses 100 ms. It
        // draws directly because a queued repaint would not run while this loop holds the event
        // handler. With the box cleared, the loop runs without drawing.
        while (!m_estimate.update()) {
            if (m_cbxShowIterations.getState()) {
                m_lblTrueAirspeed.setText(String.valueOf((int)Math.round(m_estimate.getTrueAirspeed())));
                m_lblWind.setText(m_estimate.getWind());
                // getGraphics returns a context that must be released, hence the dispose after
                // drawing.
                Graphics g = m_cnvGroundtrack.getGraphics();
                m_cnvGroundtrack.update(g);
                m_cnvGroundtrack.paint(g);
                g.dispose();
                try { Thread.sleep(100); } catch (InterruptedException ie) {}
            }
        }

        // The final values are shown whatever the checkbox state, and repaint queues a redraw that
        // runs after the handler returns.
        m_lblTrueAirspeed.setText(String.valueOf((int)Math.round(m_estimate.getTrueAirspeed())));
        m_lblWind.setText(m_estimate.getWind());
        m_cnvGroundtrack.repaint();
    }

    //==================================================================================================================

    public Dimension minimumSize() {
        // Fixed at 400 by 220, the same size init applies with resize; preferredSize returns it
        // too.
        return new Dimension(400, 220);
    }

    //==================================================================================================================

    public Dimension preferredSize() {
        return minimumSize();
    }

    //==================================================================================================================

}
