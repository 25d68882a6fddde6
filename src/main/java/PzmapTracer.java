/*
 * A small window that shows a frequency and a bandwidth as text beside their labels, with a Close
 * button that hides it. The constructor lays the parts out in a two-column grid bag. The setters
 * replace the label text with the String.valueOf form of the double they receive.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

//
//  A window to display frequency and gain/bandwidth responses
//


public class PzmapTracer extends JFrame implements ActionListener, Constants {
    private JLabel   freq_value = new JLabel("0.00000000"),
                     band_value = new JLabel("0.00000000"),
                     freq_label = new JLabel("freq"),
                     band_label = new JLabel("BW");
    private JButton  close = new JButton("Close");
//
//  Constructor
//
    public PzmapTracer(String input_label) {
        // The frame listens to its own button. A JButton's action command defaults to its text,
        // which is what actionPerformed matches against "Close".
        close.addActionListener(this);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
    
        Container pane = getContentPane();
        pane.setLayout(gridbag);

        // Labels and the button get 50x50, and the value fields get 100x30, so values have room
        // for many digits.
        Dimension d = new Dimension(50, 50); 
        Dimension d1 = new Dimension(100, 30); 
        freq_value.setPreferredSize(d1);
        freq_label.setPreferredSize(d);
        band_value.setPreferredSize(d1);
        band_label.setPreferredSize(d);
        close.setPreferredSize(d);

        // One constraints object is reused for every component. GridBagLayout.setConstraints
        // stores a copy, so changing gridx or gridy afterwards does not move components already
        // placed. Row 0 holds frequency, row 1 bandwidth, and row 2 the button in column 1.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,0,3,3);
        gridbag.setConstraints(freq_label, c);
        pane.add(freq_label);

        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,0,3,3);
        gridbag.setConstraints(freq_value, c);
        pane.add(freq_value);

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,0,3,3);
        gridbag.setConstraints(band_label, c);
        pane.add(band_label);

        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(3,3,3,3);
        gridbag.setConstraints(band_value, c);
        pane.add(band_value);

        c.gridx = 1;
        c.gridy = 2;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(3,3,3,3);
        gridbag.setConstraints(close, c);
        pane.add(close);

        setFont(new Font("Helvetica", Font.PLAIN, 9));
        super.setTitle(input_label);//JFrame method

        // Sets only the size; the caller must make the window visible.
        setSize(220, 150);
    }
//
//  Public method to set frequency response
//
    public boolean set_frequency(double value) {
        // String.valueOf on a double gives text such as "1000.0", and very large values switch to
        // exponent form such as "1.0E7".
        freq_value.setText(String.valueOf(value));
        return(true);
    }
//
//  Public methods to set bandwidth response
//
    public boolean set_bandwidth(double value) {
        band_value.setText(String.valueOf(value));
        return(true);
    }
//
//  Public method to set both freq and bandwidth
//
    public boolean set_both(double freq, double bandwidth) {
        freq_value.setText(String.valueOf(freq));
        band_value.setText(String.valueOf(bandwidth));
        return(true);
    }
//
//  Public method to handle the close button
//
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Close")) {
            // The window is hidden, not disposed, so it can be shown again with its last values
            // still set.
            setVisible(false); //hide the JFrame
        }
    }
}
