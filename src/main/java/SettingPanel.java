/*
 * Builds a side control panel for a 3D response view: Calculate and Stop buttons, two division
 * counts, per-axis minimum and maximum fields, read-only magnitude result fields, a tick-mode
 * combo box and four checkboxes. Every button, combo and checkbox event goes through one
 * actionPerformed to the ThreeDResponse. That view then reads the current settings back through
 * the getters. The division getters turn unparsable or out-of-range text into the default of 20
 * and write that default back into the field.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SettingPanel extends JPanel implements ActionListener{

    private InputField xmin,xmax,ymin,ymax,zmin,zmax;

    private InputField CalcDivisions,DispDivisions;
    private JCheckBox boxed,mesh,grids,scalebox;
    private String[] tick_mode_string = new String[] {"X-Y-Z ticks","X-Y ticks",
                                            "Z tick", "no tick"};

    private JComboBox tick_mode;
    private JTextField min,max;
    /**
     * Valid division counts run from 5 to 200, and anything else falls back to 20.
     */
    private final int MIN_DIVISIONS = 5;
    private final int MAX_DIVISIONS = 200;
    private final int DEF_DIVISIONS = 20;
    private final int SIZE1 = 9;
    private final int SIZE2 = 9;
    private final String[] divisionname={"Calculate","Display"};
    private final String[] typename={"Minimums","Maximums"};
    private final String[] axisname={"real","imag","mag"};
    
    ThreeDResponse threedresponse;
    PzmapPanel pzmap_panel;

   
    SettingPanel(ThreeDResponse threedresponse, int caldiv, int dispdiv) {
    
        this.threedresponse = threedresponse;
      
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());



    //---------------------------------------
    //         CALC & STOP Button
    //---------------------------------------

    // Panel for Button (Starting Calculate/ Stop)

    JPanel but_panel = new JPanel();
    but_panel.setLayout(new GridLayout(1,2));

    // With no explicit action command, each button's text ("Calculate", "Stop") is what
    // actionPerformed compares against.
    JButton calculate = new JButton("Calculate");

    JButton stop = new JButton("Stop");

    calculate.addActionListener(this);
    stop.addActionListener(this);

    but_panel.add(calculate);
    but_panel.add(stop);
    add("North",but_panel);

    JPanel center_panel; //Center_panel, containing below panels

    add("Center",center_panel = new JPanel());
    center_panel.setLayout(new BorderLayout());


    //---------------------------------------
    //                PARAMETER
    //---------------------------------------

    // Panel (Parameters)

    JPanel le_panel = new JPanel();
    center_panel.add("North",le_panel);
    // There are 15 rows: a divisions heading and 2 division rows, then a minimums heading and 3
    // axes, a maximums heading and 3 axes, and 4 rows for the magnitude labels and fields.
    le_panel.setLayout(new GridLayout(15,1));

    // Parameter label

    JTextField labe;
    le_panel.add(labe = new JTextField("Divisions"));
    labe.setEditable(false);
    labe.setHorizontalAlignment(JTextField.CENTER);

    // Parameter fields

    InputField panetext[] = new InputField[6];
    JTextField paname;

    // divisions fields

    for(int i=0;i<2;i++){
        JPanel divipanel = new JPanel();
        divipanel.setLayout(new BorderLayout());
        divipanel.add("East",panetext[i] = new InputField(SIZE1,MIN_DIVISIONS,MAX_DIVISIONS,1,true));
        divipanel.add("Center",paname = new JTextField(divisionname[i]));
        paname.setHorizontalAlignment(JTextField.CENTER);

        le_panel.add(divipanel);

    }

    // The division fields must be saved before the next loop overwrites slots 0 and 1 with axis
    // fields.
    CalcDivisions = panetext[0];
    CalcDivisions.setText(caldiv+"");
    DispDivisions = panetext[1];
    DispDivisions.setText(dispdiv+"");

    //max. & min. Points fields
    // every Axis

    for(int i=0;i<2;i++){
        JTextField aname;
        le_panel.add(aname = new JTextField(typename[i]));
        aname.setEditable(false);
        aname.setHorizontalAlignment(JTextField.CENTER);

        for(int j=0;j<3;j++){
            JPanel anpanel = new JPanel();
            anpanel.setLayout(new BorderLayout());
            // Index i*3+j puts minimums in slots 0 to 2 and maximums in 3 to 5. For example, i=1
            // and j=2 gives 5, which becomes zmax.
            panetext[i*3+j]=new InputField(SIZE2,Float.NEGATIVE_INFINITY,
                 Float.POSITIVE_INFINITY,1,false);
            anpanel.add("East",panetext[i*3+j]);

            anpanel.add("Center",paname = new JTextField(axisname[j]));
            paname.setHorizontalAlignment(JTextField.CENTER);
            paname.setEditable(false);

            le_panel.add(anpanel);
            }
    }

    xmin = panetext[0];
    ymin = panetext[1];
    zmin = panetext[2];
    xmax = panetext[3];
    ymax = panetext[4];
    zmax = panetext[5];

    // max. & min. Mag fields

    le_panel.add(paname = new JTextField("Minimum Mag"));
    paname.setEditable(false);
    paname.setHorizontalAlignment(JTextField.CENTER);

    // Read-only; only setMinimumResult fills it. The same holds for max.
    le_panel.add(min = new JTextField());
    min.setEditable(false);

    le_panel.add(paname = new JTextField("Maximum Mag"));
    paname.setEditable(false);
    paname.setHorizontalAlignment(JTextField.CENTER);

    le_panel.add(max = new JTextField());
    max.setEditable(false);


    //----------------------------------------
    //            TICK MODE & CHECK BOXES
    //----------------------------------------

    // Panels (Tick, Check)

    JPanel ri_panel = new JPanel();
    JPanel gri_panel;
    // Nesting each panel in the North of a BorderLayout keeps the combo box and checkboxes packed
    // at the top instead of stretched over the free height.
    center_panel.add("Center",gri_panel=new JPanel());
    gri_panel.setLayout(new BorderLayout());
    gri_panel.add("North",ri_panel);


    JPanel che_panel = new JPanel();
    JPanel gche_panel;
    gri_panel.add("Center",gche_panel = new JPanel());
    gche_panel.setLayout(new BorderLayout());
    gche_panel.add("North",che_panel);

    // Tick
    // Axes displayed 

    tick_mode = new JComboBox(tick_mode_string);
    tick_mode.addActionListener(this);
    // The explicit command lets actionPerformed tell the combo box apart from the buttons.
    tick_mode.setActionCommand("tick_mode");

    ri_panel.setLayout(new GridLayout(1,1));

    ri_panel.add(tick_mode);

    // Check
    // Face grids, Mesh

    che_panel.setLayout(new GridLayout(6,1));

    che_panel.add(boxed = new JCheckBox("Boxed"));
    boxed.addActionListener(this);
    // All four checkboxes share the "check_box" command, so toggling any one calls changeGrid. The
    // view then reads each checkbox state through the is-methods.
    boxed.setActionCommand("check_box");
    boxed.setSelected(true);

    che_panel.add(mesh = new JCheckBox("X-Y Mesh"));
    mesh.addActionListener(this);
    mesh.setActionCommand("check_box");
    mesh.setSelected(true);


    che_panel.add(grids = new JCheckBox("Face Grids"));
    grids.addActionListener(this);
    grids.setActionCommand("check_box");
    grids.setSelected(true);

    che_panel.add(scalebox = new JCheckBox("Scale Box"));
    scalebox.addActionListener(this);
    scalebox.setActionCommand("check_box");
    scalebox.setSelected(true);


    }

    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("Calculate")){   // click "Calculate" button
            threedresponse.doCalculate();
        }
        else if(e.getActionCommand().equals("Stop")){   // click "Stop" button
            // The view is hidden first and then told to stop.
            threedresponse.setVisible(false);
            threedresponse.doStop();
        }
        else if(e.getActionCommand().equals("tick_mode")){  // change tick mode
            threedresponse.changeTick();
        }
        else if(e.getActionCommand().equals("check_box")){  // click checkbox
            threedresponse.changeGrid();
        }
    }
