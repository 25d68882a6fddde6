/*
 * Builds a side panel that holds a deck of four cards in a CardLayout, showing one at a time: one
 * for the filter inputs (frequency, bandwidth, sample frequency, DC gain) and three for the axis
 * limits and tic spacing of the magnitude, phase and impulse plots. Construction runs instantiate,
 * which creates the cards, styles the labels, fills the text fields with defaults and attaches the
 * listeners; add_components must then be called to lay the widgets out and place the deck inside
 * this panel. Pressing a card's Update button parses its six fields, pushes them into the matching
 * plot of the OutputPanel and repaints it. Pressing Enter in the sample frequency or DC gain field
 * sends the parsed value to the pz_map of the InputPanel.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*
** Class ControlPanel implements a Panel that contains the other
** panels. Contains several methods of fine tuning the setup such
** as sampling frequency, etc.
**
*/

class ControlPanel extends SubPanel implements ActionListener, Constants {

	/*
	** Cards. Only one card is visible at any given time. One of these cards
	** contains a panel for selecting design parameters.
	*/

	String magnitudeParams = new String("Magnitude");
	/**
	 * These names are the keys under which add_components registers each card in the CardLayout.
	 * CardLayout shows the first card added, which is datainputCard, until another is picked by
	 * its key.
	 */
	String phaseParams = new String("Phase");
	String impulseParams = new String("Impulse");
	String datainputParams = new String("Input");
	/**
	 * The title strings are drawn at the top left of each card's TitledBorder, while the Params
	 * strings above are the card keys; the two sets are separate fields, so renaming one does not
	 * change the other.
	 */
	String phaseTitle = new String("Phase");
	String impulseTitle = new String("Impulse");
	String magnitudeTitle = new String("Magnitude");
	String datainputTitle = new String("Input");

	JLabel speed_label;
	JSlider speed;

	/**
	 * Both are set only by the two-argument constructor. The Update listeners use outputPanel and
	 * actionPerformed uses inputPanel, so either handler needs that constructor to have run.
	 */
	InputPanel inputPanel;
	OutputPanel outputPanel;
	/*
	** Cards are here
	*/
	JPanel cards;

	/**
	 * Created empty in instantiate and filled only in add_components, which also gives each one
	 * its layout and border.
	 */
	JPanel magnitudeCard;
	JPanel phaseCard;
	JPanel impulseCard;
	JPanel datainputCard;
	/*
	** Update buttons for the cards -- controls the setup for plotting the
	** information (i.e. the x_axis, 	y_axis, etc.)
	*/

	JButton magnitudeUpdateButton = new JButton("Update");
	/**
	 * Each button gets its own anonymous listener in instantiate rather than going through this
	 * class's actionPerformed, so the three handlers do not share a dispatch on action command.
	 */
	JButton phaseUpdateButton = new JButton("Update");
	JButton impulseUpdateButton = new JButton("Update");
	/*
	** Variables for all of the text fields found in the different "cards".
	*/

	double magnitudeXticDiv = 0.0;
	/**
	 * The last values parsed from the magnitude fields. They stay 0.0 until Update is first
	 * pressed, whatever the text fields show, and a range field that fails to parse keeps its
	 * previous value here.
	 */
	double magnitudeYticDiv = 0.0;
	double magnitudeXposDiv = 0.0;
	double magnitudeXnegDiv = 0.0;
	double magnitudeYposDiv = 0.0;
	double magnitudeYnegDiv = 0.0;
	/**
	 * Created in instantiate with their default text; only the magnitude Update handler reads
	 * them.
	 */
	JTextField magnitudeXticDivision;
	JTextField magnitudeYticDivision;
	JTextField magnitudeXposLimit;
	JTextField magnitudeXnegLimit;
	JTextField magnitudeYposLimit;
	JTextField magnitudeYnegLimit;

