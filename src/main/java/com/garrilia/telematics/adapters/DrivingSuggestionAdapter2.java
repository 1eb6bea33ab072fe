/*
 * Binds a list of DrivingSuggestionInfo items into RecyclerView rows, each showing a priority bar,
 * an indicator icon with a title, and the suggestion text. onCreateViewHolder inflates a row, and
 * SuggestionViewHolder looks up its four views once. onBindViewHolder then fills those views from
 * the item at the given position. The list is held by reference and its size is the item count, so
 * changes to it appear only after the adapter is notified.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.model.DrivingSuggestionInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class DrivingSuggestionAdapter2  extends RecyclerView.Adapter<DrivingSuggestionAdapter2.SuggestionViewHolder>{


    private ArrayList<DrivingSuggestionInfo> suggestions;
    Context context;

    public DrivingSuggestionAdapter2(ArrayList<DrivingSuggestionInfo> suggestions, Context context) {
        this.suggestions = suggestions;

        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {

        // Priority picks the bar colour: 0, 1 and 2 each have their own value, and any other
        // value, negative or above 2, falls back to the same colour as 2.
        switch (suggestions.get(position).getPriority()){

            case 0:
                holder.priorityBar.setBackgroundColor(Color.parseColor("#FF0000"));
                break;

            case 1:
                holder.priorityBar.setBackgroundColor(Color.parseColor("#FFFF00"));
                break;

            case 2:
                holder.priorityBar.setBackgroundColor(Color.parseColor("#008000"));
                break;

            default:
                holder.priorityBar.setBackgroundColor(Color.parseColor("#008000"));
                break;

        }

        // indicator icons are drawable resource ids
        switch (suggestions.get(position).getIndicatorImage()){

            // Each handled indicator code sets both the icon and the localized title. Code 5, and
            // any code other than 1 to 4 and 6, lands in the default branch.
            case 1:
                holder.indicatorImage.setImageResource(2131231260);
                holder.titleText.setText(context.getString(R.string.driving_stats_unsafe_mnvr_text));
                break;

            case 2:
                holder.indicatorImage.setImageResource(2131231441);
                holder.titleText.setText(context.getString(R.string.driving_stats_hard_brakes_text));
                break;

            case 3:
                holder.indicatorImage.setImageResource(2131231790);
                holder.titleText.setText(context.getString(R.string.driving_stats_rapid_acc_text));
                break;

            case 4:
                holder.indicatorImage.setImageResource(2131231992);
                holder.titleText.setText(context.getString(R.string.driving_stats_speeding_text));
                break;

            case 6:
                holder.indicatorImage.setImageResource(2131231732);
                holder.titleText.setText(context.getString(R.string.driving_stats_phone_usage_text));
                break;

            default:
                // Clearing both the image and the title matters because holders are recycled.
                // Without it, a row with an unhandled code would keep the icon and title of
                // whatever suggestion the holder showed before.
                holder.indicatorImage.setImageDrawable(null);
                holder.titleText.setText("");
                break;



        }

        holder.detailText.setText(suggestions.get(position).getSuggestionDescription());

    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the row root's layout_* sizes
        // and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_driving_suggestions_row, parent, false);

        return new SuggestionViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Static holder that caches the row's views, so binding does not search the view tree each
     * time a row scrolls into view.
     */
    public static class SuggestionViewHolder extends RecyclerView.ViewHolder{

        View priorityBar;
        ImageView indicatorImage;
        TextView titleText, detailText;

        public SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);

            priorityBar = (View) itemView.findViewById(R.id.vDrivingSuggestionPriority);
            indicatorImage = (ImageView) itemView.findViewById(R.id.ivDrivingSuggestionIndicator);
            titleText = (TextView) itemView.findViewById(R.id.tvDrivingSuggestionTitle);
            detailText = (TextView) itemView.findViewById(R.id.tvDrivingSuggestionDetail);

        }
    }

}
