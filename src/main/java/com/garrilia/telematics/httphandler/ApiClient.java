/*
 * Sends the app's HTTPS API calls (DELETE, POST, PUT, GET and multipart uploads) and turns each
 * outcome into a ResponseInfo holding the status code, the body, the JSON "success" field and any
 * error text. Most request methods follow one path: append a map as query pairs to the URL, open a
 * connection, set the shared app headers and a Cookie from AppState.sessionId, and, when
 * ApiConfig.encryptionEnabled is on, wrap the body as {"body": <cipher text>} through
 * StaticMorphCipher. They then write the body, read the reply with readStream, and decrypt it when
 * the server flags it. Where a setCookie flag is true, the reply's Set-Cookie value is stored in
 * AppState.sessionId, which later calls send as their Cookie, so the storing call has to run
 * first. The request methods catch failures into ResponseInfo, except that the two multipart
 * methods catch only IOException.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.garrilia.telematics.Utility.StaticMorphCipher;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import app.api.ApiConfig;
import app.api.AppState;
import app.api.PrefKeys;
import prefs.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there is no instance state. Every caller shares timeout, vehicleId
 * and AppState.sessionId, so concurrent requests read and overwrite the same session id.
 */
public class ApiClient {
    /**
     * Milliseconds, so 30 * 1000 gives a 30-second limit. Each request method applies it to both
     * the connect and the read timeout; the multipart methods and fetchUrl do not set it here.
     */
    public static int timeout = 30 * 1000;
    public static String vehicleIdKey = "vehicleid";
    /**
     * Sent as the vehicle_id header by postRequestWithVehicleId. It is a mutable static shared by
     * every caller, so it has to be assigned before that call, and it starts as "".
     */
    public static String vehicleId = "";

