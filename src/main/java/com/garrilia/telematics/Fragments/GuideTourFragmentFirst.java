/*
 * One page of the app tour, showing an image, an indicator image, a title and a description. The
 * constructors store their values and copy them into the arguments bundle. onCreateView reads them
 * back from that bundle, so a page rebuilt through the empty constructor shows the same content.
 * The title turns white when the description is empty and orange_apptour otherwise.
 */
package com.garrilia.telematics.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.xemplar.drive.R;

@SuppressLint("ValidFragment")
public class GuideTourFragmentFirst extends Fragment {

    /**
     * val and val2 are used as drawable resource ids for imageView and indicator.
     */
    int val;
    int val2;
    String desc = "";

    // The system creates the page again through this one after a restore, with the arguments
    // that the other constructors keep.
    public GuideTourFragmentFirst() {
    }

    @SuppressLint("ValidFragment")
    public GuideTourFragmentFirst(int val) {
        this.val = val;
        // The one-value form leaves val2 at 0, title null and desc empty in the stored arguments.
        keepArguments();
    }

    @SuppressLint("ValidFragment")
    public GuideTourFragmentFirst(int val, int val2, String title, String desc) {
        this.val = val;
        this.val2 = val2;
        this.title = title;
        this.desc = desc;
        keepArguments();
    }

    /**
     * Must run after the fields are assigned, since it copies their current values into the
     * arguments bundle.
     */
    private void keepArguments() {
        Bundle args = new Bundle();
        args.putInt("val", val);
        args.putInt("val2", val2);
        args.putString("title", title);
        args.putString("desc", desc);
        setArguments(args);
    }

    String title;


    ImageView imageView;
    TextView tourtext_description;
    TextView settings_text;
    ConstraintLayout belowPager;
    LinearLayout llEmptyView;
    ImageView indicator;
    /**
     * Values from the arguments overwrite the fields, so a page rebuilt after a restore gets its
     * content from the bundle alone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_guide, container, false);
        Bundle args = getArguments();
        if (args != null) {
            val = args.getInt("val");
            val2 = args.getInt("val2");
            title = args.getString("title");
            // The default of an empty string also covers a stored null, so equalsIgnoreCase below
            // always has a non-null string.
            desc = args.getString("desc", "");
        }

        imageView = view.findViewById(R.id.imageView);
        tourtext_description = view.findViewById(R.id.tourtext_description);
        settings_text = view.findViewById(R.id.settings_text);
        belowPager = view.findViewById(R.id.belowPager);
        indicator = view.findViewById(R.id.indicator);

        imageView.setImageResource(val);
        indicator.setImageResource(val2);
        // For example, a page built with an empty description gets a white title, while any
        // description text makes the title orange_apptour.
        if (desc.equalsIgnoreCase("")){
            settings_text.setTextColor(getResources().getColor(R.color.white));
        } else {
            settings_text.setTextColor(getResources().getColor(R.color.orange_apptour));
        }
        settings_text.setText(title);
        tourtext_description.setText(desc);
        return view;
    }
}
