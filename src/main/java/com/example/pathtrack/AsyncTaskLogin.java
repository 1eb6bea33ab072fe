/*
 * Background login request: doInBackground builds a JSON body from the credentials and stored
 * registration id and posts it to the login endpoint through getPostResponseFromURL, which returns
 * a LoginStatus holding the status code, raw response body and the body's success field. Because
 * login runs with cookie reading on, the JSESSIONID from the response is saved in the shared
 * ScoringConfig.sessionId, which later calls without cookie reading send back as their Cookie
 * header. onPostExecute hands the result to the listener on the main thread.
 */
package com.example.pathtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskLogin extends AsyncTask<String, String, LoginStatus> {

	String TAG = "AsyncTaskLogin";

	int statusCode = 0;
	String username, password;
	String regId;
	String successValue = "0";


	Context context;
	/**
	 * Must be non-null; it receives the result in onPostExecute.
	 */
	private XmppEventListener<LoginStatus> asyncTaskListener;

	public AsyncTaskLogin(String username, String password, Context context, XmppEventListener<LoginStatus> loginListener) {

		this.username = username;
		this.password = password;
		this.context = context;
		
		this.asyncTaskListener=loginListener;
	}

	/**
	 * Preferences file and key that getRegistrationId and storeRegistrationId both use.
	 */
	String PREFERENCE_KEY_GCM = "GCM";

	String REG_ID_KEY = "registration_id";

	static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream gives "". Closing the scanner also closes the stream.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		String result = s.hasNext() ? s.next() : "";
		s.close();
		return result;
	}

	private String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY_GCM, Context.MODE_PRIVATE);
		// A missing id comes back as "", which doInBackground sends unchanged.
		String registrationId = prefs.getString(REG_ID_KEY, "");
		if (registrationId.isEmpty()) {
			AppUtils2.logLongText("gcm", "Registration not found.");
			return "";
		}
		return registrationId;
	}

	private void storeRegistrationId(String regId, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY_GCM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(REG_ID_KEY, regId);
		editor.commit();
	}


	/**
	 * urlParams are appended directly to strURL with no '?' added, so a caller passing params must
	 * supply a URL already ending in one: base? with {a=1,b=2} becomes base?a=1&b=2, in HashMap
	 * iteration order. isReadCookies true means take the session cookie from the response instead
	 * of sending the stored one.
	 */
	public LoginStatus getPostResponseFromURL(String strURL,
			String sEntityStrings, HashMap<String, String> urlParams , boolean isReadCookies) {

		LoginStatus objLoginStatus = new LoginStatus();

		AppUtils2.logLongText("getPostResponseFromURL", "true");

		try {
			boolean isSession = isReadCookies;
			if (urlParams != null && !urlParams.isEmpty()) {
				Iterator<Map.Entry<String, String>> iterator = urlParams
						.entrySet().iterator();
				boolean hasParams = true;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String val = entry.getValue();
					if (hasParams) {
						strURL = strURL + key + "=" + val;
						hasParams = false;
					} else {
						strURL = strURL + "&" + key + "=" + val;
					}
				}
			}
			// Only spaces are escaped; other characters in keys or values go into the URL as
			// given.
			strURL = strURL.replaceAll(" ", "%20");
			AppUtils2.logLongText(TAG, "URL_" + strURL);
			String sResponse = "";
			HttpPost objPost = new HttpPost(strURL);
			AppUtils2.logLongText(TAG, " seString______" + (sEntityStrings != null ? sEntityStrings.length() : 0));
			if (sEntityStrings != null) {
				StringEntity se;
				
				se = new StringEntity(sEntityStrings, "UTF-8");

				objPost.setEntity(se);
				AppUtils2.logLongText(TAG, " SE______" + se);
			}
			objPost.setHeader("Content-type", "application/json");
			objPost.setHeader("environment", "android");
			objPost.setHeader("osVersion", "5.1");
			objPost.setHeader("appVersion", "1.1");
			objPost.setHeader("buildNumber", "5");

			// Calls without cookie reading replay the cookie captured by an earlier login.
			if (!isSession) {
				objPost.setHeader("Cookie", ScoringConfig.sessionId);
			}
			HttpParams htp = new BasicHttpParams();
			// Allows 50 s to connect and 30 s of read inactivity before a timeout exception.
			int timeOutConnection = 50000; // 50 sec
			int timeOutSoc = 30000; // 30 sec
			HttpConnectionParams.setConnectionTimeout(htp, timeOutConnection);
			HttpConnectionParams.setSoTimeout(htp, timeOutSoc);
			HttpClient objHttpClient = new DefaultHttpClient(htp);
			HttpResponse objHttpResponse;
			try {
				objHttpResponse = FirebasePerfHttpClient.execute(objHttpClient, objPost);
				sResponse = convertStreamToString(objHttpResponse.getEntity()
						.getContent()).toString();
			} finally {
				// The body is read inside the try because shutting down the connection manager
				// afterwards releases the connection.
				objHttpClient.getConnectionManager().shutdown();
			}
			AppUtils2.logLongText("objHttpResponse",
					objHttpResponse.getStatusLine().getStatusCode()
							+ "________");

			// Also kept in the task's statusCode field; if the request failed earlier, that field
			// keeps its previous value.
			statusCode = objHttpResponse.getStatusLine().getStatusCode();
			objLoginStatus.setStatusCode(objHttpResponse.getStatusLine().getStatusCode());

			if (isSession == true) // take the new session id from the response cookies
			{
				// Each Set-Cookie value is cut at its first ';', so "JSESSIONID=abc; Path=/"
				// becomes "JSESSIONID=abc". With several headers, the last JSESSIONID one wins. A body that
				// is not JSON throws here, before the token is set.
				Header[] headers = objHttpResponse.getHeaders("Set-Cookie");
				JSONObject jSSessionObj = new JSONObject(sResponse);
				for (int i = 0; i < headers.length; i++) {
					String value = headers[i].getValue();
					AppUtils2.logLongText(TAG, " Value______" + value.split("=")[0]);
					if (value.contains("JSESSIONID") == true) {
						ScoringConfig.sessionId = value.split(";")[0];
					}
				}
			}
			// The raw body is stored as the token; a body without a success key throws
			// JSONException, caught below.
			objLoginStatus.setToken(sResponse);
			JSONObject jSessionObj = new JSONObject(sResponse);
			objLoginStatus.setErrorMessage(jSessionObj.getString("success"));
			AppUtils2.logLongText("getPostResponseFromURL", sResponse);
		} catch (ConnectTimeoutException e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			objLoginStatus.setUserName(e.getMessage());
			e.printStackTrace();
		}
		return objLoginStatus;
	}

	@Override
	protected LoginStatus doInBackground(String... params) {
		JSONObject jsonObject = new JSONObject();
	
			try {
				jsonObject.accumulate("username", username);
				jsonObject.accumulate("password", password);
				String udid = "asfd";
				jsonObject.accumulate("uuid", udid);
				String deviceToken="jg";
				jsonObject.accumulate("deviceToken",deviceToken);
				// accumulate on a key already present turns its value into a JSON array, so
				// deviceToken is sent as the literal followed by the stored registration id.
				jsonObject.accumulate("deviceToken", getRegistrationId(context));
								
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		// No query params and cookie reading on, so this call replaces ScoringConfig.sessionId
		// whenever the response carries a JSESSIONID cookie.
		LoginStatus objLoginStatus =getPostResponseFromURL(ScoringConfig.baseUrl + "/user/login", jsonObject.toString(), null,true);
		
		
		
		return objLoginStatus;
	}
	
	@Override
	protected void onPostExecute(LoginStatus result) {
	
		super.onPostExecute(result);
		asyncTaskListener.onLoginTaskComplete(context,result);
	}



}
