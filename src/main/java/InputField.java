import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A number field with + and - buttons that step it within a minimum and a maximum.
 */
public class InputField extends JPanel {
    private JTextField field;
    private float minimum, maximum, step;
    private boolean integer;

    public InputField(int columns, float minimum, float maximum, float step, boolean integer) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.integer = integer;
        setLayout(new BorderLayout());
        add("Center", field = new JTextField(columns));
        add("East", new PlusMinus(this));
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }

    public void Increase() {
        change(step);
    }

    public void Decrease() {
        change(-step);
    }

    /** Text that is not a number is left as it is. */
    private void change(float by) {
        float value;
        try {
            value = Float.valueOf(field.getText()).floatValue() + by;
        } catch (NumberFormatException e) {
            return;
        }
        value = Math.max(minimum, Math.min(maximum, value));
        field.setText(integer ? String.valueOf(Math.round(value)) : String.valueOf(value));
    }
}
