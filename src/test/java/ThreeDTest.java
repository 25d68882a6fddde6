/*
 * Drives the 3D response window. The menu shows it, Calculate fills the min and max fields from
 * the surface, the boxed check box repaints the canvas, and Stop hides the window. The divisions,
 * range and plus/minus fields keep their limits. Setup waits for the calculation started with the
 * window, and press() clicks a button and joins whatever calculation thread is then set, so
 * results are read after the surface is done.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 3D response, with the + and - buttons of its fields. */
class ThreeDTest {
    Host host;
    ThreeDResponse three_d;
    SettingPanel settings;

    @BeforeEach void open() throws Exception {
        host = Host.open();
        three_d = (ThreeDResponse) Host.get(host.designer.output_panel, "three_d");
        settings = (SettingPanel) Host.get(three_d, "setting_panel");
        ((Thread) Host.get(three_d, "thread")).join(20000);   // the surface of the start
    }
    @AfterEach void close() throws Exception { host.close(); }

    /**
     * Depth-first search through nested containers for the first button with the given text; null
     * if there is none.
     */
    static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text))
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    InputField field(String name) { return (InputField) Host.get(settings, name); }

    String result(String name) { return ((JTextField) Host.get(settings, name)).getText(); }

    /** Presses a button of the window and waits for the calculation it may start. */
    void press(String text) throws Exception {
        Host.edt(() -> { button(settings, text).doClick(); return null; });
        // Read after the click, since Calculate may start a new thread; it is null when no thread
        // is set, and join returns after 20 seconds at most.
        Thread thread = (Thread) Host.get(three_d, "thread");
        if (thread != null) thread.join(20000);
    }

    @Test void calculate_shows_the_surface_and_its_extremes() throws Exception {
        host.menu("Frequency Response");
        assertTrue(three_d.isVisible());
        assertTrue(three_d.getTitle().startsWith("3D Response"));

        host.add("Add Pole", "0.13", "0.07");
        PoleZero pole = host.poles_and_zeros()[0];
        press("Calculate");
        // Recomputes the expected extremes on a 51 by 51 grid from -0.5 to 0.5 in steps of 0.02,
        // the range and 50 divisions the window starts with, at rate 1.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int i = 0; i <= 50; i++)
            for (int j = 0; j <= 50; j++) {
                double db = 20 * Math.log10(pole.three_d_mag_resp(-0.5 + i * 0.02, -0.5 + j * 0.02, 1.0));
                min = Math.min(min, db);
                max = Math.max(max, db);
            }
        assertEquals(min, Double.parseDouble(result("min")), 1e-3);
        assertEquals(max, Double.parseDouble(result("max")), 1e-3);

        // a check box redraws the surface
        SurfaceCanvas canvas = (SurfaceCanvas) Host.get(three_d, "canvas");
        // A snapshot taken before the box toggles; the canvas must draw different pixels
        // afterwards.
        BufferedImage boxed = host.paint(canvas);
        Host.edt(() -> { ((AbstractButton) Host.get(settings, "boxed")).doClick(); return null; });
        assertFalse(java.util.Arrays.equals(pixels(boxed), pixels(host.paint(canvas))));

        press("Stop");
        assertFalse(three_d.isVisible());

        // while the applet is stopped, Calculate still computes the surface
        String shown = result("max");
        // After stop(), a newly added pole near the unit circle must still change the shown
        // maximum.
        Host.edt(() -> { host.designer.stop(); return null; });
        host.add("Add Pole", "0.3", "0.01");
        press("Calculate");
        assertNotEquals(shown, result("max"));
    }

    static int[] pixels(BufferedImage image) {
        // A scansize of the width lays each row of the image after the previous one in one array.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test void divisions_and_ranges_are_checked() throws Exception {
        // 300 divisions are replaced by 20, not clamped to the 200 the plus button stops at.
        Host.edt(() -> { field("CalcDivisions").setText("300"); return null; });
        press("Calculate");
        assertEquals("20", field("CalcDivisions").getText());
        assertEquals(20, three_d.getCalcDivisions());

        String min = result("min");
        // A pole is added so that a new calculation would change the minimum; with xmin above xmax
        // the shown minimum stays.
        host.add("Add Pole", "0.13", "0.07");
        Host.edt(() -> { field("xmin").setText("1"); field("xmax").setText("-1"); return null; });
        press("Calculate");
        assertEquals(min, result("min"));
    }

    @Test void plus_and_minus_step_the_fields() throws Exception {
        InputField divisions = field("CalcDivisions"), range = field("xmin");
        PlusMinus divisions_buttons = Host.find(divisions, PlusMinus.class);
        PlusMinus range_buttons = Host.find(range, PlusMinus.class);
        // The plus button stops at 200 and the minus button at 5; range fields step by 1 and leave
        // non-numeric text as it is.
        Host.edt(() -> {
            divisions.setText("199");
            divisions_buttons.plus_button.doClick();
            assertEquals("200", divisions.getText());
            divisions_buttons.plus_button.doClick();
            assertEquals("200", divisions.getText());
            divisions.setText("6");
            divisions_buttons.minus_button.doClick();
            divisions_buttons.minus_button.doClick();
            assertEquals("5", divisions.getText());

            range.setText("-0.5");
            // -0.5 + 1 gives 0.5, then two steps down give -1.5.
            range_buttons.plus_button.doClick();
            assertEquals(0.5, Double.parseDouble(range.getText()));
            range_buttons.minus_button.doClick();
            range_buttons.minus_button.doClick();
            assertEquals(-1.5, Double.parseDouble(range.getText()));
            range.setText("x");
            range_buttons.plus_button.doClick();
            assertEquals("x", range.getText());
            return null;
        });
    }
}
