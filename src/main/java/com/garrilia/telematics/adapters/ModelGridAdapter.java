/*
 * Shows a list of strings as RecyclerView rows, each pairing the same placeholder image with the
 * text at that position. The holder finds the image and text views once per inflated row, and
 * onBindViewHolder only swaps their contents. The caller's list must not shrink without notifying
 * the adapter.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xemplar.drive.R;

import java.util.ArrayList;

public class ModelGridAdapter extends RecyclerView.Adapter<ModelGridAdapter.ModelViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so items is whatever list
     * the caller passes.
     */
    ArrayList<String> items = new ArrayList<>();
    int placeholderImage;
    private Context context;

    public ModelGridAdapter(Context context, ArrayList<String> items, int placeholderImage) {
        this.context = context;
        this.items = items;
        this.placeholderImage = placeholderImage;
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
        holder.logoImage.setImageResource(placeholderImage);
        holder.nameText.setText(items.get(position));
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null parent, the row root's layout_* attributes are dropped, so the layout
        // manager supplies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_model_row_layout, null);
        return new ModelViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder{

        ImageView logoImage;
        TextView nameText;


        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);

            logoImage = (ImageView) itemView.findViewById(R.id.iv_carlogo);
            nameText = (TextView) itemView.findViewById(R.id.grid_model_name);

        }
    }

}
