/*
 * Shows one row per recorded app-usage entry: the app's name, an icon, and a line saying when use
 * started and for how long. getView fills a recycled row through a holder kept in the view's tag,
 * then formats the start time and the duration. It hands the icon choice to setImage, which picks
 * a calling icon, an icon from the map passed in, or a default.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ApplicationUsageBean;
import com.xemplar.drive.R;

import app.api.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class AppUsageListAdapter extends BaseAdapter {

    Context context;
    ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList;
    LayoutInflater inflater;
    /**
     * Icons keyed by application name, as returned by getApplicationName; setImage looks entries
     * up here.
     */
    HashMap<String,Drawable> appIconsHashMap;



    public AppUsageListAdapter(Context context, ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList, HashMap<String, Drawable> appIconsHashMap) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.applicationUsageBeanArrayList = applicationUsageBeanArrayList;
        this.context = context;
        this.appIconsHashMap = appIconsHashMap;
    }

    @Override
    public int getCount() {
        return applicationUsageBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return applicationUsageBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AppUsageViewHolder appUsageViewHolder = null;

        // New rows get their three child views looked up once and stored as the tag. Recycled rows
        // read them back from the tag, so every row this adapter is given back must have been
        // created here.
        if(view == null)
        {
            view = inflater.inflate(R.layout.app_usage_list_item,null);
            appUsageViewHolder = new AppUsageViewHolder();
            appUsageViewHolder.nameText = view.findViewById(R.id.tvName);
            appUsageViewHolder.detailText = view.findViewById(R.id.tvDetail);
            appUsageViewHolder.iconImage = view.findViewById(R.id.ivIcon);
            view.setTag(appUsageViewHolder);
        }

        else
        {
            appUsageViewHolder = (AppUsageViewHolder) view.getTag();
        }

        ApplicationUsageBean applicationUsageBean = applicationUsageBeanArrayList.get(position);
        appUsageViewHolder.nameText.setText(applicationUsageBean.getApplicationName());
        // The start time is reformatted to a 12-hour clock with seconds and AM/PM; "hh" gives
        // hours 1 to 12.
        String startTime = AppUtility.convertDateFormat(applicationUsageBean.getStartTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","hh:mm:ss a");
        AppUtility.convertDateFormat(applicationUsageBean.getEndTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","hh:mm:ss a");

        // The duration is read as seconds and cut to whole seconds before being split into hours,
        // minutes and seconds.
        long totalSeconds = (long) applicationUsageBean.getDurarion();
        double minutes = totalSeconds / 60.0;
        int hours = (int) (totalSeconds / 3600);
        double remanningMinutes = minutes - (hours * 60);
        int realMinutes = (int) (totalSeconds % 3600 / 60);
        double remainingSeconds = remanningMinutes - realMinutes;
        int realSeconds = (int) (totalSeconds % 60);

        // Each part is zero-padded to two digits. For 3725 seconds, hours is 1, realMinutes is
        // (3725 % 3600) / 60 = 2 and realSeconds is 5, giving 01:02:05. Durations of 100 hours or
        // more print the hours with three digits.
        String timeString = "";
        if(hours<10)
        {
            timeString += "0"+hours + ":";
        }
        else
        {
            timeString += hours +":";
        }
        if(realMinutes<10)
        {
            timeString += "0"+realMinutes + ":";
        }
        else
        {
            timeString += realMinutes+":";
        }
        if(realSeconds<10)
        {

            timeString += "0"+realSeconds;
        }
        else
        {
            timeString += realSeconds;
        }
        setImage(applicationUsageBean,appUsageViewHolder);
        // The detail line joins two string resources with the start time and the duration,
        // separated by single spaces.
        appUsageViewHolder.detailText.setText(context.getString(R.string.trips_history_phone_usage_started_at_text)+" "+ startTime +" "+ context.getString(R.string.trips_history_phone_usage_for_app_text)+" "+ timeString);
        return view;


    }

    /**
     * Holds the row's child views so getView need not call findViewById on recycled rows.
     */
    public class AppUsageViewHolder {
        TextView nameText;
        TextView detailText;
        ImageView iconImage;

    }

    /**
     * The calling activity type wins even when an icon is cached for that name. Otherwise the
     * cached icon is used, and a name with no entry, or a null entry, falls back to the default
     * app icon.
     */
    public void setImage(ApplicationUsageBean applicationUsageBean, AppUsageViewHolder appUsageViewHolder) {

        String name = applicationUsageBean.getApplicationName();
        Drawable imageDrawable = appIconsHashMap.get(name);
        if (applicationUsageBean.getActivityType() == AppState.deviceActivityTypes.get("DeviceActivityTypeCalling")) {
            appUsageViewHolder.iconImage.setImageResource(R.drawable.calling);
        } else if (imageDrawable != null) {
            appUsageViewHolder.iconImage.setImageDrawable(imageDrawable);
        } else if (imageDrawable == null) {
            appUsageViewHolder.iconImage.setImageResource(R.drawable.app_icon);
        }


    }
}
