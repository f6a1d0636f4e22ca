package com.nhn.android.login.ui.webview;

import com.naver.login.core.NidLoginDefine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Static helpers that classify URLs by fixed prefixes and regular expressions. Every method
 * expects a non-null url.
 */
public class UrlHelper {

	public static final String NAVER_MOBILE_ME_SUBSCRIBE_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=f";

	/**
	 * Matches http or https on nid.naver.com or any subdomain of it, with an optional query
	 * string. Pattern.matches requires the whole URL to match, not just a prefix.
	 */
	public static final String NAVER_LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";

	public static final String NAVER_LOGOUT_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";

	public static final String NAVER_MOBILE_HOME_URL = "http://m.naver.com";

	public static final String NAVER_MOBILE_ME_ALERT_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=n";

	public static final String NAVER_MOBILE_ME_MAIL_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=p";

	public static final String NAVER_MOBILE_ME_WRITE_URL = "http://m.me.naver.com/mobile/communicator.nhn?p__g=i__n";

	/**
	 * 로그인이 필요한 서비스임을 나타내는 URL 파라미터 이름.
	 */
	public static final String NAVER_LOGIN_REQUIRED_SERVICE_PARAM = "logintype";

	public static final String NAVER_LOGIN_REQUIRED_SERVICE_VALUE = "applogin";

	/**
	 * Compared by exact string equality, so a URL with a query string or without the trailing
	 * slash does not match an entry.
	 */
	public static final String[] LOGIN_REQUIRED_NAVER_SERVICE_LIST = {
			"http://m.mail.naver.com/", "http://m.calendar.naver.com/main.nhn",
			"http://m.commcast.naver.com/",
			"http://m.kin.naver.com/mobile/mykin/messageList.nhn",
			"http://m.ndrive.naver.com/", "http://m.nphoto.naver.com/",
			"http://m.contact.naver.com/", "http://m.note.naver.com/" };

	/**
	 * Any host ending in .naver.com, over http or https, with an optional path.
	 */
	public static final String NAVER_URL_PATTERN = "https?://[^/?#]*\\.naver.com(/.*)?";

	public static final String TEL_URL_PATTERN = "tel:.*";

	public static final String MESSAGE_URL_PATTERN = "(sms|mms):.*";

	public static final String MARKET_HTTP_DEATILS_STARTS_WITH = "http://market.android.com/details?";

	public static final String MARKET_HTTP_SEARCH_STARTS_WITH = "http://market.android.com/search?";

