/*
 * Lists one row per statistics_model entry, showing the app's name, icon and open count. The
 * adapter keeps the caller's list by reference and inflates a statistics_adapter row for each
 * holder.
 */
package com.fenvovan.kidszone.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.models.statistics_model;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    public LayoutInflater layoutInflater;
    public List<statistics_model> listStorage;
    public Context con;

    public StatisticsAdapter(Context context, List<statistics_model> statistics) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = statistics;
        con = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(con).inflate(R.layout.statistics_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return listStorage.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textInListView.setText(listStorage.get(position).getApp_name());
        holder.imageInListView.setImageDrawable(listStorage.get(position).getApp_icon());
        // For an entry opened 3 times this shows "Count :  3 time(s)", with two spaces after the
        // colon.
        holder.countInListView.setText("Count :  "+listStorage.get(position).getTimes_opened()+" time(s)");
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textInListView, countInListView;
        ImageView imageInListView;

        public ViewHolder(View itemView) {
            super(itemView);
            textInListView = (TextView) itemView.findViewById(R.id.name);
            imageInListView = (ImageView) itemView.findViewById(R.id.image);
            countInListView = (TextView) itemView.findViewById(R.id.count);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