	/**
	 * Each label is given newFont and black text in instantiate before add_components places it on
	 * the magnitude card.
	 */
	JLabel magXticLabel = new JLabel("Freq Tic");
	JLabel magYticLabel = new JLabel("Mag Tic");
	JLabel magXnegLabel = new JLabel("Freq Min");
	JLabel magXposLabel = new JLabel("Freq Max");
	JLabel magYnegLabel = new JLabel("Mag Min");
	JLabel magYposLabel = new JLabel("Mag Max");

	/*
	** Variables for all of the text fields found in the different "cards".
	*/

	double phaseXticDiv = 0.0;
	/**
	 * Same roles as the magnitude values: 0.0 until the phase Update button is pressed, and only
	 * the phase handler changes them.
	 */
	double phaseYticDiv = 0.0;
	double phaseXposDiv = 0.0;
	double phaseXnegDiv = 0.0;
	double phaseYposDiv = 0.0;
	double phaseYnegDiv = 0.0;
	JTextField phaseXticDivision;
	JTextField phaseYticDivision;
	JTextField phaseXposLimit;
	JTextField phaseXnegLimit;
	JTextField phaseYposLimit;
	JTextField phaseYnegLimit;
	JLabel phaXticLabel = new JLabel("Freq Tic");
	JLabel phaYticLabel = new JLabel("Phase Tic");
	JLabel phaXnegLabel = new JLabel("Freq Min");
	JLabel phaXposLabel = new JLabel("Freq Max");
	JLabel phaYnegLabel = new JLabel("Phase Min");
	JLabel phaYposLabel = new JLabel("Phase Max");
	/*
	** Variables for all of the text fields found in the different "cards".
	*/

	double impulseXticDiv = 0.0;
	/**
	 * Same roles again for the impulse plot, written only by the impulse Update handler.
	 */
	double impulseYticDiv = 0.0;
	double impulseXposDiv = 0.0;
	double impulseXnegDiv = 0.0;
	double impulseYposDiv = 0.0;
	double impulseYnegDiv = 0.0;
	JTextField impulseXticDivision;
	JTextField impulseYticDivision;
	JTextField impulseXposLimit;
	JTextField impulseXnegLimit;
	JTextField impulseYposLimit;
	JTextField impulseYnegLimit;
	JLabel impXticLabel = new JLabel("Time Tic");
	JLabel impYticLabel = new JLabel("Amp Tic");
	JLabel impXnegLabel = new JLabel("Time Min");
	JLabel impXposLabel = new JLabel("Time Max");
	JLabel impYnegLabel = new JLabel("Amp Min");
	JLabel impYposLabel = new JLabel("Amp Max");
	/*
	** Strings for the data input card.
	*/
	private String freq_string = new String("Frequency");
	private String band_string = new String("Bandwidth");
	private String sf_string = new String("Sample Freq");
	/**
	 * set_design_type switches sf_range_label between sf_string and this text, while the field
	 * beside it stays sf_area either way.
	 */
	private String range_string = new String("Freq  Range");
	private String dc_gain_string = new String("DC Gain");

	JLabel band_label = new JLabel(band_string);
	JLabel freq_label = new JLabel(freq_string);
	JLabel sf_range_label = new JLabel(sf_string);
	JLabel dc_gain_label = new JLabel(dc_gain_string);

	/*
	** Sample frequency text area control.
	*/

	JTextField sf_area = new JTextField(String.valueOf(1.0), 5);
	/*
	** DC Gain control.
	*/

	private JTextField dc_gain_area = new JTextField(String.valueOf(1), 5);
	/*
	** Used for band parameter information.
	*/
	JTextField entry_text_0 = new JTextField(String.valueOf(1.0), 5);
	/**
	 * Laid out beside the Frequency and Bandwidth labels on the data input card, each starting
	 * with the text 1.0.
	 */
	JTextField entry_text_1 = new JTextField(String.valueOf(1.0), 5);
	/*
	** Change the font size for the panel.
	*/
	Font currentFont = getFont();
	/**
	 * Built during field initialisation, before either constructor body runs, from the font the
	 * panel reports at that point. It keeps that font's family and style and sets the size to 12;
	 * instantiate applies it to every label and button, and add_components uses it for the card
	 * titles.
	 */
	Font newFont = new Font(currentFont.getName(), currentFont.getStyle(), 12);

