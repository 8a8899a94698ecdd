// Stand-in for com.mingle.sweetpick.RecyclerViewDelegate (SweetSheet library): lists the menu entries in a
// RecyclerView, one title row each. The sheet is not draggable in this stand-in (dragEnable is accepted only).
package com.mingle.sweetpick;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDelegate extends Delegate {

    public RecyclerViewDelegate(boolean dragEnable) {
    }

    @Override
    View createMenuView(Context context, List<MenuEntity> menus, final OnChosen onChosen) {
        final List<MenuEntity> entries = new ArrayList<>(menus);
        final int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row shows only the entry's title, while the library's rows also show the
                // entry's icon.
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.CENTER);
                row.setPadding(pad, pad, pad, pad);
                row.setTextSize(16);
                row.setTextColor(Color.DKGRAY);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(entries.get(position).title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        if (at != RecyclerView.NO_POSITION) {
                            onChosen.onChosen(at, entries.get(at));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
        return recyclerView;
    }
}
