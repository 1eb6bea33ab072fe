/*
 * Builds a coverage table with a fixed left column and a horizontally scrolling grid of five
 * vehicle columns, filled entirely from literal values in fillData. Each addNewRow call appends a
 * name-and-limit cell to coverageColumn and a matching five-cell TableRow to vehiclePremiumTable,
 * so rows in the two tables line up only by insertion order. The header and footer are split the
 * same way across their own fixed and scrollable tables. handleSimultaneousScrolling blocks direct
 * touches on the header and footer scroll views and copies the premium grid's scroll offset onto
 * them, so all three move together.
 */
package com.garrilia.telematics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

public class CoverageDetailsActivity extends BaseActivity implements View.OnClickListener {

    TableLayout vehicleListTable, vehiclePremiumTable, coverageColumn, limitsOfProtectionTitle, totalPremiumTable,
            totalPremiumTitle;

    TextView tvTotalAnnualPremium;

    ImageView ivBackFromCoverageDetails;

    HorizontalScrollView hsvVehiclePremium, hsvTotalPremium, hsvVehicleList;

    /**
     * Text sizes in dp, set in onCreate before fillData builds any cell; every generated TextView
     * takes its size from one of these two fields.
     */
    int dpVerySmall;
    int dpLessSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverage_details);

        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "CoverageDetailsActivity",
                "on CoverageDetailsActivity screen");

        // findViews must come first, because setOnClickListeners, fillData and
        // handleSimultaneousScrolling all use the fields it assigns.
        findViews();

        // getDimension returns pixels, so dividing by density converts back to dp, and the int
        // cast truncates. For example, 24 px at density 2.0 gives 12, which setTextSize(float)
        // then treats as sp.
        dpVerySmall = (int) (getResources()
                .getDimension(R.dimen.text_size_very_small) / getResources().getDisplayMetrics().density);
        dpLessSmall = (int) (getResources()
                .getDimension(R.dimen.text_size_less_small) / getResources().getDisplayMetrics().density);

        setOnClickListeners();
        fillData();
        handleSimultaneousScrolling();
    }

    public void setOnClickListeners() {
        ivBackFromCoverageDetails.setOnClickListener(this);
    }

    public void findViews() {
        limitsOfProtectionTitle = (TableLayout) findViewById(R.id.limitsOfProtectionTitle);
        vehicleListTable = (TableLayout) findViewById(R.id.vehicleListTable);
        coverageColumn = (TableLayout) findViewById(R.id.coverageColumn);
        vehiclePremiumTable = (TableLayout) findViewById(R.id.vehiclePremiumTable);
        totalPremiumTitle = (TableLayout) findViewById(R.id.totalPremiumTitle);
        totalPremiumTable = (TableLayout) findViewById(R.id.totalPremiumTable);

        hsvVehiclePremium = (HorizontalScrollView) findViewById(R.id.hsvVehiclePremium);
        hsvVehicleList = (HorizontalScrollView) findViewById(R.id.hsvVehicleList);
        hsvTotalPremium = (HorizontalScrollView) findViewById(R.id.hsvTotalPremium);

        ivBackFromCoverageDetails = (ImageView) findViewById(R.id.ivBackFromCoverageDetails);

        tvTotalAnnualPremium = (TextView) findViewById(R.id.tvTotalAnnualPremium);
        // The total is a fixed literal appended after the localized title with three spaces; it is
        // not computed from the per-vehicle footer values.
        tvTotalAnnualPremium.setText(getString(R.string.total_annual_premium_title) + "   $979");
    }

    public void fillData() {
        // The header is split in two: the title goes into the fixed limitsOfProtectionTitle table,
        // and one TableRow of five vehicle titles goes into vehicleListTable, which follows the
        // premium grid's scrolling.
        addFixedHeader(getString(R.string.limits_of_protection_title));

        TableRow trHeader = new TableRow(this);
        // This params object is reused for the footer row, so header and footer rows share the
        // same match-parent width and wrap-content height.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        trHeader.setLayoutParams(layoutParams);

        addScrollableHeader(trHeader, "Vehicle 1");
        addScrollableHeader(trHeader, "Vehicle 2");
        addScrollableHeader(trHeader, "Vehicle 3");
        addScrollableHeader(trHeader, "Vehicle 4");
        addScrollableHeader(trHeader, "Vehicle 5");

        vehicleListTable.addView(trHeader);

        // Arguments are the coverage name, the limit, and then one premium per vehicle column in
        // header order. An empty string still creates a cell, so every scrollable row keeps five
        // cells and stays aligned with the header columns.
        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Property Damage Liab", "100,000", "$84", "$125", "$125", "$6", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Collision", "500 Ded - ACV", "", "$127", "", "$86", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Property Damage Liab", "100,000", "$84", "$125", "$125", "$6", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Collision", "500 Ded - ACV", "", "$127", "", "$86", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("UM/UIM Bodily Injury", "100,000 - 300,000", "$46", "", "$69", "", "$69");

        addNewRow("Comprehensive", "500 Ded - ACV", "$86", "", "$127", "", "$69");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        addNewRow("Road Tax", "100,000 - 300,000", "$65", "$127", "", "", "$69");

        addNewRow("Medical Payment", "5,000", "$22", "$86", "$56", "$32", "");

        addNewRow("Bodily Injury Liab", "100,000 - 300,000", "$86", "$127", "", "", "$69");

        // The footer is split like the header: the title goes into totalPremiumTitle and the five
        // per-vehicle amounts go into totalPremiumTable.
        addFixedFooter(getString(R.string.total_premium_per_vehicle_title));

        TableRow trFooter = new TableRow(this);
        trFooter.setLayoutParams(layoutParams);

        // One footer amount for each vehicle column, in the same order as the header titles and
        // each row's premiums.
        addScrollableFooter(trFooter, "$616");
        addScrollableFooter(trFooter, "$369");
        addScrollableFooter(trFooter, "$876");
        addScrollableFooter(trFooter, "$56");
        addScrollableFooter(trFooter, "$100");

        totalPremiumTable.addView(trFooter);
    }

    /**
     * Adds one logical row by writing to two tables at once: the fixed cell goes to coverageColumn
     * and the five premium cells to vehiclePremiumTable. Calling only one half would shift every
     * later row out of line with its coverage name.
     */
    public void addNewRow(String coverageName, String limit, String vehicle1Premium, String vehicle2Premium,
                          String vehicle3Premium, String vehicle4Premium, String vehicle5Premium) {
        addFixedTableRow(coverageName, limit);

        TableRow coverageRowScrollable = new TableRow(this);

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        coverageRowScrollable.setLayoutParams(layoutParams);

        addScrollableTableRow(coverageRowScrollable, vehicle1Premium);
        addScrollableTableRow(coverageRowScrollable, vehicle2Premium);
        addScrollableTableRow(coverageRowScrollable, vehicle3Premium);
        addScrollableTableRow(coverageRowScrollable, vehicle4Premium);
        addScrollableTableRow(coverageRowScrollable, vehicle5Premium);

        vehiclePremiumTable.addView(coverageRowScrollable);
    }

    /**
     * Margins throughout are raw pixels, not dp. The name's 30 px top margin plus the limit line
     * below it set this cell's height; addScrollableTableRow repeats the same top margin and text
     * size so its cells come out at a matching height.
     */
    public void addFixedTableRow(String coverageText, String limitsText) {
        LinearLayout coverageRow = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        coverageRow.setLayoutParams(layoutParams);

        coverageRow.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvCoverage = new TextView(this);
        rVParams.setMargins(5, 30, 5, 5);
        tvCoverage.setLayoutParams(rVParams);
        tvCoverage.setText(coverageText);
        tvCoverage.setTextSize(dpLessSmall);
        tvCoverage.setTextColor(ContextCompat.getColor(this, R.color.black_dark));
        coverageRow.addView(tvCoverage);

        TextView tvCoverageLimits = new TextView(this);
        rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rVParams.setMargins(15, 5, 5, 0);
        tvCoverageLimits.setLayoutParams(rVParams);
        tvCoverageLimits.setText(limitsText);
        tvCoverageLimits.setTextSize(dpVerySmall);
        tvCoverageLimits.setTextColor(ContextCompat.getColor(this, R.color.black_light));
        coverageRow.addView(tvCoverageLimits);

        coverageColumn.addView(coverageRow);
    }

    /**
     * Builds one premium cell. The first TextView is INVISIBLE, which unlike GONE still takes
     * layout space; it uses the same margins and size as the coverage name in addFixedTableRow, so
     * the visible amount below it lands level with the limit text in the fixed column.
     */
    public void addScrollableTableRow(TableRow tableRow, String premiumValue) {
        LinearLayout ll = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);

        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvCoverage = new TextView(this);
        rVParams.setMargins(5, 30, 5, 5);
        tvCoverage.setLayoutParams(rVParams);
        // This text is never seen. It only gives the spacer a measurable size, and it keeps the
        // column at least this wide even when the amount is short or empty.
        tvCoverage.setText("coverageText");
        tvCoverage.setTextSize(dpLessSmall);
        tvCoverage.setTextColor(Color.BLACK);
        tvCoverage.setVisibility(View.INVISIBLE);
        ll.addView(tvCoverage);

        TextView tvPremiumAmount = new TextView(this);
        rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rVParams.setMargins(5, 5, 5, 0);
        tvPremiumAmount.setLayoutParams(rVParams);
        tvPremiumAmount.setText(premiumValue);
        tvPremiumAmount.setTextSize(dpVerySmall);
        tvPremiumAmount.setTextColor(ContextCompat.getColor(this, R.color.blue_new));
        ll.addView(tvPremiumAmount);

        tableRow.addView(ll);
    }

    /**
     * The parameter receives the footer title text, placed in totalPremiumTitle. The 50 px left
     * margin and 20 px bottom margin set its position beside the scrollable footer row, whose
     * cells also use a 20 px bottom margin.
     */
    public void addFixedFooter(String totalValue) {
        LinearLayout footer = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(layoutParams);

        footer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvFooter = new TextView(this);
        rVParams.setMargins(50, 5, 5, 20);
        tvFooter.setLayoutParams(rVParams);
        tvFooter.setText(totalValue);
        tvFooter.setTextSize(dpVerySmall);
        tvFooter.setTextColor(ContextCompat.getColor(this, R.color.white));
        footer.addView(tvFooter);

        totalPremiumTitle.addView(footer);
    }

    /**
     * Adds the title above the coverage column, with a 30 px bottom margin and then a 2 px
     * full-width grey line. addScrollableHeader uses the same 30 px margin and line, so the
     * dividers sit at the same height across the fixed and scrollable headers.
     */
    public void addFixedHeader(String totalValue) {
        LinearLayout footer = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(layoutParams);

        footer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvFooter = new TextView(this);
        rVParams.setMargins(5, 5, 5, 30);
        tvFooter.setLayoutParams(rVParams);
        tvFooter.setText(totalValue);
        tvFooter.setTextSize(dpVerySmall);
        tvFooter.setTextColor(ContextCompat.getColor(this, R.color.black_light));
        footer.addView(tvFooter);

        View viewHeader = new View(this);
        LinearLayout.LayoutParams rVParamsHeader =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        viewHeader.setLayoutParams(rVParamsHeader);
        viewHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));

        footer.addView(viewHeader);

        limitsOfProtectionTitle.addView(footer);
    }

    /**
     * The spacer here has height 0 and no vertical margins, so it adds width but no height. The
     * vehicle title column is therefore at least as wide as the spacer text, as in the premium
     * rows below.
     */
    public void addScrollableHeader(TableRow tableRow, String vehicleTitle) {
        LinearLayout ll = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);

        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                0);

        TextView tvCoverage = new TextView(this);
        rVParams.setMargins(5, 0, 5, 0);
        tvCoverage.setLayoutParams(rVParams);
        tvCoverage.setText("coverageText");
        tvCoverage.setTextSize(dpLessSmall);
        tvCoverage.setTextColor(Color.BLACK);
        tvCoverage.setVisibility(View.INVISIBLE);
        ll.addView(tvCoverage);

        TextView tvVehicleTitle = new TextView(this);
        rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rVParams.setMargins(5, 5, 5, 30);
        tvVehicleTitle.setLayoutParams(rVParams);
        tvVehicleTitle.setText(vehicleTitle);
        tvVehicleTitle.setTextSize(dpVerySmall);
        tvVehicleTitle.setTextColor(ContextCompat.getColor(this, R.color.black_light));
        ll.addView(tvVehicleTitle);

        View viewHeader = new View(this);
        LinearLayout.LayoutParams rVParamsHeader = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        viewHeader.setLayoutParams(rVParamsHeader);
        viewHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));

        ll.addView(viewHeader);

        tableRow.addView(ll);
    }

    /**
     * Same structure as addScrollableHeader, with a zero-height spacer for width, but the visible
     * amount has a 0 px left margin and white text to match the fixed footer title.
     */
    public void addScrollableFooter(TableRow tableRow, String premiumText) {
        LinearLayout ll = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);

        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                0);

        TextView tvCoverage = new TextView(this);
        rVParams.setMargins(5, 0, 5, 0);
        tvCoverage.setLayoutParams(rVParams);
        tvCoverage.setText("coverageText");
        tvCoverage.setTextSize(dpLessSmall);
        tvCoverage.setTextColor(Color.BLACK);
        tvCoverage.setVisibility(View.INVISIBLE);
        ll.addView(tvCoverage);

        TextView tvPremiumFooter = new TextView(this);
        rVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rVParams.setMargins(0, 5, 5, 20);
        tvPremiumFooter.setLayoutParams(rVParams);
        tvPremiumFooter.setText(premiumText);
        tvPremiumFooter.setTextSize(dpVerySmall);
        tvPremiumFooter.setTextColor(ContextCompat.getColor(this, R.color.white));
        ll.addView(tvPremiumFooter);

        tableRow.addView(ll);
    }

    /**
     * Only hsvVehiclePremium responds to the user. Its offsets are pushed to the header and footer
     * scroll views, which are made untouchable so they cannot drift from it.
     */
    public void handleSimultaneousScrolling() {
        hsvVehicleList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so this scroll view never scrolls by itself
                // and moves only through scrollTo calls below.
                return true;
            }
        });

        hsvTotalPremium.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        ViewTreeObserver vto = hsvVehiclePremium.getViewTreeObserver();
        // The listener belongs to the whole view tree, so it fires on any scroll in the window.
        // Each time, it re-reads the premium grid's current X and Y offsets and copies both onto
        // the other two views.
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                int scrollY = hsvVehiclePremium.getScrollY();
                int scrollX = hsvVehiclePremium.getScrollX();

                hsvVehicleList.scrollTo(scrollX, scrollY);
                hsvTotalPremium.scrollTo(scrollX, scrollY);
            }
        });
    }

    @Override
    public void onUserdisable(String message,String ntType,String subUserId) {
        // Only notification type "16" is acted on: the disabled flag and stored type are cleared
        // before syncAndLogout runs. Any other type is ignored here.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener, so any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.ivBackFromCoverageDetails:
                finish();
                break;
        }
    }
}
