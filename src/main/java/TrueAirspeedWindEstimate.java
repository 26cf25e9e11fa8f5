/**
 * Estimates true airspeed and a two-component wind from groundspeeds measured on north, east,
 * south and west headings. Each setGroundspeed call stores one reading and resets a whole-unit
 * starting guess. Repeated update calls then move that guess one unit at a time toward the
 * least-squares fit until update returns true. Headings without a reading hold -1.0 and are left
 * out of both the guess and the error sum. getWind formats the result as a three-digit
 * from-direction and a speed.
 */
public class TrueAirspeedWindEstimate
{
	private double m_dTrueAirspeed;
	
	/**
	 * Wind components, as the speed they add on a north heading (south) and on an east heading
	 * (west).
	 */
	private double m_dSouthWind;
	private double m_dWestWind;
	
	/**
	 * -1.0 means no reading has been set for that heading.
	 */
	private double m_dNorthGroundspeed = -1.0;
	private double m_dEastGroundspeed = -1.0;
	private double m_dSouthGroundspeed = -1.0;
	private double m_dWestGroundspeed = -1.0;
	
	
	public String getWind()
	{
		// Gives the direction the wind blows from, in degrees: negating both components turns the
		// push into its source, so south 10 and west 0 give atan2(0, -10), which is 180.
		int iWindDirection = (int)Math.round(180.0 * Math.atan2(-m_dWestWind, -m_dSouthWind) / Math.PI);
		
		if (iWindDirection < 0)
			iWindDirection += 360;

		int iWindSpeed = (int)Math.round(Math.sqrt(m_dSouthWind*m_dSouthWind + m_dWestWind*m_dWestWind));
		
		// Left-pads to three digits: 5 becomes "005", and "00180" is cut back to "180".
		String sWindDirection = "00" + iWindDirection;
		sWindDirection = sWindDirection.substring(sWindDirection.length()-3);
		
		return sWindDirection + "/" + iWindSpeed;
	}


	// One step of a local search over the neighbouring whole-unit values of wind and airspeed;
	// returns true once the current estimate is already the best fit.
	public boolean update()
	{
		double dMinimumError = Double.MAX_VALUE;

		double dOptimalSouthWind = 0.0;
		double dOptimalWestWind = 0.0;
		double dOptimalTrueAirspeed = 0.0;
		
		double dError;
		// Scans the 3x3x3 grid of current value minus one, unchanged, and plus one for each of the
		// three unknowns.
		for (double yWind = m_dSouthWind - 1.0; yWind < m_dSouthWind + 2.0; yWind++)
		{
			for (double xWind = m_dWestWind - 1.0; xWind < m_dWestWind + 2.0; xWind++)
			{
				for (double dTAS = m_dTrueAirspeed - 1.0; dTAS < m_dTrueAirspeed + 2.0; dTAS++)
				{
					dError = 0.0;
					
					// The error is the sum of squared differences between each measured
					// groundspeed and the groundspeed the candidate wind and airspeed would give
					// on that heading.
					if (m_dNorthGroundspeed != -1.0)
						dError += Math.pow(m_dNorthGroundspeed - Math.sqrt((dTAS + yWind)*(dTAS + yWind) + xWind*xWind), 2.0);
					if (m_dEastGroundspeed != -1.0)
						dError += Math.pow(m_dEastGroundspeed - Math.sqrt(yWind*yWind + (dTAS + xWind)*(dTAS + xWind)), 2.0);
					if (m_dSouthGroundspeed != -1.0)
						dError += Math.pow(m_dSouthGroundspeed - Math.sqrt((-dTAS + yWind)*(-dTAS + yWind) + xWind*xWind), 2.0);
					if (m_dWestGroundspeed != -1.0)
						dError += Math.pow(m_dWestGroundspeed - Math.sqrt(yWind*yWind + (-dTAS + xWind)*(-dTAS + xWind)), 2.0);
					
					// On a tie the current point wins, so the search stops instead of moving
					// between equally good fits.
					if (dError < dMinimumError ||
						(dError == dMinimumError && dTAS == m_dTrueAirspeed && yWind == m_dSouthWind && xWind == m_dWestWind))
					{
						dMinimumError = dError;
						dOptimalSouthWind = yWind;
						dOptimalWestWind = xWind;
						dOptimalTrueAirspeed = dTAS;
					}
				}			
			}
		}
		
		if (dOptimalTrueAirspeed == m_dTrueAirspeed && dOptimalSouthWind == m_dSouthWind && dOptimalWestWind == m_dWestWind)
			return true;
		
		m_dTrueAirspeed = dOptimalTrueAirspeed;
		m_dSouthWind = dOptimalSouthWind;
		m_dWestWind = dOptimalWestWind;
		
		return false;
	}
	

