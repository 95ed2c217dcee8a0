package com.calteto.akberdarbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chaos.view.PinView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ServerTest {

    @Test
    public void launcherStartsLoginWithItsViews() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.calteto.akberdarbar");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Activity login = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        assertTrue(login instanceof Login);
        for (int id : new int[]{R.id.card_login, R.id.card_login1, R.id.otpview, R.id.whastapps}) {
            assertTrue(login.findViewById(id) instanceof CardView);
        }
        for (int id : new int[]{R.id.num_input, R.id.num_input2, R.id.npassword, R.id.cpassword, R.id.registernumber}) {
            assertTrue(login.findViewById(id) instanceof EditText);
        }
        assertTrue(login.findViewById(R.id.send_otp_btn) instanceof Button);
        assertTrue(login.findViewById(R.id.otp_num) instanceof PinView);
        assertTrue(login.findViewById(R.id.first) instanceof RelativeLayout);
        assertTrue(login.findViewById(R.id.progress) instanceof RelativeLayout);
        assertTrue(login.findViewById(R.id.resetnumber) instanceof TextView);
        assertEquals(View.GONE, login.findViewById(R.id.otpview).getVisibility());
    }
}
