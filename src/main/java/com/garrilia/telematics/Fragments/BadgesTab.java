/*
 * Shows nine badge tiles, each with a star rating and a badge name, fills them from a server
 * request, and opens a styled detail dialog when a tile is tapped. onCreateView wires the views,
 * builds one BadgeDialog that is reused for every tap, and asks for badges only when the internet
 * check passes. The parsed response lands in badgesObjects, and updateUI copies list entries 0 to
 * 8 onto the tiles in a fixed order. onClick turns a tile into the same index, and
 * showCustomDialog uses it to pick the list entry and, through showBadge, the image and colours.
 * The dialog recolours the fragment's gd and gdtext drawables, which exist only after the dialog
 * constructor has run.
 */
package com.garrilia.telematics.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.BadgesObject;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.HashMap;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.BadgesParser;
import callbacks.ResponseCallback;

public class BadgesTab extends Fragment implements View.OnClickListener {

    private ImageView iv_backarrow;
    /**
     * Name labels of the nine tiles; updateUI fills them from list indexes 0 to 8 in the order
     * they are declared here.
     */
    private TextView perfectionisttextid, dependabletextid, consistenttextid, focusedtextid, improvertextid, motivatedtextid, committedtextid, unfatiguedtextid, trailblazertextid;
    /**
     * ratingBarN shows the stars of list entry N-1, so ratingBar1 takes entry 0 and ratingBar9
     * takes entry 8.
     */
    private RatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4, ratingBar5, ratingBar6, ratingBar7, ratingBar8, ratingBar9;
    /**
     * Null until the first successful badge response; showCustomDialog checks it, so taps before
     * then open nothing.
     */
    private BadgesObject badgesObjects;
    /**
     * Backgrounds of the dialog's panel (gd) and header (gdtext). They are created in the
     * BadgeDialog constructor and recoloured in place by showBadge, so a colour stays until the
     * next badge is shown.
     */
    private GradientDrawable gd, gdtext;
    /**
     * A single dialog instance serves every tile; only its content and colours change between
     * taps.
     */
    private BadgeDialog customizeDialog;
    /**
     * Guide overlay: the info icon makes it visible, and a tap on the overlay itself makes it
     * invisible again.
     */
    private LinearLayout badgesGuide;
    public BadgesTab() {
        // Required empty public constructor
    }


