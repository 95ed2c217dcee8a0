/*
 * Drives the History screen against the local StubServer. logIn gets a real token through the
 * two-step OTP login and stores it, and start launches History with extras and waits for its list
 * call to end. title and shownRows then read what the screen shows. The tests check which rows and
 * title each set of extras gives, the toast for a refused, unreadable or unreachable reply, and
 * where back leads.
 */
package com.calteto.akberdarbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.akberdarbar.api.RetrofitClient;
import com.calteto.akberdarbar.api.api;
import com.calteto.akberdarbar.model.Login_SendData;
import com.calteto.akberdarbar.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends ServerTest {
    History history;

    /** Logs in through the app's own calls and stores the session as Login does. */
    static void logIn(String number) throws Exception {
        api calls = RetrofitClient.getRetrofit().create(api.class);
        // An empty otp makes the server create and record an OTP for the number, which the next
        // call reads back through server.otp.
        calls.LOGIN_RESPONSE_CALL(new Login_SendData(number, "", "akberdarbar")).execute();
        String token = calls.LOGIN_RESPONSE_CALL(new Login_SendData(number, server.otp(number), "akberdarbar"))
                .execute().body().getToken();
        ShareprefManager.setExamData("TOKEN", token, RuntimeEnvironment.getApplication());
        ShareprefManager.setExamData("USERNAME", number, RuntimeEnvironment.getApplication());
    }

    /** Starts History with extras given as name, value pairs and waits for its list call. */
    History start(String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class);
        // Extras come in name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        history = Robolectric.buildActivity(History.class, intent).setup().get();
        // The progress view goes GONE once the list call has answered, whether it succeeded or was
        // refused.
        await(() -> history.findViewById(R.id.progress).getVisibility() == View.GONE);
        return history;
    }

    String title() {
        return ((TextView) history.findViewById(R.id.name)).getText().toString();
    }

    /** The remark column of each shown row. */
    List<String> shownRows() {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Idling lets RecyclerView lay out the bound rows before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.remark)).getText().toString());
        }
        return rows;
    }

    @Test
    public void showsTheLoggedInUsersRows() throws Exception {
        logIn("9876543210");
        start("type", "Wallet");
        assertEquals("Wallet", title());
        // Wallet with no types shows every row of this user, one of each type, so no type filter
        // reaches the server.
        assertEquals(List.of("Deposit", "Bid on Kalyan", "Won on Kalyan"), shownRows());
    }

    @Test
    public void titleAndListFollowTheExtras() throws Exception {
        logIn("9876543210");
        start("type", "Bid History");
        assertEquals("Market History", title());
        start("type", "Bid History", "types", "bids");
        assertEquals("SUPER777 MATKA History", title());
        assertEquals(List.of("Bid on Kalyan"), shownRows());
        start("type", "Bid History", "types", "wallet", "xyz", "1");
        assertEquals("Winner List", title());
        // Both users' win rows appear, which the server gives only when para is "list", so these
        // extras ask for the winner list.
        assertEquals(List.of("Won on Kalyan", "Won on Milan"), shownRows());
    }

    @Test
    public void refusalErrorStatusOrNoServerIsToasted() throws Exception {
        // No login in this test, so the stored username is empty and the server refuses with this
        // message.
        start("type", "Wallet");
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        try {
            // No such path on the stand-in, so it answers 404 with no body the app can read.
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/missing/");
            start("type", "Wallet");
            assertEquals("Server Response Error", ShadowToast.getTextOfLatestToast());
            // Nothing listens on port 1, so the call fails before any reply.
            System.setProperty("api.base.url", "http://127.0.0.1:1/");
            start("type", "Wallet");
            assertEquals("Network Connection Issue !", ShadowToast.getTextOfLatestToast());
        } finally {
            // The base URL is a JVM-wide property read on each getRetrofit call, so it is restored
            // for the other tests.
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Test
    public void backOpensGaliDesawarForParaOneElseMainScreen() throws Exception {
        for (String[] para : new String[][]{{"1", GaliDesawar.class.getName()}, {"2", Main_Screen.class.getName()}}) {
            start("type", "Wallet", "para", para[0]).findViewById(R.id.back).performClick();
            Intent next = shadowOf(history).getNextStartedActivity();
            assertEquals(para[1], next.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        }
    }
}
