/*
 * Drives the map through the Edit menu, simulated mouse presses and drags, and key presses, and
 * checks that each change reaches the shared pole-zero array, the list text, the map drawing and
 * the plots. Plot checks wait in magnitude_after until the magnitude has been recomputed, because
 * the plots redraw on their own timers. Pixel checks paint the map into an image and test a few
 * points around the pixel that Host.at() gives for the item.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Editing the map: adding, selecting, moving, conjugating, deleting and clearing. */
class EditTest {
    Host host;
    OutputPanel out;

    @BeforeEach void open() throws Exception {
        host = Host.open();
        out = host.designer.output_panel;
    }
    @AfterEach void close() throws Exception { host.close(); }

    /**
     * A pixel counts as drawn when its blue channel is below 100.
     */
    static boolean dark(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xff) < 100;
    }

    /** The magnitude plot once it has been redrawn away from the given values. */
    double[] magnitude_after(double[] before) throws Exception {
        // Polls until the y values differ from before, so the test fails by timeout if a change
        // never alters the plot.
        Host.await(() -> !java.util.Arrays.equals(Host.ys(out.mag_response.y_data), before));
        return Host.ys(out.mag_response.y_data);
    }

    @Test void add_pole_reaches_the_map_the_list_and_the_plots() throws Exception {
        double[] flat = Host.ys(out.mag_response.y_data);
        host.add("Add Pole", "0.1", "0.05");

        assertEquals("Pole  f = 0.1  bw = 0.05", host.line(0));
        PoleZero pole = host.poles_and_zeros()[0];
        assertEquals(Constants.POLE, pole.pz_indicator);
        int[] p = host.at(pole);
        BufferedImage map = host.paint(host.map());
        // A pole is drawn as an X: its centre and a point 4 pixels up and to the left are dark,
        // while the point 4 pixels straight up is not.
        assertTrue(dark(map, p[0], p[1]) && dark(map, p[0] - 4, p[1] - 4));  // the X
        assertFalse(dark(map, p[0], p[1] - 4));
        // the magnitude peaks at the pole's frequency
        double[] mag = magnitude_after(flat);
        // The data set interleaves x and y, so the y at index peak has its frequency at data[2 *
        // peak]; that frequency must lie within 0.01 of the pole's 0.1.
        int peak = 0;
        for (int i = 0; i < mag.length; i++)
            if (mag[i] > mag[peak]) peak = i;
        assertEquals(0.1, ((double[]) Host.get(out.mag_response.y_data, "data"))[2 * peak], 0.01);

        // Text that is not a number throws out of the menu action and leaves the list and the
        // array as they were.
        assertThrows(NumberFormatException.class, () -> host.add("Add Pole", "abc", "0.05"));
        assertEquals(1, host.lines());
        assertNull(host.poles_and_zeros()[1]);
    }

    @Test void add_zero_is_drawn_as_a_filled_circle() throws Exception {
        double[] flat = Host.ys(out.mag_response.y_data);
        host.add("Add Zero", "0.25", "0.1");

        assertEquals("Zero  f = 0.25  bw = 0.1", host.line(0));
        assertEquals(Constants.ZERO, host.poles_and_zeros()[0].pz_indicator);
        int[] p = host.at(host.poles_and_zeros()[0]);
        BufferedImage map = host.paint(host.map());
        // Unlike the X, a filled circle is also dark 4 pixels straight above its centre.
        assertTrue(dark(map, p[0], p[1]) && dark(map, p[0], p[1] - 4));
        // the magnitude dips at the zero's frequency
        double[] mag = magnitude_after(flat);
        int dip = 0;
        for (int i = 0; i < mag.length; i++)
            if (mag[i] < mag[dip]) dip = i;
        assertEquals(0.25, ((double[]) Host.get(out.mag_response.y_data, "data"))[2 * dip], 0.01);
    }

    @Test void mouse_selects_drags_and_deselects() throws Exception {
        // With two items the pole sits at index 1, so the selected list index shows which item the
        // press picked.
        host.add("Add Zero", "0.3", "0.2");
        host.add("Add Pole", "0.1", "0.05");
        int[] p = host.at(host.poles_and_zeros()[1]);

        host.mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1]);
        assertEquals(1, host.list().getSelectedIndex());
        // A press on an item selects its list line and shows its frequency in the tracer.
        assertEquals("0.1", ((javax.swing.JLabel) Host.get(host.tracer(), "freq_value")).getText());

        double[] before = Host.ys(out.mag_response.y_data);
        // A drag of 20 pixels right and up must move the pole, rewrite its list line from the new
        // values and redraw the plots.
        host.mouse(MouseEvent.MOUSE_DRAGGED, p[0] + 20, p[1] - 20);
        PoleZero pole = host.poles_and_zeros()[1];
        assertNotEquals(0.1, pole.frequency, 1e-3);
        assertEquals("Pole  f = " + pole.frequency + "  bw = " + pole.bandwidth, host.line(1));
        magnitude_after(before);
        host.mouse(MouseEvent.MOUSE_RELEASED, p[0] + 20, p[1] - 20);

        // A press at (3, 3), in a corner away from both items, clears the selection; moving over
        // the pole afterwards must still update the tracer's frequency.
        host.mouse(MouseEvent.MOUSE_PRESSED, 3, 3);
        assertEquals(-1, host.list().getSelectedIndex());
        host.mouse(MouseEvent.MOUSE_MOVED, p[0], p[1]);
        assertEquals(0.1, Double.parseDouble(
            ((javax.swing.JLabel) Host.get(host.tracer(), "freq_value")).getText()), 0.01);
    }

    @Test void keys_move_conjugate_delete_and_show_the_tracer() throws Exception {
        host.add("Add Pole", "0.1", "0.05");
        PoleZero pole = host.poles_and_zeros()[0];
        int[] p = host.at(pole);
        // Pressing and releasing on the pole selects it, so the keys that follow act on it.
        host.mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1]);
        host.mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1]);

        double frequency = pole.frequency;
        // k undoes i; l then changes the bandwidth, and j must bring both values back to those
        // after k, within 1e-12.
        host.key('i');
        assertTrue(pole.frequency > frequency);      // up on the upper half turns it faster
        host.key('k');
        double f0 = pole.frequency, b0 = pole.bandwidth;
        host.key('l');
        assertNotEquals(b0, pole.bandwidth);
        host.key('j');
        assertEquals(f0, pole.frequency, 1e-12);
        assertEquals(b0, pole.bandwidth, 1e-12);

        double[] before = Host.ys(out.mag_response.y_data);
        // c turns the pole into a conjugate pair, which marks its list line and makes the
        // magnitude equal at points the same distance from either end of the sweep.
        host.key('c');
        assertTrue(pole.is_conjugate());
        assertTrue(host.line(0).endsWith("(conjugate pair)"));
        double[] mag = magnitude_after(before);
        assertEquals(mag[10], mag[mag.length - 10], 1e-6);   // a real system is symmetric
        // A zero is added so that deleting the pole leaves one item behind.
        host.add("Add Zero", "0.3", "0.2");

        // t shows the tracer and h hides it; the tracer's own button must hide it too.
        host.key('t');
        assertTrue(host.tracer().isVisible());
        host.key('h');
        assertFalse(host.tracer().isVisible());
        host.key('t');
        Host.edt(() -> { Host.find(host.tracer().getContentPane(), javax.swing.JButton.class).doClick(); return null; });
        assertFalse(host.tracer().isVisible());

        // d deletes the selected pole and leaves the zero at index 0 of the array; the impulse
        // plot's clear_flag must stay false.
        host.key('d');
        assertEquals(1, host.lines());
        assertEquals(Constants.ZERO, host.poles_and_zeros()[0].pz_indicator);
        assertFalse(out.impulse_response.clear_flag);
        int[] z = host.at(host.poles_and_zeros()[0]);
        // The zero must be selected by a press before d removes it; once nothing is left, the
        // impulse response settles to zero.
        host.mouse(MouseEvent.MOUSE_PRESSED, z[0], z[1]);
        host.key('d');
        assertEquals(0, host.lines());
        assertNull(host.poles_and_zeros()[0]);
        Host.await(() -> DesignerTest.all(Host.ys(out.impulse_response.y_data), 0.0));
    }

    @Test void clear_removes_everything() throws Exception {
        host.add("Add Pole", "0.1", "0.05");
        host.add("Add Zero", "0.3", "0.2");
        int[] p = host.at(host.poles_and_zeros()[0]);
        // An item is selected first so that Clear has a selection to drop.
        host.mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1]);
        Host.await(() -> !DesignerTest.all(Host.ys(out.mag_response.y_data), 0.0));
        host.menu("Clear");
        assertNull(host.poles_and_zeros()[0]);
        assertEquals(0, host.lines());
        Host.await(() -> DesignerTest.all(Host.ys(out.mag_response.y_data), 0.0)
                         && DesignerTest.all(Host.ys(out.phase_response.y_data), 0.0)
                         && DesignerTest.all(Host.ys(out.impulse_response.y_data), 0.0));

        // the selection went with the items, so the keys have nothing to move or delete
        host.key('i');
        host.key('d');
        // Adding after the stray keys gives exactly one line, so those keys neither brought back
        // nor removed anything.
        host.add("Add Pole", "0.1", "0.05");
        assertEquals(1, host.lines());
    }
}
