/*
 * Checks the filter math directly through ZPlane and PoleZero, then drives the designer through
 * Host to see what the output plots and the list of poles and zeros show. The direct tests trace
 * each formula with small numbers. The Host tests add items, wait with Host.await until a
 * recomputed plot meets a condition, then read its interleaved (x, y) data. Each Host test closes
 * its window in a finally block, so a failed assertion does not leave it open for the next test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** The rules the responses, the map and the fields rest on. */
class RulesTest {

    /**
     * At rate 1000 a point's radius is exp(-π b / 1000), so band 50 gives about 0.855; the round
     * trip must give back both the frequency and the band.
     */
    @Test void z_plane_conversions_invert_each_other() {
        double rate = 1000;
        for (double f : new double[] { 100, 400, 600, 900 }) {     // one in each quadrant
            double x = ZPlane.get_real(f, 50, rate), y = ZPlane.get_imag(f, 50, rate);
            assertEquals(f, ZPlane.get_freq(x, y, rate), 1e-9);
            assertEquals(50, ZPlane.get_band(x, y, rate), 1e-9);
        }
        // Frequencies come back in 0..rate, not -rate/2..rate/2: the positive real axis is 0, the
        // negative one is half the rate, and points below the real axis give 750 rather than -250.
        assertEquals(0.0, ZPlane.get_freq(0.5, 0, rate));
        assertEquals(500, ZPlane.get_freq(-0.5, 0, rate));
        assertEquals(250, ZPlane.get_freq(0, 0.5, rate));
        assertEquals(750, ZPlane.get_freq(0, -0.5, rate));
        // Radius 0.5 gives -1000 ln(0.5) / π, about 220.6, the inverse of radius = exp(-π b /
        // rate).
        assertEquals(1000 * Math.log(2) / Math.PI, ZPlane.get_band(0.5, 0, rate), 1e-9);
        // At the origin the logarithm is infinite, and the band comes back as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, ZPlane.get_band(0, 0, rate));
    }

    @Test void pole_and_zero_responses_and_their_conjugates() {
        // analog: frequency 3 and bandwidth 8 give a divisor of 5, so 0.8 at r = 3
        PoleZero zero = new PoleZero(Constants.ANALOG, Constants.ZERO, 3, 8);
        PoleZero pole = new PoleZero(Constants.ANALOG, Constants.POLE, 3, 8);
        assertEquals(0.8, zero.mag_response(3.0), 1e-12);
        // A pole's magnitude is the reciprocal of a zero's at the same place, 1 / 0.8.
        assertEquals(1.25, pole.mag_response(3.0), 1e-12);
        zero.conj_flag = true;      // the mirror point at -3 is sqrt(36 + 16) / 5 away
        assertEquals(0.8 * Math.sqrt(52) / 5, zero.mag_response(3.0), 1e-12);

        // analog phase: frequency 10, bandwidth 2, r = 11 gives atan(1)
        assertEquals(-Math.PI / 4, new PoleZero(Constants.POLE, 10, 2).phase_response(11), 1e-12);
        assertEquals(Math.PI / 4, new PoleZero(Constants.ZERO, 10, 2).phase_response(11), 1e-12);
        // With no bandwidth the phase jumps from +π/2 below the frequency to -π/2 at it, so r
        // equal to the frequency already takes the upper side's value.
        PoleZero step = new PoleZero(Constants.POLE, 10, 0);
        assertEquals(Math.PI / 2, step.phase_response(9), 1e-12);
        assertEquals(-Math.PI / 2, step.phase_response(10), 1e-12);

        // digital: on the unit circle and half a turn away the distance is 2
        assertEquals(2.0, new PoleZero(Constants.ZERO, 0.1, 0).mag_response(0.6, 1.0), 1e-9);
        assertEquals(0.5, new PoleZero(Constants.POLE, 0.1, 0).mag_response(0.6, 1.0), 1e-9);
        PoleZero undamped = new PoleZero(Constants.POLE, 0.1, 0);
        assertTrue(undamped.mag_response(0.1, 1.0) > 1e5);     // nudged off, not infinite
        PoleZero pair = new PoleZero(Constants.ZERO, 0.1, 0.1);
        double alone = pair.mag_response(0.2, 1.0), mirror = pair.mag_response_conj(0.2, 1.0);
        pair.conj_flag = true;
        // With conj_flag set the magnitude is the product of the point's own factor and its
        // mirror's, so it is the same at -0.2 and 0.2.
        assertEquals(alone * mirror, pair.mag_response(0.2, 1.0), 1e-12);
        assertEquals(pair.mag_response(-0.2, 1.0), pair.mag_response(0.2, 1.0), 1e-12);
    }

