/*
 * Draws the groundtrack as a chain of legs from the origin, one leg per letter of the applet's
 * direction order. Each leg is either the entered groundspeed along that compass direction or, in
 * wind mode, the true airspeed along it plus the wind components. Both are read from the applet's
 * shared estimate on each paint. The chain's bounding box is scaled and centred to fit with a
 * 10-pixel margin, drawn as a polyline, and given an arrowhead that matches the direction of the
 * last leg.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class GroundtrackCanvas extends Canvas {

    //==================================================================================================================

    /**
     * Indicates if the true airspeed and wind should be added to the groundspeeds when drawing the groundtrack.
     */
    private boolean m_bApplyWind = false;

    /**
     * Stores the parent applet, which is displaying this canvas.  Allows this class to retrieve the direction order
     * string and compute the size of the canvas.
     */
    private TrueAirspeedApplet m_applet;

    //------------------------------------------------------------------------------------------------------------------

    private Vector m_vTrack = new Vector();

    //==================================================================================================================

    GroundtrackCanvas (TrueAirspeedApplet applet) {
        m_applet = applet;
    }

    //==================================================================================================================

    public void setPaintMode (boolean bApplyWind) {
        // Selects which leg vectors the next paint uses, so the caller must repaint for the change
        // to show.
        m_bApplyWind = bApplyWind;
    }

    //==================================================================================================================

    public void paint (Graphics g) {

        String sDirectionOrder = m_applet.getDirectionOrder();
        TrueAirspeedWindEstimate estimate = m_applet.getEstimate();

        Vector vPoints = new Vector();
        int nP0x;
        int nP0y;
        int nP1x = 0;
        int nP1y = 0;
        int nMinx = 0;
        int nMaxx = 0;
        int nMiny = 0;
        int nMaxy = 0;

        int nTrueAirspeed = (int)Math.round(estimate.getTrueAirspeed());
        int nWindS = (int)Math.round(estimate.getWind('S'));
        int nWindW = (int)Math.round(estimate.getWind('W'));

        nP0x = 0;
        nP0y = 0;
        for (int i = 0, len = sDirectionOrder.length(); i < len; i++) {
            switch (sDirectionOrder.charAt(i)) {
                case 'N':
                    // In wind mode the north leg is the true airspeed on y plus the S wind
                    // component, with the W wind component as its x offset. The other three
                    // directions follow the same pattern, each with the airspeed on its own axis
                    // and sign.
                    if (m_bApplyWind) {
                        nP1x = nWindW;
                        nP1y = nTrueAirspeed + nWindS;
                    } else {
                        nP1x = 0;
                        nP1y = (int)Math.round(estimate.getGroundspeed('N'));
                    }
                    break;
                case 'W':
                    if (m_bApplyWind) {
                        nP1x = nWindW - nTrueAirspeed;
                        nP1y = nWindS;
                    } else {
                        nP1x = (int)Math.round(-estimate.getGroundspeed('W'));
                        nP1y = 0;
                    }
                    break;
                case 'E':
                    if (m_bApplyWind) {
                        nP1x = nTrueAirspeed + nWindW;
                        nP1y = nWindS;
                    } else {
                        nP1x = (int)Math.round(estimate.getGroundspeed('E'));
                        nP1y = 0;
                    }
                    break;
                case 'S':
                    if (m_bApplyWind) {
                        nP1x = nWindW;
                        nP1y = nWindS - nTrueAirspeed;
                    } else {
                        nP1x = 0;
                        nP1y = (int)Math.round(-estimate.getGroundspeed('S'));
                    }
                    break;
                // Any other letter leaves nP1x and nP1y unchanged, so the previous leg vector (or
                // zero for the first letter) is added again.
                default:
                    break;
            }
            // nP1y counts upward while screen y grows downward, so it is subtracted. The min and
            // max start at 0, which keeps the origin inside the bounding box.
            nMaxx = Math.max(nMaxx, nP0x + nP1x);
            nMinx = Math.min(nMinx, nP0x + nP1x);
            nMaxy = Math.max(nMaxy, nP0y - nP1y);
            nMiny = Math.min(nMiny, nP0y - nP1y);
            nP0x += nP1x;
            nP0y -= nP1y;
            vPoints.addElement(new Point(nP0x, nP0y));
        }

        int nWidth = size().width;
        int nHeight = size().height;
        // Taking the smaller of the two axis ratios makes the whole box fit both ways within 10
        // pixels on each side. For a 133 by 110 canvas and a box of x -50..50, y -80..0, the scale
        // is min(113/100, 90/80) = 1.125.
        double dScale = Math.min((double)(nWidth - 20)/(nMaxx - nMinx), (double)(nHeight - 20)/(nMaxy - nMiny));
        // The offsets put the box centre at the canvas centre. In the example above, nXa = 66 -
        // 1.125*0 = 66 and nYa = 55 - 1.125*(-40) = 100, so the origin is drawn at (66, 100).
        int nXa = (int)(nWidth/2 - dScale*(((double)nMinx + nMaxx)/2));
        int nYa = (int)(nHeight/2 - dScale*(((double)nMiny + nMaxy)/2));
        int nXp0a = nXa;
        int nYp0a = nYa;

        // Each point is scaled and joined to the previous one, starting from the mapped origin.
        // Afterwards nP0x and nP0y hold the screen end point, and nP1x and nP1y hold the last leg.
        for (int i = 0; i < vPoints.size(); i++) {
            nP0x = (int)(dScale*((Point)(vPoints.elementAt(i))).x + nXa);
            nP0y = (int)(dScale*((Point)(vPoints.elementAt(i))).y + nYa);
            g.drawLine(nXp0a, nYp0a, nP0x, nP0y);
            nXp0a = nP0x;
            nYp0a = nP0y;
        }

        if (nP1x != 0 || nP1y != 0) {
            // A leg whose |dy/dx| lies within 1 of sqrt 2 (about 0.41 to 2.41) counts as diagonal
            // and gets a right-angle head of two 7-pixel strokes, with its corner one pixel past
            // the tip. A zero dx makes the double ratio infinite, so such a leg takes the else
            // branch.
            if (Math.abs(Math.abs((double)nP1y/nP1x) - Math.sqrt(2)) < 1) {
                int nXarrow = nP1x < 0 ? nP0x - 1 : nP0x + 1;
                int nYarrow = nP1y < 0 ? nP0y + 1 : nP0y - 1;
                g.drawLine(nXarrow, nYarrow, nP1x < 0 ? nXarrow + 7 : nXarrow - 7, nYarrow);
                g.drawLine(nXarrow, nYarrow, nXarrow, nP1y < 0 ? nYarrow - 7 : nYarrow + 7);
            } else {
                // Otherwise the larger component chooses a vertical or horizontal chevron with
                // 5-pixel wings, and a negative nP1y points down the screen.
                if (Math.abs(nP1y) > Math.abs(nP1x)) {
                    if (nP1y < 0) {
                        g.drawLine(nP0x, nP0y + 1, nP0x - 5, nP0y - 4);
                        g.drawLine(nP0x, nP0y + 1, nP0x + 5, nP0y - 4);
                    } else {
                        g.drawLine(nP0x, nP0y - 1, nP0x - 5, nP0y + 4);
                        g.drawLine(nP0x, nP0y - 1, nP0x + 5, nP0y + 4);
                    }
                } else {
                    if (nP1x < 0) {
                        g.drawLine(nP0x - 1, nP0y, nP0x + 4, nP0y - 5);
                        g.drawLine(nP0x - 1, nP0y, nP0x + 4, nP0y + 5);
                    } else {
                        g.drawLine(nP0x + 1, nP0y, nP0x - 4, nP0y - 5);
                        g.drawLine(nP0x + 1, nP0y, nP0x - 4, nP0y + 5);
                    }
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    public Dimension minimumSize () {
        // One third of the applet's width and half its height, so 400 by 220 gives 133 by 110, the
        // size used in the scaling example.
        Dimension d = m_applet.size();
        return new Dimension(d.width/3, d.height/2);
    }

    //------------------------------------------------------------------------------------------------------------------

    public Dimension preferredSize () {
        return minimumSize();
    }

    //==================================================================================================================

}
