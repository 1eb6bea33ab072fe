package callbacks;

import com.garrilia.telematics.model.ResponseInfo;

/** Receives the result of a server request. */
public interface ResponseCallback {
    void onSuccess(ResponseInfo responseInfo);

    void onFailure(ResponseInfo responseInfo);
}
