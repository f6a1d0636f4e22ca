/*
 * Keeps one RSA key in login preferences together with an issue time in seconds. getRsaKey returns
 * the stored key only while its age and field lengths pass; otherwise it wipes storage and returns
 * a fresh built-in RsaKey. saveRsaKey stamps the current time, so a just-saved key passes the age
 * check.
 */
package rsa;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

public class RsaKeyManager{
	public Context context;

	public RsaKeyManager(Context context){
		this.context = null;
		if (context != null) {
			new LoginPreferenceManager(context);
			this.context = context;
		}
	}
	
	@Deprecated
	public void saveRsaKey(String keyName, String tokenString, String sessionKey)
	{
		long issueTime = System.currentTimeMillis()/1000;
		NidLoginPreferenceManager.INSTANCE.setRSAKey(keyName, tokenString, sessionKey, issueTime);
	}
	
	public void deleteRsaKey(){ 	
		if(NidLoginDefine.DEVELOPER_VERSION){
			NidLog.e("RSAKeyManager", "delete RSAKey");
		}
		// Empty fields and issue time 0 make the next getRsaKey fail the length and age checks and
		// use the fallback.
		NidLoginPreferenceManager.INSTANCE.setRSAKey("", "", "", 0);
	}
	
	public void logRsaKey(){
		// getRsaKey can delete an expired stored key, so logging may change storage.
		RsaKey key = getRsaKey();
		NidLog.d("RSAKeyManager", "--RSAKey--");
		NidLog.d("RSAKeyManager", "KeyName : " + key.getKeyName());
		NidLog.d("RSAKeyManager", "e : " + key.getExponent());
		NidLog.d("RSAKeyManager", "n : " + key.getModulus());
		NidLog.d("RSAKeyManager", "sessionKey : <hidden>");			
	}
	
	public RsaKey getRsaKey(){ 
		NidLoginPreferenceManager spm= NidLoginPreferenceManager.INSTANCE;
		long issueTime= spm.getRsaKeyIssueTime();
		RsaKey rsaKey= spm.getRsaKey();
		
		// Both limits are in seconds, 3,600 and 604,800. Example: issueTime 1,000,000 accepts
		// nowTime from 996,401 to 1,604,799.
		long TTL60min= 1 * 60* 60;
		long TTL7day= 7 * 24 * 60* 60;
		
		long nowTime= System.currentTimeMillis()/1000; // seconds
		if(NidLoginDefine.DEVELOPER_VERSION) {
			NidLog.d("RSAKeyManager", "valid key?? issueTime:"+issueTime +", currentTime:"+ nowTime +", keyname:"+rsaKey.getKeyName() + ", n:"+rsaKey.getModulus()+", e:"+rsaKey.getExponent());			
		}
		
		if(issueTime -TTL60min< nowTime && nowTime < issueTime +TTL7day){
			// issueTime의 60분 전 ~ 7일 후 사이에 있어야 유효.
			if(rsaKey.getKeyName().length() > 1
					&& rsaKey.getExponent().length() > 4
					&& rsaKey.getModulus().length() > 10){
				if(NidLoginDefine.DEVELOPER_VERSION){
					NidLog.e("RSAKeyManager", "RSAKey used (in storage, key-name:" + rsaKey.getKeyName()+ ",e:" +rsaKey.getExponent() + ",n:" +rsaKey.getModulus()+",issueTime:" + issueTime + ")");
				}
				// Reached only when the time window and all three length checks pass: key name
				// over 1, exponent over 4 and modulus over 10 characters.
				return rsaKey; 
			}
		}
	
		// Storage is cleared before the fallback is built, so later calls find empty fields and
		// also return the fallback.
		deleteRsaKey();
		
		// 존재하지 않거나 만료일자가 지났다면 static key를 리턴
		RsaKey staticRsaKey= new RsaKey(context);
		if(NidLoginDefine.DEVELOPER_VERSION){
			NidLog.e("RSAKeyManager", "RSAKey used (static, key-name:" + staticRsaKey.getKeyName()+ ",e:" +staticRsaKey.getExponent() + ",n:" +staticRsaKey.getModulus()+",issueTime:fixed-permanant)");				
		}
		return staticRsaKey; 
	}
}
