import java.awt.GridBagConstraints;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * The filter design applet: a pole-zero map with its list and input cards, the impulse,
 * magnitude and phase responses below them, and the menu bar on top.
 */
public class Designer extends JApplet implements Constants {

    private static final int FRAME_SEPARATION = 2;

    /**
     * The help documents, relative to the code base, in the order MainMenu reads them:
     * release notes, information and support, overview, tutorial, plug-ins.
     */
    private static final String[] HELP_DOCUMENTS = {
        "release_notes.txt", "information.txt", "overview.txt", "tutorial.txt", "plugins.txt" };

    public OutputPanel output_panel;
    public InputPanel input_panel;
    public ControlPanel input_params;
    private MainMenu main_menu;
    private TogglePanel toggle_panel;

    private int design_type = DIGITAL;

    public void init() {
        Vector urlvec = new Vector();
        try {
            for (int i = 0; i < HELP_DOCUMENTS.length; i++)
                urlvec.addElement(new URL(getCodeBase(), HELP_DOCUMENTS[i]));
        } catch (MalformedURLException e) {
        }

        output_panel = new OutputPanel(design_type, 1.0, new PoleZero[100]);
        input_panel = new InputPanel(output_panel, design_type);
        input_params = new ControlPanel(output_panel, input_panel);
        input_params.add_components();
        main_menu = new MainMenu(this, design_type, urlvec, getAppletContext());
        main_menu.add_components();
        // Last: it selects its entry, and so calls set_design_type, while it is built.
        toggle_panel = new TogglePanel(this, design_type);

        SubPanel panel = new SubPanel();
        SubPanel.constrain(panel, main_menu, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTH, 1.0, 0.0, 0, 0, 0, 0);
        SubPanel.constrain(panel, toggle_panel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHWEST, 1.0, 0.0,
                FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        SubPanel.constrain(panel, input_panel, 0, 2, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 1.0, 1.0,
                FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        SubPanel.constrain(panel, input_params, 1, 1, 1, 2, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 0.0, 1.0,
                FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        SubPanel.constrain(panel, output_panel, 0, 3, 2, 1, GridBagConstraints.BOTH,
                GridBagConstraints.CENTER, 1.0, 1.0,
                FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        setContentPane(panel);
    }

    public void start() {
        output_panel.start();
        input_panel.start();
        toggle_panel.start();
    }

    public void stop() {
        output_panel.stop();
        input_panel.stop();
        toggle_panel.stop();
    }

    public int get_design_type() {
        return design_type;
    }

    /**
     * Switches the plots, the map (which clears it and the list) and the input label. The
     * current type changes nothing.
     */
    public boolean set_design_type(int type) {
        if (type == design_type)
            return false;
        design_type = type;
        output_panel.impulse_response.clear_flag = true;
        output_panel.set_design_type(type);
        input_panel.set_design_type(type);
        input_panel.pz_map.set_map_type(type);
        input_params.set_design_type(type);
        return true;
    }
}
