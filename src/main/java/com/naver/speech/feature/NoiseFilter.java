/*
 * Suppresses noise in 16-bit audio frame by frame using integer fixed-point arithmetic.
 * noise_filter_process takes a 320-sample window per call and, after two pass-through calls, hands
 * it to filter_design. filter_design runs an energy-based voice activity check, a windowed
 * 512-point spectrum, a three-frame averaged magnitude, a noise estimate updated only while no
 * speech is flagged, and a per-band Wiener-style gain. The gains are pooled into mel channels,
 * turned into a symmetric impulse response and applied as a 17-tap filter that yields 160 samples.
 * All state lives in instance fields, so one instance serves one stream, fed in order.
 */
package com.naver.speech.feature;

class NoiseFilter {
    public static int FFT_LENGTH                = 512;
    public static int W_FRAME_SIZE              = 320;
    public static int W_FRAME_SHIFT             = 160;
    public static int W_FRAME_OVLAP             = W_FRAME_SHIFT;
    public static int NR_NB_FRAME_THRESHOLD_NSE = 100;
    public static int NR_NB_FRAME_THRESHOLD     =     10;
    public static int NR_ENERGY_FLOOR           =     80;
    public static int NR_MIN_FRAME              =     10;
    public static int NR_MIN_SPEECH_FRAME_HANGOVER  = 4;
    public static int NR_SNR_THRESHOLD_UPD          = 20;
    public static int NR_SNR_THRESHOLD_NO_UPD       = 80;
    public static int NR_SNR_THRESHOLD_VAD          = 15;
    public static int NR_HANGOVER               =     10;
    public static int NR_MAX_WIN_SIZE           =    512;
    public static int NR_MAX_SPECTRUM_LENGTH    =    257;
    /**
     * Number of bands: 128 pairs of adjacent FFT bins plus the last bin, as built by
     * ns_spectrum_estimate.
     */
    public static int NR_FRAME                  =    129;
    /**
     * The mel bank has NR_NUM_CHANNELS+2 = 25 filters, and the mirrored response has 2*(23+1)+1 =
     * 49 values.
     */
    public static int NR_NUM_CHANNELS           =     23;
    public static int NR_FL                     =     17;

    public enum NS_NF_STATUS {
        NS_NF_NULL,
        NS_NF_SPEECH,
    }

    /**
     * Counts calls to noise_filter_process; it gates pass-through, warm-up status, VAD warm-up and
     * the noise smoothing factor.
     */
    int m_call_frame = 0;
    long[] m_spec = new long[257];
    long[] m_psd = new long[257];
    /**
     * Band powers of the previous two frames, shifted each frame by ns_compute_mean_psd.
     */
    long[] m_last_spectrum = new long[257];
    long[] m_last_spectrum_2 = new long[257];
    long[] m_noise_psd = new long[257];
    /**
     * Index into Constants.inv_nfrm_frame for noise smoothing; starts at 1 and grows by one per
     * filter_design call.
     */
    int m_num_frame = 1;
    /**
     * Per-band Q15 gains, each below 32768, recomputed every frame.
     */
    int[] m_filter = new int[257];
    /**
     * Filtered magnitude per band from the previous frame, feeding the next frame's gain.
     */
    long[] m_den_psd = new long[257];
    int m_speech_frame = 0;
    /**
     * 1 while the frame counts as speech, hangover included; while 1 the noise estimate is frozen.
     */
    int m_vad_flag = 0;
    int m_hang_over = 0;
    int m_eng_mean = 0;
    int m_num_vad_frame = 0;
    int[] m_H2mel = new int[NR_NUM_CHANNELS+2];
    int[] m_hWFmirr = new int[(NR_NUM_CHANNELS+1)*2+1];
    int[] m_hWFw = new int[NR_FL];

    int m_bufN;
    int m_initN;

	
	/**
	 * Reads W_FRAME_SIZE samples from in and writes W_FRAME_SHIFT samples to den_out. Calls 1 and
	 * 2 copy input through; from call 3 the filter runs, but NS_NF_NULL is still returned through
	 * call 5 so callers can skip the settling frames.
	 */
	public NS_NF_STATUS noise_filter_process(short[] in, short[] den_out) {
		int[] si = new int[W_FRAME_SIZE];
		NS_NF_STATUS status = NS_NF_STATUS.NS_NF_NULL;

		m_call_frame++;
		if( m_call_frame >= 3 ) {
			for( int i = 0 ; i < W_FRAME_SIZE ; ++i )
				si[i] = in[i];
			status = filter_design(si, den_out);
		} else System.arraycopy(in, 0, den_out, 0, W_FRAME_SHIFT);
        
		if( m_call_frame < 6 ) status = NS_NF_STATUS.NS_NF_NULL;
		
		return status;
	}
	

