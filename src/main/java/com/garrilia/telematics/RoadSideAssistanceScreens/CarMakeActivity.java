/*
 * Runs a step-by-step vehicle picker for roadside assistance. The user picks a make from a logo
 * grid or an alphabetical list, then a model fetched over the network, then a registration year,
 * then a colour. Once a colour is picked, the make and model go to ManageQuestionaries and this
 * screen closes. CarMakeDataLoader supplies the make and colour data in onCreate, and the
 * GetModelDetails background task fills the model grid. Each pick writes into
 * SendRequestDialog.objVehicleDetailsInfo and changes which cards and lists are visible.
 * isCarMakeSelected tells the back handling whether to return to the make list or close the
 * screen.
 */
package com.garrilia.telematics.RoadSideAssistanceScreens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garrilia.telematics.adapters.AlphabetListAdapter;
import com.garrilia.telematics.adapters.CarMakeAdapter;
import com.garrilia.telematics.adapters.CarMakeListAdapter;
import com.garrilia.telematics.adapters.CarModelAndYearAdapter;
import com.garrilia.telematics.adapters.ModelGridAdapter;
import com.garrilia.telematics.adapters.car_select_color_adapter;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.CarModelData;
import com.garrilia.telematics.model.Car_make_data;
import com.garrilia.telematics.model.ObtainCarimageAndColorInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import listeners.CarModelFilterListener;
import listeners.CarMakeFilterListener;

/**
 * Implements the filter and selection callbacks so the adapters can hand filter results
 * (setFilteredList, setFilteredModelList) and list taps (carMakeSelected) back to this activity.
 */
