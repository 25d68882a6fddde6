/*
 * Computes the magnitude response of a chain of pole/zero objects over a square grid of the plane,
 * converts it to decibels, and hands the resulting vertex array to a SurfaceCanvas for drawing. A
 * SettingPanel supplies the plot ranges and grid divisions and receives the minimum and maximum
 * results. The calculation runs on a background thread started by doCalculate or start. The run
 * method reads the ranges, fills the grid, then publishes the values and marks the data available.
 * The setters change the design type, gain, frequency and pole/zero array used by the next run,
 * and the is/get accessors mostly forward display options from the settings panel.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;

/**
* Frame showing the 3D magnitude response of the poles and zeros.
*/
public class ThreeDResponse extends JFrame
implements Runnable, Constants {


    private SurfaceCanvas canvas;
    private SettingPanel setting_panel;
    /**
     * Current calculation thread, or null when none has started or after stop or doStop cleared
     * it.
     */
    private Thread thread;
    /**
     * Copied from the settings panel at the start of each run, so it is 0 until the first run.
     */
    private int calc_divisions;
    public static final String APP_NAME = "3D Response ";
    public static final String APP_VERSION = "v7.9";
    /**
     * Treated as a null-terminated list: run multiplies entries from index 1 upward until it meets
     * a null, so a null must follow the last used entry.
     */
    public PoleZero[] pz_array;   /* Array of pole/zero data */
    /**
     * Chooses which three_d_mag_resp overload run calls and which plot ranges the constructor and
     * set_frequency apply.
     */
    public int design_type = DIGITAL;   /* Analog or digital */
    private double max_frequency=1;      /* Sets the X and Y ranges */
    private double dc_gain=1;              /* Gain at DC */
    
    // ---------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------
    private static final int INIT_CALC_DIV = 50;
    private static final int INIT_DISP_DIV = 50;    
//---------------------------------------------------------------------------
  public ThreeDResponse(double max_frequency, PoleZero[] pz_array,
                        int design_type) {
    super (APP_NAME);
    
	this.pz_array = pz_array;
    this.design_type = design_type;
    this.max_frequency = max_frequency;

	setFont(new Font("Helvetica", Font.PLAIN, 11));
    setBackground(Color.lightGray);
	canvas = new SurfaceCanvas(this);
    canvas.setPreferredSize( canvas.PreferredSize() );
	getContentPane().add("Center", canvas);
    getContentPane().add("East", setting_panel = new SettingPanel(this,
                          INIT_CALC_DIV,INIT_DISP_DIV));
    	
    // These initial ranges ignore max_frequency: digital spans ±0.5 and analog ±1 on both axes,
    // with z at ±100 dB, until set_frequency is called.
    if (this.design_type==DIGITAL)
      setting_panel.setRanges (-0.5f, -0.5f, -100.f, 0.5f, 0.5f, 100.f);
    else
      setting_panel.setRanges (-1.f, -1.f, -100.f, 1.f, 1.f, 100.f);
    canvas.setSize (600,60);
    canvas.repaint();
    pack();
    repaint ();
  }
  //---------------------------------------------------------------------------
  public boolean set_dc_gain( double new_dc_gain) {
      // Like the other set_ methods, this always returns true and only takes effect when the next
      // calculation runs.
      dc_gain = new_dc_gain;
      return true;
  }
  //---------------------------------------------------------------------------
  public boolean set_design_type( int new_design_type) {
      design_type = new_design_type;
      return true;
  }
  //---------------------------------------------------------------------------
  public boolean set_frequency( double new_max_frequency) {

      // Only the panel ranges change here, with z narrowed to ±50 dB; for example, digital with
      // max_frequency 8000 gives x and y from -4000 to 4000.
      max_frequency = new_max_frequency;
      //Set the 3D display ranges according to the max frequency
      
      if (design_type==DIGITAL)
          setting_panel.setRanges ((float)-max_frequency/2.f, 
                                   (float)-max_frequency/2.f, -50.f,
                                   (float)max_frequency/2.f, 
                                   (float)max_frequency/2.f, 50.f);
      else
          setting_panel.setRanges ((float)-max_frequency, 
                                   (float)-max_frequency, -50.f,
                                   (float)max_frequency, 
                                   (float)max_frequency, 50.f);
    return true;
  }
  //---------------------------------------------------------------------------
  public void setMessage(String msg) {
  }

  public void run() {
    SurfaceVertex[][] vertexs;
    float xmin, ymin, xmax, ymax, fz, zmin, zmax, xstep, ystep, xscale, yscale;
    float x, y;
    int i, j, idx, vertex_count;
    double ab_resp;
    double mag_resp, db_resp;
    
    canvas.validate();

    try {
      xmin = Float.valueOf(setting_panel.getXMin()).floatValue();
      ymin = Float.valueOf(setting_panel.getYMin()).floatValue();
      xmax = Float.valueOf(setting_panel.getXMax()).floatValue();
      ymax = Float.valueOf(setting_panel.getYMax()).floatValue();
      // An empty or reversed range is sent to the same catch as unparsable text, so run returns
      // before allocating anything.
      if (xmin >= xmax || ymin >= ymax) {
        throw new NumberFormatException();
      }
    }
    catch (NumberFormatException e)  {
      setMessage("Error in ranges");
      return;
    }

    canvas.setRanges(xmin, xmax, ymin, ymax);
    Thread.yield();
    calc_divisions = setting_panel.getCalcDivisions();
    canvas.setDataAvailability(false);

    // For example, ranges of -0.5 to 0.5 with 50 divisions give a step of 0.02 and 51*51 = 2601
    // vertices.
    xstep = (xmax - xmin) / calc_divisions;
    ystep = (ymax - ymin) / calc_divisions;
    vertex_count = (calc_divisions +1)*(calc_divisions +1);

    canvas.setValuesArray(null);
    vertexs=null;
    try { 
      vertexs = new SurfaceVertex[1][vertex_count];
    } 

    catch (OutOfMemoryError e)  {
      setMessage("Not enough memory");
      return;
    } 
    catch (Exception e)  {
      setMessage("Error: "+e.toString());
      return;

    }

	// The infinities mark the extremes as unset; the Float.isInfinite tests below replace them
	// with the first finite dB value.
	zmin = Float.POSITIVE_INFINITY;   //Set this so we can check for failure later
    zmax=Float.NEGATIVE_INFINITY;
    
    canvas.destroyImage();
    j=0;
    i=0;
    idx=0;
    x=xmin;
    y=ymin;
    // Each axis is mapped onto -10..10 whatever its range, so xmin becomes -10 and xmax becomes 10
    // in the vertex coordinates.
    xscale = 20.f / (xmax - xmin);
    yscale = 20.f / (ymax - ymin);
	 
    while (i <= calc_divisions)    {

      // y varies fastest, so the vertex for column i and row j lands at idx =
      // i*(calc_divisions+1)+j.
      while (j <= calc_divisions) {
	     //Yield to ensure other threads run
		 Thread.yield() ;
        
        //Calc mag response
        if (pz_array[0]==null) 
         mag_resp=1;
        else {
            // Products that overflow are clamped to ±Double.MAX_VALUE so they stay finite for the
            // later multiplications and the log.
            if (design_type==ANALOG)
                mag_resp=pz_array[0].three_d_mag_resp(x, y);
            else
                //Digital response depends on the max frequency
                mag_resp=pz_array[0].three_d_mag_resp(x, y, max_frequency);
            if (Double.isInfinite(mag_resp)) { 
                if (mag_resp==Double.POSITIVE_INFINITY)
                    mag_resp=Double.MAX_VALUE; 
                else
                    mag_resp=-Double.MAX_VALUE; 
            }
        }
    
        int n = 1;
        while  (pz_array[n]!=null) {
            if (design_type==ANALOG)
                mag_resp*=pz_array[n].three_d_mag_resp(x, y);
            else
                //Digital response depends on the max frequency
                mag_resp*=pz_array[n].three_d_mag_resp(x, y,max_frequency);
            if (Double.isInfinite(mag_resp)) { 
                if (mag_resp==Double.POSITIVE_INFINITY)
                    mag_resp=Double.MAX_VALUE; 
                else
                    mag_resp=-Double.MAX_VALUE; 
            }        
        n++;
        }
        
        //Include DC Gain in response
        ab_resp = mag_resp * dc_gain;

        /* Convert to db */
        if(ab_resp == 0.0)
            db_resp = 20.0*Math.log(Double.MIN_VALUE)/LOGE10;
        else
            db_resp = 20.0*Math.log(ab_resp)/LOGE10;

        // Narrowing to float can turn a large dB value into infinity, which becomes NaN here. A
        // negative product gives NaN from the log. NaN points are still stored as vertices but are
        // left out of zmin and zmax.
        fz = (float) db_resp;

		if (Float.isInfinite(fz))
			fz=Float.NaN;

        if (!Float.isNaN(fz)) {
            if ( fz > zmax || Float.isInfinite(zmax))  
			    zmax = fz;
            if (fz  < zmin || Float.isInfinite(zmin)) 
			    zmin = fz;
        }

    
	    // All vertices go in row 0 of a one-row array, in grid order.
	    vertexs[0][idx] = new SurfaceVertex((x - xmin) * xscale - 10.f,
				    (y - ymin) * yscale - 10.f,
				     fz);

		y+= ystep;
        j++;
        idx++;
      }

      // Resets y for the next column of x.
      j=0;
      y=ymin;
      x+=xstep;
      i++;
    }

	//Replace any extremes that were never set with NaN
	if (Float.isInfinite(zmin)) 
		zmin=Float.NaN;
	if (Float.isInfinite(zmax)) 
		zmax=Float.NaN;

    // Both values are reported as text and read "NaN" when no grid point had a finite dB value.
    setting_panel.setMinimumResult(Float.toString(zmin));
    setting_panel.setMaximumResult(Float.toString(zmax));

    // The values are published before the availability flag is set, so the repaint sees the
    // complete grid.
    canvas.setValuesArray(vertexs);
    canvas.setDataAvailability(true);
    canvas.repaint();
  }


  /**
   * A new calculation starts only once the previous one has finished, or when stop() or doStop()
   * has dropped the thread.
   */
  public void doCalculate() {
    // The alive check keeps a second run from starting while one is still filling the grid.
    if (thread == null || !thread.isAlive()) {
      thread = new Thread(this);
      thread.start();
    }
  }

  public void doStop() {
    if (thread != null && thread.isAlive()) {
      Thread old_thread = thread;
      thread = null;
      // join blocks the caller until run returns; run does not check the thread field, so it
      // finishes the whole grid first.
      try { old_thread.join(); } catch (InterruptedException e) {}
      setMessage("Interrupted");
      canvas.setDataAvailability(false);
      canvas.repaint();
    }
    // Called even when no calculation thread was running.
    canvas.interrupt();
  }

  public boolean isExpectDelay() {
    return false;
  }

  public void start() {
    // Unlike doCalculate, this starts a new thread without checking for one already running.
    thread = new Thread(this);
    thread.start();
    repaint();
  }

  public void stop() {
    // Only drops the reference; a running calculation continues to the end.
    thread = null;
  }


  public boolean isBoxed() {
    return setting_panel.isBoxed();
  }

  public boolean isMesh() {
    return setting_panel.isMesh();
  }

  public boolean isScaleBox() {
    return setting_panel.isScaleBox();
  }

  public boolean isDisplayXY() {
    return setting_panel.isDisplayXY();
  }


  public boolean isDisplayZ() {
    return setting_panel.isDisplayZ();
  }

  public boolean isDisplayGrids() {
    return setting_panel.isDisplayGrids();
  }

  /**
   * Fixed answers: function 1 is always plotted, function 2 never, and the plot mode is always 2.
   */
  public boolean isPlotFunction1() {
    return true;
  }

  public boolean isPlotFunction2() {
    return false;
  }

  public int getPlotMode() {
    return 2;
  }

  /**
   * Reports the divisions used by the last run, not the panel's current setting.
   */
  public int getCalcDivisions() {
    return calc_divisions;
  }


  public void changeTick() {
    // Discarding the cached image forces the next repaint to redraw ticks and grid; changeGrid
    // does the same.
    canvas.destroyImage();
    canvas.repaint();
  }

 public void changeGrid() {
    canvas.destroyImage();
    canvas.repaint();
  }

  public String getZMin() {
    return setting_panel.getZMin();
  }

  public String getZMax() {
    return setting_panel.getZMax();
  }


  /**
   * Clamps the requested count to calc_divisions, then raises it until it divides calc_divisions:
   * with 50 calculated and 15 requested, 16 to 24 fail and 25 is returned.
   */
  public int getDispDivisions() {
    int ddiv = setting_panel.getDispDivisions();
    if (ddiv > calc_divisions) 
		ddiv = calc_divisions;
    while(calc_divisions%ddiv != 0) 
		ddiv++;
    return ddiv;
  }


  public void setDispDivisions(String divs) {
    setting_panel.setDispDivisions(divs);
  }
    //---------------------------------------------------------------------------
  public boolean set_pz_array( PoleZero[] new_pz_array) {

      // Stores the new array without recomputing; the plot changes on the next doCalculate.
      pz_array=new_pz_array;
	  
        return true;
  }
}
