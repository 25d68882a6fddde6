import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;

public class InputPanel extends SubPanel implements Constants
{

	/**
		 * Panels to include
		 */
		private DataDisplayPanel data_display;       // The zero and pole factors
		public DataInputPanel data_input;            // All the design Input panels
		public PzmapPanel pz_map;                    // The pole zeros maps
		private OutputPanel output;                  // The output of the program

		/**
		 * Design type (analog or digital)
		 */
		private int design_type = DIGITAL;

	/**
	 * Public constructor
	 */
	public InputPanel (OutputPanel output, int design_type)
	{
		setBorder (BorderFactory.createEtchedBorder());
		this.design_type = design_type;
		// Must be set before add_components, which passes it to the pole zero map.
		this.output = output;

		/*
		 * Add the components to the input panel.
		 */
		add_components();
	}

	/**
	 * Add the components to the data input panel.
	 */
	private boolean add_components ()
	{
		/* Create the data display panel for the input panel */
		data_display = new DataDisplayPanel (design_type);

		/* Create the pole zero map. */
		pz_map = new PzmapPanel(output, data_display, design_type);

		/* Create the data input panel */
		data_input = new DataInputPanel(pz_map, design_type);

		/*
		 * Add the panels to a layout based on the grid bag layout manager.
		 */
		constrain (this, data_display, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST,
				3.8, 7.0,
				GridBagConstraints.VERTICAL, 0, 0, 3);
		constrain (this, pz_map, 1, 0, 0, 0, 1, GridBagConstraints.NORTHWEST,
				10.2, 1.0,
				GridBagConstraints.HORIZONTAL, 2, 3, 3);

		return true;
	}

	/**
	 * Start the pole zero map and display timer
	 */
	public void start()
	{
		// Both panels are created in the constructor, so these references are never null here.
		data_input.start();
		pz_map.start();
	}

	/**
	 * Stop the pole zero map and display timer
	 */
	public void stop()
	{
		data_input.stop();
		pz_map.stop();
	}

	/**
	 * Set the design type
	 *
	 * @param design_type
	 * @return return true if successful
	 */
	public boolean set_design_type(int design_type)
	{
		/* Reject unknown design types (only 0 and 1 are valid) */
		if ((design_type != DIGITAL) && (design_type != ANALOG))
			return false;

		/* Remember the type */
		this.design_type = design_type;

		/* Set the type for the data input */
		data_input.set_design_type(this.design_type);

		// Only data_input receives the new type; pz_map and data_display keep the type given at
		// construction.
		return true;
	}
}
