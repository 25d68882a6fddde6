/**
 * Adds the poles and zeros that the Edit menu asks for to the map.
 */
public class DataInputPanel extends SubPanel implements Constants {
    private PzmapPanel pz_map;
    private int design_type = DIGITAL;
    private int pz_type = POLE;     // what the next add_pz makes

    public DataInputPanel(PzmapPanel pz_map, int design_type) {
        this.pz_map = pz_map;
        this.design_type = design_type;
    }

    /** Nothing to run here. */
    public void start() {}

    public void stop() {}

    /** POLE (0) or ZERO (1) for the next add_pz. */
    public boolean type_ret(int type) {
        pz_type = type;
        return true;
    }

    public boolean add_pz(double frequency, double bandwidth) {
        if (pz_type == POLE)
            return pz_map.add_pole(frequency, bandwidth);
        return pz_map.add_zero(frequency, bandwidth);
    }

    public boolean set_design_type(int design_type) {
        this.design_type = design_type;
        return true;
    }
}
