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

/**
 * One app-tour page built from constructor values. val and val2 are drawable resource ids for the
 * picture and the page indicator.
 */
@SuppressLint("ValidFragment")
public class GuideTourFragmentFirst extends Fragment {

    int val;
    int val2;
    String desc;

    @SuppressLint("ValidFragment")
    public GuideTourFragmentFirst(int val) {
        this.val = val;
    }

    @SuppressLint("ValidFragment")
    public GuideTourFragmentFirst(int val, int val2, String title, String desc) {
        this.val = val;
        this.val2 = val2;
        this.title = title;
        this.desc = desc;
    }

    String title;


    ImageView imageView;
    TextView tourtext_description;
    TextView settings_text;
    ConstraintLayout belowPager;
    LinearLayout llEmptyView;
    ImageView indicator;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_guide, container, false);

        imageView = view.findViewById(R.id.imageView);
        tourtext_description = view.findViewById(R.id.tourtext_description);
        settings_text = view.findViewById(R.id.settings_text);
        belowPager = view.findViewById(R.id.belowPager);
        indicator = view.findViewById(R.id.indicator);

        imageView.setImageResource(val);
        indicator.setImageResource(val2);
        // An empty description gives a white title; any other text gives the orange one.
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
