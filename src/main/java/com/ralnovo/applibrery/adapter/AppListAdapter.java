/*
 * Binds each AdItem of the list, by position, to a cell inflated from item_exit_app: Glide loads
 * the icon into the image view, and the name goes to the text view. Each bound cell's click
 * handler reports the click through a new AdSource, tagged exit, and then opens the store page for
 * the item's package name.
 */
package com.ralnovo.applibrery.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnovo.applibrery.Activity.AdSource;
import com.ralnovo.applibrery.R;
import com.ralnovo.applibrery.model.AdItem;

import java.util.ArrayList;

/**
 * The exit dialog's grid: each cell shows an app's icon and name, and a tap opens the app's store
 * page and reports the click as "exit".
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public ArrayList<AdItem> apps;
    public Context context;
    public AppClickListener clickListener;

    public AppListAdapter(ArrayList<AdItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exit_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Final so the click handler captures the item bound at this moment; a rebound holder gets
        // a new handler.
        final AdItem app = apps.get(position);
        Glide.with(context).load(app.icon).into(holder.iconView);
        holder.nameView.setText(app.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap builds a fresh AdSource to send the report, and the store page is
                // opened right after the report task is started.
                new AdSource().new AdClickTask(context.getPackageName(), app.id, "exit").execute();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list live, so changes to it show only after a notify call.
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_img);
            nameView = itemView.findViewById(R.id.tv_package_name);
        }
    }

    public interface AppClickListener {

    }
}
