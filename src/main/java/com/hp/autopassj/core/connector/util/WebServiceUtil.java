package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.common.cf.net.HttpClient;
import com.hp.autopassj.common.cf.net.HttpResponse;
import com.hp.autopassj.common.cf.net.RequestParam;
import com.cytalia.licensej.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import java.util.Base64;

/**
 * This is for posting requests to the hub server as REST post requests
 * with basic authorization.
 *
 */
public class WebServiceUtil {
	
	private static final String CLASS = WebServiceUtil.class.getName();
	private static Logger LOG = Logger.getLogger(CLASS);
	
	
	/**
	 * This method posts a rest request to the hub server without a proxy. 
	 * @param requestAsString : (String) Request to be send to hub server.
	 * @param strURL :(String) URL of the Hub server.
	 * @param contentType : (String) MediaType of the request.
	 * @param charSet : (String) Character set used to encode the request.
	 * @param hubUserName: (String) Username of Hub server.
	 * @param hubPassword: (String) Password of Hub server
	 * @return null, if posting rest request fails.
	 * 			(Object) : response from the server.
	 */
	public static Object restPost(String requestAsString,String strURL,String contentType,String charSet,String hubUserName,String hubPassword){
		// Proxy.NO_PROXY makes the connection go direct, ignoring any system proxy settings.
		return restPost(requestAsString,strURL,contentType,charSet,hubUserName,hubPassword,Proxy.NO_PROXY);
	}
	
	
	/**
	 * This method posts a rest request to the hub server through the given proxy. 
	 * @param requestAsString : (String) Request to be send to hub server.
	 * @param strURL :(String) URL of the Hub server.
	 * @param contentType : (String) MediaType of the request.
	 * @param charSet : (String) Character set used to encode the request.
	 * @param hubUserName: (String) Username of Hub server.
	 * @param hubPassword: (String) Password of Hub server, replaced by the password from the property file if set.
	 * @param proxy : (Proxy) Proxy to connect through.
	 * @return null, if posting rest request fails.
	 * 			(Object) : response from the server.
	 */
	public static Object restPost(String requestAsString,String strURL,String contentType,String charSet,String hubUserName,String hubPassword,Proxy proxy){
		// The property file is read on every post. A non-empty password in it overrides the
		// hubPassword argument.
		String newPassword = APConnectorPropertyManager.getHubPassword();
		try{
			HttpClient httpClient = new HttpClient(proxy);
	    	// Encryption and compression are turned off, so the body is sent as the given bytes.
	    	httpClient.setEncryptionEnabled(false);
	    	httpClient.setZipEnable(false);
	    	// An unknown charSet name throws here and makes the method return null.
	    	InputStream stream = new ByteArrayInputStream(requestAsString.getBytes(charSet));
	    	
	    	if(newPassword!=null&&!newPassword.isEmpty()){
	    		hubPassword = newPassword;
	    	}
	    	
	    	Base64.Encoder enc = Base64.getEncoder();
             // Basic authorization value: "user:password" in Base64, e.g. user "u" and password
             // "p" give "u:p", which encodes to "dTpw". These bytes use the platform default
             // charset, not charSet.
             String userpassword = hubUserName+":"+hubPassword;
             String encodedAuthorization = enc.encodeToString( userpassword.getBytes() );
             // Create URL object
             URL url = new URL(strURL);

             List<RequestParam> requestParamList = new ArrayList<RequestParam>();
    		 RequestParam requestParam = new RequestParam("Authorization");
             requestParam.addParamValue("Basic "+ encodedAuthorization);
             requestParamList.add(requestParam);
    	
            HttpResponse response = httpClient.executePostMethod(url,contentType,stream,requestParamList);
            
            // The result is the HttpResponse, typed as Object.
            return response;
		}catch(Exception e){
			// Any failure, such as a bad URL, a bad charset or a network error, is logged at debug
			// level and returned as null. Callers must check for null.
			LOG.debug("restPost", e.getMessage());
			return null;
		}
	}
}
