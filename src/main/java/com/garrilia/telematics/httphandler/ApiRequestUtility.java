/*
 * Runs HTTP calls off the main thread: each public request method stores its arguments in fields
 * and starts an AsynTaskRequest whose number selects one ApiClient call. The task shows an
 * optional progress dialog in onPreExecute and makes the call in doInBackground. In onPostExecute
 * it dismisses the dialog and routes the ResponseInfo: 401 to session expiry, a valid response to
 * onSuccess, 403 to the session-expired dialog, anything else to onFailure. A null response
 * reaches no callback.
 */
package com.garrilia.telematics.httphandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Request fields are instance state: each request method overwrites them and starts a task that
 * copies them when it is created, so overlapping calls on one instance each keep their own
 * values.
 */
public class ApiRequestUtility {
    /**
     * Public and shared: requestWithLoading and every task built with showLoader true replace it,
     * so it points at the most recently created dialog.
     */
    public ProgressDialog progressDialog;
    Context context;
    String url;
    HashMap<String, String> params;
    HashMap<String, String> extraParams;
    /**
     * headers is read only by type 4 (getThirdPartyRequest), and file with fileName only by type 6
     * (sendMultipartFormData).
     */
    HashMap<String, String> headers;
    File file;
    /**
     * A request method that does not set a field leaves the previous call's value in place, so
     * requestWithBodyParams and requestWithLoading send with whatever secure was last set, false
     * on a fresh instance.
     */
    boolean secure = false;
    String endpoint = "";
    String fileName = "";

    public ApiRequestUtility(Context context) {
        this.context = context;
    }

    /**
     * Type 5, sent through deleteRequest; extraParams is not part of this call.
     */
    public void requestWithEndpoint(String url, String endpoint, HashMap<String, String> params, callbacks.ResponseCallback apiResponseListener, boolean secure, boolean showLoader) {
        this.url = url;
        this.params = params;
        this.endpoint = endpoint;
        this.secure = secure;
        new AsynTaskRequest(5, apiResponseListener, showLoader).execute();

    }

    /**
     * Type 1, sent through getRequest with both parameter maps. The started task is returned,
     * giving the caller a handle, e.g. to cancel it; a cancelled task runs onCancelled instead of
     * onPostExecute, so the listener is not called.
     */
    public AsynTaskRequest requestAndReturn(String url, HashMap<String, String> params, HashMap<String, String> params1, boolean secure, callbacks.ResponseCallback apiResponseListener, boolean showLoader) {
        this.url = url;
        this.params = params;
        this.extraParams = params1;
        this.secure = secure;
        AsynTaskRequest asynTaskRequest = new AsynTaskRequest(1, apiResponseListener, showLoader);
        asynTaskRequest.execute();
        return asynTaskRequest;
    }

    /**
     * Type 7, sent through postRequestWithTls with primaryParams and secondaryParams.
     */
    public void requestWithSecondaryParams(String url, String endpoint, HashMap<String, String> primaryParams,
                                           HashMap<String, String> secondaryParams,
                                           boolean secure,
                                           callbacks.ResponseCallback apiResponseListener,
                                           boolean showLoader) {
        this.url = url;
        this.params = primaryParams;
        this.endpoint = endpoint;
        this.extraParams = secondaryParams;
        this.secure = secure;
        new AsynTaskRequest(7, apiResponseListener, showLoader).execute();
    }

    /**
     * Type 2, sent through postRequestWithVehicleId.
     */
    public void requestSimple(String url, String endpoint, HashMap<String, String> params,
                              boolean secure,
                              callbacks.ResponseCallback apiResponseListener,
                              boolean showLoader) {
        this.url = url;
        this.params = params;
        this.endpoint = endpoint;
        this.secure = secure;
        new AsynTaskRequest(2, apiResponseListener, showLoader).execute();
    }


    /**
     * Type 8, sent through putRequestWithBody; headerparams travels in extraParams and is passed
     * ahead of endpoint.
     */
    public void requestWithBodyParams(String url, String endpoint, HashMap<String, String> headerparams, HashMap<String, String> params,
                                      callbacks.ResponseCallback apiResponseListener,
                                      boolean showLoader) {
        this.url = url;
        this.endpoint = endpoint;
        this.extraParams = headerparams;
        this.params = params;
        new AsynTaskRequest(8, apiResponseListener, showLoader).execute();
    }