public class CarMakeActivity extends BaseActivity implements OnClickListener,
        CarMakeFilterListener, CarModelFilterListener,
        CarMakeListAdapter.CarMakeSelectionListener {
    private TextView tv_car_make;
    Animation blinkanimation;
    private TextView tvTopBarHeader;
    EditText edtSearch;
    CarMakeListAdapter carMakeListAdapter;
    RecyclerView rv_car_make, rv_carmodel, rv_modelyear;
    ListView lv_carmake, lvAlphabetList;

    ImageView iv_carlogo;
    ImageView iv_bactbtn, iv_callbtn;
    /**
     * Starts empty and is replaced whole by setFilteredList. Taps on both the make list and the
     * make grid turn their position into a make by indexing this list, so it has to be in the same
     * order as the rows the user sees.
     */
    private ArrayList<Car_make_data> filteredList = new ArrayList<Car_make_data>();
    /**
     * Filled when a year is picked, and read by the colour grid's click handler to find the tapped
     * colour by position.
     */
    ArrayList<Car_make_data> carcolorslist;
    CarModelAndYearAdapter carModelAdapter;
    private LinearLayout make_layout, year_bg;
    private TextView select_yr, reg_yr;
    private TextView select_model;
    LinearLayout modellayout;
    EditText search_model;
    GridView gv_modelcolor;
    String car_make, car_model_name;
    TextView tv_modelname;
    RelativeLayout rl_yourVehicle;
    ArrayList<CarModelData> carModelDataArrayList;
    /**
     * Only a placeholder until onCreate replaces it with the loader result. That result supplies
     * both the make list and the colour list.
     */
    ObtainCarimageAndColorInfo obtainCarimageAndColor = new ObtainCarimageAndColorInfo();
    CarMakeAdapter carMake_imageAdapter;
    /**
     * Years of the chosen model as strings. The year grid's click handler indexes this list by
     * tapped position, so it must be the list the year adapter was built from.
     */
    ArrayList<String> carModelYearArraylist = new ArrayList<String>();
    CardView cv_CarMake, cvyourvehicle, searchmodelcard;
    /**
     * True once the user is past the make step. hideCurrentView reads it to decide between going
     * back to the make list and closing the screen, then clears it.
     */
    boolean isCarMakeSelected = false;

    GridLayoutManager gridcarmakelayout, gridcarmodellayout,
            gridmodelyearlayout;

    /**
     * Turns an adapter position into a child index by subtracting the first visible position. For
     * example, with first visible position 5, position 7 maps to child 2. Returns null when that
     * row is not laid out at the moment, either above or below the visible window.
     */
    public static View getChildAtPosition(final AdapterView view,
                                          final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Holds the model filter results delivered through setFilteredModelList.
     */
    private ArrayList<CarModelData> filteredLists = new ArrayList<CarModelData>();

    /**
     * Builds a new adapter every time model data arrives and passes this activity as its filter
     * listener. Any earlier model filter state is lost when the adapter is replaced.
     */
    private void setadapterformodel(final ArrayList<CarModelData> carModelData) {
        carModelAdapter = new CarModelAndYearAdapter(this, carModelData,
                this);
        rv_carmodel.setAdapter(carModelAdapter);
    }

    /**
     * Scrolls in two stages: a smooth scroll to bring the row near the top, then setSelection once
     * scrolling goes idle to place it exactly. It returns early when the row is already at the
     * top, or is below the top while the list cannot scroll further down. Any scroll listener
     * already set on the view is replaced.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view,
                                                     final int position) {
        final View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is
        // already scrolled to its end
        if ((child != null)
                && ((child.getTop() == 0) || ((child.getTop() > 0) && !view
                .canScrollVertically(1)))) {
            return;
        }

        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view,
                                             final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The listener removes itself before snapping, so it runs only once and the
                    // setSelection call cannot trigger it again.
                    view.setOnScrollListener(null);

                    // Posted so the exact selection runs after the current scroll-state callback
                    // has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(final AbsListView view,
                                 final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
            }
        });

        // Perform scrolling to position
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Also posted, so the smooth scroll starts on a later pass of the main looper,
                // after the idle listener above is already in place.
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * Adds the same pixel inset on all four sides of every item. Neighbours are therefore
     * separated by twice the value: with 10, there are 10 + 10 = 20 pixels between two items and
     * 10 at the outer edges.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }

    }

    /**
     * Reads the asset carmakefile.txt as UTF-8 text. If opening or reading throws an IOException,
     * the method returns null instead, because loadTextFile rethrows the original IOException and
     * the catch here takes it. The stream is closed in every case that opened it.
     */
    public String ReadFronFile(final Context context) {
        InputStream input = null;

        String result = null;
        try {
            input = context.getAssets().open("carmakefile.txt");
            result = loadTextFile(input);

        } catch (final IOException e) {

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    // do nothing
                }
            }
        }

        return result;
    }

    /**
     * Called by CarMakeListAdapter with a position into filteredList. It moves the screen to the
     * model step, stores the make in the shared vehicle details, shows the make logo and name, and
     * requests that make's models when a connection is available.
     */
    @Override
    public void carMakeSelected(int position) {
        hideSoftKeyboard();
        isCarMakeSelected = true;
        cv_CarMake.setVisibility(View.GONE);
        cvyourvehicle.setVisibility(View.VISIBLE);
        search_model.setVisibility(View.VISIBLE);
        searchmodelcard.setVisibility(View.VISIBLE);
        rl_yourVehicle.setVisibility(View.VISIBLE);

        // setMake stores the entry's image name, while car_make (shown and sent in the model
        // request) comes from getCar_make of the same entry.
        SendRequestDialog.objVehicleDetailsInfo.setMake(filteredList.get(position).getImg_name());
        int resource_img = filteredList.get(position).getImg_resorce();
        AppUtility.logChunked("tom", resource_img + "filteredList.get(position)" + filteredList.get(position).getImg_name());
        iv_carlogo.setImageResource(resource_img);
        lv_carmake.setVisibility(View.GONE);
        lvAlphabetList.setVisibility(View.GONE);
        rv_carmodel.setVisibility(View.VISIBLE);
        tvTopBarHeader.setText(getResources().getString(
                R.string.selectedvehicle));

        car_make = filteredList.get(position).getCar_make();
        // Orange marks the model box as the current step. The year step later turns it white and
        // the year box orange.
        modellayout
                .setBackgroundDrawable(getResources()
                        .getDrawable(
                                R.drawable.orange_rounded_layout));
        select_model.setTextColor(getResources().getColor(
                R.color.white));
        tv_modelname.setTextColor(getResources().getColor(
                R.color.white));
        tv_car_make.setText(car_make);
        // Without a connection only a toast appears, and the screen still stays on the model step.
        if (AppUtility.isInternetAvailable(CarMakeActivity.this)) {
            new GetModelDetails(filteredList.get(position).getCar_make(), filteredList.get(position).getImg_resorce()).execute();
        } else {
            AppUtility.showToast(CarMakeActivity.this, getString(R.string.general_no_internet_connection_label));
        }
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. Each
     * RecyclerView gets its own three-column GridLayoutManager, because one layout manager cannot
     * be attached to two RecyclerViews. It ends by wiring all listeners through setListeners.
     */
    public void findViews() {

        gridcarmakelayout = new GridLayoutManager(CarMakeActivity.this, 3);
        gridcarmodellayout = new GridLayoutManager(CarMakeActivity.this, 3);
        gridmodelyearlayout = new GridLayoutManager(CarMakeActivity.this, 3);
        select_model = (TextView) findViewById(R.id.select_model);
        year_bg = (LinearLayout) findViewById(R.id.year_bg);
        make_layout = (LinearLayout) findViewById(R.id.make_layout);
        select_yr = (TextView) findViewById(R.id.select_yr);
        reg_yr = (TextView) findViewById(R.id.reg_yr);
        tv_car_make = (TextView) findViewById(R.id.tv_car_make);
        modellayout = (LinearLayout) findViewById(R.id.modellayout);
        iv_bactbtn = (ImageView) findViewById(R.id.iv_backbtn);
        edtSearch = (EditText) findViewById(R.id.edt_search_carmake);
        search_model = (EditText) findViewById(R.id.search_model);
        searchmodelcard = (CardView) findViewById(R.id.searchmodelcard);
        rl_yourVehicle = (RelativeLayout) findViewById(R.id.rl_yourvehicle);
        cv_CarMake = (CardView) findViewById(R.id.cv_CarMake);
        iv_carlogo = (ImageView) findViewById(R.id.img_car_logo);

        gv_modelcolor = (GridView) findViewById(R.id.gv_modelcolor);
        tv_modelname = (TextView) findViewById(R.id.tv_modelname);
        tvTopBarHeader = (TextView) findViewById(R.id.tvTopBarHeader);
        iv_callbtn = (ImageView) findViewById(R.id.callbtn);
        rv_car_make = (RecyclerView) findViewById(R.id.rv_carmake);
        lv_carmake = (ListView) findViewById(R.id.lv_carmake);
        lvAlphabetList = (ListView) findViewById(R.id.lvAlphabetList);
        rv_carmodel = (RecyclerView) findViewById(R.id.rv_carmakemodel);
        rv_modelyear = (RecyclerView) findViewById(R.id.rv_carmodelyear);
        cvyourvehicle = (CardView) findViewById(R.id.cvYourVehicle);
        setparametersforrecyclerview(rv_car_make, gridcarmakelayout);
        setparametersforrecyclerview(rv_carmodel, gridcarmodellayout);
        setparametersforrecyclerview(rv_modelyear, gridmodelyearlayout);
        cv_CarMake.setVisibility(View.VISIBLE);
        startAnimation();
        setListeners();

    }

    /**
     * Handles the last step. A colour tap reads that colour's components and marks the make as
     * selected. It then opens ManageQuestionaries with the chosen make and model as extras and
     * finishes this screen. setOnItemClickListener replaces any earlier handler, so calling this
     * again after each year pick leaves just one handler.
     */
    public void gv_modelcoloritemclick() {
        gv_modelcolor
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View v, int position, long id) {
                        int r = carcolorslist.get(position).getR();
                        int g = carcolorslist.get(position).getG();
                        int b = carcolorslist.get(position).getB();
                        Color.rgb(r, g, b);
                        isCarMakeSelected = true;
                        Intent i = new Intent(CarMakeActivity.this, ManageQuestionaries.class);
                        i.putExtra(AppConstants.EXTRA_CAR_MAKE, car_make);
                        i.putExtra(AppConstants.EXTRA_CAR_MODEL, car_model_name);
                        startActivity(i);
                        // Finishing takes this screen off the back stack, so back from the
                        // questionnaire does not return here.
                        finish();
                    }
                });
    }

    /**
     * Steps back one level. After a make has been chosen, it restores the make search card, list
     * and alphabet index, hides the model, year and colour views, and resets the header. With no
     * make chosen it closes the screen. The flag is cleared in both cases. For example: pick a
     * make, press back to see the make list, press back again and the screen closes.
     */
    void hideCurrentView() {
        if (isCarMakeSelected) {
            cv_CarMake.setVisibility(View.VISIBLE);
            lv_carmake.setVisibility(View.VISIBLE);
            lvAlphabetList.setVisibility(View.VISIBLE);
            rv_carmodel.setVisibility(View.INVISIBLE);
            rv_modelyear.setVisibility(View.INVISIBLE);
            gv_modelcolor.setVisibility(View.INVISIBLE);
            tvTopBarHeader.setText(getResources().getString(
                    R.string.roadassistance_vehicle_make_label));
            cvyourvehicle.setVisibility(View.GONE);
            search_model.setVisibility(View.GONE);
            searchmodelcard.setVisibility(View.GONE);
            rl_yourVehicle.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
        isCarMakeSelected = false;
    }

    /**
     * Copies the stream through a 4096-byte buffer until read returns 0 or -1, then decodes the
     * bytes as UTF-8. A 10000-byte stream is read as 4096 + 4096 + 1808 bytes before -1. Any
     * Throwable is rethrown unchanged through sneakyThrow, so an IOException leaves this method
     * without being declared.
     */
    public String loadTextFile(final InputStream input) {
        try {
            // We don't know how big the stream is, so we need to use a
            // ByteArrayOutputStream.
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = input.read(buffer)) > 0)
                output.write(buffer, 0, n);
            return new String(output.toByteArray(), "UTF8");
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the given throwable unchanged, including checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler
        // sees that the calling path ends.
        throw (T) thrown;
    }

    /**
     * Dispatches by view id. Clicks from views registered in setListeners whose ids have no branch
     * here, such as make_layout, modellayout and year_bg, do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.callbtn) {
            // A ColorDrawable with value 0 is fully transparent, so the window behind the dialog
            // shows no background colour.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The dialog shows the roadside assistance number from AppState and cannot be
            // dismissed by tapping outside it.
            CustomDialogFragment customDialogFragment = new CustomDialogFragment(this, "rsa1");
            customDialogFragment.setMessage(AppState.rsaContactNumber);
            customDialogFragment.setCancelable(false);
            customDialogFragment.show();
        } else if (v.getId() == R.id.iv_backbtn) {
            hideCurrentView();
        } else if (v.getId() == R.id.ivSearchCarmake) {
            // Toggles the make search card. Hiding it also clears the search text, and the text
            // watcher then re-filters both make adapters with an empty query.
            if (cv_CarMake.getVisibility() == View.VISIBLE) {
                edtSearch.setText("");
                cv_CarMake.setVisibility(View.GONE);
                rl_yourVehicle.setVisibility(View.GONE);
            } else {
                cv_CarMake.setVisibility(View.VISIBLE);
                rl_yourVehicle.setVisibility(View.VISIBLE);

            }
        } else if (v.getId() == R.id.ivCloseCarmakeSearch) {
            edtSearch.setText("");
            cv_CarMake.setVisibility(View.GONE);
            rl_yourVehicle.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it is shared by every instance of this screen. onCreate sets it to true and both
     * branches of onResume set it to true, so each onResume takes the reset branch.
     */
    static boolean isResumeCaleld = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_car_make);
        isResumeCaleld = true;
        // Loaded here, while startAnimation is called from findViews and has no body.
        blinkanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        findViews();
        CarMakeDataLoader carMakeDataLoader = new CarMakeDataLoader();
        obtainCarimageAndColor = carMakeDataLoader.loadCarMakeAndColorInfo(this);
        carMake_imageAdapter = new CarMakeAdapter(this, this, obtainCarimageAndColor.getCar_make_dataArrayList());
        // The logo grid is given the make list before the sort below runs on the list returned by
        // the same getter.
        rv_car_make.setAdapter(carMake_imageAdapter);

        final ArrayList<String> alphabets = new ArrayList<String>();

        // Counts from 65 to 90, the character codes 'A' to 'Z'. Each letter that starts at least
        // one make name in filteredList is added once, so the index comes out in alphabetical
        // order with no duplicates. For example, makes Audi, BMW and Bentley give ["A", "B"].
        for (char c = 65; c <= 90; c++) {
            for (Car_make_data detail : filteredList) {
                if (detail.getImg_name().substring(0, 1).equalsIgnoreCase("" + c)) {
                    if (!alphabets.contains("" + c)) {
                        alphabets.add("" + c);
                    }
                }
            }

        }
        AlphabetListAdapter alphabetListAdapter = new AlphabetListAdapter(alphabets, this);
        lvAlphabetList.setAdapter(alphabetListAdapter);


        ArrayList<Car_make_data> detailslistcompare = obtainCarimageAndColor.getCar_make_dataArrayList();
        // Sorts by image name with case-sensitive String.compareTo, so names starting with an
        // uppercase letter come before names starting with a lowercase one ("Zeta" before "audi").
        Collections.sort(detailslistcompare, new Comparator<Car_make_data>() {
            @Override
            public int compare(Car_make_data lhs, Car_make_data rhs) {
                return lhs.getImg_name().compareTo(rhs.getImg_name());
            }
        });
        carMakeListAdapter = new CarMakeListAdapter(detailslistcompare, CarMakeActivity.this, this);
        lv_carmake.setAdapter(carMakeListAdapter);
        lvAlphabetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first index entry always jumps to the top of the make list, whatever letter
                // it shows.
                if (position == 0) {
                    lv_carmake.setSelection(0);
                    return;
                }
                String strText = alphabets.get(position);

                // Pos counts the entries before the first make starting with the chosen letter.
                // With filteredList [Audi, BMW, Chevrolet] and letter "C", Pos ends at 2. With no
                // match, Pos ends equal to the list size and is turned into -1, so the list does
                // not move.
                int Pos = 0;
                for (Car_make_data carMakeData : filteredList) {
                    if (carMakeData.getImg_name().substring(0, 1).equalsIgnoreCase(strText)) {
                        break;
                    }
                    Pos = Pos + 1;
                }
                // no make starts with the chosen letter
                if (Pos == filteredList.size()) {
                    Pos = -1;
                }
                if (Pos != -1) {
                    lv_carmake.setSelection(Pos);
                }
            }
        });
    }

    /**
     * Takes over the first back press, ignoring repeats from a held key, and returns true so the
     * default close does not happen. hideCurrentView decides whether to step back or finish.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            hideCurrentView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs before onResume when the screen comes back from being stopped. It shows the make search
     * card and hides the vehicle panel, and onResume then resets the rest.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        cv_CarMake.setVisibility(View.VISIBLE);
        rl_yourVehicle.setVisibility(View.GONE);
    }

    /**
     * Because the static flag is always true here, every resume, including the first after
     * onCreate, sets isCarMakeSelected and calls hideCurrentView. The screen therefore resets to
     * the make list instead of finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isResumeCaleld) {
            isResumeCaleld = true;
            isCarMakeSelected = true;
            hideCurrentView();
        } else {
            isResumeCaleld = true;
        }

    }

    /**
     * Handles taps in the make logo grid. Like carMakeSelected, it moves to the model step and
     * looks up the make by position in filteredList. It also clears the year texts, greys the year
     * box and resets the model label, but it does not show the model search field.
     */
    public void rv_carmakeitemclick() {
        rv_car_make
                .addOnItemTouchListener(new RecyclerTouchListener(
                        getApplicationContext(), rv_car_make,
                        new OnRecyclerItemClickListener() {
                            @Override
                            public void onItemClick2(View view, int position) {
                                hideSoftKeyboard();
                                isCarMakeSelected = true;
                                cv_CarMake.setVisibility(View.GONE);
                                cvyourvehicle.setVisibility(View.VISIBLE);
                                rl_yourVehicle.setVisibility(View.VISIBLE);
                                SendRequestDialog.objVehicleDetailsInfo.setMake(filteredList.get(position).getImg_name());
                                int resource_img = filteredList.get(position).getImg_resorce();
                                AppUtility.logChunked("tom", resource_img + "filteredList.get(position)" + filteredList.get(position).getImg_name());
                                iv_carlogo.setImageResource(resource_img);
                                lv_carmake.setVisibility(View.GONE);
                                lvAlphabetList.setVisibility(View.GONE);
                                rv_carmodel.setVisibility(View.VISIBLE);
                                tvTopBarHeader.setText(getResources().getString(
                                        R.string.selectedvehicle));

                                tv_modelname.setText(getString(R.string.model_number));
                                car_make = filteredList.get(position).getCar_make();
                                tv_car_make.setText(car_make);
                                year_bg
                                        .setBackgroundDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.grey_rounded_layout));
                                // Clearing both year texts drops any year left from an earlier
                                // pick of a different make.
                                select_yr.setText("");
                                reg_yr.setText("");
                                if (AppUtility.isInternetAvailable(CarMakeActivity.this)) {
                                        new GetModelDetails(filteredList.get(position).getCar_make(), filteredList.get(position).getImg_resorce()).execute();

                                } else {
                                    AppUtility.showToast(CarMakeActivity.this, getString(R.string.general_no_internet_connection_label));
                                }
                            }
                        }));
    }

    /**
     * Handles model taps. The position indexes the adapter's own carModelDataArrayList, so the
     * tapped row and the stored data come from the same list. The model goes into the shared
     * vehicle details, the year grid is filled from that model's years, and year taps are then
     * wired up.
     */
    public void rv_carmodelitemclick() {
        rv_carmodel.addOnItemTouchListener(new RecyclerTouchListener(
                getApplicationContext(), rv_carmodel,
                new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick2(final View view, int position) {
                        CarModelAndYearAdapter mAdapter = (CarModelAndYearAdapter) rv_carmodel.getAdapter();
                        // The cast expects the adapter installed by setadapterformodel. Taps only
                        // arrive when a child sits under the finger, so an empty grid produces no
                        // call.
                        CarModelData carModelData = mAdapter.carModelDataArrayList.get(position);
                        car_model_name = carModelData.getCar_model_data();
                        tv_modelname.setText(car_model_name);
                        tv_modelname.setTextColor(getResources().getColor(R.color.black_font));
                        select_model.setTextColor(getResources().getColor(
                                R.color.yellow_new));
                        select_model.setText(getResources().getString(
                                R.string.model_number));
                        SendRequestDialog.objVehicleDetailsInfo.setModel(car_model_name);
                        rv_carmodel.setVisibility(View.GONE);
                        rv_modelyear.setVisibility(View.VISIBLE);
                        searchmodelcard.setVisibility(View.GONE);
                        tvTopBarHeader.setText(getResources().getString(
                                R.string.selectedvehicle));
                        // Moves the highlight: the model box turns white as done and the year box
                        // turns orange as the current step.
                        modellayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rounded_layout));
                        year_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_rounded_layout));
                        select_yr.setTextColor(getResources().getColor(R.color.white));
                        reg_yr.setTextColor(getResources().getColor(R.color.white));
                        select_yr.setText(getResources().getString(R.string.select_label));
                        reg_yr.setText(getResources().getString(R.string.registered_year));

                        carModelYearArraylist = carModelData.getCarModelYearArrayList();
                        ModelGridAdapter modelGridAdapter = new ModelGridAdapter(CarMakeActivity.this,
                                carModelYearArraylist, carModelData.getImg_resource());
                        rv_modelyear.setAdapter(modelGridAdapter);
                        rv_carmodelyearitemclick();
                    }
                }));
    }

    /**
     * Handles year taps. The tapped string is parsed as an int for both the label and the vehicle
     * details, so a year of "2015" shows as 2015 and a value that is not numeric throws
     * NumberFormatException. After that the colour grid is shown and wired up.
     */
    public void rv_carmodelyearitemclick() {
        rv_modelyear.addOnItemTouchListener(new RecyclerTouchListener(
                getApplicationContext(), rv_modelyear,
                new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick2(View view, int position) {
                        rv_modelyear.setVisibility(View.GONE);
                        select_yr.setTextColor(getResources().getColor(
                                R.color.yellow_new));
                        select_yr.setText(getResources().getString(
                                R.string.registered_year));
                        reg_yr.setText(""
                                + Integer
                                .parseInt(carModelYearArraylist.get(position)));
                        reg_yr.setTextColor(getResources().getColor(
                                R.color.black_font));
                        year_bg
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.white_rounded_layout));
                        SendRequestDialog.objVehicleDetailsInfo.setYear(Integer
                                .parseInt(carModelYearArraylist.get(position)));
                        gv_modelcolor.setVisibility(View.VISIBLE);

                        tvTopBarHeader
                                .setText(getResources().getString(
                                        R.string.selectedvehicle));

                        car_select_color_adapter car_select_color_adapter = null;
                        // The colour choices come from the data loaded in onCreate and are the
                        // same for every make and model.
                        carcolorslist = obtainCarimageAndColor
                                .getCar_color_dataArraylist();
                        car_select_color_adapter = new car_select_color_adapter(
                                CarMakeActivity.this,
                                obtainCarimageAndColor.getCar_color_dataArraylist());
                        gv_modelcolor.setAdapter(car_select_color_adapter);
                        gv_modelcoloritemclick();
                    }
                }));
    }

    /**
     * Keeps the list passed in, not a copy, so later changes the adapter makes to that list show
     * up here too.
     */
    @Override
    public void setFilteredList(final ArrayList<Car_make_data> result) {
        filteredList = result;
    }

    @Override
    public void setFilteredModelList(final ArrayList<CarModelData> result) {
        filteredLists = result;
    }

    /**
     * Wires clicks, the text watchers and the model and make grid touches. The make grid is wired
     * even when offline, because the model request checks the connection itself. The last
     * setOnClickListener replaces the earlier one on iv_bactbtn, and both end in hideCurrentView.
     */
    public void setListeners() {
        iv_callbtn.setOnClickListener(this);
        iv_bactbtn.setOnClickListener(this);
        make_layout.setOnClickListener(this);
        modellayout.setOnClickListener(this);
        year_bg.setOnClickListener(this);
        textchangeListener();
        rv_carmodelitemclick();
        // Make taps in the grid are always wired; the model request itself checks the network.
        rv_carmakeitemclick();
        if (!AppUtility.isInternetAvailable(CarMakeActivity.this)) {
            AppUtility.showToast(this, getString(R.string.general_no_internet_connection_label));
        }
        iv_bactbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCurrentView();
            }
        });

    }

    /**
     * Uses the make search field's window token. Any view in this window would hide the keyboard
     * the same way, whichever field has focus.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }

    /**
     * setHasFixedSize tells the RecyclerView that adapter changes do not change its own size. Each
     * call adds another 10-pixel decoration, so calling this twice on one view would double the
     * spacing.
     */
    public void setparametersforrecyclerview(RecyclerView rv,
                                             GridLayoutManager grid) {
        rv.setHasFixedSize(true);

        rv.setLayoutManager(grid);

        rv.addItemDecoration(new SpacingItemDecoration(10));
    }

    /**
     * The make search filters both the logo grid and the make list from all three callbacks.
     * beforeTextChanged still passes the old text, so one keystroke sends old, new and new queries
     * in that order, and afterTextChanged makes the last request with the final text. The model
     * search filters only in afterTextChanged, and only once a model adapter exists.
     */
    public void textchangeListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                AppUtility.logChunked("tom", "on  text change" + s);
                if (s.length() == 0) {
                    AppUtility.showToast(CarMakeActivity.this, "");
                }

                carMake_imageAdapter.getFilter().filter(s);
                carMakeListAdapter.getFilter().filter(s);

            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start, final int count, final int after) {
                AppUtility.logChunked("tom", "before text change" + s);
                carMake_imageAdapter.getFilter().filter(s);
                carMakeListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                AppUtility.logChunked("tom", "After text change");
                carMake_imageAdapter.getFilter().filter(s);
                carMakeListAdapter.getFilter().filter(s);
            }
        });

        search_model.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                if (s.length() == 0) {
                    AppUtility.showToast(CarMakeActivity.this, "");
                }
                AppUtility.logChunked("tom", "on  text change" + s);

            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start, final int count, final int after) {
                AppUtility.logChunked("tom", "before text change" + s);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                AppUtility.logChunked("tom", "After text change");
                if (carModelAdapter != null) {
                    carModelAdapter.getFilter().filter(s);
                }
            }
        });
    }

    public void startAnimation() {

    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only type "16" clears the disabled flag and notification type and logs out. Every
        // other type is ignored here.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(CarMakeActivity.this);
        }
    }

    /**
     * Receives the tapped child view and its position in the adapter.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick2(View view, final int position);
    }

    /**
     * Turns a single tap on a RecyclerView item into an onItemClick2 call. The gesture detector
     * returns true only from onSingleTapUp, so scrolls, flings and long presses fire nothing.
     * Interception always returns false, so the list still scrolls and its children still get
     * their touches.
     */
    public static class RecyclerTouchListener implements
            RecyclerView.OnItemTouchListener {

        private OnRecyclerItemClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context,
                                     final RecyclerView recycleView, OnRecyclerItemClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // A tap in the spacing between items finds no child and is ignored.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clickListener != null
                    && gestureDetector.onTouchEvent(e)) {
                // The reported position is the child's adapter position, which the click handlers
                // use to index their lists.
                clickListener.onItemClick2(child, rv.getChildPosition(child));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Fetches the models for one make. onPreExecute builds the query map and shows a loading
     * dialog on the UI thread. doInBackground makes the GET request, and onPostExecute dismisses
     * the dialog, parses the models and installs the model adapter. When the response or its body
     * is null, the dialog is dismissed and the model grid keeps its previous contents.
     */
    public class GetModelDetails extends AsyncTask<String, String, ResponseInfo> {
        /**
         * Sent as the "model" query parameter. Both callers pass the make's getCar_make value.
         */
        String model_name;
        /**
         * Image resource of the chosen make, handed to the parser.
         */
        Integer model_logo;
        HashMap<String, String> hashMap;

        public GetModelDetails(String model_name, Integer model_logo) {
            this.model_name = model_name;
            this.model_logo = model_logo;

        }

        @Override
        protected void onPreExecute() {
            hashMap = new HashMap<>();
            super.onPreExecute();
            // The map is built in onPreExecute on the UI thread, before doInBackground reads it on
            // the worker thread.
            hashMap.put("model", model_name);
            AppUtility.showDataLoadingDialog(CarMakeActivity.this, false);

        }

        @Override
        protected ResponseInfo doInBackground(String... params) {
            ResponseInfo response= ApiClient.getRequest(CarMakeActivity.this, ServiceUrls.nsdVehicleModelsUrl, hashMap, null, false);
            AppUtility.logChunked(Dashboard.tag,ServiceUrls.nsdVehicleModelsUrl + "\n" + response.getResponse());
            return response;
        }

        @Override
        protected void onPostExecute(ResponseInfo response) {
            super.onPostExecute(response);
            AppUtility.dismissProgressDialog();
            if (response != null && response.getResponse() != null) {
                CarMakeDataLoader carMakeDataLoader = new CarMakeDataLoader();
                // The make's logo resource goes to the parser together with the response text, and
                // the parsed list becomes the model grid's data through setadapterformodel.
                carModelDataArrayList = carMakeDataLoader.parseCarModels(response.getResponse(), model_logo);
                setadapterformodel(carModelDataArrayList);
            }
        }
    }

}
