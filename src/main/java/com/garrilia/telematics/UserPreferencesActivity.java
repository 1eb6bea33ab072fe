/*
 * Shows the user's preferences as on/off toggles, loads them from the server and sends each change
 * back. onCreate finds the views, then getPreferencesData fetches the list. refreshLocalData
 * parses the reply with PreferencesParser, stores it in AppState.userInfo and calls setUI, which
 * matches each preference by display name to its views and attaches tap handlers. A tap on an
 * editable toggle posts a one-item JSON array through changePreferences, and the success reply
 * goes back through refreshLocalData, so the toggles are redrawn from the server's answer rather
 * than flipped on the spot. AppState.userInfo is the shared state: setUI reads its list rather
 * than the activity's field, and it must be non-null before any request is built.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AppConstants;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import prefs.PreferenceStore;
import app.telematics.json.PreferencesParser;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserPreferences;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in view fields filled by findViews plus the preference list. The view fields
 * stay null until findViews runs, and every setUI branch dereferences them, so findViews must
 * finish before the first server reply arrives.
 */
public class UserPreferencesActivity extends AppCompatActivity {
    /**
     * Most settings use a pair of layouts. The plain-named one is shown when the preference's
     * share is 1, and the one ending in 1 (or rldistanceUnitsKms for distance) is shown otherwise;
     * setUI makes one of each pair visible and hides the other. rldrivingdetection has no partner
     * and only its background and listener change.
     */
    RelativeLayout rlrewardNotifications, rlotherNotifications, rlsafetyNotifications, rlInfoNotifications, rldigitalNotifications, rldrivingdetection, rltripendNotification, rllowScore, rldistanceUnits, sharelocation, shareScore, rlotherNotificationToggle, rlrewardNotificationToggle, rlotherNotificationToggle1, rlsafetyNotificationToggle, rlInfoNotificationToggle, rldigitalNotificationToggle, rlsafetyNotificationToggle1,
            rlInfoNotificationToggle1, rldigitalNotificationToggle1, rlrewardNotificationToggle1, sharelocation1, rllowScore1, rltripendNotification1, shareScore1,rldistanceUnitsKms;
    /**
     * Of these, setUI writes text only to drivingdetectionView, setting it to the on or off string
     * resource.
     */
    TextView otherNotificationView, drivingdetectionView, tripendNotificationView, lowscoreView,lowscoreView1, shareScoreeView,rldistanceUnitsView, sharelocationView, rewardNotificationView, safetyNotificationView, InfoNotificationView, digitalNotificationView, safetyNotificationView1, InfoNotificationView1, digitalNotificationView1, rewardNotificationView1, otherNotificationView1,rldistanceUnitsViewKms;
    /**
     * Each icon opens PreferenceInfoActivity with an integer extra named value: 1 for
     * telematicsInfo, 2 for NotificationInfo and 3 for shareInfo.
     */
    ImageView telematicsInfo, NotificationInfo, shareInfo;
    ListView lvPreferences;
    ImageView ivBackFromPrefs;
    /**
     * Starts empty in findViews, then is replaced by the parsed list in refreshLocalData and by
     * the AppState list when the update broadcast arrives. setUI never reads this field; it reads
     * AppState instead.
     */
    ArrayList<UserPreferences> userPreferencesArrayList;
    /**
     * Set to this activity in onCreate before findViews, which needs it to build the
     * PreferenceStore. The failure callbacks cast it back to Activity to check isFinishing.
     */
    Context context;
    /**
     * Non-null exactly while registered: onStart creates and registers it only when null, and
     * onStop unregisters it and sets it back to null, so the receiver is never registered twice.
     */
    UpdatePreferenceReceiver updatePreferenceViewBroadcast;
    /**
     * Both containers are hidden in findViews when organisation configuration 5 has the value 0.
     */
    private RelativeLayout rootsharesetting,rlLowScoreLayout;
    /**
     * Built in findViews from context; only the distance-unit taps write to it.
     */
    private PreferenceStore sharedPrefUtility;

