/*
 * Holds one sign-in server answer as the connection received it: the request's outcome, the HTTP
 * status, the body text and the cookie lines. It starts out as a success with status 200 and no
 * body. The setters then overwrite only the parts they are given. ResponseDataStat links each
 * outcome to the LoginResultType a failed request should report.
 */
package com.navercorp.nid.login.api.model;

import com.naver.login.core.cookie.NidCookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One answer of the sign-in server as the connection got it: status, body text, cookies.
 * LoginResult parses the body.
 */
public class ResponseData {

	/** Outcome of the request itself; each maps to the LoginResultType it stands for. */
	public enum ResponseDataStat {
		/**
		 * SUCCESS maps to null, so a caller of getRelatedLoginResultType must handle null when the
		 * request succeeded.
		 */
		SUCCESS(null),
		URL_ERROR(LoginResult.LoginResultType.CONNECTION_FAIL),
		CONNECTION_FAIL(LoginResult.LoginResultType.CONNECTION_FAIL),
		CONNECTION_TIMEOUT(LoginResult.LoginResultType.CONNECTION_TIMEOUT),
		NO_PEER_CERTIFICATE(LoginResult.LoginResultType.NO_PEER_CERTIFICATE),
		BUSY(LoginResult.LoginResultType.HTTP_CLIENT_BUSY),
		CANCEL(LoginResult.LoginResultType.CANCEL),
		EXCEPTION_FAIL(LoginResult.LoginResultType.UNKNOWN_FAIL);

		private final LoginResult.LoginResultType related;

		ResponseDataStat(LoginResult.LoginResultType related) {
			this.related = related;
		}

		public LoginResult.LoginResultType getRelatedLoginResultType() {
			return related;
		}
	}

	public ResponseDataStat mStat = ResponseDataStat.SUCCESS;
	public int mStatusCode = 200;
	public String mContent;
	public List<String> mCookieList = new ArrayList<>();
	public String mErrorDetail;
	public String mXmlEncoding = "UTF-8";

	/**
	 * Only the outcome and its detail change; the status, body and cookies stay as they were.
	 */
	public void setResultCode(ResponseDataStat stat, String errorDetail) {
		mStat = stat;
		mErrorDetail = errorDetail;
	}

	/** Body text and the answer's headers (their Set-Cookie lines become mCookieList). */
	public void setContent(String content, Map<String, List<String>> headers) {
		mContent = content;
		if (headers != null) {
			// The cookie list is replaced only when headers are given; a null map keeps the
			// earlier list.
			mCookieList = NidCookieManager.getInstance().getCookieFromHeader(headers);
		}
	}

	public void setResponseData(int status, String stat, InputStream contentStream, List<String> cookies) {
		mStatusCode = status;
		// A null stat leaves mStat unchanged. valueOf is case-sensitive, so "success" is unknown:
		// it becomes EXCEPTION_FAIL and keeps the raw string as detail.
		if (stat != null) {
			try {
				mStat = ResponseDataStat.valueOf(stat);
			} catch (IllegalArgumentException e) {
				mStat = ResponseDataStat.EXCEPTION_FAIL;
				mErrorDetail = stat;
			}
		}
		if (contentStream != null) {
			try {
				// The body is copied in 4096-byte chunks until read returns 0 or -1, then decoded
				// with mXmlEncoding (UTF-8 unless it was set before this call).
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = contentStream.read(buf)) > 0) out.write(buf, 0, n);
				mContent = out.toString(mXmlEncoding);
			} catch (IOException e) {
				mStat = ResponseDataStat.EXCEPTION_FAIL;
				mErrorDetail = e.getMessage();
			}
		}
		// A null list keeps the earlier cookies.
		if (cookies != null) mCookieList = cookies;
	}

	@Override
	public String toString() {
		return "stat:" + mStat + ", status:" + mStatusCode + ", detail:" + mErrorDetail;
	}
}
