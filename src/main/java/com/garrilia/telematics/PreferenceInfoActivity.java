/*
 * Shows a centered dialog that explains one group of settings, chosen by the integer extra
 * "value": 1 for telematics, 2 for notifications, 3 for sharing. The activity sets no layout of
 * its own; it builds a Dialog and looks up every view through that dialog. It then shows the
 * dialog, and setUI sets the texts, icon and visibility for the chosen group. The close icon, the
 * back key and any dismissal of the dialog all finish the activity. Any other value, including 0
 * when the extra is missing, leaves the layout's default content.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import app.api.AppState;

public class PreferenceInfoActivity extends Activity {
    /**
     * Owns every view this activity uses. intitDialog must create it before init looks views up in
     * it.
     */
    Dialog PreferenceInfoActivitydialog;
    private TextView title,titleText,titleText2,titleText3,infotext1,infotext2,infotext3,titleSafetyText,infoSafetytext,titleDigitalText,infoDigitaltext,titleRewardText,infoRewardtext,titleOtherText,infoOthertext,titleInfoText,infoInfotext;
    private ImageView settingImage,closeIcon;
    /**
     * Set once from the intent extra in onCreate and passed to setUI.
     */
    private int value;
    LinearLayout llSecondView,llSafetyView,llInfoView,llDigitalView,llRewardView,llOtherView,llThirdView;
    private View drivng_detection_line;
    // value 1 for Telematics setting
    //value 2 for notification settings
    //value 3 for share settings
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before content is attached. The transparent
        // background keeps the activity itself invisible behind the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // If locking the orientation throws, the exception is ignored and the current
            // orientation stays.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which matches no case in setUI.
        this.value = getIntent().getIntExtra("value",0);
        // The order matters: the dialog and its content view exist first, then its views are
        // looked up, then it is shown and filled in.
        intitDialog();
        init();
        PreferenceInfoActivitydialog.show();
        setUI(value);
    }
    private void init(){
        settingImage  = (ImageView)PreferenceInfoActivitydialog.findViewById(R.id.settingImage);
        closeIcon = (ImageView) PreferenceInfoActivitydialog.findViewById(R.id.closeIcon);
        title = (TextView) PreferenceInfoActivitydialog.findViewById(R.id.title);
        titleText = (TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleText);
        titleText2=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleText2);
        titleText3=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleText3);
        infotext1=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infotext1);
        infotext2=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infotext2);
        infotext3=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infotext3);
        titleSafetyText=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleSafetyText);
        infoSafetytext=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infoSafetytext);
        titleInfoText=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleInfoText);
        infoInfotext=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infoInfotext);
        titleDigitalText=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleDigitalText);
        infoDigitaltext=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infoDigitaltext);
        titleRewardText=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleRewardText);
        infoRewardtext=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infoRewardtext);
        titleOtherText=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.titleOtherText);
        infoOthertext=(TextView)PreferenceInfoActivitydialog.findViewById(R.id.infoOthertext);

        llThirdView=(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llThirdView);
        llSecondView=(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llSecondView);
        llSafetyView=(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llSafetyView);
        llInfoView=(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llInfoView);
        llDigitalView =(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llDigitalView );
        llRewardView =(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llRewardView );
        llOtherView =(LinearLayout)PreferenceInfoActivitydialog.findViewById(R.id.llOtherView );

        drivng_detection_line = (View)PreferenceInfoActivitydialog.findViewById(R.id.drivng_detection_line);

        // Reacts to the first touch event, usually the press, rather than a full click. Returning
        // true consumes that event and any that follow. Dismissing also triggers the dismiss
        // listener, which finishes the activity.
        closeIcon.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                PreferenceInfoActivitydialog.dismiss();
                finish();
                return true;
            }
        });
    }
    private void intitDialog() {
        PreferenceInfoActivitydialog = new Dialog(PreferenceInfoActivity.this);
        PreferenceInfoActivitydialog.setContentView(R.layout.preference_info_layout);

        Context ct = PreferenceInfoActivitydialog.getContext();
        // Looks up the platform title divider by name at runtime. If there is no such view, v is
        // null and nothing changes.
        int id = ct.getResources().getIdentifier("android:id/titleDivider", null, null);
        View v = PreferenceInfoActivitydialog.findViewById(id);
        if (v != null) {
            // remove divider
            v.setBackgroundColor(Color.TRANSPARENT);
        }


        Window window = PreferenceInfoActivitydialog.getWindow();

        // Makes the dialog full width and only as tall as its content, centered on screen, with no
        // window background of its own.
        PreferenceInfoActivitydialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // The back key dismisses the dialog and finishes the activity, and returns false so the
        // key is not consumed. Every other key returns true, so the dialog swallows it.
        PreferenceInfoActivitydialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        PreferenceInfoActivitydialog.dismiss();
                        finish();
                        return false;
                    default:
                        return true;
                }
            }
        });
        // Finishes on every dismissal, whatever caused it, so the activity does not stay open
        // after its dialog closes.
        PreferenceInfoActivitydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
    /**
     * For 1, the first row and its divider line are hidden, and the second row explains distance
     * units.
     */
    private void setUI(int value){
        switch (value){
            case 1:
                settingImage.setImageResource(R.drawable.telematics_settings);
                title.setText(getResources().getString(R.string.telematics_settings));
                titleText.setVisibility(View.GONE);
                infotext1.setVisibility(View.GONE);
                drivng_detection_line.setVisibility(View.GONE);
                titleText2.setText(getResources().getString(R.string.distance_units));
                infotext2.setText(getResources().getString(R.string.distance_units_info));
                break;
            case 2:
                title.setText(getResources().getString(R.string.notification_settings));
                titleText.setText(getResources().getString(R.string.trip_end_notification));
                UserInfo objUserInfo=AppState.userInfo;
                // Each configuration entry changes the second row: an entry with id 5 and value 0
                // hides it, and any other entry sets only the low-score texts. The else branch
                // never makes the row visible again, so one matching entry hides it whatever the
                // order. Example: entries (5,0) then (3,1) hide the row, and the second entry only
                // updates hidden text. With no user info or no list, the row keeps the layout's
                // defaults.
                if(objUserInfo!=null&&objUserInfo.getDynamicaDashboardlist()!=null) {
                    for (int i = 0; i < AppState.userInfo.getDynamicaDashboardlist().size(); i++) {
                        DynamicDashBoardDTO objDynamicDashBoardDTO = AppState.userInfo.getDynamicaDashboardlist().get(i);
                        int id = objDynamicDashBoardDTO.getOrg_configuration_id();
                        int configValue = objDynamicDashBoardDTO.getOrg_configuration_value();
                        if (id == 5 && configValue == 0) {
                            infotext2.setVisibility(View.GONE);
                            drivng_detection_line.setVisibility(View.GONE);
                            titleText2.setVisibility(View.GONE);
                        } else {
                            titleText2.setText(getResources().getString(R.string.low_score_notification));
                            infotext2.setText(getResources().getString(R.string.low_score_info));
                        }
                    }
                }
                infotext1.setText(getResources().getString(R.string.tripende_notification_info));
                // The notification view swaps the third row for five category sections: safety,
                // information, digital, reward and other.
                llThirdView.setVisibility(View.GONE);
                llSafetyView.setVisibility(View.VISIBLE);
                llInfoView.setVisibility(View.VISIBLE);
                llDigitalView.setVisibility(View.VISIBLE);
                llRewardView.setVisibility(View.VISIBLE);
                llOtherView.setVisibility(View.VISIBLE);
                // titleText3 and infotext3 are each set twice, so the later audio-alert strings
                // are what the third row shows.
                titleText3.setText("Other Category Notifications");
                infotext3.setText(getResources().getString(R.string.ifthesettinghasturned));
                titleText3.setText(getResources().getString(R.string.notification_alerts_audio));
                infotext3.setText(getResources().getString(R.string.info_notification_alerts_audio));
                titleSafetyText.setText(getResources().getString(R.string.userPref_safety_notify));
                infoSafetytext.setText(getResources().getString(R.string.info_safety_notification));
                titleInfoText.setText(getResources().getString(R.string.userPref_info_notify));
                infoInfotext.setText(getResources().getString(R.string.info_information_notification));
                titleDigitalText.setText(getResources().getString(R.string.userPref_digital_notify));
                infoDigitaltext.setText(getResources().getString(R.string.info_digital_notification));
                titleRewardText.setText(getResources().getString(R.string.userPref_reward));
                infoRewardtext.setText(getResources().getString(R.string.info_reward_notification));
                titleOtherText.setText(getResources().getString(R.string.userPref_other_notify));
                infoOthertext.setText(getResources().getString(R.string.info_other_notification));
                // Only the notification icon is set after the texts; the other cases set the icon
                // at different points, which does not change what is shown.
                settingImage.setImageResource(R.drawable.notification_settings);
                break;
            case 3:
                // For 3, both rows stay visible and describe sharing location and sharing score.
                title.setText(getResources().getString(R.string.share_settings));
                titleText.setText(getResources().getString(R.string.preferences_share_my_loc));
                titleText2.setText(getResources().getString(R.string.preferences_share_my_score));
                infotext1.setText(getResources().getString(R.string.share_loc_info));
                infotext2.setText(getResources().getString(R.string.share_score_info));
                settingImage.setImageResource(R.drawable.share_settings);
                break;
        }
    }
}
