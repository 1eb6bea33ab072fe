/*
 * Renders dashboard tiles in a RecyclerView from a list of DynamicDashBoardDTO. onCreateViewHolder
 * inflates recycler_view_item into a ViewHolder, and onBindViewHolder looks up the DTO at the
 * position and hands it to ViewHolder.setData. setData stores the DTO, then resizes the card and
 * picks its icon and label. The adapter keeps a reference to the list given to the constructor, so
 * getItemCount and binding read whatever that list holds when they are called. Tapping a row
 * passes the bound DTO to the ItemClickListener supplied at construction.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppState;

import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class DashboardRecyclerViewAdapter extends RecyclerView.Adapter<DashboardRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing rows in display order; adapter position n reads index n of this list.
     */
    ArrayList<DynamicDashBoardDTO> dataList;
    /**
     * Used both to inflate rows and to resolve the string resources for tile labels.
     */
    Context context;

    /**
     * May be null; the row click handler checks for that before calling it.
     */
    protected ItemClickListener itemClickListener;

    // data is passed into the constructor
    public DashboardRecyclerViewAdapter(Context context, ArrayList<DynamicDashBoardDTO> data, ItemClickListener clickListener) {
        this.dataList = data;
        this.context = context;
        this.itemClickListener = clickListener;
    }

    // binds the item data to the views of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicDashBoardDTO dto = dataList.get(position);
        holder.setData(dto);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout; attachToRoot is false because
        // RecyclerView attaches the row itself, while the parent still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;
        public CardView cardView;
        public RelativeLayout relativeLayout;

        /**
         * The DTO from the most recent setData; a reused holder therefore reports its current row
         * on click, not the row it was created for.
         */
        DynamicDashBoardDTO item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target and routes to onClick below.
            itemView.setOnClickListener(this);

            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }

        /**
         * Applies a DTO to the views found in the constructor: first the card size, then an icon
         * and label chosen by org_configuration_id. Ids 2, 3 and 5 to 12 each have a branch; any
         * other id leaves the image and text as they already were.
         */
        private void refreshDynamicUI(DynamicDashBoardDTO dto) {


             {

                // The existing params object is changed and set back so the card lays out again;
                // each size is cast to int, dropping any fraction.
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                layoutParams.width = (int) dto.getDynamicWidth();
                layoutParams.height = (int) dto.getDynamicHeight();
                cardView.setLayoutParams(layoutParams);
            }

            // Each if below is tested on its own, but the ids are distinct, so at most one branch
            // runs.
            int org_configuration_id = dto.getOrg_configuration_id();
            if (org_configuration_id == 2) {
                imageView.setImageResource(R.drawable.driving_stats);
                textView.setText(context.getResources().getString(R.string.driving_nstats));
            }

            if (org_configuration_id == 3) {
                imageView.setImageResource(R.drawable.trip_history);
                textView.setText(context.getResources().getString(R.string.trip_history1));
            }

            if (org_configuration_id == 5) {
                imageView.setImageResource(R.drawable.field_monitor);

                    // organization type "P" shows the family monitor label
                    if(AppState.userInfo!=null)
                    {
                        // A null organization list falls back to the field monitor label, as does
                        // null user info in the outer branch; only element 0 of the list is
                        // checked, ignoring case.
                        if(AppState.userInfo.getOrganizationInfoArrayList()!=null){
                            if(AppState.userInfo.getOrganizationInfoArrayList().get(0).getOrg_type().equalsIgnoreCase("P")){
                                textView.setText(context.getResources().getString(R.string.family_monitor_text_dashboard));
                            }
                            else{
                                textView.setText(context.getResources().getString(R.string.fieldmonitorlabel));
                            }
                        }
                        else{
                            textView.setText(context.getResources().getString(R.string.fieldmonitorlabel));
                        }
                    }
                    else{
                        textView.setText(context.getResources().getString(R.string.fieldmonitorlabel));
                    }
            }

            if (org_configuration_id == 6) {
                imageView.setImageResource(R.drawable.work_orders);
                textView.setText(context.getResources().getString(R.string.my_jobs));
            }

            if (org_configuration_id == 7) {
                imageView.setImageResource(R.drawable.safety_rewards);
                textView.setText(context.getResources().getString(R.string.safety_campaigns));
            }

            if (org_configuration_id == 8) {
                imageView.setImageResource(R.drawable.report_accident);
                textView.setText(context.getResources().getString(R.string.report_naccident));
            }

            if (org_configuration_id == 9) {
                imageView.setImageResource(R.drawable.roadside_assistance_svg);
                textView.setText(context.getResources().getString(R.string.roadside_nassistance));
            }

            if (org_configuration_id == 10) {
                imageView.setImageResource(R.drawable.path_sharing);
                textView.setText(context.getResources().getString(R.string.pathsharinglabel));
            }

            if (org_configuration_id == 11) {
                imageView.setImageResource(R.drawable.log_book);
                textView.setText(context.getResources().getString(R.string.logbook1));
            }

            if (org_configuration_id == 12) {
                imageView.setImageResource(R.drawable.traffic_alerts);
                textView.setText(context.getResources().getString(R.string.traffic_alerts_text1));
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener was supplied.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        }

        /**
         * Called from onBindViewHolder on every bind, including reuse, so both the stored item and
         * the visible card are replaced each time.
         */
        public void setData(DynamicDashBoardDTO item) {
            this.item = item;

            refreshDynamicUI(item);
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        /**
         * Receives the DTO bound to the tapped row rather than its position.
         */
        void onItemClick(DynamicDashBoardDTO item);
    }
}
