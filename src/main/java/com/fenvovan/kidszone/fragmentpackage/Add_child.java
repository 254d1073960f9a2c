/*
 * Lists the parent's children from Parent.childModelList and navigates inside R.id.fragmain
 * through Login.open. Tapping a child copies its id, name and index into Parent's statics. It also
 * sets new_home_screen.child_index, so the kids' home shows the same child, and then opens
 * Parent_control. The other buttons lead to Insert_child and back to Login.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.adaptors.ChildAdapter;
import com.fenvovan.kidszone.models.ChildModel;

/**
 * The parent's children; a tap makes a child the current one and opens its control screen.
 */
public class Add_child extends Fragment implements ChildAdapter.OnChildClick {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_child, container, false);
        RecyclerView children = view.findViewById(R.id.children);
        children.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the shared list itself, so a tapped position indexes the same list
        // that onChildClick reads.
        children.setAdapter(new ChildAdapter(getActivity(), Parent.childModelList, this));
        view.findViewById(R.id.new_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Insert_child());
            }
        });
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Login());
            }
        });
        return view;
    }

    @Override
    public void onChildClick(int position) {
        // The index is taken as it stands: the adapter's position is used without a check for a
        // negative value.
        ChildModel child = Parent.childModelList.get(position);
        Parent.kid_id = child.getKid_id();
        Parent.kid_name = child.getName();
        Parent.edit_id = position;
        // Setting this makes new_home_screen show this child and load its id again the next time
        // that screen is created.
        new_home_screen.child_index = position;
        open(new Parent_control());
    }

    void open(Fragment next) {
        Login.open(this, next);
    }
}
