/*
 * Tests the Parameters panel against the map and the plots. The sample frequency field rescales
 * the map and moves existing points, and the DC gain field scales the magnitude and impulse plots.
 * The Parameters menu shows one card at a time, and each card's Update button sets its plot's
 * axes. A new Host is opened before each test and closed after it. Refused input is checked by
 * showing that the earlier value is still in force.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import graph.Axis;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Settings: sample frequency, DC gain, the Parameters menu and the Update buttons. */
class SettingsTest {
    Host host;
    OutputPanel out;
    ControlPanel params;

    @BeforeEach void open() throws Exception {
        host = Host.open();
        out = host.designer.output_panel;
        params = host.designer.input_params;
    }
    @AfterEach void close() throws Exception { host.close(); }

    /**
     * setText fires no action event, so postActionEvent is needed to reach the field's action
     * listeners, as pressing Enter would.
     */
    void enter(JTextField field, String text) throws Exception {
        Host.edt(() -> { field.setText(text); field.postActionEvent(); return null; });
    }

    @Test void sample_frequency_rescales_the_map_and_the_plots() throws Exception {
        host.add("Add Pole", "0.25", "0.1");
        PoleZero pole = host.poles_and_zeros()[0];
        assertEquals(0.0, pole.z_real, 1e-9);           // a quarter of the sample frequency
        // At rate 2 the pole keeps frequency 0.25 and band 0.1, so its angle halves to π/4 and its
        // real part is no longer 0.
        enter(params.sf_area, "2");
        assertEquals(2.0, host.map().real_range);
        assertEquals(ZPlane.get_real(0.25, 0.1, 2.0), pole.z_real, 1e-12);
        // Once the magnitude plot is redrawn its first x is -1.0, minus half of the new rate.
        Host.await(() -> ((double[]) Host.get(out.mag_response.y_data, "data"))[0] == -1.0);

        // Zero, negative and unparseable rates are all refused; the map range and the pole stay as
        // rate 2 set them.
        for (String refused : new String[] { "0", "-1", "abc" }) {
            enter(params.sf_area, refused);
            assertEquals(2.0, host.map().real_range);
            assertEquals(ZPlane.get_real(0.25, 0.1, 2.0), pole.z_real, 1e-12);
        }
    }

    @Test void dc_gain_scales_magnitude_and_impulse() throws Exception {
        host.add("Add Pole", "0.1", "0.1");
        Host.await(() -> Host.ys(out.impulse_response.y_data)[0] > 0.1);
        // Values taken before the gain changes, to compare the scaled plots against.
        double[] mag = Host.ys(out.mag_response.y_data);
        double[] impulse = Host.ys(out.impulse_response.y_data);
        JTextField gain = (JTextField) Host.get(params, "dc_gain_area");
        enter(gain, "2");
        // A gain of 2 doubles each impulse sample and raises each magnitude value by 20 log10(2),
        // about 6.02 dB.
        Host.await(() -> Math.abs(Host.ys(out.impulse_response.y_data)[0] - 2 * impulse[0]) < 1e-9);
        Host.await(() -> Math.abs(Host.ys(out.mag_response.y_data)[5]
                                  - (mag[5] + 20 * Math.log10(2))) < 1e-9);

        // A negative gain is refused, and the stored gain stays 2.0.
        enter(gain, "-1");
        assertEquals(2.0, Host.get(host.designer.input_panel.pz_map, "dc_gain"));
    }

    @Test void parameters_menu_shows_each_card() throws Exception {
        String[] items = { "Magnitude", "Phase", "Impulse", "Input" };
        JPanel[] cards = { params.magnitudeCard, params.phaseCard, params.impulseCard,
                           params.datainputCard };
        // Each item shows its own card and hides the other three.
        for (int i = 0; i < items.length; i++) {
            host.menu(items[i]);
            assertTrue(cards[i].isVisible(), items[i]);
            for (int j = 0; j < cards.length; j++)
                if (j != i) assertFalse(cards[j].isVisible());
        }
    }

    /** Types a range into a card, presses Update and checks the plot's axes. */
    void update(JTextField[] fields, JButton update, Axis x, Axis y) throws Exception {
        // Field order: x minimum, maximum and tic, then y minimum, maximum and tic.
        String[] values = { "-0.2", "0.3", "0.1", "-5", "5", "1" };
        Host.edt(() -> {
            for (int i = 0; i < 6; i++) fields[i].setText(values[i]);
            update.doClick();
            return null;
        });
        assertArrayEquals(new double[] { -0.2, 0.3, 0.1, -5, 5, 1 },
                          new double[] { x.minimum, x.maximum, x.tic, y.minimum, y.maximum, y.tic });
        // A negative tic and a non-numeric tic are both replaced by 0.25, which is written back to
        // the field and put in force on the axis.
        Host.edt(() -> {
            fields[2].setText("-1");
            fields[5].setText("none");
            update.doClick();
            return null;
        });
        assertEquals("0.25", fields[2].getText());
        assertEquals("0.25", fields[5].getText());
        assertEquals(0.25, x.tic);
        assertEquals(0.25, y.tic);
    }

    @Test void magnitude_update_sets_its_axes() throws Exception {
        update(new JTextField[] { params.magnitudeXnegLimit, params.magnitudeXposLimit,
                   params.magnitudeXticDivision, params.magnitudeYnegLimit,
                   params.magnitudeYposLimit, params.magnitudeYticDivision },
               params.magnitudeUpdateButton, out.mag_response.x_axis, out.mag_response.y_axis);
        // and the next redraw keeps them
        double[] before = Host.ys(out.mag_response.y_data);
        host.add("Add Pole", "0.1", "0.1");
        // Waiting for changed y data makes sure the redraw has happened before the axes are
        // checked, since a redraw must not reset the range set by hand.
        Host.await(() -> !java.util.Arrays.equals(Host.ys(out.mag_response.y_data), before));
        assertEquals(-0.2, out.mag_response.x_axis.minimum);
        assertEquals(5.0, out.mag_response.y_axis.maximum);
    }

    /**
     * The phase and impulse cards follow the same rules through the same helper.
     */
    @Test void phase_update_sets_its_axes() throws Exception {
        update(new JTextField[] { params.phaseXnegLimit, params.phaseXposLimit,
                   params.phaseXticDivision, params.phaseYnegLimit,
                   params.phaseYposLimit, params.phaseYticDivision },
               params.phaseUpdateButton, out.phase_response.x_axis, out.phase_response.y_axis);
    }

    @Test void impulse_update_sets_its_axes() throws Exception {
        update(new JTextField[] { params.impulseXnegLimit, params.impulseXposLimit,
                   params.impulseXticDivision, params.impulseYnegLimit,
                   params.impulseYposLimit, params.impulseYticDivision },
               params.impulseUpdateButton, out.impulse_response.x_axis,
               out.impulse_response.y_axis);
    }
}
