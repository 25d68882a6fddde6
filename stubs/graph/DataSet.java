/*
 * Stand-in for DataSet of the outside 2D plotting package "graph", which no registry serves.
 * Written from this project's callers (ImpulseResponse, MagResponse, PhaseResponse): a copy of
 * n interleaved (x, y) points, drawn by G2Dint against the axes it is attached to.
 */
package graph;

import java.awt.Color;
import java.util.Arrays;

public class DataSet {
    public static final int LINE = 1;

    /** Only lines are drawn, whatever the style. */
    public int linestyle = LINE;
    public Color linecolor = Color.black;

    double[] data;
    int length;
    Axis xaxis, yaxis;

    DataSet(double[] data, int n) {
        this.data = Arrays.copyOf(data, 2 * n);
        length = n;
    }
}
