/**
 * Models one pole or zero, given by a frequency and a bandwidth, and computes how much it adds to
 * a filter's magnitude or phase at a chosen evaluation frequency. The methods that take a base or
 * sample rate measure the distance or angle between a point on the unit circle and a point whose
 * radius is set by the bandwidth. The one-argument and sigma forms instead measure to the point
 * (−bandwidth/2, frequency). A pole returns the reciprocal of the distance and a zero the distance
 * itself. When conj_flag is set, each main evaluator folds in its _conj twin, which repeats the
 * formula at −frequency without checking the flag, so the result covers the conjugate pair. Every
 * call reads the public fields afresh, so changing a field takes effect on the next call.
 */
public class PoleZero implements Constants
{

    /**
     * Constructors that take no indicator argument leave the object as a pole.
     */
    public static final int DEFAULT_PZ_INDICATOR = POLE;

    /**
     * Only the four-argument constructor overrides this value.
     */
    public int type_indicator = DIGITAL; 
    
    /** 0 = pole, otherwise zero. */
    public int pz_indicator = DEFAULT_PZ_INDICATOR;
	
	/**
	 * Centre frequency, in the same units as the evaluators' frequency arguments; the _conj
	 * methods use its negation.
	 */
	public double frequency = 0.0;

	/** the bandwidth represents the real part of the complex pole or zero. */

	public double bandwidth = 0.0;

	/** real part of complex pole or zero. */

	public double z_real = 0.0;

	/** imaginary part of complex pole or zero. */

	public double z_imag = 0.0;

	/** is this pole or zero actively conjugated or not? */
	public boolean conj_flag = false;
	
	/** constructor  */
	public PoleZero(double f, double b)
	{
		frequency = f;
		bandwidth = b;
	}

	/** constructor  */
	public PoleZero(int ind, double f, double b)
	{
		// Chaining runs the two-argument constructor first, so the indicator assigned next
		// overrides the pole default.
		this(f,b);
		pz_indicator = ind;
	}

	/** constructor  */
	public PoleZero(int type_ind, int ind, double f, double b)
	{
		this(ind,f,b);
		type_indicator = type_ind;
	}
	
	/** This is a method that returns the magnitude of the response.  */
	public double mag_response (double harmonic_number, double base_freq)
	{
		double return_value = 1.0;
		double temp = 0.0;
		// buffer sets the radius e^buffer of the pole or zero point; buffer2 is its angle and
		// buffer1 is the angle of the evaluation point on the unit circle.
		double buffer = -Math.PI*(bandwidth/base_freq);
		double buffer1 = 2.0*Math.PI*harmonic_number/base_freq;
		double buffer2 = 2.0*Math.PI*frequency/base_freq;
		
		// nudge off the exact frequency of an undamped pole or zero
		if ((bandwidth == 0.0) && (Math.abs(harmonic_number-frequency) < 1.0E-7))
			return (mag_response (harmonic_number+.2e-06, base_freq));
		else
		{
			// By the law of cosines this is the distance between the two points. For example,
			// bandwidth 0, frequency 1000, base_freq 8000 and harmonic_number 0 give sqrt(2 −
			// 2cos(π/4)) ≈ 0.765, so a pole returns about 1.307. With zero bandwidth the distance
			// is exactly 0 at harmonic_number == frequency, which the nudge above avoids by
			// recursing once, 2e-7 higher.
			temp = Math.sqrt(1.0 - 2.0*Math.exp(buffer)*Math.cos((buffer2 - buffer1)) + Math.exp((2*buffer)));

			// The conjugate's magnitude becomes the starting factor, so the magnitudes of the pair
			// multiply.
			if (conj_flag)
				return_value = mag_response_conj(harmonic_number, base_freq);
			else
				return_value = 1.0;

			if (pz_indicator == POLE)
			{
				// A pole sitting exactly on the evaluation point would divide by zero, so
				// Double.MAX_VALUE stands in for the infinite gain.
				if ((temp == 0.0))
					return Double.MAX_VALUE; 
				else
					return_value = return_value * (1.0/temp);
			}
			else
				return_value = return_value * (temp);

			return return_value;
		}	
	} 
		
