/*
 * Fills logbook_session_listitem rows from the given LogbookInfo list. The start and end values
 * are each built from a date and a time, and the distance is formatted by AppUtility. The list is
 * held by reference, so changes the activity makes to it appear after the adapter is notified.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.LogbookInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

/**
 * Logbook sessions: start and end of each session, its distance and its total time. The list is
 * the activity's shown (possibly filtered) list.
 */
public class LogbookSessionListAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself, not a copy; filtering it in the activity changes what this adapter
     * shows.
     */
    ArrayList<LogbookInfo> logbookInfoArrayList;
    /**
     * Supplied by the caller rather than taken from the context, and used only to inflate new
     * rows.
     */
    LayoutInflater layoutInflater;

    public LogbookSessionListAdapter(Context context, ArrayList<LogbookInfo> logbookInfoArrayList, LayoutInflater layoutInflater) {
        this.context = context;
        this.logbookInfoArrayList = logbookInfoArrayList;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return logbookInfoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return logbookInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow the order of the list at the time of the
        // call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled again in full, so no text from its earlier session stays.
        View listitem = convertView != null ? convertView : layoutInflater.inflate(R.layout.logbook_session_listitem, parent, false);
        LogbookInfo logbookInfo = logbookInfoArrayList.get(position);
        ((TextView) listitem.findViewById(R.id.tvLogbookSessionStart)).setText(logbookInfo.getStart_date() + " " + logbookInfo.getStart_time());
        ((TextView) listitem.findViewById(R.id.tvLogbookSessionEnd)).setText(logbookInfo.getEnd_date() + " " + logbookInfo.getEnd_time());
        ((TextView) listitem.findViewById(R.id.tvLogbookSessionDistance)).setText(AppUtility.formatTwoDecimals(logbookInfo.getTotalDistance()));
        ((TextView) listitem.findViewById(R.id.tvLogbookSessionTime)).setText(logbookInfo.getTotalTime());
        // Each view is looked up by id on every call, since no lookup result is cached on the row.
        return listitem;
    }
}
