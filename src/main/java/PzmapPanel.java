/*
 * Hosts a pole-zero map in a grid-bag sub panel and passes each edit (adding poles or zeros,
 * clearing, changing sample frequency, DC gain or map type) to the map, the data display and the
 * output panel. The constructor builds the map around one PoleZero array and gives the same array
 * to the output panel, so both work on the same entries. A Swing timer fires every SLEEP_TIME
 * milliseconds and repaints only when update_flag has been raised by a setter or by start, then
 * lowers it. start and stop run or halt the timer together with the map, and stop also halts the
 * output's 3D view.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

public class PzmapPanel extends SubPanel implements ActionListener, Constants {
    public static final int SLEEP_TIME=600;
    private Timer             timer;
    public static final int    TEXT_FIELD_LENGTH = 8;
    private double             sample_frequency = 1.0;
    private boolean            update_flag = false;
    private int                map_type = DIGITAL;
    private String             sf_string = new String("Sample Frequency"),
                               range_string = new String("Frequency Range"),
                               dc_gain_string = new String("DC Gain");
    private JLabel             sf_range_label;
    private JLabel             dc_gain_label = new JLabel(dc_gain_string);
    private Pzmap        pz_map;
    private OutputPanel        output;
    private DataDisplayPanel   data_display;
    /**
     * Fixed at 100 slots and handed by reference to both pz_map and output, so they share these
     * entries.
     */
    private PoleZero           pz_array[] = new PoleZero [100];
    private double             dc_gain = 1.0;
    private boolean            threeD_flag = false;

    public PzmapPanel(OutputPanel output, DataDisplayPanel data_display, int type) {
        map_type = type;
        this.output = output;
        this.data_display = data_display;
        pz_map = new Pzmap(map_type, pz_array, output, data_display);
        output.set_pz_array(pz_array);
        add_components();
        // Raised before the timer exists so that the first tick after start repaints.
        update_flag = true;
        output.update_screen();
        // Periodically repaint when something has changed
        timer = new Timer(SLEEP_TIME, new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  if (update_flag) {
                      repaint();
                      update_flag = false;
              }}});
        start();
    }
    private boolean add_components() {
        pz_map.setBackground(Color.white);
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the map takes the
        // rest of its row and column, with 3-pixel insets on every side.
        constrain(this, pz_map, 0, 0, 0, 0,
                  GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                  15.2, 1.0, 3, 3, 3, 3);
        // The text depends on the map type, and set_map_type swaps it later.
        if (map_type == DIGITAL) 
            sf_range_label = new JLabel(sf_string);
        else 
            sf_range_label = new JLabel(range_string);
        return true;
    }

    public void start() {
        // The guard keeps a second start call from starting the map again while the timer already
        // runs.
        if (!timer.isRunning()) {
            pz_map.start();
            timer.start();
        }
        // The 3D view restarts only if set_start3d was called before, which sets threeD_flag.
        if (threeD_flag) {
            output.start_3d();
            threeD_flag = true;
        }
        update_flag = true;
    }
    public void stop() {
        // When the timer is not running this does nothing, so repeated stop calls are harmless.
        if (timer.isRunning()) {
            pz_map.stop();
            timer.stop();
            output.stop_3d();
        }
    }

    /**
     * Sends the point to both the map and the data display, then redraws the output. It always
     * returns true.
     */
    public boolean add_pole(double inphase, double quad) {
        if (map_type == DIGITAL) {
            pz_map.add_pole(inphase, quad);
            data_display.add_pole(inphase, quad);
        }
        else {
            pz_map.add_pole(inphase, quad);
            data_display.add_pole(inphase, quad);
        }
        output.update_screen();
        return(true);
    }

    public boolean add_zero(double inphase, double quad) {
        if (map_type == DIGITAL) {
            pz_map.add_zero(inphase, quad);
            data_display.add_zero(inphase, quad);
        }
        else {
            pz_map.add_zero(inphase, quad);
            data_display.add_zero(inphase, quad);
        }
        output.update_screen();
        return(true);
    }

    public boolean clear_all() {
        pz_map.clear_all();
        data_display.clear_all();
        output.update_screen();
        return(true);
    }

    /**
     * Zero or negative values return false and change nothing; for example, 0.0 leaves the old
     * frequency in place.
     */
    public boolean set_sample_frequency(double value) {
        if (value > 0.0) {
            sample_frequency = value;
            pz_map.set_sample_frequency(value);
            output.set_frequency(sample_frequency);
            update_flag = true;
            return(true);
        }
        else
            return(false);
    }

    public boolean set_dc_gain(double value) {
        // Unlike the sample frequency, a gain of exactly 0.0 is accepted.
        if (value >= 0.0) {
            dc_gain = value;
            output.set_dc_gain(dc_gain);
            update_flag = true;
            return(true);
        }
        else
            return(false);
    }

    public boolean set_map_type(int type) {
        // Only DIGITAL and ANALOG are accepted. Any other value returns false before any state
        // changes.
        if (type != DIGITAL && type != ANALOG)
            return(false);
        map_type = type;
        pz_map.set_map_type(map_type);
        data_display.set_design_type(type);
        if (type == DIGITAL)
            sf_range_label.setText(sf_string);
        else
            sf_range_label.setText(range_string);
        update_flag = true;
        output.update_screen();
        return(true);
    }
    public void actionPerformed(ActionEvent e) {
    }
    /**
     * Records the 3D state so that a later start() restarts the 3D view.
     */
    public void set_start3d() {
        output.start_3d();
        threeD_flag = true;
    }
}