    /**
     * The delimiter \A matches only at the very start of input, so the Scanner treats the whole
     * remaining stream as one token and next() returns all of it; an empty stream gives "". Unlike
     * readStream, this neither accepts null nor closes the stream.
     */
    public static String streamToString(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * DELETE with an optional body. The map named headers is not sent as headers but appended to
     * the URL as query pairs. With setCookie true no Cookie goes out and the reply's Set-Cookie
     * value becomes AppState.sessionId; with false the stored id is sent. A ResponseInfo is
     * returned in every case, with failures in its exception field.
     */
    public static ResponseInfo deleteRequest(Context context, String url, String payload, HashMap<String, String> headers, boolean setCookie) {

        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API_URL: " + url);
        // Created before the try so the catch at the end can still fill the exception field and
        // return the same object.
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            if (headers!=null&&!headers.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }
            // Only spaces are escaped, so "a b" becomes "a%20b"; other reserved characters in keys
            // or values are left as they are, and the caller must encode them beforehand if
            // needed.
            String uri = url.replaceAll(" ", "%20");
            URL url1 = new URL(uri);

            HttpsURLConnection conn = AppUtility.openSecureConnection(url1);

            conn.setRequestMethod("DELETE");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("environment", "android");
            // The identity value asks the server for an uncompressed body, so readStream gets the
            // reply bytes without a content coding applied.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            // Here enc_version is sent even with encryption off. When encryption is on,
            // extraHeader sets it again below with the same value.
            conn.setRequestProperty("enc_version", ApiConfig.encVersion);

            // This check runs before the Cookie header reads AppState.sessionId. The request goes
            // on whatever AppUtility.loadLogoutFlag does, so an empty id can still end up in the
            // Cookie.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getDeleteResponseFromURL so called setSessionId");
            }
            // A true setCookie means the session is expected in the reply, so no Cookie is
            // attached. A false setCookie sends whatever AppState.sessionId holds at this moment.
            if (!setCookie)
                conn.setRequestProperty("Cookie", AppState.sessionId);
            String payloadEncrypted = "";
            // Encryption headers are collected first and applied only after the body is prepared,
            // so request_body_encrypted is added just when the cipher really produced a body.
            HashMap<String, String> extraHeader = new HashMap<>();
            if (ApiConfig.encryptionEnabled) {
                extraHeader.put("need_encrypted_response", "1");
                extraHeader.put("enc_version", ApiConfig.encVersion);
                try {
                    // A null or blank payload is not encrypted, so a DELETE without a body sends
                    // only need_encrypted_response and enc_version, with no request_body_encrypted
                    // flag.
                    if (payload != null && !payload.trim().isEmpty()) {
                        String encryptedData = StaticMorphCipher.encryptMorphed(payload);

                        if (encryptedData != null) {
                            // The cipher text travels as a one-key JSON object, for example
                            // {"body":"<cipher text>"}. accumulate on a fresh object acts as a
                            // plain put, so its catch only logs, and the object is still
                            // serialised below.
                            JSONObject encPayload = new JSONObject();
                            try {
                                encPayload.accumulate("body", encryptedData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            payloadEncrypted = encPayload.toString();
                            extraHeader.put("request_body_encrypted", "1");
                            AppUtility.logChunked("HttpUtility", "API_ENCRYPTED_PAYLOAD :  " + payloadEncrypted);
                        }
                    }
                } catch (Exception ex) {
                    // An encryption failure is logged and swallowed. payloadEncrypted stays "", so
                    // the plain-payload fallback below sends the unencrypted body instead.
                    AppUtility.logDebug(true, context, "HttpUtility Exception: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }

            // send the plain payload when it was not encrypted
            if(payloadEncrypted.isEmpty() && payload!=null && !payload.trim().isEmpty()) {
                payloadEncrypted = payload;
            }

            // With encryption off the map is empty and nothing is added. Otherwise its entries are
            // set after the Cookie, and none of them share its name.
            if (extraHeader.size() > 0)
                for (Map.Entry<String, String> h : extraHeader.entrySet())
                    conn.setRequestProperty(h.getKey().toString(), h.getValue().toString());
            // Output is enabled only when there is a non-blank body, so a bodiless DELETE never
            // opens an output stream.
            if (!payloadEncrypted.trim().isEmpty()) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // getResponseCode performs the exchange if it hasn't happened yet. A timeout or
            // unreachable host throws here and reaches the outer catch before any status is
            // recorded, leaving the status code at whatever ResponseInfo defaults to.
            int status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream. getErrorStream returns
            // null when the server sent no body; readStream then returns "", so the status is
            // still recorded.
            InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(status);

            // The reply headers are read once and reused for both the encryption flag and
            // Set-Cookie.
            Map<String,List<String>> h = conn.getHeaderFields();

            List<String> encryptHeader = h.get("response_body_encrypted");
            // Decryption needs both the server's flag and local encryption turned on. If either is
            // missing, the body is kept exactly as read.
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                // Only the first header value counts, and it is compared after trimming and
                // ignoring case, so " 1 " qualifies while "true" or "yes" do not.
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        // A failed decryption does not fail the call: the raw body becomes both
                        // the response and the exception text, and the JSON step below then
                        // decides what follows.
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response "+responseInfo.getResponse());
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response "+responseInfo.getResponse());
            }


            // The stored response, decrypted where that applied, must parse as a JSON object. An
            // empty or non-JSON body throws here, so success stays unset and the outer catch
            // records the parser message. The status and response already set remain, and the
            // Set-Cookie step is skipped.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            // optString yields "" when "success" is missing, so callers see an empty string there
            // rather than null.
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));

            if (setCookie) {
                List<String> header = h.get("Set-Cookie");
                if (header != null) {
                    // Only the first Set-Cookie line and, within it, the first cookie are used.
                    // The session id is that cookie's value cut at the first ';', so a value of
                    // "abc123;x" stores "abc123". The cookie name is not kept, so the Cookie
                    // header later sends only this value.
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    HttpCookie cookie = list.get(0);
                    String cookieName = cookie.getName();
                    String cookieVal = cookie.getValue();
                    String cookieDomain = cookie.getDomain();
                    String[] parts = cookieVal.split(";");
                    AppState.sessionId = parts[0];
                }
            }
        } catch (Exception e) {
            // This overwrites any exception text set earlier, such as the raw body left by a
            // failed decryption.
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * POST that sends the stored Cookie on every call, since it has no setCookie flag, plus token,
     * devicetoken, timestamp and time-zone headers. The map named headers is appended to the URL
     * as query pairs. A reply's Set-Cookie is not read here.
     */
    public static ResponseInfo postRequest(Context context, String url, String payload, HashMap<String, String> headers) {
        // This logs the URL as passed in and the plain payload before any encryption, and only for
        // URLs that AppUtility.isDebugLoggedUrl selects.
        if (AppUtility.isDebugLoggedUrl(url)) {
            AppUtility.logDebug(true, context, "URL:  " + url);
            AppUtility.logDebug(true, context, "API JSON " + payload);
        }
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            if (headers!=null&&!headers.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }
            // Reassigning url means the debug check at the end tests the full URL with its query,
            // not the URL the caller passed in.
            url = url.replaceAll(" ", "%20");
            URL url1 = new URL(url);
            HttpsURLConnection conn =  AppUtility.openSecureConnection(url1);

            conn.setRequestMethod("POST");
            // Output is on unconditionally, so a request body is always written; a null payload
            // with nothing encrypted ends up as an empty body through the fallback below.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            // The time string uses the pattern yyyy-MM-dd HH:mm:ss and is sent under the header
            // name held in PrefKeys.timestampHeaderKey, next to the device's time-zone offset
            // under PrefKeys.timezoneHeaderKey.
            String timeNow = AppUtility.getCurrentFormattedTime("yyyy-MM-dd HH:mm:ss", "DefaultTime");

            // Only whether each token is null reaches the log; a present value is replaced by the
            // text [hidden].
            AppUtility.logChunked("logout token is ", (PrefKeys.logoutTokenKey != null ? "[hidden]" : "null") + "," + (PrefKeys.tokenKey != null ? "[hidden]" : "null"));
            conn.setRequestProperty(PrefKeys.timestampHeaderKey, timeNow);
             String timeZoneOffset = AppUtility.getTimezoneOffset();
             conn.setRequestProperty(PrefKeys.timezoneHeaderKey, timeZoneOffset);
            conn.setRequestProperty("token", PrefKeys.tokenKey);
            PreferenceStore ps = new PreferenceStore(context);
            // A device token saved in preferences is preferred. Only when it is empty is
            // FirebaseInstanceId asked for the current token, which returns null when none has
            // been generated yet.
            if(!ps.getString(AppState.deviceTokenKey,"").equals("")){
                conn.setRequestProperty("devicetoken", ps.getString(AppState.deviceTokenKey, ""));

            }else{
                conn.setRequestProperty("devicetoken", FirebaseInstanceId.getInstance().getToken());
            }

            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);

            // Same session check as the other methods, placed ahead of the Cookie header that
            // reads AppState.sessionId right after it.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getPostResponseFromURL so called setSessionId");
            }
            conn.setRequestProperty("Cookie", AppState.sessionId);

            String payloadEncrypted = "";
            // need_encrypted_response is set whenever encryption is on. enc_version and
            // request_body_encrypted are set only once the cipher has returned a value.
            if (ApiConfig.encryptionEnabled) {
                conn.setRequestProperty("need_encrypted_response", "1");
                try {
                    // There is no blank check before the cipher, so an empty or null payload
                    // reaches encryptMorphed. Any exception it throws is printed and swallowed,
                    // and the plain payload is sent.
                    String encryptedData = StaticMorphCipher.encryptMorphed(payload);
                    if (encryptedData != null) {
                        JSONObject encPayload = new JSONObject();
                        try {
                            encPayload.accumulate("body", encryptedData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        payloadEncrypted = encPayload.toString();
                        conn.setRequestProperty("request_body_encrypted", "1");
                        conn.setRequestProperty("enc_version", ApiConfig.encVersion);
                    }
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            // Without cipher output the payload is sent as given. A null payload leaves
            // payloadEncrypted as "", which writes an empty body.
            if (payloadEncrypted.isEmpty() && payload != null) payloadEncrypted = payload;
            // The body is logged after encryption, so with encryption on the log shows the wrapped
            // cipher text rather than the plain JSON.
            AppUtility.logChunked("API_BODY: ", payloadEncrypted);
            // The request properties are read before getOutputStream on purpose:
            // URLConnection.getRequestProperties throws IllegalStateException once the connection
            // is made, so moving these logs below the write would break the call.
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());
            if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API_HEADER: " + conn.getRequestProperties().toString());

            // Opening the output stream connects and sends the headers, so no setRequestProperty
            // call can follow this line without throwing.
            OutputStream os = conn.getOutputStream();
            os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
            os.close();

            int status = conn.getResponseCode();
            InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(status);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // Here the server's flag alone triggers decryption; unlike the other request methods,
            // ApiConfig.encryptionEnabled is not checked.
            if (encryptHeader != null)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                        responseInfo.setException(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    responseInfo.setException(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response response_body_encrypted : "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                responseInfo.setException(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response : "+response);
            }


            // A non-JSON body throws here into the outer catch, which replaces the exception text
            // with the parser message, and the status branch below is skipped.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));

            if(status == 200) //Success Response
            {
                responseInfo.setResponse(response);
            }
            else //ErrorResponse
            {
                responseInfo.setException(response);
            }

        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        // This debug check sees the URL with its query appended, so it can decide differently from
        // the check at the start of the method.
        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API Response " + responseInfo.getResponse());

        return responseInfo;
    }

    /**
     * POST over a connection built here instead of through AppUtility.openSecureConnection: a
     * default TLS context supplies the factory wrapped in TlsSocketFactory, and the connection is
     * instrumented for Firebase Performance. The map named headers becomes query pairs, while
     * headers2 holds real request headers. Besides success, it reads isUserActive from the reply.
     */
    public static ResponseInfo postRequestWithTls(Context context, String url, String payload, HashMap<String, String> headers, HashMap<String, String> headers2, boolean setCookie) {
        if (AppUtility.isDebugLoggedUrl(url)){
            AppUtility.logDebug(true, context, "URL:  " + url);
            AppUtility.logDebug(true, context, "API JSON " + payload);
        }
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            if (headers!=null&&!headers.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }
            url = url.replaceAll(" ", "%20");
            URL url1 = new URL(url);
            SSLContext sc;
            // Passing three nulls to init makes the context use the platform's default key
            // managers, trust managers and random source.
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            // The cast holds only for https URLs. An http URL yields a plain HttpURLConnection,
            // and the ClassCastException is reported through the outer catch.
            HttpsURLConnection conn = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url1.openConnection());
            // The socket factory must be set before the connection is made; every later step that
            // connects uses it.
            conn.setSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);

            String payloadEncrypted = "";
            if (ApiConfig.encryptionEnabled) {
                conn.setRequestProperty("need_encrypted_response", "1");
                conn.setRequestProperty("enc_version", ApiConfig.encVersion);
                try {
                    String encryptedData = StaticMorphCipher.encryptMorphed(payload);
                    if (encryptedData != null) {
                        JSONObject encPayload = new JSONObject();
                        try {
                            encPayload.accumulate("body", encryptedData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        payloadEncrypted = encPayload.toString();
                        conn.setRequestProperty("request_body_encrypted", "1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // When nothing was encrypted the payload is used as is, null included. A null payload
            // then fails when its bytes are taken for writing and is reported through the outer
            // catch.
            if (payloadEncrypted.isEmpty())
                payloadEncrypted = payload;

                // Same session check as elsewhere, run before the Cookie decision just below reads
                // AppState.sessionId.
                if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                    AppUtility.loadLogoutFlag(context);
                        AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getPostResponseFromURL so called setSessionId");
                }
                // The Cookie is set before headers2 is applied, so a Cookie entry in headers2
                // replaces the stored session for this call.
                if (!setCookie)
                    conn.setRequestProperty("Cookie", AppState.sessionId);

            // for additional headers
            if (headers2 != null) {
                // headers2 is applied last among the request headers, so an entry here overrides
                // an app header or encryption flag of the same name.
                for (Map.Entry<String, String> entry : headers2.entrySet()) {
                    conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            // Logged before getOutputStream, since the request properties can no longer be read
            // once the connection is made.
            AppUtility.logChunked("API_BODY: ", payloadEncrypted);
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());
            if (AppUtility.isDebugLoggedUrl(url))
                AppUtility.logDebug(true, context, "API_HEADER: " + conn.getRequestProperties().toString());

            // Opening the output stream connects, so all headers must be in place by now.
            OutputStream os = conn.getOutputStream();
            os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
            os.close();

            int responseCode = conn.getResponseCode();
            AppUtility.logChunked("ApiResponse", "POST Response Code :: " + responseCode);
            // Error statuses are read from the error stream; readStream turns a missing error body
            // into "".
            InputStream in = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(responseCode);

             Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // Decryption again needs both the server flag and local encryption, as in
            // deleteRequest.
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response : "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response : "+response);
            }

            // The decrypted or raw body must be a JSON object. Otherwise the outer catch records
            // the parser message, and neither the success nor the user status is set.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));
            // optInt falls back to 1, so a reply without isUserActive, or with a value that isn't
            // a number, counts as active.
            responseInfo.setUserActiveStatus(apiResponseJson.optInt("isUserActive", 1));

            if (setCookie) {
                List<String> header = h.get("Set-Cookie");
                if (header != null) {
                    //a token is present
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    HttpCookie cookie = list.get(0);
                    String cookieName = cookie.getName();
                    String cookieVal = cookie.getValue();
                    String cookieDomain = cookie.getDomain();
                    String[] parts = cookieVal.split(";");
                    // This keeps the id in memory only; among the methods here, only getRequest
                    // also writes it to preferences.
                    AppState.sessionId = parts[0];
                }
            }
        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        // The check uses the URL with its query appended.
        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API Response " + responseInfo.getResponse());

        return responseInfo;
    }

    /**
     * Same connection setup as postRequestWithTls, with a vehicle_id header taken from the static
     * vehicleId field and no map of extra request headers. Its status code goes to standard output
     * rather than the chunked log, and no debug log of the response is written.
     */
    public static ResponseInfo postRequestWithVehicleId(Context context, String url, String payload, HashMap<String, String> headers, boolean setCookie) {
        if (AppUtility.isDebugLoggedUrl(url)) {
            AppUtility.logDebug(true, context, "URL:  " + url);
            AppUtility.logDebug(true, context, "API JSON " + payload);
        }
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            if (headers!=null&&!headers.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }
            url = url.replaceAll(" ", "%20");
            URL url1 = new URL(url);
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            // The cast to HttpsURLConnection succeeds only for https URLs; otherwise a
            // ClassCastException goes to the outer catch.
            HttpsURLConnection conn = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url1.openConnection());
            conn.setSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            // vehicleId starts as "", so unless a caller assigned it beforehand, the header is
            // sent empty.
            conn.setRequestProperty("vehicle_id", vehicleId);
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);

            String payloadEncrypted = "";
            if (ApiConfig.encryptionEnabled) {
                conn.setRequestProperty("need_encrypted_response", "1");
                // enc_version is sent whenever encryption is on, even if the cipher later fails.
                conn.setRequestProperty("enc_version", ApiConfig.encVersion);
                try {
                    String encryptedData = StaticMorphCipher.encryptMorphed(payload);
                    if (encryptedData != null) {
                        JSONObject encPayload = new JSONObject();
                        try {
                            encPayload.accumulate("body", encryptedData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        payloadEncrypted = encPayload.toString();
                        conn.setRequestProperty("request_body_encrypted", "1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Same session check, placed before the Cookie decision that reads AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getPostResponseFromURL so called setSessionId");
            }
            if (!setCookie)
                conn.setRequestProperty("Cookie", AppState.sessionId);

            // This is logged before the plain-payload fallback below, so with encryption off or
            // failed the body log shows an empty string.
            AppUtility.logChunked("API_BODY: ", payloadEncrypted);
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());
            if (AppUtility.isDebugLoggedUrl(url))
                AppUtility.logDebug(true, context, "API_HEADER: " + conn.getRequestProperties().toString());

            // With no cipher output a non-null payload is sent plainly, while a null payload
            // leaves an empty body rather than failing as in postRequestWithTls.
            if (payloadEncrypted.isEmpty() && payload != null) payloadEncrypted = payload;
            OutputStream os = conn.getOutputStream();
            os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
            os.close();
            // getResponseCode completes the exchange after the body has been written and the
            // stream closed.
            int responseCode = conn.getResponseCode();
            System.out.println("POST Response Code :: " + responseCode);
            InputStream in = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(responseCode);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // Decryption runs only when local encryption is on and the server marked the body with
            // "1".
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                   }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response : "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response : "+response);
            }

            // A body that is not a JSON object throws here into the outer catch, skipping the
            // success, user-status and cookie steps.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));
            // Defaults to 1 when isUserActive is absent or not numeric.
            responseInfo.setUserActiveStatus(apiResponseJson.optInt("isUserActive", 1));

            if (setCookie) {
                // This reads the header fields from the connection again rather than from h; both
                // come from the same reply.
                List<String> header = conn.getHeaderFields().get("Set-Cookie");
                if (header != null) {
                    //a token is present
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    // The first cookie of the first Set-Cookie line supplies the id, cut at the
                    // first ';'.
                    HttpCookie cookie = list.get(0);
                    String cookieName = cookie.getName();
                    String cookieVal = cookie.getValue();
                    String cookieDomain = cookie.getDomain();
                    String[] parts = cookieVal.split(";");
                    Log.d("id", parts[0]);
                    AppState.sessionId = parts[0];
                }
            }
        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }

        // Failures are returned through the exception field, as in the other request methods.
        return responseInfo;
    }

    /**
     * Sends a PUT whose body is optional; the map named headers becomes the query string. Both the
     * connect and read timeouts are set in this method.
     */
    public static ResponseInfo putRequest(Context context, String url, String payload, HashMap<String, String> headers, boolean setCookie) {
        // The log is written before the query pairs are appended, so it shows the URL as passed
        // in.
        if(payload!= null){
            AppUtility.logChunked("API_URL: ", url+"\n" + payload );
        }else{
            AppUtility.logChunked("API_URL: ", url );
        }
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            // The map named headers becomes query pairs here, appended without a '?', so the URL
            // has to end where the first pair belongs.
            if (headers!=null&&!headers.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }

            url = url.replaceAll(" ", "%20");
            URL url1 = new URL(url);

            HttpsURLConnection conn =  AppUtility.openSecureConnection(url1);
            conn.setRequestMethod("PUT");
            conn.setReadTimeout(timeout);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
                conn.setConnectTimeout(timeout);


            // Same session check, done before the Cookie decision reads AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getPutResponseFromURL so called setSessionId");
            }
            // With setCookie true no Cookie is sent and the session is taken from the reply's
            // Set-Cookie.
            if (!setCookie)
                conn.setRequestProperty("Cookie", AppState.sessionId);

            String payloadEncrypted = "";
            // Encryption headers wait in this map until the body is ready, so
            // request_body_encrypted is set only when encryption produced output.
            HashMap<String, String> extraHeader = new HashMap<>();
            if (ApiConfig.encryptionEnabled) {
                extraHeader.put("need_encrypted_response", "1");
                extraHeader.put("enc_version", ApiConfig.encVersion);
                try {
                    // A null or blank payload is not encrypted, so a PUT without a body carries
                    // only need_encrypted_response and enc_version.
                    if (payload != null && !payload.trim().isEmpty()) {
                        String encryptedData = StaticMorphCipher.encryptMorphed(payload);

                        if (encryptedData != null) {
                            JSONObject encPayload = new JSONObject();
                            try {
                                encPayload.accumulate("body", encryptedData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            payloadEncrypted = encPayload.toString();
                            extraHeader.put("request_body_encrypted", "1");
                        }
                    }
                }catch(Exception ex)
                {
                    // A cipher failure is logged and swallowed; payloadEncrypted stays "" and the
                    // fallback below sends the plain payload.
                    AppUtility.logDebug(true, context,"HttpUtility Exception: "+ ex.getMessage());
                    ex.printStackTrace();
                }
            }

            // send the plain payload when it was not encrypted
            if(payloadEncrypted.isEmpty() && payload!=null && !payload.trim().isEmpty()) {
                payloadEncrypted = payload;
            }

            // This map is empty when encryption is off, so nothing extra is set in that case.
            for (Map.Entry<String, String> h : extraHeader.entrySet())
                conn.setRequestProperty(h.getKey().toString(), h.getValue().toString());
            // The request properties are logged while the connection is still unconnected, which
            // getRequestProperties requires.
            AppUtility.logChunked("API_BODY: ", payloadEncrypted);
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());
            // The output stream is opened only for a non-blank body.
            if (!payloadEncrypted.trim().isEmpty()) {
                OutputStream os = conn.getOutputStream();
                os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            int responseCode = conn.getResponseCode();
            AppUtility.logChunked("ApiResponse", "POST Response Code :: " + responseCode);
            InputStream in = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(responseCode);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // The body is decrypted only when local encryption is on and the server flagged the
            // body with "1".
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
            }

            // A non-JSON body makes this throw. The outer catch records the parser message, and
            // the cookie step is skipped.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));

            if (setCookie) {
                // The session id is the first cookie's value from the first Set-Cookie line, cut
                // at the first ';'.
                List<String> header = h.get("Set-Cookie");
                if (header != null) {
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    HttpCookie cookie = list.get(0);
                    String cookieName = cookie.getName();
                    String cookieVal = cookie.getValue();
                    String cookieDomain = cookie.getDomain();
                    String[] parts = cookieVal.split(";");
                    AppState.sessionId = parts[0];
                }
            }

        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * PUT where the map named headers holds real request headers and params becomes the query
     * string, which is the reverse of putRequest's naming. A null headers map is replaced by a new
     * one. A caller's map is modified in place with the encryption flags and keeps them after the
     * call returns.
     */
    public static ResponseInfo putRequestWithBody(Context context, String url, HashMap<String, String> headers, String payload, HashMap<String, String> params, boolean setCookie) {
        if(payload!= null){
            AppUtility.logChunked("API_URL: ", url+"\n" + payload );
        }else{
            AppUtility.logChunked("API_URL: ", url );
        }
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            // Query pairs are appended without a '?', so the URL must already end where the first
            // pair belongs; only spaces are escaped afterwards.
            if (params!=null&&!params.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }


            url = url.replaceAll(" ", "%20");

            URL url1 = new URL(url);

            HttpsURLConnection conn =  AppUtility.openSecureConnection(url1);
            conn.setRequestMethod("PUT");
            conn.setReadTimeout(timeout);

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
                conn.setConnectTimeout(timeout);


            // Same session check, done before the Cookie decision that reads AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getPutResponseFromURL so called setSessionId");
            }
            if (!setCookie)
                conn.setRequestProperty("Cookie", AppState.sessionId);

            String payloadEncrypted = "";
            // The flags put below land in the caller's map, so reusing that map for another call
            // sends need_encrypted_response and the other flags again.
            headers = (headers == null) ? new HashMap<>() : headers;
            if (ApiConfig.encryptionEnabled) {
                headers.put("need_encrypted_response", "1");
                headers.put("enc_version", ApiConfig.encVersion);
                try {
                    // A null or blank payload skips encryption, so request_body_encrypted is added
                    // only when cipher text exists.
                    if (payload != null && !payload.trim().isEmpty()) {
                        String encryptedData = StaticMorphCipher.encryptMorphed(payload);

                        if (encryptedData != null) {
                            JSONObject encPayload = new JSONObject();
                            try {
                                encPayload.accumulate("body", encryptedData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            payloadEncrypted = encPayload.toString();
                            headers.put("request_body_encrypted", "1");
                        }
                    }
                }catch(Exception ex)
                {
                    AppUtility.logDebug(true, context,"HttpUtility Exception: "+ ex.getMessage());
                    ex.printStackTrace();
                }
            }

            // send the plain payload when it was not encrypted
            if(payloadEncrypted.isEmpty() && payload!=null && !payload.trim().isEmpty()) {
                payloadEncrypted = payload;
            }


            // Caller headers and encryption flags are applied after the app headers and Cookie, so
            // an entry with one of those names replaces it.
            for (Map.Entry<String, String> h : headers.entrySet())
                conn.setRequestProperty(h.getKey().toString(), h.getValue().toString());
            // Logged before the output stream is opened, while request properties can still be
            // read.
            AppUtility.logChunked("API_BODY: ", payloadEncrypted);
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());
            if (AppUtility.isDebugLoggedUrl(url))
                AppUtility.logDebug(true, context, "API_HEADER: " + conn.getRequestProperties().toString());

            // The output stream is opened only when there is a non-blank body to write.
            if (!payloadEncrypted.trim().isEmpty()) {
                OutputStream os = conn.getOutputStream();
                os.write(payloadEncrypted.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            int status = conn.getResponseCode();
            InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(status);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // Decryption needs both local encryption and the server flag.
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
            }


            // A body that is not a JSON object throws here, so success and the cookie step are
            // skipped and the parser message becomes the exception.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));

            if (setCookie) {
                // Only the first Set-Cookie line and first cookie are read, and the value is cut
                // at the first ';' before it is stored.
                List<String> header = h.get("Set-Cookie");
                if (header != null) {
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    HttpCookie cookie = list.get(0);
                    String cookieName = cookie.getName();
                    String cookieVal = cookie.getValue();
                    String cookieDomain = cookie.getDomain();
                    String[] parts = cookieVal.split(";");
                    AppState.sessionId = parts[0];
                }
            }

        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        // The debug check tests the URL with its query appended.
        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API Response " + responseInfo.getResponse());
        return responseInfo;
    }

    /**
     * GET with the shared app headers and the stored Cookie. params is appended to the URL and
     * headers2 is added as request headers. There is no setCookie flag, so any Set-Cookie in the
     * reply is ignored.
     */
    public static ResponseInfo getThirdPartyRequest(Context context, String url, HashMap<String, String> params, HashMap<String, String> headers2) {
        // The query is built before the try, so the log just below shows the full URL.
        if (params != null && !params.isEmpty()) {
            boolean start = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (start) {
                    url += key + "=" + value;
                    start = false;
                } else {
                    url += "&" + key + "=" + value;
                }
            }
        }
        url = url.replaceAll(" ", "%20");
        // Logged for every URL, not only for those isDebugLoggedUrl selects.
        AppUtility.logDebug(true, context, "URL_ " + url);
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            URL url1 = new URL(url);
            HttpsURLConnection conn = AppUtility.openSecureConnection(url1);

            conn.setRequestMethod("GET");
            // The request is a GET with no body: Content-Length is declared as 0 and output stays
            // disabled.
            conn.setRequestProperty("Content-Length", "0");
            conn.setDoOutput(false);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            // Same session check, run before the Cookie header is set from AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                    AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getResponseForThirdParytApis so called setSessionId");

            }
            conn.setRequestProperty("Cookie", AppState.sessionId);
            if (headers2 != null) {
                for (Map.Entry<String, String> entry : headers2.entrySet()) {
                    conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            // Set after headers2, so these encryption flags win over caller entries with the same
            // names.
            if (ApiConfig.encryptionEnabled) {
                conn.setRequestProperty("need_encrypted_response", "1");
                conn.setRequestProperty("enc_version", ApiConfig.encVersion);
            }

            // Timeouts only have to be set before the connection is made, which happens in
            // getResponseCode on the next line.
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            int responseCode = conn.getResponseCode();
            AppUtility.logChunked("ApiResponse", "GET Response Code :: " + responseCode);
            InputStream in = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(responseCode);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // The body is decrypted only when local encryption is on and the server flagged it
            // with "1".
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", " Response   "+response);
            }



            // A non-JSON body throws here, so the success value is not set and the catch below
            // records the parser message.
            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(apiResponseJson.optString("success"));
            // On success the method returns from inside the try; the return at the end serves only
            // the failure path.
            return responseInfo;

        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * GET whose params become the query string. With setCookie true the Cookie is still sent, and
     * a Set-Cookie in the reply is kept only when the reply's success equals "1", in which case it
     * is also saved in preferences under PrefKeys.sessionCookieKey.
     */
    public static ResponseInfo getRequest(Context context, String url, HashMap<String, String> params, HashMap<String, String> headers2, boolean setCookie) {
        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API_URL: " + url);
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            // Pairs are appended without a '?', so the URL must already end where the first pair
            // belongs.
            if (params != null && !params.isEmpty()) {
                boolean start = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (start) {
                        url += key + "=" + value;
                        start = false;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }
            url = url.replaceAll(" ", "%20");

            URL url1 = new URL(url);

            HttpsURLConnection conn = AppUtility.openSecureConnection(url1);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Length", "0");
            conn.setDoOutput(false);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("environment", "android");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            conn.setRequestProperty("appversion", AppUtility.getAppVersion());
            conn.setRequestProperty("buildnumber", AppUtility.getBaseUrl());
            // Same session check, placed before the Cookie header reads AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                    AppUtility.logDebug(false, context, "GlobalData.sessionId was null for getResponseFromURL so called setSessionId");

            }
            // Unlike the other flagged methods, the Cookie is sent whatever setCookie says.
            conn.setRequestProperty("Cookie", AppState.sessionId);
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);

            if (ApiConfig.encryptionEnabled) {
                conn.setRequestProperty("need_encrypted_response", "1");
                conn.setRequestProperty("enc_version", ApiConfig.encVersion);
            }


            // headers2 is applied after the encryption flags, so a caller can override them here,
            // which is the reverse of getThirdPartyRequest.
            if (headers2 != null) {
                for (Map.Entry<String, String> entry : headers2.entrySet()) {
                    conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }
            AppUtility.logChunked("API_BODY: ", "");
            // Read while the connection is still unconnected, as getRequestProperties requires.
            AppUtility.logChunked("API_HEADER: ", conn.getRequestProperties().toString());


            if (AppUtility.isDebugLoggedUrl(url))
                AppUtility.logDebug(true, context, "API_HEADER: " + conn.getRequestProperties().toString());
            int responseCode = conn.getResponseCode();
            InputStream in = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String response = readStream(in);
            responseInfo.setStatusCode(responseCode);

            Map<String,List<String>> h = conn.getHeaderFields();
            List<String> encryptHeader = h.get("response_body_encrypted");
            // Decryption requires both local encryption and the server's "1" flag.
            if (encryptHeader != null && ApiConfig.encryptionEnabled)
            {
                //a token is present, check if response is encrypted
                String s = encryptHeader.get(0);
                if (s!=null && s.trim().equalsIgnoreCase("1")) {
                    //decrypt
                    try {
                        AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                        String decryptedResponse = StaticMorphCipher.decryptMorphed(response);

                        AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResponse);
                        responseInfo.setResponse(decryptedResponse);
                    }catch(Exception e)
                    {
                        responseInfo.setException(response);
                        responseInfo.setResponse(response);
                    }
                }
                else
                {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response "+responseInfo.getResponse());
                }

            }else
            {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response "+responseInfo.getResponse());
            }



            JSONObject apiResponseJson = new JSONObject(responseInfo.getResponse());
            // Kept in a local so the cookie step can test it; a missing field gives "", and then
            // no session is stored.
            String successVal = apiResponseJson.optString("success");
            responseInfo.setSuccessValue(successVal);

            if (setCookie) {
                List<String> header = h.get("Set-Cookie");
                if (header != null) {
                    // The first cookie of the first Set-Cookie line supplies the value, cut at the
                    // first ';'.
                    List<HttpCookie> list = HttpCookie.parse(header.get(0));
                    HttpCookie cookie = list.get(0);
                    String cookieVal = cookie.getValue();
                    String[] parts = cookieVal.split(";");
                    // only keep the session when the call succeeded
                    if (successVal.equals("1")) {
                        // The in-memory AppState.sessionId and the stored preference get the same
                        // value, while a reply whose success isn't "1" leaves both unchanged.
                        AppState.sessionId = parts[0];
                        PreferenceStore ps = new PreferenceStore(context);
                        ps.putString(PrefKeys.sessionCookieKey, AppState.sessionId);
                    }
                }
            }
        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        // The debug check tests the URL with its query appended.
        if (AppUtility.isDebugLoggedUrl(url))
            AppUtility.logDebug(true, context, "API Response " + responseInfo.getResponse());

        return responseInfo;
    }


    /**
     * Uploads a file to the server as a multipart form request.
     *
     * @param requestURL URL of the server
     * @param headers    Any additional headers
     */
    public static ResponseInfo sendMultipartFormData(Context context, String requestURL,
                                                     String payload,
                                                     HashMap<String, String> headers,
                                                     boolean setCookie, File file,String typeName) {
        // Returned only when an IOException is caught; on success the ResponseInfo built by
        // MultipartRequest.execute is returned instead.
        ResponseInfo responseInfo = new ResponseInfo();
        try {

            AppUtility.logChunked("***MULTIPART", "MultipartUtility called > " + requestURL);
            /* Create a new multipart request for the requestURL */
            MultipartRequest multipart = new MultipartRequest(context, requestURL);

            // adds any extra custom headers
            headers = (headers == null) ? new HashMap<>() : headers;
            // The encryption flags are added to the caller's map in place, and a null map is first
            // replaced by a new one.
            if (ApiConfig.encryptionEnabled) {
                headers.put("need_encrypted_response","1");
                headers.put("enc_version", ApiConfig.encVersion);
            }
            AppUtility.logChunked("***MULTIPART", "Adding headers");
            // Every entry, including the encryption flags, is passed to the multipart request as a
            // header and also written to the debug log.
            if (headers.size() > 0) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    multipart.setHeader(h.getKey().toString(), h.getValue().toString());
                    AppUtility.logDebug(false,context,"header " + h.getKey().toString() + "->" + h.getValue().toString());

                }
            }


            // Same session check, run before the Cookie header reads AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for sendMultiPartFormData so called setSessionId");
            }
            if (!setCookie)
                multipart.setHeader("Cookie", AppState.sessionId);

            // adds file to the request

            multipart.addField(typeName, file.getName());
            // The file part follows a plain form field with the same name typeName, whose value is
            // the file's name.
            multipart.addFilePart(typeName, file);

            ResponseInfo res = multipart.execute();
                return res;

        } catch (IOException ex) {
            AppUtility.logChunked("***MULTIPART", "ex > "+ ex);
            // Status 0 and success "0" mark a failure that happened before any reply was read.
            // Exception types other than IOException are not caught here and reach the caller.
            responseInfo.setStatusCode(0);
            responseInfo.setSuccessValue("0");
            responseInfo.setException(ex.getMessage());
        }

        return responseInfo;
    }

    /**
     * Uploads every file in fileList in one multipart request. Each file is added as a plain field
     * named "file" holding its name, followed by a file part also named "file". Header and Cookie
     * handling match sendMultipartFormData.
     */
    public static ResponseInfo sendMultipleFiles(Context context, String requestURL,
                                                 String payload,
                                                 HashMap<String, String> headers,
                                                 boolean setCookie, ArrayList<File> fileList) {
        ResponseInfo responseInfo = new ResponseInfo();
        try {

            AppUtility.logChunked("***MULTIPART", "MultipartUtility called > " + requestURL);
            /* Create a new multipart request for the requestURL */
            MultipartRequest multipart = new MultipartRequest(context, requestURL);

            // adds any extra custom headers
            headers = (headers == null) ? new HashMap<>() : headers;
            // A null headers map is replaced first, and a caller's map keeps the encryption flags
            // added here.
            if (ApiConfig.encryptionEnabled) {
                headers.put("need_encrypted_response","1");
                headers.put("enc_version", ApiConfig.encVersion);
            }
            AppUtility.logChunked("***MULTIPART", "Adding headers");
            if (headers.size() > 0) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    // A HashMap can hold one null key; such an entry is skipped rather than set as
                    // a header.
                    if(h!=null && h.getKey()!=null) {
                        multipart.setHeader(h.getKey().toString(), h.getValue().toString());
                        AppUtility.logDebug(false, context, "header " + h.getKey().toString() + "->" + h.getValue().toString());
                    }
                }
            }


            // Same session check, run before the Cookie header is set from AppState.sessionId.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);
                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for sendMultipleFilesAndHeaders so called setSessionId");
            }