    @Test void digital_phase_is_wrapped_and_a_pole_decays_in_both_modes() throws Exception {
        Host host = Host.open();
        try {
            OutputPanel out = host.designer.output_panel;
            // A real pole with band 0.2 at rate 1 sits at r = exp(-0.2π), about 0.534, so h[1] ≈
            // 0.534 and h[2] ≈ 0.285; waiting for h[0] above 0.5 means the plot has been redrawn.
            host.add("Add Pole", "0", "0.2");
            Host.await(() -> Host.ys(out.impulse_response.y_data)[0] > 0.5);
            // one pole at z = r gives h[n] = r^n
            double r = Math.exp(-Math.PI * 0.2);
            double[] h = Host.ys(out.impulse_response.y_data);
            for (int n = 0; n < 8; n++)
                assertEquals(Math.pow(r, n), h[n], 1e-3);

            // Three poles close to the unit circle at 0.2 push the summed phase well past ±π, so
            // the plot has to wrap it.
            for (int i = 0; i < 3; i++)
                host.add("Add Pole", "0.2", "0.01");
            PoleZero[] pz = host.poles_and_zeros();
            // The plotted phase may be read before it reflects all four poles; sum returns null
            // until every plotted value matches the summed phase up to whole turns.
            Host.await(() -> sum(pz, (double[]) Host.get(out.phase_response.y_data, "data")) != null);
            double[] data = (double[]) Host.get(out.phase_response.y_data, "data");
            boolean past_pi = false;
            // Every plotted phase stays within ±π while at least one unwrapped sum leaves that
            // range, which shows that wrapping happened rather than the sum staying small.
            for (int i = 0; i < data.length / 2; i++) {
                assertTrue(Math.abs(data[2 * i + 1]) <= Math.PI);
                past_pi |= Math.abs(sum(pz, data)[i]) > Math.PI;
            }
            assertTrue(past_pi);

            // analog: one real pole of bandwidth b gives h(t) = exp(-pi b t) on the time axis
            host.menu("Analog");
            host.add("Add Pole", "0", "0.1");
            Host.await(() -> Host.ys(out.impulse_response.y_data)[4] > 0.01);
            double[] t = (double[]) Host.get(out.impulse_response.y_data, "data");
            // Neighbouring samples n and n+1 are compared through their own time step, so any
            // sample spacing passes; with b = 0.1 and a step of 1 the ratio would be exp(-0.1π),
            // about 0.73.
            for (int n = 2; n < 10; n++)
                assertEquals(Math.exp(-Math.PI * 0.1 * (t[2 * n + 2] - t[2 * n])),
                             t[2 * n + 3] / t[2 * n + 1], 1e-2);
        } finally {
            host.close();
        }
    }

    /** The summed phase of the poles at each plotted frequency, if the plot shows that angle. */
    static double[] sum(PoleZero[] pz, double[] data) {
        // data holds (frequency, phase) pairs; each frequency is evaluated at rate 1.0, the
        // default rate.
        double[] sum = new double[data.length / 2];
        for (int i = 0; i < sum.length; i++) {
            // pz must end with a null entry; the poles are summed up to it.
            for (int j = 0; pz[j] != null; j++)
                sum[i] += pz[j].phase_response(data[2 * i], 1.0);
            // sin(d / 2) is zero only when d is a whole number of turns, so a plotted -2.28
            // matches a sum of 4.0 (4 - 2π); any other mismatch returns null and Host.await tries
            // again.
            if (Math.abs(Math.sin((data[2 * i + 1] - sum[i]) / 2)) > 1e-9)
                return null;
        }
        return sum;
    }

    @Test void delete_shifts_the_later_items_down() throws Exception {
        Host host = Host.open();
        try {
            host.add("Add Pole", "0.1", "0.1");
            host.add("Add Zero", "0.2", "0.1");
            host.add("Add Pole", "0.3", "0.1");
            // The middle item's place on the map; pressing there selects it, and 'd' deletes the
            // selection.
            int[] middle = host.at(host.poles_and_zeros()[1]);
            PoleZero last = host.poles_and_zeros()[2];
            host.mouse(MouseEvent.MOUSE_PRESSED, middle[0], middle[1]);
            host.key('d');
            // The same object moves down to index 1, and the slot after the last item becomes
            // null.
            assertSame(last, host.poles_and_zeros()[1]);
            assertNull(host.poles_and_zeros()[2]);
            int[] moved = host.at(last);
            host.mouse(MouseEvent.MOUSE_PRESSED, moved[0], moved[1]);
            // Pressing on the moved item selects list row 1, so the list follows the shifted
            // indices.
            assertEquals(1, host.list().getSelectedIndex());
        } finally {
            host.close();
        }
    }

    /**
     * Each refused value returns false and leaves the setting as it was.
     */
    @Test void setters_refuse_what_they_cannot_take() throws Exception {
        Host host = Host.open();
        try {
            PzmapPanel panel = host.designer.input_panel.pz_map;
            Host.edt(() -> {
                assertFalse(panel.set_sample_frequency(0.0));
                assertFalse(panel.set_sample_frequency(-1.0));
                assertFalse(panel.set_dc_gain(-0.5));
                assertTrue(panel.set_dc_gain(0.0));
                assertFalse(panel.set_map_type(2));
                assertFalse(host.designer.output_panel.set_design_type(2));
                assertFalse(host.designer.input_panel.set_design_type(-1));
                return null;
            });
            // The map range is still the default rate 1.0 after the refused sample frequencies,
            // and the gain keeps the accepted 0.0.
            assertEquals(1.0, host.map().real_range);
            assertEquals(0.0, Host.get(panel, "dc_gain"));
            assertTrue(((javax.swing.JLabel) Host.get(panel, "sf_range_label")).getText().startsWith("Sample"));
        } finally {
            host.close();
        }
    }
}