	/**
	 * Runs one frame of the pipeline; the VAD must run first because the noise update reads
	 * m_vad_flag.
	 */
	public NS_NF_STATUS filter_design(int[] si, short[] out) {
        int i;
		long temp_psd;
        int lambdaNSE;

        frame_vad_check(m_call_frame, si);

        ns_spectrum_estimate(si, m_spec);

        ns_compute_mean_psd(m_spec, m_last_spectrum, m_last_spectrum_2, m_psd);

        long[] in = m_spec;
        long[] psd = m_psd;
        long[] noise_psd = m_noise_psd;
        long[] den_psd = m_den_psd;
        int[] filter = m_filter;

        // Before call 100 the factor comes from Constants.inv_nfrm_frame; afterwards each update
        // keeps 32440/32768 of the old estimate.
        if( m_call_frame < NR_NB_FRAME_THRESHOLD_NSE ) {
        	lambdaNSE = Constants.inv_nfrm_frame[m_num_frame];
        } else lambdaNSE = 32440;

        if( m_vad_flag == 0 ) {       
            for( i = 0 ; i < NR_FRAME ; i++) {
                // Q15 blend of old noise and current magnitude, kept at least 1 because noise_psd
                // is a divisor below.
                temp_psd = lambdaNSE * noise_psd[i] + (32768 - lambdaNSE)*psd[i];
                noise_psd[i] = temp_psd >> 15;
                noise_psd[i] = Math.max(noise_psd[i], 1L);
            }
        }
        if( m_call_frame >= 2 ) {
        	
            m_num_frame += 1; 
            /*-------------------------------------------------------------------------*
             * Wiener filter design
             *-------------------------------------------------------------------------*/

            for( i = 0 ; i < NR_FRAME ; i++) {

                // Combines the scaled previous filtered magnitude with 1311 times the current
                // magnitude minus noise, halves it and divides by noise to get x;
                // (x<<15)/(32768+x) maps x into [0, 32768), e.g. x = 32768 gives 16384.
                temp_psd = (64225L * den_psd[i])>>12;
                // Clamping psd to the noise level keeps the sum on the next line from going
                // negative.
                if( psd[i] < noise_psd[i] )  psd[i] = noise_psd[i];
                temp_psd = ( temp_psd + (1311L*psd[i]) - noise_psd[i] )>>1;
                temp_psd = temp_psd / noise_psd[i];
                temp_psd = ((temp_psd << 15)) / ( 32768L + temp_psd);
                temp_psd *= psd[i];
                // The floor of 0x148 means the final mapping gives at least 328*32768/33096, about
                // 324, so no band is fully muted.
                temp_psd =  Math.max(temp_psd / noise_psd[i], 0x148L);

                temp_psd = ( (temp_psd << 15)) / ( 32768L + temp_psd ); // filter

                filter[i] = (int) temp_psd;

                // Q15 gain times the square root of band power, shifted right 3, is stored as
                // den_psd for the next frame.
                temp_psd = filter[i]*MathInt.SquareRoot_Int(in[i]);

                den_psd[i] = temp_psd>>3;
            }
        }

        /*-------------------------------------------------------------------------*
         * Mel fiter bank and IDCT
         *-------------------------------------------------------------------------*/

        ns_mel_filter_bank(m_filter, m_H2mel); 
        ns_mel_idct(m_H2mel, m_hWFmirr);

        /*-------------------------------------------------------------------------*
         * Causal FIR filter and OLA
         *-------------------------------------------------------------------------*/

        ns_filter(si, m_hWFmirr, out);
        
        return NS_NF_STATUS.NS_NF_SPEECH;
    }
	
	
	/**
	 * Energy-based voice activity check on the first W_FRAME_SHIFT samples; t is the call count.
	 */
	public void frame_vad_check(int t, int[] s) {
        int sum_AB;
        long frame_eng;   
        int eng_diff;
        int lambdaLTE;
        long tmp_val;
	
        // After NR_NB_FRAME_THRESHOLD calls, a slow update moves the mean by (32768-31785)/32768,
        // about 3%, of the gap.
        if( t < NR_NB_FRAME_THRESHOLD ) {
        	lambdaLTE = Constants.inv_nfrm_frame[t];
        } else lambdaLTE = 31785;


        sum_AB = 0;
        frame_eng = 0;
        for( int i = 0 ; i < W_FRAME_SHIFT ; i++ ) {
        	frame_eng += s[i] * s[i];
        	sum_AB += s[i];
        }

        // Subtracts a term from the squared sample sum; with a constant offset c both terms come
        // to roughly c² per frame, so the offset largely cancels.
        tmp_val = (long)(sum_AB)*(sum_AB)*160;
        tmp_val >>= 22;
        tmp_val = ((205*frame_eng) >> 15 ) - (tmp_val);
        frame_eng = tmp_val;

        // From call 3, frames with positive energy are counted, and the first one seeds m_eng_mean
        // below.
        if( t >= 2 && frame_eng > 0 ) {
            m_num_vad_frame += 1;
        }
        // Log of energy/64 plus 1, so zero stays defined, scaled by 23/16 with rounding and
        // floored at NR_ENERGY_FLOOR.
        frame_eng =  MathInt.wf_IntLog( 1+(frame_eng >> 6) );
        frame_eng = ((frame_eng*23 + 8 )>> 4) ;
        if( frame_eng < NR_ENERGY_FLOOR )  frame_eng = NR_ENERGY_FLOOR;
        if( m_num_vad_frame == 1 ) m_eng_mean = (int) frame_eng;
        eng_diff = (int) frame_eng - m_eng_mean;

        // The mean is updated during the first NR_MIN_FRAME calls and afterwards only when the
        // frame is less than NR_SNR_THRESHOLD_NO_UPD above it, so loud frames do not drag it up.
        if( eng_diff < NR_SNR_THRESHOLD_NO_UPD || t < NR_MIN_FRAME ) {

            if( frame_eng >= m_eng_mean && t >= NR_MIN_FRAME ) {
                m_eng_mean += ( (eng_diff*82 )>>13);
            } else m_eng_mean += ( ((32768 - lambdaLTE)*eng_diff)>>15);
            if(  m_eng_mean < NR_ENERGY_FLOOR ) m_eng_mean = NR_ENERGY_FLOOR;           
        } 

        // No frame counts as speech until t exceeds NR_MIN_FRAME. A run of more than
        // NR_MIN_SPEECH_FRAME_HANGOVER speech frames arms the hangover: after 5 speech frames, the
        // next 10 quiet frames keep the flag at 1, and the 11th clears it.
        if( t > NR_MIN_FRAME ) {
            if( eng_diff > NR_SNR_THRESHOLD_VAD ) {
                m_vad_flag = 1;
                m_speech_frame += 1;
            } else {
                if( m_speech_frame > NR_MIN_SPEECH_FRAME_HANGOVER ) {
                    m_hang_over = NR_HANGOVER;
                }
                m_speech_frame = 0;
                if( m_hang_over != 0 ) {
                    m_hang_over -= 1;
                    m_vad_flag = 1;
                } else m_vad_flag = 0;
            }
        }
	}
	
	
	/**
	 * Hanning-windows W_FRAME_SIZE samples in Q15, zero-pads them to FFT_LENGTH and runs an
	 * in-place FFT, then squares the magnitudes of bins 0..256.
	 */
	public void ns_spectrum_estimate(int[] s, long[] spectrum) {
        int i, n;
        int nn     = FFT_LENGTH >> 1;
        int ll     = nn >> 1;
        long[] x = new long[(FFT_LENGTH >> 1) + 1];
        int[] re = new int[NR_MAX_WIN_SIZE];
        int[] im = new int[NR_MAX_WIN_SIZE];

        /* hanning windowing and padding */
        for( n = 0 ; n < W_FRAME_SIZE ; ++n ) {
            re[n] = (s[n]*Constants.m_HanningWin[n]) >> 15; 
            im[n] = 0;
        }
        for( n = W_FRAME_SIZE ; n < FFT_LENGTH ; ++n ) {
            re[n] = 0;
            im[n] = 0;
        }

        /* perform 512-point FFT */
        Transfrom.fft_int(re, im, FFT_LENGTH);

        // Bins 0 and nn use only their real part.
        x[0] = (long)re[0]*re[0];
        for( n = 1 ; n < nn ; ++n ) {
            x[n] = (long) re[n]*re[n] + (long) im[n]*im[n];            
        }
        x[nn] = (long) re[nn]*re[nn];

        /* spectrum[i] = x[2*i] + x[2*i+1] */
        for( i = 0 ; i < ll ; ++i )
            spectrum[i] = x[i*2] + x[i*2+1];
        spectrum[ll] = x[nn];
	}
	
	
	/**
	 * Averages the three latest band powers and stores the square root, so psd is a magnitude;
	 * 21/64 of the sum is close to a third. Example: three 960s give (2880>>5)*21 = 1890, halved
	 * to 945, root about 30.
	 */
	public void ns_compute_mean_psd(long[] spectrum, long[] last_spectrum, long[] last_spectrum_2, long[] psd) {
		long tmp_val;
        for( int i = 0 ; i < NR_FRAME ; i++) {
            tmp_val = ((last_spectrum_2[i] + last_spectrum[i] + spectrum[i] ) >> 5)*21;
            psd[i] = MathInt.SquareRoot_Int( tmp_val>>1 );
            last_spectrum_2[i] = last_spectrum[i];
            last_spectrum[i]   = spectrum[i];
        }
	}
	
	
	
