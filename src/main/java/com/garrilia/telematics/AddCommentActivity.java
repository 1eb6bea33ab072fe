/*
 * Shows one trip's comment in a dialog-style screen where the user can add, edit, delete or just
 * view it, and sends the change to the server. onCreate reads the trip id, existing text, caller
 * screen and mode from the launching intent, then initializeViews uses the mode to set up the
 * widgets. onClick can later switch a view-mode screen into edit or delete mode, and the submit
 * button hands over to submitCommentClicked. That method validates the text, posts a JSON body
 * with the trip id and comment, and on success returns a result to the caller before finishing.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ServiceUrls;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import callbacks.ResponseCallback;

import org.json.JSONObject;

public class AddCommentActivity extends Activity implements View.OnClickListener {
    Context context;
    TextView ivCancelAddingComment;
    EditText etTripComment;
    TextView tvSubmitTripComment;
    /**
     * Comment text passed in by the caller and preloaded into the field. Bundle.getString with a
     * default yields "" when the extra is absent.
     */
    private String exstingComment;
    private String screenType;
    /**
     * Mode that drives the layout: "Add" or "edit" make the field editable, "delete" confirms
     * removal, and any other value (including the "" default) gives a read-only view.
     */
    private String typeComment;
    private TextView tvCancelcomment;
    private TextView maxcharactersid;
    private TextView titletext;
   private ImageView deletecommentAC,editcommentAC;
   private LinearLayout rootcancelSubmitid,rootrrview;
   private View secondview;
   long tripId;
   /**
    * Must run after onCreate has read the extras, because it dereferences typeComment and fills
    * the field from exstingComment.
    */
   public void initializeViews(){
        ivCancelAddingComment  = (TextView) findViewById(R.id.ivCancelAddingComment);
       etTripComment  = (EditText) findViewById(R.id.etTripComment);
       tvSubmitTripComment  = (TextView) findViewById(R.id.tvSubmitTripComment);
       tvCancelcomment  = (TextView) findViewById(R.id.tvCancelcomment);
       titletext  = (TextView) findViewById(R.id.titletext);
       maxcharactersid  = (TextView) findViewById(R.id.maxcharactersid);
       secondview  = (View)  findViewById(R.id.secondview);
       deletecommentAC  = (ImageView)  findViewById(R.id.deletecommentAC);
       editcommentAC  = (ImageView)  findViewById(R.id.editcommentAC);
       rootcancelSubmitid  = (LinearLayout) findViewById(R.id.rootcancelSubmitid);
       String tripSubmitBtnText = getString(R.string.fileclaim_submit_btn_text);
       rootrrview  = (LinearLayout) findViewById(R.id.rootrrview);
       // The submit label is upper-cased here; in delete mode it is later replaced by the delete
       // string, which submit-time detection relies on.
       tripSubmitBtnText = tripSubmitBtnText.toUpperCase();
       tvSubmitTripComment.setText(tripSubmitBtnText);

       tvSubmitTripComment.setOnClickListener(this);
       tvCancelcomment .setOnClickListener(this);
       ivCancelAddingComment.setOnClickListener(this);
       deletecommentAC .setOnClickListener(this);
       editcommentAC .setOnClickListener(this);
       maxcharactersid.setVisibility(View.VISIBLE);
       secondview.setVisibility(View.VISIBLE);

       if (exstingComment != null) {
           etTripComment.setText(exstingComment);
       }
       // Comparison ignores case, so "ADD" and "Edit" behave like "Add" and "edit".
       if(typeComment.equalsIgnoreCase("Add") || typeComment.equalsIgnoreCase("edit")) {
           etTripComment.setEnabled(true);
           etTripComment.setClickable(true);
           rootcancelSubmitid.setVisibility(View.VISIBLE);
           deletecommentAC.setVisibility(View.GONE);
           editcommentAC.setVisibility(View.GONE);
           // Width 0 with weight 100 lets the text field take the row space left free by the
           // hidden edit/delete icons.
           LinearLayout.LayoutParams layoutParams =
                   new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
           etTripComment.setLayoutParams(layoutParams);
           if(typeComment.equalsIgnoreCase("edit")){
               titletext.setText(R.string.trip_comment);
           }else{
               titletext.setText(R.string.add_comment);
           }
       }
      else if(typeComment.equalsIgnoreCase("delete")){
           titletext.setText(R.string.trip_comment);
           tvSubmitTripComment.setText(R.string.general_delete_text);
           rootcancelSubmitid.setVisibility(View.VISIBLE);
           etTripComment.setEnabled(false);
           etTripComment.setFocusable(false);
           etTripComment.setCursorVisible(false);
           etTripComment.setClickable(false);
           deletecommentAC.setVisibility(View.GONE);
           editcommentAC.setVisibility(View.GONE);
           LinearLayout.LayoutParams layoutParams =
                   new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
           etTripComment.setLayoutParams(layoutParams);
           maxcharactersid.setVisibility(View.GONE);
        }else{
           etTripComment.setEnabled(false);
           etTripComment.setClickable(false);
           rootcancelSubmitid.setVisibility(View.GONE);
           deletecommentAC.setVisibility(View.VISIBLE);
           editcommentAC.setVisibility(View.VISIBLE);
           titletext.setText(R.string.trip_comment);
       }
   }
   @Override
   public void onClick(View v) {
       // The keyboard manager is fetched on every click because the cancel and submit paths close
       // the soft keyboard before leaving or sending.
       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       switch (v.getId()){
           // Close and cancel both hide the keyboard first, then finish without setting a result.
           case R.id.ivCancelAddingComment:
               imm.hideSoftInputFromWindow(etTripComment.getWindowToken(), 0);
               rootrrview.setVisibility(View.GONE);
               AddCommentActivity.this.finish();
               break;
           case R.id.tvCancelcomment:
               imm.hideSoftInputFromWindow(etTripComment.getWindowToken(), 0);
               rootrrview.setVisibility(View.GONE);
               AddCommentActivity.this.finish();
               break;
           // Switches a view-mode screen into the same state initializeViews builds for "delete",
           // without touching typeComment.
           case R.id.deletecommentAC:
               titletext.setText(R.string.trip_comment);
                   tvSubmitTripComment.setText(R.string.general_delete_text);
                   rootcancelSubmitid.setVisibility(View.VISIBLE);
                   etTripComment.setEnabled(false);
                   etTripComment.setFocusable(false);
                   etTripComment.setCursorVisible(false);
                   etTripComment.setClickable(false);
                   deletecommentAC.setVisibility(View.GONE);
                   editcommentAC.setVisibility(View.GONE);
                   LinearLayout.LayoutParams layoutParams2 =
                           new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                   etTripComment.setLayoutParams(layoutParams2);
                   maxcharactersid.setVisibility(View.GONE);

               break;
           // Switches into the edit layout; typeComment keeps its old value, so submit sends a
           // normal update.
           case R.id.editcommentAC:
               titletext.setText(R.string.trip_comment);
               etTripComment.setEnabled(true);
               etTripComment.setClickable(true);
               rootcancelSubmitid.setVisibility(View.VISIBLE);
               deletecommentAC.setVisibility(View.GONE);
               editcommentAC.setVisibility(View.GONE);
               LinearLayout.LayoutParams layoutParams3 =
                       new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
               etTripComment.setLayoutParams(layoutParams3);
               break;
           case R.id.tvSubmitTripComment:
                 imm.hideSoftInputFromWindow(etTripComment.getWindowToken(), 0);
               // A delete is recognised either by the button's current label (set by the delete
               // icon) or by a "delete" mode from the intent.
               if(tvSubmitTripComment.getText().toString().trim().equalsIgnoreCase(getResources().
                       getString(R.string.general_delete_text)) || typeComment.equalsIgnoreCase("delete")){
                   submitCommentClicked("deletemessage");
               }else {
                   submitCommentClicked("submit");
               }
               break;
       }
   }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. The orientation lock sits in a
        // try block so a failure there does not stop the screen from opening.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(Exception e){
                 //ignore
        }
        // A transparent window background lets the previous screen show around the comment panel.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_comment);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(AddCommentActivity.this, "AddCommentActivity", "on AddCommentActivity screen");
        context = this;
        // -1 marks a missing trip id; submitCommentClicked checks for it and closes the screen.
        tripId = getIntent().getLongExtra("tripId", -1);
        // getExtras() must be non-null, so the launching intent has to carry at least one extra.
        exstingComment = getIntent().getExtras().getString("editComment","");
        screenType = getIntent().getExtras().getString("screenType","");
        typeComment = getIntent().getExtras().getString("typeComment","");
        Log.e("addcomment"," tripId = "+tripId +" \nexstingComment = "+exstingComment+" \nscreenType= "+screenType);
         initializeViews();
    }

    /**
     * fromcheck is "deletemessage" or "submit". The checks run in order: missing trip id, blank
     * text, length, connectivity. Only when all pass is the request sent.
     */
    public void submitCommentClicked(String fromcheck) {
        String tripComment = etTripComment.getText().toString();
        // Without a trip id the screen finishes immediately after the toast.
        if (tripId == -1) {
            AppUtility.showToast(context, getString(R.string.no_trip_id));
            AddCommentActivity.this.finish();
        } else if (tripComment == null || tripComment.trim().isEmpty()) {
            AppUtility.showToast(context, getString(R.string.pls_enter_comment));
        } else if (tripComment.length() > 500) {
            AppUtility.showToast(context, getString(R.string.pls_enter_comment_lessthan_fivehundread));
        } else {
            if (AppUtility.isInternetAvailable(this)) {
                final ApiRequestUtility irequest = new ApiRequestUtility(context);
                JSONObject jbody = new JSONObject();
                try {
                    // Delete and update go to the same endpoint; a delete is an update whose
                    // comment is "".
                    if (fromcheck.equalsIgnoreCase("deletemessage")) {
                        // the form is hidden only once the delete is sent
                        rootrrview.setVisibility(View.GONE);
                        jbody.put("trip_id", tripId);
                        jbody.put("comment", "");

                    }else {
                        jbody.put("trip_id", tripId);
                        jbody.put("comment", tripComment);
                    }
                } catch (Exception ex) {
                    // If a put fails, the partly built body is still sent.
                    ex.printStackTrace();
                }
                String bodyrequest = jbody.toString();
                irequest.requestWithLoading(ServiceUrls.tripCommentUrl, bodyrequest, null, new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseInfo obj) {
                        // The result code tells the caller where the screen was opened from: 100
                        // for "TripHistory", 200 otherwise. Both carry CommentUpdated=true.
                        if(screenType.equalsIgnoreCase("TripHistory")){
                          Intent returnIntent = new Intent();
                          returnIntent.putExtra("CommentUpdated",true);
                          setResult(100,returnIntent);
                          AddCommentActivity.this.finish();
                      }else{
                          Intent returnIntent = new Intent();
                          returnIntent.putExtra("CommentUpdated",true);
                          setResult(200,returnIntent);
                          AddCommentActivity.this.finish();
                        }
                    }

                    // On failure the screen closes without setResult, so the caller gets the
                    // default cancelled result.
                    @Override
                    public void onFailure(ResponseInfo error) {
                        AddCommentActivity.this.finish();
                    }
                }, true);
            } else {
                AppUtility.showToast(context, getResources().getString(R.string.general_internet_not_available_text));
            }
        }
    }
}
