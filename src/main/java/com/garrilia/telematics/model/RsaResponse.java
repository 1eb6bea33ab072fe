/*
 * Wraps a reply that carries a success string, a message, and two history lists, one of RsaHistory
 * and one of FnolHistory. Both lists start null rather than empty and stay null unless a setter
 * fills them, so callers must check for null before iterating when a reply omitted either list.
 */
package com.garrilia.telematics.model;

import java.util.List;

public class RsaResponse {

    private String success;
    private String message;
    private List<RsaHistory> rsaHistory = null;
    private List<FnolHistory> fnolHistory = null;

    public List<FnolHistory> getFnolHistory() {
        return fnolHistory;
    }

    public String getMessage() {
        return message;
    }

    public List<RsaHistory> getRsaHistory() {
        return rsaHistory;
    }

    public String getSuccess() {
        return success;
    }

    public void setFnolHistory(List<FnolHistory> fnolHistory) {
        this.fnolHistory = fnolHistory;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRsaHistory(List<RsaHistory> rsaHistory) {
        this.rsaHistory = rsaHistory;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
