/*
 * Shows a fixed German help text in one TextView and offers the shared main menu, passing each
 * selected menu item to SidebarHandler.sidebaronoptionselected with this activity.
 */
package com.example.heikoschffel.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class Helptext extends AppCompatActivity {
    /**
     * Has the same name as the class, so inside this class the simple name `Helptext` in an
     * expression means this field; it is bound in onCreate after setContentView.
     */
    private TextView Helptext;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helptext);
        Helptext = findViewById(R.id.Helptext);
        Helptext.setText("Hallo liebe Geocacher, \n " +
                "dies ist eine kleine App um die Anmeldungen im Geocache-Planer zu überblicken. \n " +
                "oder euren Eventcheckin \n" +
                "einfach zu organisieren\n\n " +
                "um euren Account zu verknüpfen geht einfach in die Benutzerverwaltung eures Geocache-Planers.\n " +
                "Dort findet Ihr den API Code zum Abscannen.\n " +
                "Ihr könnt bis zu 5 Kalender hinzufügen und dann zwischen diesen einfach Switchen. \n" +
                "Die Benachrichtigungen werden immer von allen hinterlegten Kalendern abgerufen.");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item, this);
        // Returns false whatever the handler did, so the framework goes on with its normal
        // handling of the item.
        return false;
    }

}
