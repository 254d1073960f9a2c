/*
 * Shows each stored web setting as a card with its name, URL and a tag line, and lets the user
 * delete one through a popup menu. onBindViewHolder fills the texts from listStorage, wires the
 * card toggle and then has the holder attach a menu listener for that row's index. A delete
 * removes the setting from the database for Parent.kid_id, drops it from
 * Parent.WebsetModelListUnique, reloads Parent.WebsetModelList from the database and then rebinds
 * every row.
 */
package com.fenvovan.kidszone.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.models.Web_SettingsModel;

import java.util.List;

public class Web_settingAdaptor extends RecyclerView.Adapter<Web_settingAdaptor.ViewHolder> {

    public LayoutInflater layoutInflater;
    /**
     * Rows are read from this list by index, and getItemCount returns its size, so it must be set
     * before the adapter is attached.
     */
    public List<Web_SettingsModel> listStorage;
    public Context con;
    public FragmentActivity act;

    public Web_settingAdaptor(Context con, List<Web_SettingsModel> listStorage, FragmentActivity act){
        layoutInflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listStorage = listStorage;
        this.con = con;
        this.act = act;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the layout's parameters resolve against it.
        View view = LayoutInflater.from(con).inflate(R.layout.myview_websettings,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.name.setText(listStorage.get(position).getname());
        holder.url.setText(listStorage.get(position).geturl());
        // The tag line gets a fixed "TAGS : " prefix; its starting visibility comes from the
        // layout, and the card toggle below shows or hides it.
        holder.tags.setText("TAGS : " + listStorage.get(position).getKeyword());

        // Tapping the card toggles the keyword line
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked lives on the holder, not the model, so the open or closed state stays
                // with the view when RecyclerView reuses it for another row.
                if (holder.clicked == 0) {
                    holder.tags.setVisibility(View.VISIBLE);
                    holder.clicked = 1;
                }
                else if (holder.clicked == 1) {
                    holder.tags.setVisibility(View.GONE);
                    holder.clicked = 0;
                }
            }
        });

        // position is handed to the menu listener as a final int, so each bind replaces the
        // previous listener with one for the current index; notifyDataSetChanged after a delete
        // makes every visible row rebind with fresh indices.
        holder.position = position;
        holder.menu(holder.menu,holder.position);

    }


    @Override
    public int getItemCount() {
        return listStorage.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;
        ImageView menu;
        int clicked = 0;
        int position;
        TextView url, name, tags;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            url = (TextView) itemView.findViewById(R.id.url);
            tags = (TextView) itemView.findViewById(R.id.keywords);
            menu = (ImageView) itemView.findViewById(R.id.menu);
            card = (LinearLayout) itemView.findViewById(R.id.cardView);
        }

        public void menu(ImageView option, final int position)
        {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(con, v);
                    // Only one item is added, so the title check below matches every pick from
                    // this menu.
                    popup.getMenu().add("Delete");
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("Delete"))
                            {
                                // The dialog reads the name before the removals below, while index
                                // position still refers to this setting.
                                new SweetAlertDialog(con, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Removed " + listStorage.get(position).getname())
                                        .show();
                                // Deletes the database row identified by the current kid and this
                                // setting's CID.
                                Parent.dbhelper.RemoveWebSetting(Parent.kid_id, listStorage.get(position).getCID());
                                // Removes by index, so position must still be a valid index in
                                // WebsetModelListUnique.
                                Parent.WebsetModelListUnique.remove(position);
                                // The shared list is rebuilt from the database rather than edited
                                // in place, so it reflects the delete just made.
                                Parent.WebsetModelList = Parent.dbhelper.getweb_Settings();
                                notifyDataSetChanged();
                            }
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
