package com.garrilia.telematics.httphandler;

import android.content.Context;

import com.garrilia.telematics.Utility.StaticMorphCipher;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one multipart/form-data POST. Call addField first, because it opens the stream and writer
 * that addFilePart and execute use. Then add files, and call execute once at the end.
 */
public class MultipartRequest {
    private final String boundary; // Define a boundary string

    private final HttpURLConnection connection; // HTTP connection

    private OutputStream outputStream; // Output stream for writing request data
    private PrintWriter writer; // PrintWriter to write form data
    /**
     * Read only in the constructor, so a change affects requests created afterwards.
     */
    public static int timeoutMillis =60000; // 60 sec

    // Initializes the request and sets up the connection
    public MultipartRequest(Context context, String apiEndPoint) throws IOException {
        // Millisecond timestamp. It must not occur inside any field value or file content, or the
        // body is split at that point.
        boundary = "" + System.currentTimeMillis(); // Unique boundary for each request
        URL url = new URL(apiEndPoint);
        // Create an HTTP connection
        connection = AppUtility.openSecureConnection(url);
        connection.setRequestMethod("POST"); // Use POST method
        connection.setDoOutput(true); // the body is written through getOutputStream
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);// Set content type as multipart/form-data
        connection.setRequestProperty("Accept-Encoding", "multi-part/form");
        String contentLength = "Content-Type : multipart/form-data; boundary=" + boundary;
        AppUtility.logChunked("multipartHeader", contentLength);

        AppUtility.logChunked("multipartHeader","Accept-Encoding : multi-part/form");

        connection.setReadTimeout(timeoutMillis); // Set read timeout

        connection.setConnectTimeout(timeoutMillis); // Set connection timeout
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName(); // Get the name of the file
        writer.append("--" + boundary).append("\r\n"); // Append boundary
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n"); // Append content disposition with file name
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("Content-Type: " + contentType).append("\r\n"); // Append content type based on file extension
        writer.append("Content-Transfer-Encoding: binary").append("\r\n"); // Set encoding as binary
        writer.append("\r\n"); // Add new line
        // Headers go through the writer but file bytes go straight to outputStream. The writer
        // must be flushed first to keep the headers ahead of the content.
        writer.flush(); // Flush the writer to send data immediately

        // Read the file and write its content to the output stream
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096]; // Define a buffer size
        int bytesRead;
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead); // Write bytes to the output stream
            }
            outputStream.flush(); // Flush the output stream to send data
        } finally {
            inputStream.close(); // Close the input stream
        }

        // Ends the file bytes with CRLF so the next boundary starts on its own line.
        writer.append("\r\n"); // Append new line
        writer.flush(); // Flush the writer to send data immediately
    }

    public void addField(String fieldName, String fieldValue) throws IOException {
        // Every call fetches the stream again and replaces the writer.
        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(fieldValue).append("\r\n");
        writer.flush();
    }


    public void setHeader(String HeaderName,String HeaderValue){
        connection.setRequestProperty(HeaderName, HeaderValue);
    }



    // Method to complete the request and retrieve the response
    public ResponseInfo execute() throws IOException {
        ResponseInfo responseInfo=new ResponseInfo();
        // The trailing "--" marks the last part. Closing the writer also closes the output stream,
        // which must happen before the status is read.
        writer.append("--" + boundary + "--").append("\r\n"); // Append closing boundary
        writer.close(); // Close the writer

        int responseCode = connection.getResponseCode();
        AppUtility.logChunked("***MULTIPART","status"+"  >> "+responseCode);
        // Read response based on status code
        String responseString = ApiClient.readStream(responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream());

        responseInfo.setStatusCode(responseCode);

        // Check if response is encrypted and decrypt if necessary
        List<String> isResponseEncrypted=connection.getHeaderFields().get("response_body_encrypted");

        if(isResponseEncrypted!=null) {
            String response_body_encrypted = isResponseEncrypted.get(0);
            if(response_body_encrypted!=null){
                if (response_body_encrypted.trim().equalsIgnoreCase("1")) {
                    try {
                        String decryptDados = StaticMorphCipher.decryptMorphed(responseString);
                        AppUtility.logChunked("API", "Response after decryption: " + decryptDados);
                        responseInfo.setResponse(decryptDados);
                    }catch (Exception e){
                        responseInfo.setException(responseString);
                        responseInfo.setResponse(responseString); //ADD THE EXCEPTION DATA IF ANY API RETURNS BODY WITHOUT ENCRYPTION AND MODE OF HEADER IS ENCRYPTION ENABLED
                    }
                } else {
                    responseInfo.setResponse(responseString);
                }
            }else {
                responseInfo.setResponse(responseString);
            }
        }else {
            responseInfo.setResponse(responseString);
        }

        try {
            // optString yields an empty string when "success" is absent. A non-JSON body leaves
            // the success value unset.
            JSONObject jsonObject = new JSONObject(responseInfo.getResponse());
            String success = jsonObject.optString("success");
            responseInfo.setSuccessValue(success);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Check for non-OK status code
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + responseCode);
        }

        connection.disconnect(); // Close the connection
        return responseInfo;
    }

}
