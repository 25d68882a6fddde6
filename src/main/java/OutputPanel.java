/*
 * Groups the impulse, magnitude and phase plots of one pole-zero set into a single panel and
 * passes every setting on to them. The constructor builds five views from the same pole-zero
 * array, design type and a starting maximum frequency of 1.0, then applies the gain. Only the
 * three plots are laid out here, while the 3-D view is shown or hidden on demand. Each setter
 * stores its value and forwards it to every view that takes it, and update_screen asks the views
 * to redraw.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class OutputPanel extends SubPanel implements Constants {
	/**
	 * Created in add_components and placed in the first grid cell; null until the constructor has
	 * run add_components.
	 */
	public ImpulseResponse impulse_response;
  
    
	public MagResponse mag_response;
	public PhaseResponse phase_response; 
    /**
     * Created but not placed in this panel's layout. start_3d and stop_3d only toggle its
     * visibility, and update_screen does not ask it to redraw.
     */
    private ThreeDResponse three_d;
	/**
	 * Not laid out here either, but it receives pole-zero, frequency, gain and design-type changes
	 * and is redrawn along with the plots in update_screen.
	 */
	private SystemPolynomial sys_poly;

	// 0 = digital, 1 = analog
	private int design_type = DIGITAL;

	private PoleZero [] pz_array;
	/**
	 * Starting frequency range handed to every view in add_components; set_frequency replaces it.
	 */
	private double max_frequency = 1.0;
	
					
	Border border;
	Font currentFont = this.getFont();
	Font newFont = new Font(currentFont.getName(), 
                            currentFont.getStyle(), 
                            12);
    

	/**
	 * Order matters: add_components creates the views that set_dc_gain then writes to, so swapping
	 * the two calls would throw NullPointerException.
	 */
	public OutputPanel( int design_type, double gain, 
						PoleZero [] pz ) {
	
 		this.setBorder(BorderFactory.createEtchedBorder());
					  
		this.design_type = design_type; 	
		this.pz_array = pz;
		
		add_components();
		set_dc_gain(gain);
	}
 
	private boolean add_components() {
	

		border = new TitledBorder(
                    new EmptyBorder(0,0,0,0),
		    "Poles", TitledBorder.LEFT,
		    TitledBorder.TOP, 
		      new Font(currentFont.getName(), 
                            currentFont.getStyle(), 
                            12),
                            Color.black);

		// All five views start from the same pz_array reference, the same design type and
		// max_frequency 1.0.
		impulse_response = new ImpulseResponse( pz_array, design_type );
		mag_response = new MagResponse( max_frequency,
				pz_array,
				design_type );

		phase_response = new PhaseResponse( max_frequency, 
		    pz_array, design_type);

		three_d = new ThreeDResponse( max_frequency,
	    			pz_array, design_type);

		sys_poly = new SystemPolynomial( max_frequency, 
		    pz_array, design_type);
				 

		// Only the three laid-out plots get a white background.
		impulse_response.setBackground(Color.white);
		mag_response.setBackground(Color.white);
		phase_response.setBackground(Color.white);
	 
		border = new TitledBorder(new EmptyBorder(0,0,0,0),
		    "Impulse Response(Real)", TitledBorder.LEFT,
		    TitledBorder.TOP,
		    new Font(currentFont.getName(), 
                            currentFont.getStyle(), 
                            12),
                    Color.black);
		 impulse_response.setBorder(border);

		   // All three plots use BOTH fill with weights 1.0, so they grow equally; the first grid
		   // argument steps 0, 1, 2 across impulse, magnitude and phase, anchored WEST, CENTER and
		   // EAST.
		   constrain( this, impulse_response, 0, 0, 1, 1,
		          GridBagConstraints.BOTH,
		          GridBagConstraints.WEST, 1.0, 1.0, 5, 5, 5, 5 );

		   
 
		border = new TitledBorder(new EmptyBorder(0,0,0,0),
                    "Magnitude Response", TitledBorder.LEFT,
		    TitledBorder.TOP,
		  new Font(currentFont.getName(), 
                            currentFont.getStyle(), 
                            12),
                    Color.black);
		mag_response.setBorder(border);

		 constrain( this, mag_response, 1, 0, 1, 1,
			        GridBagConstraints.BOTH,
			        GridBagConstraints.CENTER, 1.0, 1.0, 
                                   5, 5, 5, 5 );
		   

		border = new TitledBorder(new EmptyBorder(0,0,0,0),
                    "Phase Response", TitledBorder.LEFT,
		    TitledBorder.TOP,
		     new Font(currentFont.getName(), 
                            currentFont.getStyle(), 
                            12),
                   Color.black);
		phase_response.setBorder(border);

		 constrain( this, phase_response, 2, 0, 1, 1,
			        GridBagConstraints.BOTH,
			        GridBagConstraints.EAST, 1.0, 1.0, 
                                   5, 5, 5, 5 );
	return true;
	}
	
		 
  	/**
  	 * Starts the four views that have start; sys_poly is not started here.
  	 */
  	public void start() {
		mag_response.start();
		phase_response.start();	
		impulse_response.start();
		three_d.start();
    	}

    	public void stop() {
		mag_response.stop();
		phase_response.stop();
		impulse_response.stop();
		three_d.stop();
    	}
	public void start_3d()
	{
		three_d.setVisible(true);
	}
	public void stop_3d() { three_d.setVisible(false); }

    /**
     * Flags four views for redrawing, leaving out three_d. In PhaseResponse the request is only
     * drawn at its next timer tick, not during this call.
     */
    public boolean update_screen() {

	mag_response.update_screen();
 	phase_response.update_screen();
   	impulse_response.update_screen();
	sys_poly.update_screen();

	return true;	
    } 

    /**
     * Asks only the magnitude plot to redraw.
     */
    public boolean partial_update() {
        mag_response.update_screen();
	return true;
    }
    /**
     * Hands the new array to all five views but requests no redraw. PhaseResponse.set_pz_array
     * only stores it, so call update_screen afterwards to see the change.
     */
    public boolean set_pz_array(PoleZero [] pz_array)
    {
	this.pz_array = pz_array;
	mag_response.set_pz_array(pz_array);
	phase_response.set_pz_array(pz_array);
	three_d.set_pz_array(pz_array);
	impulse_response.set_pz_array(pz_array);
	sys_poly.set_pz_array(pz_array);

	return true;
	
     }

	 public synchronized Dimension getMinimumSize() {
		return (new Dimension(225, 225));
        }
	
	 /**
	  * PhaseResponse also flags itself for a redraw when it receives this value.
	  */
	 public boolean set_frequency(double frequency)
	 {
		max_frequency = frequency;
		mag_response.set_frequency(frequency);
		phase_response.set_frequency(frequency);
		impulse_response.set_frequency(frequency); 
		three_d.set_frequency(frequency);
		sys_poly.set_frequency(frequency);
		return true;
	 }
	 /**
	  * phase_response is not given the gain, so a gain change leaves the phase plot as it is.
	  */
	 public boolean set_dc_gain(double gain)
	 {
		mag_response.set_dc_gain(gain);
		impulse_response.set_dc_gain(gain);
		three_d.set_dc_gain(gain);
		sys_poly.set_dc_gain(gain);
		return true;
	 }
	 /**
	  * No redraw is requested here; call update_screen afterwards for the views to show the new
	  * type.
	  */
	 public boolean set_design_type(int design_type)
	 {
		// only digital (0) and analog (1) are accepted
		if( design_type == ANALOG || design_type == DIGITAL)
		{
			this.design_type = design_type;
			mag_response.set_design_type(design_type);
			phase_response.set_design_type(design_type);
			impulse_response.set_design_type(design_type);
			three_d.set_design_type(design_type);
			sys_poly.set_design_type(design_type);
	 		
			return true;
		}
		else
			return false;
	 }
}
