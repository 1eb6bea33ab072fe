package callbacks;

/** The user's answer to a "try again" dialog. */
public interface RetryCallback {
    void onRetry();

    void onCancel();
}
