/**
 * Builds the transfer function of a filter as a numerator and a denominator polynomial with
 * complex coefficients. It multiplies one first-order factor into the polynomial for each zero or
 * pole in pz_array, in the s-plane for an analog design or the z-plane otherwise. It then folds
 * dc_gain into the numerator, makes both polynomials monic, and keeps the ratio of their leading
 * coefficients in scale_factor. The work runs on a background thread created in the constructor,
 * which wakes every THREAD_SLEEP_TIME ms and rebuilds only when update_flag is set. Callers
 * request a rebuild through update_screen or the gain and frequency setters.
 */
public class SystemPolynomial implements Runnable, Constants
{
   /**
    * Polling period of the rebuild thread, in milliseconds. A rebuild request waits up to this
    * long before it is served.
    */
   public static final long THREAD_SLEEP_TIME = 600;

   /**
    * After each factor past the first is multiplied in, any imaginary part smaller than this in
    * magnitude is set to exactly zero. This clears the rounding left when a conjugate pair yields
    * real coefficients.
    */
   public static final double THRESH_ZERO = 1.e-20;

   // parameters needed for computing the system polynomial.
   private double sample_frequency = 1.0;
   /**
    * Multiplied into every numerator coefficient before normalization. Normalization then divides
    * it back out of num_coeffs, so its value ends up only in scale_factor.
    */
   private double dc_gain = 1.0;

   // To indicate if the GUI inputs have changed, and thus an update is needed.
   volatile boolean update_flag = false;

   // design type (1 = analog, otherwise digital)
   private int design_type = DIGITAL;

   // inputs
   private PoleZero pz_array[];

   // the system polynomial, as interleaved (real, imaginary) coefficient pairs
   private double num_coeffs[] = new double[ 402 ];
   /**
    * Coefficient k (the s^k or z^k term) sits at index 2k (real part) and 2k+1 (imaginary part).
    * 402 entries hold 201 complex coefficients, degrees 0 to 200.
    */
   private double den_coeffs[] = new double[ 402 ];

   // ratio of the highest order numerator and denominator coefficients.
   private double scale_factor[] = new double[ 2 ];

   // system size
   private int num_order = 0;
   /**
    * Current degree of each polynomial. Each build resets both to 0 and raises them by one per
    * factor multiplied in.
    */
   private int den_order = 0;
   /**
    * Used as max_cols = 2 * max_order = 402 to size the scratch array and to clear the coefficient
    * arrays. A multiply at degree d writes p_temp up to index 2d+3, so degree 200 is the highest
    * either polynomial can reach; one more factor throws ArrayIndexOutOfBoundsException.
    */
   private int max_order = 201;

   // thread for recomputing the polynomial.
   Thread sys_poly_thread;

   /**
    * Nothing is computed here. The thread only builds the polynomials once update_screen() or a
    * setter that calls it raises update_flag, with the build that design_type selects.
    */
   public SystemPolynomial( double sample_frequency, PoleZero pz_array[],
         int design_type )
   {
      this.sample_frequency = sample_frequency;
      // The caller's array is kept by reference, so later edits to its entries are picked up by
      // the next rebuild without calling set_pz_array.
      this.pz_array = pz_array;
      this.design_type = design_type;

      sys_poly_thread = new Thread( this );
      sys_poly_thread.setPriority( Thread.MAX_PRIORITY );
      // From here on the polling loop in run() is active. The first build happens on the first
      // poll after update_flag is raised, not at construction.
      sys_poly_thread.start();
   }