	/**
	 * Each Constants.m_MelFB row holds start, centre and end band plus a Q15 scale: bands before
	 * the centre weigh m_MelWeight, the centre counts fully, and bands after it weigh 32768 minus
	 * m_MelWeight.
	 */
	public void ns_mel_filter_bank(int[] h2, int[] h2mel) {
		int k, i;
		int[] melFB;
		int sum, nNum;
		
		nNum = NR_NUM_CHANNELS + 1;
		// k runs to nNum inclusive, filling all 25 entries of h2mel.
		for( k = 0 ; k <= nNum ; k++ ) {
			melFB = Constants.m_MelFB[k];
			sum = h2[melFB[1]];
			for( i = melFB[0] ; i < melFB[1] ; i++ ) {
				sum += (Constants.m_MelWeight[i] * h2[i] ) >> 15;
			}
			for( i = melFB[1] + 1 ; i <= melFB[2] ; i++ ){
				sum += ((32768 - Constants.m_MelWeight[i]) * h2[i])>>15;
			}
			h2mel[k] = (melFB[3]*sum)>>15;
		}
	}

	
	/**
	 * Q15 matrix product over 25 mel gains, then a mirror symmetric about index 24, e.g.
	 * hWFmirr[25] = hWFmirr[23] = hWF[23].
	 */
	public void ns_mel_idct(int[] h2mel, int[] hWFmirr) {
		int[] hWF = new int[NR_NUM_CHANNELS+2];
		
        int i, j;
        int nn = (NR_NUM_CHANNELS+1)*2;
        int sum;
        for( i = 0 ; i <= NR_NUM_CHANNELS + 1 ; i++) {
            sum = 0;
            for( j = 0 ; j <= NR_NUM_CHANNELS + 1 ; j++) {
            	sum += (h2mel[j] * Constants.m_melIdctMatrix[j*(NR_NUM_CHANNELS+2) + i])>>15;
            }
            hWF[i] = sum;
            hWFmirr[i] = sum;
        }
        for( i = NR_NUM_CHANNELS + 2 ; i <= nn ; i++) {
            hWFmirr[i]  = hWF[nn-i];
        }
	}
	
