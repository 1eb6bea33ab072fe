/*
 * Runs a roadside-assistance questionnaire as a chat: each prompt and chosen answer is appended to
 * llMainView as a bubble, and a grid shows the options for the current prompt. onCreate reads the
 * screen size, takes the shared AppState.selectionScreenInfo, posts the opening exchange and the
 * first service question, and fills the grid. Each grid tap resolves the tapped option's value to
 * the questionary of that name, removes that questionary from the shared list, and shows its
 * question and options. When no questionary matches, the chat ends and SendRequestDialog opens
 * with the breakdown type and the last value. State carried across taps lives in itemclick,
 * alOptions, valueslistAll, lastQuestion, breakdowntype and finalServiceTypeValue.
 */
package com.garrilia.telematics.RoadSideAssistanceScreens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AppConstants;
import app.api.AppState;
import com.example.pathtrack.UiHelper;
import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.adapters.GridOptionsAdapter;
import com.garrilia.telematics.model.SelectionScreenInfo;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ManageQuestionaries extends AppCompatActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Display size in pixels, set by setDisplayMetrics; the bubble builders divide these for sizes
     * and padding, so they are 0 until onCreate calls it.
     */
    int height = 0, width = 0;
    LinearLayout llMainView;
    TextView tv_question;
    String carmake_carmodelname;
    GridView grid_view_options;
    /**
     * Same object as AppState.selectionScreenInfo, not a copy, so questionaries removed here are
     * gone from the shared state too.
     */
    SelectionScreenInfo selectionScreenInfo = null;
    GridOptionsAdapter gridOptionsAdapter;
    /**
     * False until the first grid tap. That tap reads from the first service entry, and later taps
     * read from alOptions and valueslistAll.
     */
    boolean itemclick = false;
    ImageView back_btn_in, call_button;
    /**
     * Labels and values of the options in the grid, matched by position: alOptions.get(i) is the
     * label for valueslistAll.get(i).
     */
    ArrayList<String> alOptions = new ArrayList<>();
    ArrayList<String> valueslistAll = new ArrayList<>();
    RelativeLayout rl_optionvalue;
    ScrollView svQuestion;
    /**
     * Sent as the breakdown type. It becomes "Accident" once "yes" is tapped for a prompt
     * containing "Accident", and the shown code never sets it back.
     */
    String breakdowntype = "Mechanical";
    boolean timetextview = true;
    private Animation animShow, animHide;

    private void initAnimation() {

        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
    }

    /**
     * Advances the chat after a tap. A null question means the tapped value matched no
     * questionary, so the flow ends: the final answer is posted, the scroll view takes the full
     * size, the options panel is hidden and the request dialog opens. Otherwise the answer and the
     * next question are posted and the grid is rebuilt from the new lists. In both cases
     * lastQuestion then holds the question just shown, or null at the end.
     */
    public void ConditionOnBasisOfQuestionValue(String question,
                                                String option, ArrayList<String> options,
                                                ArrayList<String> valueslist) {

        if (question == null) {
            AppUtility.logChunked("lastQuestion", lastQuestion + " option" + option);
            // lastQuestion still holds the prompt this tap answered, so the type switches before
            // callSendRequestActivity reads it; the log line above prints the value from before
            // the change.
            if (lastQuestion.contains(("Accident")) && option.equalsIgnoreCase("yes")) {
                AppUtility.logChunked("breakdowntype", "" + breakdowntype);
                breakdowntype = "Accident";
            }
            addLastAnswer(option);
            AppUtility.logChunked("tag",
                    "option  last is " + option + "\nvalueslist" + valueslist.size() + "" +
                            "\noptions" + options.size());
            for (int i = 0; i < valueslist.size(); i++) {
                AppUtility.logChunked("tag", options.get(i) + " " +
                        valueslist.get(i));
            }
            // Both dimensions match the parent, so the conversation fills the space the hidden
            // options panel leaves.
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            svQuestion.setLayoutParams(mParam);

            rl_optionvalue.setVisibility(View.GONE);
            callSendRequestActivity(breakdowntype);
        } else {

            AppUtility.logChunked("lastQuestion", lastQuestion + " option" + option);

            if (lastQuestion.contains(("Accident")) && option.equalsIgnoreCase("yes")) {
                AppUtility.logChunked("breakdowntype", "" + breakdowntype);
                breakdowntype = "Accident";
            }
            rl_optionvalue.startAnimation(animHide);
            rl_optionvalue.setVisibility(View.GONE);
            tv_question.setText(question);
            addansquest(option, question);

            // The grid shows labels from alOptions and the next tap resolves values from
            // valueslistAll, so both are replaced together, in the same order.
            alOptions = options;
            valueslistAll = valueslist;
            gridOptionsAdapter.notifyDataSetChanged();
            // The new adapter over the new list is what makes the grid show the next options.
            gridOptionsAdapter = new GridOptionsAdapter(this,
                    alOptions);
            grid_view_options.setAdapter(gridOptionsAdapter);
            rl_optionvalue.setVisibility(View.VISIBLE);
            rl_optionvalue.startAnimation(animShow);

        }
        lastQuestion = question;

    }


    /**
     * Posts the final answer with no follow-up question and scrolls to it.
     */
    public void addLastAnswer(String option) {
        addansawerwithimage(option);
        moveScrollviewToLast();
    }

    /**
     * Builds the opening exchange in this order: time stamp, support label, the prompt, the car
     * answer, a second support label, then the first service question if one exists.
     * setValuesAndAdapters then loads that question's options into the grid.
     */
    void addQuesAnsView(String strQuestion, String strAnswer) {

        addTimeTextView();
        addSupportTextView();
        addquestionWithImage(strQuestion);
        addansawerwithimage(strAnswer);
        addSupportTextView();
        AppUtility.logChunked(Dashboard.tag,
                "selectionScreenInfo.getServicesInfoArrayList().size()" + selectionScreenInfo.getServicesInfoArrayList().size());
        if (selectionScreenInfo.getServicesInfoArrayList().size() > 0) {
            addquestionWithImage(selectionScreenInfo.getServicesInfoArrayList().get(0).getQuestion());
        }
        setValuesAndAdapters();
    }

    public void addSupportTextView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(mParam);
        textView.setText(getString(R.string.roadassistance_support_label));
        // The 150 px left padding indents the support label.
        textView.setPadding(150, 5, 10, 5);
        textView.setTextColor(getResources().getColor(R.color.black_font));
        textView.setTextSize(11f);
        textView.setGravity(Gravity.LEFT);
        llMainView.addView(textView);
    }

    public void addTimeTextView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(mParam);
        // 12-hour clock with AM/PM in the default locale; for example 14:05 shows as "02:05 PM".
        String take_time = new SimpleDateFormat("hh:mm a").format(new Date()).toString();
        textView.setText(getString(R.string.roadassistance_today_text) + " " + take_time);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextSize(11f);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        llMainView.addView(textView);
    }

    /**
     * Adds a right-aligned answer row: the bubble column, then the answer icon, which takes weight
     * 10 of the row's 100 and is added second so it sits on the right. Sizes follow the screen; on
     * a 1080 x 1920 display the row gets 19 px top padding, the icon and bubble are 128 px high,
     * and the bubble has 43 px right padding.
     */
    public void addansawerwithimage(String option) {
        LinearLayout.LayoutParams mPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout subLayout = new LinearLayout(this);
        subLayout.setLayoutParams(mPar);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setPadding(0, height / 100, 0, 0);
        subLayout.setWeightSum(100F);
        llMainView.addView(subLayout);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams mA = new LinearLayout.LayoutParams(
                0,
                height / 15, 10F);
        imageView.setLayoutParams(mA);
        imageView.setScaleType(ScaleType.FIT_END);
        imageView.setImageResource(R.drawable.you_ans_icon);


        LinearLayout.LayoutParams mColumnParam = UiHelper.columnParams(90);
        LinearLayout subLayout2 = new LinearLayout(this);
        subLayout2.setLayoutParams(mColumnParam);
        subLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


        TextView tv_ans = new TextView(this);
        LinearLayout.LayoutParams mParam_txtvi = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height / 15);
        tv_ans.setLayoutParams(mParam_txtvi);
        tv_ans.setText(option);
        tv_ans.setPadding(10, 0, width / 25, 0);
        tv_ans.setTextSize(14f);
        tv_ans.setBackgroundResource(R.drawable.answerimg1);
        tv_ans.setTextColor(Color.WHITE);
        tv_ans.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        subLayout2.addView(tv_ans);
        subLayout.addView(subLayout2);
        subLayout.addView(imageView);

    }

    /**
     * Posts the tapped answer, then a new time stamp and support label, then the next question,
     * and scrolls to the end.
     */
    public void addansquest(String option, String question) {
        addansawerwithimage(option);
        addTimeTextView();
        addSupportTextView();
        addquestionWithImage(question);
        moveScrollviewToLast();
    }

    /**
     * Adds a question row with the robot icon first, so it sits on the left, followed by the
     * bubble column. The local tv_question shadows the field, so the prompt above the grid is not
     * changed here. On a 1080 px wide display the bubble gets 43 px padding on each side.
     */
    public void addquestionWithImage(String question) {
        LinearLayout.LayoutParams mPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout subLayout = new LinearLayout(this);
        subLayout.setLayoutParams(mPar);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setWeightSum(100F);


        llMainView.addView(subLayout);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams mA = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT, 10F);
        imageView.setLayoutParams(mA);
        imageView.setScaleType(ScaleType.FIT_END);
        imageView.setImageResource(R.drawable.ic_robo);

        subLayout.addView(imageView);


        LinearLayout.LayoutParams mColumnParam = UiHelper.columnParams(85);
        LinearLayout subLayout2 = new LinearLayout(this);
        subLayout2.setLayoutParams(mColumnParam);
        subLayout.addView(subLayout2);


        TextView tv_question = new TextView(this);

        LinearLayout.LayoutParams mParam_txtvi = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv_question.setLayoutParams(mParam_txtvi);

        tv_question.setText(question);
        tv_question.setPadding(width / 25, 0, width / 25, 0);
        tv_question.setTextColor(Color.WHITE);

        tv_question.setTextSize(14f);
        tv_question.setBackgroundResource(R.drawable.questionimg2);
        subLayout2.addView(tv_question);

        UiHelper.addColumn(this, 5, subLayout);
    }

    /**
     * Open Send request Dialog when last question click
     */

    public void callSendRequestActivity(String breakdowntype) {

        AppUtility.logChunked("breakdowntype", "" + breakdowntype);
        Intent sendrequestintent = new Intent(this, SendRequestDialog.class);
        SendRequestDialog.mobileNumber = AppState.userInfo.getContactNo();
        sendrequestintent.putExtra(AppConstants.EXTRA_BREAKDOWN_TYPE, breakdowntype);
        sendrequestintent.putExtra(AppConstants.EXTRA_SERVICE_TYPE, finalServiceTypeValue);
        startActivity(sendrequestintent);

    }

    /**
     * Intialize Views
     */
    public void findViews() {
        tv_question = findViewById(R.id.tv_question);
        llMainView = findViewById(R.id.llMainView);
        grid_view_options = findViewById(R.id.gridviewoptions);
        back_btn_in = findViewById(R.id.iv_backbtn);
        call_button = findViewById(R.id.callbtn);
        svQuestion = findViewById(R.id.svQuestion);
        rl_optionvalue = findViewById(R.id.rl_optionValue);
    }

    /**
     * Scroll view move to last when new option add to layout is added
     */
    public void moveScrollviewToLast() {
        // Posting defers the scroll until the views just added are laid out; scrolling at once
        // would stop at the old bottom.
        this.svQuestion.post(new Runnable() {
            @Override
            public void run() {
                svQuestion.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_backbtn) {
            finish();
        }

        if (id == R.id.callbtn) {
            // Opens the call dialog in "rsa1" mode with the roadside contact number; it is not
            // cancelable.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CustomDialogFragment customDialogFragment = new CustomDialogFragment(this, "rsa1");
            customDialogFragment.setMessage(AppState.rsaContactNumber);
            customDialogFragment.setCancelable(false);
            customDialogFragment.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_questionaries);
        // Must run before addQuesAnsView, because the bubble sizes use height and width, which are
        // 0 until set here.
        setDisplayMetrics();
        // Joins make and model as "Make(Model)", for example "Ford(Focus)"; a missing extra
        // appears as "null".
        carmake_carmodelname = this.getIntent().getStringExtra(AppConstants.EXTRA_CAR_MAKE) +
                "(" + this.getIntent().getStringExtra(AppConstants.EXTRA_CAR_MODEL) + ")";
        selectionScreenInfo = AppState.selectionScreenInfo;
        Log.d("optionsResponse", "" + selectionScreenInfo);
        Log.d("optionsResponse", "" + AppState.selectionScreenInfo);
        findViews();
        initAnimation();
        setListeners();
        // The prompt from resources is posted as the question, and the car string is posted as the
        // user's answer.
        addQuesAnsView(getString(R.string.roadassistance_service_request_text), carmake_carmodelname);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        String option = "", value = "";
        String  question = null;
        ArrayList<String> options = new ArrayList<String>();
        ArrayList<String> valueslist = new ArrayList<String>();

        // The first tap resolves against the first service entry, whose options
        // setValuesAndAdapters put in the grid; at that point valueslistAll is still empty.
        if (!itemclick) {
            itemclick = true;
            lastQuestion = selectionScreenInfo.getServicesInfoArrayList().get(0).getQuestion();
            option = selectionScreenInfo.getServicesInfoArrayList().get(0).getOptions().get(position);
            value = selectionScreenInfo.getServicesInfoArrayList().get(0).getValues().get(position);
            AppUtility.logChunked("tag",
                    option + "\n" + value);

            // Finds the questionary whose name equals the tapped value, ignoring case, and removes
            // it from the shared list, so each one is used at most once. The break right after the
            // removal keeps the index shift from mattering. With no match, question stays null and
            // options and valueslist stay empty, which ends the flow.
            for (int i = 0; i < selectionScreenInfo.getQuestionariesInfoArrayList().size(); i++) {

                if (value.equalsIgnoreCase(selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getQuestionary_name())) {
                    question = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getQuestion();
                    options = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getOptionsArraylist();
                    valueslist = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getOptionsvalueArrayList();
                    selectionScreenInfo.getQuestionariesInfoArrayList().remove(i);
                    break;
                }
            }

        } else {
            // Later taps read the same position from the lists the previous question installed.
            option = alOptions.get(position);
            value = valueslistAll.get(position);
            AppUtility.logChunked("tag",
                    option + "\n" + value);

            for (int i = 0; i < selectionScreenInfo.getQuestionariesInfoArrayList().size(); i++) {

                if (value.equalsIgnoreCase(selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getQuestionary_name())) {
                    question = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getQuestion();
                    options = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getOptionsArraylist();
                    valueslist = selectionScreenInfo.getQuestionariesInfoArrayList().get(i).getOptionsvalueArrayList();
                    selectionScreenInfo.getQuestionariesInfoArrayList().remove(i);
                    break;
                }
            }
        }
        // Set on every tap, so it holds the value of the last option chosen.
        finalServiceTypeValue = value;
        ConditionOnBasisOfQuestionValue(question, option, options, valueslist);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Get Actual devcie resolution
     */
    public void setDisplayMetrics() {
        // Copies the default display's pixel size into height and width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }


    /**
     * Set Listeners
     */
    public void setListeners() {
        back_btn_in.setOnClickListener(this);
        call_button.setOnClickListener(this);
        grid_view_options.setOnItemClickListener(this);
    }

    /**
     * Set values and adapters
     */
    public void setValuesAndAdapters() {
        // Loads the grid only when both the service and questionary lists are non-empty; otherwise
        // no adapter is set here and alOptions keeps its earlier value.
        if (AppState.selectionScreenInfo != null) {
            if (AppState.selectionScreenInfo.getServicesInfoArrayList().size() > 0
                    &&
                    AppState.selectionScreenInfo.getQuestionariesInfoArrayList().size() > 0) {

                alOptions = AppState.selectionScreenInfo.getServicesInfoArrayList().get(0).getOptions();
                tv_question.setText(AppState.selectionScreenInfo.getServicesInfoArrayList().get(0).getQuestion());
                gridOptionsAdapter = new GridOptionsAdapter(this,
                        AppState.selectionScreenInfo.getServicesInfoArrayList().get(0).getOptions());
                grid_view_options.setAdapter(gridOptionsAdapter);

                Log.d("optionssss", "" + alOptions);
                Log.d("optionssss", "" + AppState.selectionScreenInfo.getServicesInfoArrayList().size());
                Log.d("optionssss", "" + AppState.selectionScreenInfo.getQuestionariesInfoArrayList().size());
                Log.d("optionssss", "" + AppState.selectionScreenInfo.getServicesInfoArrayList().get(0).getOptions());

            }
        }
        Log.d("optionssssout", "" + alOptions);

    }

    /**
     * Starts empty; callSendRequestActivity sends it as the service-type extra.
     */
    public String finalServiceTypeValue = "";
    /**
     * The prompt the current tap answers. ConditionOnBasisOfQuestionValue checks it for
     * "Accident", and it is null after the flow ends.
     */
    public String lastQuestion = "";


}
