import java.awt.Graphics;

/**
 * 
 * This is the Graphics equivalent of the PoleZero object. 
 * All coordinates in this object are in pixels and are therefore integers
 * 
 *
 */
public class PzGraphicsObj
implements Constants {
	/**
	 * The cached height and width are only recomputed by the constructor and set_limits.
	 * move_by_one shifts both corners by the same amount, so they stay valid.
	 */
	private int xmin = 0; // working x coordinate of pole/zero
	private int xmax = 0; // working x coordinate of pole/zero
	private int ymin = 0; // working y coordinate of pole/zero
	private int ymax = 0; // working y coordinate of pole/zero
	private int height = 0; // working height of pole/zero
	private int width = 0; // working width of pole/zero
	
	// 100 by 100 corresponds to the initial location of the conjugate
	private int xmin_conj = 100; // working x coordinate of conjugate
	/**
	 * The conjugate box defaults to a 10-pixel square at (100,100) until set_conj_limits places
	 * it.
	 */
	private int xmax_conj = 110; // working x coordinate of conjugate
	private int ymin_conj = 100; // working y coordinate of conjugate
	private int ymax_conj = 110; // working y coordinate of conjugate
	private int height_conj = 10; // working height of conjugate
	private int width_conj = 10; // working width of conjugate
	
	private int pz_indicator;
	
	/**
	 * Set by Pzmap.conjugate; while false the conjugate box is neither drawn, moved nor meant to
	 * be shown.
	 */
	public boolean conj_flag = false;
	/**
	 * Records which box the last does_contain hit. move_by_one uses it to decide which box follows
	 * the key directly.
	 */
	private boolean conj_chosen = false;
	/**
	 * 
	 * @param xmin --> working x coordinate of pole/zero
	 * @param ymin --> working y coordinate of pole/zero
	 * @param xmax --> working x coordinate of pole/zero
	 * @param ymax --> working y coordinate of pole/zero
	 * @param pz_indicator -- POLE if pole, ZERO if zero
	 */
	public PzGraphicsObj(int xmin, int ymin, int xmax, int ymax, int pz_indicator)
	{
		this.xmin = xmin; this.ymin = ymin;
		this.xmax = xmax; this.ymax = ymax;
		height = this.ymax - this.ymin;
		width = this.xmax - this.xmin;
		this.pz_indicator = pz_indicator;
	}
	/**
	 * 
	 * @param xmin -->  x coordinate of pole/zero box
	 * @param ymin --> y coordinate of pole/zero box
	 * @param xmax --> x coordinate of pole/zero box
	 * @param ymax --> y coordinate of pole/zero box
	 * @return  true
	 */
	public boolean set_limits(int xmin, int ymin, int xmax, int ymax)
	{
		this.xmin = xmin; this.ymin = ymin;
		this.xmax = xmax; this.ymax = ymax;
		height = this.ymax - this.ymin; width = this.xmax - this.xmin;
		
		return true;
	}
	/**
	 * This method sets the boundary box for the conjugate
	 * This does not affect the original boundary box
	 * @param xmin_conj
	 * @param ymin_conj
	 * @param xmax_conj
	 * @param ymax_conj
	 * @return true
	 */
	public boolean set_conj_limits(int xmin_conj, int ymin_conj, int xmax_conj, int ymax_conj)
	{
		this.xmin_conj = xmin_conj; this.ymin_conj = ymin_conj;
		this.xmax_conj = xmax_conj; this.ymax_conj = ymax_conj;
		height_conj = this.ymax_conj - this.ymin_conj; width_conj = this.xmax_conj - this.xmin_conj;
		
		return true;
	}
	/**
	 * 
	 * @return true if there is a conjugate
	 */
	public boolean is_conjugate()
	{
		return conj_flag;
	}
	/**
	 * 
	 * @param command -- Character command from keyboard
	 * @return true if the command moved the pole/zero, false otherwise
	 */
	public boolean move_by_one(int command)
	{
		switch (command)
		{
			case 'I': case 'i':
			{
				if (conj_flag) // if conjugate
				{
					// The grabbed conjugate box follows the key, and the main box moves the
					// opposite way to keep the mirror.
					if (conj_chosen)
					{
						ymin_conj--; ymax_conj--;
						ymin++; ymax++;
					}
					else 
					{
						ymin_conj++; ymax_conj++;
						ymin--; ymax--;
					}
					
				}
				else
				{
					ymin--; ymax--;
				}				
				return true;
			}
			case 'J': case 'j':
			{
				if (conj_flag) // if conjugate
				{
					xmin_conj--; xmax_conj--;
					xmin--; xmax--;
				}
				else
				{
					xmin--; xmax--;
				}				
				return true;
			}
			case 'K': case 'k':
			{
				if (conj_flag) // if conjugate
				{
					if (conj_chosen)
					{
						ymin_conj++; ymax_conj++;
						ymin--; ymax--;
					}
					else 
					{
						ymin_conj--; ymax_conj--;
						ymin++; ymax++;
					}
					
				}
				else
				{
					ymin++; ymax++;
				}
				return true;
			}
			case 'L': case 'l':
			{
				if (conj_flag) // if conjugate
				{
					xmin_conj++; xmax_conj++;
					xmin++; xmax++;
				}
				else
				{
					xmin++; xmax++;
				}
				return true;
			}
			default:
			{
				return false;
			}
		}
	}
	
	
	/**
	 * 
	 * @return working x coordinate of center of pole/zero
	 */
	public int getx()
	{
		// The centre is the rounded-down average via shift, e.g. xmin 94, xmax 106 gives 100.
		return ((xmax+xmin)>>1);
	}
	/**
	 * 
	 * @return working y coordinate of center of pole/zero
	 */
	public int gety()
	{
		return ((ymax+ymin)>>1);
	}
	/**
	 * 
	 * @param x -->  given working x coordinate
	 * @param y -->  given working  y coordinate
	 * @return true if inside, false if outside of bounding box
	 */
	public boolean does_contain(int x, int y)
	{
		// Bounds are inclusive. The main box is tested first, so where both boxes overlap the main
		// one wins and conj_chosen becomes false.
		if (x >= xmin && x<= xmax && y>=ymin && y<=ymax)
		{
			conj_chosen = false;
			return true;
		
		}
		if (x >= xmin_conj && x<= xmax_conj && y>=ymin_conj && y<=ymax_conj)
		{
			conj_chosen = true;
			return true;
			
		}
		return false;
	}
	/**
	 * 
	 * @param drawable_graph --> given Graphics object
	 * @return true
	 */
	public boolean draw_self(Graphics drawable_graph)
	{
		
		drawable_graph.draw3DRect(xmin, ymin, width, height, true);
		
		if (conj_flag) // if there is a conjugate, draw the conjugate box
		{
			drawable_graph.draw3DRect(xmin_conj, ymin_conj, width_conj, height_conj, true);
		}
		
		// Any indicator other than POLE is drawn as a filled circle; a pole is drawn as an X
		// across its box.
		if (pz_indicator == POLE)
		{
			drawable_graph.drawLine(xmin, ymin, xmax, ymax);
			drawable_graph.drawLine(xmin, ymax, xmax, ymin);
			if (conj_flag)
			{
				drawable_graph.drawLine(xmin_conj, ymin_conj, xmax_conj, ymax_conj);
				drawable_graph.drawLine(xmin_conj, ymax_conj, xmax_conj, ymin_conj);
			}
		}
		else
		{
			drawable_graph.fillOval(xmin, ymin, width, height);
			if (conj_flag)
			{
				drawable_graph.fillOval(xmin_conj, ymin_conj, width_conj, height_conj);
			}
		}
		
		return true;
	}
	
}
