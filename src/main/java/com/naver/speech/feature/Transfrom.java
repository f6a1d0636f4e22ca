/*
 * Integer FFT routines. fft_int, which the noise filter calls, works on separate int arrays with
 * Q15 cosine and sine tables and finishes with a bit-reversal reorder. fft and realft work on one
 * long array of interleaved pairs indexed from 1, with Q8 twiddles for orders 256 and 512; realft
 * runs fft and then post-processes the packed result.
 */
package com.naver.speech.feature;

class Transfrom {
	
	/**
	 * Only orders 256 and 512 have tables; any other order leaves data unchanged.
	 */
	static void fft(long[] data, int order) {
		if( order == 256 ) {
			fft1( data, 256, Constants.wr2_i_256, Constants.wi2_i_256 );
		} else if( order == 512 ) {
			fft1( data, 512, Constants.wr2_i_512, Constants.wi2_i_512 );
		}
	}
	
	
	/**
	 * order counts longs, twice the complex points; pairs sit at data[1..order], so data needs
	 * order+1 entries.
	 */
	private static void fft1(long[] data, int order, int[] wr2_i, int[] wi2_i) {
		int n, i, j, ii, jj, mmax, m, istep; 
		int k;
		long xre, xri;
		
		n = order;
		j = 1;
		for( ii = 1 ; ii <= (n>>1) ; ii++ ) {
			i = (ii << 1) - 1;
			if( j > i ) {
				xre = data[j]; xri = data[j+1];
				data[j] = data[i]; data[j+1] = data[i+1];
				data[i] = xre; data[i+1] = xri;
			}
			m = n >> 1;
			while( m >= 2 && j > m ) {
				j -= m; m >>= 1;
			}
			j += m;
		}
		
		k=1; jj = 0;
		// jj walks the twiddle tables in sequence across all stages, and each product is scaled
		// back by >>8.
		for( mmax = 2 ; mmax < n ; mmax <<= 1 ) {
			k=k+1;
			for( ii = 1 ; ii <= (mmax>>1) ; ii+=1 ) {
				m = (ii << 1) -1;
				for( j = 0 ; j <= ((n-m)>>k) ; j+=1 ) {
					i = m + (j<<k);
					istep = i + mmax;
					xre = (((wr2_i[jj]*data[istep])-(wi2_i[jj]*data[istep+1]))>>8);
					xri = (((wr2_i[jj]*data[istep+1])+(wi2_i[jj]*data[istep]))>>8);
					data[istep]=data[i]-xre; data[istep + 1]=data[i + 1]-xri;
					data[i]=data[i]+xre; data[i + 1]=data[i + 1]+xri;
				}
				jj=jj+1;
			}
		}
	}
	
	
	/**
	 * Each element pair i1,i2 is combined with its mirror i3,i4 using wrs read forwards and wis
	 * read backwards from one table, and each result is halved.
	 */
	static void realft(long[] fft_data, int order) {
		int wrs, wis, i1, i2, i3, i4, i;            
		long fft_data1,fft_data2,fft_data3,fft_data4,xr1,xi1,xr2,xi2;
		int n = order >> 1;                                        
		int nn = n>>1;
		int y_plus = 0, y_minus = nn - 2;
		int[] y_i;
		
		fft(fft_data, order);
		
		if( order == 256 ) y_i = Constants.y_i_256;
		else y_i = Constants.y_i_512;
		
		for( i = 2 ; i <= nn ; i+=1 ){
			i1=(i<<1)-1; i2=i1+1; i3=(n<<1)+3-i2; i4=i3+1;
			wrs=y_i[y_plus]; wis=y_i[y_minus];
			fft_data1=fft_data[i1]; fft_data2=fft_data[i2];
			fft_data3=fft_data[i3]; fft_data4=fft_data[i4];
			xr1=fft_data1+fft_data3; xi1=fft_data2-fft_data4;
			xr2=fft_data2+fft_data4; xi2=fft_data3-fft_data1;
			fft_data[i1] = (xr1 + ((wrs*xr2)>>8) - (((wis*xi2)>>8) )) >>1;
			fft_data[i2] = (xi1 + ((wrs*xi2)>>8) + (((wis*xr2)>>8) )) >>1;
			fft_data[i3] = (xr1 - ((wrs*xr2)>>8) + (((wis*xi2)>>8) )) >>1;
			fft_data[i4] = (-xi1 + ((wrs*xi2)>>8) + (((wis*xr2)>>8) )) >>1;
			
			y_plus=y_plus+1;
			y_minus=y_minus-1;
		}
		// For order 256 only, data[2] is folded into data[1] and cleared.
		if( order == 256 ) {
			fft_data[1] += fft_data[2];
			fft_data[2] = 0;
		}
	}
	
	
	/**
	 * Radix-2 decimation in frequency over a power-of-two n_pts: butterflies first, then the
	 * reorder, leaving natural order. inc reads the tables consecutively, n_pts-1 entries in all
	 * (511 for 512).
	 */
	static void fft_int(int[] re, int[] im, int n_pts) { 
		int lix, lmx, li, lm;          
		int inc, ii, nv2, nm1, jj, k, j1, j2;      
		int T_a, T_b;                                     
		
		inc = 0;
		lmx = n_pts >> 1 ;
		while( lmx >= 1 ) {
			lix = lmx << 1;
			for( lm = 1 ; lm <= lmx ; lm++ ) {
				for( li = lix ; li <= n_pts ; li += lix ) {
					j1 = li - lix + lm;
					j2 = j1 + lmx;
					T_a = re[j1-1] - re[j2-1];
					T_b = im[j1-1] - im[j2-1];
					re[j1-1] = re[j1-1] + re[j2-1];
					im[j1-1] = im[j1-1] + im[j2-1];
					// The difference is rotated by the Q15 twiddle and shifted back by 15.
					re[j2-1] = (Constants.cos_table[inc]*T_a + Constants.sin_table[inc]*T_b) >> 15;
					im[j2-1] = (Constants.cos_table[inc]*T_b - Constants.sin_table[inc]*T_a) >> 15;
				}
				inc += 1;
			}
			lmx = lmx >> 1;
		}
		nv2 = n_pts >> 1;
		nm1 = n_pts - 1;
		jj = 1;
		for( ii = 1 ; ii <= nm1 ; ii++ ) {
			if( ii < jj ) {
				T_a = re[jj-1];
				T_b = im[jj-1];
				re[jj-1] = re[ii-1];
				im[jj-1] = im[ii-1];
				re[ii-1] = T_a;
				im[ii-1] = T_b;
			}
			k = nv2;
			while( k < jj ) {
				jj = jj - k;
				k = k >> 1;
			}
			jj = jj + k;
		}
	}
}
