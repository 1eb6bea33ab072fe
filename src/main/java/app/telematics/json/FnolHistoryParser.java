/*
 * Copies each object of an FNOL history array into an FnolHistory holding the details, the
 * identification and reference numbers, and the incident date and time. All of these are read as
 * strings that default to "". The whole loop is wrapped in a catch-all, so the method returns
 * whatever entries were built before the first failure.
 */
package app.telematics.json;

import android.util.Log;

import com.garrilia.telematics.model.FnolHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for FNOL history API responses.
 */
public class FnolHistoryParser {

    public ArrayList<FnolHistory> parseFnolHistory(JSONArray response) {

        ArrayList<FnolHistory> historyList = new ArrayList<>();


        try{
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    // When an element is not an object, the error is printed and jsonObject stays
                    // null. The optString call below then throws, and the outer catch ends the
                    // loop while keeping the earlier entries.
                    jsonObject = response.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                FnolHistory history = new FnolHistory();

                history.setDetails(jsonObject.optString("details"));
                history.setIdentificationNumber(jsonObject.optString("identification_number"));
                history.setReferenceNumber(jsonObject.optString("reference_number"));
                history.setIncidentDate(jsonObject.optString("incident_date"));
                history.setIncidentTime(jsonObject.optString("incident_time"));
                historyList.add(history);
            }
        }catch (Exception e){
            Log.e("FNOL HistoryDeseriali",e.toString());
        }

        return historyList;

    }
}
