/*
 * Sends an HTTPS GET request and returns the status code and body as an HttpResponse. The
 * constructor fixes the base URL and the query parameters, and addHeader collects request headers.
 * execute builds the final URL through buildQueryString and appendQueryString, opens the
 * connection and sends the headers. It then reads the body with readStream and closes the stream
 * and connection in a finally block. Headers must be added before execute, because execute reads
 * the header map only once, while it sets up the connection.
 */
package app.http;

import logging.TelematicsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    /**
     * Must not be null, because buildQueryString iterates it directly; an empty map leaves the URL
     * unchanged.
     */
    private final Map<String, String> params;
    /**
     * Filled by addHeader; being a HashMap, a repeated name keeps only its last value, and headers
     * are sent in hash order.
     */
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value in the map's iteration order. Only values are URL-encoded as
     * UTF-8; keys go in as given, and a null value yields "key=". For example, {"q": "a b"} gives
     * "q=a+b", and an empty map gives "".
     */
    private String buildQueryString(Map<String, String> data) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
        Map.Entry<String, String> entry;

        // Writing the first entry outside the loop puts '&' only between entries, never before the
        // first one.
        if (iterator.hasNext()) {
            entry = iterator.next();
            builder.append(entry.getKey());
            builder.append("=");

            builder.append(
                    entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        while (iterator.hasNext()) {
            entry = iterator.next();

            builder.append("&");

            builder.append(entry.getKey());
            builder.append("=");
            builder.append(
                    entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");

        }

        return builder.toString();
    }

    private String appendQueryString(String url, Map<String, String> data) throws UnsupportedEncodingException {
        String queryString = buildQueryString(data);

        boolean hasQuery = false;

        if (queryString.isEmpty()) {
            return url;
        }

        if (!hasQuery && url.contains("?")) {
            hasQuery = true;
        }

        String appendString = hasQuery
                ? (url.endsWith("&")
                ? queryString
                : "&" + queryString)
                : "?" + queryString;

        return url + appendString;
    }

    private String readStream(InputStream stream) throws IOException {

        // Handling HTTP response
        String encoding = "UTF-8";

        // Reading stream response
        int maxLength = 8192;
        // Reads decoded UTF-8 characters in 8192-char chunks until read returns -1; the reader is
        // left open here, and the caller closes the underlying stream.
        char[] buffer = new char[maxLength];
        int n;
        StringBuilder resultStringBuilder = new StringBuilder();
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(stream, encoding));
        while ((n = streamReader.read(buffer)) != -1) {
            resultStringBuilder.append(buffer, 0, n);
        }

        return resultStringBuilder.toString();
    }

    public HttpResponse execute() {
        // Checked exceptions are rethrown without being declared
        try {
            InputStream stream = null;
            HttpsURLConnection connection = null;
            String result = null;
            int responseCode = 0;

            try {
                String urlWithParams = appendQueryString(url, params);
                TelematicsLogger.getInstance().i("GET Request URL: " + urlWithParams);

                URL urlObject = new URL(urlWithParams);

                // Because of this cast the URL must use https; any other scheme does not give an
                // HttpsURLConnection.
                connection = (HttpsURLConnection) urlObject.openConnection();

                // Both limits are 10000 ms: one for setting up the connection and one for each
                // blocking read.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");

                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

                Map.Entry<String, String> entry;

                while (iterator.hasNext()) {
                    entry = iterator.next();

                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }

                connection.connect();

                // The code is read before getInputStream; if getInputStream throws, the exception
                // leaves execute and no HttpResponse carries this code.
                responseCode = connection.getResponseCode();

                // Will throw IOException if server responds with 401.
                stream = connection.getInputStream();

                if (stream != null) {
                    result = readStream(stream);
                }

            } finally {
                // Close Stream and disconnect HTTPS connection.
                if (stream != null) {
                    // Runs on success and on failure alike, so the stream is closed and the
                    // connection released even when reading threw.
                    stream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return new HttpResponse(responseCode, result);
        } catch (IOException e) {
            // Any IOException, including MalformedURLException from new URL, leaves through
            // sneakyThrow unchecked, so callers receive it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns this so that calls can be chained before execute.
     */
    public HttpGetRequest addHeader(String name, String value) {
        headers.put(name, value);

        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
