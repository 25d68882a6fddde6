/*
 * Plays the browser's part for the tests. As AppletStub it gives a code base in src/main/web, and
 * as AppletContext it records the last showDocument call and returns nothing for the rest. open()
 * builds Designer on the event thread, puts it in a frame, starts it, and waits until the map has
 * a size and each plot has data, so every test begins from a drawn applet. The drive methods send
 * menu clicks, text, mouse events and key events on the event thread. The read methods reach
 * private fields by reflection and find components by type in the applet's tree.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The host's part for the tests: gives Designer a code base and an applet context, runs init()
 * and start() in a frame, and offers ways to drive and read the running program.
 */
class Host implements AppletStub, AppletContext {
    Designer designer;
    JFrame frame;
    URL shown;
    String shown_target;

    static Host open() throws Exception {
        Host host = new Host();
        edt(() -> {
            host.designer = new Designer();
            host.designer.setStub(host);
            host.designer.init();
            host.frame = new JFrame();
            host.frame.getContentPane().add(host.designer);
            host.frame.setSize(960, 760);
            host.frame.setVisible(true);
            host.designer.start();
            return null;
        });
        OutputPanel out = host.designer.output_panel;
        // Waits for layout and for each plot's first data set, then paints the map once before
        // handing the host to a test.
        await(() -> host.map().getWidth() > 0 && out.mag_response.y_data != null
                    && out.phase_response.y_data != null && out.impulse_response.y_data != null);
        host.paint(host.map());
        return host;
    }

    void close() throws Exception {
        edt(() -> {
            designer.stop();
            // Disposes of every window the program opened, the tracer and help frames included, so
            // none is carried into the next test.
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
    }

    // ---- driving the program

    static <T> T edt(Callable<T> work) throws Exception {
        // A Runnable cannot throw checked exceptions, so the result and any Exception travel out
        // in one-element arrays. The exception is rethrown on the calling thread as it was thrown,
        // which lets assertThrows see a NumberFormatException raised by a menu action.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Polls the condition on the event thread for up to 20 seconds. */
    static void await(BooleanSupplier condition) throws Exception {
        // The deadline is checked after each failed poll, and every poll runs on the event thread.
        long end = System.currentTimeMillis() + 20000;
        while (!edt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Clicks the menu item with this label. */
    void menu(String label) throws Exception {
        edt(() -> {
            // Searches every menu, skipping null slots, and clicks the first item whose text
            // equals the label; a missing label fails the test instead of doing nothing.
            JMenuBar bar = find(designer, MainMenu.class).menuBar;
            for (int i = 0; i < bar.getMenuCount(); i++)
                if (bar.getMenu(i) != null)
                    for (Component c : bar.getMenu(i).getMenuComponents())
                        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(label)) {
                            ((JMenuItem) c).doClick();
                            return null;
                        }
            throw new AssertionError("no menu item " + label);
        });
    }

    /** Types into the Input card's Frequency and Bandwidth and adds a pole or a zero. */
    void add(String item, String frequency, String bandwidth) throws Exception {
        edt(() -> {
            // The text is set in one event-thread task and the menu is clicked in the next, so the
            // action reads fields that are already filled in.
            designer.input_params.entry_text_0.setText(frequency);
            designer.input_params.entry_text_1.setText(bandwidth);
            return null;
        });
        menu(item);
    }

    void mouse(int id, int x, int y) throws Exception {
        edt(() -> {
            Pzmap map = map();
            // Builds a button-1 event with a click count of 1 at the given point and calls the
            // matching listener method directly instead of posting the event to the queue.
            MouseEvent e = new MouseEvent(map, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
            if (id == MouseEvent.MOUSE_PRESSED) map.mousePressed(e);
            if (id == MouseEvent.MOUSE_DRAGGED) map.mouseDragged(e);
            if (id == MouseEvent.MOUSE_RELEASED) map.mouseReleased(e);
            if (id == MouseEvent.MOUSE_MOVED) map.mouseMoved(e);
            return null;
        });
    }

    void key(char key) throws Exception {
        edt(() -> {
            Pzmap map = map();
            // The key goes out as KEY_PRESSED with VK_UNDEFINED and the char, and the same event
            // is passed to keyPressed and then to keyReleased.
            java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(map,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, key);
            map.keyPressed(e);
            map.keyReleased(e);
            return null;
        });
    }

    // ---- reading the program

    Pzmap map() { return find(designer, Pzmap.class); }

    /** The radius of the map's unit circle in pixels. */
    int radius() {
        // The smaller side times MAP_SPACING_FACTOR is the circle's diameter, truncated to int
        // before the shift halves it.
        return ((int) (Pzmap.MAP_SPACING_FACTOR * Math.min(map().getWidth(), map().getHeight()))) >> 1;
    }

    /** The map pixel of a digital pole or zero. */
    int[] at(PoleZero p) {
        // The map centre plus the z position scaled by the radius, with y subtracted because
        // screen y grows downwards. With a radius of 200, z = (0.866, 0.5) lands 173 pixels right
        // of the centre and 100 pixels above it.
        return new int[] { (map().getWidth() >> 1) + (int) (p.z_real * radius()),
                           (map().getHeight() >> 1) - (int) (p.z_imag * radius()) };
    }

    JList list() { return find(find(designer, DataDisplayPanel.class), JList.class); }

    int lines() throws Exception { return edt(() -> list().getModel().getSize()); }

    String line(int i) throws Exception { return edt(() -> (String) list().getModel().getElementAt(i)); }

    /**
     * Returns the array that the output panel's field holds at the time of the call, not a copy.
     */
    PoleZero[] poles_and_zeros() { return (PoleZero[]) get(designer.output_panel, "pz_array"); }

    PzmapTracer tracer() { return (PzmapTracer) get(map(), "tracer"); }

    /** Draws the component into an image, as a repaint would. */
    BufferedImage paint(Component c) throws Exception {
        // Paints onto a new RGB image of the component's current size; a zero width or height
        // makes the BufferedImage constructor throw, which is why open() waits for the map to have
        // a width.
        return edt(() -> {
            BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(),
                                                    BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            c.paint(g);
            g.dispose();
            return image;
        });
    }

    /** The y values of a plot's data set. */
    static double[] ys(Object data_set) {
        // The data array holds x, y pairs, so element 2i+1 is the i-th y; a data array of length 6
        // gives three y values.
        double[] data = (double[]) get(data_set, "data");
        double[] y = new double[data.length / 2];
        for (int i = 0; i < y.length; i++)
            y[i] = data[2 * i + 1];
        return y;
    }

    /**
     * Searches depth first in child order, so a match nested inside an earlier child wins over a
     * later direct child; returns null when there is no match.
     */
    static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static Object get(Object owner, String name) {
        // Walks up from the runtime class so that fields declared in a superclass are found; a
        // field missing from the whole chain fails the test.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    // ---- AppletStub

    public boolean isActive() { return true; }
    /**
     * Document base and code base are the same folder.
     */
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            return new File("src/main/web/").toURI().toURL();
        } catch (java.net.MalformedURLException e) {
            throw new AssertionError(e);
        }
    }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    // ---- AppletContext

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    /**
     * The one-argument form records the target as _self, so a test can tell it apart from a _blank
     * request.
     */
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) {
        shown = url;
        shown_target = target;
    }
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
