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
                                        int y, int _gw, int _gh, int wt,
                                        int pl, double wx, double wy, int a1,
                                        int a2, int a3, int a4) {
        // Fresh constraints on each call, so settings never carry over between components. wt sets
        // fill and pl sets anchor.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = _gw;
        c.gridheight = _gh;
        c.fill = wt;
        c.anchor = pl;
        c.weightx = wx;
        c.weighty = wy;
        if (a1+a2+a3+a4 > 0) {
            c.insets = new Insets(a1,a2,a3,a4);
        }
        ((GridBagLayout)parent.getLayout()).setConstraints(component, c);
        parent.add(component);

        return true;
    }
}
