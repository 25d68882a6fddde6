import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base for panels laid out with GridBagLayout on a light gray background.
 */
class SubPanel extends JPanel {
    public GridBagLayout gridbag = new GridBagLayout();

    SubPanel() {
        setLayout(gridbag);
        setBackground(Color.lightGray);
    }
    /**
     * Adds a component to a GridBagLayout panel with the given constraints;
     * insets are applied only when their sum is positive.
     */
    public static boolean constrain(JPanel parent, JComponent component, int x,
                                        int y, int gridwidth, int gridheight, int fill,
                                        int anchor, double wx, double wy, int top,
                                        int left, int bottom, int right) {
        // Fresh constraints on each call, so settings never carry over between components.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = wx;
        c.weighty = wy;
        if (top+left+bottom+right > 0) {
            c.insets = new Insets(top,left,bottom,right);
        }
        ((GridBagLayout)parent.getLayout()).setConstraints(component, c);
        parent.add(component);

        return true;
    }
}
