/*
 * Captures System.out and reads back the coefficient lines printed for the system polynomial, so
 * each test can wait until the latest printed value of a coefficient matches. The digital test
 * checks that the poles and zeros on the map are the polynomial's roots and that adding a
 * conjugate makes the coefficients real. The analog test checks that the polynomial's coefficients
 * are normalised to 1, with the gain moved into the scale factor. System.out is swapped before
 * each test and restored after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The system polynomial is rebuilt on every change and debug() prints it. */
class SystemPolynomialTest {
    Host host;
    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach void open() throws Exception {
        host = Host.open();
        // Auto-flush, so printed lines reach the buffer while Host.await polls it.
        System.setOut(new PrintStream(printed, true));
    }
    @AfterEach void close() throws Exception {
        // Restored first, so the console is back even if closing the Host throws.
        System.setOut(console);
        host.close();
    }

    /** The last printed value of each coefficient, as "denominator z^1" to {real, imaginary}. */
    Map<String, double[]> coefficients() {
        Map<String, double[]> last = new HashMap<>();
        // Matches lines such as "denominator z^1 = -0.5 + j0.25": the name with its power, then
        // the real and imaginary parts, each up to the next whitespace.
        Matcher m = Pattern.compile("(\\w+ [sz]\\^\\d+) = (\\S+) \\+ j(\\S+)")
                           .matcher(printed.toString());
        // A later line for the same name replaces an earlier one, so the map holds the latest
        // value.
        while (m.find())
            last.put(m.group(1), new double[] { Double.parseDouble(m.group(2)),
                                                Double.parseDouble(m.group(3)) });
        return last;
    }

    /**
     * A coefficient never printed counts as not matching.
     */
    boolean printed(String name, double real, double imag) {
        double[] c = coefficients().get(name);
        return c != null && Math.abs(c[0] - real) < 1e-9 && Math.abs(c[1] - imag) < 1e-9;
    }

    void await_printed(String name, double real, double imag) throws Exception {
        Host.await(() -> printed(name, real, imag));
    }

    void select_and_conjugate(PoleZero p) throws Exception {
        int[] at = host.at(p);
        host.mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, at[0], at[1]);
        host.key('c');
    }

    @Test void digital_polynomial_holds_the_roots_of_the_map() throws Exception {
        Host.edt(() -> {
            host.designer.input_params.sf_area.setText("2");
            host.designer.input_params.sf_area.postActionEvent();
            return null;
        });
        // With nothing on the map the denominator is just 1.
        await_printed("denominator z^0", 1.0, 0.0);     // the empty system is 1 / 1
        host.add("Add Pole", "0.3", "0.1");
        double re = ZPlane.get_real(0.3, 0.1, 2.0), im = ZPlane.get_imag(0.3, 0.1, 2.0);
        await_printed("denominator z^1", 1.0, 0.0);
        // One pole p gives z - p, so z^0 holds -p with both parts negated.
        await_printed("denominator z^0", -re, -im);

        select_and_conjugate(host.poles_and_zeros()[0]);
        // With its conjugate the denominator is (z - p)(z - p̄) = z² - 2 Re(p) z + |p|², which is
        // all real.
        await_printed("denominator z^2", 1.0, 0.0);
        await_printed("denominator z^1", -2 * re, 0.0);
        await_printed("denominator z^0", re * re + im * im, 0.0);

        host.add("Add Zero", "0.2", "0.3");
        select_and_conjugate(host.poles_and_zeros()[1]);
        double zre = ZPlane.get_real(0.2, 0.3, 2.0), zim = ZPlane.get_imag(0.2, 0.3, 2.0);
        await_printed("numerator z^2", 1.0, 0.0);
        await_printed("numerator z^1", -2 * zre, 0.0);
        await_printed("numerator z^0", zre * zre + zim * zim, 0.0);
    }

    @Test void analog_polynomial_is_normalised_with_the_gain_in_the_scale_factor() throws Exception {
        host.menu("Analog");
        host.add("Add Pole", "0", "1");
        Host.edt(() -> {
            JTextField gain = (JTextField) Host.get(host.designer.input_params, "dc_gain_area");
            gain.setText("2");
            gain.postActionEvent();
            return null;
        });
        SystemPolynomial poly = (SystemPolynomial) Host.get(host.designer.output_panel, "sys_poly");
        // The array is read once here, so the wait below relies on it being updated in place.
        double[] scale_factor = (double[]) Host.get(poly, "scale_factor");
        // The pole sits at s = -π, and H(s) = K / (s + π) has H(0) = 2 only for K = 2π.
        Host.await(() -> Math.abs(scale_factor[0] - 2 * Math.PI) < 1e-12);
        // debug() prints the coefficients again on each try of the wait and must also return true.
        Host.await(() -> poly.debug() && printed("numerator s^0", 1.0, 0.0)
                         && printed("denominator s^1", 1.0, 0.0)
                         && printed("denominator s^0", Math.PI, 0.0));
        assertEquals(0.0, scale_factor[1], 1e-12);
    }
}
