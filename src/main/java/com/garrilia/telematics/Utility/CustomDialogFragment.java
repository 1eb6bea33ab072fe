/*
 * A full-screen dialog with a transparent background, whose layout is chosen by a type string. It
 * shows a phone number and opens the dialer with it. The seven-argument constructor fills a
 * membership layout with provider, member number and member name, using "N/A" when a value is null
 * or empty. The two-argument constructor maps screenTypeText to one of several layouts. setMessage
 * formats the number into callUsbutton; onClick dismisses on cancel, and for each of the three
 * call views dials callUsbutton's trimmed text through the stored context.
 */
package com.garrilia.telematics.Utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xemplar.drive.R;

public class CustomDialogFragment extends Dialog implements View.OnClickListener {
    TextView mTitle = null;
    TextView callUsbutton = null;
    View decorView = null;
    String type;
    TextView cancel_btn;
    Context mContext;
    private String providerName,memberName,MemberNumber;
    private String phoneNumber;
    private String screenTypeText;
    private TextView call_text;
    private TextView membernumber;
    private TextView mememberusename;
    private TextView providernameid;
    private String pNumber;
    ImageView member_phone_call;

    /**
     * The sixth argument fills the member-number view, and memberName fills the member-name view.
     * Only type picks the layout; screenTypeText is stored for setMessage to branch on.
     */
    public CustomDialogFragment(Context context, String type, String phoneNumber, String providerName, String memberName, String MemberName, String screenTypeText) {
        super(context);
        this.mContext = context;
        this.screenTypeText = screenTypeText;
        this.providerName = providerName;
        this.phoneNumber = phoneNumber;
        this.memberName = memberName;
        this.MemberNumber=MemberName;


        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        if (type.equalsIgnoreCase("rsa")) {
            setContentView(R.layout.activity_rsa_memebership);
            callUsbutton = (TextView) findViewById(R.id.callUsbutton);
            callUsbutton.setOnClickListener(this);
            membernumber=(TextView)findViewById(R.id.membernumber);
            mememberusename=(TextView)findViewById(R.id.mememberusename);
            providernameid=(TextView)findViewById(R.id.providernameid);
            member_phone_call=(ImageView)findViewById(R.id.member_phone_call);


            if (providerName != null && !providerName.isEmpty()) {
                providernameid.setText(providerName);
            } else
                providernameid.setText("N/A");

            if (MemberName != null && !MemberName.isEmpty()) {
                membernumber.setText(MemberName);
            } else
                membernumber.setText("N/A");

            if (memberName != null && !memberName.isEmpty()) {
                mememberusename.setText(memberName);

            } else
                mememberusename.setText("N/A");



        } else {
            setContentView(R.layout.activity_fnol);
        }


        // This runs for both layouts, so each must contain cancel_btn and callUsbutton, or
        // setOnClickListener throws. titletext may be absent, but then setTitle would fail.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        decorView = this.getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);
        mTitle = (TextView) findViewById(R.id.titletext);
        callUsbutton = (TextView) findViewById(R.id.callUsbutton);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);

        cancel_btn.setOnClickListener(this);
        callUsbutton.setOnClickListener(this);
        // Only the membership layout has the member call button
        if (member_phone_call != null) {
            member_phone_call.setOnClickListener(this);
        }



    }

    @Override
    public void onClick(View v) {
        try {
            // Cancel is matched by reference and the others by id. The checks are independent ifs,
            // but a view has only one id, so one action runs.
            if (v == cancel_btn) {
                this.dismiss();
            }


            // Every dial branch reads callUsbutton rather than the tapped view, so the dialer gets
            // whatever setMessage left there, for example a number set through
            // setPhoneNumberWithPrefix.
            if (v.getId() == R.id.callUsbutton) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callUsbutton.getText().toString().trim()));
                mContext.startActivity(call);


            }


            if (v.getId() == R.id.callbtn) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callUsbutton.getText().toString().trim()));
                mContext.startActivity(call);
            }
            if (v.getId()==R.id.member_phone_call){

                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callUsbutton.getText().toString().trim()));
                mContext.startActivity(call);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * "rsa1new" reuses the activity_rsa1 layout but gets the roadside_requests1 title, and unknown
     * types fall back to activity_fnol. Every layout must have callbtn, cancel_btn and
     * callUsbutton. Unlike the other constructor, this one does not stretch the window to
     * MATCH_PARENT.
     */
    public CustomDialogFragment(Context context, String screenTypeText) {
        super(context);
        this.mContext = context;
        this.screenTypeText = screenTypeText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (screenTypeText.equalsIgnoreCase("rsa")) {
            setContentView(R.layout.activity_rsa);
        } else if (screenTypeText.equalsIgnoreCase("rsa1")) {
            setContentView(R.layout.activity_rsa1);
        } else if (screenTypeText.equalsIgnoreCase("rsa1new")) {
            setContentView(R.layout.activity_rsa1);
        } else if (screenTypeText.equalsIgnoreCase("dispatch")) {
            setContentView(R.layout.activity_customer_dialog);
        } else if (screenTypeText.equalsIgnoreCase("workorder")) {
            setContentView(R.layout.activity_workorder_call_dialog);
        } else {
            setContentView(R.layout.activity_fnol);
        }

        call_text = (TextView) findViewById(R.id.callbtn);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        decorView = this.getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);
        mTitle = (TextView) findViewById(R.id.titletext);
        callUsbutton = (TextView) findViewById(R.id.callUsbutton);

        cancel_btn.setOnClickListener(this);
        callUsbutton.setOnClickListener(this);
        call_text.setOnClickListener(this);

        if (screenTypeText.equalsIgnoreCase("rsa1new")) {
            mTitle.setText(mContext.getResources().getString(R.string.roadside_requests1));
        }
    }


    /**
     * Null or a value equal to "Not Available" shows "N/A". Only "rsa" uses setPhoneNumberText,
     * and every other type formats with a prefix. The scrolling method lets long text scroll
     * inside the view.
     */
    public void setMessage(CharSequence message) {
        if (null != message && !message.equals("Not Available")) {
            if (screenTypeText.equalsIgnoreCase("rsa")) {
                AppUtility.setPhoneNumberText(message.toString(), callUsbutton, mContext);
            } else {
                AppUtility.setPhoneNumberWithPrefix(message.toString(), callUsbutton, mContext);
            }

        } else {
            callUsbutton.setText("N/A");
        }
        callUsbutton.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void setTitle(CharSequence message) {
        super.setTitle(message);
        // Also writes the custom title view, which must exist in the chosen layout.
        mTitle.setText(message);
    }


    /**
     * The int is read as a string resource id and set as-is, bypassing phone formatting.
     */
    public void setMessage(int message) {
        callUsbutton.setText(mContext.getResources().getString(message));
        callUsbutton.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


}
