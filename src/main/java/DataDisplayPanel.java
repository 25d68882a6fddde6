/*
 * Keeps a scrollable text list of poles and zeros, one string per item, built by line() from the
 * kind, frequency and bandwidth. Items are appended one at a time with add_pole or add_zero, or
 * the whole list is rebuilt from the shared pole-zero array by update, which tags conjugate pairs
 * with a suffix. select_item finds an item again by rebuilding its text and comparing strings, so
 * the format in line() is the only link between a list entry and the item it shows.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The list of poles and zeros beside the map, one line each.
 */
public class DataDisplayPanel extends SubPanel implements Constants {
    /**
     * Appended to the line of an item that is a conjugate pair; select_item matches a line with or
     * without it.
     */
    private static final String CONJUGATE = "  (conjugate pair)";

    private int design_type = DIGITAL;
    private DefaultListModel lines = new DefaultListModel();
    private JList list = new JList(lines);

    public DataDisplayPanel(int design_type) {
        this.design_type = design_type;
        setBorder(BorderFactory.createTitledBorder("Poles and Zeros"));
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(230, 150));
        constrain(this, scroll, 0, 0, 1, 1, GridBagConstraints.BOTH,
                  GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 0, 0, 0);
    }

    /**
     * Any pz_indicator other than POLE prints as Zero. The doubles use Java's default formatting,
     * so a pole at 0.1 with bandwidth 0.05 gives "Pole  f = 0.1  bw = 0.05".
     */
    private String line(int pz_indicator, double frequency, double bandwidth) {
        return ((pz_indicator == POLE) ? "Pole" : "Zero") + "  f = " + frequency
            + "  bw = " + bandwidth;
    }

    public boolean add_pole(double frequency, double bandwidth) {
        lines.addElement(line(POLE, frequency, bandwidth));
        return true;
    }

    public boolean add_zero(double frequency, double bandwidth) {
        lines.addElement(line(ZERO, frequency, bandwidth));
        return true;
    }

    /**
     * Rebuilds the lines from the shared array, which ends at its first null entry.
     */
    public boolean update(PoleZero[] pz_array) {
        lines.clear();
        // Stops at the first null entry, so an array with null at index 0 leaves the list empty.
        for (int i = 0; pz_array[i] != null; i++) {
            PoleZero pz = pz_array[i];
            lines.addElement(line(pz.pz_indicator, pz.frequency, pz.bandwidth)
                             + (pz.is_conjugate() ? CONJUGATE : ""));
        }
        return true;
    }

    /**
     * Highlights the first line of the item with these values.
     */
    public boolean select_item(double frequency, double bandwidth, int pz_indicator) {
        // Matching is by exact text, so the doubles must print as they did when the line was
        // built; if two items have equal values, the first line wins.
        String item = line(pz_indicator, frequency, bandwidth);
        for (int i = 0; i < lines.size(); i++) {
            if (item.equals(lines.get(i)) || (item + CONJUGATE).equals(lines.get(i))) {
                list.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public boolean reset_selected() {
        list.clearSelection();
        return true;
    }

    public boolean clear_all() {
        lines.clear();
        return true;
    }

    public boolean set_design_type(int type) {
        design_type = type;
        return clear_all();
    }
}