	/**
	 * Analog magnitude at frequency r. temp is the distance from (0, r) to (−bandwidth/2,
	 * frequency), divided by that point's distance from the origin, so a lone pole or zero gives 1
	 * at r = 0. For example, frequency 100, bandwidth 20 and r 100 give 10/√10100 ≈ 0.0995, so a
	 * pole returns about 10.05.
	 */
	public double mag_response (double r) 
	{
		double return_value = 1.0;
		double temp = 0.0;
		double freq_minus_f = r - frequency;
		double end = -.5 * bandwidth;
		
		// The normalising distance is zero only when frequency and bandwidth are both zero, so
		// that case keeps the raw distance |r|. The other two branches compute the same normalised
		// value.
		if (frequency == 0)
		{
			if (bandwidth  == 0)
			{
				temp = Math.sqrt((freq_minus_f)*(freq_minus_f) + (end)*(end));
			}
			else
			{
				temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
				temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (frequency*frequency));  
			}
		}
		else
		{
			temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
			temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (frequency*frequency));  
		}
			
		if (conj_flag)
			return_value = mag_response_conj(r);
		else
			return_value = 1.0;
			
			
		if (pz_indicator == POLE)
		{		
			if ((temp == 0.0))
				return Double.MAX_VALUE;
			else
				return_value = return_value * (1.0/temp);
		}
		else
		{
			return_value = return_value * (temp);
		}
		
		
		return return_value;
	}
	
	/**
	 * Phase of 1 − p·e^(−jω), where p = decay·e^(j·pole_angle) and ω = pi_stuff_1. The parts below
	 * expand to decay·sin(pole_angle − ω) and 1 − decay·cos(pole_angle − ω), and a zero negates
	 * the imaginary part.
	 */
	public double phase_response (double harmonic_number, double base_freq)
	{
			double decay = Math.exp(-bandwidth*Math.PI/(base_freq));
			double pole_angle = frequency*Math.PI*2.0/(base_freq);
			double cos_ph = decay * Math.cos(pole_angle);
			double sin_ph = decay * Math.sin(pole_angle);
			double pi_stuff_1 = (Math.PI*2.0*harmonic_number/(base_freq));

			double return_value = 0.0;
			double temp = 0.0;
			double imag_part = 0.0;
			double real_part = 0.0;
		
			// pole
			if (pz_indicator == POLE)
			{ 
				imag_part = sin_ph * Math.cos(pi_stuff_1) - cos_ph * Math.sin(pi_stuff_1);
				real_part = 1.0 - cos_ph * Math.cos(pi_stuff_1) - sin_ph*Math.sin(pi_stuff_1);
						
				// When the real part is negative, the quadrant fix moves the atan result into the
				// left half-plane: up by π if imag_part is positive, down by π if it is negative.
				// Every other sign mix, including zero parts, keeps plain atan.
				if ((imag_part > 0.0) && (real_part > 0.0)) 
					temp = Math.atan (imag_part/real_part);
				else if ((imag_part > 0.0) && (real_part < 0.0))
					temp = Math.atan(imag_part/real_part) + Math.PI;
				else if ((imag_part < 0.0) && (real_part < 0.0))
					temp = Math.atan(imag_part/real_part) - Math.PI;
				else
					temp = Math.atan(imag_part/real_part);	
			}
			else
			{
				// zero
				imag_part = cos_ph * Math.sin(pi_stuff_1) - sin_ph * Math.cos(pi_stuff_1);
				real_part = 1.0 - cos_ph * Math.cos(pi_stuff_1) - sin_ph * Math.sin(pi_stuff_1);

				if ((imag_part > 0.0) && (real_part > 0.0)) 
					temp = Math.atan (imag_part/real_part);
				else if ((imag_part > 0.0) && (real_part < 0.0))
					temp = Math.atan(imag_part/real_part) + Math.PI;
				else if ((imag_part < 0.0) && (real_part < 0.0))
					temp = Math.atan(imag_part/real_part) - Math.PI;
				else
					temp = Math.atan(imag_part/real_part);	
			}
			
			// The conjugate's angle is the starting value, so the angles of the pair add.
			if (conj_flag)
				return_value = phase_response_conj (harmonic_number, base_freq);
			else
				return_value = 0.0;

			if (pz_indicator == POLE)
			{		
				if (bandwidth > 0.0)
					return_value =  return_value + temp;
				else
					return_value = return_value + temp;		
			}
			else
			{
				if (bandwidth > 0.0)
					return_value = return_value + temp;
				else
					return_value = return_value + temp;		
			}

			return return_value; 		
			
	} 
	
	/**
	 * Analog phase at r. With zero bandwidth the angle is a step of ±π/2 at r == frequency.
	 * Otherwise it is atan(2(r − frequency)/bandwidth), shifted by ±π when the bandwidth is
	 * negative. For example, frequency 100, bandwidth 20 and r 110 give atan(1) = π/4, so a pole
	 * returns −π/4 and a zero +π/4.
	 */
	public double phase_response (double r) 
	{
			double temp = 0.0;
			
			double return_value = 0.0;
			if (bandwidth == 0)
			{
				if (r-(frequency) < 0)
						temp = (-Math.PI/2.0);
					else if (r-(frequency)>=0)
						temp = (Math.PI/2.0);
				
			}
			else	
			{
				temp = 1.0 * 2.0*(r-(frequency));
				
				if ((temp > 0) && (bandwidth > 0))
					temp = Math.atan (temp/bandwidth);
				else if ((temp > 0) && (bandwidth < 0) )
					temp = Math.atan((temp/bandwidth)) + Math.PI;
				else if ((temp < 0) && (bandwidth < 0))
					temp = Math.atan((temp/bandwidth)) - Math.PI;
				else
					temp = Math.atan((temp/bandwidth));	
					
					
			}
				
			if (conj_flag)
				return_value = phase_response_conj(r);
			else
				return_value = 0.0;

			// A pole subtracts its angle and a zero adds it, on top of any conjugate phase.
			if (pz_indicator == POLE)
					return_value = return_value - temp;		
				
			else
					return_value = return_value + temp;		
	
			return return_value;		
	}
	
	
	/**
	 * Same normalised distance as the analog mag_response, but measured from the point (sigma,
	 * freq) instead of from the imaginary axis. A sigma of 0 reproduces mag_response(freq),
	 * including the conj_flag handling.
	 */
	public double three_d_mag_resp(double sigma, double freq)
	{
		double return_value = 1.0;
		double temp = 0.0;
		
		double freq_minus_f = freq - frequency;
		double end = sigma + 0.5 * bandwidth;

		if (frequency == 0)
		{
			if (bandwidth  == 0)
			{
				temp = Math.sqrt((freq_minus_f)*(freq_minus_f) + (end)*(end));
			}
			else
			{
				temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
				temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (frequency*frequency));  
			}
		}
		else
		{
			temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
			temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (frequency*frequency));  
		}
		
		if (conj_flag)
			return_value = three_d_mag_resp_conj(sigma, freq);
		else
			return_value = 1.0;
		
		if (pz_indicator == POLE)
		{		
			if ((temp == 0.0))
				return Double.MAX_VALUE;
			else
				return_value = return_value * (1.0/temp);
		}
		else
		{
			return_value = return_value * (temp);
		}
		
		
		return (return_value);
	}
	
	/**
	 * Works like the two-argument mag_response, but the radius factor e^buffer comes from
	 * π·|harmonic_number − bandwidth|/base_freq and the angle from freq. For positive base_freq
	 * that factor is at least 1. There is no nudge, so harmonic_number == bandwidth with freq ==
	 * frequency gives temp 0, and a pole returns Double.MAX_VALUE.
	 */
	public double three_d_mag_resp (double harmonic_number, double freq, double base_freq)
	{
		double return_value = 1.0;  
		double temp;
		double buffer = Math.PI*((Math.abs(harmonic_number-bandwidth))/base_freq);
		double buffer1 = 2.0*Math.PI*freq/base_freq;
		double buffer2 = 2.0*Math.PI*frequency/base_freq;
		
		
			temp = Math.sqrt(1.0 - 2.0*Math.exp(buffer)*Math.cos((buffer2 - buffer1)) + Math.exp((2*buffer)));
			
			if (conj_flag)
				return_value = three_d_mag_resp_conj (harmonic_number, freq, base_freq);
			else
				return_value = 1.0;
			
			if (pz_indicator == POLE)
			{		

				if ((temp == 0.0))
					return Double.MAX_VALUE;
				else 
					return_value = return_value * (1.0/temp);

			}			
			else
			{
				return_value = return_value * (temp);

			}

 
		 return return_value;
	} 
	
	/**
	 * One factor for the conjugate: the same distance as mag_response, with the angle taken at
	 * −frequency. There is no nudge, so bandwidth 0 with harmonic_number == −frequency returns
	 * Double.MAX_VALUE for a pole.
	 */
	public double mag_response_conj (double harmonic_number, double base_freq)
	{
		double return_value = 1.0;
		double temp = 0.0;
		double buffer = -Math.PI*(bandwidth/base_freq);
		double buffer1 = 2.0*Math.PI*harmonic_number/base_freq;
		double buffer2 = 2.0*Math.PI*(-frequency)/base_freq;
	
			temp = Math.sqrt(1.0 - 2.0*Math.exp(buffer)*Math.cos((buffer2 - buffer1)) + Math.exp((2*buffer)));

			if (pz_indicator == POLE)
			{
				if ((temp == 0.0))
					return Double.MAX_VALUE;	
				else
					return_value = (1.0/temp);
			}
			else
				return_value =  (temp);

			return return_value;
			
	} 
		
	/**
	 * Conjugate form of the analog magnitude, measured to (−bandwidth/2, −frequency). The
	 * normaliser is unchanged, since (−frequency)² equals frequency².
	 */
	public double mag_response_conj (double r)
	{
		
		double return_value = 1.0; 
		double temp = 0.0;
		double freq_minus_f = r - (-frequency);
		double end = -.5 * bandwidth;
		
		if (frequency == 0)
		{
			if (bandwidth  == 0)
			{
				temp = Math.sqrt((freq_minus_f)*(freq_minus_f) + (end)*(end));
			}
			else
			{
				temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
				temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (-frequency*-frequency));  
			}
		}
		else
		{
			temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
			temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (-frequency*-frequency));  
		}
		
		if (pz_indicator == POLE)
		{		
			if ((temp == 0.0))
				return Double.MAX_VALUE;
			else
				return_value =  (1.0/temp);
		}
			else
			return_value =  temp;
	
		
		return return_value;
	}
	
	/**
	 * Repeats the phase computation of phase_response with pole_angle negated and returns only
	 * that angle, which the caller adds to its own.
	 */
	public double phase_response_conj (double harmonic_number, double base_freq)
	{
		double decay = Math.exp(-bandwidth*Math.PI/(base_freq));
		double pole_angle = -frequency*Math.PI*2.0/(base_freq);
		double cos_ph = decay * Math.cos(pole_angle);
		double sin_ph = decay * Math.sin(pole_angle);
		double pi_stuff_1 = (Math.PI*2.0*harmonic_number/(base_freq));
		double return_value = 0.0;
		double temp = 0.0;
		double imag_part = 0.0;
		double real_part = 0.0;
		
		// pole
		if (pz_indicator == POLE)
		{ 
			imag_part = sin_ph * Math.cos(pi_stuff_1) - cos_ph * Math.sin(pi_stuff_1);
			real_part = 1.0 - cos_ph * Math.cos(pi_stuff_1) - sin_ph*Math.sin(pi_stuff_1);
		
			if ((imag_part > 0.0) && (real_part > 0.0)) 
				temp =  Math.atan (imag_part/real_part);
			else if ((imag_part > 0.0) && (real_part < 0.0))
				temp =  Math.atan(imag_part/real_part) + Math.PI;
			else if ((imag_part < 0.0) && (real_part < 0.0))
				temp =  Math.atan(imag_part/real_part) - Math.PI;
			else
				temp =  Math.atan(imag_part/real_part);	
		}
		else
		{
			// zero
			imag_part = cos_ph * Math.sin(pi_stuff_1) - sin_ph * Math.cos(pi_stuff_1);
			real_part = 1.0 - cos_ph * Math.cos(pi_stuff_1) - sin_ph * Math.sin(pi_stuff_1);

			if ((imag_part > 0.0) && (real_part > 0.0)) 
				temp =  Math.atan (imag_part/real_part);
			else if ((imag_part > 0.0) && (real_part < 0.0))
				temp =  Math.atan(imag_part/real_part) + Math.PI;
			else if ((imag_part < 0.0) && (real_part < 0.0))
				temp =  Math.atan(imag_part/real_part) - Math.PI;
			else
				temp =  Math.atan(imag_part/real_part);	
		}
		
		
		if (pz_indicator == POLE)
		{		
			if (bandwidth > 0.0)
				return_value = return_value + temp;
			else
				return_value = return_value + temp;
		}
		else
		{
			if (bandwidth > 0.0)
				return_value = temp;
			else
				return_value = temp;
		}
		return return_value;
	}
	
	/**
	 * Analog phase of the conjugate: with zero bandwidth the ±π/2 step sits at r = −frequency, and
	 * a pole flips the sign just as in phase_response.
	 */
	public double phase_response_conj (double r) 
	{
		
		double temp = 0.0;
		double buffer = 0.0;
	
		
		if (bandwidth == 0.0)
		{
			if (r-(-frequency) < 0)
					temp = (-Math.PI/2.0);
				else if (r-(-frequency)>=0)
					temp = (Math.PI/2.0);

			
		}
		else	
			{
				buffer = 1.0 * 2.0*(r-(-frequency));
				
				if ((buffer > 0) && (bandwidth > 0))
					temp = Math.atan (buffer/bandwidth);
				else if ((buffer > 0) && (bandwidth < 0) )
					temp = Math.atan((buffer/bandwidth)) + Math.PI;
				else if ((buffer < 0) && (bandwidth < 0))
					temp = Math.atan((buffer/bandwidth)) - Math.PI;
				else
					temp = Math.atan((buffer/bandwidth));	
			}
		
		
			if (pz_indicator == POLE)
			{
				return (0.0 - (temp));
		}
			else
			{
					return (temp);
			}
	}
	
	
	/**
	 * Conjugate of the sigma-plane magnitude, measured from (sigma, freq) to (−bandwidth/2,
	 * −frequency) with the same normaliser.
	 */
	public double three_d_mag_resp_conj(double sigma, double freq)
	{
		double temp = 0.0;
		
		double freq_minus_f = freq - (-frequency);
		double end = sigma + 0.5 * bandwidth;
	
		if (frequency == 0)
		{
			if (bandwidth  == 0)
			{
				temp = Math.sqrt((freq_minus_f)*(freq_minus_f) + (end)*(end));
			}
			else
			{
				temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
				temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (-frequency*-frequency));  
			}
		}
		else
		{
			temp = ((freq_minus_f)*(freq_minus_f)) + (end)*(end);
			temp = Math.sqrt(temp) / Math.sqrt((bandwidth*bandwidth)/4.0 + (-frequency*-frequency));  
		}
			
		if (pz_indicator == POLE)
		{		
				if ((temp == 0.0))
					return Double.MAX_VALUE;
				else
					return (1.0/temp);
		}
		else
			return (temp);
		
	}	
	
	/**
	 * Conjugate of the three-argument magnitude, with the angle taken at −frequency and the same
	 * radius factor.
	 */
	public double three_d_mag_resp_conj (double harmonic_number,  double freq, double base_freq)
	{
		
			
		double temp, cmplx_mag = 0.0;
		double buffer = Math.PI*((Math.abs(harmonic_number-bandwidth))/base_freq);
		double buffer1 = 2.0*Math.PI*freq/base_freq;
		double buffer2 = 2.0*Math.PI*(-frequency)/base_freq;
		
		
			temp = Math.sqrt(1.0 - 2.0*Math.exp(buffer)*Math.cos((buffer2 - buffer1)) + Math.exp((2*buffer)));

			if (pz_indicator == POLE)
			{		

				if ((temp == 0.0))
					return Double.MAX_VALUE;
				else 
					cmplx_mag = (1.0/temp);

			}			
			else
			{
						cmplx_mag = temp;

			}

 
		 return cmplx_mag;
	} 
	
	
	/**
	 * Prints the object's default string form, type_indicator, frequency and bandwidth, and always
	 * returns true.
	 */
	public boolean debug()
	{
		System.out.println("Object Name = " + this + "\n" + 
						"type = " + type_indicator + "\n" + 
						"real portion = " + frequency + "\n" +
						"imag portion = " + bandwidth + "\n");
		return true;
	}
	
	public boolean is_conjugate()
	{
		return conj_flag;
	}
	
	
	/**
	 * Phase from the angle of c + j·c1 = e^(jω) − R·e^(jθ), where ω = 2πr/s_rate, θ =
	 * 2π·frequency/s_rate and R = e^(π|bandwidth|/s_rate). Plain atan keeps temp within ±π/2. A
	 * pole then adds it when the bandwidth is positive and subtracts it otherwise, and a zero does
	 * the reverse.
	 */
	public double imp_phase_response(double r, double s_rate)
	{
			double return_value = 0.0;
			
			double end;
			double temp = 0.0;
			// Taking the absolute bandwidth puts the point at or outside the unit circle for
			// positive s_rate, whichever sign the bandwidth has.
			if (bandwidth > 0)
				end = Math.PI*(bandwidth/s_rate);
			else
				end = Math.PI*(-bandwidth/s_rate);
			double c = 0.0;
			double c1 = 0.0;

			c = Math.cos(2.0*Math.PI*r/(s_rate)) - Math.exp(end)*Math.cos(2.0*Math.PI*frequency/(s_rate));
			c1 = Math.sin(2.0*Math.PI*r/(s_rate))- Math.exp(end)*Math.sin(2.0*Math.PI*frequency/(s_rate));
			
			if (c == 0.0)
			{
				// Both parts are zero only when the two points coincide, which needs R = 1 (zero
				// bandwidth) and r equal to frequency modulo s_rate. The call then repeats at r +
				// 2e-7.
				if (c1 == 0.0)
					return imp_phase_response(r + .2e-06, s_rate);
				else if (c1 < 0)  
	       			temp = (-Math.PI/2.0);
				else 
					temp = (Math.PI/2.0);
			}
			else
			{
				if (c1 == 0.0)
					temp = 0.0;
				else
					temp = Math.atan(c1/c);
			}
			
			// Any conjugate angle is added in after this object's own sign rule is applied.
			if (conj_flag)
				return_value = imp_phase_response_conj(r, s_rate);
			else
				return_value = 0.0;
			
			if (pz_indicator == POLE)
			{		
					if (bandwidth > 0.0)
						return_value =  0.0 + temp + return_value;
					else
						return_value =  0.0 - temp + return_value;		
			}
			else
			{
				if (bandwidth > 0.0)
					return_value =  -temp + return_value;
				else
					return_value = temp+ return_value;		
			}
			return return_value;
	}


	
	/**
	 * Same construction and sign rules at −frequency, without adding a further conjugate term.
	 */
	public double imp_phase_response_conj(double r, double s_rate)
	{
		
		double return_value = 0.0;
		double end;
		double temp = 0.0;
		if (bandwidth > 0)
			end = Math.PI*(bandwidth/s_rate);
		else
			end = Math.PI*(-bandwidth/s_rate);
		double c = 0.0;
		double c1 = 0.0;

		c = Math.cos(2.0*Math.PI*r/(s_rate)) - Math.exp(end)*Math.cos(2.0*Math.PI*-frequency/(s_rate));
		c1 = Math.sin(2.0*Math.PI*r/(s_rate))- Math.exp(end)*Math.sin(2.0*Math.PI*-frequency/(s_rate));
		
		// As in imp_phase_response, coinciding points retry with r 2e-7 higher.
		if (c == 0.0)
		{
			if (c1 == 0.0)
				return imp_phase_response_conj(r + .2e-06, s_rate);
			else if (c1 < 0)  
       			temp = (-Math.PI/2.0);
			else 
				temp = (Math.PI/2.0);
		}
		else
		{
			if (c1 == 0.0)
				temp = 0.0;
			else
				temp = Math.atan(c1/c);
		}
		
		
		if (pz_indicator == POLE)
		{		
			if (bandwidth > 0.0)
				return_value =  0.0 + temp;
			else
				return_value =  0.0 - temp;		
			
		}
		else
		{
			if (bandwidth > 0.0)
			{
				return_value =  -temp;
			}
			else
				return_value =  temp;		
		
		}
		
		
		
		return return_value;
	}

	
	
}
