/*
 * Stand-in for Axis of the outside 2D plotting package "graph", which no registry serves.
 * Written from this project's callers: a bottom or left axis whose range and tic spacing are
 * set by hand and put in force by resetXRange / resetYRange; G2Dint draws it.
 */
package graph;

import java.awt.Font;

public class Axis {
    boolean horizontal;
    String title = "";
    Font title_font, label_font;

    private double min_set, max_set, tic_set;

    /** The range and tic spacing in force. */
    public double minimum, maximum, tic;

    Axis(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setTitleText(String title) { this.title = title; }
    public void setTitleFont(Font font) { title_font = font; }
    public void setLabelFont(Font font) { label_font = font; }

    public void setXMin(double value) { min_set = value; }
    public void setXMax(double value) { max_set = value; }
    public void setXTic(double value) { tic_set = value; }
    public void setYMin(double value) { min_set = value; }
    public void setYMax(double value) { max_set = value; }
    public void setYTic(double value) { tic_set = value; }

    public void resetXRange() { reset(); }
    public void resetYRange() { reset(); }

    private void reset() {
        minimum = min_set;
        maximum = max_set;
        tic = tic_set;
    }

    public void attachDataSet(DataSet set) {
        if (horizontal)
            set.xaxis = this;
        else
            set.yaxis = this;
    }

    boolean has_range() {
        return minimum < maximum;
    }

    /**
     * Pixel of value between the pixels from (minimum) and to (maximum), held within a screen's
     * distance of them so that values such as Double.MAX_VALUE cannot overflow.
     */
    int position(double value, int from, int to) {
        double pixel = from + (value - minimum) / (maximum - minimum) * (to - from);
        return (int) Math.max(-10000.0, Math.min(10000.0, pixel));
    }
}