	/**
	 * Rotates the response so hWF[0] sits at index 24, keeps 17 taps around it, windows them and
	 * convolves. Output n is centred on input n+20 and reads up to s[187]; sums are clamped to 16
	 * bits.
	 */
	public void ns_filter(int []s, int[] hWFmirr, short[] out) {
        int[] hWFcaus = new int[49];
        int[] hWFtrunc = new int[17]; 

        int FL2 = (NR_FL-1)>>1;		
        int[] hWFw = new int[NR_FL];
        int nn = (NR_NUM_CHANNELS+1)*2;
        int sum;

        for( int i = 0 ; i <= NR_NUM_CHANNELS ; i++ ){
            hWFcaus[i] = hWFmirr[i+NR_NUM_CHANNELS+1];
        }
        for( int i = NR_NUM_CHANNELS + 1 ; i <= nn ; i++ ){
            hWFcaus[i] = hWFmirr[i-(NR_NUM_CHANNELS+1)];
        }
        // Taps come from hWFcaus[16..32], centred on index 24.
        for( int i = 0 ; i < NR_FL ; i++ ) {
            hWFtrunc[i] = hWFcaus[i+NR_NUM_CHANNELS+1-FL2];
        }
        for( int i = 0 ; i < NR_FL ; i++ ) {
            hWFw[i] = (Constants.m_HanningWin2[i]*hWFtrunc[i])>>15;
        }

        /* causal filter */
        for( int n = 0 ; n < W_FRAME_SHIFT ; n++ ) {
            sum = 0;
            for( int i = -FL2 ; i <= FL2 ; i++ ) {
            	sum += hWFw[i+FL2] * s[n + 20 - i];
            }
            sum >>= 15;
            if( sum >= Short.MAX_VALUE ) sum = Short.MAX_VALUE;
            if( sum < Short.MIN_VALUE ) sum = Short.MIN_VALUE;
            out[n] = (short)sum;
        }
	}
	
}