//
//  The following public methods provide control access to this class
//

    //set/get min & max points

    public void setRanges(float xmi,float ymi,float zmi,float xma,float yma,float zma){
                // Values are written as float text, for example 2.5f becomes "2.5". The getters
                // return the raw text without parsing it.
                xmin.setText(String.valueOf(xmi));
                ymin.setText(String.valueOf(ymi));
                zmin.setText(String.valueOf(zmi));
                xmax.setText(String.valueOf(xma));
                ymax.setText(String.valueOf(yma));
                zmax.setText(String.valueOf(zma));
    }

    public String getXMin(){
        return xmin.getText();
    }

    public String getYMin(){
        return ymin.getText();
    }

    public String getZMin(){
        return zmin.getText();
    }

    public String getXMax(){
        return xmax.getText();
    }

    public String getYMax(){
        return ymax.getText();
    }

    public String getZMax(){
        return zmax.getText();
    }

    //-----------------------------------------
    // check

    public boolean isBoxed(){
        return boxed.isSelected();
    }

    public boolean isMesh(){
        return mesh.isSelected();
    }

    public boolean isScaleBox(){
        return scalebox.isSelected();
    }


    //------------------------------------------
    // Tick display

    public boolean isDisplayXY(){
        boolean displayXY = false;
        // Combo indices map as follows: 0 shows X-Y and Z ticks, 1 only X-Y, 2 only Z, and 3 none.
        int tm = tick_mode.getSelectedIndex();
        if(tm==0 || tm==1)
            displayXY = true;
        return displayXY;
    }

    public boolean isDisplayZ(){
        boolean displayZ = false;
        int tm = tick_mode.getSelectedIndex();
        if(tm==0 || tm==2)
            displayZ = true;
        return displayZ;
    }

    public boolean isDisplayGrids(){
        return grids.isSelected();
    }

    //--------------------------------------------------
    // Results

        // set Minimum/ Maximum Result 

    public void setMinimumResult(String mini){
        min.setText(mini);
    }

    public void setMaximumResult(String maxi){
        max.setText(maxi);
    } 

    //preferredSize

    public Dimension PreferredSize(){
        // Always returns a fixed 220x450.
        return new Dimension(220,450);
    }


    //get/set divisions

    public int getCalcDivisions(){

        int divisions;

        // Text that is not a number becomes -1 so the range check below replaces it. For example,
        // "abc" gives 20, "300" gives 20, and "5" gives 5.
        try{
            divisions = Integer.parseInt(CalcDivisions.getText());

        }
        catch(NumberFormatException e){
            divisions = -1;
        }

        if(divisions<MIN_DIVISIONS || divisions>MAX_DIVISIONS){
            divisions = DEF_DIVISIONS;
            CalcDivisions.setText(DEF_DIVISIONS+"");
        }

        return divisions;
    }

    public int getDispDivisions(){

        int divisions;

        try{
            divisions = Integer.parseInt(DispDivisions.getText());

        }
        catch(NumberFormatException e){
            divisions = -1;
        }

        if(divisions<MIN_DIVISIONS || divisions>MAX_DIVISIONS){
            divisions = DEF_DIVISIONS;
            DispDivisions.setText(DEF_DIVISIONS+"");
        }

        return divisions;
    }

    /**
     * No check is made here. The next getDispDivisions call replaces an invalid value with 20.
     */
    public void setDispDivisions(String divisions){
        DispDivisions.setText(divisions);
    }

}
