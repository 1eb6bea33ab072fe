/*
 * Supplies a ListView with one row per string in the given list, putting each string into the
 * tvAlphabet text view of an alphabets_listitem row; the row position also serves as the item id.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xemplar.drive.R;

import java.util.ArrayList;

public class AlphabetListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> alphabets;
    LayoutInflater layoutInflater;

    public AlphabetListAdapter(ArrayList<String> alphabets, Context context) {
        this.alphabets = alphabets;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alphabets.size();
    }

    @Override
    public Object getItem(int position) {
        return alphabets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the inflated layout, so it is only filled again; no holder is
        // kept, so the text view is looked up on every call.
        View view = convertView;
        if(view == null)
        {
            view = layoutInflater.inflate(R.layout.alphabets_listitem,null);
        }

        TextView alphabet = view.findViewById(R.id.tvAlphabet);
        alphabet.setText(alphabets.get(position));
        return view;
    }
}
