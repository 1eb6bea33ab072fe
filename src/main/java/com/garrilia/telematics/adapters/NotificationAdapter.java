/*
 * Shows notifications in a RecyclerView, each row with a category icon, a local time, a title and
 * body taken from the message, a priority color strip and a remove button. Rows read from the list
 * given to the constructor, and setNotifications refills that same list in place and redraws all
 * rows. The adapter does not delete anything itself: the remove button hands the row's item to the
 * NotificationDeleteListener supplied by the caller. The time shown is the stored time read as UTC
 * and converted to the device's time zone by formatTime.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.Notificationdetails;
import com.xemplar.drive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private ArrayList<Notificationdetails> notifications;
    Context context ;
    private NotificationDeleteListener deleteListener;

    public NotificationAdapter(ArrayList<Notificationdetails> notifications, Context context, String uuid, NotificationDeleteListener deleteListener) {
        this.notifications = notifications;
        this.context  = context ;
        this.deleteListener = deleteListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_notifications_row, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        // Category ids 1 to 7 pick an icon. Ids 4 and 6 share the rewards icon, and id 5 and any
        // unknown id use the generic icon.
        switch (notifications.get(position).getNotification_category_id() ){
            case 1: holder.indicatorImage.setImageResource(R.drawable.safety);
                break;
            case 2: holder.indicatorImage.setImageResource(R.drawable.informational);
                break;
            case 3: holder.indicatorImage.setImageResource(R.drawable.digital_services);
                break;
            case 4: holder.indicatorImage.setImageResource(R.drawable.rewards);
                break;
            case 5: holder.indicatorImage.setImageResource(R.drawable.others);
                break;
            case 6: holder.indicatorImage.setImageResource(R.drawable.rewards);
                break;
            case 7: holder.indicatorImage.setImageResource(R.drawable.work_orders_notification);
                break;
            default:
                holder.indicatorImage.setImageResource(R.drawable.others);
        }

        // Any failure below, such as a parse error or a bad color code, is only logged and the
        // rest of the binding is skipped. The row is cleared first so a recycled row does not
        // keep the earlier item's text or color.
        holder.titleText.setText("");
        holder.mainTitleText.setVisibility(View.GONE);
        holder.detailText.setText("");
        holder.priorityView.setBackgroundColor(Color.TRANSPARENT);
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row's own button always passes null as the second argument.
                deleteListener.deleteNotification(notifications.get(position),null);
            }
        });
        try {
            // Parsing and then formatting with the device zone on both sides keeps the clock
            // fields unchanged; only the layout changes. parse reads only as far as the pattern
            // needs, so anything after the seconds is ignored.
            String inputDateString = notifications.get(position).getTime();
           // Reformat the ISO time; the result is treated as UTC below
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
            String utcTime = new SimpleDateFormat("MMM dd, yyyy hh:mm a",Locale.US).format(isoDateFormat.parse(inputDateString));

            //convert date to system time format
            String formattedTime = formatTime(utcTime);
            // The formatted time has one comma, after the day, so arr has two parts, and they are
            // joined back with a comma.
            String arr[] = formattedTime.split(",");

            holder.titleText.setText(arr[0] + ", " + arr[1]);

            // A multi-line message is split into at most three parts. The first line becomes the
            // visible main title, the second is shown in dark grey, and the rest follows after a
            // line break. For example, "Alert\nSpeeding\nSlow down" gives the title "Alert", the
            // grey text "Speeding" and then "Slow down".
            if (notifications.get(position).getNotification_message().contains("\n")) {
                holder.mainTitleText.setVisibility(View.VISIBLE);
                String[] parts = notifications.get(position).getNotification_message().split("\n", 3);
                holder.mainTitleText.setText(parts[0]);

                String descItem = "";
                if (parts.length >= 3) {
                    descItem = " <font color=#353535>" + parts[1] + "</font><br />" + parts[2];
                } else {
                    descItem = " <font color=#353535>" + parts[1] + "</font>";
                }
                holder.detailText.setText(Html.fromHtml(descItem));
            } else {
                holder.mainTitleText.setVisibility(View.GONE);
                // A single-line message is rendered as HTML directly, so any tags in it take
                // effect.
                holder.detailText.setText(Html.fromHtml(notifications.get(position).getNotification_message()));
            }

            // The color code is stored without the leading '#', so "FF0000" becomes "#FF0000". An
            // unparsable code throws IllegalArgumentException, which the catch below swallows,
            // leaving the strip transparent.
            holder.priorityView.setBackgroundColor(Color.parseColor("#"+notifications.get(position).getColorcode()));
        } catch (Exception e) {
           AppUtility.logChunked("exception",e.toString());
        }
    }

    /**
     * Treats the clock time in utcTime as UTC and returns the same instant in the device's default
     * zone, using the same pattern. For example, 10:30 AM becomes 04:00 PM on a device set to
     * UTC+5:30, and the day can roll over near midnight.
     */
    private String formatTime(String utcTime) {
        // Parse the UTC time
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a",Locale.US);
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inputDateFormat.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Format in system's default time zone
        inputDateFormat.setTimeZone(TimeZone.getDefault());
        // The same formatter is reused, so only its time zone changes between the parse and the
        // format.
        return inputDateFormat.format(date);
    }

    /**
     * When a list already exists, its contents are replaced in place instead of swapping the
     * reference, so whoever passed the original list to the constructor sees the new items too. If
     * there is no list yet, the argument is adopted as it is.
     */
    public void setNotifications(ArrayList<Notificationdetails> notifications) {
        if (this.notifications != null) {
            this.notifications.clear();
            this.notifications.addAll(notifications);
        } else {
            this.notifications = notifications;
        }
        notifyDataSetChanged(); // Update the adapter with new data
    }

    /**
     * Implemented by the screen that owns the list. It receives the item to delete and a second
     * string.
     */
    public interface NotificationDeleteListener{
        void deleteNotification(Notificationdetails deleteNotification,String allType);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Holds the views of one act_notifications_row so binding does not repeat the findViewById
     * lookups.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleText,mainTitleText, detailText;
        View priorityView;
        RelativeLayout removeButton;
        ImageView indicatorImage;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            priorityView=itemView.findViewById(R.id.vDrivingSuggestionPriority);
            indicatorImage=itemView.findViewById(R.id.ivDrivingSuggestionIndicator);
            titleText = itemView.findViewById(R.id.tvDrivingSuggestionTitle);
            mainTitleText=itemView.findViewById(R.id.tvDrivingmaintitle);
            detailText = itemView.findViewById(R.id.tvDrivingSuggestionDetail);
            removeButton=itemView.findViewById(R.id.removeButton);
        }
    }
}
