/*
 * Stand-in for G2Dint of the outside 2D plotting package "graph", which no registry serves.
 * Written from this project's callers (ImpulseResponse, MagResponse, PhaseResponse, OutputPanel):
 * a Swing panel that draws its frame, the tics, grid, labels and titles of its axes, zero lines
 * and each attached data set as a polyline, clipped to the plot.
 */
package graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws each attached axis's tics, grid, labels, zero line and title, then the frame, then every
 * data set as a polyline clipped to the plot, breaking the line at NaN points. Unlike the
 * library's interactive G2Dint, this stub handles no mouse input, so dragging to zoom or clicking
 * to read a point's coordinates does nothing.
 */
public class G2Dint extends JPanel {
    private static final int LABEL_WIDTH = 30, LABEL_HEIGHT = 22, MAX_TICS = 100;

    public boolean drawzero = true, drawgrid = true;
    /** Pixels kept free around the plot. */
    public int borderTop, borderLeft, borderBottom, borderRight;
    public Color framecolor = Color.black, gridcolor = Color.lightGray;

    private Vector<DataSet> datasets = new Vector<DataSet>();
    private Vector<Axis> axes = new Vector<Axis>();

    public DataSet loadDataSet(double[] data, int n) {
        DataSet set = new DataSet(data, n);
        datasets.addElement(set);
        return set;
    }

    public void detachDataSets() { datasets.removeAllElements(); }
    public void detachAxes() { axes.removeAllElements(); }

    public Axis createXAxis() { return create_axis(true); }
    public Axis createYAxis() { return create_axis(false); }

    private Axis create_axis(boolean horizontal) {
        Axis axis = new Axis(horizontal);
        axes.addElement(axis);
        return axis;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets in = getInsets();
        int left = in.left + borderLeft + LABEL_WIDTH, top = in.top + borderTop;
        int right = getWidth() - in.right - borderRight;
        int bottom = getHeight() - in.bottom - borderBottom - LABEL_HEIGHT;
        if (right <= left || bottom <= top)
            return;

        for (Axis axis : axes)
            draw_axis(g, axis, left, top, right, bottom);
        g.setColor(framecolor);
        g.drawRect(left, top, right - left, bottom - top);

        Graphics plot = g.create();
        plot.clipRect(left, top, right - left + 1, bottom - top + 1);
        for (DataSet set : datasets) {
            if (set.xaxis == null || set.yaxis == null || !set.xaxis.has_range()
                || !set.yaxis.has_range())
                continue;
            plot.setColor(set.linecolor);
            boolean joined = false;
            int last_x = 0, last_y = 0;
            for (int i = 0; i < set.length; i++) {
                double x = set.data[2 * i], y = set.data[2 * i + 1];
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    joined = false;
                    continue;
                }
                int px = set.xaxis.position(x, left, right);
                int py = set.yaxis.position(y, bottom, top);
                if (joined)
                    plot.drawLine(last_x, last_y, px, py);
                last_x = px;
                last_y = py;
                joined = true;
            }
        }
        plot.dispose();
    }

    /** Grid lines and labels at each tic, the zero line and the title of one axis. */
    private void draw_axis(Graphics g, Axis axis, int left, int top, int right, int bottom) {
        if (!axis.has_range())
            return;
        if (axis.label_font != null)
            g.setFont(axis.label_font);
        FontMetrics fm = g.getFontMetrics();
        double span = axis.maximum - axis.minimum;
        if (axis.tic > 0 && span / axis.tic <= MAX_TICS) {
            double first = Math.ceil(axis.minimum / axis.tic) * axis.tic;
            for (int k = 0; first + k * axis.tic <= axis.maximum + axis.tic * 1e-9; k++) {
                double value = first + k * axis.tic;
                if (Math.abs(value) < axis.tic * 1e-9)
                    value = 0.0;
                String label = String.valueOf((float) value);
                g.setColor(gridcolor);
                if (axis.horizontal) {
                    int x = axis.position(value, left, right);
                    if (drawgrid)
                        g.drawLine(x, top, x, bottom);
                    g.setColor(framecolor);
                    g.drawString(label, x - fm.stringWidth(label) / 2, bottom + fm.getAscent() + 2);
                } else {
                    int y = axis.position(value, bottom, top);
                    if (drawgrid)
                        g.drawLine(left, y, right, y);
                    g.setColor(framecolor);
                    g.drawString(label, left - fm.stringWidth(label) - 3, y + fm.getAscent() / 2);
                }
            }
        }
        g.setColor(framecolor);
        if (drawzero && axis.minimum < 0 && axis.maximum > 0) {
            if (axis.horizontal) {
                int x = axis.position(0.0, left, right);
                g.drawLine(x, top, x, bottom);
            } else {
                int y = axis.position(0.0, bottom, top);
                g.drawLine(left, y, right, y);
            }
        }
        if (axis.title_font != null)
            g.setFont(axis.title_font);
        fm = g.getFontMetrics();
        if (axis.horizontal)
            g.drawString(axis.title, (left + right - fm.stringWidth(axis.title)) / 2,
                         bottom + LABEL_HEIGHT - 2);
        else
            g.drawString(axis.title, left - LABEL_WIDTH, top - 8);
    }
}
