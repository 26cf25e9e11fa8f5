/*
 * Draws a fixed cross of two double-headed arrows, one horizontal and one vertical, through the
 * canvas centre, with each arm ending 5 pixels from the edge and finished by 5-pixel arrowhead
 * strokes. Its size comes from the container passed to the constructor, not from its own content.
 */
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

class GroundspeedCanvas extends Canvas {

    //==================================================================================================================

    Container m_container;

    //==================================================================================================================

    GroundspeedCanvas (Container container) {
        m_container = container;
    }

    //==================================================================================================================

    public void paint (Graphics g) {

        int nWidth = size().width;
        int nHeight = size().height;

        // The horizontal arrow runs at mid-height from x=5 to width-6, and the next four lines add
        // its two heads. The vertical arrow below mirrors this along x=width/2.
        g.drawLine(5, nHeight/2, nWidth - 6, nHeight/2);
        g.drawLine(5, nHeight/2, 10, nHeight/2 - 5);
        g.drawLine(5, nHeight/2, 10, nHeight/2 + 5);
        g.drawLine(nWidth - 6, nHeight/2, nWidth - 11, nHeight/2 - 5);
        g.drawLine(nWidth - 6, nHeight/2, nWidth - 11, nHeight/2 + 5);

        g.drawLine(nWidth/2, 5, nWidth/2, nHeight - 6);
        g.drawLine(nWidth/2, 5, nWidth/2 - 5, 10);
        g.drawLine(nWidth/2, 5, nWidth/2 + 5, 10);
        g.drawLine(nWidth/2, nHeight - 6, nWidth/2 - 5, nHeight - 11);
        g.drawLine(nWidth/2, nHeight - 6, nWidth/2 + 5, nHeight - 11);
    }

    //------------------------------------------------------------------------------------------------------------------

    public Dimension minimumSize () {
        // Takes one fifth of the container's width and one third of its height, so a 400 by 220
        // container gives 80 by 73.
        Dimension d = m_container.size();
        return new Dimension(d.width/5, d.height/3);
    }

    //------------------------------------------------------------------------------------------------------------------

    public Dimension preferredSize () {
        return minimumSize();
    }

    //==================================================================================================================

}
