/*
 * Builds the applet's menu bar and turns each menu choice into a call on the shared designer
 * object, matched by its action command string. The choices switch between analog and digital
 * mode, add a pole or zero from two text entries, clear the pole-zero map, start the 3D frequency
 * view, or flip the parameter card shown. Four help items read a text document from a URL, picked
 * by index from a vector passed in, into a text area in a separate frame; the tutorial is opened
 * through the applet context instead. The constructor builds the whole bar, but it is placed into
 * this panel only when add_components runs.
 */
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class MainMenu extends SubPanel
            implements ActionListener, ItemListener, Constants {
  // This class contains the main menu for the filter design applet (including
  // the HTML pages in the help menu).

  private static final int FRAME_SEPARATION = 2;

  private int design_type;

  /**
   * CardLayout.show looks a card up by the name it was added under, so these four strings must
   * equal the names used when the cards panel was filled.
   */
  String magnitudeParams = new String("Magnitude");
  String impulseParams = new String("Impulse");
  String phaseParams = new String("Phase");
  String datainputParams = new String("Input");
  // Global variables:
  public boolean clear_flag = true;

  private Designer designer;

  URL url;
  Vector urlvec;
  String document;
  BufferedReader buff;
  AppletContext context;

  /**
   * Runs during field initialisation, before the constructor body, so it reads whatever font the
   * panel has at that moment; every menu and item then uses that face and style at 12 points.
   */
  Font currentFont = getFont();
  Font newFont = new Font(currentFont.getName(), currentFont.getStyle(), 12);

  JMenuBar menuBar;

  JMenu menu;

  JMenuItem menuItem;

  JMenuItem prevMenuItem, nextMenuItem;

  JRadioButtonMenuItem rbMenuItem;
  JFrame frame;
  JTextArea textArea;
  JScrollPane scrollPane;
  JButton dismiss;

  /**
   * Each item's label is also its action command, and actionPerformed compares commands with
   * equals, so two items given the same text would reach the same branch.
   */
  String modeOption = new String("Mode");
  String editOption = new String("Edit");
  String goOption = new String("Go");
  String add_menuItem = new String("Add");
  String pole_menuItem = new String("Add Pole");
  String zero_menuItem = new String("Add Zero");
  String analog_menuItem = new String("Analog");
  String digital_menuItem = new String("Digital");
  String clear_menuItem = new String("Clear");
  String update_menuItem = new String("Update");
  String start3d_menuItem = new String("Start3D");
  String impulse_response_menuItem = new String("Impulse Response");
  String frequency_response_menuItem = new String("Frequency Response");
  String viewOption = new String("Parameters");
  String magnitudeCard = new String("Magnitude");
  String phaseCard = new String("Phase");
  String impulseCard = new String("Impulse");
  String datainputCard = new String("Input");
  String helpOption = new String("Help");
  String tutorial = new String("Applet Tutorial");
  String overview = new String("Applet Overview");
  String release = new String("Release Notes");
  String info = new String("Information and Support");
  String plugins = new String("About Plug-ins");
  String done = new String("Dismiss");
  String newline = new String("\n");

  /**
   * urlvec must hold at least five URLs in this order: release notes, information, overview,
   * tutorial, plug-ins (indices 0 to 4). A missing index in a text branch throws
   * ArrayIndexOutOfBoundsException, which the IOException catch there does not take.
   */
  MainMenu(Designer designer, int design_type, Vector urlvec, AppletContext context) {

    this.urlvec = urlvec;
    this.context = context;
    this.designer = designer;
    this.design_type = design_type;

    setBorder(BorderFactory.createEtchedBorder());
      
    // One frame and one text area serve every help document; each text branch empties the area
    // before reading, so documents never pile up.
    frame = new JFrame();
    textArea = new JTextArea();
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setEditable(false);
    scrollPane = new JScrollPane(textArea);
    scrollPane.setPreferredSize(new Dimension(400, 450));

    // The Dismiss button shares this listener, and its command reaches the branch that hides the
    // frame.
    dismiss = new JButton(done);
    dismiss.setActionCommand(done);
    dismiss.addActionListener(this);

    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.getContentPane().add(dismiss, BorderLayout.SOUTH);

    menuBar = new JMenuBar();
    menu = new JMenu(modeOption);
    menu.setFont(newFont);
    menu.getAccessibleContext().setAccessibleDescription(modeOption);
    menuBar.add(menu);

    // add 'analog filter or digital filter
    menuItem = new JMenuItem(analog_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(analog_menuItem);
    menu.add(menuItem);

    menuItem = new JMenuItem(digital_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(digital_menuItem); 
    menu.add(menuItem);

    menu = new JMenu(editOption);
    menu.setFont(newFont);
    menu.getAccessibleContext().setAccessibleDescription(editOption);
    menuBar.add(menu);

    menuItem = new JMenuItem(pole_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(pole_menuItem);  
    menu.add(menuItem);

    menuItem = new JMenuItem(zero_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(zero_menuItem);  
    menu.add(menuItem);

    menu = new JMenu(viewOption);
    menu.setFont(newFont);
    menu.getAccessibleContext().setAccessibleDescription(viewOption);
    menuBar.add(menu);

    menuItem = new JMenuItem(datainputCard);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(datainputCard);
    menu.add(menuItem);

    menuItem = new JMenuItem(magnitudeCard);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(magnitudeCard);
    menu.add(menuItem);

    menuItem = new JMenuItem(phaseCard);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(phaseCard);  
    menu.add(menuItem);

    menuItem = new JMenuItem(impulseCard);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(impulseCard);
    menu.add(menuItem);

    menu = new JMenu(goOption);
    menu.setFont(newFont);
    menu.getAccessibleContext().setAccessibleDescription(goOption);
    menuBar.add(menu);

    menuItem = new JMenuItem(frequency_response_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(frequency_response_menuItem); 
    menu.add(menuItem);

    menuItem = new JMenuItem(clear_menuItem);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(clear_menuItem); 
    menu.add(menuItem);

    menu = new JMenu(helpOption);
    menu.setFont(newFont);
    menu.getAccessibleContext().setAccessibleDescription(helpOption);
    // The glue takes up the spare width, which pushes the Help menu to the right end of the bar.
    menuBar.add(Box.createHorizontalGlue());
    menuBar.add(menu);

    menuItem = new JMenuItem(release);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(release); 
    menu.add(menuItem);

    menuItem = new JMenuItem(info);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(info); 
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(overview);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(overview); 
    menu.add(menuItem);

    menuItem = new JMenuItem(tutorial);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(tutorial); 
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(plugins);
    menuItem.setFont(newFont);
    menuItem.addActionListener(this);
    menuItem.setActionCommand(plugins); 
    menu.add(menuItem);
  }

  void add_components() {
    // Until this runs the menu bar exists but is not inside the panel.
    constrain(this, 
          menuBar, 
          0, 0, 1, 1, 1, GridBagConstraints.NORTH,
          1.0, 0.0, 0, 0, 0, 0);
  }

  // Callback function for item events.
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
    }
  }

  // Callback function for the JMenuItem events.
  public void actionPerformed(ActionEvent event) {
    double p_coord1, p_coord2;
    // The command string alone picks the branch; the first equals match wins, and a command with
    // no match does nothing.
    String name = event.getActionCommand();

    // JMenu callbacks:                                    
    if (name.equals(clear_menuItem)){ //Delete pz and response.
      designer.output_panel.impulse_response.clear_flag = true;  // for transient plot.
      designer.input_panel.pz_map.clear_all();
    } 
    else if (name.equals(pole_menuItem)) { // add pole
      // Double.valueOf throws NumberFormatException on empty or non-numeric text and nothing here
      // catches it, so no pole is added. For the texts "0.5" and "-0.2" the pole goes at (0.5,
      // -0.2).
      p_coord1 = Double.valueOf(designer.input_params.entry_text_0.getText()).doubleValue();
      p_coord2 = Double.valueOf(designer.input_params.entry_text_1.getText()).doubleValue();
      // The type is set before add_pz because add_pz gets only the two coordinates.
      designer.input_panel.data_input.type_ret(POLE);
      designer.input_panel.data_input.add_pz(p_coord1, p_coord2);
    } 
    else if (name.equals(zero_menuItem)) { // add zero
    // Same parsing as the pole branch, with the same failure on bad text; only the type passed
    // differs.
    p_coord1 = Double.valueOf(designer.input_params.entry_text_0.getText()).doubleValue();
    p_coord2 = Double.valueOf(designer.input_params.entry_text_1.getText()).doubleValue();
      designer.input_panel.data_input.type_ret(ZERO);
    designer.input_panel.data_input.add_pz(p_coord1, p_coord2);
    } 
    else if (name.equals(analog_menuItem)) {
      // Acts only on a real change, so choosing the current mode leaves the plot flag and design
      // type untouched.
      if(designer.get_design_type() != ANALOG) {
    designer.output_panel.impulse_response.clear_flag = true;
    designer.set_design_type(ANALOG);
      }
    } 
    else if (name.equals(digital_menuItem)) {
      if(designer.get_design_type() != DIGITAL) {
    designer.output_panel.impulse_response.clear_flag = true;
    designer.set_design_type(DIGITAL);
      }
    } 
    else if (name.equals(frequency_response_menuItem)) {
      designer.input_panel.pz_map.set_start3d();
    } 
    else if (name.equals(magnitudeCard)) {
    ((CardLayout)designer.input_params.cards.getLayout()).show(designer.input_params.cards, magnitudeParams);
    } 
    else if (name.equals(phaseCard)) {
      ((CardLayout)designer.input_params.cards.getLayout()).show(designer.input_params.cards, phaseParams);
    }
    else if (name.equals(impulseCard)) {
      ((CardLayout)designer.input_params.cards.getLayout()).show(designer.input_params.cards, impulseParams);
  }
    else if (name.equals(datainputCard)) {
      ((CardLayout)designer.input_params.cards.getLayout()).show(designer.input_params.cards, datainputParams);
  }
    else if (name.equals(release)) {
      // readLine drops line endings, so each line gets newline back when appended. If the read
      // fails, the IOException is dropped, close is skipped, and the frame still opens with
      // whatever was read so far, possibly nothing.
      textArea.setText("");
      try{
        url = (URL)urlvec.elementAt(0);
        InputStreamReader is = new InputStreamReader(url.openStream());
        buff = new BufferedReader(is);
        while((document = buff.readLine()) != null) {
          textArea.append(document + newline);
        }
        buff.close();
      }
      catch(IOException ee){}
      // pack sizes the frame to the scroll pane's preferred 400 by 450 plus the button below it,
      // and is redone each time since the frame may have been resized.
      frame.pack();
      frame.setVisible(true);
    } 
    else if(name.equals(info)) {
      textArea.setText("");
      try{
        // Same read-and-show path as release notes, using the URL at index 1.
        url = (URL)urlvec.elementAt(1);
        InputStreamReader is = new InputStreamReader(url.openStream());
        buff = new BufferedReader(is);
        while((document = buff.readLine()) != null) {
          textArea.append(document + newline);
        }
        buff.close();
      }
      catch(IOException ee){}
      frame.pack();
      frame.setVisible(true);
    } 
    else if(name.equals(overview)) {
      textArea.setText("");
      try{
        // Index 2 holds the overview document.
        url = (URL)urlvec.elementAt(2);
        InputStreamReader is = new InputStreamReader(url.openStream());
        buff = new BufferedReader(is);
        while((document = buff.readLine()) != null) {
          textArea.append(document + newline);
        }
        buff.close();
      }
      catch(IOException ee){}
      frame.pack();
      frame.setVisible(true);
    }
    else if(name.equals(tutorial)) {
      try{
        // The tutorial is not read into the text area but handed to the applet context to open in
        // a new browser window. Any exception, including a missing index, is caught, so the click
        // then does nothing.
        url = (URL)urlvec.elementAt(3);
        context.showDocument(url,"_blank");
      }
      catch(Exception ee){}
    }
    else if(name.equals(plugins)) {
      textArea.setText("");
      try{
        // Index 4 holds the plug-ins document, shown the same way as the other text help.
        url = (URL)urlvec.elementAt(4);
        InputStreamReader is = new InputStreamReader(url.openStream());
        buff = new BufferedReader(is);
        while((document = buff.readLine()) != null) {
          textArea.append(document + newline);
        }
        buff.close();
      }
      catch(IOException ee){}
      frame.pack();
      frame.setVisible(true);
    }
    else if(name.equals(done)) {
      // Only hides the frame; the text stays until the next help item clears it.
      frame.setVisible(false);
    }
  } // Main menu action listener
}