            if (!setCookie)
                multipart.setHeader("Cookie", AppState.sessionId);
            // adds files to the request

            AppUtility.logChunked("***MULTIPART","Cookie > "+ (AppState.sessionId != null ? "[hidden]" : "null"));
            // Parts are added in list order, and an empty list adds no file parts here.
            for(File f: fileList){
                multipart.addField("file", f.getName());
                multipart.addFilePart("file", f);
                AppUtility.logChunked("***MULTIPART","Adding files> "+ f.getAbsolutePath());
            }



            ResponseInfo res = multipart.execute();
            return res;

        } catch (IOException ex) {
            AppUtility.logChunked("***MULTIPART", "ex > "+ ex);
            // Status 0 and success "0" mark a failure before any reply; only IOException is
            // caught, so other exceptions reach the caller.
            responseInfo.setStatusCode(0);
            responseInfo.setSuccessValue("0");
            responseInfo.setException(ex.getMessage());
        }

        return responseInfo;
    }

    /**
     * Like streamToString, and the request methods call this one: the whole stream as one string,
     * or "" when empty or null. The stream is closed afterwards.
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) return "";
        // The \A delimiter makes next() return the whole stream, and closing the Scanner through
        // try-with-resources also closes that stream.
        try (Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Plain GET of an outside URL (no session or app headers): the body, or null when it fails.
     */
    public static String fetchUrl(String url) {
        try {
            // No timeouts are set, so the connection's defaults apply. getInputStream throws for a
            // 4xx or 5xx status, which this method returns as null like any other failure.
            return readStream(AppUtility.openSecureConnection(new URL(url)).getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
