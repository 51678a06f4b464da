/*
 * Static OAuth 2.0 client settings; API_KEY is appended as the key parameter of every feed URL
 * that startPicasa builds.
 */
package com.elvivik.geoscene;

public class OAuth2ClientCredentials {

	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String CLIENT_SECRET = "";
	public static final String SCOPE = "https://picasaweb.google.com/data";
	
	public static final String REDIRECT_URI = "http://localhost";
	
	public static final String API_KEY = "YOUR_GOOGLE_API_KEY";

}
