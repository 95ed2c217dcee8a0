/*
 * Starts HowToPlayPage with its four extras and checks three things: the notice text is shown,
 * each of the three rows opens its own URL in an ACTION_VIEW intent, and back finishes the page.
 * With no extras the notice is blank.
 */
package com.calteto.akberdarbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayPageTest {

    HowToPlayPage start(Intent intent) {
        return Robolectric.buildActivity(HowToPlayPage.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirOwnUrlsAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowToPlayPage.class)
                .putExtra("howtoplaypage", "Read before you play")
                .putExtra("howtoplay", "https://example.com/play")
                .putExtra("depositevideourl", "https://example.com/deposit")
                .putExtra("withdrowvideourl", "https://example.com/withdraw");
        HowToPlayPage page = start(intent);
        assertEquals("Read before you play", ((TextView) page.findViewById(R.id.howtoplaypagenotify)).getText().toString());
        int[] rows = {R.id.howtoplayclick, R.id.howtodepoclick, R.id.howtowithdrowclick};
        String[] urls = {"https://example.com/play", "https://example.com/deposit", "https://example.com/withdraw"};
        // Rows and urls pair by index, so row i must open urls[i].
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingNoticeLeavesItBlank() {
        HowToPlayPage page = start(new Intent(RuntimeEnvironment.getApplication(), HowToPlayPage.class));
        // A missing notice extra shows as an empty string rather than failing.
        assertEquals("", ((TextView) page.findViewById(R.id.howtoplaypagenotify)).getText().toString());
    }
}
