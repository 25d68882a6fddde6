import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class ImpulseResponse extends G2Dint implements ActionListener, Constants
{
	/**
	 * Timer delay in milliseconds.
	 */
		public static final int SLEEP_TIME = 30;

		/**
		 * Update timer
		 */
		Timer timer;

		public static final double ISIP_INV_SQRT2 = 0.707106781188;
	/**
	 * Number of samples
	 */
	private static final int NUM_SAMPLES = 512;

	/**
	 * FFT size
	 */
	private static final int FFT_SIZE = 1024;

	/**
	 * FFT power
	 */
	private static final int FFT_POWER = 10;

	/**
	 * Maximum frequency
	 */
		private double max_frequency = 1.0;

		/**
		 * DC gain
		 */
		private double dc_gain = 1.0;

		/**
		 * Only update if this variable is set to be true;
		 */
		boolean update_flag = false;

		/**
		 * Points to the pole zero data
		 */
		private PoleZero pz_array[];

		/**
		 * x and y data set
		 */
		DataSet x_data, y_data;

		/**
		 * cosine and sine data arrays
		 */
		double sr_wr_d[] = new double [FFT_SIZE],
			   sr_wi_d[] = new double [FFT_SIZE];

		/**
		 * x and y axis
		 */
		Axis x_axis, y_axis;

		/**
		 * Design type
		 */
		private int design_type = DIGITAL;

		/**
		 * Background Panel
		 */
		JPanel panel = new JPanel();

		/**
		 * Clear the screen.
		 */
		public boolean clear_flag = true;

		/**
		 * xrange
		 */
		double xmax = 1.0, xmin = 0.0, xtic = 0.25;

		/**
		 * yrange
		 */
		double ymin = -1.0, ymax = 1.0, ytic = 0.25;

	/**
	 * Public constructor
	 */
	public ImpulseResponse (PoleZero pz_array[], int design_type)
	{
		this.pz_array = pz_array;
		this.design_type = design_type;

		/* Detach all DataSets */
			detachDataSets();

			/* Plot appearance */
			drawzero = false;
			drawgrid = true;
			borderTop = 20;
			borderLeft = 10;
			borderBottom = 3;
			borderRight = 40;
			framecolor = Color.black;
			gridcolor = Color.lightGray;

			/* Initialize the cosine and sine arrays */
			sr_init(sr_wr_d, sr_wi_d);

			// The timer fires every 30 ms. Setters only raise update_flag, so several changes
			// within one tick collapse into one redraw.
			timer = new Timer(SLEEP_TIME, this);

			// Raises update_flag so the first timer tick draws.
			start();
	}

	/**
	 * Timer action: redraw the screen when an update is pending
	 */
	public void actionPerformed (ActionEvent ae)
	{
		/*
		 * Do nothing if the update flag is cleared.
		 */
		if (update_flag)
		{
			/* Only draw once the panel has a size */
			if (getSize().width > 0)
			{
				// Previous datasets and axes are removed so redraws do not stack plots.
				detachDataSets();
				detachAxes();

				/* Analog plot (design type 1) */
				if (design_type == ANALOG)
					draw_analog_response();
				/* Digital plot */
				else
					draw_digital_response();

				repaint();

				// Cleared only once drawn, so a request made before the panel has a size is kept.
				update_flag = false;
			}
		}
	}

	/**
	 * Initialize the cosine and sine arrays
	 *
	 * @param wr The cosine array
	 * @param wi The sine array
	 * @return true if initialization is successful
	 */
	private boolean sr_init (double wr[], double wi[])
	{
		// Table step is 2π/1024, e.g. i=256 gives cos ≈ 0, sin ≈ 1.
		double arg = 2.0 * Math.PI / FFT_SIZE;

		for (int i = 0; i < FFT_SIZE; i++)
		{
			wr[i] = Math.cos(arg * i);
			wi[i] = Math.sin(arg * i);
		}

		return true;
	}

	/**
	 * Complex FFT of an interleaved (real, imaginary) array.
	 *
	 * @param fc FFT array, receives the interleaved result
	 * @param ci Complex array
	 * @return true if transform was successful
	 */
	private boolean sr_complex (double fc[], double ci[])
	{
		// ci and fc must each hold 2·FFT_SIZE values. During the transform, fc's first half
		// carries the imaginary parts and cmpx_r the real parts.
		double cmpx_r[] = new double[FFT_SIZE];

		/* Deinterleave real and imaginary parts */
		for (int i = 0; i < FFT_SIZE; i++)
		{
			cmpx_r[i] = ci[2 * i];
			fc[i] = ci[2 * i + 1];
		}

		/* Set variables */
		int limit = FFT_SIZE - 1;
		int half = FFT_SIZE / 2;

		/* First, bit reversal. */
		int i = 0;
		int j = 0;

		// Bit-reversal permutation: j is i with its 10 bits reversed, e.g. i=1 pairs with j=512.
		// Swapping only when i < j exchanges each pair once.
		while (i < limit)
		{
			if (i < j)
			{
				 /* Swap real part. */
				double cmxtmp = cmpx_r[j];
				cmpx_r[j] = cmpx_r[i];
				cmpx_r[i] = cmxtmp;

				/* Swap imaginary part. */
				cmxtmp = fc[j];
				fc[j] = fc[i];
				fc[i] = cmxtmp;
			}

			int m = half;

			// Adds one to j from the top bit down: clears leading set bits, then sets the first
			// clear one.
			while (m <= j)
			{
				j -= m;
				m >>= 1;
			}

			i++;
			j += m;
		}

			/* Length-two butterflies */
			int start = 0;
			int ip = 1;

			do {
				ip <<= 2;

				/* Butterfly itself */
				for (int index = start ; index < FFT_SIZE ; index = index+ip)
				{
					int next = index + 1;
					double real_value = cmpx_r[index];
					cmpx_r[index] = real_value + cmpx_r[next];
					cmpx_r[next] = real_value - cmpx_r[next];
					double imag_value = fc[index];
					fc[index] = imag_value + fc[next];
					fc[next] = imag_value - fc[next];
				}

				/* Start of the next group of pairs. */
				start = (ip - 1) << 1;

			/* While limit of operation hasn't been reached. */
			} while (start < limit);


			/* Size of arg */
			int argval = 2;

			/* FFT_POWER */
			for (int ji = 2; ji <= FFT_POWER; ji++)
			{
				/* Quarter length of the new transform */
				int mmax = argval >> 1;
				// Each stage doubles the transform length: ji=2 gives mmax=1, argval=4; ji=10
				// gives mmax=256, argval=1024.
				argval <<= 1;

				/* Initialize variables for next loop */
				start = 0;
				int m = argval << 1;

				do {

					for (int index = start; index < limit; index = index+m)
					{
						/* First values */
						int ienh = index+mmax;

						/* Nes one */
						int ip2 = ienh+mmax;

						/* Nes next. */
						int ip3 = ip2+mmax;

						double real_sum = cmpx_r[ip2] + cmpx_r[ip3];
						double real_dif = cmpx_r[ip2] - cmpx_r[ip3];
						double imag_sum = fc[ip2] + fc[ip3];
						double imag_dif = fc[ip2] - fc[ip3];

						cmpx_r[ip2] = cmpx_r[index] - real_sum;
						cmpx_r[index] = cmpx_r[index] + real_sum;
						cmpx_r[ip3] = cmpx_r[ienh] - imag_dif;
						cmpx_r[ienh] = cmpx_r[ienh] + imag_dif;
						fc[ip2] = fc[index] - imag_sum;
						fc[index] = fc[index] + imag_sum;
						fc[ip3] = fc[ienh] + real_dif;
						fc[ienh] = fc[ienh] - real_dif;
			   }

			   /* Initialize variables... */
			   start = (m << 1) - argval;
			   m <<= 2;
		   } while (start < limit);

		   // The twiddle for offset h is table entry h·(1024/argval). For the 3h entry, h <
		   // argval/4 keeps the index below 768, inside the 1024-entry table.
		   int thjm_step = FFT_SIZE / argval;
		   int thjm = thjm_step;

		   // Offset h=0 needs no twiddle and is handled by the loop above, so this starts at 1.
		   for (int h = 1; h < mmax; h++)
		   {
				/* Twiddle factors for this offset and three times it */
				double wr = sr_wr_d[thjm];
				double wi = sr_wi_d[thjm];
				int thjm3 = thjm * 3;
				double wr3 = sr_wr_d[thjm3];
				double wi3 = sr_wi_d[thjm3];

				start = h;
				m = argval << 1;

				do {
					for (int index = start; index < limit; index = index+m)
					{
					   int ienh = index + mmax;
					   int ip2 = ienh + mmax;
					   int ip3 = ip2 + mmax;

					   // Multiplying by the conjugate twiddle (wr − j·wi) makes this a forward
					   // transform.
					   double tmpq1 = cmpx_r[ip2] * wr + fc[ip2] * wi;
					   double tmpq2 = fc[ip2] * wr - cmpx_r[ip2] * wi;
					   double tmpq3 = cmpx_r[ip3] * wr3 + fc[ip3] * wi3;
					   double tmpq4 = fc[ip3] * wr3 - cmpx_r[ip3] * wi3;

					   /*
						* Calculate suitable temporary variables for
						* butterfly calculations.
						*/
					   double real_sum = tmpq1 + tmpq3;
					   double real_dif = tmpq1 - tmpq3;
					   double imag_sum = tmpq2 + tmpq4;
					   double imag_dif = tmpq2 - tmpq4;

					   cmpx_r[ip2] = cmpx_r[index] - real_sum;
					   cmpx_r[index] = cmpx_r[index] + real_sum;
					   cmpx_r[ip3] = cmpx_r[ienh] - imag_dif;
					   cmpx_r[ienh] = cmpx_r[ienh] + imag_dif;
					   fc[ip2] = fc[index] - imag_sum;
					   fc[index] = fc[index] + imag_sum;
					   fc[ip3] = fc[ienh] + real_dif;
					   fc[ienh] = fc[ienh] - real_dif;
					}

					start = (m << 1) - argval + h;
					m <<= 2;
				} while (start < limit);

				thjm += thjm_step;
		   }

		}


		/* Interleave real and imaginary components, top down so no value is overwritten before it is read. */
		for (int x = FFT_SIZE - 1; x >= 0; x--)
		{
			fc[2 * x + 1] = fc[x];
			fc[2 * x] = cmpx_r[x];
		}
		return true;
	}

	/**
		 * Draw the impulse response
		 * Compute frequency response and draw
		 */
		private boolean draw_analog_response ()
		{


			/* Initialize variables */
			double w = 1E-10;
			double fft_data[] = new double[2 * FFT_SIZE];

			/* Temperory array */
			double re[] = new double[2 * FFT_SIZE];

			/* Variable is equal to max_frequency / 512 */
			double delta_w = max_frequency / NUM_SAMPLES;

			/*
			 * For each of the FFT_SIZE frequency samples ...
			 */
			for (int i = 0; i < 2 * FFT_SIZE; i+=2)
			{
				// With no first entry the response starts flat at magnitude 1, phase 0, before
				// dc_gain.
				double radius = 1.0, phase = 0.0;

				/* Calculate the radius if the first pole zero is not null */
				if (pz_array[0] != null)
				{
					radius = pz_array[0].mag_response(w);
					phase = pz_array[0].phase_response(w);

					// Infinity times a zero cosine gives NaN, so an overflowing product is clamped
					// to ±MAX_VALUE. This is redone after every factor.
					if (Double.isInfinite(radius))
					{
						if (radius == Double.POSITIVE_INFINITY)
							radius = Double.MAX_VALUE;
						else
							radius = -Double.MAX_VALUE;
					}
				}

				// pz_array must have a null after its last entry; the walk from index 1 stops only
				// there.
				for (int n = 1; pz_array[n] != null; n++)
				{
					radius *= pz_array[n].mag_response(w);
					phase += pz_array[n].phase_response(w);

					if (Double.isInfinite(radius))
					{
						if (radius == Double.POSITIVE_INFINITY)
							radius = Double.MAX_VALUE;
						else
							radius = -Double.MAX_VALUE;
					}
				}

				double magnitude = radius * dc_gain;

				fft_data[i] = magnitude * Math.cos(phase);
				fft_data[i+1] = magnitude * Math.sin(phase);

				w += delta_w;
			}

			/* Set imag(0) and imag(Fs/2) to zero */
			fft_data[0+1] = 0.0;    /* imag(0)       */

			// Index 1025 is the imaginary part of sample 512, taken at w ≈ max_frequency, half of
			// the 1024 samples.
			fft_data[(2 * NUM_SAMPLES)+1] = 0.0;    /* imag(Fs/2)    */

			double data_time[] = new double [2 * FFT_SIZE];

			/*
			 * Transform the frequency data to get the time data.
			 */
			sr_complex(data_time,fft_data);

			// Inverse transform done with the forward FFT: h[n] = (1/N)·FFT(X)[(N−n) mod N],
			// keeping only the real part. Index 0 is set apart because N−0 would read
			// data_time[2N], past the end.
			re[0] = (1.0 / FFT_SIZE) * data_time[0];

			for (int i = 1; i < FFT_SIZE; i++)
				re[i] = (1.0 / FFT_SIZE) * data_time[2 * (FFT_SIZE - i)];


			/* Store the transform into the array. */
			for (int i = 0; i < FFT_SIZE; i++)
			{
				// The samples span twice max_frequency, so the time axis advances 1/(2·max_frequency)
				// per sample, e.g. 0.25 s for max_frequency 2.0. A max_frequency of zero makes every
				// time value non-finite.
				data_time[2 * i] = i / (2.0 * max_frequency);
				data_time[2 * i + 1] = re[i];
			}

			/* Load the time data */
			y_data = loadDataSet(data_time, FFT_SIZE);
			y_data.linestyle = 1;
			y_data.linecolor = Color.blue;

			/* Clear the screen */
			if (clear_flag)
			{
				for (int i = 0; i < FFT_SIZE; i++)
				{
					data_time[2 * i] = 0.0;
					data_time[2 * i + 1] = 0.0;
				}

				// When clear_flag is set, this draw replaces y_data with all zeros and clears the
				// flag. The computed response is shown from the next redraw on.
				y_data = loadDataSet(data_time, FFT_SIZE);
				clear_flag = false;
			}

			/* Put the axis information up */
			x_axis = createXAxis();
		x_axis.setTitleText("Time (Sec)");
			x_axis.setTitleFont(new Font("TimesRoman", 0, 8));
			x_axis.setLabelFont(new Font("Helvetica", 0, 8));
		  x_axis.setXMin (xmin);
		   x_axis.setXMax (xmax);
		   x_axis.setXTic (xtic);

			/* Attach the dataset to the x-axis, so that it get's autorange */
			x_axis.attachDataSet(y_data);
			x_axis.resetXRange();

			/* Put the y_axis information up */
			y_axis = createYAxis();
			y_axis.setTitleText("Re(h(t)) V");
			y_axis.setTitleFont(new Font("TimesRoman", 0, 8));
			y_axis.setLabelFont(new Font("Helvetica", 0, 8));
		   y_axis.setYMin (ymin);
		   y_axis.setYMax (ymax);
		   y_axis.setYTic (ytic);
				y_axis.attachDataSet(y_data);

			y_axis.resetYRange();

		return true;
	}

	/**
		 * Draw the impulse response
		 * Compute frequency response and draw
		 */
		private boolean draw_digital_response ()
		{
			/* Initialize variables...*/
			double w = 1E-10;
			double fft_data[] = new double[2 * FFT_SIZE];

			/* Temperory array */
			double re[] = new double[2 * FFT_SIZE];

			/* Variable is equal to (max_frequency / 2) / 512 */
		double delta_w = (max_frequency / 2.0) / NUM_SAMPLES;

			for (int i = 0; i < 2 * FFT_SIZE; i+=2)
			{
				double radius = 1.0, phase = 0.0;

				if (pz_array[0] != null)
				{
					radius = pz_array[0].mag_response(w, max_frequency);
					phase = pz_array[0].phase_response(w, max_frequency);

					if (Double.isInfinite(radius))
					{
						if (radius == Double.POSITIVE_INFINITY)
							radius = Double.MAX_VALUE;
						else
							radius = -Double.MAX_VALUE;
					}
				}

				for (int n = 1; pz_array[n] != null; n++)
				{
					radius *= pz_array[n].mag_response(w, max_frequency);
					phase += pz_array[n].phase_response(w, max_frequency);

					if (Double.isInfinite(radius))
					{
						if (radius == Double.POSITIVE_INFINITY)
							radius = Double.MAX_VALUE;
						else
							radius = -Double.MAX_VALUE;
					}
				}

				double magnitude = radius * dc_gain;

				// Unlike the analog path, the gain product is clamped here as well.
				if (Double.isInfinite(magnitude))
				{
					if (magnitude == Double.POSITIVE_INFINITY)
						magnitude = Double.MAX_VALUE;
					else
						magnitude = -Double.MAX_VALUE;
				}

				fft_data[i] = magnitude * Math.cos(phase);
				fft_data[i+1] = magnitude * Math.sin(phase);

				w += delta_w;
			}

			/* Set imag(0) and imag(Fs/2) to zero */
			fft_data[0+1] = 0.0;    /* imag(0)       */

			fft_data[(2 * NUM_SAMPLES)+1] = 0.0;    /* imag(Fs/2)    */

			double data_time[] = new double [2 * FFT_SIZE];

			/*
			 * Transform the frequency data to get the time data.
			 */
			sr_complex(data_time,fft_data);

			for (int i = 0; i < 2 * FFT_SIZE; i++)
			{
				// Non-finite FFT outputs are clamped before the 1/N scaling.
				if (Double.isInfinite(data_time[i]))
				{
					if (data_time[i] == Double.POSITIVE_INFINITY)
						data_time[i] = Double.MAX_VALUE;
					else
						data_time[i] = -Double.MAX_VALUE;
				}
			}

			re[0] = (1.0 / FFT_SIZE) * data_time[0];

			for (int i = 1; i < FFT_SIZE; i++)
				re[i] = (1.0 / FFT_SIZE) * data_time[2 * (FFT_SIZE - i)];


			/* Store the transform into the array. */
			for (int i = 0; i < FFT_SIZE; i++)
			{
				data_time[2 * i] = i / max_frequency;
				data_time[2 * i + 1] = re[i];
			}

			/* Load the time data */
			y_data = loadDataSet(data_time, FFT_SIZE);
			y_data.linestyle = 1;
			y_data.linecolor = Color.blue;

			/* Clear the screen */
			if (clear_flag)
			{
				for (int i = 0; i < FFT_SIZE; i++)
				{
					data_time[2 * i] = 0.0;
					data_time[2 * i + 1] = 0.0;
				}

				y_data = loadDataSet(data_time, FFT_SIZE);
				clear_flag = false;
			}

			/* Put the axis information up */
			x_axis = createXAxis();
		x_axis.setTitleText("Time (Sec)");
			x_axis.setTitleFont(new Font("TimesRoman", 0, 8));
			x_axis.setLabelFont(new Font("Helvetica", 0, 8));
		  x_axis.setXMin (xmin);
		   x_axis.setXMax (xmax);
		   x_axis.setXTic (xtic);

			/* Attach the dataset to the x-axis, so that it get's autorange */
			x_axis.attachDataSet(y_data);
			x_axis.resetXRange();

			/* Put the y_axis information up */
			y_axis = createYAxis();
			y_axis.setTitleText("Re(h(t)) V");
			y_axis.setTitleFont(new Font("TimesRoman", 0, 8));
			y_axis.setLabelFont(new Font("Helvetica", 0, 8));
		   y_axis.setYMin (ymin);
		   y_axis.setYMax (ymax);
		   y_axis.setYTic (ytic);

			y_axis.attachDataSet(y_data);
			y_axis.resetYRange();

			return true;
	}

	/**
	* Set the design type (analog or digital)
	* @param design_type
	* @return return true if successful
	*/
	public boolean set_design_type(int design_type)
	{
	   // No redraw is requested; the new type applies on the next timer redraw.
	   this.design_type = design_type;
	   return true;
	}

	/**
	 * Set the pole zero data
	 *
	 * @param pz_array Pole Zero data
	 * @return return true if successful
	 */
	public boolean	set_pz_array (PoleZero pz_array[])
	{
		// Kept by reference and no redraw is requested; call update_screen afterwards.
		this.pz_array = pz_array;

		return true;
	}

	/**
	 * Set DC gain
	 *
	 * @return return true if successful
	 */
	public boolean set_dc_gain(double dc_gain)
	{
		this.dc_gain = dc_gain;

		update_screen();
		return true;
	}

	/**
	 * Recalculate the frequency response and update display each time the
	 * maximum frequency is changed
	 *
	 * @return return true if successful
	 */
	public boolean set_frequency(double max_frequency)
	{
		this.max_frequency = max_frequency;

		update_screen();
		return true;
	}

	/**
	 * Repaint the impulse response
	 * @return true
	 */
	public boolean update_screen()
	{
	   update_flag = true;

	   return true;
	}

	/**
	* Start the update timer
	*
	*/
	public void start()
	{
	   /* Set update flags */
	   update_flag = true;

	   if (!timer.isRunning())
			   timer.start();
	}

	/**
	* Stop the update timer
	*/
	public void stop()
	{
	   /* Stop the timer */
	   if (timer.isRunning())
			   timer.stop();
	}

	/**
	 * Set decimal places
	 */
	public double SetDecimal(double toSetNum, int decimalNums)
	{
		int realValue = (int) (toSetNum);
		// Integer part is truncated and the fraction rounded: (3.14159, 2) gives 3 and 14, so
		// 3.14; (−2.567, 2) gives −2 and −57, so −2.57. This holds only while
		// |toSetNum|·10^decimalNums fits in an int.
		int realtoSetNum = (int) java.lang.Math.round((toSetNum - realValue)*java.lang.Math.pow(10,decimalNums));
		int tostore = (int) (realValue*java.lang.Math.pow(10,decimalNums)+realtoSetNum);
		double returnValue = (tostore)/java.lang.Math.pow(10,decimalNums);
		return returnValue;
	}

	/**
	 * Setting ranges
	 */
	public void get_range(double x_max, double x_min, double x_tic, double y_max, double y_min, double y_tic)
	{
	   /* set these values for x and y axis */
	   xmin = x_min;
	   // None of these raise update_flag, so new ranges appear only at the next redraw triggered
	   // elsewhere.
	   xmax = x_max;
	   xtic = x_tic;
	   ymin = y_min;
	   ymax = y_max;
	   ytic = y_tic;
	}
}