   /**
    * Writes each analog root as a = pi*bandwidth, b = -/+2*pi*frequency. invert turns this into
    * the factor 1 + s/(a+jb), whose root is s = -a - jb, for example -pi*bw + j*2*pi*f for the
    * first factor of a pair. The factors go into den_coeffs for poles and num_coeffs for zeros.
    * Both polynomials are then scaled to monic form, and their leading ratio is stored in
    * scale_factor. The method always returns true.
    */
   private boolean calc_analog()
   {

      // 402 doubles: room for every complex coefficient up to degree 200.
      int max_cols = 2 * max_order;

      double im_out;
      double rc_out[] = new double[ 2 ];
      double rd_out[] = new double[ 2 ];
      // Scratch buffer that holds each product before it is copied back into the coefficient
      // array.
      double p_temp[] = new double[ max_cols ];

      // Every build starts over from pz_array rather than updating the previous result.
      num_order = 0;
      den_order = 0;

      // Clears all 402 entries, not just up to the old order. Otherwise coefficients left from an
      // earlier, larger build would sit above the new top degree.
      for ( int i = 0; i < max_cols; i++ )
      {
         num_coeffs[ i ] = 0.0;
         den_coeffs[ i ] = 0.0;
      }

      // Both polynomials start as the constant 1. With no zeros at all, the numerator stays 1 times
      // dc_gain, and with no poles the denominator stays 1.
      num_coeffs[ 0 ] = 1.0;
      den_coeffs[ 0 ] = 1.0;

      // With an empty list, num = dc_gain and den = 1. After normalization num = 1, den = 1 and
      // scale_factor = dc_gain.
      if ( pz_array[ 0 ] == null )
      {
         //---No poles and zeros.
      }

      else
      {
         // Walks the list up to its first null entry. The array must therefore hold a null after
         // its last pole or zero; without one, the index runs past the end of the array.
         for ( int i = 0; pz_array[ i ] != null; i++ )
         {
            // the polynomial is made by multiplying the
            // (s - pole) & (s - zero) together.
            if ( pz_array[ i ].pz_indicator == POLE )
            {

               // The denominator is still the constant 1, so the first pole's factor is written in
               // directly.
               if ( den_order == 0 )
               {

                  // This is the imaginary part b of a + jb. The root it yields, s = -(a + jb), has
                  // imaginary part +2*pi*frequency.
                  im_out = -( pz_array[ i ].frequency * 2 * Math.PI );

                  // Returns rd = 1/(a+jb) and rc = 1, which gives the factor rc + rd*s. Example:
                  // bandwidth 1, frequency 0 gives a = pi, b = 0, so rd = 1/pi, rc = 1. The factor
                  // is 1 + s/pi, with its root at s = -pi.
                  invert( rd_out, rc_out,
                        ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                  // Multiplying the constant 1 by rc + rd*s just yields rc + rd*s. The factor
                  // therefore becomes the s^0 and s^1 coefficients, with no product loop needed.
                  den_coeffs[ 3 ] = rd_out[ 1 ];
                  den_coeffs[ 2 ] = rd_out[ 0 ];
                  den_coeffs[ 1 ] = rc_out[ 1 ];
                  den_coeffs[ 0 ] = rc_out[ 0 ];

                  den_order += 1;

                  // The second factor of a conjugate pair uses b = +2*pi*f, placing its root at
                  // -pi*bw - j*2*pi*f. Example with bw = 1, f = 1: (1 + s/(pi - j2pi))(1 + s/(pi +
                  // j2pi)) = 1 + (2/(5pi))s + s^2/(5pi^2). The result is real, with roots -pi +/-
                  // j2pi.
                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = pz_array[ i ].frequency * 2 * Math.PI;

                     invert( rd_out, rc_out,
                           ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                     //---This loop is for complex multiply for
                     // denominator (result could be bigger than 2x2 now).
                     int i_temp = 1;
                     // This pass multiplies each coefficient by rd and stores it one degree higher
                     // (i_temp = j + 1), because rd multiplies s. Slots 1 to den_order+1 are
                     // filled with fresh values.
                     for ( int j = 0; j <= den_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j ]
                              - rd_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     // The shift above never writes slot 0, and p_temp may still hold a value from
                     // an earlier factor. Slot 0 is zeroed before the rc terms are added.
                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     // This pass adds rc times each coefficient at the same degree. invert always
                     // returns rc with a zero imaginary part and a real part of 1, or 0 for a root
                     // at the origin. So this adds the old polynomial once, or adds nothing, which
                     // leaves a pure multiply by s.
                     for ( int j = 0; j <= den_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     // The product is one degree higher, so the copy-back covers den_order+1
                     // coefficients, including the new top term.
                     den_order += 1;
                     for ( int j = 0; j <= den_order; j++ )
                     {
                        den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     }
                  }
               }

               else
               {

                  // The denominator already holds earlier poles here, so the factor goes through
                  // the full shift-and-add multiply instead of a direct write.
                  im_out = -( pz_array[ i ].frequency * 2 * Math.PI );

                  invert( rd_out, rc_out,
                        ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                  //---This loop is for complex multiply for
                  // denominator (result could be bigger than 2x2 now).
                  int i_temp = 1;
                  for ( int j = 0; j <= den_order; i_temp++, j++ )
                  {
                     p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                           * den_coeffs[ 2 * j ] - rd_out[ 1 ]
                           * den_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                           * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                           * den_coeffs[ 2 * j ];
                  }

                  p_temp[ 0 ] = 0.0;
                  p_temp[ 1 ] = 0.0;

                  for ( int j = 0; j <= den_order; j++ )
                  {
                     p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                           - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                           * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                           * den_coeffs[ 2 * j ];
                  }

                  den_order += 1;
                  for ( int j = 0; j <= den_order; j++ )
                  {
                     den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                     den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     // Conjugate products leave tiny imaginary residues, for example around 1e-17
                     // instead of 0. Anything below THRESH_ZERO is cleared so the coefficients
                     // read as real.
                     if ( Math.abs( den_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                     {
                        den_coeffs[ 2 * j + 1 ] = 0.0;
                     }
                  }

                  // Multiplies in the mirror-image factor (b = +2*pi*f) after the first one, so a
                  // conjugate pole adds two to den_order.
                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = pz_array[ i ].frequency * 2 * Math.PI;

                     invert( rd_out, rc_out,
                           ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                     //---This loop is for complex multiply for
                     // denominator (result could be bigger than 2x2 now).
                     i_temp = 1;
                     for ( int j = 0; j <= den_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= den_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     den_order += 1;
                     for ( int j = 0; j <= den_order; j++ )
                     {
                        den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( den_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           den_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }
            }

            else //---zero
            {

               // Zeros go through the same steps as poles, but into num_coeffs and num_order. The
               // first zero is again written directly over the constant 1.
               if ( num_order == 0 )
               {

                  im_out = -( pz_array[ i ].frequency * 2 * Math.PI );

                  invert( rd_out, rc_out,
                        ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                  num_coeffs[ 3 ] = rd_out[ 1 ];
                  num_coeffs[ 2 ] = rd_out[ 0 ];
                  num_coeffs[ 1 ] = rc_out[ 1 ];
                  num_coeffs[ 0 ] = rc_out[ 0 ];

                  num_order += 1;

                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = pz_array[ i ].frequency * 2 * Math.PI;

                     invert( rd_out, rc_out,
                           ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                     //---This loop is for complex multiply for
                     // numerator (result could be bigger than 2x2 now).
                     int i_temp = 1;
                     for ( int j = 0; j <= num_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= num_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     num_order += 1;
                     for ( int j = 0; j <= num_order; j++ )
                     {
                        num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           num_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }

               else
               {

                  // This branch handles a zero after the first. The factor 1 + s/(a+jb) is
                  // multiplied into the existing numerator with the same shift-and-add steps used
                  // for the denominator.
                  im_out = -( pz_array[ i ].frequency * 2 * Math.PI );

                  invert( rd_out, rc_out,
                        ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                  //---This loop is for complex multiply for
                  // numerator (result could be bigger than 2x2 now).
                  int i_temp = 1;
                  for ( int j = 0; j <= num_order; i_temp++, j++ )
                  {
                     p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                           * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                           * num_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                           * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                           * num_coeffs[ 2 * j ];
                  }

                  p_temp[ 0 ] = 0.0;
                  p_temp[ 1 ] = 0.0;

                  for ( int j = 0; j <= num_order; j++ )
                  {
                     p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                           - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                           * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                           * num_coeffs[ 2 * j ];
                  }

                  num_order += 1;
                  for ( int j = 0; j <= num_order; j++ )
                  {
                     num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                     num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                     {
                        num_coeffs[ 2 * j + 1 ] = 0.0;
                     }
                  }

                  // Adds the second zero of a conjugate pair, so num_order grows by two for this
                  // entry.
                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = pz_array[ i ].frequency * 2 * Math.PI;

                     invert( rd_out, rc_out,
                           ( pz_array[ i ].bandwidth * 0.5 * 2 * Math.PI ), im_out );

                     //---This loop is for complex multiply for
                     // numerator (result could be bigger than 2x2 now).
                     i_temp = 1;
                     for ( int j = 0; j <= num_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= num_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     num_order += 1;
                     for ( int j = 0; j <= num_order; j++ )
                     {
                        num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           num_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }
            }
         }
      }

      // We just finished generating the real system polynomial.

      //---Multiply gain into system.
      for ( int i = 0; i <= num_order; i++ )
      {
         // Each factor has constant term 1 unless its root is at the origin. So before this loop
         // the numerator equals 1 at s = 0, and afterwards it equals dc_gain there.
         num_coeffs[ 2 * i ] *= dc_gain;
         num_coeffs[ 2 * i + 1 ] *= dc_gain;
      }

      // Normalize both polynomials by their highest order coefficient.
      double num_number[] = new double[ 2 ]; // First, get the highest order
                                             // coefficients of the numerator
                                             // and denominator.
      double den_number[] = new double[ 2 ];

      // The leading coefficients are copied out first so the divisor stays fixed while the loops
      // below overwrite the arrays in place.
      num_number[ 1 ] = num_coeffs[ 2 * num_order + 1 ];
      num_number[ 0 ] = num_coeffs[ 2 * num_order ];
      den_number[ 1 ] = den_coeffs[ 2 * den_order + 1 ];
      den_number[ 0 ] = den_coeffs[ 2 * den_order ];

      //---Get the "scale factor".
      scale_factor[ 1 ] = ( num_number[ 1 ] * den_number[ 0 ] - num_number[ 0 ]
            * den_number[ 1 ] )
            / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                  * den_number[ 1 ] );
      // This is the complex quotient num_number / den_number. Example with no zeros and one pole
      // at bw = 1, f = 0: num_number = dc_gain and den_number = 1/pi, so scale_factor = pi*dc_gain
      // + j0. If dc_gain is 0, num_number is 0 and every numerator quotient below is 0/0, which
      // gives NaN.
      scale_factor[ 0 ] = ( num_number[ 0 ] * den_number[ 0 ] + num_number[ 1 ]
            * den_number[ 1 ] )
            / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                  * den_number[ 1 ] );

      // Scale polynomial.
      for ( int i = 0; i <= num_order; i++ )
      {
         // Both parts are saved because the imaginary result is written first and the real result
         // still needs the old imaginary value.
         double t_r = num_coeffs[ 2 * i ];
         double t_i = num_coeffs[ 2 * i + 1 ];

         //---COMPLEX divide each numerator coeff by the highest
         // order numerator coeff.
         num_coeffs[ 2 * i + 1 ] = ( t_i * num_number[ 0 ] - t_r
               * num_number[ 1 ] )
               / ( num_number[ 0 ] * num_number[ 0 ] + num_number[ 1 ]
                     * num_number[ 1 ] );
         // Dividing by the leading coefficient makes the top numerator coefficient 1 + j0, which
         // cancels dc_gain out of num_coeffs. In the example, num = dc_gain becomes 1.
         num_coeffs[ 2 * i ] = ( t_r * num_number[ 0 ] + t_i * num_number[ 1 ] )
               / ( num_number[ 0 ] * num_number[ 0 ] + num_number[ 1 ]
                     * num_number[ 1 ] );
      }

      // The same division for the denominator. In the example, 1 + s/pi becomes pi + s, so the
      // full system is scale_factor * 1/(s + pi) = pi*dc_gain/(s + pi), which equals dc_gain at s
      // = 0.
      for ( int i = 0; i <= den_order; i++ )
      {
         double t_r = den_coeffs[ 2 * i ];
         double t_i = den_coeffs[ 2 * i + 1 ];

         //---COMPLEX divide each denominator coeff by the highest
         // order denominator coeff.
         den_coeffs[ 2 * i + 1 ] = ( t_i * den_number[ 0 ] - t_r
               * den_number[ 1 ] )
               / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                     * den_number[ 1 ] );
         den_coeffs[ 2 * i ] = ( t_r * den_number[ 0 ] + t_i * den_number[ 1 ] )
               / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                     * den_number[ 1 ] );
      }

      // The return value is true on every path, so it carries no status.
      return true;
   }

   /**
    * Prints each coefficient as "real + jimag", from the highest power down to the constant. The
    * label is "s^" for ANALOG and "z^" for any other design type. calc_digital calls this three
    * times per build, so every digital rebuild writes to standard output.
    */
   public boolean debug()
   {
      if ( design_type == ANALOG )
      {
         for ( int i = num_order; i >= 0; i-- )
         {
            System.out.println( "numerator s^" + i + " = " + num_coeffs[ 2 * i ] + " + j"
                  + num_coeffs[ 2 * i + 1 ] );
         }
         for ( int i = den_order; i >= 0; i-- )
         {
            System.out.println( "denominator s^" + i + " = " + den_coeffs[ 2 * i ] + " + j"
                  + den_coeffs[ 2 * i + 1 ] );
         }
      }
      else
      {
         for ( int i = num_order; i >= 0; i-- )
         {
            System.out.println( "numerator z^" + i + " = " + num_coeffs[ 2 * i ] + " + j"
                  + num_coeffs[ 2 * i + 1 ] );
         }
         for ( int i = den_order; i >= 0; i-- )
         {
            System.out.println( "denominator z^" + i + " = " + den_coeffs[ 2 * i ] + " + j"
                  + den_coeffs[ 2 * i + 1 ] );
         }
      }
      return true;
   }

   /**
    * Sets f = 1/(a + jb) and g = 1, so a caller's factor g + f*x has its root at x = -(a + jb).
    * When a and b are both zero, it sets f = 1 and g = 0 instead, so the factor is x itself, a
    * root at the origin. Example: a = 3, b = 4 gives f = 3/25 - j4/25 = 0.12 - j0.16. g's
    * imaginary part is zero in every case.
    */
   private boolean invert( double f[], double g[], double a, double b )
   {
      // This is an exact comparison. -0.0 equals 0.0, so a negated zero frequency still takes this
      // branch.
      if ( b == 0.0 )
      {
         // real number only
         if ( a == 0.0 )
         {
            // 0 + j0
            f[ 0 ] = 1.0;
            f[ 1 ] = 0.0;
            g[ 0 ] = 0.0;
            g[ 1 ] = 0.0;
         }
         else
         {
            // a + j0
            f[ 0 ] = ( 1 / a );
            f[ 1 ] = 0.0;
            g[ 0 ] = 1.0;
            g[ 1 ] = 0.0;
         }
      }
      else if ( a == 0.0 )
      {
         // 0 + jb
         f[ 0 ] = 0.0;
         // 1/(jb) = -j/b, so only the imaginary part is set.
         f[ 1 ] = -( 1 / b );
         g[ 0 ] = 1.0;
         g[ 1 ] = 0.0;
      }
      else
      {
         // General case.
         f[ 0 ] = ( a / ( a * a + b * b ) );
         // The general formula 1/(a+jb) = (a - jb)/(a^2 + b^2). The negation gives the conjugate's
         // sign.
         f[ 1 ] = -1.0 * ( b / ( a * a + b * b ) );
         g[ 0 ] = 1.0;
         g[ 1 ] = 0.0;
      }

      return true;
   }

   /**
    * Has the same structure as calc_analog, but each root p comes from ZPlane.get_real and
    * ZPlane.get_imag for the entry's frequency and bandwidth at sample_frequency. Negating both
    * parts before invert gives the factor 1 - z/p, whose root is z = p. Example: p = 0.5 gives 1 -
    * 2z, which normalizes to z - 0.5. A p of 0 gives the factor z.
    */
   private boolean calc_digital()
   {

      int max_cols = 2 * max_order;

      double re_out, im_out;
      double rc_out[] = new double[ 2 ];
      double rd_out[] = new double[ 2 ];
      double p_temp[] = new double[ max_cols ];

      num_order = 0;
      den_order = 0;

      for ( int i = 0; i < max_cols; i++ )
      {
         num_coeffs[ i ] = 0.0;
         den_coeffs[ i ] = 0.0;
      }

      num_coeffs[ 0 ] = 1.0;
      den_coeffs[ 0 ] = 1.0;

      if ( pz_array[ 0 ] == null )
      {
         //---No poles and zeros.
      }

      else
      {
         for ( int i = 0; pz_array[ i ] != null; i++ )
         {
            // the polynomial is made by multiplying the
            // (z - pole) & (z - zero) together.
            if ( pz_array[ i ].pz_indicator == POLE )
            {

               if ( den_order == 0 )
               {

                  // The negation makes a + jb = -p, so the factor built from invert has its root
                  // at p itself rather than -p.
                  re_out = -ZPlane.get_real( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );
                  im_out = -ZPlane.get_imag( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );

                  invert( rd_out, rc_out, re_out, im_out );

                  den_coeffs[ 3 ] = rd_out[ 1 ];
                  den_coeffs[ 2 ] = rd_out[ 0 ];
                  den_coeffs[ 1 ] = rc_out[ 1 ];
                  den_coeffs[ 0 ] = rc_out[ 0 ];

                  den_order += 1;

                  // Prints the coefficients after only the first pole has been placed, before any
                  // gain or normalization.
                  debug();

                  if ( pz_array[ i ].is_conjugate() )
                  {
                     // The second factor of a pair uses the same ZPlane calls with the frequency
                     // negated, and it is multiplied in after the first.
                     im_out = -ZPlane.get_imag( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     re_out = -ZPlane.get_real( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     invert( rd_out, rc_out, re_out, im_out );

                     //---This loop is for complex multiply for
                     // denominator (result could be bigger than 2x2 now).
                     int i_temp = 1;
                     for ( int j = 0; j <= den_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j ]
                              - rd_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= den_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     den_order += 1;
                     for ( int j = 0; j <= den_order; j++ )
                     {
                        den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     }
                  }
               }

               else
               {

                  // This branch handles a pole after the first. The root's negated parts are fed
                  // through invert and multiplied into the existing denominator.
                  re_out = -ZPlane.get_real( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );
                  im_out = -ZPlane.get_imag( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );

                  invert( rd_out, rc_out, re_out, im_out );

                  //---This loop is for complex multiply for
                  // denominator (result could be bigger than 2x2 now).
                  int i_temp = 1;
                  for ( int j = 0; j <= den_order; i_temp++, j++ )
                  {
                     p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                           * den_coeffs[ 2 * j ] - rd_out[ 1 ]
                           * den_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                           * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                           * den_coeffs[ 2 * j ];
                  }

                  p_temp[ 0 ] = 0.0;
                  p_temp[ 1 ] = 0.0;

                  for ( int j = 0; j <= den_order; j++ )
                  {
                     p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                           - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                           * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                           * den_coeffs[ 2 * j ];
                  }

                  den_order += 1;
                  for ( int j = 0; j <= den_order; j++ )
                  {
                     den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                     den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     if ( Math.abs( den_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                     {
                        den_coeffs[ 2 * j + 1 ] = 0.0;
                     }
                  }

                  // Adds the partner root from the negated frequency, so a conjugate pole raises
                  // den_order by two.
                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = -ZPlane.get_imag( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     re_out = -ZPlane.get_real( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     invert( rd_out, rc_out, re_out, im_out );

                     //---This loop is for complex multiply for
                     // denominator (result could be bigger than 2x2 now).
                     i_temp = 1;
                     for ( int j = 0; j <= den_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= den_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * den_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * den_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * den_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * den_coeffs[ 2 * j ];
                     }

                     den_order += 1;
                     for ( int j = 0; j <= den_order; j++ )
                     {
                        den_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        den_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( den_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           den_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }
            }

            else //---zero
            {

               // Zeros are built the same way into num_coeffs. The first zero overwrites the
               // constant 1 directly.
               if ( num_order == 0 )
               {

                  re_out = -ZPlane.get_real( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );
                  im_out = -ZPlane.get_imag( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );

                  invert( rd_out, rc_out, re_out, im_out );

                  num_coeffs[ 3 ] = rd_out[ 1 ];
                  num_coeffs[ 2 ] = rd_out[ 0 ];
                  num_coeffs[ 1 ] = rc_out[ 1 ];
                  num_coeffs[ 0 ] = rc_out[ 0 ];

                  num_order += 1;

                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = -ZPlane.get_imag( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     re_out = -ZPlane.get_real( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     invert( rd_out, rc_out, re_out, im_out );

                     //---This loop is for complex multiply for
                     // numerator (result could be bigger than 2x2 now).
                     int i_temp = 1;
                     for ( int j = 0; j <= num_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= num_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     num_order += 1;
                     for ( int j = 0; j <= num_order; j++ )
                     {
                        num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           num_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }

               else
               {

                  // This branch handles a zero after the first. Its factor is multiplied into the
                  // numerator with the shift-and-add passes.
                  re_out = -ZPlane.get_real( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );
                  im_out = -ZPlane.get_imag( pz_array[ i ].frequency,
                        pz_array[ i ].bandwidth, sample_frequency );

                  invert( rd_out, rc_out, re_out, im_out );

                  //---This loop is for complex multiply for
                  // numerator (result could be bigger than 2x2 now).
                  int i_temp = 1;
                  for ( int j = 0; j <= num_order; i_temp++, j++ )
                  {
                     p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                           * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                           * num_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                           * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                           * num_coeffs[ 2 * j ];
                  }

                  p_temp[ 0 ] = 0.0;
                  p_temp[ 1 ] = 0.0;

                  for ( int j = 0; j <= num_order; j++ )
                  {
                     p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                           - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                     p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                           * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                           * num_coeffs[ 2 * j ];
                  }

                  num_order += 1;
                  for ( int j = 0; j <= num_order; j++ )
                  {
                     num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                     num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                     if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                     {
                        num_coeffs[ 2 * j + 1 ] = 0.0;
                     }
                  }

                  // Adds the negated-frequency partner of this zero, so num_order grows by two.
                  if ( pz_array[ i ].is_conjugate() )
                  {
                     im_out = -ZPlane.get_imag( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     re_out = -ZPlane.get_real( -( pz_array[ i ].frequency ),
                           pz_array[ i ].bandwidth, sample_frequency );

                     invert( rd_out, rc_out, re_out, im_out );

                     //---This loop is for complex multiply for
                     // numerator (result could be bigger than 2x2 now).
                     i_temp = 1;
                     for ( int j = 0; j <= num_order; i_temp++, j++ )
                     {
                        p_temp[ 2 * i_temp ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j ] - rd_out[ 1 ]
                              * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * i_temp + 1 ] = rd_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] + rd_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     p_temp[ 0 ] = 0.0;
                     p_temp[ 1 ] = 0.0;

                     for ( int j = 0; j <= num_order; j++ )
                     {
                        p_temp[ 2 * j ] += rc_out[ 0 ] * num_coeffs[ 2 * j ]
                              - rc_out[ 1 ] * num_coeffs[ 2 * j + 1 ];
                        p_temp[ 2 * j + 1 ] += rc_out[ 0 ]
                              * num_coeffs[ 2 * j + 1 ] - rc_out[ 1 ]
                              * num_coeffs[ 2 * j ];
                     }

                     num_order += 1;
                     for ( int j = 0; j <= num_order; j++ )
                     {
                        num_coeffs[ 2 * j ] = p_temp[ 2 * j ];
                        num_coeffs[ 2 * j + 1 ] = p_temp[ 2 * j + 1 ];
                        if ( Math.abs( num_coeffs[ 2 * j + 1 ] ) < THRESH_ZERO )
                        {
                           num_coeffs[ 2 * j + 1 ] = 0.0;
                        }
                     }
                  }
               }
            }
         }
      }

      // We just finished generating the real system polynomial.

      //---Multiply gain into system.
      for ( int i = 0; i <= num_order; i++ )
      {
         // Each factor's constant term is 1 unless p is 0, so the numerator evaluates to dc_gain
         // at z = 0 here.
         num_coeffs[ 2 * i ] *= dc_gain;
         num_coeffs[ 2 * i + 1 ] *= dc_gain;
      }

      // Prints the unnormalized system, with dc_gain already folded into the numerator.
      debug();

      // Normalize both polynomials by their highest order coefficient.
      double num_number[] = new double[ 2 ]; // First, get the highest order
                                             // coefficients of the numerator
                                             // and denominator.
      double den_number[] = new double[ 2 ];

      // The leading coefficients are captured once so in-place division uses a fixed divisor. A
      // zero dc_gain makes num_number zero, and the numerator then becomes NaN.
      num_number[ 1 ] = num_coeffs[ 2 * num_order + 1 ];
      num_number[ 0 ] = num_coeffs[ 2 * num_order ];
      den_number[ 1 ] = den_coeffs[ 2 * den_order + 1 ];
      den_number[ 0 ] = den_coeffs[ 2 * den_order ];

      //---Get the "scale factor".
      scale_factor[ 1 ] = ( num_number[ 1 ] * den_number[ 0 ] - num_number[ 0 ]
            * den_number[ 1 ] )
            / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                  * den_number[ 1 ] );
      // The complex ratio of the leading numerator coefficient to the leading denominator
      // coefficient, computed as (n0 d0 + n1 d1 + j(n1 d0 - n0 d1)) / (d0^2 + d1^2).
      scale_factor[ 0 ] = ( num_number[ 0 ] * den_number[ 0 ] + num_number[ 1 ]
            * den_number[ 1 ] )
            / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                  * den_number[ 1 ] );

      // Scale polynomial.
      for ( int i = 0; i <= num_order; i++ )
      {
         double t_r = num_coeffs[ 2 * i ];
         double t_i = num_coeffs[ 2 * i + 1 ];

         //---COMPLEX divide each numerator coeff by the highest
         // order numerator coeff.
         num_coeffs[ 2 * i + 1 ] = ( t_i * num_number[ 0 ] - t_r
               * num_number[ 1 ] )
               / ( num_number[ 0 ] * num_number[ 0 ] + num_number[ 1 ]
                     * num_number[ 1 ] );
         // After this loop the numerator is monic, with top coefficient 1 + j0.
         num_coeffs[ 2 * i ] = ( t_r * num_number[ 0 ] + t_i * num_number[ 1 ] )
               / ( num_number[ 0 ] * num_number[ 0 ] + num_number[ 1 ]
                     * num_number[ 1 ] );
      }

      for ( int i = 0; i <= den_order; i++ )
      {
         double t_r = den_coeffs[ 2 * i ];
         double t_i = den_coeffs[ 2 * i + 1 ];

         //---COMPLEX divide each denominator coeff by the highest
         // order denominator coeff.
         den_coeffs[ 2 * i + 1 ] = ( t_i * den_number[ 0 ] - t_r
               * den_number[ 1 ] )
               / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                     * den_number[ 1 ] );
         // After this loop the denominator is monic too. The gain and leading-coefficient ratio
         // survive only in scale_factor.
         den_coeffs[ 2 * i ] = ( t_r * den_number[ 0 ] + t_i * den_number[ 1 ] )
               / ( den_number[ 0 ] * den_number[ 0 ] + den_number[ 1 ]
                     * den_number[ 1 ] );
      }

      // Prints the final monic polynomials.
      debug();
      return true;
   }

   /**
    * Does not raise update_flag. The new type is only read when a later update_screen, set_dc_gain
    * or set_frequency call causes a rebuild.
    */
   public boolean set_design_type( int value )
   {
      design_type = value;
      return true;
   }

   /**
    * Also leaves update_flag alone. The array is held by reference and must end with a null entry,
    * as the build loops require.
    */
   public boolean set_pz_array( PoleZero a[] )
   {
      pz_array = a;
      return true;
   }

   /**
    * Raises update_flag, so the gain is applied on the next poll, within about THREAD_SLEEP_TIME
    * ms.
    */
   public boolean set_dc_gain( double gain )
   {
      dc_gain = gain;
      update_screen();
      return true;
   }

   /**
    * Only calc_digital reads sample_frequency, through the ZPlane calls. An analog rebuild
    * triggered by this setter gives the same coefficients as before.
    */
   public boolean set_frequency( double rate )
   {
      sample_frequency = rate;
      update_screen();
      return true;
   }

   /**
    * Only sets the flag. Several calls between two polls lead to a single rebuild, and the flag's
    * volatile modifier makes the write visible to the polling thread.
    */
   public boolean update_screen()
   {
      update_flag = true;
      return true;
   }

   /**
    * Polls for rebuild requests for the life of the object. The coefficient arrays are written
    * only from this thread, during calc_analog or calc_digital.
    */
   public void run()
   {
      // This condition is tested from inside the same thread, so it is always true; the loop ends
      // only when the thread is interrupted.
      while ( sys_poly_thread.isAlive() )
      {
         try
         {
            // Between polls the thread sleeps, so a request made just after a poll waits about 600
            // ms.
            Thread.sleep( THREAD_SLEEP_TIME );
         }
         catch ( InterruptedException e )
         {
            // Interruption is the only way out of the loop. After it, update_flag is never checked
            // again and no further rebuilds happen.
            return;
         }

         if ( update_flag )
         {
            // The flag is cleared before the rebuild starts, so a request made during it is kept.
            update_flag = false;
            // design_type is read at rebuild time, so a set_design_type call takes effect at the
            // next flagged poll.
            if ( design_type == ANALOG )
            {
               calc_analog();
            }
            else
            {
               calc_digital();
            }
         }
      }
   }

};
