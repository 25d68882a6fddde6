import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/*  Class TogglePanel
 *  This panel allows the user to toggle between analog and digital
 *  poles and zeroes.
 */
public class TogglePanel extends SubPanel
    implements ActionListener, Constants{
    
    // ---------------------------------------------------------------------
    // Private Constants
    // ---------------------------------------------------------------------
    private static final int FRAME_SEPARATION = 2;    /* Pixels between frames */
    
    private String[] dig_ana_choice_string = {
        "Analog Design",
        "Digital Design" };
    private Designer designer;	
    private JComboBox dig_ana_choice = new JComboBox(dig_ana_choice_string);      
    private int design_type = DIGITAL;
    //---------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------
    public TogglePanel(Designer designer, int design_type) {
        //Pass the parent so we can do a callback when important stuff happens.
        this.designer = designer;
        this.design_type = design_type;
        
        //Add the listeners to the diplayed components
        dig_ana_choice.addActionListener(this);
        
        //Now place the components on the screen
        place_components();
    }
    //---------------------------------------------------------------------
    public void start() {}
    
    //---------------------------------------------------------------------
    public void stop() {}

    
    //---------------------------------------------------------------------
    // place_components   
    //---------------------------------------------------------------------
    void place_components() {
        
        // Design type 0 (digital) selects "Digital Design"; any other selects "Analog Design".
        if (design_type == DIGITAL) 
            dig_ana_choice.setSelectedIndex( 1 );
        else
            dig_ana_choice.setSelectedIndex( 0 );        
        
        constrain(this,dig_ana_choice,0,0,1,1,GridBagConstraints.BOTH,
                  GridBagConstraints.NORTH,1.0,1.0,
                  FRAME_SEPARATION, FRAME_SEPARATION,
                  FRAME_SEPARATION, FRAME_SEPARATION);
        
        setVisible(true);
    }
    //---------------------------------------------------------------------
    // actionPerformed  Called whenever an action is performed 
    //---------------------------------------------------------------------
    public void actionPerformed(ActionEvent event) {
        // Only the combo box registers this listener, so the source cast always holds for events
        // from this panel.
        JComboBox cb_source = (JComboBox)event.getSource();
        
        //Did the user change the design type?
        if (cb_source.getSelectedItem()=="Digital Design") 
            designer.set_design_type(DIGITAL);
        else if (cb_source.getSelectedItem()=="Analog Design") 
            designer.set_design_type(ANALOG);
       
    }
}
