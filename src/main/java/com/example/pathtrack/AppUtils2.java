/*
 * Helpers for a path-tracking app: rounding and mile-to-kilometre conversion, reading text from
 * streams and files, reformatting dates, measuring distance between coordinates, and turning trip
 * and geocoding JSON into LocationInfo objects. Network lookups take two routes. geocodeAddress
 * passes a URL to ApiClient.fetchUrl and hands the reply to parseGeocodeResponse.
 * autocompletePlaces calls httpGet, which sends the request through the inner TrustingHttpClient
 * and collects the body with readStreamLines. The inner classes are non-static, so httpGet and
 * autocompletePlaces need an AppUtils2 instance. Most helpers catch their own exceptions, print
 * the stack trace and return an empty, zero or null default.
 */
package com.example.pathtrack;

import com.garrilia.telematics.httphandler.ApiClient;

import com.garrilia.telematics.httphandler.TlsSocketFactory;

import com.garrilia.telematics.Utility.MorphCipherHelper;

import com.garrilia.telematics.Utility.AppUtility;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import model.LocationInfo;
import app.cache.PathDbConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils2
{

    /**
     * Rounds by formatting with exactly two fraction digits in the default locale, then parsing
     * the text back with the same formatter, so the locale's separators survive the round trip:
     * 3.14159 becomes "3.14" and then 3.14. NumberFormat rounds half-even by default, and a parse
     * failure returns 0.
     */
    public static double roundTwoDecimals(double d)
    {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(Locale.getDefault());
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        String str = nf.format(d);
        double val = 0;
        try {
            val = nf.parse(str).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Null, empty or whitespace-only input skips the cipher and returns an empty string; otherwise
     * isEncrypt selects MorphCipherHelper's encryption or decryption.
     */
    public static String transformStoredValue(Context ctx,String data,boolean isEncrypt)
    {
        String returnVal = "";
        MorphCipherHelper stringCipher = new MorphCipherHelper(ctx);
        if(data != null && ! data.trim().isEmpty())
        {
            if(isEncrypt)
            {
                returnVal = stringCipher.encryptString(data);
            }
            else
            {
                returnVal = stringCipher.decryptString(data);
            }
        }
        return returnVal;
    }

    // Logs the text in chunks of 2000 characters
    public static void logLongText(String tag, String text)
    {
        final int chunkSize = 2 * 1000;
        int iterCount = text.length() / chunkSize;

        // The loop runs iterCount + 1 times to cover the remainder: 4500 characters give iterCount
        // 2 and chunks 0–2000, 2000–4000 and 4000–4500. When the length is an exact multiple, such
        // as 4000, the final pass logs an empty substring.
        for (int i = 0; i <= iterCount; i++)
        {
            int start = i * chunkSize;
            int end = (i +1) * chunkSize;

            if (end > text.length())
            {
                end = text.length();
            }
            Log.d(tag, text.substring(start, end));
        }
    }

    /**
     * Reads only the first entry of the "results" array: formatted_address becomes name, and
     * geometry.location lat/lng become latitude and longitude. Returns null when the JSON fails to
     * parse, when "results" is empty, or when it is absent (optJSONArray gives null, and length()
     * throws into the outer catch). If that entry lacks geometry, the inner catch keeps the object
     * with name already set.
     */
    public static LocationInfo parseGeocodeResponse(String jsonData)
    {
        LocationInfo locaInfo = null;
        JSONObject jsonObject=null;
        JSONArray json_array=null;

        try
        {
            jsonObject = new JSONObject(jsonData);
            json_array=jsonObject.optJSONArray("results");

            if(json_array.length() > 0)
            {
                locaInfo = new LocationInfo();
            }
            else
            {
                return locaInfo;
            }

            try
            {
                JSONObject results  = json_array.optJSONObject(0);
                locaInfo.name = results.optString("formatted_address");

                JSONObject geoMetry = results.optJSONObject("geometry");
                JSONObject location = geoMetry.optJSONObject("location");

                locaInfo.latitude = location.optDouble("lat");
                locaInfo.longitude = location.optDouble("lng");
            }
            catch (Exception e) {}
        }
            catch (Exception e) {}
        return locaInfo;
    }

    /**
     * opt* getters make missing keys yield 0, NaN or empty strings instead of throwing.
     * path_coordinates is a "|"-separated list of "lat,lng" pairs, split into the latitudes and
     * longitudes lists as strings: "1.5,2.5|3.0,4.0" adds "1.5" and "3.0" to latitudes and "2.5"
     * and "4.0" to longitudes. A pair without a comma throws, and the object comes back with only
     * the fields set before it.
     */
    public static LocationInfo parsePathJson(JSONObject jsonObject)
    {
        LocationInfo locationInfo = new LocationInfo();
        try
        {

            locationInfo.pathId = jsonObject.optInt("path_id");
            locationInfo.title = jsonObject.optString("path_name");
            locationInfo.pathCoordinates = jsonObject.optString("path_coordinates");

            if(!locationInfo.pathCoordinates.equalsIgnoreCase(""))
            {
                String coordinates[] = locationInfo.pathCoordinates.split("\\|");
                for(int i=0;i<coordinates.length;i++)
                {
                    String tempCoord[] = coordinates[i].split(",");
                    locationInfo.latitudes.add(tempCoord[0]);
                    locationInfo.longitudes.add(tempCoord[1]);
                }
            }

            locationInfo.userName = jsonObject.optString("user_name") + "";
            locationInfo.distance = jsonObject.optString("distance_travelled");
            locationInfo.tripStartDateTime = jsonObject.optString("trip_start_date_time");
            locationInfo.tripEndDateTime = jsonObject.optString("trip_end_date_time");
            locationInfo.savedPathTime = jsonObject.optString("saved_path_time");
            locationInfo.avgSpeed = jsonObject.optString("average_speed");

            // Extract Driving analytics data
            locationInfo.score = jsonObject.optDouble("trip_driving_score");
            locationInfo.isSavedPath = jsonObject.optInt("is_saved_path");

            locationInfo.dangerousManeuvers = jsonObject.optInt("dangerous_maneuvers_percentage");
            locationInfo.hardBreaks = jsonObject.optInt("hard_break_percentage");
            locationInfo.userId = jsonObject.optInt("user_id");
            locationInfo.rapidAccelerations = jsonObject.optInt("rapid_acceleration_percentage");
            locationInfo.speedLimitViolations = jsonObject.optInt("speed_limit_violation_percentage");
            locationInfo.userDrivingScore = jsonObject.optInt("user_driving_score");
            locationInfo.duration = jsonObject.optString("travelled_time");

            locationInfo.dbVersion =  PathDbConstants.version;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return locationInfo;
    }

    /**
     * Uses 1.60934 km per mile, so "10" gives 16.0934 before formatting. A null or non-numeric
     * string throws from parseDouble.
     */
    public static String milesToKmText(String miles)
    {
        double dMiles = Double.parseDouble(miles);
        double km = dMiles * 1.60934;
        return AppUtility.formatOneDecimal( km);
    }

    /**
     * Unboxing a null Double throws. 3 miles gives 4.82802, which roundTwoDecimals turns into
     * 4.83.
     */
    public static double milesToKmRounded(Double miles)
    {
        double km = miles * 1.60934;
        return roundTwoDecimals(km);
    }

    public static double milesToKm(double miles)
    {
        double km = miles * 1.60934;
        return km;
    }

    /**
     * Lines are joined with no separator, because readLine strips terminators and appending ""
     * adds nothing: "a\nb" becomes "ab". Closing the reader also closes the passed stream.
     */
    public static String readStreamText(InputStream stream) throws IOException
    {
        String output = "";

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
        {
            out.append(line);
            out.append("");
        }
        reader.close();
        output = out.toString();
        return output;
    }

    /**
     * Both formats use the default locale. If date does not match inPattern, the result is an
     * empty string.
     */
    public static String reformatDate(String date, String inPattern, String outPattern)
    {
        String finalOutput = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(inPattern);
            Date date1 = format.parse(date);
            SimpleDateFormat format2 = new SimpleDateFormat(outPattern);
            finalOutput = format2.format(date1);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return finalOutput;
    }

    /**
     * x is latitude and y is longitude. Location.distanceTo gives the distance in metres on the
     * WGS84 ellipsoid as a float, widened here to double. Null arguments throw when unboxed.
     */
    public static double distanceMeters(Double x1 , Double y1 , Double x2 , Double y2)
    {
        Location locationA = new Location("point A");
        locationA.setLatitude(x1);
        locationA.setLongitude(y1);
        Location locationB = new Location("point B");
        locationB.setLatitude(x2);
        locationB.setLongitude(y2);
        return locationA.distanceTo(locationB);
    }

    /**
     * Returns null when the fetch returns null or throws, or when parseGeocodeResponse finds no
     * result.
     */
    public static LocationInfo geocodeAddress(String address)
    {
        LocationInfo locaInfo = null;
        try
        {
            // The address is percent-encoded before it is inserted into the query string.
            String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + Uri.encode(address) + "&key=YOUR_API_KEY&sensor=true";
            String jsonData = ApiClient.fetchUrl(url);

            if(jsonData != null)
            {
                locaInfo = new LocationInfo();
                locaInfo = parseGeocodeResponse(jsonData);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return locaInfo;
    }

    /**
     * Initialises TLS with the default key managers, trust managers and randomness. It then
     * installs a TlsSocketFactory around that context as the process-wide default for every later
     * HttpsURLConnection, not just this one. Finally it opens the URL with Firebase performance
     * instrumentation. Any setup failure returns null; reqUrl must be https, or the cast throws.
     */
    public static HttpsURLConnection openTrustedConnection(URL reqUrl)
    {
        HttpsURLConnection conn = null;
        try
        {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(ctx.getSocketFactory()));
            conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(reqUrl.openConnection());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Both createSocket overrides delegate to the socket factory of the SSLContext held in
     * sslContext.
     */
    public class TrustAllSocketFactory extends SSLSocketFactory
    {
        SSLContext sslContext;
        public TrustAllSocketFactory(SSLContext ctx)
                throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
        {
            super((KeyStore) null);
            sslContext = SSLContext.getInstance("TLS");
            sslContext = ctx;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
        {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException
        {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    public class AcceptAllTrustManager implements X509TrustManager
    {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
        {}

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
        {}

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return null;
        }
    }

    public class TrustingHttpClient
    {
        /**
         * Registers a TrustAllSocketFactory for "https" on port 443 in the first client's
         * connection manager, then runs a GET with Firebase performance instrumentation. The URL
         * is parsed as a java.net.URI, so unencoded characters such as spaces throw
         * URISyntaxException.
         */
        public HttpResponse execute(String url)
                throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException, IOException, URISyntaxException
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Default trust managers, so server certificates are verified
            sslContext.init(null, null, new java.security.SecureRandom());

            HttpClient client = new DefaultHttpClient();
            SSLSocketFactory socketFactory = new TrustAllSocketFactory(sslContext);
            ClientConnectionManager cm = client.getConnectionManager();
            cm.getSchemeRegistry().register(new Scheme("https", socketFactory, 443));
            // client1 shares cm, so it inherits the https scheme registered on the first client.
            DefaultHttpClient client1 = new DefaultHttpClient(cm, client.getParams());

            HttpGet getRequest = new HttpGet(new URI(url));
            return FirebasePerfHttpClient.execute(client1,getRequest);
        }
    }

    /**
     * Returns at most 10 "description" strings from the "predictions" array. A failed request or a
     * reply without "predictions" gives an empty list. An entry without "description" stops the
     * loop, keeping the entries added before it.
     */
    public ArrayList<String> autocompletePlaces(String input)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        String createUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Uri.encode(input)
                + "&key=YOUR_API_KEY";
        createUrl = createUrl.replace(" ","%20");

        String jsonResults = httpGet(createUrl);

        if(jsonResults != null)
        {
            try
            {
                // Create a JSON object hierarchy from the results
                JSONObject jsonObj = new JSONObject(jsonResults);
                JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

                // Extract the Place descriptions from the results
                for (int i = 0; i < predsJsonArray.length()&&i<10; i++) {
                    resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {e.printStackTrace();}
        }

        return resultList;
    }

    /**
     * Returns the body with line breaks removed, or null when any of the caught exceptions is
     * thrown.
     */
    public String httpGet(String createUrl)
    {
        String returnString="";
        HttpResponse response;
        InputStream is;
        try
        {
            TrustingHttpClient httpClient = new TrustingHttpClient();
            response = httpClient.execute(createUrl);
            is=response.getEntity().getContent();
            returnString= readStreamLines(is).toString();
            return returnString;
        }
        catch (KeyManagementException e)
        {e.printStackTrace();}
        catch (ClientProtocolException e)
        {e.printStackTrace();}
        catch (NoSuchAlgorithmException e)
        {e.printStackTrace();}
        catch (KeyStoreException e)
        {e.printStackTrace();}
        catch (UnrecoverableKeyException e)
        {e.printStackTrace();}
        catch (IOException e)
        {e.printStackTrace();}
        catch (URISyntaxException e)
        {e.printStackTrace();}
        return null;
    }

    /**
     * Concatenates lines with no separator and returns whatever was read before an IOException.
     * The finally block closes the reader, which closes the passed stream too.
     */
    public static StringBuilder readStreamLines(InputStream is)
    {
        StringBuilder sb=new StringBuilder();
        InputStreamReader iReader = null;
        try {
            iReader = new InputStreamReader(is);
            BufferedReader bReader=new BufferedReader(iReader);
            String line;
            while((line=bReader.readLine())!=null)
            {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (iReader != null) {
                try {
                    iReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb;
    }

    /**
     * Reads the whole file as one string via readStreamText, so line breaks are dropped. Open and
     * read errors propagate.
     */
    static public String readFileText(File file) throws IOException
    {
        String text = "";
        FileInputStream fis = null;
        fis = new FileInputStream(file);
        text = readStreamText(fis);
        fis.close();
        return text;
    }

    /**
     * Parses both trip times as "yyyy-MM-dd HH:mm:ss" and returns end minus start in whole
     * seconds. The division is long division before widening, so 90500 ms gives 90.0. A missing or
     * malformed time gives 0, and an end before the start gives a negative value.
     */
    static double tripDurationSeconds(LocationInfo locationInfo)
    {
        double seconds = 0;
        try
        {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date1 = format.parse(locationInfo.tripStartDateTime);
            Date date2 = format.parse(locationInfo.tripEndDateTime);

            long difference = date2.getTime() - date1.getTime();
            seconds = difference / 1000;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return seconds;
    }

}
