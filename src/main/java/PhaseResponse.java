/*
 * Plots the summed phase response of a pole-zero set against frequency, drawing on the graph
 * library's G2Dint. Setters and update_screen only raise update_flag. A Swing Timer started in the
 * constructor calls actionPerformed every SLEEP_TIME ms, and that call rebuilds the data set and
 * axes at the panel's current width and repaints. The analog path spans -max_frequency to
 * +max_frequency without wrapping, while the digital path spans half that either side of zero and
 * wraps each sample into [-pi, pi]. The first draw uses default axis limits, and later draws use
 * the range stored by get_range.
 */
import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class PhaseResponse extends G2Dint implements ActionListener, Constants {
    
    /**
     * Timer period in milliseconds, so at most about 33 redraws per second.
     */
    public static final int SLEEP_TIME = 30;
    Timer timer;
    private double max_frequency = 1.0;
    
    /**
     * Set by start, update_screen and set_frequency; cleared in actionPerformed only after a draw
     * has been made.
     */
    boolean update_flag = false;
    /**
     * Must hold a null after its last entry: the draw loops scan from index 1 until they meet
     * null, and an array with no null slot throws ArrayIndexOutOfBoundsException.
     */
    private PoleZero [] pz_array;
    
    DataSet x_data;
    DataSet y_data;
    double [] data ;
    Axis x_axis;
    Axis y_axis;
    // 0 = digital, 1 = analog
    private int design_type = DIGITAL;	
	
    JPanel panel = new JPanel();
    
    /**
     * True until the first draw. While it is true, the axes take limits from max_frequency and
     * ±3.14; after that they use xmin through ytic below.
     */
    public boolean clear_flag = true;
    
    /**
     * Axis limits for every draw after the first, overwritten by get_range. The defaults match the
     * first-draw limits when max_frequency is 1.0.
     */
    double xmax = 0.5;
    double xmin = -0.5;
    double xtic = 0.25;
    double ymin = -3.14;
    double ymax = 3.14;

    double ytic = 0.75;
 
    /**
     * Calls start at the end, so a draw is already pending when the constructor returns; it
     * happens at the first timer tick after the panel has a nonzero width.
     */
    public PhaseResponse( double max_frequency, 
                PoleZero [] pz_array, int design_type) {
        
        this.max_frequency = max_frequency;
        this.pz_array = pz_array;
        
        this.design_type = design_type;
        detachDataSets();
        drawzero = false;
        
		drawgrid = true;
        borderTop = 20;
        borderLeft = 10;
        borderBottom = 3;
        borderRight = 40;

	framecolor = Color.black;
	gridcolor = Color.lightGray;

        // A Swing Timer fires actionPerformed on the event thread, so drawing runs in turn with
        // other Swing handlers rather than alongside them.
        timer = new Timer(SLEEP_TIME, this);
	start();
    }
    

    /**
     * Runs on the Swing event thread every SLEEP_TIME ms. Any number of update requests between
     * ticks collapse into one redraw. The flag is cleared only once drawn, so a request made
     * before the panel has a size is drawn at the first tick after layout.
     */
    public void actionPerformed(ActionEvent ae) {
      	if ( update_flag ) {
	
            int width = getSize().width;

            if ( width > 0) { 
                
		// The old data and axes are detached first so that the data set and axes built below
		// replace them.
		detachDataSets();
                detachAxes();
		
			// Any type other than ANALOG draws the digital curve.
			if( design_type == ANALOG )
		    	draw_analog_response(width);
	    	else
		    	draw_digital_response(width);
	    	repaint();
            	update_flag = false;
            }
        }
    }


    // evaluates the phase response and draws it
    public boolean draw_analog_response(int num_points) {
        // The panel width is the sample count, one per pixel column. With max_frequency 1.0 and
        // width 200, step is 0.01 and samples run -1.00, -0.99, … 0.99. The phase is the plain sum
        // of each entry's phase_response(freq) and is not wrapped.
        double freq, step;

        freq = -max_frequency;
        step = (2.0 * max_frequency)/num_points;
	
        // Interleaved pairs: each even index holds a frequency and the next odd index holds its
        // phase, so the array is twice num_points long.
        double [] data = new double[ num_points << 1 ];

     	 
     	for( int i = 0; i < ( num_points << 1); i = i + 2 ) {
			double phase;
            	if( pz_array[0] != null)
	    			phase = pz_array[0].phase_response(freq);
	    		else
				phase = 0;
            
       
	    		for( int j = 1; pz_array[j] != null; j++ )  {
				phase += pz_array[j].phase_response(freq);
        		}
		   
		data[i] = freq;
			
	    	// y is the phase in radians
	    	data[i+1] = phase;
		freq = freq + step;	
        } 

        y_data = loadDataSet(data, num_points );
        y_data.linestyle = DataSet.LINE;
        y_data.linecolor = Color.blue;

	  // First-draw x limits follow max_frequency; with max 1.0 that is -0.5 to 0.5 with ticks
	  // every 0.25.
	  if( clear_flag ) {
	
            x_axis = createXAxis();
            x_axis.setTitleText("Frequency (Hz)");
	    x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    x_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
                                  
            x_axis.setXMin(-max_frequency/2.0);
            x_axis.setXMax(max_frequency/2.0);
            x_axis.setXTic(max_frequency/ 4.0);
            x_axis.attachDataSet(y_data);
            x_axis.resetXRange();
      

            y_axis = createYAxis();
            y_axis.setTitleText("Phi(H(f))");
	    y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    y_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
            y_axis.setYMin(-3.14);
            y_axis.setYMax(3.14);
            y_axis.setYTic(0.75);
            y_axis.attachDataSet(y_data);
            y_axis.resetYRange();
	    
	
		// From here on, every draw, analog or digital, uses the stored range fields.
		clear_flag = false;
	   } 
	  else {
			
		
		x_axis = createXAxis();
                x_axis.setTitleText("Frequency (Hz)");
	    x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    x_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8)); 

                                  
            x_axis.setXMin(xmin);
            x_axis.setXMax(xmax);
            x_axis.setXTic(xtic);
            x_axis.attachDataSet(y_data);
            x_axis.resetXRange();
      

            y_axis = createYAxis();
            y_axis.setTitleText("Phi(H(f))");
	    y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    y_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
            y_axis.setYMin(ymin);
            y_axis.setYMax(ymax);
            y_axis.setYTic(ytic);
            y_axis.attachDataSet(y_data);
            y_axis.resetYRange();
	
		
	}
		return true;
     }
 
    // evaluates the phase response and draws it
    public boolean draw_digital_response(int num_points) {
	    // Samples start at -max_frequency/2 and step by max_frequency/num_points; with max 1.0 and
	    // width 200 that is -0.5, -0.495, … 0.495. Each entry is evaluated with both the sample
	    // frequency and max_frequency, and the sum is then wrapped.
	    double freq, step;

        freq = -(max_frequency)/2;
        step = max_frequency/num_points;
	
        double [] data = new double[ num_points << 1 ];
	
       
        for( int i = 0; i < (num_points << 1); i = i + 2 ) {
	    	
			double phase;
	    		if( pz_array[0] != null)
	    			phase = pz_array[0].phase_response(freq, 
                                                 max_frequency);
	    		else
				phase = 0;
            
       
	    		for( int j = 1; pz_array[j] != null; j++ )  {
				phase += pz_array[j].phase_response(freq, 
                                                 max_frequency);
        	       }
				
		// wrap the phase into [-pi, pi]
		if(phase < -Math.PI )
		while(phase < -Math.PI || phase > Math.PI) {
			// Runs only when the sum starts below -pi; e.g. -4.0 + 2*pi = 2.283, which is in
			// range.
			phase = phase + 2.0 * Math.PI;
		}
		if(phase > Math.PI )
		while(phase < -Math.PI || phase > Math.PI) {
	      		// Runs only when the sum starts above pi; e.g. 7.0 - 2*pi = 0.717.
	      		phase = phase - 2.0 * Math.PI;
		}
		data[i] = freq;
		// freq advances before the phase is stored, but data[i] already holds the frequency this
		// phase was computed for.
		freq = freq + step;
		
       	    	// y is the phase in radians
	    	data[i+1] = phase;
	    	} 	
		
		
        y_data = loadDataSet(data, num_points );

        y_data.linestyle = DataSet.LINE;
        y_data.linecolor = Color.blue;
           
        
	  if( clear_flag ) {
			
            x_axis = createXAxis();
            x_axis.setTitleText("Frequency (Hz)");
	    x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    x_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
                                  
            x_axis.setXMin(-max_frequency/2.0);
            x_axis.setXMax(max_frequency/2.0);
            x_axis.setXTic(max_frequency/ 4.0);
            x_axis.attachDataSet(y_data);
            x_axis.resetXRange();
      

            y_axis = createYAxis();
            y_axis.setTitleText("Phi(H(f))");
	    y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    y_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
            y_axis.setYMin(-3.14);
            y_axis.setYMax(3.14);
            y_axis.setYTic(0.75);
            y_axis.attachDataSet(y_data);
            y_axis.resetYRange();
	
	
	 	 clear_flag = false;
	  } 
	  else {
			
				
		x_axis = createXAxis();
                x_axis.setTitleText("Frequency (Hz)");
	    x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    x_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8)); 

                                  
            x_axis.setXMin(xmin);
            x_axis.setXMax(xmax);
            x_axis.setXTic(xtic);
            x_axis.attachDataSet(y_data);
            x_axis.resetXRange();
      

            y_axis = createYAxis();
            y_axis.setTitleText("Phi(H(f))");
	    y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
	    y_axis.setLabelFont(new Font("Helvetica",Font.PLAIN, 8));
            y_axis.setYMin(ymin);
            y_axis.setYMax(ymax);
            y_axis.setYTic(ytic);
            y_axis.attachDataSet(y_data);
            y_axis.resetYRange();
		
		
		}
           
        return true;
    }
 


    /**
     * Also requests a redraw, so each start leads to one redraw once the panel has width.
     */
    public void start() {
        update_flag = true;
        if (!timer.isRunning()) {
            timer.start();
        }
    }

    /**
     * Leaves update_flag unchanged; start raises it again anyway.
     */
    public void stop() {
        if (timer.isRunning()) {
            timer.stop();
        }
    }
    /**
     * Only stores the array; no redraw is requested, so call update_screen afterwards.
     */
    public boolean set_pz_array(PoleZero [] pz_array)
    {
	this.pz_array = pz_array;
	return true;
	
     }

    public boolean update_screen() {
        update_flag = true;
        return true;
    }

	/**
	 * Stores any value without checking; only ANALOG selects the analog path. No redraw is
	 * requested.
	 */
	public boolean set_design_type(int type)
	{
		design_type = type;
		return true;
	}
	/**
	 * Unlike the other setters, this one requests a redraw itself.
	 */
	public boolean set_frequency(double frequency)
	{
		max_frequency = frequency;
		this.update_screen();
		return true;
	}

	/**
	 * Stores axis limits for every draw after the first; each maximum comes before its minimum in
	 * the parameter list. Nothing is redrawn until the next update request.
	 */
	public void get_range(double xmax, double xmin, double xtic, double ymax, double ymin, double ytic)
	{
		this.xmin = xmin;
		this.xmax = xmax;
		this.xtic = xtic;
		this.ymin = ymin;
		this.ymax = ymax;
		this.ytic = ytic;
	}
	
	
    
}
