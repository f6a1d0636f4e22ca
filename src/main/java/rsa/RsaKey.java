/*
 * Deprecated holder of an RSA public key description plus a per-instance session key. The
 * one-argument constructor fills in fixed built-in key values, and the four-argument one takes
 * them from the caller. Both derive the session key the same way.
 */
package rsa;

import android.content.Context;

import com.navercorp.nid.legacy.util.DeviceUtil;
import com.navercorp.nid.log.NidLog;
import com.naver.login.core.NidLoginDefine;

import java.security.SecureRandom;
import java.util.Random;

@Deprecated
public class RsaKey {
	public String sessionKey = "";
	public String keyName = "";
	public String modulus = "";
	public String exponent = "";
	
	public RsaKey(Context context){
		Random random = new SecureRandom();
		// Example: if the reduced random value is 1234567, %010d pads it to "0001234567"; the
		// modulo limits its magnitude to ten digits.
		String oauthnonce = String.format("%010d",(Math.abs(random.nextLong())%10000000000L)) 
				+ "|" + DeviceUtil.getCorrectedTimeStamp(context);
		// The session key is therefore "@", the padded digits, "|" and the corrected timestamp,
		// and it is generated fresh for each instance.
		sessionKey = "@" + oauthnonce;
		if(NidLoginDefine.DEVELOPER_VERSION){
			NidLog.d("RSAKeyParser", "oauthnonce:" + sessionKey);
		}
		keyName = "100007220";
		modulus = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395";
		exponent = "10001";
	}
	
	/**
	 * Argument order differs from field order: the exponent comes before the modulus here.
	 */
	public RsaKey(Context context, String keyName,String exponent, String modulus){
		Random random = new SecureRandom();
		String oauthnonce = String.format("%010d",(Math.abs(random.nextLong())%10000000000L)) 
				+ "|" + DeviceUtil.getCorrectedTimeStamp(context);
		sessionKey = "@" + oauthnonce;
		if(NidLoginDefine.DEVELOPER_VERSION){
			NidLog.d("RSAKeyParser", "oauthnonce:" + sessionKey);
		}
		this.keyName = keyName;
		this.modulus = modulus;
		this.exponent = exponent;
	}
	
	public String getExponent() {
		return exponent;
	}

	public String getModulus() {
		return modulus;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
