/*
 * Shows each notification-type label in a spinner beside an icon chosen by its position. The
 * labels come from the list kept here. getCount reads that list, not the ArrayAdapter's own
 * storage, which the constructor leaves empty. getView for the closed spinner and getDropDownView
 * for the open list build identical rows.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xemplar.drive.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter
{

    Context context;
    List<String> notificationTypes;
    LayoutInflater layoutInflater;

    public CustomSpinnerAdapter(Context context, List<String> notificationTypes)
    {
        // Only the layout is passed to ArrayAdapter, so its internal list stays empty and every
        // count and label comes from notificationTypes.
        super(context, R.layout.customspinner);
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.notificationTypes = notificationTypes;
    }

    @Override
    public int getCount()
    {
        return notificationTypes.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is ignored, so no row state
        // carries over between positions.
        View view = layoutInflater.inflate(R.layout.customspinner, parent, false);
        TextView dropDownText = view.findViewById(R.id.text_View);
        dropDownText.setText(notificationTypes.get(position));
        ImageView imageView = view.findViewById(R.id.image_view);

        // Icons follow list position, not label text. Positions 1 to 6 have their own icons, while
        // position 0 and any position above 6 fall to the default all-messages icon, so the order
        // of the label list must match this switch.
        switch (position)
        {
            default:
                imageView.setImageResource(R.drawable.all_messages);
                break;
            case 1:
                imageView.setImageResource(R.drawable.safety);
                break;
            case 2:
                imageView.setImageResource(R.drawable.informational);
                break;
            case 3:
                imageView.setImageResource(R.drawable.digital_services);
                break;
            case 4:
                imageView.setImageResource(R.drawable.rewards);
                break;
            case 5:
                imageView.setImageResource(R.drawable.others);
                break;
            case 6:
                imageView.setImageResource(R.drawable.work_orders_notification);
                break;
        }
        return view;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent)
    {
        // Builds the closed spinner's view the same way as the drop-down rows, including the
        // position-based icon.
        View view = layoutInflater.inflate(R.layout.customspinner, parent, false);
        TextView dropDownText = view.findViewById(R.id.text_View);
        ImageView imageView = view.findViewById(R.id.image_view);
        dropDownText.setText(notificationTypes.get(i));

        switch (i)
        {
            default:
                imageView.setImageResource(R.drawable.all_messages);
                break;
            case 1:
                imageView.setImageResource(R.drawable.safety);
                break;
            case 2:
                imageView.setImageResource(R.drawable.informational);
                break;
            case 3:
                imageView.setImageResource(R.drawable.digital_services);
                break;
            case 4:
                imageView.setImageResource(R.drawable.rewards);
                break;
            case 5:
                imageView.setImageResource(R.drawable.others);
                break;
            case 6:
                imageView.setImageResource(R.drawable.work_orders_notification);
                break;
        }
        return view;
    }
}
