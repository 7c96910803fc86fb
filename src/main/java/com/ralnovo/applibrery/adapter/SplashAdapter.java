package com.ralnovo.applibrery.adapter;

import android.content.Context;

import com.ralnovo.applibrery.model.AdItem;

import java.util.ArrayList;

/**
 * Holds the splash apps as stored in the cache after a fetch.
 */
public class SplashAdapter {

    public Context context;
    public ArrayList<AdItem> apps;

    /**
     * Stores the list given, which the caller may still change.
     */
    public SplashAdapter(Context context, ArrayList<AdItem> apps) {
        this.context = context;
        this.apps = apps;
    }
}
