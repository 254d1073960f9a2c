/*
 * Binds a list of ChildModel to child_item rows, showing each child's name and, when a Uri is set,
 * its picture. The list is kept by reference, so the caller can change it and then notify the
 * adapter. A tap reaches the OnChildClick callback as an adapter position, which the caller uses
 * as an index into that same list.
 */
package com.fenvovan.kidszone.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.models.ChildModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * One row a child: its picture and name.
 */
public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.Holder> {

    /**
     * The screen that owns the list gets the tapped row's position and looks the child up itself.
     */
    public interface OnChildClick {
        void onChildClick(int position);
    }

    private final Context context;
    private final List<ChildModel> children;
    private final OnChildClick click;

    public ChildAdapter(Context context, List<ChildModel> children, OnChildClick click) {
        this.context = context;
        this.children = children;
        this.click = click;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ChildModel child = children.get(position);
        holder.name.setText(child.getName());
        // Rows whose child has no Uri skip setImageURI, so the picture view keeps whatever it
        // already shows.
        if (child.getUrl() != null) {
            holder.picture.setImageURI(child.getUrl());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so a row
                // that has moved since binding still reports where it sits now.
                click.onChildClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CircleImageView picture;

        Holder(View item) {
            super(item);
            name = item.findViewById(R.id.child_name);
            picture = item.findViewById(R.id.child_pic);
        }
    }
}
