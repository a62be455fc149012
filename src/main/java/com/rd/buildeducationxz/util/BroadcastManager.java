/*
 * Singleton for the whole process that sends action-only intents through LocalBroadcastManager, so
 * they reach only receivers registered in this app.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private final Context context;

    private BroadcastManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the first
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads cannot each create an instance. Later calls ignore the context
     * they pass.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
