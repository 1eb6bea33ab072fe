/*
 * Plain record of one history entry: an integer dispatch id, a request date-time kept as text, and
 * a breakdown type string. The fields start as null or zero and are filled only through the
 * setters; RsaResponse holds lists of these entries.
 */
package com.garrilia.telematics.model;

public class RsaHistory {

    private int nsdDispatchId;
    private String requestDateTime;
    private String breakdown_type;

    public String getBreakdown_type() {
        return breakdown_type;
    }

    public int getNsdDispatchId() {
        return nsdDispatchId;
    }

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public void setBreakdown_type(String breakdown_type) {
        this.breakdown_type = breakdown_type;
    }

    public void setNsdDispatchId(int nsdDispatchId) {
        this.nsdDispatchId = nsdDispatchId;
    }

    public void setRequestDateTime(String requestDateTime) {
        this.requestDateTime = requestDateTime;
    }
}
