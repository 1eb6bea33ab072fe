/*
 * Persists driving events in the event_info table of the shared database and tracks them with a
 * status column. saveEvents inserts each event as unprocessed, fetchEventsByTrip marks a trip's
 * rows processed before reading them back, and deleteProcessedEvents then removes every row that
 * has been fetched. Numeric event measurements are stored as text and parsed back when read. Each
 * database call catches and logs its errors.
 */
package telematics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.EventInfo;

import java.util.HashSet;

import app.api.AppConstants;

public class EventInfoTable extends BaseDatabase {
    public EventInfoTable(Context context) {
        super(context);
    }

    /**
     * Deletes all events regardless of trip or status.
     */
    public void clearEvents() {
        try {
            database.delete("event_info", null, null);
        } catch (Exception e) {
            AppUtility.logChunked("clearDB", "caught exception " + e.toString());
        }
    }

    /**
     * Deletes rows that fetchEventsByTrip has marked; rows saved but never fetched remain.
     */
    public void deleteProcessedEvents() {
        try {
            String[] whereArgs = new String[]{AppConstants.PROCESSED_STATUS};
            database.delete("event_info", "status = ?", whereArgs);
        } catch (Exception e) {
            AppUtility.logChunked("EventInfoTable", "caught exception " + e.toString());
        }
    }

    /**
     * Deletes a trip's rows whether or not they were fetched.
     */
    public void deleteEventsByTrip(String tripId) {
        try {
            String[] whereArgs = new String[]{tripId};
            database.delete("event_info", "tripId = ?", whereArgs);
        } catch (Exception e) {
            AppUtility.logChunked("EventInfoTable", "caught exception " + e.toString());
        }
    }

    /**
     * Marks every row of the trip processed, then reads the same rows into a set. The update runs
     * first so that a later deleteProcessedEvents also removes the rows returned here. If the
     * query throws, an empty set is returned.
     */
    public HashSet<EventInfo> fetchEventsByTrip(String tripId) {
        ContentValues values = new ContentValues();
        values.put("status", AppConstants.PROCESSED_STATUS);
        try {
            String[] whereArgs = new String[]{tripId};
            database.update("event_info", values, "tripId = ?", whereArgs);
        } catch (Exception e) {
            Log.i("EventInfoTable", "caught exception " + e.toString());
        }

        Cursor cursor = null;
        try {
            String[] whereArgs = new String[]{tripId};
            cursor = database.query("event_info", null, "tripId = ?", whereArgs, null, null, null);
        } catch (Exception e) {
            Log.i("EventInfoTable", "caught exception " + e.toString());
        }

        HashSet<EventInfo> eventInfoList = new HashSet<>();

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                EventInfo e = new EventInfo();
                e.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                e.setTripId(cursor.getString(cursor.getColumnIndex("tripId")));
                e.setLat(cursor.getString(cursor.getColumnIndex("latitude")));
                e.setLon(cursor.getString(cursor.getColumnIndex("longitude")));
                e.setTime(cursor.getString(cursor.getColumnIndex("time")));
                e.setDate(cursor.getString(cursor.getColumnIndex("date")));
                e.setCurrentSpeed(cursor.getString(cursor.getColumnIndex("current_speed")));
                e.setSpeedLimit(cursor.getString(cursor.getColumnIndex("speed_limit")));
                e.setEventType(cursor.getString(cursor.getColumnIndex("event_type")));
                e.setCountOfNormalEvents(cursor.getString(cursor.getColumnIndex("count_of_normal_events")));
                e.setIsEventOccur(cursor.getString(cursor.getColumnIndex("is_event_occur")));
                e.setIsDefaultSpeedLimit(cursor.getInt(cursor.getColumnIndex("is_default_speedlimit")));
                // These five columns hold text that saveEvents wrote from numeric values, such as
                // 12.5 saved as "12.5", which Double.valueOf parses back.
                e.setTurnAngle(Double.valueOf(cursor.getString(cursor.getColumnIndex("turn_angle"))));
                e.setTimeTakenForEvent(Double.valueOf(cursor.getString(cursor.getColumnIndex("time_taken_for_event"))));
                e.setNetAcceleration(Double.valueOf(cursor.getString(cursor.getColumnIndex("net_acceleration"))));
                e.setSpeedPreEvent(Double.valueOf(cursor.getString(cursor.getColumnIndex("speed_pre_event"))));
                e.setPeakAcceleration(Double.valueOf(cursor.getString(cursor.getColumnIndex("peak_acceleration"))));
                eventInfoList.add(e);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return eventInfoList;
    }

    /**
     * Inserts one row per event, each with its own insert and no transaction, so a failed row is
     * logged and the rest are still saved. A null set does nothing.
     */
    public void saveEvents(HashSet<EventInfo> eventInfoHashSet) {
        if (eventInfoHashSet == null) {
            return;
        }
        ContentValues values = new ContentValues();

        for (EventInfo eventInfo : eventInfoHashSet) {
            // The single ContentValues is reused, so clearing it keeps an optional field of the
            // previous event from leaking into this row.
            values.clear();
            // Null text fields are left out and stay NULL in the row.
            if (eventInfo.getUserId() != null) {
                values.put("user_id", eventInfo.getUserId());
            }
            if (eventInfo.getTripId() != null) {
                values.put("tripId", eventInfo.getTripId());
            }
            if (eventInfo.getLat() != null) {
                values.put("latitude", eventInfo.getLat());
            }
            if (eventInfo.getLon() != null) {
                values.put("longitude", eventInfo.getLon());
            }
            if (eventInfo.getTime() != null) {
                values.put("time", eventInfo.getTime());
            }
            if (eventInfo.getDate() != null) {
                values.put("date", eventInfo.getDate());
            }
            if (eventInfo.getCurrentSpeed() != null) {
                values.put("current_speed", eventInfo.getCurrentSpeed());
            }
            if (eventInfo.getSpeedLimit() != null) {
                values.put("speed_limit", eventInfo.getSpeedLimit());
            }
            if (eventInfo.getEventType() != null) {
                values.put("event_type", eventInfo.getEventType());
            }
            if (eventInfo.getCountOfNormalEvents() != null) {
                values.put("count_of_normal_events", eventInfo.getCountOfNormalEvents());
            }
            if (eventInfo.getIsEventOccur() != null) {
                values.put("is_event_occur", eventInfo.getIsEventOccur());
            }
            // New rows always start unprocessed, whatever status the event carried.
            values.put("status", AppConstants.UNPROCESSED_STATUS);
            values.put("is_default_speedlimit", eventInfo.getIsDefaultSpeedLimit());
            values.put("turn_angle", eventInfo.getTurnAngle()+"");
            values.put("time_taken_for_event", eventInfo.getTimeTakenForEvent()+"");
            values.put("net_acceleration", eventInfo.getNetAcceleration()+"");
            values.put("speed_pre_event", eventInfo.getSpeedPreEvent()+"");
            values.put("peak_acceleration", eventInfo.getPeakAcceleration()+"");
            try {
                database.insert("event_info", null, values);
            } catch (Exception e) {
                Log.i("EventInfoTable", "caught exception " + e.toString());
            }
        }
    }

}
