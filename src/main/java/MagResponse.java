import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Redraws are driven by a timer instead of by callers. Setters only raise update_flag, and the
 * next timer tick rebuilds the plot on the Swing event thread. Because of this, several changes
 * made within one period cost a single redraw.
 */
public class MagResponse extends G2Dint
                      implements ActionListener, Constants {
  // This class draws the magnitude of the frequency response of the
  // filter determined by the pole-zero coordinates and the DC gain.

  // Global variables:

  private PoleZero pz_array[];    // array of the various pole-zero coordinates,
                                  // terminated by a null element.

  public boolean clear_flag = true;      // True until the first plot has set up
                                  // the default axes, False otherwise

  public static final int SLEEP_TIME = 30;
  Timer timer;                    // Timer object for real time animation
  boolean update_flag = false;    // True when the plot has to be redrawn
  /**
   * In actionPerformed, only the value 1 selects the analog plot. Every other value draws the
   * digital response.
   */
  private int design_type = DIGITAL;    // analog (design_type = 1) or digital design-type

  private double dc_gain = 1.0;   // DC gain

  private double max_frequency = 1.0;  // maximum frequency of the plot

  DataSet x_data;                 // Axis values
  DataSet y_data;                 // scaled and compressed magnitude response
  double data[];                  // array for Axis values
  Axis x_axis, y_axis;            // X and Y axes of graph.

  JPanel panel = new JPanel();

  /**
   * These values set the axis range for every plot after the first. They stay as defaults until
   * get_range replaces them.
   */
  double xmax = 0.5, xmin = -0.5, xtic = 0.25;
  double ymin = -40.0, ymax = 40.0, ytic = 10.0;

  public MagResponse(double max_frequency,
             PoleZero pz_array[],
             int design_type) {

    this.max_frequency  = max_frequency; 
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

    // The timer fires every 30 ms. Each tick does nothing unless update_flag is set.
    timer = new Timer(SLEEP_TIME, this);
    // start() also sets update_flag, so the first tick draws the initial plot.
    start();
  }

    public void actionPerformed(ActionEvent e){
    int image_width;
    
    if (update_flag){
      image_width = getSize().width;
      // Before layout the width is 0 and nothing is drawn. The flag stays set, so the first tick
      // after layout draws.
      if (image_width > 0){
   
        // The previous data set and axes are detached before new ones are created, so the graph
        // never holds more than one curve.
        detachDataSets();
        detachAxes();

        if (design_type == ANALOG)
            draw_analog_response(image_width);
        else    //Digital_design_type
      draw_digital_response(image_width);
          
        repaint();
        update_flag = false;
      }
    }
    }

  private boolean draw_analog_response(int image_width) {
    double freq = -max_frequency; // Analog frequency goes from -max_frequency to 
            // + max_frequency
    double magnitude = 0;   // magnitude only of H(s) = Ks*product(s-Zi)/product(s-Pj[i])
    double dDC = dc_gain;
    // Points are stored as interleaved (x, y) pairs, two doubles per pixel column. A width of 400
    // gives 800 doubles, which is 400 points.
    double fdata[] = new double [image_width << 1];
    DataSet f_ydata;

    // The analog sweep spans -max_frequency to +max_frequency across the width. For max 1.0 and
    // width 400, the step is 0.005.
    double dfX = 2*max_frequency/image_width;     // Frequency interval.
    int size = image_width << 1;
    for (int i = 0 ; i< size; i+=2){
      // A sample within 1e-6 of zero is moved forward one full step. The zero-frequency point is
      // never evaluated, and this leaves one wider gap in the curve.
      if (Math.abs(freq) < 1e-06){
        freq += dfX;
      }


    // compute the frequency response as the product of the
        // frequency responses of all the poles and zeros.
        if (pz_array[0]!= null){
      magnitude = pz_array[0].mag_response(freq);

      // Infinities are clamped to ±MAX_VALUE so the running product and the later log stay finite
      // where possible.
      if ((Double.isInfinite(magnitude)) == true){
        if (magnitude == Double.POSITIVE_INFINITY)
          magnitude = Double.MAX_VALUE;
        else
          magnitude = -Double.MAX_VALUE;
      }
    }
    else
      magnitude = 1.0;

    // This loop starts at 1 even when element 0 is null. In that case the array still needs a null
    // in slot 1 or later.
    for (int j = 1; pz_array[j] != null; j++) {
      magnitude *= pz_array[j].mag_response(freq);
      if ((Double.isInfinite(magnitude)) == true){
        if (magnitude == Double.POSITIVE_INFINITY)
          magnitude = Double.MAX_VALUE;
        else
          magnitude = -Double.MAX_VALUE;
      }
    }

        // A zero product is replaced by the dB value of the smallest positive double. The DC gain
        // is not applied in this branch.
        if (magnitude == 0)  // use the smallest positive double in place of 0.
          magnitude = 20.0*Math.log(Double.MIN_VALUE)/LOGE10;
        else
          magnitude = 20.0*Math.log(dDC*magnitude)/LOGE10;

        fdata[i] = freq;
        fdata[i+1] = magnitude;
    freq += dfX; 
      }  //for data points

      f_ydata = y_data = loadDataSet(fdata, image_width);
    y_data.linestyle = 1;
    y_data.linecolor = Color.red;

    // The first plot derives its axes from max_frequency and a fixed range of ±40 dB. Later plots
    // use the stored range from get_range.
    if (clear_flag== true){   // just the first plot

    
      // Set up the x axis.
      x_axis = createXAxis();
      x_axis.setTitleText("Frequency (Hz)");
      x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

      // For max_frequency 1.0 this gives -0.5 to 0.5 with tics every 0.25, the same as the field
      // defaults.
      x_axis.setXMin(-max_frequency/2.0);   
      x_axis.setXMax( max_frequency/2.0);
      x_axis.setXTic(max_frequency/4.0);

      x_axis.attachDataSet(f_ydata);
      x_axis.resetXRange();

      // Set up the y axis.
      y_axis = createYAxis();
      y_axis.setTitleText("20*log10(|H(f)|)  (dB)");
      y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

    y_axis.setYMin(-40.0);
      y_axis.setYMax(40.0);
      y_axis.setYTic(10.0);

      y_axis.attachDataSet(f_ydata);
      y_axis.resetYRange();

   clear_flag = false;
    } //if clear_flag == true
    else{                                       // 2nd-infinite plots
      x_axis = createXAxis();
      x_axis.setTitleText("Frequency (Hz)");
      x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

     x_axis.setXMin(xmin);
      x_axis.setXMax(xmax);
      x_axis.setXTic(xtic);
      x_axis.attachDataSet(f_ydata);
      x_axis.resetXRange();

      // Set up the y axis.
      y_axis = createYAxis();
      y_axis.setTitleText("20*log10(|H(f)|)  (dB)");
      y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

      y_axis.setYMin(ymin);
      y_axis.setYMax(ymax);
      y_axis.setYTic(ytic);

      y_axis.attachDataSet(f_ydata);
      y_axis.resetYRange();
    }

    return true;
  }

  // ------------------------ draw_digital_response ---------------------------

  private boolean draw_digital_response(int image_width) {
    // The digital sweep covers -max_frequency/2 to +max_frequency/2. For max 1.0 and width 400,
    // the step is 0.0025.
    double freq = - max_frequency/2.0; // Digital Frequency goes from -0.5 to 0.5 cycles/sample
        // freq = max_frequency * digital_freq
    double magnitude = 0;   // magnitude only of H(z) = Kz*product(z-Zi)/product(z-Pj[i])


  double fdata[] = new double [image_width << 1];
  DataSet f_ydata;

    double dfX = max_frequency/image_width;     // Digital frequency interval.
    double dDC = dc_gain;
    int size = image_width << 1;

    for (int i = 0 ; i< size; i+=2){
      // A sample near zero is nudged by 1e-4 of a step until it leaves the 1e-6 band, which keeps
      // the grid almost even. With a step of 0.0025, each nudge is 2.5e-7. If max_frequency is 0
      // the step is 0, and this loop never ends.
      while (Math.abs(freq) < 1e-06)
        freq += 0.0001*dfX;

    if (pz_array[0]!= null) {
      magnitude = pz_array[0].mag_response(freq, max_frequency);
      if ((Double.isInfinite(magnitude)) == true){
        if (magnitude == Double.POSITIVE_INFINITY)
          magnitude = Double.MAX_VALUE;
        else
          magnitude = -Double.MAX_VALUE;
      }
    }
    else 
      magnitude = 1.0;

    for (int j = 1; pz_array[j] != null; j++) {
      magnitude *= pz_array[j].mag_response(freq, max_frequency);
      if ((Double.isInfinite(magnitude)) == true){
        if (magnitude == Double.POSITIVE_INFINITY)
          magnitude = Double.MAX_VALUE;
        else
          magnitude = -Double.MAX_VALUE;
      }
    }

       fdata[i] = freq;

       // Unlike the analog plot, a zero product here plots as -MAX_VALUE directly.
       if (magnitude == 0)  // log of 0 is clamped to -MAX_VALUE.
         magnitude = -Double.MAX_VALUE;
      else
         magnitude = 20.0*Math.log(dDC*magnitude)/LOGE10;

      // If the magnitude was clamped to MAX_VALUE, multiplying by a DC gain above 1 overflows to
      // infinity, and the log stays infinite. That is why this clamp is needed.
      if ((Double.isInfinite(magnitude)) == true){
        if (magnitude == Double.POSITIVE_INFINITY)
          magnitude = Double.MAX_VALUE;
        else
          magnitude = -Double.MAX_VALUE;
      }

       fdata[i+1] = magnitude;
       freq += dfX; 
    } //for all data points.
 
    f_ydata = y_data = loadDataSet(fdata, image_width);
    y_data.linestyle = 1;
    y_data.linecolor = Color.red;

    if (clear_flag == true){ //This is the first plot...

        x_axis = createXAxis();
        x_axis.setTitleText("Frequency (Hz)");
        x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
        x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

        x_axis.setXMin(-max_frequency/2.0);   
        x_axis.setXMax(max_frequency/2.0);
        x_axis.setXTic(max_frequency/4.0);

        x_axis.attachDataSet(f_ydata);
        x_axis.resetXRange();

        // Set up the y axis.
        y_axis = createYAxis();
        y_axis.setTitleText("20*log10(|H(f)|)  (dB)");
        y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
        y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

        y_axis.setYMin(-40.0);
        y_axis.setYMax(40.0);
        y_axis.setYTic(10.0);

        y_axis.attachDataSet(f_ydata);
        y_axis.resetYRange();
        clear_flag = false;
    }
    else{       // 2nd-infinite plots
        // Set up the x axis.
      x_axis = createXAxis();
      x_axis.setTitleText("Frequency (Hz)");
      x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));

      x_axis.setXMin(xmin);
      x_axis.setXMax(xmax);
      x_axis.setXTic(xtic);

      x_axis.attachDataSet(f_ydata);
      x_axis.resetXRange();
    
      // Set up the y axis.
      y_axis = createYAxis();
      y_axis.setTitleText("20*log10(|H(f)|)  (dB)");
      y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 8));
      y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 8));


      y_axis.setYMin(ymin);
      y_axis.setYMax(ymax);
      y_axis.setYTic(ytic);

      y_axis.attachDataSet(f_ydata);
      y_axis.resetYRange();
    }
    return true;
  }

  public void start(){
  this.update_flag = true;
   if (timer.isRunning()==false)
     timer.start();
  }

  public void stop(){
  if (timer.isRunning()==true)
    timer.stop();
  }

  // Set whether this is a digital or analog design problem.
  public boolean set_design_type(int design_type){
    this.design_type = design_type;
    return true;
  }

  // Set this MagResponse class's pole-zero coordinates.
  public boolean set_pz_array(PoleZero pz_array[]){
    this.pz_array = pz_array;
    return true;
  }

  // Set the DC gain and redraw the plot.
  public boolean set_dc_gain(double dc_gain){  
    this.dc_gain = dc_gain;
    update_screen();
    return true;
  }

  public boolean set_frequency(double max_frequency){
    this.max_frequency = max_frequency;
    update_screen();
    return true;
  }

    /**
     * This only raises the flag. The drawing happens on the next timer tick.
     */
    public boolean update_screen(){
    this.update_flag = true;
    return true;
    }

    /**
     * This stores the range used by every plot after the first, and it takes effect at the next
     * redraw. The parameter order puts xmax before xmin.
     */
    public void get_range(double xmax, double xmin, double xtic, double ymax, double ymin, double ytic){

    this.xmin = xmin;
    this.xmax = xmax;
    this.xtic = xtic;
    this.ymin = ymin;
    this.ymax = ymax;
    this.ytic = ytic;

    return;
    }
}
