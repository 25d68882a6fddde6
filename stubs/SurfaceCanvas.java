/*
 * Plain stand-in for the outside 3D surface canvas (a renderer, which no registry serves). It lets
 * ThreeDResponse run and shows the computed surface as a wireframe from one fixed oblique view,
 * every n-th grid line, with its bounding box: no rotation, shading or tick labels.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class SurfaceCanvas extends JPanel {
    private ThreeDResponse response;
    private SurfaceVertex[][] vertices;
    private boolean data_available = false;
    private float xmin, xmax, ymin, ymax;
    private BufferedImage image;

    public SurfaceCanvas(ThreeDResponse response) {
        this.response = response;
        setBackground(Color.white);
    }

    public Dimension PreferredSize() {
        return new Dimension(450, 450);
    }

    public synchronized void setRanges(float xmin, float xmax, float ymin, float ymax) {
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
    }

    public synchronized void setValuesArray(SurfaceVertex[][] vertices) {
        this.vertices = vertices;
        image = null;
    }

    public synchronized void setDataAvailability(boolean available) {
        data_available = available;
        image = null;
    }

    /** Drops the drawn image, so the next paint draws the surface again. */
    public synchronized void destroyImage() {
        image = null;
    }

    /** Drawing happens within paint on the event thread, so no drawing is left to stop. */
    public void interrupt() {
    }

    protected synchronized void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!data_available || vertices == null)
            return;
        if (image == null || image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()),
                                      BufferedImage.TYPE_INT_RGB);
            Graphics ig = image.getGraphics();
            ig.setColor(getBackground());
            ig.fillRect(0, 0, getWidth(), getHeight());
            draw_surface(ig);
            ig.dispose();
        }
        g.drawImage(image, 0, 0, null);
    }

    private void draw_surface(Graphics g) {
        float zmin, zmax;
        try {
            zmin = Float.valueOf(response.getZMin()).floatValue();
            zmax = Float.valueOf(response.getZMax()).floatValue();
        } catch (NumberFormatException e) {
            return;
        }
        if (!(zmin < zmax))
            return;
        int n = response.getCalcDivisions();
        int step = n / response.getDispDivisions();
        SurfaceVertex[] v = vertices[0];
        double scale = Math.min(getWidth(), getHeight()) / 40.0;
        g.setColor(Color.blue);
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= n; j++) {
                SurfaceVertex p = v[i * (n + 1) + j];
                // lines along y on every step-th x, and along x on every step-th y
                if (i % step == 0 && j < n)
                    line(g, p, v[i * (n + 1) + j + 1], zmin, zmax, scale);
                if (j % step == 0 && i < n)
                    line(g, p, v[(i + 1) * (n + 1) + j], zmin, zmax, scale);
            }
        }
        if (response.isBoxed()) {
            g.setColor(Color.black);
            for (int a = -10; a <= 10; a += 20)
                for (int b = -10; b <= 10; b += 20) {
                    line(g, a, b, -10, a, b, 10, scale);
                    line(g, a, -10, b, a, 10, b, scale);
                    line(g, -10, a, b, 10, a, b, scale);
                }
        }
    }

    /** A segment of the surface, z scaled from zmin..zmax to -10..10 and held within the box. */
    private void line(Graphics g, SurfaceVertex p, SurfaceVertex q, float zmin, float zmax,
                      double scale) {
        if (Float.isNaN(p.z) || Float.isNaN(q.z))
            return;
        line(g, p.x, p.y, box_z(p.z, zmin, zmax), q.x, q.y, box_z(q.z, zmin, zmax), scale);
    }

    private double box_z(float z, float zmin, float zmax) {
        return Math.max(-10.0, Math.min(10.0, (z - zmin) / (zmax - zmin) * 20.0 - 10.0));
    }

    /** The fixed oblique view: x to the right, y into the picture, z up. */
    private void line(Graphics g, double x1, double y1, double z1, double x2, double y2, double z2,
                      double scale) {
        int cx = getWidth() / 2, cy = getHeight() / 2;
        g.drawLine((int) (cx + scale * (x1 + 0.5 * y1)), (int) (cy - scale * (z1 + 0.35 * y1)),
                   (int) (cx + scale * (x2 + 0.5 * y2)), (int) (cy - scale * (z2 + 0.35 * y2)));
    }
}
