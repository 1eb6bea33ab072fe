/*
 * Pairs a file with a log string and a ResponseInfo through plain accessors. All three start null,
 * and nothing links them until a caller sets each one.
 */
package com.garrilia.telematics.model;

import java.io.File;

public class DebugLogsWithSource {
    File sourceFile;
    String logsToSync;
    ResponseInfo responseInfo;



    public String getLogsToSync() {
        return logsToSync;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public void setLogsToSync(String logsToSync) {
        this.logsToSync = logsToSync;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setSourceFile(File sourceFile) {
        this.sourceFile = sourceFile;
    }
}