    /**
     * For each preference in AppState.userInfo, picks the views by display name, shows the on or
     * off view, and either attaches a tap handler that sends the opposite value or clears the
     * handler when canChange blocks editing. Display names that match no case are skipped and
     * their views keep their earlier look. It runs again after every successful update, so every
     * branch sets both the background and the listener, overwriting what the previous pass left.
     */
    private void setUI() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 0, 0);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.setMargins(0, 0, 10, 0);
        // Reads the list from AppState, not from userPreferencesArrayList; refreshLocalData stores
        // into AppState just before calling here. An empty list leaves every view as the layout
        // defined it.
        for (int i = 0; i < AppState.userInfo.getUserPreferencesArrayList().size(); i++) {
            // Declared final so each anonymous listener captures this preference; a tap sends the
            // key of the preference it was built for, even if the list is replaced later.
            final UserPreferences preference = AppState.userInfo.getUserPreferencesArrayList().get(i);
            // Logs the whole userInfo once per preference, so a list of n items writes it n times.
            Log.d("userPreferences", AppState.userInfo.toString());

            // A switch on a String compares with equals, so spelling, case and spaces must match
            // the server's display names exactly; a null display name throws NullPointerException
            // here.
            switch (preference.getDisplayName()) {
                // This preference drives the rllowScore / rllowScore1 pair.
                case "familyBadTripNotifications":
                    // A share of 1 is the on state; any other value, not only 0, falls into the
                    // off branch below.
                    if (preference.getShare() == 1) {
                        // Only a canChange of exactly 1 makes the on toggle tappable, while the
                        // off branch below locks only a canChange of 0. A value such as 2
                        // therefore leaves an on toggle locked but an off toggle editable.
                        if (preference.getCanChange() == 1) {
                            rllowScore.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rllowScore.setOnClickListener(new View.OnClickListener() {
                                // Tapping the green toggle asks the server to turn this preference
                                // off.
                                @Override
                                public void onClick(View v) {
                                    // Builds the payload for one preference; with key "k" the body
                                    // sent is [{"key":"k","value":0}]. If put throws, the trace is
                                    // printed and the partly filled object is still sent.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    // The toggle is not flipped here; the views change only when
                                    // the server's reply is parsed and setUI runs again.
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            // Locked on state: faded green. Setting the listener to null also
                            // removes any handler left from an earlier setUI pass, which would
                            // otherwise still send a change.
                            rllowScore.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rllowScore.setOnClickListener(null);

                        }
                        // Shows the on view and hides the off view so only one toggle of the pair
                        // is visible.
                        rllowScore.setVisibility(View.VISIBLE);
                        rllowScore1.setVisibility(View.GONE);

                    } else {
                        if (preference.getCanChange() == 0) {
                            // Locked off state: faded grey and no tap handler.
                            rllowScore1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rllowScore1.setOnClickListener(null);

                        } else {
                            // Editable off state: grey toggle whose tap asks the server to set the
                            // value to 1.
                            rllowScore1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rllowScore1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());

                                }
                            });
                        }
                        // Shows the off view and hides the on view.
                        rllowScore.setVisibility(View.GONE);
                        rllowScore1.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same on/off pattern as above, applied to the rlrewardNotificationToggle pair.
                case "Rewards Notifications":
                    if (preference.getShare() == 1) {
                        // A canChange of 1 gives the green toggle that sends 0; any other value
                        // gives the faded green view with no handler.
                        if (preference.getCanChange() == 1) {
                            rlrewardNotificationToggle.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rlrewardNotificationToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            rlrewardNotificationToggle.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rlrewardNotificationToggle.setOnClickListener(null);

                        }
                        rlrewardNotificationToggle.setVisibility(View.VISIBLE);
                        rlrewardNotificationToggle1.setVisibility(View.GONE);
                    } else {
                        // A canChange of 0 gives faded grey; any other value gives the grey toggle
                        // that sends 1.
                        if (preference.getCanChange() == 0) {
                            rlrewardNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rlrewardNotificationToggle1.setOnClickListener(null);

                        } else {
                            rlrewardNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rlrewardNotificationToggle1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        rlrewardNotificationToggle.setVisibility(View.GONE);
                        rlrewardNotificationToggle1.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same pattern for the rlotherNotificationToggle pair.
                case "Other Notifications":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rlotherNotificationToggle.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rlotherNotificationToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());

                                }
                            });
                        } else {
                            rlotherNotificationToggle.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rlotherNotificationToggle.setOnClickListener(null);
                        }
                        rlotherNotificationToggle.setVisibility(View.VISIBLE);
                        rlotherNotificationToggle1.setVisibility(View.GONE);

                    } else {
                        // Off state: locked only when canChange is 0.
                        if (preference.getCanChange() == 0) {
                            rlotherNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rlotherNotificationToggle1.setOnClickListener(null);
                        } else {
                            rlotherNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rlotherNotificationToggle1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        rlotherNotificationToggle.setVisibility(View.GONE);
                        rlotherNotificationToggle1.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same pattern for the rlsafetyNotificationToggle pair.
                case "Safety Notifications":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rlsafetyNotificationToggle.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rlsafetyNotificationToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());

                                }
                            });
                        } else {
                            rlsafetyNotificationToggle.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rlsafetyNotificationToggle.setOnClickListener(null);

                        }
                        rlsafetyNotificationToggle.setVisibility(View.VISIBLE);
                        rlsafetyNotificationToggle1.setVisibility(View.GONE);
                    } else {
                        // Off state: locked only when canChange is 0, otherwise the grey toggle
                        // sends 1.
                        if (preference.getCanChange() == 0) {
                            rlsafetyNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rlsafetyNotificationToggle1.setOnClickListener(null);
                        } else {
                            rlsafetyNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rlsafetyNotificationToggle1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        rlsafetyNotificationToggle.setVisibility(View.GONE);
                        rlsafetyNotificationToggle1.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same pattern for the rlInfoNotificationToggle pair.
                case "Informational Notifications":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rlInfoNotificationToggle.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rlInfoNotificationToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());

                                }
                            });
                        } else {
                            rlInfoNotificationToggle.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rlInfoNotificationToggle.setOnClickListener(null);
                        }
                        rlInfoNotificationToggle.setVisibility(View.VISIBLE);
                        rlInfoNotificationToggle1.setVisibility(View.GONE);
                    } else {
                        if (preference.getCanChange() == 0) {
                            rlInfoNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rlInfoNotificationToggle1.setOnClickListener(null);
                        } else {
                            rlInfoNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rlInfoNotificationToggle1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        rlInfoNotificationToggle.setVisibility(View.GONE);
                        rlInfoNotificationToggle1.setVisibility(View.VISIBLE);

                    }
                    break;

                // Same pattern for the rldigitalNotificationToggle pair.
                case "Digital Services Notifications":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rldigitalNotificationToggle.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rldigitalNotificationToggle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            rldigitalNotificationToggle.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rldigitalNotificationToggle.setOnClickListener(null);

                        }
                        rldigitalNotificationToggle.setVisibility(View.VISIBLE);
                        rldigitalNotificationToggle1.setVisibility(View.GONE);
                    } else {
                        if (preference.getCanChange() == 0) {
                            rldigitalNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rldigitalNotificationToggle1.setOnClickListener(null);
                        } else {
                            rldigitalNotificationToggle1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rldigitalNotificationToggle1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        rldigitalNotificationToggle.setVisibility(View.GONE);
                        rldigitalNotificationToggle1.setVisibility(View.VISIBLE);

                    }
                    break;

                // Driving detection uses one view for both states: only its background, its
                // listener and the text of drivingdetectionView change, and its visibility is
                // never set here.
                case "detectMyDriving":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rldrivingdetection.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            // A tap on the editable on state sends value 0.
                            rldrivingdetection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            // Locked on state: faded background, no handler, and the label below
                            // still reads on.
                            rldrivingdetection.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rldrivingdetection.setOnClickListener(null);

                        }
                        // The label reads the on string whether or not the toggle can be changed.
                        drivingdetectionView.setText(getResources().getString(R.string.on));

                    } else {
                        if (preference.getCanChange() == 0) {
                            rldrivingdetection.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rldrivingdetection.setOnClickListener(null);
                        } else {
                            rldrivingdetection.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            // A tap on the editable off state sends value 1.
                            rldrivingdetection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        // The label reads the off string in both the locked and the editable off
                        // state.
                        drivingdetectionView.setText(getResources().getString(R.string.off));
                    }
                    break;
                // Distance units show rldistanceUnits for share 1 and rldistanceUnitsKms
                // otherwise, and send 2 or 1 instead of 0 or 1.
                case "distanceUnits":
                    // Here the value 2 selects the other unit, 1 the kilometre unit
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rldistanceUnits.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rldistanceUnits.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stores true under distanceUnitsKey before the request is
                                    // made. The other branch stores true as well, so the stored
                                    // flag alone does not tell which unit was picked, and it stays
                                    // set if the request fails or there is no connection.
                                    sharedPrefUtility.putBoolean(AppConstants.distanceUnitsKey,true);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 2);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                    // Set as soon as changePreferences returns, whatever the
                                    // request's outcome. When offline, changePreferences only
                                    // shows the dialog and returns, and the flag is still set.
                                    Dashboard.prefrenceUpdated=true;
                                }
                            });
                        } else {
                            rldistanceUnits.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rldistanceUnits.setOnClickListener(null);

                        }
                        rldistanceUnits.setVisibility(View.VISIBLE);
                        rldistanceUnitsKms.setVisibility(View.GONE);

                    } else {
                        if (preference.getCanChange() == 0) {
                            // The locked and editable states of rldistanceUnitsKms share the
                            // enabled_right background, so only the presence of a tap handler
                            // tells them apart.
                            rldistanceUnitsKms.setBackground(getResources().getDrawable(R.drawable.enabled_right));
                            rldistanceUnitsKms.setOnClickListener(null);
                        } else {
                            rldistanceUnitsKms.setBackground(getResources().getDrawable(R.drawable.enabled_right));
                            // A tap here sends value 1 and, like the other branch, stores the flag
                            // and sets Dashboard.prefrenceUpdated.
                            rldistanceUnitsKms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sharedPrefUtility.putBoolean(AppConstants.distanceUnitsKey,true);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                    Dashboard.prefrenceUpdated=true;
                                }
                            });
                        }
                        // Hides rldistanceUnits and shows rldistanceUnitsKms.
                        rldistanceUnits.setVisibility(View.GONE);
                        rldistanceUnitsKms.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same pattern for the rltripendNotification pair.
                case "tripEndNotifications":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            rltripendNotification.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            rltripendNotification.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            rltripendNotification.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            rltripendNotification.setOnClickListener(null);

                        }
                        rltripendNotification.setVisibility(View.VISIBLE);
                        rltripendNotification1.setVisibility(View.GONE);
                    } else {
                        if (preference.getCanChange() == 0) {
                            rltripendNotification1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            rltripendNotification1.setOnClickListener(null);

                        } else {
                            rltripendNotification1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            rltripendNotification1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        // Shows the off view first and hides the on view after; the order of the
                        // two calls does not change the result.
                        rltripendNotification1.setVisibility(View.VISIBLE);
                        rltripendNotification.setVisibility(View.GONE);
                    }
                    break;
                // Same pattern for the shareScore pair.
                case "shareMyScore":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            shareScore.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            shareScore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            shareScore.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            shareScore.setOnClickListener(null);

                        }
                        shareScore.setVisibility(View.VISIBLE);
                        shareScore1.setVisibility(View.GONE);
                    } else {
                        // Off state: locked only when canChange is 0.
                        if (preference.getCanChange() == 0) {
                            shareScore1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            shareScore1.setOnClickListener(null);

                        } else {
                            shareScore1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            shareScore1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        shareScore1.setVisibility(View.VISIBLE);
                        shareScore.setVisibility(View.GONE);
                    }
                    break;

                // Same pattern for the sharelocation pair.
                case "shareMyLocation":
                    if (preference.getShare() == 1) {
                        if (preference.getCanChange() == 1) {
                            sharelocation.setBackground(getResources().getDrawable(R.drawable.green_toggle));
                            sharelocation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        } else {
                            sharelocation.setBackground(getResources().getDrawable(R.drawable.faded_green_toggle1));
                            sharelocation.setOnClickListener(null);

                        }
                        sharelocation.setVisibility(View.VISIBLE);
                        sharelocation1.setVisibility(View.GONE);
                    } else {
                        if (preference.getCanChange() == 0) {
                            sharelocation1.setBackground(getResources().getDrawable(R.drawable.grey_toggle_faded));
                            sharelocation1.setOnClickListener(null);

                        } else {
                            sharelocation1.setBackground(getResources().getDrawable(R.drawable.grey_toggle));
                            sharelocation1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key", preference.getKey());
                                        jsonObject.put("value", 1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    changePreferences(jsonArray.toString());
                                }
                            });
                        }
                        // Shows the off view and hides the on view; as with the other pairs, the
                        // order of the two calls does not change the result.
                        sharelocation1.setVisibility(View.VISIBLE);
                        sharelocation.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Sends a JSON array string of key/value objects to the update URL, with the user's id as a
     * URL parameter. On success the reply body goes to refreshLocalData, which reparses the
     * preferences and redraws the toggles; on failure a generic toast is shown and nothing on
     * screen changes. When offline it only shows the no-internet dialog and the change is not kept
     * for later.
     */
    public void changePreferences(String jsonArray) {

        if (AppUtility.isInternetAvailable(this)) {
            ApiRequestUtility apiRequest = new ApiRequestUtility(UserPreferencesActivity.this);
            HashMap<String, String> urlParams = new HashMap<String, String>();
            // Concatenating with an empty string turns the id into its decimal text, so 42 becomes
            // "42"; AppState.userInfo must be non-null here.
            urlParams.put("userid", "" + AppState.userInfo.getId());
            AppUtility.logDebug(false, context, "update preferences json sent:" + jsonArray);
            apiRequest.requestWithSecondaryParams(ServiceUrls.updatePreferencesUrl, jsonArray, null, urlParams, false, new ResponseCallback() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    AppUtility.logDebug(false, context, "update preferences success response:" + responseInfo.getResponse());
                    // The update reply is handled exactly like the initial fetch, so the toggles
                    // show whatever state the server's reply describes. If the body is not a JSON
                    // object, the parse error is caught there and the screen stays as it was.
                    refreshLocalData(responseInfo);

                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    // The reply can arrive after the user has left the screen; returning here
                    // keeps the toast from being shown for an activity that is closing.
                    if (((Activity) context).isFinishing())
                        return;
                    AppUtility.logDebug(false, context, "update preferences failure response:" + responseInfo.getResponse());
                    // Only a generic message is shown; the raw reply goes to the debug log above.
                    AppUtility.showToast(context, getString(R.string.generic_unable_to_process_req_msg));
                }
            }, true);
        } else {

            // No request is made; tapping the toggle again after reconnecting is the only way to
            // resend.
            AppUtility.showNoInternetDialog(context);
        }
    }

    /**
     * Looks up every view, wires the back and info buttons, creates the preference store and
     * applies the organisation setting that hides the low score and sharing sections. It must run
     * after setContentView and after context is set, and before the first server reply reaches
     * setUI.
     */
    public void findViews() {
        // Needs context, so onCreate assigns context before calling this method.
        sharedPrefUtility = new PreferenceStore(context);
        ivBackFromPrefs = findViewById(R.id.ivBackFromPrefs);
        ivBackFromPrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only closes the screen; each change was already sent when its
                // toggle was tapped, so there is nothing left to save.
                finish();
            }
        });
        lvPreferences = findViewById(R.id.lvPreferences);
        rldrivingdetection = findViewById(R.id.rldrivingdetection);
        rldistanceUnits = findViewById(R.id.rldistanceUnits);
        rldistanceUnitsView = findViewById(R.id.rldistanceUnitsView);
        rldistanceUnitsKms = findViewById(R.id.rldistanceUnitsKms);
        rldistanceUnitsViewKms = findViewById(R.id.rldistanceUnitsViewkms);
        rltripendNotification = findViewById(R.id.rltripendNotification);
        rltripendNotification1 = findViewById(R.id.rltripendNotification1);
        rllowScore = findViewById(R.id.rllowScore);
        rllowScore1 = findViewById(R.id.rllowScore1);
        sharelocationView =  findViewById(R.id.sharelocationView);
        shareScoreeView = findViewById(R.id.shareScoreeView);
        drivingdetectionView = findViewById(R.id.drivingdetectionView);
        tripendNotificationView = findViewById(R.id.tripendNotificationView);
        lowscoreView = findViewById(R.id.lowscoreView);
        lowscoreView1 = findViewById(R.id.lowscoreView1);
        sharelocation = findViewById(R.id.sharelocation);
        sharelocation1 = findViewById(R.id.sharelocation1);
        shareScore = findViewById(R.id.shareScore);
        shareScore1 = findViewById(R.id.shareScore1);
        telematicsInfo =  findViewById(R.id.telematicsInfo);
        NotificationInfo = findViewById(R.id.NotificationInfo);
        shareInfo =  findViewById(R.id.shareInfo);
        rlsafetyNotifications =findViewById(R.id.rlsafetyNotifications);
        rlsafetyNotificationToggle = findViewById(R.id.rlsafetyNotificationToggle);
        safetyNotificationView =  findViewById(R.id.safetyNotificationView);
        rlsafetyNotificationToggle1 = findViewById(R.id.rlsafetyNotificationToggle1);
        safetyNotificationView1 = findViewById(R.id.safetyNotificationView1);
        rlInfoNotifications = findViewById(R.id.rlInfoNotifications);
        rlInfoNotificationToggle  =findViewById(R.id.rlInfoNotificationToggle);
        InfoNotificationView = findViewById(R.id.InfoNotificationView);
        rlInfoNotificationToggle1 = findViewById(R.id.rlInfoNotificationToggle1);
        InfoNotificationView1 = findViewById(R.id.InfoNotificationView1);
        rldigitalNotifications = findViewById(R.id.rldigitalNotifications);
        rldigitalNotificationToggle = findViewById(R.id.rldigitalNotificationToggle);
        digitalNotificationView = findViewById(R.id.digitalNotificationView);
        rldigitalNotificationToggle1 = findViewById(R.id.rldigitalNotificationToggle1);
        digitalNotificationView1 = findViewById(R.id.digitalNotificationView1);
        rlrewardNotifications = findViewById(R.id.rlrewardNotifications);
        rlrewardNotificationToggle = findViewById(R.id.rlrewardNotificationToggle);
        rewardNotificationView = findViewById(R.id.rewardNotificationView);
        rlrewardNotificationToggle1 = findViewById(R.id.rlrewardNotificationToggle1);
        rewardNotificationView1 = findViewById(R.id.rewardNotificationView1);
        rlotherNotifications = findViewById(R.id.rlotherNotifications);
        rlotherNotificationToggle = findViewById(R.id.rlotherNotificationToggle);
        otherNotificationView = findViewById(R.id.otherNotificationView);
        rlotherNotificationToggle1 = findViewById(R.id.rlotherNotificationToggle1);
        otherNotificationView1 = findViewById(R.id.otherNotificationView1);
        rootsharesetting = findViewById(R.id.rootsharesetting);
        rlLowScoreLayout = findViewById(R.id.rlLowScoreLayout);

        // Opens the info screen with value 1; NotificationInfo and shareInfo below do the same
        // with 2 and 3, so PreferenceInfoActivity can tell which icon was tapped.
        telematicsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prefInfo = new Intent(UserPreferencesActivity.this, PreferenceInfoActivity.class);
                prefInfo.putExtra("value",1);
                startActivity(prefInfo);
            }
        });
        NotificationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prefInfo = new Intent(UserPreferencesActivity.this, PreferenceInfoActivity.class);
                prefInfo.putExtra("value",2);
                startActivity(prefInfo);
            }
        });
        shareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prefInfo = new Intent(UserPreferencesActivity.this, PreferenceInfoActivity.class);
                prefInfo.putExtra("value",3);
                startActivity(prefInfo);
            }
        });
        // Empty until refreshLocalData replaces it with the parsed list.
        userPreferencesArrayList = new ArrayList<>();
        // When userInfo or its dashboard list is null the check is skipped and both sections stay
        // as the layout shows them.
        if(AppState.userInfo!=null && AppState.userInfo.getDynamicaDashboardlist()!=null) {

            // Organisation configuration 5 set to 0 hides the low score and sharing settings
            for(int i=0;i<AppState.userInfo.getDynamicaDashboardlist().size();i++) {
                DynamicDashBoardDTO dashboard = AppState.userInfo.getDynamicaDashboardlist().get(i);
                int tripEndPref = dashboard.getOrg_configuration_id();
                int tripStatusValue = dashboard.getOrg_configuration_value();
                // Example: an entry with configuration id 5 and value 0 hides both sections; id 5
                // with value 1, or any other id, leaves them alone. Nothing here makes them
                // visible again, so one matching entry with 0 hides them even if another id 5
                // entry has 1.
                if(tripEndPref == 5){
                    if(tripStatusValue==0){
                        rlLowScoreLayout.setVisibility(View.GONE);
                        rootsharesetting.setVisibility(View.GONE);
                    }}}}
    }

    /**
     * Fetches the preferences for the current user and hands the reply to refreshLocalData, which
     * fills AppState and draws the toggles. After a failed request a retry dialog is shown: retry
     * calls this method again with a fresh request, and cancel closes the screen. When offline
     * only the no-internet dialog appears and the toggles keep their layout defaults.
     */
    public void getPreferencesData() {

        if (AppUtility.isInternetAvailable(this)) {
            ApiRequestUtility apiRequest = new ApiRequestUtility(UserPreferencesActivity.this);
            HashMap<String, String> urlParams = new HashMap<String, String>();
            // Same id-to-text conversion as in changePreferences; AppState.userInfo must already
            // be set before this screen opens.
            urlParams.put("userid", "" + AppState.userInfo.getId());
            // No body is passed; the user is identified only by the userid parameter.
            apiRequest.requestAndReturn(ServiceUrls.preferencesUrl, null, urlParams, false, new ResponseCallback() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    refreshLocalData(responseInfo);
                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    // Skips the retry dialog when the activity is already closing, so no dialog is
                    // opened for a screen that is going away.
                    if (((Activity) context).isFinishing())
                        return;
                    AppUtility.showRetryDialog(UserPreferencesActivity.this, new RetryCallback() {
                        @Override
                        public void onRetry() {
                            // Each retry starts a new request through this same method, so
                            // repeated failures keep offering the dialog.
                            getPreferencesData();
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling leaves the screen rather than showing toggles with no
                            // data behind them.
                            finish();
                        }
                    });

                }
            }, true);
        } else {

            AppUtility.showNoInternetDialog(context);
        }
    }

    /**
     * Order matters here: the layout must be set before views are looked up, context before
     * findViews, and findViews before getPreferencesData, so the views exist when the reply
     * reaches setUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preferences);
        context = UserPreferencesActivity.this;
        findViews();

        findViews();
        getPreferencesData();

    }

    /**
     * Registers the broadcast receiver while the activity is visible; the null check keeps a
     * second onStart from registering it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (updatePreferenceViewBroadcast == null) {
            updatePreferenceViewBroadcast = new UpdatePreferenceReceiver();
            // The receiver reacts only to intents whose action is
            // BroadcastActions.updatePreferences.
            registerReceiver(updatePreferenceViewBroadcast, new IntentFilter(BroadcastActions.updatePreferences), Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * Unregisters and clears the field so the next onStart registers a fresh receiver; the null
     * check avoids unregistering a receiver that is not registered, which the platform rejects
     * with an exception.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (updatePreferenceViewBroadcast != null) {
            unregisterReceiver(updatePreferenceViewBroadcast);
            updatePreferenceViewBroadcast = null;
        }
    }

    /**
     * An inner class, so it can write the enclosing activity's preference list.
     */
    class UpdatePreferenceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the list reference from AppState into the field. It does not call setUI, so
            // the toggles keep their current look until the next redraw.
            userPreferencesArrayList = AppState.userInfo.getUserPreferencesArrayList();
        }
    }


    /**
     * Parses a preferences reply, stores the list both in the field and in AppState.userInfo, then
     * redraws. AppState must be updated before setUI because setUI reads the list from AppState,
     * not from this field. If the body is not valid JSON, the JSONException is caught, nothing is
     * stored and the views stay as they were.
     */
    public void refreshLocalData(ResponseInfo responseInfo) {
        try {
            JSONObject jsonObjectData = new JSONObject(responseInfo.getResponse());
            PreferencesParser preferencesParser = new PreferencesParser();
            // The parser gets the context alongside the parsed JSON object.
            userPreferencesArrayList = preferencesParser.parsePreferences(jsonObjectData, context);
            // AppState.userInfo must be non-null here, since the new list is stored on it.
            AppState.userInfo.setUserPreferencesArrayList(userPreferencesArrayList);

            setUI();

        } catch (JSONException e) {
            // A parse failure is only printed; the user sees no message and the toggles keep their
            // previous state.
            e.printStackTrace();
        }

    }
}
