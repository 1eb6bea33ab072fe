/*
 * Shows general notifications as rows of title, description and type text, using the view-holder
 * pattern. getView inflates genral_notifications_item only when no row is passed in, caches the
 * child views in a NotificationViewHolder and stores that holder as the row's tag. When a row is
 * reused, the views are read back from the tag instead of searched again. The list given to the
 * constructor replaces the empty list the field starts with.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.model.GenralNotificationInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class GenralNotificationAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<GenralNotificationInfo> genralNotificationInfos = new ArrayList<>();

    public GenralNotificationAdapter(Context context, ArrayList<GenralNotificationInfo> genralNotificationInfos) {

        this.genralNotificationInfos = genralNotificationInfos;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return genralNotificationInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return genralNotificationInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as row ids.
        return i;
    }

    @Override
    public View getView(int i, View childView, ViewGroup viewGroup) {

        NotificationViewHolder mViewHolder;


        // Rows built here always carry the holder tag, so the cast in the else branch holds for
        // any row this adapter produced.
        if ( childView == null )
        {
            childView = inflater.inflate( R.layout.genral_notifications_item, null );
            mViewHolder = new NotificationViewHolder();
            mViewHolder.titleView =  (TextView)childView.findViewById( R.id.tvTitle );
            mViewHolder.descriptionView =  (TextView)childView.findViewById( R.id.tvDecription );
            mViewHolder.typeView =  (TextView)childView.findViewById( R.id.tvType );
            mViewHolder.imageView =  (ImageView)childView.findViewById( R.id.ivIndicatorImage );
            childView.setTag( mViewHolder );
        }
        else {
            mViewHolder = (NotificationViewHolder) childView.getTag();
        }

        // Every text view is rewritten on each call, so a reused row shows only the current
        // notification's values.
        GenralNotificationInfo info = genralNotificationInfos.get(i);
        mViewHolder.titleView.setText( info.getTitle() );
        mViewHolder.descriptionView.setText( info.getDescription() );
        mViewHolder.typeView.setText( info.getType() );

        return childView;
    }
    /**
     * Holds child view references for one row and is kept on that row through setTag.
     */
    public class NotificationViewHolder
    {
        TextView titleView;
        ImageView imageView;
        TextView descriptionView;
        TextView typeView;
    }
}
