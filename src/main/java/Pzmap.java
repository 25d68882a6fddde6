import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 
 * Anything dealing with the Pole/Zero map goes here
 * 
 *
 */
public class Pzmap
extends JPanel
implements KeyListener, 
		   MouseListener,
		   MouseMotionListener,
		   Constants 		
{
	/**
	 * Timer period in milliseconds. Changes are shown at most once per tick, so a change can take
	 * up to 600 ms to appear.
	 */
	public static final int SLEEP_TIME = 600;
	private Timer timer;
	
				public final static double MAP_SPACING_FACTOR = .9;
				private int map_type = DIGITAL;
		public double real_range = 1.0;
		public double imag_range = 1.0;
		/**
		 * Shared with the caller, so every write here is visible there. pz_graph_array is sized to
		 * match, and nothing checks capacity before adding.
		 */
		private PoleZero[] pz_array; // my reference to the global array
		
		private int height; 
		private int width;	
		private int half_height;	
		private int half_width;
		private int radius;
		private int diameter;		
		private int range_length;
	
	private PzGraphicsObj[] pz_graph_array;
		private int     number_of_pz = 0; // current number of poles
	
		private double sample_frequency = 1.0;
		private double range_frequency = 1.0;	
	
		/**
		 * Set by every change. The timer repaints only when it is set, which merges many quick
		 * changes into one repaint.
		 */
		boolean update_flag = false; // true if something has changed on this panel 
			OutputPanel output; // need a pointer here for update_frequency
			DataDisplayPanel data_display;

		/**
		 * Meaningful only while is_selected is true; -1 otherwise.
		 */
		private int selected_index = -1;
		private boolean is_selected = false;
	private PzmapTracer tracer = new PzmapTracer("P/Z Map Coordinates");
	
	public Pzmap(int map_type, PoleZero[] pz_array, OutputPanel output, DataDisplayPanel data_display)
	{
		this.addKeyListener(this);
		this.addMouseListener(this);	
		this.addMouseMotionListener(this);
				
		// initialize these guys.
		this.map_type = map_type;
		this.output = output;
		this.data_display = data_display;
		this.pz_array = 
			pz_array; // this should refer back to the pz_array in the main program
		pz_graph_array = new PzGraphicsObj[this.pz_array . length];
		
		update_flag = true;
		// A javax.swing.Timer runs its action on the event dispatch thread, the same thread as the
		// listeners below.
		timer =  new javax.swing.Timer(SLEEP_TIME, new ActionListener() {
		 public void actionPerformed(ActionEvent evt) {
		  if( update_flag ) // if an update has been filed
			{
			  repaint();		  
		      update_flag = false; // reset update flag
			}
			   
		  }
		 });
		start(); // start timer
	}
	// private boolean conjugate(int pole_zero_array_index)
	// Description:
	//		create a complex conjugate pair
	// Inputs:
	//		pole_zero_array_index: which is not a complex conjugate
	// Returns:
	//		boolean (true if successful)
	private boolean conjugate(int pole_zero_array_index)
	{
			   // Mirrors the item's box centre across the horizontal axis (half_height); x is
			   // unchanged. For example, half_height 200 and y 150 give a conjugate at y 250.
			   // Calling it again only re-places the conjugate, which is how callers keep the pair
			   // in step after the main box moves.
			   PoleZero pz_temp = pz_array[pole_zero_array_index];
			PzGraphicsObj pz_graph_temp = pz_graph_array[pole_zero_array_index];
		pz_temp.conj_flag = true;
		pz_graph_temp.conj_flag = true; // there is a conjugate
		// get the x,y coordinate of the pole/zero
		int x = pz_graph_temp.getx();
		int y = pz_graph_temp.gety();
		int temp;
		// now create a boundary box on the opposite side
		if (half_height > y)
		{
			temp = half_height - y;
			y = half_height + temp;
		}
		else if (half_height < y)
		{
			temp = y - half_height;
			y = half_height - temp;
		}
		else // if equal do nothing!
		{}
		
		// The conjugate box is the same 12-pixel square used for every item.
		pz_graph_temp.set_conj_limits(x-6,y-6,x+6,y+6);
		
		// update the pole_zero_data_display
		data_display.update(pz_array);
		return true;
	}
	public void start()
	{
		if( !timer.isRunning() ) timer.start();
		update_flag = true; // force an update
	}

	public void stop()
	{
		if( timer.isRunning()) timer.stop();
	}
	/**
	 * 
	 * @param outputdevice
	 * @return true
	 */
	private boolean draw_analog_map(Graphics outputdevice)
	{
		// select smallest value and make it the drawwable region
		int drawable_size = ((height < width)? height:width);
		// Half the smaller panel side is the pixel length of one range unit from the origin. For
		// example, a 400x300 panel gives 150.
		range_length = drawable_size>>1;
		
		// These offsets centre the square drawable region in the panel.
		int beginning_width = (width-drawable_size)>>1; // horizontal offset
		int beginning_height = (height-drawable_size)>>1; // vertical offset
		
		
		outputdevice.drawLine(half_width,beginning_height,half_width,height-beginning_height); // draw y - axis
		outputdevice.drawLine(beginning_width, half_height,width- beginning_width, half_height); // draw x-axis
		

		// draw pole_zeros here!!!
		for (int i = 0; i<number_of_pz; i++)
		{
			pz_graph_array[i].draw_self(outputdevice);
		}
		
		return true;
	}
	
	private boolean draw_digital_map(Graphics outputdevice)
	{
		/**
		 * .9 is our multiplication factor (in this case width)
		 * the diameter of the outermost circle is this fraction of the drawable region
		 */
		int drawable_size;
		
		// select smallest value and make it the drawwable region
		if (height < width)
		{
			// The outer circle is 90% of the smaller side. For example, height 300 gives diameter
			// 270 and radius 135.
			diameter = (int)(MAP_SPACING_FACTOR*height);
			radius = diameter>>1;
			drawable_size = height;
		}
		else
		{
			diameter = (int)(MAP_SPACING_FACTOR*width);
			radius = diameter>>1;
			drawable_size = width;
		}
			
		int beginning_width = (width-drawable_size)>>1; // horizontal offset
		int beginning_height = (height-drawable_size)>>1; // vertical offset
		outputdevice.drawOval(half_width - radius,half_height - radius, diameter, diameter);
		// draw a tinted circle within the circle border
		outputdevice.setColor(Color.lightGray);
		double tint_factor;
		for ( tint_factor = 0.2; tint_factor<=0.8; tint_factor+=0.2)
		{
			outputdevice.drawOval(half_width - (int)(tint_factor*radius),half_height - (int)(tint_factor*radius), 
					(int)(tint_factor*diameter), (int)(tint_factor*diameter));
		}
		
		outputdevice.setColor(Color.black);
		
		
		outputdevice.drawLine(half_width, beginning_height, half_width, height-beginning_height); // draw y - axis
		outputdevice.drawLine(beginning_width, half_height,width- beginning_width, half_height); // draw x-axis
		
		// draw 45,135,225,315 degrees lines
		double angle = Math.PI/4.0; // 45 degrees
		int x,y;
		x = half_width;
		y = half_height;
		outputdevice.setColor(Color.lightGray);
		int x_length, y_length;
		// At 45 degrees cos equals sin, so both lengths match. For example, radius 135 gives 95.
		x_length = (int) (radius*Math.cos(angle));
		y_length = (int) (radius*Math.sin(angle));
		outputdevice.drawLine(x-x_length, half_height-y_length, x+x_length, half_height+y_length);
		outputdevice.drawLine(x-x_length, half_height+y_length, x+x_length, half_height-y_length);
		
		
		 
		outputdevice.setColor(Color.black);
		// draw pole_zeros here!!!
		for (int i = 0; i<number_of_pz; i++)
		{
			pz_graph_array[i].draw_self(outputdevice);
		}
		return true;
	}
	/**
	 * 
	 * @param frequency
	 * @param band_width
	 */
	private boolean add_analog_pole(double frequency, double band_width)
	{
		// Must be reached only while number_of_pz is below the array length.
		pz_array[number_of_pz] = new PoleZero(ANALOG,POLE,frequency, band_width); 
		// Positive bandwidth plots left of the axis at bandwidth/2 scaled by
		// range_length/real_range, and frequency plots upward. For example, bandwidth 0.4,
		// range_length 150 and real_range 1 give x = half_width - 30.
		int x = half_width +(int) ((-pz_array[number_of_pz].bandwidth/(2)*range_length/real_range));
		int y = half_height -(int) ((pz_array[number_of_pz].frequency*range_length/imag_range));
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x-6, y-6, x+6, y+6,POLE);
		number_of_pz++;
		return true;
	}
	private boolean add_analog_zero(double frequency, double band_width)
	{
		pz_array[number_of_pz] = new PoleZero(ANALOG,ZERO,frequency, band_width); 
		int x = half_width +(int)((-pz_array[number_of_pz].bandwidth/(2) * range_length/real_range));
		int y = half_height -(int) ((pz_array[number_of_pz].frequency*range_length/imag_range));
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x-6, y-6, x+6, y+6,ZERO);
		number_of_pz++;
		return true;
	}
	
	private boolean add_digital_pole(double frequency, double band_width)	
	{	
		pz_array[number_of_pz] = new PoleZero(DIGITAL,POLE,frequency,band_width);		
		pz_array[number_of_pz].z_real = ZPlane.get_real(frequency,band_width,sample_frequency);		
		pz_array[number_of_pz].z_imag = ZPlane.get_imag(frequency,band_width,sample_frequency);		
		// z is scaled by radius, so the unit circle lands on the drawn outer circle.
		int x = half_width +(int)((pz_array[number_of_pz].z_real*(radius)));		
		int y = half_height -(int)((pz_array[number_of_pz].z_imag*(radius)));	
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x-6, y-6, x+6, y+6,POLE);		
		number_of_pz++;		
		return true;
	}

	private boolean add_digital_zero(double frequency, double band_width)
	{
		pz_array[number_of_pz] = new PoleZero(DIGITAL,ZERO,frequency,band_width);
		pz_array[number_of_pz].z_real = ZPlane.get_real(frequency,band_width,sample_frequency);
		pz_array[number_of_pz].z_imag = ZPlane.get_imag(frequency,band_width,sample_frequency);
		int x = half_width +(int)((pz_array[number_of_pz].z_real*radius));
		int y = half_height -(int)((pz_array[number_of_pz].z_imag*radius));
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x-6, y-6, x+6, y+6, ZERO);
		number_of_pz++;
		return true;
	}
	/**
	 * 
	 * @param frequency
	 * @param band_width
	 */
	public boolean add_pole(double frequency, double band_width)
	{
		if (map_type == ANALOG)
		{
			add_analog_pole(frequency,band_width);
		}
		else
		{
			add_digital_pole(frequency,band_width);
		}
		
		update_flag = true;
		
		return true;
	}
	/**
	 * 
	 * @param frequency
	 * @param band_width
	 */
	public boolean add_zero(double frequency, double band_width)
	{
		if (map_type == ANALOG)
		{
			add_analog_zero(frequency,band_width);
		}
		else
		{
			add_digital_zero(frequency,band_width);
		}
		
		update_flag = true;
		
		return true;
	}
	/**
	 * 
	 * @param sample_frequency
	 * @return true or false
	 */
	public boolean set_sample_frequency(double sample_frequency)
	{
		
			
			// A zero or negative rate is rejected and nothing changes. Otherwise both axis ranges
			// become the sample frequency.
			if (0.0 < sample_frequency)
			{
				this.sample_frequency = sample_frequency;
				real_range = sample_frequency; 
				imag_range = sample_frequency;
				
				if (map_type == ANALOG)
				{
					for (int i = 0; i < number_of_pz; i++)
					{
						// Uses range_length and radius from the most recent paint, like every
						// pixel mapping here.
						int x = half_width +(int)((-pz_array[i].bandwidth/(2)*range_length/real_range));
						int y = half_height -(int)((pz_array[i].frequency*range_length/imag_range));
						pz_graph_array[i].set_limits(x-6,y-6,x+6,y+6); // reset the limits
						// The main box moved, so the conjugate is mirrored again from the new
						// position.
						if (pz_graph_array[i].is_conjugate()) // set the conjugate pair
						{
							conjugate(i);// reset
						}
					}
				}
				else
				{
				for (int i = 0; i < number_of_pz; i++)
				{
					PoleZero pz = pz_array[i];
					pz.z_real = ZPlane.get_real(pz.frequency,pz.bandwidth,this.sample_frequency);
					pz.z_imag = ZPlane.get_imag(pz.frequency,pz.bandwidth,this.sample_frequency);
					int x = half_width +(int)((pz_array[i].z_real*(radius)));
					int y = half_height -(int)((pz_array[i].z_imag*(radius)));
					pz_graph_array[i].set_limits(x-6,y-6,x+6,y+6); // reset the limits
					if (pz_graph_array[i].is_conjugate()) // set the conjugate pair
					{
						conjugate(i);// reset
					}
				}
				}
				update_flag = true; 
				return true;
			}
			else
			{
				return false;
			}

	}
	
	public boolean set_map_type(int map_type)
	{
		if ((map_type ==DIGITAL) || (map_type == ANALOG) )
		{
			this.map_type = map_type;
			// Positions mean different things on each map type, so all items are discarded.
			clear_all();
		}else{ return false;}
		
		update_flag = true;
		
		return true;
	}
	/**
	 * 
	 * @return true
	 */
	public boolean clear_all()
	{
		// Graphics entries past number_of_pz are left in place; every loop stops at number_of_pz,
		// so they are never read.
		for (int i = 0; i<number_of_pz; i++)
		{
			pz_array[i] = null;
		}
		
		number_of_pz = 0;
		// The selected item is gone, so the keys have nothing left to move or delete.
		is_selected = false;
		selected_index = -1;
		update_flag = true;
		return true;
	}
	/**
	 * 
	 * @param outputdevice
	 */
	@Override
	public void paintComponent( Graphics outputdevice )
	{		
		// Panel geometry is re-read on every paint, so the cached sizes follow resizing. All other
		// methods use the values from the last paint.
		super.paintComponent(outputdevice);
		Dimension D = this.getSize(); // get the size of this guy
			this.height = D.height; // grab the height 
			this.width  = D.width;  // grab the width

			// find the dimension of them panel
			// get the half width and half height
			this.half_height = (this.height>>1);
			this.half_width = (this.width>>1);
		
			// THen draw the map
			if( this.map_type == DIGITAL ) draw_digital_map(outputdevice);
			else draw_analog_map(outputdevice);	
	}
	// Key listener methods
		public void keyTyped(KeyEvent e) 
		{}
		public void keyPressed(KeyEvent e) 
		{
			int x,y;
			double frequency,bandwidth;
			// t and h show or hide the tracer whether or not anything is selected.
			char key_input = e.getKeyChar();
			if(key_input =='t')
			{
				tracer.setVisible(true);
			}
			if(key_input =='h')
			{
				tracer.setVisible(false);
			}
			if (is_selected) // if a pole/zero is selected
			{
				// Movement happens on press, so key repeat keeps moving. The new centre is
				// converted back with the inverse of the add mapping. For example, analog x -
				// half_width = -30, real_range 1 and range_length 150 give bandwidth 0.4.
				switch(key_input)
				{
					case 'i': case 'I': 
					case 'j': case 'J':
					case 'k': case 'K':
					case 'l': case 'L':
					{
						
							PzGraphicsObj pzgraph = pz_graph_array[selected_index];
							
							// move the pole/zero box by one pixel
							pzgraph.move_by_one(key_input);
							
							x = pzgraph.getx();
							y = pzgraph.gety();
							// update pz_data -- send it to display tracker
							
							if (map_type == ANALOG) // set using the cartesian coordinate system
							{
								bandwidth = -2.0*((x-half_width)*real_range)/(range_length);
								pz_array[selected_index].bandwidth = bandwidth;
								frequency = (half_height-y)*imag_range/(range_length);
								pz_array[selected_index].frequency = frequency;
							}
							else // set using the z-plane system
							{
								double z_real = (double)(x-half_width)/(radius);
								pz_array[selected_index].z_real = z_real;
								double z_imag = (double)(half_height-y)/(radius);
								pz_array[selected_index].z_imag = z_imag;
								frequency = ZPlane.get_freq(z_real, z_imag,sample_frequency);
								pz_array[selected_index].frequency = frequency;
								bandwidth = ZPlane.get_band(z_real, z_imag,sample_frequency);
								pz_array[selected_index].bandwidth = bandwidth;
							}
							tracer.set_both(frequency, bandwidth);
							data_display.update(pz_array);
							// update each object
							// pass a reference to the array
						    // this is probably not most efficient
							output.update_screen();
							update_flag = true;
							break;
					}
					
				}
			}
		}
		public void keyReleased(KeyEvent e)
		{
			char key_input = e.getKeyChar();
			if (is_selected) // if a pole/zero is selected
			{
				switch(key_input)
				{
				// Conjugate and delete act on release, so a held key acts once.
				case 'c': case 'C':
				{
					// pass in index of selected pz.
					conjugate(this.selected_index);
					update_flag = true;
					output.update_screen();
					break;
				}
				case 'd': case 'D':
				{
					pz_array[this.selected_index] = null;
					pz_graph_array[this.selected_index] = null;
					// shift all the guys over...
					int q = this.selected_index;
					// Later items shift down one slot to keep the arrays packed and in order. The
					// selection is cleared because indices have changed.
					for(int k = q+1;k<number_of_pz;k++)
					{
						pz_array[q] = pz_array[k]; pz_array[k] = null;
						pz_graph_array[q] = pz_graph_array[k]; pz_graph_array[k] = null;
						q++;
					}
					number_of_pz--; // reduce the number of pz by 1
					is_selected = false;
					selected_index = -1;
					update_flag = true;
					output.update_screen();
					// With no items left, the impulse response display is flagged to clear.
					if(number_of_pz == 0) // if deleted pair was the last...clear the IR display
					{
						output.impulse_response.clear_flag = true;
					}
					data_display.update(pz_array);
					break;
				} // done with delete
				case 'i': case 'I': 
				case 'j': case 'J':
				case 'k': case 'K':
				case 'l': case 'L':
				{
					output.update_screen();
					update_flag = true;
					break;
									
				}
				}
			}
		}
	
	// Mouse listener methods
		public void mouseClicked(MouseEvent e)
		{}
		public void mouseEntered(MouseEvent e)
		{}
		public void mouseMoved(MouseEvent e) 
		{
			int x = e.getX(); int y = e.getY();
			double frequency,band_width;
			if (map_type == ANALOG)
			{
				band_width = -2.0*((x-half_width)*real_range)/(range_length);
				frequency = (half_height-y)*imag_range/(range_length);
			}
			else
			{
				double z_real = (double)(x-half_width)/(radius);
				double z_imag = (double)(half_height-y)/(radius);
				frequency = ZPlane.get_freq(z_real, z_imag,sample_frequency);
				band_width = ZPlane.get_band(z_real, z_imag,sample_frequency);
			}
			tracer.set_both(frequency, band_width);
		}
		public void mousePressed(MouseEvent e)
		{
			int x = e.getX(); int y = e.getY();
			is_selected = false; // reset flag
			selected_index = -1;
			// The loop stops at the first hit, so the lower index wins among overlapping boxes.
			// does_contain also records which box of a pair was hit.
			for (int i = 0; ((!is_selected) && (i<number_of_pz)) ; i++) 
			{
				if (pz_graph_array[i].does_contain(x,y)) // if in the box get array of index
				{
					is_selected = true;
					selected_index = i;
					data_display.select_item(pz_array[i].frequency, pz_array[i].bandwidth,pz_array[i].pz_indicator);
					tracer.set_both(pz_array[i].frequency, pz_array[i].bandwidth); // bring in sync
				}
			}
			// check whether selected item flag has changed
			// if it has not changed -->deselect the last selected item
			if(!is_selected)
			{
				double frequency,band_width;
				if (map_type == ANALOG)
				{
					band_width = -2.0*((x-half_width)*real_range)/(range_length);
					frequency = (half_height-y)*imag_range/(range_length);
				}
				else
				{
					double z_real = (double)(x-half_width)/(radius);
					double z_imag = (double)(half_height-y)/(radius);
					frequency = ZPlane.get_freq(z_real, z_imag,sample_frequency);
					band_width = ZPlane.get_band(z_real, z_imag,sample_frequency);
				}
				tracer.set_both(frequency, band_width);
				data_display.reset_selected();
			}
					
		}
		
		public void mouseReleased(MouseEvent e)
		{
			int x = e.getX(); int y = e.getY();
			if (is_selected)
			{
				// ask again
				pz_graph_array[selected_index].does_contain(x,y);
				output.update_screen();
					
			}
			update_flag = true;	
			// Takes keyboard focus so keys typed after a click reach keyPressed and keyReleased.
			requestFocus();
		}
		public void mouseDragged(MouseEvent e)
		{
			int x = e.getX(); int y = e.getY();
			// define local variables
			double bandwidth = 0.0;
			double frequency = 0.0;
			double z_real = 0.0;
			double z_imag = 0.0;
			// move item
			if (is_selected)
			{
				// The main box is centred on the cursor, then the conjugate is mirrored from it.
				pz_graph_array[selected_index].set_limits(x-6,y-6,x+6,y+6); // reset the limits
				// if theirs a complex conjugate --> move that guy
				
				if (pz_graph_array[selected_index].is_conjugate())
				{
					
					conjugate(selected_index);// reset
				
					// Refreshes which box is chosen after the conjugate moved; the result is
					// ignored.
					pz_graph_array[selected_index].does_contain(x,y);
				}
				// update pz data display tracer
				if (map_type == ANALOG)
				{
					bandwidth = -2.0*((x-half_width)*real_range)/(range_length);
					pz_array[selected_index].bandwidth = bandwidth;
					frequency = (half_height-y)*imag_range/(range_length);
					pz_array[selected_index].frequency = frequency;
				}
				else
				{
					z_real = (double)(x-half_width)/(radius);
					z_imag = (double)(half_height-y)/(radius);
					pz_array[selected_index].z_real = z_real;
					pz_array[selected_index].z_imag = z_imag;
					frequency = ZPlane.get_freq(z_real, z_imag,sample_frequency);
					pz_array[selected_index].frequency = frequency;
					bandwidth = ZPlane.get_band(z_real, z_imag,sample_frequency);
					pz_array[selected_index].bandwidth = bandwidth;
					
				}
				tracer.set_both(frequency, bandwidth);
				// push changes onto rest of the system
				output.update_screen();
				data_display.update(pz_array);
				update_flag = true;
			}
		}
		public void mouseExited(MouseEvent e)
		{}
}
