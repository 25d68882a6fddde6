/*
 * Checks the applet as a host starts it: every menu, the digital combo entry, the unit circle on
 * the map, flat plots with nothing placed, and timers that stop and start with the applet. It also
 * starts the applet before it has a size. It then switches between analog and digital through both
 * the Mode menu and the combo, and checks that each switch empties the map and the list, changes
 * the input label and redraws the plots. Each test gets a fresh Host from open() and disposes of
 * its windows in close().
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The start, and the switch between analog and digital. */
class DesignerTest {
    Host host;

    @BeforeEach void open() throws Exception { host = Host.open(); }
    @AfterEach void close() throws Exception { host.close(); }

    /** Whether the map shows the unit circle, at 30 degrees on it. */
    boolean unit_circle() throws Exception {
        // The point at angle pi/6 on the unit circle is about (0.866, 0.5). at() turns it into a
        // map pixel, and a 5 by 5 window around that pixel absorbs the rounding. A blue channel
        // below 100 counts as a drawn line.
        BufferedImage map = host.paint(host.map());
        PoleZero on_circle = new PoleZero(1.0 / 12, 0);
        // at() reads only z_real and z_imag, so these are set to the point on the circle.
        on_circle.z_real = Math.cos(Math.PI / 6);
        on_circle.z_imag = Math.sin(Math.PI / 6);
        int x = host.at(on_circle)[0], y = host.at(on_circle)[1];
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                if ((map.getRGB(x + dx, y + dy) & 0xff) < 100)
                    return true;
        return false;
    }

    /**
     * True when every value is within 1e-9 of value; an empty array gives true.
     */
    static boolean all(double[] values, double value) {
        for (double v : values)
            if (Math.abs(v - value) > 1e-9)
                return false;
        return true;
    }

    @Test void starts_with_every_part_joined() throws Exception {
        // Null slots in the menu bar are skipped, so the string holds only real menus, each
        // followed by a space.
        JMenuBar bar = Host.find(host.designer, MainMenu.class).menuBar;
        String menus = "";
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i) != null)
                menus += bar.getMenu(i).getText() + " ";
        assertEquals("Mode Edit Parameters Go Help ", menus);
        JComboBox combo = Host.find(Host.find(host.designer, TogglePanel.class), JComboBox.class);
        assertEquals("Digital Design", combo.getSelectedItem());
        assertEquals(0, host.designer.get_design_type());
        assertTrue(unit_circle());
        assertTrue(host.designer.input_params.datainputCard.isShowing());
        assertEquals("Sample Freq", host.designer.input_params.sf_range_label.getText());

        OutputPanel out = host.designer.output_panel;
        assertTrue(all(Host.ys(out.mag_response.y_data), 0.0));
        assertTrue(all(Host.ys(out.phase_response.y_data), 0.0));
        assertTrue(all(Host.ys(out.impulse_response.y_data), 0.0));

        // Once the three_d view has been opened from this menu, it must hide on stop() and show
        // again on start(), as the plot and map timers stop and run again.
        host.menu("Frequency Response");
        ThreeDResponse three_d = (ThreeDResponse) Host.get(out, "three_d");
        Host.edt(() -> { host.designer.stop(); return null; });
        assertFalse(out.mag_response.timer.isRunning());
        assertFalse(((javax.swing.Timer) Host.get(host.map(), "timer")).isRunning());
        assertFalse(three_d.isVisible());
        Host.edt(() -> { host.designer.start(); return null; });
        assertTrue(out.mag_response.timer.isRunning());
        assertTrue(out.impulse_response.timer.isRunning());
        assertTrue(((javax.swing.Timer) Host.get(host.map(), "timer")).isRunning());
        assertTrue(three_d.isVisible());
    }

    /** A host may run init() and start() before the applet is laid out. */
    @Test void plots_are_drawn_once_the_applet_is_laid_out() throws Exception {
        // Built, initialised and started on the event thread without a frame, as a host that lays
        // the applet out later would do.
        Designer designer = Host.edt(() -> {
            Designer d = new Designer();
            d.setStub(host);
            d.init();
            d.start();
            return d;
        });
        // Lets the plot timers run while the applet has no size; the await below then needs every
        // plot to get data once the frame lays the applet out.
        Thread.sleep(300);      // the plots' timers tick while they have no size
        Host.edt(() -> {
            JFrame frame = new JFrame();
            frame.getContentPane().add(designer);
            frame.setSize(960, 760);
            frame.setVisible(true);
            return null;
        });
        OutputPanel out = designer.output_panel;
        Host.await(() -> out.mag_response.y_data != null && out.phase_response.y_data != null
                         && out.impulse_response.y_data != null);
        Host.edt(() -> { designer.stop(); return null; });
    }

    @Test void mode_menu_and_combo_switch_the_map_label_and_plots() throws Exception {
        OutputPanel out = host.designer.output_panel;
        // A pole is placed first so the plots are no longer flat and the switch below has
        // something to clear.
        host.add("Add Pole", "0.1", "0.1");
        Host.await(() -> !all(Host.ys(out.impulse_response.y_data), 0.0));

        host.menu("Analog");
        assertEquals(1, host.designer.get_design_type());
        // Switching the mode empties the shared array (null at index 0) and the list, and the
        // analog map shows no unit circle.
        assertNull(host.poles_and_zeros()[0]);
        assertEquals(0, host.lines());
        assertFalse(unit_circle());
        assertEquals("Freq  Range", host.designer.input_params.sf_range_label.getText());
        // the analog sweep runs from -max to +max frequency, the digital one from -max/2
        Host.await(() -> Host.get(out.mag_response.y_data, "data") != null
                         && ((double[]) Host.get(out.mag_response.y_data, "data"))[0] < -0.9);
        // The impulse plot must settle to all zeros in analog mode.
        Host.await(() -> all(Host.ys(out.impulse_response.y_data), 0.0));

        // This pole is placed in analog mode so the switch back to digital has an item to clear.
        host.add("Add Pole", "0.3", "0.2");
        JComboBox combo = Host.find(Host.find(host.designer, TogglePanel.class), JComboBox.class);
        // The switch back goes through the combo rather than the menu, and must give the same
        // results.
        Host.edt(() -> { combo.setSelectedItem("Digital Design"); return null; });
        assertEquals(0, host.designer.get_design_type());
        assertNull(host.poles_and_zeros()[0]);
        assertEquals(0, host.lines());
        assertTrue(unit_circle());
        assertEquals("Sample Freq", host.designer.input_params.sf_range_label.getText());
        // A first x above -0.6 shows the sweep is back on the digital range.
        Host.await(() -> ((double[]) Host.get(out.mag_response.y_data, "data"))[0] > -0.6);
        Host.await(() -> all(Host.ys(out.impulse_response.y_data), 0.0));
    }
}
