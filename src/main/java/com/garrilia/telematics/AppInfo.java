package com.garrilia.telematics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppConstants;
import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import prefs.PreferenceStore;

public class AppInfo extends BaseActivity {
    ImageView imgBackArrow;
    TextView tvVersion;
    TextView tvUpdate;
    private TextView rights;
    TextView appname;
    TextView tvDate;
    String version;
    String playStoreVersion = "";
    private int versioncode;
    String date = "";


    public void getViewId() {
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvUpdate = (TextView) findViewById(R.id.tvUpdate);
        rights = (TextView) findViewById(R.id.rights);
        appname = (TextView) findViewById(R.id.appname);
        tvDate = (TextView) findViewById(R.id.tvDate);
        PreferenceStore sharedPrefUtility = new PreferenceStore(this);
        String app_release_Date= sharedPrefUtility.getString(AppConstants.APP_RELEASE_DATE,"");
        // With no stored release date, the date line is hidden but still takes its space
        // (INVISIBLE, not GONE).
        if(app_release_Date.isEmpty()){
            tvDate .setVisibility(View.INVISIBLE);
        }else{
            tvDate .setVisibility(View.VISIBLE);
            // The stored date is read as UTC in ISO form without a zone, then printed in the
            // device's default zone as month, day and year, so the shown day can differ from the
            // UTC day.
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            source.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            try{
                String formattedDate1  = simpleDateFormat.format(source.parse(app_release_Date));
                String app_about_versiono_release = getString(R.string.about_app_released_on)+" "+formattedDate1;
                tvDate .setText(app_about_versiono_release);
            }catch (Exception e){
                tvDate .setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }
        }
        String getyear = sharedPrefUtility.getString(AppConstants.COPYRIGHT_YEAR,"");
        String copyrights_text = getResources().getString(R.string.about_prime_copyrights_text1);
        getyear = " © "+getyear+" "+copyrights_text;
        rights.setText(getyear);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    // Tries the Play Store app's market scheme first and falls back to the web
                    // listing when no activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
                }
            }
        });
  
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        getViewId();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            versioncode = pInfo.versionCode;
            String app_name = getString(R.string.about_app_name_label);
            app_name = app_name+" "+version;
            appname.setText(app_name);
            String build_number = getString(R.string.about_app_build_number_label);

            // The build line shows the base URL from AppUtility after the label, not a build
            // number.
            build_number = build_number + " " +AppUtility.getBaseUrl();
            tvVersion.setText(build_number);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       imgBackArrow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only type "16" clears the disabled state and notification type, then syncs and logs
        // out. Other types are ignored here.
        if(ntType.equals("16")){
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }
}