	/**
	 * Url에서 해당하는 파라미터를 찾아서 그 값을 리턴한다. <br/>
	 * 없으면 null이 리턴된다.
	 * 
	 * @param url
	 *            - 전체 URL
	 * @param param
	 *            - 파라미터 이름
	 */
	public static String findParameterValue(String url, String param) {

		String value = null;

		// Only the part after the first '?' is searched. A URL without '?' returns null.
		int start = url.indexOf('?');
		if (start >= 0) {
			String paramPrefix = param + "=";
			// Takes the first occurrence of "param=" after the '?'.
			int targetParamIndex = url.indexOf(paramPrefix, start + 1);
			while (targetParamIndex >= 0 && "?&".indexOf(url.charAt(targetParamIndex - 1)) < 0) {
				targetParamIndex = url.indexOf(paramPrefix, targetParamIndex + 1);
			}
			int nextParamIndex = url.indexOf('&', targetParamIndex);
			if (targetParamIndex >= 0) {
				if (nextParamIndex >= 0) {
					// Adding 1 + param.length() skips the name and the '='.
					value = url.substring(targetParamIndex + 1
							+ param.length(), nextParamIndex);
				} else {
					value = url
							.substring(targetParamIndex + 1 + param.length());
				}

				// 디코딩 된 값을 리턴한다.
				try {
					value = URLDecoder.decode(value, NidLoginDefine.ENCODE_MODE_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return value;
	}

	/**
	 * Returns the decoded "url" parameter of a login URL, or null when it is absent.
	 */
	public static String getNaverLoginTargetPage(String loginUrl) {
		return findParameterValue(loginUrl, "url");
	}

	/**
	 * 한글 여부를 판단한다.
	 * 
	 * @param text
	 *            검사 대상 문자열
	 * @return 한글이면 true 아니면 false
	 */
	public static boolean isKorean(String text) {

		boolean result = false;
		// Stops at the first character in the Hangul syllables, compatibility jamo or jamo block.
		// An empty string gives false.
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
					.of(text.charAt(i));
			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
							.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * 해당 url이 로그인이 필요한 naver 서비스인지 리턴한다. <br/>
	 * url이 naver url 패턴에 맞으면서, 해당 url에 입력되어 있는 logintype이 applogin이거나
	 * LOGIN_REQUIRED_NAVER_SERVICE_LIST에 해당하면 true, 아니면 false을 리턴한다.
	 * 
	 * @param url
	 */
	public static boolean isLoginRequiredNaverService(String url) {

		boolean result = false;

		// A URL outside the Naver pattern is always false, even if it carries logintype=applogin.
		if (Pattern.matches(NAVER_URL_PATTERN, url)) {
			String serviceAppLogin = findParameterValue(url,
					NAVER_LOGIN_REQUIRED_SERVICE_PARAM);
			if (serviceAppLogin != null) {
				// Compares the decoded value case-sensitively.
				result = serviceAppLogin
						.equals(NAVER_LOGIN_REQUIRED_SERVICE_VALUE);
			}
			// The exact-match list is checked only when the parameter is absent or has another
			// value.
			if (!result) {
				for (String serviceUrl : LOGIN_REQUIRED_NAVER_SERVICE_LIST) {
					if (serviceUrl.equals(url)) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * 마켓과 관련된 url인지 확인한다. <BR/>
	 * "http://market.android.com/details?" 또는 "http://market.android.com/search?" 를 prefix로 가진다.
	 * 
	 * @param url
	 *            - URL
	 */
	public static boolean isMarketWeb(String url) {
		// Case-sensitive prefix check on http only.
		return url.startsWith(MARKET_HTTP_DEATILS_STARTS_WITH)
				|| url.startsWith(MARKET_HTTP_SEARCH_STARTS_WITH);
	}

	/**
	 * 네이버 코드 중 연락처 추가인지 리턴한다. "naverapp://addContact?" 를 prefix 로 가진다.
	 * 
	 * @param url
	 *            네이버 앱에서 사용하는 코드
	 * @return 연락처 추가 코드 여부
	 */
	public static boolean isNaverCodeAddContact(String url) {
		return url.startsWith("naverapp://addContact?");
	}

	/**
	 * 네이버 코드 중 지도 표시 인지 리턴한다. "naverapp://viewMap?" 를 prefix 로 가진다.
	 * 
	 * @param url
	 *            네이버 앱에서 사용하는 코드
	 * @return 지도 표시 코드 여부
	 */
	public static boolean isNaverCodeMap(String url) {
		return url.startsWith("naverapp://viewMap?");
	}

	/**
	 * 네이버 코드 url이면 true 리턴 "naverapp://" 로 시작.
	 * 
	 * @param url
	 */
	public static boolean isNaverCodeUrl(String url) {
		return url.startsWith("naverapp://");
	}

	/**
	 * 네이버 로그인 URL 패턴과 맞는지 확인한다.
	 * 
	 * @param url
	 *            확인 URL
	 * @return 패턴에 일치하면 true 아니면 false
	 */
	public static boolean isNaverLogin(String url) {
		return Pattern.matches(NAVER_LOGIN_URL_PATTERN, url);
	}

	public static boolean isNaverLogout(String url) {
		return Pattern.matches(NAVER_LOGOUT_URL_PATTERN, url);
	}

	/**
	 * Phone Message인지 확인한다. <BR/>
	 * "sms:", "mms:" 을 prefix로 가져야 한다.
	 * 
	 * @param url
	 *            - URL
	 */
	public static boolean isPhoneMessage(String url) {
		return Pattern.matches(MESSAGE_URL_PATTERN, url);
	}

	/**
	 * Phone과 관련된 url 인지 확인한다. <BR/>
	 * "tel:", "sms:", "mms:"을 prefix로 가진다.
	 * 
	 * @param url
	 *            - URL
	 * @return isPhoneMessage || isTelNumber
	 */
	public static boolean isPhoneRelatedUrl(String url) {
		// Gives the same result as isPhoneMessage(url) || tel match.
		boolean isMessage = Pattern.matches(MESSAGE_URL_PATTERN, url);
		boolean isTelNumber = Pattern.matches(TEL_URL_PATTERN, url);
		return isMessage || isTelNumber;
	}

	/**
	 * Url을 검사한다.
	 * 
	 * @param url
	 *            검사 대상 문자열
	 * @return 결과
	 */
	public static boolean isWeb(String url) {
		String web = "((https?):\\/\\/"
				// protocol @
				+ "([0-9a-zA-Z-]+(:[0-9a-zA-Z-]*)?@)?"
				// user:pass@
				+ "[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*:?[0-9]*((/|\\?)[^ \n\r]*)*)"
				// domain.com:port/path?query_string
				+ "|(((www|WWW)\\.)[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*:?[0-9]*((/|\\?)[^ \n\r]*)*)"
				// www.domain.com:port/path?query_string
				+ "|(([0-9a-zA-Z-]+\\.)+"
				// domain
				+ "(biz|com|info|name|net|org|pro"
				+ "|aero|asia|cat|coop|edu|gov|int|jobs|mil|mobi|museum|tel|travel"
				+ "|ero|gov|post|geo|cym|arpa"
				+ "|ac|ad|ae|af|ag|ai|al|am|an|ao|aq|ar|as|at|au|aw|ax|az"
				+ "|ba|bb|bd|be|bf|bg|bh|bi|bj|bm|bn|bo|br|bs|bt|bw|by|bz"
				+ "|ca|cc|cd|cf|cg|ch|ci|ck|cl|cm|cn|co|cr|cu|cv|cx|cy|cz"
				+ "|de|dj|dk|dm|do|dz"
				+ "|ec|ee|eg|er|es|et|eu"
				+ "|fi|fj|fk|fm|fo|fr"
				+ "|ga|gd|ge|gf|gg|gh|gi|gl|gm|gn|gp|gq|gr|gs|gt|gu|gw|gy"
				+ "|hk|hm|hn|hr|ht|hu"
				+ "|id|ie|il|im|in|io|iq|ir|is|it"
				+ "|je|jm|jo|jp"
				+ "|ke|kg|kh|ki|km|kn|kr|kw|ky|kz"
				+ "|la|lb|lc|li|lk|lr|ls|lt|lu|lv|ly"
				+ "|ma|mc|me|md|mg|mh|mk|ml|mm|mn|mo|mp|mq|mr|ms|mt|mu|mv|mw|mx|my|mz"
				+ "|na|nc|ne|nf|ng|ni|nl|no|np|nr|nu|nz"
				+ "|om|pa"
				+ "|pe|pf|pg|ph|pk|pl|pn|pr|ps|pt|pw|py"
				+ "|qa|re|ro|rs|ru|rw|sa|sb|sc|sd|se|sg|sh|sk|sl|sm|sn|sr|st|sv|sy|sz"
				+ "|tc|td|tf|tg|th|tj|tk|tl|tm|tn|to|tr|tt|tv|tw|tz"
				+ "|ua|ug|uk|us|uy|uz|va|vc|ve|vg|vi|vn|wf|ws|ye|za|zm|zw)"
				// path
				+ "((/|\\?)[^ \n\r]*)*)";

		// These schemes count as web with any remainder, whatever follows the colon.
		String inline = "(inline|data|about|content|javascript):.*";

		return Pattern.matches(web, url) || Pattern.matches(inline, url);
	}

	/**
	 * Url을 검사한다.
	 * 
	 * @param url
	 *            검사 대상 문자열
	 * @return 결과
	 */
	public static boolean isWebStrict(String url) {
		// The scheme is optional, the host must contain at least one dot, and a port has 2 to 5
		// digits. For example, "example.com:8080/a?b=1" matches.
		String pattern = "((https?|ftp)\\:\\/\\/)?"
				// SCHEME
				+ "([0-9a-zA-Z+!*(),;?&=\\$_.-]+(\\:[0-9a-zA-Z+!*(),;?&=\\$_.-]+)?@)?"
				// User and Pass
				+ "([0-9a-zA-Z-.]*)" + "\\." + "([0-9a-zA-Z-]+)" + "(\\:[0-9]{2,5})?"
				// Host or IP and Port
				+ "(\\/([0-9a-zA-Z+\\$_-]\\.?)+)*\\/?"
				// Path
				+ "(\\?[0-9a-zA-Z+&\\$_.-][0-9a-zA-Z;:@&%=+\\/\\$_.-]*)?"
				// GET Query
				+ "(#[0-9a-zA-Z_.-][0-9a-zA-Z+\\$_.-]*)?"
				// Anchor
				;
		return Pattern.matches(pattern, url);
	}

	class WebURLPattern {

	}
}
