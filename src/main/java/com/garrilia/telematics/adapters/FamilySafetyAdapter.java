/*
 * Shows one card per family safety policy member, with score, score trend, name, a policy-holder
 * badge, registration state and last driven date. getView reuses the row passed in when there is
 * one and only inflates family_safety_listitem when it is null. For that reason each branch below
 * sets the state of its view on both paths, so a reused row never keeps a previous member's
 * values. Status is compared with AppConstants.STATUS_NOT_REGISTERED, STATUS_REGISTERED and the
 * literal 0. The signed-in user in AppState decides whether the detail arrow is active.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.api.AppConstants;
import app.api.AppState;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.FamilySafetyPolicyMember;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class FamilySafetyAdapter extends BaseAdapter {

    ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMembers;
    Context context;
    /**
     * Supplied by the caller rather than taken from the context.
     */
    LayoutInflater layoutInflater;

    public FamilySafetyAdapter(ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMembers, Context context, LayoutInflater layoutInflater) {
        this.familySafetyPolicyMembers = familySafetyPolicyMembers;
        this.context = context;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return familySafetyPolicyMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return familySafetyPolicyMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View familySafetyPolicyMemberView, ViewGroup parent) {
        // Child views are looked up again on every call, so the lookups hold for both new and
        // reused rows.
        if (familySafetyPolicyMemberView == null) {
            familySafetyPolicyMemberView = layoutInflater.inflate(R.layout.family_safety_listitem, null);
        }

        TextView tvFamilyMemberScore = (TextView) familySafetyPolicyMemberView.findViewById(R.id.tvFamilyMemberScore);
        ImageView ivFamilyMemberScoreTrend = (ImageView) familySafetyPolicyMemberView.findViewById(R.id.ivFamilyMemberScoreTrend);
        TextView tvFamilyMemberName = (TextView) familySafetyPolicyMemberView.findViewById(R.id.tvFamilyMemberName);
        ImageView ivFamilyPolicyHolder = (ImageView) familySafetyPolicyMemberView.findViewById(R.id.ivFamilyPolicyHolder);
        ImageView ivIsDetailAvailable = (ImageView) familySafetyPolicyMemberView.findViewById(R.id.ivIsDetailAvailable);

        TextView tvIsFamilyMemberRegistered = (TextView) familySafetyPolicyMemberView.findViewById(R.id.tvIsFamilyMemberRegistered);
        TextView tvFamilyMemberLastDriven = (TextView) familySafetyPolicyMemberView.findViewById(R.id.tvFamilyMemberLastDriven);


        CardView cardView = (CardView) familySafetyPolicyMemberView.findViewById(R.id.cvFamilySafetyCardview);

        FamilySafetyPolicyMember familySafetyPolicyMember = familySafetyPolicyMembers.get(position);

        String userScore = familySafetyPolicyMember.getScore();

        // Shows N/A for an unregistered member or for a score that is empty or NA in any case. Any
        // other score text goes to Double.parseDouble, which throws NumberFormatException for
        // non-numeric text.
        if(familySafetyPolicyMember.getStatus() == AppConstants.STATUS_NOT_REGISTERED || userScore.isEmpty() || userScore.equalsIgnoreCase("NA")) {
            tvFamilyMemberScore.setText("N/A");
        }else{

            double userScoreDouble = Double.parseDouble(userScore);

            // The numeric score is shown through AppUtility.formatDecimal, and prepending "" turns
            // the result into a String.
            tvFamilyMemberScore.setText("" + AppUtility.formatDecimal(userScoreDouble));

        }

        // The sign of the improvement percentage picks the arrow: positive shows the up arrow,
        // negative the down arrow, and zero hides it with GONE so it takes no space.
        if (familySafetyPolicyMember.getImprovedScorePercentage() > 0)
        {
            ivFamilyMemberScoreTrend.setVisibility(View.VISIBLE);
            ivFamilyMemberScoreTrend.setImageResource(R.drawable.score_arrow_up);
        }
        else if (familySafetyPolicyMember.getImprovedScorePercentage() < 0)
        {
            ivFamilyMemberScoreTrend.setVisibility(View.VISIBLE);
            ivFamilyMemberScoreTrend.setImageResource(R.drawable.score_arrow_down);
        }
        else
        {
            ivFamilyMemberScoreTrend.setVisibility(View.GONE);
        }


        tvFamilyMemberName.setText(familySafetyPolicyMember.getFirstName() + " "+ familySafetyPolicyMember.getLastName());


        // Only a master-user flag of exactly 1 shows the policy-holder icon; any other value sets
        // GONE, so a reused row drops the icon.
        if (familySafetyPolicyMember.getIsMasterUser() == 1) {
            ivFamilyPolicyHolder.setVisibility(View.VISIBLE);
        } else {
            ivFamilyPolicyHolder.setVisibility(View.GONE);
        }


        // details are only available for other registered members
        boolean isDetailsAvailable = (familySafetyPolicyMember.getStatus() == AppConstants.STATUS_REGISTERED &&
                familySafetyPolicyMember.getId() != AppState.userInfo.getId() &&
                familySafetyPolicyMember.getIsDetailAvailable() != 0) ? true : false;

        // Besides the two conditions above, which compare the member id with AppState.userInfo,
        // the member's detail flag must be non-zero; every other case shows detail_arrow_mute.
        if (isDetailsAvailable) {
            ivIsDetailAvailable.setImageResource(R.drawable.detail_arrow);
        } else {
            ivIsDetailAvailable.setImageResource(R.drawable.detail_arrow_mute);
        }


        // Status has three outcomes, each with its own label and card background: not registered,
        // 0 for disabled, and any other value, including STATUS_REGISTERED, shown as registered.
        if (familySafetyPolicyMember.getStatus() == AppConstants.STATUS_NOT_REGISTERED) {
            tvIsFamilyMemberRegistered.setText(context.getString(R.string.family_safety_user_not_registered));
            cardView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_user_not_registered));
        } else if(familySafetyPolicyMember.getStatus() == 0){
            tvIsFamilyMemberRegistered.setText(context.getString(R.string.preferences_disabled_label));
            cardView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_user_disabled));
        } else {
            tvIsFamilyMemberRegistered.setText(context.getString(R.string.family_safety_user_registered));
            cardView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_user_registered));
        }

        // N/A covers a null, empty, "null" or "NA" date string and any unregistered member; the
        // null test comes first, so the later equalsIgnoreCase calls never see null.
        if (familySafetyPolicyMember.getLastDrivenDate() == null || familySafetyPolicyMember.getLastDrivenDate().isEmpty() ||
                familySafetyPolicyMember.getLastDrivenDate().equalsIgnoreCase("null") || familySafetyPolicyMember.getStatus() == AppConstants.STATUS_NOT_REGISTERED || familySafetyPolicyMember.getLastDrivenDate().equalsIgnoreCase("NA") ) {
            tvFamilyMemberLastDriven.setText("N/A");
        } else {

            // Last driven values arrive with date and time to the second and are shown as
            // abbreviated month, day and year, so the time of day is dropped.
            String lastDrivenDate = AppUtility.convertDateFormat(familySafetyPolicyMember.getLastDrivenDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
            tvFamilyMemberLastDriven.setText(lastDrivenDate);
        }



        return familySafetyPolicyMemberView;
    }
}
