/*
 * Tests the estimator without the applet. Groundspeeds are set by heading letter, update() is
 * called until it returns true, and then the true airspeed and the "direction/speed" wind text are
 * checked. The wind text is also read before any update, where it shows the starting guess.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrueAirspeedWindEstimateTest {

    // True airspeed 90 and a wind of 20 from the east: north and south sqrt(90² + 20²), west 110.
    private static final double CROSSWIND = Math.sqrt(90 * 90 + 20 * 20);

    /**
     * Each update() is one step of the search and returns true when it is done; the loop puts no
     * limit on the number of steps.
     */
    private static void solve(TrueAirspeedWindEstimate estimate) {
        while (!estimate.update())
            ;
    }

    @Test
    public void searchFindsTheTrueAirspeedAndWind() {
        TrueAirspeedWindEstimate estimate = new TrueAirspeedWindEstimate();
        estimate.setGroundspeed('N', CROSSWIND);
        estimate.setGroundspeed('W', 110);
        estimate.setGroundspeed('S', CROSSWIND);
        solve(estimate);
        assertEquals(90.0, estimate.getTrueAirspeed(), 0.0);
        assertEquals("090/20", estimate.getWind());
    }

    @Test
    public void unobservedHeadingAddsNothingToTheFit() {
        TrueAirspeedWindEstimate estimate = new TrueAirspeedWindEstimate();
        estimate.setGroundspeed('N', CROSSWIND);
        estimate.setGroundspeed('E', 200);
        estimate.setGroundspeed('W', 110);
        estimate.setGroundspeed('S', CROSSWIND);
        // A groundspeed of -1 removes east, so the stray 200 must leave the result the same as in
        // the three-heading test.
        estimate.setGroundspeed('E', -1);
        solve(estimate);
        assertEquals(90.0, estimate.getTrueAirspeed(), 0.0);
        assertEquals("090/20", estimate.getWind());
    }

    @Test
    public void windTextHasAThreeDigitDirectionFrom0To359() {
        // With all four headings the starting wind is half the difference of opposite headings.
        TrueAirspeedWindEstimate estimate = new TrueAirspeedWindEstimate();
        // The starting wind is 12 from the north and 1 from the east: about 4.8 degrees, padded to
        // "005", at sqrt(145) ≈ 12.04, shown as 12.
        estimate.setGroundspeed('N', 88);
        estimate.setGroundspeed('S', 112);
        estimate.setGroundspeed('E', 99);
        estimate.setGroundspeed('W', 101);
        assertEquals("005/12", estimate.getWind());

        // 10 from the north and 10 from the west must read as 315, not as a negative bearing, at
        // sqrt(200) ≈ 14.1, shown as 14.
        estimate.setGroundspeed('N', 90);
        estimate.setGroundspeed('S', 110);
        estimate.setGroundspeed('E', 110);
        estimate.setGroundspeed('W', 90);
        assertEquals("315/14", estimate.getWind());
    }
}
