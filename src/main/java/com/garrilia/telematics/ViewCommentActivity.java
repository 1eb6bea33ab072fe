/*
 * Shows a trip comment read-only in a borderless, transparent portrait window. onCreate reads the
 * trip id, existing comment, screen type and comment type from the intent and logs them, then
 * initializeViews puts the comment into a disabled text field and wires the cancel view to close
 * the screen.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

public class ViewCommentActivity extends Activity implements View.OnClickListener {

    private String exstingComment;
    private String screenType;
    private String typeComment;
    TextView ivCancelAddingComment;
    EditText etTripComment;
    long tripId;

    Context context;
    private LinearLayout rootrrview;


    //initialise the View
    public void initializeViews() {
        // Requires setContentView with activity_view_comment to have run, since these views come
        // from that layout.
        ivCancelAddingComment = findViewById(R.id.ivCancelAddingComment);
        etTripComment = findViewById(R.id.etTripComment);
        rootrrview = findViewById(R.id.rootrrview);

        //set the click
        ivCancelAddingComment.setOnClickListener(this);

        //check if exsting not null then
        if (exstingComment != null) {
            etTripComment.setText(exstingComment);

        }
        // Disabled and unclickable, so the comment can be read but not edited.
        etTripComment.setEnabled(false);
        etTripComment.setClickable(false);
    }


    //Handling onClick of the view
    @Override
    public void onClick(View v) {
        // The cancel view is the only one given this listener, so it is the only case.
        switch (v.getId()) {
            //back on comment screen
            case R.id.ivCancelAddingComment:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_comment);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "ViewCommentActivity", "on ViewCommentActivity screen");
        context = this;
        // Falls back to -1 when no tripId extra is present.
        tripId = getIntent().getLongExtra("tripId", -1);
        // getExtras() is null when the intent carries no extras, so the launcher must pass some;
        // missing or null values become empty strings.
        exstingComment = getIntent().getExtras().getString("editComment", "");
        screenType = getIntent().getExtras().getString("screenType", "");
        typeComment = getIntent().getExtras().getString("typeComment", "");
        // Logs the received values before any view uses them.
        AppUtility.logChunked("addcomment", " tripId = " + tripId + " \nexstingComment = " + exstingComment + " \nscreenType= " + screenType);
        initializeViews();

    }
}
