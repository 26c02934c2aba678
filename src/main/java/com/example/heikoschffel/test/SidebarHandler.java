/*
 * Maps three main_menue item ids to the activity each one opens and starts it from the calling
 * activity. Any other item id falls through without starting anything.
 */
package com.example.heikoschffel.test;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Opens the screen of the main_menue item that was picked.
 */
public class SidebarHandler {
    public void sidebaronoptionselected(MenuItem item, Activity activity) {
        switch (item.getItemId()) {
            case R.id.menu_api_scanner:
                activity.startActivity(new Intent(activity, API_Scanner.class));
                break;
            case R.id.menu_anmeldungen:
                activity.startActivity(new Intent(activity, Kalender_anmeldungen.class));
                break;
            case R.id.menu_helptext:
                activity.startActivity(new Intent(activity, Helptext.class));
                break;
        }
    }
}