	/*
	** Constructor.
	*/
	ControlPanel() {
		setBorder(BorderFactory.createEtchedBorder());
		instantiate();
	}

	/**
	 * The panels are stored after instantiate has run. This order is allowed because the listeners
	 * it attaches read outputPanel and inputPanel only when an event fires, not at the time they
	 * are attached.
	 */
	ControlPanel(OutputPanel output, InputPanel input) {
		setBorder(BorderFactory.createEtchedBorder());
		instantiate();

		outputPanel = output;
		inputPanel = input;
	}
	/*
	** Common initial operations in the constructors.
	*/
	private void instantiate() {

		// With CardLayout each card added to this panel fills the same area, and only one is
		// visible at a time.
		cards = new JPanel();
		cards.setLayout(new CardLayout());
		/*
		** create the panels that contain the "card".
		*/

		magnitudeCard = new JPanel();
		phaseCard = new JPanel();
		impulseCard = new JPanel();
		datainputCard = new JPanel();

		magXticLabel.setFont(newFont);
		magXticLabel.setForeground(Color.black);
		magYticLabel.setFont(newFont);
		magYticLabel.setForeground(Color.black);
		magXnegLabel.setFont(newFont);
		magXnegLabel.setForeground(Color.black);
		magXposLabel.setFont(newFont);
		magXposLabel.setForeground(Color.black);
		magYnegLabel.setFont(newFont);
		magYnegLabel.setForeground(Color.black);
		magYposLabel.setFont(newFont);
		magYposLabel.setForeground(Color.black);
		/*
		** Phase Card. Set up controlling parameters.
		*/
		phaXticLabel.setFont(newFont);
		phaXticLabel.setForeground(Color.black);
		phaYticLabel.setFont(newFont);
		phaYticLabel.setForeground(Color.black);
		phaXnegLabel.setFont(newFont);
		phaXnegLabel.setForeground(Color.black);
		phaXposLabel.setFont(newFont);
		phaXposLabel.setForeground(Color.black);
		phaYnegLabel.setFont(newFont);
		phaYnegLabel.setForeground(Color.black);
		phaYposLabel.setFont(newFont);
		phaYposLabel.setForeground(Color.black);
		/*
		** Impulse Card. Set up controlling parameters.
		*/
		impXticLabel.setFont(newFont);
		impXticLabel.setForeground(Color.black);
		impYticLabel.setFont(newFont);
		impYticLabel.setForeground(Color.black);
		impXnegLabel.setFont(newFont);
		impXnegLabel.setForeground(Color.black);
		impXposLabel.setFont(newFont);
		impXposLabel.setForeground(Color.black);
		impYnegLabel.setFont(newFont);
		impYnegLabel.setForeground(Color.black);
		impYposLabel.setFont(newFont);
		impYposLabel.setForeground(Color.black);
		/*
		** Data input Card.
		*/
		band_label.setFont(newFont);
		band_label.setForeground(Color.black);
		freq_label.setFont(newFont);
		freq_label.setForeground(Color.black);
		sf_range_label.setFont(newFont);
		sf_range_label.setForeground(Color.black);
		dc_gain_label.setFont(newFont);
		dc_gain_label.setForeground(Color.black);
		/*
		** Modify the font for the update buttons.
		*/
		magnitudeUpdateButton.setFont(newFont);
		phaseUpdateButton.setFont(newFont);
		impulseUpdateButton.setFont(newFont);

		/*
		** Modify the default values for various fields
		** located on the control panel.
		*/
		magnitudeXticDivision = new JTextField("0.25", 5);
		// Defaults: magnitude spans -0.5 to 0.5 on x with tic 0.25 and -40 to 40 on y with tic 10;
		// phase spans -3.14 to 3.14 on y with tic 0.75; impulse spans 0 to 1 on x and -1 to 1 on
		// y. These texts reach the plots only when the matching Update button is pressed.
		magnitudeYticDivision = new JTextField("10.0", 5);
		magnitudeXposLimit = new JTextField("0.5", 5);
		magnitudeXnegLimit = new JTextField("-0.5", 5);
		magnitudeYposLimit = new JTextField("40.0", 5);
		magnitudeYnegLimit = new JTextField("-40.0", 5);
		phaseXticDivision = new JTextField("0.25", 5);
		phaseYticDivision = new JTextField("0.75", 5);
		phaseXposLimit = new JTextField("0.5", 5);
		phaseXnegLimit = new JTextField("-0.5", 5);
		phaseYposLimit = new JTextField("3.14", 5);
		phaseYnegLimit = new JTextField("-3.14", 5);
		impulseXticDivision = new JTextField("0.25", 5);
		impulseYticDivision = new JTextField("0.25", 5);
		impulseXposLimit = new JTextField("1.0", 5);
		impulseXnegLimit = new JTextField("0.0", 5);
		impulseYposLimit = new JTextField("1.0", 5);
		impulseYnegLimit = new JTextField("-1.0", 5);
		/*
		** Magnitude Update button. Add an action listener for the button.
		*/
		magnitudeUpdateButton.addActionListener(new ActionListener() {
			/**
			 * Method called when the magnitudeUpdateButton is pressed.
			 */
			public void actionPerformed(ActionEvent ae) {
				/*
				** X Tic Group.
				*/
				try {
					// A negative tic spacing or text that does not parse is replaced by 0.25, both
					// in the stored value and in the field, so the user sees the value that was
					// used. Zero is not negative and passes through. For example "-2" and "abc"
					// both become 0.25.
					magnitudeXticDiv = Double.valueOf(magnitudeXticDivision.getText()).doubleValue();

					if (magnitudeXticDiv < 0.0) {
						magnitudeXticDiv = 0.25;
						magnitudeXticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					magnitudeXticDiv = 0.25;
					magnitudeXticDivision.setText("0.25");
				}
				/*
				** Y Tic Group.
				*/
				try {
					magnitudeYticDiv = Double.valueOf(magnitudeYticDivision.getText()).doubleValue();

					if (magnitudeYticDiv < 0.0) {
						magnitudeYticDiv = 0.25;
						magnitudeYticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					magnitudeYticDiv = 0.25;
					magnitudeYticDivision.setText("0.25");
				}
				/*
				** X Positive Range.
				*/
				try {
					// For the four limit fields the catch is empty, so text that does not parse
					// leaves the stored value unchanged (0.0 before the first successful parse)
					// and leaves the typed text in the field. Nothing here checks that the minimum
					// is below the maximum.
					magnitudeXposDiv = Double.valueOf(magnitudeXposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** X Negative Range.
				*/
				try {
					magnitudeXnegDiv = Double.valueOf(magnitudeXnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Positive Range.
				*/
				try {
					magnitudeYposDiv = Double.valueOf(magnitudeYposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Negative Range.
				*/
				try {
					magnitudeYnegDiv = Double.valueOf(magnitudeYnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Set the parameters relative to the plot.
				*/
				outputPanel.mag_response.x_axis.setXMax(magnitudeXposDiv);
				outputPanel.mag_response.x_axis.setXMin(magnitudeXnegDiv);
				outputPanel.mag_response.x_axis.setXTic(magnitudeXticDiv);
				// resetXRange is called only after the max, min and tic setters, and resetYRange
				// follows the same order for y, so each runs after all three values for its axis
				// are stored.
				outputPanel.mag_response.x_axis.resetXRange();
				outputPanel.mag_response.y_axis.setYMax(magnitudeYposDiv);
				outputPanel.mag_response.y_axis.setYMin(magnitudeYnegDiv);
				outputPanel.mag_response.y_axis.setYTic(magnitudeYticDiv);
				outputPanel.mag_response.y_axis.resetYRange();
				// The six values are passed in the order x max, x min, x tic, y max, y min, y tic;
				// the phase and impulse handlers use the same order.
				outputPanel.mag_response.get_range(magnitudeXposDiv, magnitudeXnegDiv, magnitudeXticDiv, magnitudeYposDiv,
						magnitudeYnegDiv, magnitudeYticDiv);
				// repaint comes after every setter and get_range, so the redraw takes place once
				// all the new limits are stored.
				outputPanel.mag_response.repaint();
			}
		});
		/*
		** Phase Update button. Add an action listener for the button.
		*/
		phaseUpdateButton.addActionListener(new ActionListener() {
			/**
			 * Method called when the phaseUpdateButton is pressed.
			 */
			public void actionPerformed(ActionEvent ae) {
				/*
				** X Tic Group.
				*/
				try {
					// Same rules as the magnitude handler: a negative or unparsable tic becomes
					// 0.25 and the field is rewritten.
					phaseXticDiv = Double.valueOf(phaseXticDivision.getText()).doubleValue();

					if (phaseXticDiv < 0.0) {
						phaseXticDiv = 0.25;
						phaseXticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					phaseXticDiv = 0.25;
					phaseXticDivision.setText("0.25");
				}
				/*
				** Y Tic Group.
				*/
				try {
					// The fallback is 0.25, not this field's starting text of 0.75, so a bad entry
					// leaves a phase tic spacing that differs from the default.
					phaseYticDiv = Double.valueOf(phaseYticDivision.getText()).doubleValue();

					if (phaseYticDiv < 0.0) {
						phaseYticDiv = 0.25;
						phaseYticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					phaseYticDiv = 0.25;
					phaseYticDivision.setText("0.25");
				}
				/*
				** X Positive Range.
				*/
				try {
					// As with magnitude, a limit that does not parse keeps its earlier value,
					// which is 0.0 if Update has never read a number from this field.
					phaseXposDiv = Double.valueOf(phaseXposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** X Negative Range.
				*/
				try {
					phaseXnegDiv = Double.valueOf(phaseXnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Positive Range.
				*/
				try {
					phaseYposDiv = Double.valueOf(phaseYposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Negative Range.
				*/
				try {
					phaseYnegDiv = Double.valueOf(phaseYnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Set the parameters relative to the plot.
				*/
				outputPanel.phase_response.x_axis.setXMax(phaseXposDiv);
				outputPanel.phase_response.x_axis.setXMin(phaseXnegDiv);
				outputPanel.phase_response.x_axis.setXTic(phaseXticDiv);
				outputPanel.phase_response.x_axis.resetXRange();
				outputPanel.phase_response.y_axis.setYMax(phaseYposDiv);
				outputPanel.phase_response.y_axis.setYMin(phaseYnegDiv);
				outputPanel.phase_response.y_axis.setYTic(phaseYticDiv);
				outputPanel.phase_response.y_axis.resetYRange();
				outputPanel.phase_response.get_range(phaseXposDiv, phaseXnegDiv, phaseXticDiv, phaseYposDiv, phaseYnegDiv,
						phaseYticDiv);
				outputPanel.phase_response.repaint();
			}
		});
		/*
		** Impulse Update button. Add an action listener for the button.
		*/
		impulseUpdateButton.addActionListener(new ActionListener() {
			/**
			 * Method called when the impulseUpdateButton is pressed.
			 */
			public void actionPerformed(ActionEvent ae) {
				/*
				** X Tic Group.
				*/
				try {
					// The impulse handler follows the same pattern, with 0.25 as the fallback for
					// both tic fields.
					impulseXticDiv = Double.valueOf(impulseXticDivision.getText()).doubleValue();

					if (impulseXticDiv < 0.0) {
						impulseXticDiv = 0.25;
						impulseXticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					impulseXticDiv = 0.25;
					impulseXticDivision.setText("0.25");
				}
				/*
				** Y Tic Group.
				*/
				try {
					impulseYticDiv = Double.valueOf(impulseYticDivision.getText()).doubleValue();

					if (impulseYticDiv < 0.0) {
						impulseYticDiv = 0.25;
						impulseYticDivision.setText("0.25");
					}
				} catch (NumberFormatException nfe) {
					impulseYticDiv = 0.25;
					impulseYticDivision.setText("0.25");
				}
				/*
				** X Positive Range.
				*/
				try {
					// Limits that do not parse keep their earlier value; the impulse x range
					// starts at 0.0 to 1.0 in the fields but at 0.0 to 0.0 in these values until
					// the first Update.
					impulseXposDiv = Double.valueOf(impulseXposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** X Negative Range.
				*/
				try {
					impulseXnegDiv = Double.valueOf(impulseXnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Positive Range.
				*/
				try {
					impulseYposDiv = Double.valueOf(impulseYposLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Y Negative Range.
				*/
				try {
					impulseYnegDiv = Double.valueOf(impulseYnegLimit.getText()).doubleValue();
				} catch (NumberFormatException nfe) {
				}
				/*
				** Set the parameters relative to the plot.
				*/
				outputPanel.impulse_response.x_axis.setXMax(impulseXposDiv);
				outputPanel.impulse_response.x_axis.setXMin(impulseXnegDiv);
				outputPanel.impulse_response.x_axis.setXTic(impulseXticDiv);
				outputPanel.impulse_response.x_axis.resetXRange();
				outputPanel.impulse_response.y_axis.setYMax(impulseYposDiv);
				outputPanel.impulse_response.y_axis.setYMin(impulseYnegDiv);
				outputPanel.impulse_response.y_axis.setYTic(impulseYticDiv);
				outputPanel.impulse_response.y_axis.resetYRange();
				outputPanel.impulse_response.get_range(impulseXposDiv, impulseXnegDiv, impulseXticDiv, impulseYposDiv,
						impulseYnegDiv, impulseYticDiv);
				outputPanel.impulse_response.repaint();
			}
		});
		/*
		** Listen for entries in the DC gain and sample frequency fields.
		*/
		dc_gain_area.addActionListener(this);
		// A JTextField fires its action when Enter is pressed. The action command strings let the
		// shared actionPerformed tell the two fields apart; any other command goes to the gain
		// branch there.
		dc_gain_area.setActionCommand("dc_gain");
		sf_area.addActionListener(this);
		sf_area.setActionCommand("sf_area");
	}
	/*
	** add_components() adds the objects into the ControlPanel.
	*/
	void add_components() {
		// One GridBagLayout serves as the layout manager of all four cards, and one constraints
		// object is changed and reused throughout. setConstraints stores a copy for each
		// component, so changing the object afterward does not move components that are already
		// placed.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		/*
		** Start at the top.
		*/
		constraints.gridx = 0;
		// Every card uses the same pattern: a label at gridx 0 with width 1, then a field at gridx
		// 1 with REMAINDER, which ends the row. The magnitude, phase and impulse cards put x min,
		// x max, x tic, y min, y max and y tic on rows 0 to 5.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		/*
		** Enter the component items into the magnitude card.
		*/
		magnitudeCard.setLayout(layout);
		layout.setConstraints(magXnegLabel, constraints);
		magnitudeCard.add(magXnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeXnegLimit, constraints);
		magnitudeCard.add(magnitudeXnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		layout.setConstraints(magXposLabel, constraints);
		magnitudeCard.add(magXposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeXposLimit, constraints);
		magnitudeCard.add(magnitudeXposLimit);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		layout.setConstraints(magXticLabel, constraints);
		magnitudeCard.add(magXticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeXticDivision, constraints);
		magnitudeCard.add(magnitudeXticDivision);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		layout.setConstraints(magYnegLabel, constraints);
		magnitudeCard.add(magYnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeYnegLimit, constraints);
		magnitudeCard.add(magnitudeYnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		layout.setConstraints(magYposLabel, constraints);
		magnitudeCard.add(magYposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeYposLimit, constraints);
		magnitudeCard.add(magnitudeYposLimit);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		layout.setConstraints(magYticLabel, constraints);
		magnitudeCard.add(magYticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeYticDivision, constraints);
		magnitudeCard.add(magnitudeYticDivision);
		constraints.gridx = 0;
		constraints.gridy = 6;
		// anchor is never reset to WEST after this line, so the button and every component on the
		// later cards use CENTER. fill stays HORIZONTAL, so the anchor mainly affects vertical
		// placement.
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(magnitudeUpdateButton, constraints);
		magnitudeCard.add(magnitudeUpdateButton);
		/*
		** Enter the components into the phase card.
		*/
		constraints.gridx = 0;
		// Only gridx, gridy and gridwidth are reset for the next card; weight, fill and the CENTER
		// anchor carry over from the magnitude card.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		phaseCard.setLayout(layout);
		layout.setConstraints(phaXnegLabel, constraints);
		phaseCard.add(phaXnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseXnegLimit, constraints);
		phaseCard.add(phaseXnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		layout.setConstraints(phaXposLabel, constraints);
		phaseCard.add(phaXposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseXposLimit, constraints);
		phaseCard.add(phaseXposLimit);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		layout.setConstraints(phaXticLabel, constraints);
		phaseCard.add(phaXticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseXticDivision, constraints);
		phaseCard.add(phaseXticDivision);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		layout.setConstraints(phaYnegLabel, constraints);
		phaseCard.add(phaYnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseYnegLimit, constraints);
		phaseCard.add(phaseYnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		layout.setConstraints(phaYposLabel, constraints);
		phaseCard.add(phaYposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseYposLimit, constraints);
		phaseCard.add(phaseYposLimit);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		layout.setConstraints(phaYticLabel, constraints);
		phaseCard.add(phaYticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseYticDivision, constraints);
		phaseCard.add(phaseYticDivision);
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(phaseUpdateButton, constraints);
		phaseCard.add(phaseUpdateButton);
		/*
		** Enter the components into the impulse card.
		*/
		constraints.gridx = 0;
		// The impulse card repeats the same six rows and puts its Update button on row 6.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		impulseCard.setLayout(layout);
		layout.setConstraints(impXnegLabel, constraints);
		impulseCard.add(impXnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseXnegLimit, constraints);
		impulseCard.add(impulseXnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		layout.setConstraints(impXposLabel, constraints);
		impulseCard.add(impXposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseXposLimit, constraints);
		impulseCard.add(impulseXposLimit);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		layout.setConstraints(impXticLabel, constraints);
		impulseCard.add(impXticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseXticDivision, constraints);
		impulseCard.add(impulseXticDivision);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		layout.setConstraints(impYnegLabel, constraints);
		impulseCard.add(impYnegLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseYnegLimit, constraints);
		impulseCard.add(impulseYnegLimit);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		layout.setConstraints(impYposLabel, constraints);
		impulseCard.add(impYposLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseYposLimit, constraints);
		impulseCard.add(impulseYposLimit);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		layout.setConstraints(impYticLabel, constraints);
		impulseCard.add(impYticLabel);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseYticDivision, constraints);
		impulseCard.add(impulseYticDivision);
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(impulseUpdateButton, constraints);
		impulseCard.add(impulseUpdateButton);
		/*
		** Data Input Card.
		*/
		constraints.gridx = 0;
		// The data input card has four rows and no Update button. sf_area and dc_gain_area act on
		// Enter through actionPerformed.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		datainputCard.setLayout(layout);
		layout.setConstraints(freq_label, constraints);
		datainputCard.add(freq_label);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(entry_text_0, constraints);
		datainputCard.add(entry_text_0);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		layout.setConstraints(band_label, constraints);
		datainputCard.add(band_label);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(entry_text_1, constraints);
		datainputCard.add(entry_text_1);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		layout.setConstraints(sf_range_label, constraints);
		datainputCard.add(sf_range_label);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(sf_area, constraints);
		datainputCard.add(sf_area);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		layout.setConstraints(dc_gain_label, constraints);
		datainputCard.add(dc_gain_label);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(dc_gain_area, constraints);
		datainputCard.add(dc_gain_area);
		/*
		** Put a title border for each of the Cards.
		*/
		TitledBorder magCardBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), magnitudeTitle,
				TitledBorder.LEFT, TitledBorder.TOP, newFont, Color.black);
		// Each title is drawn on an empty border, so the card shows only its title text, in
		// newFont and black, with no outline.
		magnitudeCard.setBorder(magCardBorder);
		TitledBorder phaCardBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), phaseTitle,
				TitledBorder.LEFT, TitledBorder.TOP, newFont, Color.black);
		phaseCard.setBorder(phaCardBorder);
		TitledBorder impCardBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), impulseTitle,
				TitledBorder.LEFT, TitledBorder.TOP, newFont, Color.black);
		impulseCard.setBorder(impCardBorder);
		TitledBorder datCardBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), datainputTitle,
				TitledBorder.LEFT, TitledBorder.TOP, newFont, Color.black);
		datainputCard.setBorder(datCardBorder);

		// datainputCard is added first, so CardLayout shows it until another card is selected by
		// one of these keys.
		cards.add(datainputCard, datainputParams);
		cards.add(magnitudeCard, magnitudeParams);
		cards.add(phaseCard, phaseParams);
		cards.add(impulseCard, impulseParams);

		// The deck is placed into this panel only after all four cards are filled and registered.
		constrain(this, cards, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.2, 1.0, 5, 5, 5, 5);
	}
	/*
	** Override the actionPerformed() method.
	*/
	public void actionPerformed(ActionEvent ae) {
		/*
		** If a change was made to the sample frequency parameter,
		** then pass that value on to the pz_map graph in the 
		** InputPanel area.
		*/
		if (ae.getActionCommand().equals("sf_area")) {
			// A sample frequency that does not parse leaves sample_freq at 0.0, and that zero is
			// still passed to pz_map, unlike the gain branch, which returns without passing
			// anything.
			sf_area.requestFocus();
			double sample_freq = 0.0;
			try {
				sample_freq = Double.valueOf(sf_area.getText()).doubleValue();
			} catch (NumberFormatException nfe) {
			}

			inputPanel.pz_map.set_sample_frequency(sample_freq);

			// The flag on the impulse plot is set each time a sample frequency is entered, whether
			// or not the text parsed; this class never reads it.
			outputPanel.impulse_response.clear_flag = true;
		} else {
			// This branch runs for every command other than "sf_area", which in this class means
			// the "dc_gain" field. Text that does not parse is refused and the gain is kept.
			double gain = 0.0;
			dc_gain_area.requestFocus();
			try {
				gain = Double.valueOf(dc_gain_area.getText()).doubleValue();
			} catch (NumberFormatException nfe) {
				return;
			}

			inputPanel.pz_map.set_dc_gain(gain);

		}
	}
	/*
	** Rounds number to the given count of decimal places.
	*/
	public double SetDecimal(double number, int decimal) {
		// Casting a double to int clamps to the int range, so the result only follows the input
		// while number times 10^decimal stays within about ±2.1e9.
		int whole = (int) number;

		// The fraction is rounded apart from the whole part, so it carries the sign of number. For
		// -2.567 with decimal 2, whole is -2 and fraction is round(-56.7) = -57, giving (-200 -
		// 57) / 100 = -2.57.
		int fraction = (int) Math.round((number - whole) * Math.pow(10, decimal));

		// The (int) cast applies to the whole scaled sum, and the division by 10^decimal happens
		// after it. For 3.14159 with decimal 2, whole is 3 and fraction is round(14.159) = 14,
		// giving (300 + 14) / 100 = 3.14.
		return (int) (whole * Math.pow(10, decimal) + fraction) / Math.pow(10, decimal);
	}

	/**
	 * Changes only the text of the third label on the data input card: DIGITAL gets "Sample Freq"
	 * and any other value gets "Freq  Range". The field and its listener stay the same, and the
	 * method returns true every time.
	 */
	public boolean set_design_type(int design_type) {
		if (design_type == DIGITAL)
			sf_range_label.setText(sf_string);
		else
			sf_range_label.setText(range_string);

		return true;
	}
}
