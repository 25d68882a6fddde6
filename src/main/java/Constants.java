/**
 * Constants shared by the filter design classes.
 */
public interface Constants {
    /** Design and map types. */
    public static final int DIGITAL = 0;
    public static final int ANALOG = 1;

    /** pz_indicator values. */
    public static final int POLE = 0;
    public static final int ZERO = 1;

    /** Natural logarithm of 10, for 20*ln(x)/LOGE10 in dB. */
    public static final double LOGE10 = Math.log(10.0);
}
