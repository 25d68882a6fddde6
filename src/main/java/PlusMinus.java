/*
 * Supplies a stacked pair of + and - buttons whose clicks call Increase or Decrease on the
 * InputField passed to the constructor.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

//////////////////////////////////////////////////////////////////
//
//		class PlusMinus
//
// This class creates the + and - buttons for an input field.
//
///////////////////////////////////////////////////////////////////

public class PlusMinus extends JPanel {

    JButton plus_button;
    JButton minus_button;
    /**
     * Set at the end of the constructor. The button listeners read it only when clicked, so it is
     * in place before any click can reach them.
     */
    private InputField Parent;

        static private int WIDTH = 5;

        /////////////////////////////////////////////////////////////
        // Member functions
        /////////////////////////////////////////////////////////////
        PlusMinus(InputField input)
        {
                plus_button = new JButton("+");
                minus_button = new JButton("-");

				this.setFont(new Font("Helvetica", Font.PLAIN, 2));

                // Two rows and one column put plus above minus in equal cells, so with 48 by 20
                // buttons the panel prefers about 48 by 40.
                setLayout( new GridLayout(2, 1) );
                Dimension d = new Dimension(48, 20);
                plus_button.setPreferredSize(d);
                minus_button.setPreferredSize(d);
                add(plus_button);
                add(minus_button);
				plus_button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) { 
			                Parent.Increase(); } } );
				minus_button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) { 
			                Parent.Decrease(); } } );
                plus_button.setAlignmentX(Component.CENTER_ALIGNMENT);
                minus_button.setAlignmentX(Component.CENTER_ALIGNMENT);
                Parent = input;
        }

        /**
         * Returns the fixed WIDTH of 5 and a height of zero.
         */
        public Dimension PreferredSize() {
                return new Dimension(WIDTH, 0);
        }
}
