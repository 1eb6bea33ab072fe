/*
 * Shows the user's notifications, filterable by type through a spinner, and lets the user delete
 * one or all of them. onCreate fetches the list with getNotifications, whose parse fills the
 * static maps in NotificationJsonParser, and setAdapterr then builds the spinner and draws the
 * merged, newest-first list. Both display methods read those shared maps, keyed by type display
 * name, and SpinnerSelection records the active filter, null for "All". Deletes go through
 * deleteNotification, whose DeleteResponseCallback re-parses the reply and redraws the same view.
 */
package com.garrilia.telematics;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.CustomSpinnerAdapter;
import com.garrilia.telematics.adapters.NotificationAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DiscountInfo;
import com.garrilia.telematics.model.Notification;
import com.garrilia.telematics.model.NotificationTypesList;
import com.garrilia.telematics.model.Notificationdetails;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import badge.IconBadgeUpdater;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import app.telematics.json.NotificationJsonParser;
import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends BaseActivity implements NotificationAdapter.NotificationDeleteListener {

    /**
     * Last parsed result; setAdapterr reads its type list to fill the spinner, and a delete reply
     * replaces it.
     */
    Notification notification;
    ArrayList<NotificationTypesList> notificationTypesList = new ArrayList<>();
    ArrayList<DiscountInfo> discountInfoList = new ArrayList<>();
    /**
     * Display name of the selected type, used as the key into subNotificationsByType; null while
     * "All" is selected.
     */
    String SpinnerSelection;
    private Spinner message_type_spinner;
    private TextView delete_all;
    private TextView nomessages;
    private LinearLayout notification_Guide;
    private ImageView iv_backarrow, ivInfo;
    private RecyclerView notificationView;
    private LinearLayoutManager mLayoutManager;
    private NotificationAdapter drivingSuggestionsAdapters;
    private Collection<ArrayList<Notificationdetails>> testObj;
    private int notificationId = 213;
    /**
     * Merged list of every type built by displayallNotifications; the delete-all button and the
     * dialog's yes handler only act when it is non-empty. refreshNotifications does not rebuild
     * it.
     */
    private ArrayList<Notificationdetails> notify;

    /* Notifications badge count reset */
    private void clearNotificationCount() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        IconBadgeUpdater.applyCount(this, 0);
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.saveString(AppConstants.NOTIFICATION_COUNT, "0");
    }

    /**
     * Rebuilds the "All" view: resets the spinner to position 0, merges each type's list in the
     * order of notificationTypeNames, sorts newest first and installs a new adapter in "all" mode.
     * Any exception, such as a type name with no list in subNotificationsByType making addAll
     * throw, is logged and leaves the list and badge as they were.
     */
    final void displayallNotifications() {
        try {
            message_type_spinner.setSelection(0);
            notify = new ArrayList<>();
            notify.clear();
            for (int i = 0; i < NotificationJsonParser.notificationTypeNames.size(); i++) {
                notify.addAll(NotificationJsonParser.subNotificationsByType.get(NotificationJsonParser.notificationTypeNames.get(i)));
            }
        /*To sort the notifications based on time*/
            Collections.sort(notify, new Comparator<Notificationdetails>() {
                private DateFormat f = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss");

                public int compare(Notificationdetails o1, Notificationdetails o2) {
                    try {
                        return f.parse(o2.getTime())
                                .compareTo(f.parse(o1.getTime()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            if (notify.size() > 0) {
                // A fresh adapter is made here and refreshNotifications reuses it, so this method
                // must have run before a filter is applied.
                drivingSuggestionsAdapters = new NotificationAdapter(notify, Notifications.this, "all", this);
                notificationView.setAdapter(drivingSuggestionsAdapters);
                drivingSuggestionsAdapters.notifyDataSetChanged();
                nomessages.setVisibility(View.GONE);
                notificationView.setVisibility(View.VISIBLE);
            } else {
                nomessages.setVisibility(View.VISIBLE);
                notificationView.setVisibility(View.GONE);
            }
            // The badge is cleared only after the list has been drawn without error.
            clearNotificationCount();
        } catch (Exception e) {
            Log.e("Exception.........", "displayallNotifications" + e.toString());
            AppUtility.logDebug(false, this, "displayallNotifications" + e.toString());
        }
    }

    /**
     * Shows only the entries of one type, sorted newest first like displayallNotifications, by
     * swapping the data of the existing adapter. A name with no entry in subNotificationsByType
     * makes addAll throw; the catch logs it and the previous list stays on screen. Unlike the
     * "All" view, the badge is not cleared here.
     */
    final void refreshNotifications(String SpinnerSwlection) {
        try {
            ArrayList<Notificationdetails> noti;
            noti = new ArrayList<>();
            noti.addAll(NotificationJsonParser.subNotificationsByType.get(SpinnerSwlection));
            Collections.sort(noti, new Comparator<Notificationdetails>() {
                private DateFormat f = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss");

                public int compare(Notificationdetails o1, Notificationdetails o2) {
                    try {
                        return f.parse(o2.getTime())
                                .compareTo(f.parse(o1.getTime()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            if (noti.size() > 0) {
                drivingSuggestionsAdapters.setNotifications(noti);
                drivingSuggestionsAdapters.notifyDataSetChanged();
                nomessages.setVisibility(View.GONE);
                notificationView.setVisibility(View.VISIBLE);
            } else {
                nomessages.setVisibility(View.VISIBLE);
                notificationView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtility.logDebug(false, this, "refreshNotifications" + e.toString());
        }
    }

    /**
     * Builds the yes/no dialog that confirms deleting all messages; the close icon and the no
     * button only dismiss it.
     */
    private void showAlertDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context,
                    R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.error_dialog_yes_no);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            ImageView settingImage = (ImageView) dialog
                    .findViewById(R.id.settingImage);
            ImageView closeIcon = (ImageView) dialog
                    .findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView infoText1 = (TextView) dialog.findViewById(R.id.infotext1);
            TextView yesButton = (TextView) dialog.findViewById(R.id.yes_text);
            TextView cancelButton = (TextView) dialog
                    .findViewById(R.id.cencel_text);
            title.setText(getResources().getString(R.string.app_name));
            infoText1.setText(getResources().getString(
                    R.string.deleteall_message));
            yesButton.setText(getResources()
                    .getString(R.string.general_yes_text));
            cancelButton.setText(getResources().getString(
                    R.string.general_no_text));

            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            yesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // With a filter active, the first entry of that type supplies the user and
                    // category for a clear-all of that category, and an empty type just removes
                    // the loading dialog. Under "All", the first entry of the merged list is sent,
                    // and deleteNotification then puts category 0.
                    if (notify.size() > 0) {
                        if (SpinnerSelection != null) {
                            AppUtility.showDataLoadingDialog(Notifications.this, false);
                            ArrayList<Notificationdetails> noti;
                            noti = new ArrayList<>();
                            noti.addAll(NotificationJsonParser.subNotificationsByType.get(SpinnerSelection));
                            if (noti.size() > 0) {
                                deleteNotification(noti.get(0), "all");
                            } else {
                                AppUtility.dismissProgressDialog();
                            }
                        } else {
                            deleteNotification(notify.get(0), "all");
                        }
                    }
                    // The dialog closes whether or not a request was sent.
                    dialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param notify  the notification to delete
     * @param allType value "all" to delete all messages else null.
     */
    @Override
    public void deleteNotification(Notificationdetails notify, String allType) {
        if (AppUtility.isInternetAvailable(this)) {
            String requestBody = "";
            JSONObject json = new JSONObject();
            try {
                json.put("userId", notify.getUser_id());
                json.put("notificationId", notify.getId());

                if (allType != null) {
                    if (SpinnerSelection != null) {
                        json.put("notificationCategoryId", notify.getNotification_category_id());
                    } else {
                        json.put("notificationCategoryId", 0);
                    }
                    json.put("clearType", "all");
                } else {
                    json.put("clearType", "one");
                }
                // If building the JSON fails, requestBody stays empty and the request is still
                // sent with it.
                requestBody = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
            // The callback keeps this entry and allType so a failed request can be retried
            // unchanged.
            ResponseCallback deleteResponseCallback = new DeleteResponseCallback(this, notify, allType);
            apiRequestUtility.requestWithLoading(ServiceUrls.deleteNotificationUrl, requestBody, null, deleteResponseCallback, true);
        } else {
            AppUtility.showToast(this, AppConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Fetches the notifications for the logged-in user, passing the id as the "userid" parameter.
     * On success the raw body is saved to preferences and parsed into NotificationJsonParser's
     * maps before setAdapterr draws the screen; a body that fails to parse is handled like a
     * failed request. Failure offers a retry dialog whose retry calls this method again and whose
     * cancel closes the activity.
     */
    public void getNotifications() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "" + AppState.userInfo.getId());
        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String response = responseInfo.getResponse();
                try {
                    PreferenceStore preferenceStore = new PreferenceStore(Notifications.this);
                    preferenceStore.saveString(AppState.NOTIFICATIONS_RESPONSE, response);

                    // Only the type names are cleared before parsing here, while the delete
                    // callback clears both maps.
                    NotificationJsonParser.notificationTypeNames.clear();
                    notification = NotificationJsonParser.parseNotifications(new JSONObject(response));
                    Log.e("notification", "" + NotificationJsonParser.subNotificationsByType.size());

                    // The loading dialog shown here is dismissed in setAdapterr once the spinner
                    // adapter is ready.
                    AppUtility.showDataLoadingDialog(Notifications.this, false);
                    setAdapterr();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(responseInfo);
                }
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                AppUtility.showRetryDialog(Notifications.this, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        getNotifications();
                    }

                    @Override
                    public void onCancel() {
                        Notifications.this.finish();
                    }
                });
            }
        };
        apiRequestUtility.requestAndReturn(ServiceUrls.notificationsUrl, null, map, false, responseCallback, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        notification_Guide = (LinearLayout) findViewById(R.id.notification_Guide);
        message_type_spinner = (Spinner) findViewById(R.id.message_type_spinner);
        delete_all = (TextView) findViewById(R.id.delete_all);
        nomessages = (TextView) findViewById(R.id.nomessages);
        iv_backarrow = (ImageView) findViewById(R.id.iv_backarrow);
        ivInfo = (ImageView) findViewById(R.id.ivInfo);
        notificationView = (RecyclerView) findViewById(R.id.notificationView);
        mLayoutManager = new LinearLayoutManager(this);
        notificationView.setLayoutManager(mLayoutManager);

        // Without a connection nothing is fetched, so the list, spinner and notify stay empty and
        // the delete-all button does nothing.
        if (AppUtility.isInternetAvailable(this)) {
            getNotifications();
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), this);
        }

        iv_backarrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        notification_Guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                notification_Guide.setVisibility(View.GONE);
            }
        });

        ivInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                notification_Guide.setVisibility(View.VISIBLE);
            }
        });

        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        // Resets the stored unread count as soon as the screen opens.
        preferenceStore.saveString(AppConstants.NOTIFICATION_COUNT, "0");

        delete_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (notify != null && notify.size() > 0) {
                    showDelConfirmDialog();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Type "16" logs the user out. Any other type triggers a fresh fetch.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        } else {
            getNotifications();
        }
    }

    /**
     * Fills the spinner with "All" followed by each type's display name, so a position p above 0
     * maps to the type at index p - 1. Selecting a position stores its text in SpinnerSelection
     * and filters by it, while position 0 clears the filter and redraws everything.
     */
    public void setAdapterr() {
        notificationTypesList = notification.getNotificationTypesList();
        List<String> spinnerlist = new ArrayList<String>();
        spinnerlist.add("All");
        if (notificationTypesList != null) {
            for (int i = 0; i < notificationTypesList.size(); i++) {
                spinnerlist.add(notificationTypesList.get(i).getDisplay_name());
            }
        }
        CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(this, spinnerlist);
        // Closes the loading dialog opened in getNotifications.
        AppUtility.dismissProgressDialog();
        message_type_spinner.setAdapter(spinnerAdapter);

        message_type_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, final View arg1,
                                       int pos, long arg3) {
                // The filter key is read from the chosen row's text_View, so the spinner adapter's
                // row layout must contain that view.
                TextView selectedTextView = (TextView) arg1.findViewById(R.id.text_View);
                if (pos != 0) {
                    SpinnerSelection = selectedTextView.getText().toString();

                    refreshNotifications(SpinnerSelection);
                } else {
                    SpinnerSelection = null;
                    displayallNotifications();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                displayallNotifications();
            }
        });
        // Draws the merged list right away, which also creates the adapter that later filter
        // changes reuse.
        displayallNotifications();
    }

    public void showDelConfirmDialog() {
        showAlertDialog(Notifications.this);
    }

}
