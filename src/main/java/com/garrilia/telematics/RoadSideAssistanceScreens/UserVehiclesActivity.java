/*
 * Shows the chosen vehicle's make, model, year and make logo from AppState.vehicleInfo, and
 * fetches the roadside questionnaire in a background task. onCreate fills the views and wires the
 * clicks, and onResume does the loading: while isRefreshData is set it either rebuilds the
 * questionnaire lists from the static backup or fetches them again. GetQuestionaries parses the
 * response into selectionScreenInfo, copies its lists into the backup and publishes it as
 * AppState.selectionScreenInfo. If the car was tapped before the data arrived, the task then
 * repeats carClick to open ManageQuestionaries. isRefreshData is static and is set again before
 * leaving for that screen, so returning here triggers one more rebuild.
 */
package com.garrilia.telematics.RoadSideAssistanceScreens;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.CarMakeDataLoader;
import com.garrilia.telematics.ApplicationClass;
import com.garrilia.telematics.BaseActivity;
import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ObtainCarimageAndColorInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.SelectionScreenInfo;
import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

/**
 * Shows the vehicle held in AppState.vehicleInfo and loads the roadside questionnaire. Tapping
 * the car card opens ManageQuestionaries once that questionnaire is available.
 */
public class UserVehiclesActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_callbtn, iv_backbtn;
    private TextView carnotavilableid;
    private LinearLayout iv_addnewcarmake;
    /**
     * Static, so every instance shares it. onCreate and carClick set it and onResume clears it, so
     * each setting causes exactly one reload in onResume.
     */
    public static boolean isRefreshData = true;
    public static int width, height;
    private TextView tv_color;
    private TextView tv_car_make;
    CardView rl_UserCar;
    TextView tv_year, tv_carMakeModel;

    ImageView iv_carmakelogo;
    private String carMakeModel;

    /**
     * Static copy of the lists from the last successful fetch. It is held in separate lists, so
     * clearing the live lists in onResume does not empty it.
     */
    static SelectionScreenInfo selectionScreenInfoBackup;
    SelectionScreenInfo selectionScreenInfo;
    /**
     * Set only after a non-null parse. It chooses in onResume between restoring from the backup
     * and fetching again.
     */
    boolean isDataFetch = false;
    /**
     * Set only by carClick when no data is loaded yet. Nothing here resets it, so every later
     * successful fetch in this instance also calls carClick.
     */
    boolean isAutoRedirect = false;


    /**
     * The equalsIgnoreCase test catches a lowercase "n/a", which contains("N/A") misses; "Model
     * N/A" is caught by contains. If no vehicle was set, carMakeModel is null, and the resulting
     * exception is swallowed, so the tap does nothing.
     */
    void carClick() {
        try{
            if (carMakeModel.contains("N/A") || (carMakeModel.equalsIgnoreCase("N/A"))){
                AppUtility.showErrorDialog(getResources().getString(R.string.personal_msg),UserVehiclesActivity.this);
            }else {
                if (AppUtility.isNetworkAvailable(UserVehiclesActivity.this)) {
                    if (selectionScreenInfo!= null) {
                        AppUtility.logChunked("raj", "selectionScreenInfo data exist");
                        Intent intent = new Intent(UserVehiclesActivity.this, ManageQuestionaries.class);
                        // Make and model travel as extras, and the full vehicle object is handed
                        // over through the static SendRequestDialog field.
                        intent.putExtra(AppConstants.EXTRA_CAR_MAKE, AppState.vehicleInfo.getMake());
                        intent.putExtra(AppConstants.EXTRA_CAR_MODEL, AppState.vehicleInfo.getModel());
                        // Makes onResume rebuild the lists from the backup when the user comes
                        // back from ManageQuestionaries.
                        isRefreshData = true;
                        SendRequestDialog.objVehicleDetailsInfo = AppState.vehicleInfo;
                        startActivity(intent);
                    } else {
                        // Questions not loaded yet: fetch them and open the screen once they arrive
                        isAutoRedirect = true;
                        AppUtility.logChunked("raj","selectionScreenInfo data not exist");
                        getQuestionList();
                    }
                } else {
                    AppUtility.showToast(UserVehiclesActivity.this, getString(R.string.general_no_internet_connection_label));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*INITIALISING VIEWS FROM XML*/
    public void findViews() {

        iv_addnewcarmake = (LinearLayout) findViewById(R.id.iv_addnewcarmake);
        iv_backbtn = (ImageView) findViewById(R.id.iv_backbtn);
        iv_callbtn = (ImageView) findViewById(R.id.callbtn);
        rl_UserCar = (CardView) findViewById(R.id.rl_UserCar);
        tv_carMakeModel = (TextView) findViewById(R.id.tv_carMakeModel);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_car_make = (TextView) findViewById(R.id.tv_car_make);
        iv_carmakelogo = (ImageView) findViewById(R.id.iv_carmakelogo);
        carnotavilableid = (TextView) findViewById(R.id.carnotavilableid);
    }

    /**
     * Without a network the fetch is skipped and selectionScreenInfo keeps whatever it held
     * before.
     */
    void getQuestionList(){
        if (AppUtility.isNetworkAvailable(UserVehiclesActivity.this)) {
                new GetQuestionaries().execute();
        }else{
            AppUtility.showToast(UserVehiclesActivity.this, getString(R.string.general_no_internet_connection_label));
        }
    }

    @Override
    public void onClick(View view) {
        // Each check compares the view id separately; since a view has one id, at most one branch
        // runs. Adding a car first replaces the shared vehicle with an empty VehicleDetailsInfo,
        // so CarMakeActivity starts blank.
        if (view.getId() == R.id.iv_addnewcarmake) {
            if (AppUtility.isNetworkAvailable(UserVehiclesActivity.this)) {
                Intent intent = new Intent(this, CarMakeActivity.class);
                SendRequestDialog.objVehicleDetailsInfo = new VehicleDetailsInfo();
                startActivity(intent);
            }else {
                AppUtility.showToast(UserVehiclesActivity.this, getString(R.string.general_no_internet_connection_label));
            }
        }
        if (view.getId() == R.id.iv_backbtn) {

            finish();
        }
        if (view.getId() == R.id.callbtn) {
            // The "rsa1" type selects the activity_rsa1 layout. setMessage takes the non-"rsa"
            // path, so the contact number is formatted with a prefix, or shown as "N/A" when it is
            // null or "Not Available".
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            CustomDialogFragment pauseres = new CustomDialogFragment(UserVehiclesActivity.this, "rsa1");
            pauseres.setMessage(AppState.rsaContactNumber);
            pauseres.setCancelable(false);
            pauseres.show();
        }

        if (view.getId() == R.id.rl_UserCar){
            carClick();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_dialog);
        // Views must be found before setListeners and setCarData touch them. The questionnaire
        // itself is loaded in onResume, which follows onCreate with isRefreshData set and
        // isDataFetch still false.
        findViews();
        isRefreshData=true;
        setListeners();
        setCarData(AppState.userInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: on the first resume, isRefreshData is true and isDataFetch is false, so it
        // fetches. After returning from ManageQuestionaries, both are true and the backup exists,
        // so it restores with no network call.
        if (isRefreshData) {
            isRefreshData = false;
            if (isDataFetch){
                if (selectionScreenInfoBackup != null) {
                    // Restore the questionnaire data from the backup copy
                    this.selectionScreenInfo.getQuestionariesInfoArrayList().clear();
                    this.selectionScreenInfo.getServicesInfoArrayList().clear();

                    // When this points at the object set by this screen's fetch, it is the same
                    // object as this.selectionScreenInfo, so these clears hit the same lists.
                    // Assigning a new object separates the two, so each gets its own copy of the
                    // backup entries.
                    AppState.selectionScreenInfo.getQuestionariesInfoArrayList().clear();
                    AppState.selectionScreenInfo.getServicesInfoArrayList().clear();
                    AppState.selectionScreenInfo = new SelectionScreenInfo();


                    // addAll copies element references, so the backup, the instance and AppState
                    // share the same question and service objects but not the lists.
                    this.selectionScreenInfo.getQuestionariesInfoArrayList().addAll(selectionScreenInfoBackup.getQuestionariesInfoArrayList());
                    this.selectionScreenInfo.getServicesInfoArrayList().addAll(selectionScreenInfoBackup.getServicesInfoArrayList());

                    AppState.selectionScreenInfo.getQuestionariesInfoArrayList().addAll(selectionScreenInfoBackup.getQuestionariesInfoArrayList());
                    AppState.selectionScreenInfo.getServicesInfoArrayList().addAll(selectionScreenInfoBackup.getServicesInfoArrayList());


                }else{
                    // Falls back to a network fetch whenever no backup exists.
                    getQuestionList();
                }
            }else {
                getQuestionList();
            }
        }
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {


        // Only type "16" is acted on; other types are ignored here.
        if (ntType.equals("16") ) {
            // Resets the global disabled flag and notification type before handing control to
            // handleDisabledUser.
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.handleDisabledUser(UserVehiclesActivity.this);
        }
    }


    /**
     * The userInfo parameter is not read; everything comes from AppState.vehicleInfo. If no
     * vehicle is selected, the views keep their layout defaults. A year of 0 is shown as "N/A".
     */
    public void setCarData(final UserInfo userInfo) {
        try {
            if (AppState.vehicleInfo != null) {
                tv_car_make.setText(AppState.vehicleInfo.getMake());
                tv_carMakeModel.setText(AppState.vehicleInfo.getModel());

                carMakeModel = AppState.vehicleInfo.getModel();
                if (AppState.vehicleInfo.getYear() == 0) {
                    tv_year.setText("N/A");
                } else {
                    tv_year.setText(String.valueOf(AppState.vehicleInfo.getYear()));
                }


                // Scans every known make case-insensitively, with no break, so the last matching
                // entry sets the logo. If nothing matches, the logo stays as the layout's default
                // image.
                CarMakeDataLoader carMakeDataLoader = new CarMakeDataLoader();
                ObtainCarimageAndColorInfo obtainCarimageAndColorInfo = carMakeDataLoader.loadCarMakeAndColorInfo(UserVehiclesActivity.this);
                for (int carmakesize = 0; carmakesize < obtainCarimageAndColorInfo.getCar_make_dataArrayList().size(); carmakesize++) {
                    if (obtainCarimageAndColorInfo.getCar_make_dataArrayList().get(carmakesize).getCar_make().equalsIgnoreCase(AppState.vehicleInfo.getMake())) {
                        iv_carmakelogo.setImageResource(obtainCarimageAndColorInfo.getCar_make_dataArrayList().get(carmakesize).getImg_resorce());
                    }
                }
                // An "N/A" model overrides any logo found above with the generic car drawable and
                // shows the not-available label; otherwise that label is hidden.
                if (carMakeModel.contains("N/A") || (carMakeModel.equalsIgnoreCase("N/A"))) {
                    iv_carmakelogo.setImageResource(R.drawable.carmodel);
                    carnotavilableid.setVisibility(View.VISIBLE);
                } else {
                    carnotavilableid.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /*SETTING ON CLICK LISTENERS*/
    public void setListeners() {

        try {

            // All four views share this activity as listener, and onClick dispatches by id. If one
            // view is missing, the exception is logged and the listeners after it are not set.
            iv_callbtn.setOnClickListener(this);
            iv_addnewcarmake.setOnClickListener(this);
            iv_backbtn.setOnClickListener(this);
            rl_UserCar.setOnClickListener(this);

        } catch (Exception e) {
            Log.e("RSA setListeners ", e.toString());
        }
    }


    /**
     * Inner class, so it reads and writes the activity's fields directly; onPostExecute runs on
     * the UI thread and can call carClick.
     */
    public class GetQuestionaries extends AsyncTask<String, String, ResponseInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtility.showProgressDialog(UserVehiclesActivity.this, false);
        }

        @Override
        protected ResponseInfo doInBackground(String... params) {
            ResponseInfo apiResponse;
            // A GET on the questionnaire URL with no extra arguments; the raw response is logged
            // in chunks before being returned.
            apiResponse = ApiClient.getRequest(UserVehiclesActivity.this, ServiceUrls.nsdQuestionnairesUrl, null, null, false);
            AppUtility.logChunked(Dashboard.tag,apiResponse.getResponse());
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ResponseInfo val) {
            super.onPostExecute(val);
            try {
                AppUtility.hideProgressDialog();

                // A 401 goes to session-expired handling and skips parsing, leaving
                // selectionScreenInfo as it was.
                if (val.getStatusCode() == 401) {
                    AppUtility.handleSessionExpired(UserVehiclesActivity.this, "UserVehiclesActivity GetQuestionaries ");
                } else {
                    CarMakeDataLoader carMakeDataLoader = new CarMakeDataLoader();
                    // A failed parse stores null here, so isDataFetch and the backup keep their
                    // earlier values and no redirect happens.
                    selectionScreenInfo = carMakeDataLoader.parseSelectionScreen(val.getResponse());

                    if (null != selectionScreenInfo) {
                        isDataFetch = true;
                        // Copying into fresh lists keeps the backup intact when onResume later
                        // clears the live lists.
                        selectionScreenInfoBackup = new SelectionScreenInfo();
                        selectionScreenInfoBackup.getQuestionariesInfoArrayList().addAll(selectionScreenInfo.getQuestionariesInfoArrayList());
                        selectionScreenInfoBackup.getServicesInfoArrayList().addAll(selectionScreenInfo.getServicesInfoArrayList());
                        AppState.selectionScreenInfo = selectionScreenInfo;

                        if(isAutoRedirect){
                            // selectionScreenInfo is now non-null, so this call goes straight to
                            // ManageQuestionaries with the vehicle's make and model.
                            carClick();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
