/*
 * Queries and records a user's consent to share location with a content provider, and fetches a
 * session token, through HTTPS GET requests that carry the caller's login cookie and return XML.
 * SetLoginData, and optionally SetCPNumber, must run first. GetPositionAgree, SetPositionAgree and
 * GetPositionAgreeToken each format a URL and pass it to ProcessHttpXML, which checks the login
 * data, sends the request and hands the body to one of two DOM parsers. Outcomes come back as
 * LOCATION_AGREE_RESULT values, while the server message and the token are kept in fields that
 * GetResultMessage and GetToken read.
 */
package com.nhn.android.naver.location_agree;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NaverCPLocationAgreeConnection {
	/**
	 * SUCCESS comes only from the set and token calls, and AGREE_YES and AGREE_NO only from the
	 * agreement check; the FAIL values show which stage stopped the request.
	 */
	public static enum LOCATION_AGREE_RESULT {
		LOCATION_AGREE_RESULT_SUCCESS,				 //성공
		LOCATION_AGREE_RESULT_AGREE_YES,			 //위치정보 제공 동의
		LOCATION_AGREE_RESULT_AGREE_NO,				 //위치정보 제공 거부
		LOCATION_AGREE_RESULT_FAIL_ETC,	             //실패
		LOCATION_AGREE_RESULT_FAIL_NETWORK,			 //통신 실패
		LOCATION_AGREE_RESULT_FAIL_XML,				 //XML Parse 실패
		LOCATION_AGREE_RESULT_FAIL_LOGIN_DATA,		 //로그인 관련 정보 누락
	}
	
	/**
	 * String.format fills the %s with mCPNumber; the token URL below takes the login ID first and
	 * the CP number second.
	 */
	private static final String SET_LOCATION_AGREE_URL = "https://nid.naver.com/user/setCPAgree.nhn?code=AAC_cpagree_01&cp_cd=%s";
	private static final String GET_LOCATION_AGREE_URL = "https://nid.naver.com/user/getCPAgree.nhn?code=AAC_cpagree_01&cp_cd=%s";
	private static final String GET_LOCATION_AGREE_TOKEN_URL = "https://nid.naver.com/iasystem/mobile_session.nhn?todo=new&id=%s&svc=SET_TERM_AGREE&cp_no=%s";
	/**
	 * Created on demand in ProcessHttpXML, then shut down and cleared in its finally block, so
	 * each request that passes the login check uses a fresh client.
	 */
	private HttpClient mHttpClient = null;
	private String mLoginCookie = null;
	private String mLoginID = null;
	/**
	 * Used in all three URLs and stays 99 unless SetCPNumber replaces it.
	 */
	private String mCPNumber = "99";
	/**
	 * Assigned only when a parsed RESULT element has a RESULT_MESSAGE child, so token calls and
	 * failed parses leave the previous message in place.
	 */
	private String mResultMessage = null;
	/**
	 * Written only when a token parse succeeds; a later failed token call keeps the earlier token.
	 */
	private String mToken = null;
	
	public NaverCPLocationAgreeConnection() {
		
	}

	/**
	 * The cookie is required by every request; the ID is also required by the agreement check and
	 * token calls, and the agreement check compares it with the ID in the response.
	 */
	public void SetLoginData(String aId, String aCookie) {		
		mLoginCookie = aCookie;
		mLoginID = aId;
	}
	
	public void SetCPNumber(String aNumber) {		
		mCPNumber = aNumber;
	}
	
	public String GetResultMessage() {
		return mResultMessage;
	}
	
	public String GetToken() {
		return mToken;
	}
	
	//연결
	public LOCATION_AGREE_RESULT ProcessHttpXML(String aUrl, boolean aAgreeCheck, boolean aMakeToken ) {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		// The cookie must be non-empty in every mode, and the ID must be non-empty whenever
		// aAgreeCheck or aMakeToken is true. For example, GetPositionAgree with a cookie but a
		// null ID returns FAIL_LOGIN_DATA here without network traffic, while SetPositionAgree,
		// with both flags false, needs only the cookie.
		if ( (mLoginCookie != null && mLoginCookie.length() > 0)
				&& (
						((aAgreeCheck == true || aMakeToken == true) && (mLoginID != null && mLoginID.length() > 0))
						|| (aAgreeCheck == false && aMakeToken == false)
				)
		   ) {
			
		} else {
			nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_LOGIN_DATA;
			// Returning before the try block means no client is created, so the finally shutdown
			// is not reached on this path.
			return nNresult;
		}
		try {
			if (mHttpClient == null) {
				mHttpClient = new DefaultHttpClient();
			}
			
			// The "nid.server.base" system property points the requests at another server (a local one).
			String serverBase = System.getProperty("nid.server.base");
			HttpGet aHttpGetParam = new HttpGet(serverBase == null ? aUrl : aUrl.replace("https://nid.naver.com", serverBase));
			// The set and agreement-check URLs carry no user ID, so the cookie is the only user
			// data those requests send.
			aHttpGetParam.addHeader("Cookie", mLoginCookie);
			
			HttpResponse aHttpResponse = mHttpClient.execute(aHttpGetParam);
			
			// Only status 200 continues; any other code, such as 302 or 500, maps to FAIL_NETWORK.
			if (aHttpResponse != null && aHttpResponse.getStatusLine().getStatusCode() == 200) {

			} else {
				nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_NETWORK;
				return nNresult;
			}
			
			InputStream is = aHttpResponse.getEntity().getContent();
			if ( is == null ) {
				nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_NETWORK;
				return nNresult;
			}
			
			// aMakeToken chooses the parser: the token parser reads a lowercase result and skey
			// layout, and the other reads RESULT and BODY, with aAgreeCheck deciding which fields
			// must match.
			if (aMakeToken == false) {
				nNresult = XmlParserPositionAgree(is,aAgreeCheck);
			} else {
				nNresult = XmlParserPositionAgreeToken(is);
			}
		} catch (Exception e) {
			// Any exception ends as FAIL_ETC, including I/O errors and the NullPointerException
			// raised when an expected tag such as RESULT or BODY is absent.
			e.printStackTrace();
			nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		} finally {
			// Runs after every attempt that passed the login check, whether it succeeded or
			// failed, so the connection manager is released and the next call builds a new client.
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}
		
		return nNresult;
	}

	
	public LOCATION_AGREE_RESULT GetPositionAgree() {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		String url = String.format(GET_LOCATION_AGREE_URL, mCPNumber);
		// The response must echo mLoginID in BODY before YES or NO is reported.
		nNresult = ProcessHttpXML(url, true,false);
		return nNresult;
	}
	
	public LOCATION_AGREE_RESULT SetPositionAgree() {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		String url = String.format(SET_LOCATION_AGREE_URL, mCPNumber);
		// Success depends only on RESULT_CODE and RESULT_MESSAGE, but a BODY element must still be
		// present because the parser reads it.
		nNresult = ProcessHttpXML(url, false,false);		
		return nNresult;
	}

	public LOCATION_AGREE_RESULT GetPositionAgreeToken() {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		String url = String.format(GET_LOCATION_AGREE_TOKEN_URL, mLoginID,mCPNumber);
		// On SUCCESS the token can be read through GetToken.
		nNresult = ProcessHttpXML(url, false,true);
		return nNresult;
	}
	
	//Parse XML
	private LOCATION_AGREE_RESULT XmlParserPositionAgree(InputStream aInput, boolean aAgreeCheck) throws Exception {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		String nResultCode = "";
		String nResultMessage = "";
		String nResultAgreeYN = "";
		String nResultID = "";
				
		DocumentBuilderFactory nBuilderFactory = DocumentBuilderFactory.newInstance();
		// 외부 엔티티 처리 차단 (지원하지 않는 파서는 무시)
		try {
			nBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			nBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder nBuilder = nBuilderFactory.newDocumentBuilder();
		Document document = nBuilder.parse(aInput);
		Element elem = document.getDocumentElement();
				
		// Only the first RESULT element and its direct children are read; matches() with these
		// plain names works as a whole-string equality test.
		NodeList aItemlist = elem.getElementsByTagName("RESULT").item(0).getChildNodes();
		int length =  aItemlist.getLength();
		
		//RESULT 테그 안의 값
		for ( int i = 0; i < length; i++ ) {
			Node aItem = aItemlist.item(i);
			String aName = aItem.getNodeName();
			if ( aName.matches("RESULT_CODE") ) {
				nResultCode = GetNodeAllValue(aItem);
			}
			else if ( aName.matches("RESULT_MESSAGE") ) {
				nResultMessage = GetNodeAllValue(aItem);
				mResultMessage = nResultMessage;
			}
		}
		
		//RESULT 테그 밖의 BODY 테그 안의 값, ID, AGREE_YN 
		aItemlist = elem.getElementsByTagName("BODY").item(0).getChildNodes();
		length = aItemlist.getLength();
		for ( int i = 0; i < length; i++ ) {
			Node aItem = aItemlist.item(i);
			String aName = aItem.getNodeName();
			if ( aName.matches("ID") ) {
				nResultID = GetNodeAllValue(aItem);
			}
			else if ( aName.matches("AGREE_YN") ) {
				nResultAgreeYN = GetNodeAllValue(aItem);
			}
		}
		
		if (aAgreeCheck == true)
		{
			// Check mode also requires the BODY ID to equal mLoginID. For example, code 00,
			// message success, a matching ID and AGREE_YN Y give AGREE_YES, while an empty
			// AGREE_YN or any value other than Y or N gives FAIL_XML.
			if ( nResultCode.equals("00")&&nResultMessage.equals("success")&&nResultID.equals(mLoginID) ){
				if (nResultAgreeYN.equals("Y") == true) {
					nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_YES;
				} else if (nResultAgreeYN.equals("N") == true) {
					nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_NO;
				} else {
					nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_XML;
				}
			} else {
				nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_XML;
			}
		}
		else
		{
			// Set mode ignores the ID and AGREE_YN values.
			if ( nResultCode.equals("00")&&nResultMessage.equals("success") ){
				nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_SUCCESS;
			} else {
				nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_XML;
			}
		}
		
		return nNresult;
	}
	
	private LOCATION_AGREE_RESULT XmlParserPositionAgreeToken(InputStream aInput) throws Exception {
		LOCATION_AGREE_RESULT nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_ETC;
		String nSkey = "";
				
		DocumentBuilderFactory nBuilderFactory = DocumentBuilderFactory.newInstance();
		// 외부 엔티티 처리 차단 (지원하지 않는 파서는 무시)
		try {
			nBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			nBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder nBuilder = nBuilderFactory.newDocumentBuilder();
		Document document = nBuilder.parse(aInput);
		Element elem = document.getDocumentElement();
				
		// Unlike the agreement responses, the token response uses a lowercase result tag with an
		// skey child.
		NodeList aItemlist = elem.getElementsByTagName("result").item(0).getChildNodes();
		int length =  aItemlist.getLength();
		
		for ( int i = 0; i < length; i++ ) {
			Node aItem = aItemlist.item(i);
			String aName = aItem.getNodeName();
			if ( aName.matches("skey") ) {
				nSkey = GetNodeAllValue(aItem);
			}
		}
		
		// An empty or missing skey counts as FAIL_XML.
		if ( nSkey.length() > 0 ){
			mToken = nSkey;
			nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_SUCCESS;
		} else {
			nNresult = LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_XML;
		}		
		return nNresult;
	}
	
	//XML 테그안의 값들 가져오기.
	private String GetNodeAllValue(Node aNode) {
		// Joins the getNodeValue of each direct child, so an element holding the text 00 yields
		// 00, and a null node or an element with no children yields the empty string.
		String nReturnValue = "";
		if ( aNode != null ) {
			NodeList aList = aNode.getChildNodes();
			int length =  aList.getLength();
			for ( int i = 0; i < length; i++ ) {
				Node aItem = aList.item(i);
				nReturnValue += aItem.getNodeValue();
			}
		}
		return nReturnValue;
	}

	
}
