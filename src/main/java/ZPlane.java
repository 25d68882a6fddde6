/*  Class ZPlane
 *
 *  Conversions between Z-plane coordinates and frequency/bandwidth.
 *
 */

public class ZPlane implements Constants
{
    //-------------------------------------------------------------------------
    //function getfreq
    //Converts Z-Plane coordinates (x and y) into freq.
    //Returns the frequency based on user entered sampling rate.
    public static double get_freq( double xx, double yy, double sampling_rate) {
        double new_freq;
        
        //Check fo purely real or purely imaginary first to streamline stuff
        if (yy == 0.) {
            if (xx < 0.){
                new_freq = .5 * sampling_rate;
                return new_freq;
            }
            else {
                new_freq = 0;
                return new_freq;
            }
        } else if (xx == 0.) {
            if (yy < 0.) {
                new_freq = .75 * sampling_rate;
                return new_freq;
            }
            else {
                new_freq = .25 * sampling_rate;
                return new_freq;
            }
        } else {
            // atan only spans -π/2..π/2, so the quadrant offsets map the angle into
            // 0..sampling_rate. For example, (-1, 1) gives atan(-1) = -π/4, and (.5 - .125) = .375
            // of the rate, which is 135°.
            double theta=Math.atan(yy/ xx);
            //Determine quadrant and convert theta to range 0-2PI.
            if (yy/ xx < 0.) {
                if (xx > 0.) {
                    //Fourth quadrant
                    new_freq=(1. + theta / (2.*Math.PI)) * sampling_rate;
                    return new_freq;
                } else {
                    //Second quadrant
                    new_freq=(.5 + theta / (2.*Math.PI))* sampling_rate;
                    return new_freq;
                }
            } else {
                if (xx > 0.) {
                    //First quadrant
                    new_freq=theta / (2.*Math.PI)* sampling_rate;
                    return new_freq;
                } else {
                    //Third quadrant
                    new_freq=(.5 + theta / (2.*Math.PI)) * sampling_rate;
                    return new_freq;
                }
            }
        }
    }

    //-------------------------------------------------------------------------
     //Converts Z-Plane coordinates (x and y) into -3db bandwidth.
     //Returns -3db bandwidth as a double.
     public static double get_band( double xx, double yy, double sampling_rate) {

          // A zero radius returns MAX_VALUE instead of the infinity from -log(0). Radius below 1
          // gives a positive bandwidth and above 1 a negative one, e.g. rate 1000 and radius 0.5
          // gives 1000 × 0.693 / π ≈ 220.6.
          double radius = Math.sqrt((xx*xx)+ (yy * yy));
          if (radius==0)  
            return Double.MAX_VALUE;
          return  -(sampling_rate*Math.log(radius))/Math.PI;
     }

    //-------------------------------------------------------------------------
    //function get_real
    //Converts frequency and bandwidth into the real part (x) of the coordinate
    //in the Z-plane. Returns the real part as a double.
    public static double get_real( double freq, double band, double sampling_rate){
        // This inverts get_freq and get_band: angle 2π·freq/rate, radius e^(-π·band/rate). For
        // example, freq 250 at rate 1000 gives angle π/2, so x ≈ 0.
        double x = Math.cos(freq/ sampling_rate*(2.*Math.PI))*Math.exp(-band/ sampling_rate*Math.PI);
        return x;

    }

    //-------------------------------------------------------------------------
    //function get_imag
    //Converts frequency and bandwidth into the imaginary part (y) of the coordinate
    //in the Z-plane. Returns the imaginary part as a double.
    public static double get_imag( double freq, double band, double sampling_rate){
        double y = Math.sin(freq/ sampling_rate*(2.*Math.PI))*Math.exp(-band/ sampling_rate*Math.PI);
        return y;

    }

}