    /**
     * Type 3, sent through putRequest. With showLoader true, the task constructor replaces this
     * dialog; with it false, no dialog is shown.
     */
    public void requestWithLoading(String url, String endpoint, HashMap<String, String> params,
                                   callbacks.ResponseCallback apiResponseListener,
                                   boolean showLoader) {
        this.url = url;
        this.endpoint = endpoint;
        this.params = params;
        progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.pathfinder_pls_wait_msg));
        new AsynTaskRequest(3, apiResponseListener, showLoader).execute();
    }


    public class AsynTaskRequest extends AsyncTask<String, String, ResponseInfo> {

        /**
         * Selects the ApiClient call in doInBackground; a number outside 1 to 8 leaves the
         * response null, so no listener method runs.
         */
        int API_TYPE;
        callbacks.ResponseCallback apiResponseListener;
        boolean didShowLoading;
        ProgressDialog dialog;
        /**
         * These initializers run during new AsynTaskRequest(...), on the caller's thread and
         * before the constructor body, so the outer fields must be set before the task is
         * constructed, as every request method here does.
         */
        String url = ApiRequestUtility.this.url;
        HashMap<String, String> params = ApiRequestUtility.this.params;
        HashMap<String, String> extraParams = ApiRequestUtility.this.extraParams;
        HashMap<String, String> headers = ApiRequestUtility.this.headers;
        File file = ApiRequestUtility.this.file;
        boolean secure = ApiRequestUtility.this.secure;
        String endpoint = ApiRequestUtility.this.endpoint;
        String fileName = ApiRequestUtility.this.fileName;

        public AsynTaskRequest(int APITYPERequest, callbacks.ResponseCallback apiResponseListener, boolean showLoader) {
            this.API_TYPE = APITYPERequest;

            this.apiResponseListener = apiResponseListener;

            this.didShowLoading = showLoader;
            // Replaces the shared progressDialog field; this task keeps its own reference to the
            // dialog.
            if (showLoader) {
                progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Loading....");
                progressDialog.setCancelable(false);
                dialog = progressDialog;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The context is cast to Activity; any other Context throws here, the exception is
                // caught, and the request still runs without a dialog.
                if (context != null && !((Activity) context).isFinishing()) {
                    if (didShowLoading && dialog != null) {
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ResponseInfo doInBackground(String... args) {
            ResponseInfo response = null;
            try {
                switch (API_TYPE) {

                    case 1:
                        String apiUrl = null;


                        // If the task was cancelled before this step, no request is made and the
                        // response stays null.
                        if (!isCancelled()) {
                            response = ApiClient.getRequest(context, url, params, extraParams, secure);
                        } else {


                            apiUrl = url;

                            if (params != null && !params.isEmpty()) {

                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    apiUrl = apiUrl + entry.getKey() + "=" + entry.getValue();
                                }

                            }


                        }
                        break;

                    case 2:
                        response = ApiClient.postRequestWithVehicleId(context, url, endpoint, params, secure);

                        break;

                    case 3:
                        response = ApiClient.putRequest(context, url, endpoint, params, secure);

                        break;

                    case 4:

                        response = ApiClient.getThirdPartyRequest(context, url, params, headers);

                        break;

                    case 5:

                        response = ApiClient.deleteRequest(context, url, endpoint, params, secure);

                        break;

                    case 6:

                        response = ApiClient.sendMultipartFormData(context, url, endpoint, params, secure, file, fileName);

                        break;

                    case 7:
                        response = ApiClient.postRequestWithTls(context, url, endpoint, params, extraParams, secure);
                        break;

                    case 8:
                        response = ApiClient.putRequestWithBody(context, url, extraParams, endpoint, params, secure);

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception from ApiClient comes back as a failed response, as ApiClient's own
                // catches give it, so the listener's onFailure runs.
                response = new ResponseInfo();
                response.setException(e.getMessage());
            }

            return response;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();

            String apiUrl = url;

            if (params != null && !params.isEmpty()) {

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    apiUrl = apiUrl + entry.getKey() + "=" + entry.getValue();
                }

            }

        }

        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            super.onPostExecute(responseInfo);

            try {

                long startTime = System.currentTimeMillis();


                AppUtility.logDebug(false, context, "API call Response StartTime = " + startTime);

                // dialog is this task's own reference, even if a later task replaced the shared field.
                if (didShowLoading) {
                    // dialog is non-null whenever didShowLoading is true, because the constructor
                    // assigns it under the same showLoader flag.
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

                if (responseInfo != null) {
                    // 401 is tested before validity, so AppUtility.handleSessionExpired takes it
                    // and the listener hears nothing.
                    if (responseInfo.getStatusCode() == 401) {
                        AppUtility.handleSessionExpired(context, "ApirequestUtility responseInfo ");
                    } else if (AppUtility.isResponseValid(context, responseInfo)) {

                        apiResponseListener.onSuccess(responseInfo);
                    } else {


                        // A 403 that fails validation likewise goes to the session-expired dialog
                        // instead of onFailure.
                        if (responseInfo.getStatusCode() == 403) {
                            AppUtility.showSessionExpiredDialog(context);
                        } else {
                            apiResponseListener.onFailure(responseInfo);
                        }

                    }
                }
            } catch (Exception e) {
                // An exception thrown from a listener callback is caught and printed here rather
                // than propagated out of the task.
                e.printStackTrace();

            }

        }

        @Override
        protected void onCancelled(ResponseInfo responseInfo) {
            super.onCancelled(responseInfo);

            String apiUrl = url;

            if (params != null && !params.isEmpty()) {

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    apiUrl = apiUrl + entry.getKey() + "=" + entry.getValue();

                }

            }


        }

    }
}