	public void setGroundspeed(char cCardinalDirection, double dGroundspeed)
	{
		switch (cCardinalDirection)
		{
			case 'N':
				m_dNorthGroundspeed = dGroundspeed;
				break;
			case 'E':
				m_dEastGroundspeed = dGroundspeed;
				break;
			case 'S':
				m_dSouthGroundspeed = dGroundspeed;
				break;
			case 'W':
				m_dWestGroundspeed = dGroundspeed;
				break;
		}
		
		// Opposite headings cancel the airspeed: with N 110 and S 90, the along-track wind is (110
		// - 90) / 2 = 10.
		if (m_dNorthGroundspeed == -1.0 || m_dSouthGroundspeed == -1.0)
			m_dSouthWind = 0.0;
		else
			m_dSouthWind = (m_dNorthGroundspeed - m_dSouthGroundspeed)/2.0;
		
		if (m_dEastGroundspeed == -1.0 || m_dWestGroundspeed == -1.0)
			m_dWestWind = 0.0;
		else
			m_dWestWind = (m_dEastGroundspeed - m_dWestGroundspeed)/2.0;
		
		int iNumberOfObservations = 0;
		int iTrueAirspeed = 0;
		
		if (m_dNorthGroundspeed != -1.0)
		{
			// Compound assignment into an int truncates after each addition. For example, readings
			// of 110.5 and 90 sum to 200 and average to 100.
			iTrueAirspeed += m_dNorthGroundspeed;
			iNumberOfObservations++;
		}
		if (m_dEastGroundspeed != -1.0)
		{
			iTrueAirspeed += m_dEastGroundspeed;
			iNumberOfObservations++;
		}
		if (m_dSouthGroundspeed != -1.0)
		{
			iTrueAirspeed += m_dSouthGroundspeed;
			iNumberOfObservations++;
		}
		if (m_dWestGroundspeed != -1.0)
		{
			iTrueAirspeed += m_dWestGroundspeed;
			iNumberOfObservations++;
		}
		
		// Whole-unit starting estimate for the search in update()
		if (iNumberOfObservations > 0)
			m_dTrueAirspeed = iTrueAirspeed / iNumberOfObservations;
		else
			m_dTrueAirspeed = 0.0;
	}
	
	
	public double getGroundspeed(char cCardinalDirection)
	{
		// Both an unknown letter and an unset heading return -1.0.
		double dReturnGroundSpeed = -1.0;
		
		switch (cCardinalDirection)
		{
			case 'N':
				dReturnGroundSpeed = m_dNorthGroundspeed;
				break;
			case 'E':
				dReturnGroundSpeed = m_dEastGroundspeed;
				break;
			case 'S':
				dReturnGroundSpeed = m_dSouthGroundspeed;
				break;
			case 'W':
				dReturnGroundSpeed = m_dWestGroundspeed;
				break;
		}
		
		return dReturnGroundSpeed;
	}


	public double getTrueAirspeed()
	{
		return m_dTrueAirspeed;
	}


	public double getWind(char cCardinalDirection)
	{
		// Only 'S' and 'W' are stored, and any other letter returns -1.0.
		double dReturnWind = -1.0;
		
		switch (cCardinalDirection)
		{
			case 'S':
				dReturnWind = m_dSouthWind;
				break;
			case 'W':
				dReturnWind = m_dWestWind;
				break;
		}
		
		return dReturnWind;
	}
}
