/*
 * Fills a settings list in which each SettingsListItem supplies an icon resource and a string
 * resource id for its label. getView reuses a recycled row when one is passed, rebinding the icon
 * and text each time, and applies a role-based alpha to the label.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppState;
import com.garrilia.telematics.model.SettingsListItem;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter {

    Context context;
    ArrayList<SettingsListItem> settingsListItems;
    LayoutInflater layoutInflater;

    public SettingsListAdapter(ArrayList<SettingsListItem> settingsListItems, LayoutInflater layoutInflater, Context context) {

        this.settingsListItems = settingsListItems;
        this.layoutInflater = layoutInflater;
        this.context = context;

    }


    @Override
    public int getCount() {
        return settingsListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return settingsListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView ivSettingListIcon;
        TextView tvSettingsListText;

        // A recycled row is reused as is and only a null view triggers inflation, so every value
        // shown must be set on each call.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.settings_listitem, null);

        }

        ivSettingListIcon = (ImageView) view.findViewById(R.id.ivSettingListIcon);
        tvSettingsListText = (TextView) view.findViewById(R.id.tvSettingsListText);

        // The icon and label come from resource ids on the item. The label is turned into a plain
        // String, which drops any styling in the resource text.
        SettingsListItem settingsListItem = settingsListItems.get(position);

        // setting the icon of the list item being inflated
            ivSettingListIcon.setImageResource(settingsListItem.getResourceId());

        // setting the text of the list item being inflated
            tvSettingsListText.setText(context.getText(settingsListItem.getSettingText()).toString());
        // making recommended settings half visible for users with role id 7
        if (AppState.userInfo != null) {
            if (AppState.userInfo.getRole_id()==7){
                if (settingsListItem.getSettingText() == R.string.settings_recommended_settings_label){
                    tvSettingsListText.setAlpha(0.5f);
                }else {
                    // Resetting alpha to 1 matters because rows are recycled: a view dimmed for
                    // the recommended entry could be reused for another entry. Alpha is touched
                    // only when userInfo exists with role 7, so other users keep the layout's own
                    // alpha.
                    tvSettingsListText.setAlpha(1);
                }
            }
        }
        return view;
    }
}