    /**
     * Views are bound before the request starts, because the success callback writes straight into
     * them through updateUI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.badgespage, container, false);
        initializeViews(rootView);
        // The dialog is built here, once per view, which also creates gd and gdtext before any tap
        // can reach showBadge.
        customizeDialog = new BadgeDialog(getActivity());
        customizeDialog.setCancelable(true);
        // Without a connection only the no-internet dialog is shown: no request is made, the tiles
        // keep their layout values and badgesObjects stays null.
        if (!AppUtility.isInternetAvailable(getActivity())){
            AppUtility.showNoInternetDialog(getActivity());
        } else {
            getBadges();
        }
        return rootView;
    }

    /**
     * Dismissing here keeps a dialog opened from this tab from staying on screen once the tab's
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        if (customizeDialog != null && customizeDialog.isShowing()) {
            customizeDialog.dismiss();
        }
        super.onDestroyView();
    }

    /** The user's badges, kept in badgesObjects and shown on the tiles. */
    private void getBadges() {
        // The only parameter is the signed-in user's id, turned into a string by the
        // concatenation.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", "" + AppState.userInfo.getId());
        new ApiRequestUtility(getActivity()).requestAndReturn(ServiceUrls.userBadgesUrl, null, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // Each success replaces badgesObjects with a freshly parsed object before the
                // tiles are refreshed. A failure leaves both the field and the tiles as they were.
                badgesObjects = new BadgesParser().parseBadges(responseInfo.getResponse());
                updateUI();
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
            }
        }, true);
    }

    /**
     * Only the tile containers get click handling, so they are kept in locals. The nine tiles and
     * the back arrow all share this fragment as their listener and are told apart by view id in
     * onClick.
     */
    private void initializeViews(View rootView) {
        iv_backarrow = (ImageView) rootView.findViewById(R.id.iv_backarrow);
        RelativeLayout perfectionistid = (RelativeLayout) rootView.findViewById(R.id.perfectionistid);
        RelativeLayout dependableid = (RelativeLayout) rootView.findViewById(R.id.dependableid);
        RelativeLayout consistentid = (RelativeLayout) rootView.findViewById(R.id.consistentid);
        RelativeLayout focusedid = (RelativeLayout) rootView.findViewById(R.id.focusedid);
        RelativeLayout improverid = (RelativeLayout) rootView.findViewById(R.id.improverid);
        RelativeLayout motivatedid = (RelativeLayout) rootView.findViewById(R.id.motivatedid);
        RelativeLayout committedid = (RelativeLayout) rootView.findViewById(R.id.committedid);
        RelativeLayout unfatiguedid = (RelativeLayout) rootView.findViewById(R.id.unfatiguedid);
        RelativeLayout trailblazerid = (RelativeLayout) rootView.findViewById(R.id.trailblazerid);
        perfectionisttextid = (TextView) rootView.findViewById(R.id.perfectionisttextid);
        dependabletextid = (TextView) rootView.findViewById(R.id.dependabletextid);
        consistenttextid = (TextView) rootView.findViewById(R.id.consistenttextid);
        focusedtextid = (TextView) rootView.findViewById(R.id.focusedtextid);
        improvertextid = (TextView) rootView.findViewById(R.id.improvertextid);
        motivatedtextid = (TextView) rootView.findViewById(R.id.motivatedtextid);
        committedtextid = (TextView) rootView.findViewById(R.id.committedtextid);
        unfatiguedtextid = (TextView) rootView.findViewById(R.id.unfatiguedtextid);
        trailblazertextid = (TextView) rootView.findViewById(R.id.trailblazertextid);
        ratingBar1 = (RatingBar) rootView.findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBar) rootView.findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBar) rootView.findViewById(R.id.ratingBar3);
        ratingBar4 = (RatingBar) rootView.findViewById(R.id.ratingBar4);
        ratingBar5 = (RatingBar) rootView.findViewById(R.id.ratingBar5);
        ratingBar6 = (RatingBar) rootView.findViewById(R.id.ratingBar6);
        ratingBar7 = (RatingBar) rootView.findViewById(R.id.ratingBar7);
        ratingBar8 = (RatingBar) rootView.findViewById(R.id.ratingBar8);
        ratingBar9 = (RatingBar) rootView.findViewById(R.id.ratingBar9);
        perfectionistid.setOnClickListener(this);
        dependableid.setOnClickListener(this);
        consistentid.setOnClickListener(this);
        focusedid.setOnClickListener(this);
        improverid.setOnClickListener(this);
        motivatedid.setOnClickListener(this);
        committedid.setOnClickListener(this);
        unfatiguedid.setOnClickListener(this);
        trailblazerid.setOnClickListener(this);
        iv_backarrow.setOnClickListener(this);
        badgesGuide = rootView.findViewById(R.id.badgesGuide);
        badgesGuide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                badgesGuide.setVisibility(View.INVISIBLE);
            }

        });
        ImageView i = rootView.findViewById(R.id.ivbadgesInfo);
        i.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                badgesGuide.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * The guard only rules out a null or empty list, while the reads below use indexes 0 to 8, so
     * the response must hold at least nine entries in tile order. Each entry gives one star value
     * and one name: entry 3, for example, sets ratingBar4 and focusedtextid. Every bar reads
     * getPerfectionist_stars of its own entry.
     */
    private void updateUI() {
        if (badgesObjects.getBadgesObjectsList() != null && badgesObjects.getBadgesObjectsList().size() > 0) {
            ratingBar1.setRating(badgesObjects.getBadgesObjectsList().get(0).getPerfectionist_stars());
            ratingBar2.setRating(badgesObjects.getBadgesObjectsList().get(1).getPerfectionist_stars());
            ratingBar3.setRating(badgesObjects.getBadgesObjectsList().get(2).getPerfectionist_stars());
            ratingBar4.setRating(badgesObjects.getBadgesObjectsList().get(3).getPerfectionist_stars());
            ratingBar5.setRating(badgesObjects.getBadgesObjectsList().get(4).getPerfectionist_stars());
            ratingBar6.setRating(badgesObjects.getBadgesObjectsList().get(5).getPerfectionist_stars());
            ratingBar7.setRating(badgesObjects.getBadgesObjectsList().get(6).getPerfectionist_stars());
            ratingBar8.setRating(badgesObjects.getBadgesObjectsList().get(7).getPerfectionist_stars());
            ratingBar9.setRating(badgesObjects.getBadgesObjectsList().get(8).getPerfectionist_stars());
            perfectionisttextid.setText(badgesObjects.getBadgesObjectsList().get(0).getBadge_name());
            dependabletextid.setText(badgesObjects.getBadgesObjectsList().get(1).getBadge_name());
            consistenttextid.setText(badgesObjects.getBadgesObjectsList().get(2).getBadge_name());
            focusedtextid.setText(badgesObjects.getBadgesObjectsList().get(3).getBadge_name());
            improvertextid.setText(badgesObjects.getBadgesObjectsList().get(4).getBadge_name());
            motivatedtextid.setText(badgesObjects.getBadgesObjectsList().get(5).getBadge_name());
            committedtextid.setText(badgesObjects.getBadgesObjectsList().get(6).getBadge_name());
            unfatiguedtextid.setText(badgesObjects.getBadgesObjectsList().get(7).getBadge_name());
            trailblazertextid.setText(badgesObjects.getBadgesObjectsList().get(8).getBadge_name());

        }
    }

    /**
     * Tiles map to the list indexes used in updateUI, from perfectionist 0 through trailblazer 8.
     * The case order differs from the index order, but the mapping matches the text views filled
     * there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_backarrow:
                // The back arrow closes the whole host activity, not just this tab.
                getActivity().finish();
                break;
            case R.id.dependableid:
                showCustomDialog(1);
                break;
            case R.id.perfectionistid:
                showCustomDialog(0);
                break;
            case R.id.consistentid:
                showCustomDialog(2);
                break;
            case R.id.focusedid:
                showCustomDialog(3);
                break;
            case R.id.improverid:
                showCustomDialog(4);
                break;
            case R.id.motivatedid:
                showCustomDialog(5);
                break;
            case R.id.committedid:
                showCustomDialog(6);
                break;
            case R.id.unfatiguedid:
                showCustomDialog(7);
                break;
            case R.id.trailblazerid:
                showCustomDialog(8);
                break;

        }
    }

    /**
     * Acts as a toggle: if the dialog is already up, the call only dismisses it. Otherwise it
     * needs badgesObjects, and pos must be a valid index into its list. For pos 2, from the
     * consistent tile, the dialog gets entry 2's name and description, the third_consistant image
     * and badg3_color. Name and description are set before show, so the dialog opens with the
     * chosen badge already in place.
     */
    public void showCustomDialog(int pos) {

        if (customizeDialog.isShowing()) {

            customizeDialog.dismiss();

        } else if (badgesObjects != null) {
            customizeDialog.showBadge(pos, badgesObjects.getBadgesObjectsList().get(pos).getBadge_name());
            customizeDialog.setDescription(badgesObjects.getBadgesObjectsList().get(pos).getBadge_description());
            customizeDialog.show();


        }

    }


    /**
     * Inner, non-static class, so its methods can reach the fragment's gd and gdtext fields.
     */
    private class BadgeDialog extends Dialog implements
            android.view.View.OnClickListener {

        /**
         * Kept for the ContextCompat colour lookups in showBadge.
         */
        Context context;
        ImageView cancelButton;
        View decorView;
        TextView titleView;
        TextView contentView;

        private ImageView dynamicimage;


        /**
         * ScrollingMovementMethod lets a description longer than the text view be scrolled inside
         * it.
         */
        public void setDescription(CharSequence description) {
            contentView.setText(description);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        /**
         * Sets the dialog title and the visible titleView to the badge name, then styles the
         * dialog by pos. Each pos from 0 to 8 picks one image and one colour, which becomes a
         * 2-pixel border on both gd and gdtext and the fill of gdtext. Any other pos keeps the
         * image and colours of the previous call, since the drawables are shared and changed in
         * place.
         */
        public void showBadge(int pos, CharSequence name) {
            super.setTitle(name);
            titleView.setText(name);
            if (pos == 0) {
                dynamicimage.setImageResource(R.drawable.first_dependable);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg1_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg1_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg1_color));
            }
            if (pos == 1) {
                dynamicimage.setImageResource(R.drawable.second_dependable);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg2_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg2_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg2_color));
            }
            if (pos == 2) {
                dynamicimage.setImageResource(R.drawable.third_consistant);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg3_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg3_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg3_color));
            }
            if (pos == 3) {
                dynamicimage.setImageResource(R.drawable.fourth_focused);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg4_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg4_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg4_color));
            }
            if (pos == 4) {
                dynamicimage.setImageResource(R.drawable.fifth_improvement);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg5_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg5_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg5_color));
            }
            if (pos == 5) {
                dynamicimage.setImageResource(R.drawable.sixth_motivated);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg6_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg6_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg6_color));
            }
            if (pos == 6) {
                dynamicimage.setImageResource(R.drawable.seventh_committed);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg7_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg7_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg7_color));
            }
            if (pos == 7) {
                dynamicimage.setImageResource(R.drawable.eighth_positive);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg8_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg8_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg8_color));
            }
            if (pos == 8) {
                dynamicimage.setImageResource(R.drawable.ninth_trail);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.badg9_color));
                gdtext.setStroke(2, ContextCompat.getColor(context, R.color.badg9_color));
                gdtext.setColor(ContextCompat.getColor(context, R.color.badg9_color));
            }
            // Layout params take pixels, so the image is set to 72 by 72 pixels whatever the
            // screen density.
            dynamicimage.getLayoutParams().height = 72;
            dynamicimage.getLayoutParams().width = 72;

        }

        /**
         * Only cancelButton is registered with this listener, in the constructor.
         */
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {

                dismiss();
            }
        }

        /**
         * Keeps the custom titleView in step with any setTitle call, since the window's own title
         * bar is removed in the constructor.
         */
        @Override
        public void setTitle(CharSequence title) {
            super.setTitle(title);
            titleView.setText(title);
        }

        /**
         * Builds the dialog's view and the two shared drawables; the fragment uses gd and gdtext
         * only after this has run.
         */
        private BadgeDialog(Context context) {
            super(context);

            this.context = context;

            // requestWindowFeature must come before setContentView; Android throws if content has
            // already been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.layout_transparent_dialog);

            decorView = getWindow().getDecorView();
            // A transparent window background lets the rounded corners of gd show instead of the
            // dialog's default frame.
            decorView.setBackgroundResource(android.R.color.transparent);
            titleView = (TextView) findViewById(R.id.statisticsTitle);
            RelativeLayout rootRR = (RelativeLayout)
                    findViewById(R.id.rootRR);
            contentView = (TextView) findViewById(R.id.contentid);
            TextView top_header = (TextView) findViewById(R.id.topHeader);
            cancelButton = (ImageView) findViewById(R.id.cancel_btn);
            dynamicimage = (ImageView) findViewById(R.id.dynamicimage);

            cancelButton.setOnClickListener(this);
            gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(context, R.color.white));
            // The panel starts white with 30-pixel corners on all four sides; showBadge later adds
            // only a coloured border.
            gd.setCornerRadius(30);
            rootRR.setBackground(gd);
            gdtext = new GradientDrawable();
            gdtext.setColor(ContextCompat.getColor(context, R.color.badg_color_text));
            // The eight radii are x and y pairs for top-left, top-right, bottom-right and
            // bottom-left. The header therefore rounds its top corners by 30 and keeps its bottom
            // corners square. Its fill starts as badg_color_text until showBadge recolours it.
            gdtext.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
            top_header.setBackground(gdtext);
        }
    }
}
