/*
 * Robolectric checks that main_menue items open the right screens through SidebarHandler, and that
 * the help screen shows its text. pick clicks a menu item and returns the intent the activity then
 * started, whose component names the target class.
 */
package com.example.heikoschffel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public PlannerServerRule server = new PlannerServerRule();

    private Intent pick(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // getNextStartedActivity consumes started intents in order, so each pick sees only the
        // intent its own click produced.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensKeyScreenListAndHelp() {
        Activity launcher = Robolectric.buildActivity(Kalender_anmeldungen.class).setup().get();
        assertEquals(API_Scanner.class.getName(), pick(launcher, R.id.menu_api_scanner).getComponent().getClassName());
        assertEquals(Helptext.class.getName(), pick(launcher, R.id.menu_helptext).getComponent().getClassName());
        // Helptext is built on its own to check that the menu on a second screen leads back to the
        // list.
        Activity help = Robolectric.buildActivity(Helptext.class).setup().get();
        assertEquals(Kalender_anmeldungen.class.getName(), pick(help, R.id.menu_anmeldungen).getComponent().getClassName());
    }

    @Test
    public void helpTextIsShown() {
        Activity launcher = Robolectric.buildActivity(Kalender_anmeldungen.class).setup().get();
        Intent intent = pick(launcher, R.id.menu_helptext);
        Activity help = Robolectric.buildActivity(Helptext.class, intent).setup().get();
        String text = ((TextView) help.findViewById(R.id.Helptext)).getText().toString();
        // Only a fragment of the help text is checked, not the whole text.
        assertTrue(text.contains("Ihr könnt bis zu 5 Kalender hinzufügen"));
    }
}
