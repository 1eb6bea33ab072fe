/*
 * Fetches the user's logbook sessions from the server, lists them, filters them by id through a
 * search view, and opens the trip list for a tapped session. initializeViews wires the views,
 * creates both lists and then calls getSessionTokens. A successful load stores the parsed sessions
 * in completeList and copies them into logbookInfoArrayList, the list the adapter shows. Filtering
 * and closing the search view rebuild that shown list from completeList. A failed request or bad
 * JSON offers retry or exit, and a missing connection shows an error dialog instead.
 */
package com.garrilia.telematics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.LogbookSessionListAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.LogbookInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.ServiceUrls;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.telematics.json.LogbookParser;

public class LogBookSessionListActivity extends BaseActivity implements View.OnClickListener {

    ListView lvLogbook;
    ImageView ivBackFromLogbook, ivSearchLogbook;
    TextView tvNoSessionFound;
    SearchView svLogbookSessionSearch;
    TextView tvLogbookLabel;
    /**
     * Backs the adapter. It is cleared and refilled in place, never reassigned after creation, so
     * the adapter and the item click listener always see its current contents after
     * notifyDataSetChanged.
     */
    ArrayList<LogbookInfo> logbookInfoArrayList;
    /**
     * Full result of the last successful parse. It is the source for filtering and for restoring
     * the list when search closes, and it is replaced on every load.
     */
    ArrayList<LogbookInfo> completeList;
    LogbookSessionListAdapter logbookSessionListAdapter;
    Context context;
    LayoutInflater layoutInflater;

    /**
     * Builds a dialog from error_dialog with the app name as title, the given message, and an OK
     * label. The settings image is hidden. The close icon and OK both just dismiss, and
     * setCancelable(true) also lets back or an outside tap close it.
     */
    private void showAlertDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView mSettingImage, mIvclosePopup;
        TextView mTvTitle, mTvInfotext, mTvYes;
        mSettingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        mIvclosePopup = (ImageView) dialog.findViewById(R.id.closeIcon);
        mSettingImage.setVisibility(View.GONE);
        mTvTitle = (TextView) dialog.findViewById(R.id.title);
        mTvInfotext = (TextView) dialog.findViewById(R.id.infotext1);
        mTvYes = (TextView) dialog.findViewById(R.id.yes_text);
        mTvTitle.setText(getResources().getString(R.string.app_name));
        mTvInfotext.setText(message);
        mTvYes.setText(getResources().getString(R.string.general_ok_text));

        mIvclosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout and behaviour as showAlertDialog, used here for the no-internet message.
     */
    private void showErrorDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView mSettingImage, mIvclosePopup;
        TextView mTvTitle, mTvInfotext, mTvYes;
        mSettingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        mIvclosePopup = (ImageView) dialog.findViewById(R.id.closeIcon);
        mSettingImage.setVisibility(View.GONE);
        mTvTitle = (TextView) dialog.findViewById(R.id.title);
        mTvInfotext = (TextView) dialog.findViewById(R.id.infotext1);
        mTvYes = (TextView) dialog.findViewById(R.id.yes_text);
        mTvTitle.setText(getResources().getString(R.string.app_name));
        mTvInfotext.setText(message);
        mTvYes.setText(getResources().getString(R.string.general_ok_text));

        mIvclosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Connectivity is checked first. Without it only the error dialog appears, with no request and
     * no retry offered.
     */
    public void getSessionTokens() {
        boolean isInternetAvailable = AppUtility.isInternetAvailable(LogBookSessionListActivity.this);
        if (isInternetAvailable) {
            new ApiRequestUtility(LogBookSessionListActivity.this).requestAndReturn(ServiceUrls.activityTokensUrl, null, null, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    // A null response is treated as no sessions: the label is shown and the
                    // current list is left as it was.
                    if (responseInfo == null) {
                        tvNoSessionFound.setVisibility(View.VISIBLE);
                        return;
                    }
                    tvNoSessionFound.setVisibility(View.INVISIBLE);
                    String response = responseInfo.getResponse();
                    try {
                        // If parsing fails, the shown list keeps its previous contents and the
                        // failure handling below runs.
                        JSONObject jsonObject = new JSONObject(response);
                        LogbookParser logbookParser = new LogbookParser();
                        completeList = logbookParser.parseLogbookTokens(jsonObject);
                        // Refilling the existing list rather than assigning a new one keeps the
                        // reference that the filter and close handlers work on.
                        logbookInfoArrayList.clear();
                        logbookInfoArrayList.addAll(completeList);
                        // An empty result shows the no-session label but still installs the
                        // adapter, so the list is shown empty.
                        if (logbookInfoArrayList == null || logbookInfoArrayList.size() == 0) {
                            tvNoSessionFound.setVisibility(View.VISIBLE);
                        }
                        // A new adapter and click listener are installed on every successful load.
                        logbookSessionListAdapter = new LogbookSessionListAdapter(context, logbookInfoArrayList, layoutInflater);
                        lvLogbook.setAdapter(logbookSessionListAdapter);
                        lvLogbook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The item is taken from the shown (possibly filtered) list, so
                                // positions match what is on screen. For example, with two
                                // filtered rows, tapping index 1 opens the second filtered
                                // session.
                                LogbookInfo logbookInfo = logbookInfoArrayList.get(i);
                                // Only a total distance of exactly 0.0 gets the no-trips dialog.
                                // Any other value opens the trip list with the session passed as
                                // the logbookInfo extra.
                                if (logbookInfo.getTotalDistance() == 0.0) {
                                    showAlertDialog(context, getString(R.string.no_trips));
                                } else {
                                    Intent intent = new Intent(LogBookSessionListActivity.this, LogBookTripListActivity.class);
                                    intent.putExtra("logbookInfo", logbookInfo);
                                    startActivity(intent);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Calling onFailure directly makes unparsable JSON show the same retry
                        // dialog as a failed request.
                        onFailure(responseInfo);
                    }
                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    tvNoSessionFound.setVisibility(View.VISIBLE);
                    // Retry repeats the whole load, including the connectivity check. Cancel
                    // closes this screen.
                    AppUtility.showRetryDialog(LogBookSessionListActivity.this, new RetryCallback() {
                        @Override
                        public void onRetry() {
                            getSessionTokens();
                        }

                        @Override
                        public void onCancel() {
                            LogBookSessionListActivity.this.finish();
                        }
                    });
                }
            }, true);
        } else {
            showErrorDialog(LogBookSessionListActivity.this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    /**
     * Order matters here: views, context, inflater and both lists are set up before
     * getSessionTokens is called at the end, because its callbacks use all of them. The search
     * view starts hidden and collapsed.
     */
    public void initializeViews() {
        lvLogbook = (ListView) findViewById(R.id.lvLogbook);
        tvNoSessionFound = (TextView) findViewById(R.id.tvNoSessionFound);
        tvNoSessionFound.setVisibility(View.INVISIBLE);

        ivBackFromLogbook = (ImageView) findViewById(R.id.ivBackFromLogbook);
        ivSearchLogbook = (ImageView) findViewById(R.id.ivSearchLogbook);

        svLogbookSessionSearch = (SearchView) findViewById(R.id.svLogbookSessionSearch);
        svLogbookSessionSearch.setVisibility(View.GONE);
        svLogbookSessionSearch.setIconified(true);

        ivBackFromLogbook.setOnClickListener(this);

        tvLogbookLabel = (TextView) findViewById(R.id.tvLogbookLabel);
        tvLogbookLabel.setVisibility(View.VISIBLE);

        ivSearchLogbook.setOnClickListener(this);

        context = LogBookSessionListActivity.this;
        layoutInflater = getLayoutInflater();
        logbookInfoArrayList = new ArrayList<LogbookInfo>();
        completeList = new ArrayList<LogbookInfo>();

        // The list is filtered on every keystroke as well as on submit. Returning false leaves the
        // SearchView's own handling in place.
        svLogbookSessionSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                showFilteredRecords(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                showFilteredRecords(newText);
                return false;
            }
        });

        // Closing hides the search view and restores the full list. The adapter is null until the
        // first successful load, so the null check stops the notify from failing then.
        svLogbookSessionSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                svLogbookSessionSearch.setVisibility(View.GONE);
                logbookInfoArrayList.clear();
                logbookInfoArrayList.addAll(completeList);
                if (logbookSessionListAdapter != null)
                    logbookSessionListAdapter.notifyDataSetChanged();
                return false;
            }
        });

        getSessionTokens();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBackFromLogbook) {
            finish();
        } else if (id == R.id.ivSearchLogbook) {
            if (svLogbookSessionSearch.getVisibility() != View.VISIBLE) {
                svLogbookSessionSearch.setIconified(false);
                svLogbookSessionSearch.setVisibility(View.VISIBLE);
            } else {
                svLogbookSessionSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_book_list);
        // The screen is reported to Firebase Analytics before the views are set up and the load
        // starts.
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "LogBookSessionListActivity", "on LogBookSessionListActivity screen");
        initializeViews();
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only the type "16" acts. The user flags are reset before syncing and logging out.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }

    /**
     * Keeps sessions whose id contains the text, ignoring case. For example, "ab" matches id
     * "XAB12". Empty text matches every session and so restores the full list. Nothing happens
     * until a non-empty list has been loaded.
     */
    public void showFilteredRecords(String text) {
        if (completeList == null || completeList.size() == 0)
            return;
        logbookInfoArrayList.clear();
        for (LogbookInfo logbookInfo : completeList) {
            if (logbookInfo.getId().toUpperCase().contains(text.toUpperCase())) {
                logbookInfoArrayList.add(logbookInfo);
            }
        }
        // Before the first successful load the adapter is null, so neither the list nor the
        // no-session label is refreshed then.
        if (logbookSessionListAdapter != null) {
            logbookSessionListAdapter.notifyDataSetChanged();
            if (logbookInfoArrayList.size() == 0) {
                tvNoSessionFound.setVisibility(View.VISIBLE);
            } else {
                tvNoSessionFound.setVisibility(View.INVISIBLE);
            }
        }
    }
}
