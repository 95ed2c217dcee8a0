/*
 * Exercises the Login screen against the local StubServer: the launcher entry and its views, and
 * skipping ahead with a stored token. It covers the two-step flow, where one button first sends
 * the number and then the OTP, and the checks made before any call. It also covers resetting the
 * number, the WhatsApp contact card and the exit dialog. requestOtp waits for the button's verify
 * label, which marks the end of the first step.
 */
package com.calteto.akberdarbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.calteto.akberdarbar.storage.ShareprefManager;
import com.chaos.view.PinView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    @Test
    public void launcherStartsLoginWithItsViews() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.calteto.akberdarbar");
        // The launcher entry is looked up in the manifest rather than assumed, so the test fails
        // if another activity becomes the launcher.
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
        // The OTP card starts hidden and shows only after the number step.
        assertEquals(View.GONE, login.findViewById(R.id.otpview).getVisibility());
    }

    Login login;

    Login start() {
        return login = Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Types into a field as a user does, focused first. */
    void type(int field, String text) {
        EditText edit = login.findViewById(field);
        edit.requestFocus();
        shadowOf(login).setCurrentFocus(edit);
        edit.setText(text);
    }

    void tapSend() {
        login.findViewById(R.id.send_otp_btn).performClick();
    }

    void requestOtp(String number) throws Exception {
        type(R.id.num_input, number);
        tapSend();
        // Only the first step is awaited here; the OTP itself is read later from server.otp.
        await(() -> "Verify OTP & Login".equals(((Button) login.findViewById(R.id.send_otp_btn)).getText().toString()));
    }

    @Test
    public void storedTokenSkipsToMainScreen() {
        ShareprefManager.setExamData("TOKEN", "abc", RuntimeEnvironment.getApplication());
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
        // A stored TOKEN is enough: the screen leaves at once with NEW_TASK and CLEAR_TASK, so
        // back cannot return to Login, and no server call is awaited.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void otpLoginStoresSessionAndOpensMainScreen() throws Exception {
        start();
        requestOtp("9876543210");
        assertFalse(login.findViewById(R.id.num_input).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.otpview).getVisibility());
        // server.otp gives the code the server recorded for this number in the first step.
        type(R.id.num_input2, server.otp("9876543210"));
        tapSend();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Main_Screen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Session keys pair by index with the server's account record; ACCOUNTSTATUS holds
        // account, PHONEPE holds phonepay and ACCOUNT holds accountno.
        String[] keys = {"USERNAME", "ACCOUNTSTATUS", "GPAY", "PHONEPE", "PAYTM", "BANKNAME", "IFSC", "ACCOUNT"};
        String[] values = {"9876543210", "1", "9876543210@okaxis", "9876543210@ybl", "9876543210", "State Bank", "SBIN0000123", "30012345678"};
        for (int i = 0; i < keys.length; i++) assertEquals(values[i], ShareprefManager.getExamData(keys[i], login));
        // The token is a random UUID string, 32 hex digits plus 4 hyphens, so only its length is
        // fixed.
        assertEquals(36, ShareprefManager.getExamData("TOKEN", login).length());
    }

    @Test
    public void badNumberOrOtpIsRefused() throws Exception {
        start();
        tapSend();
        // No await here: the empty field is refused before any call is made.
        assertEquals("Fill Phone Number", ShadowToast.getTextOfLatestToast());
        type(R.id.num_input, "987654321");
        tapSend();
        // Nine digits are refused locally too, again without a call.
        assertEquals("Invalid Registered Number ", ShadowToast.getTextOfLatestToast());
        type(R.id.num_input, "9000000000");
        tapSend();
        // Ten digits pass locally, so this refusal comes from the server, which knows only two
        // numbers.
        await(() -> "Number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        requestOtp("9123456789");
        type(R.id.num_input2, "123");
        tapSend();
        // Three digits are refused before any OTP is sent.
        assertEquals("Fill OTP Properly", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the real one: 1111 if the server made 0000, else
        // 0000.
        type(R.id.num_input2, server.otp("9123456789").equals("0000") ? "1111" : "0000");
        tapSend();
        await(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP stores no token.
        assertTrue(ShareprefManager.getExamData("TOKEN", login).isEmpty());
    }

    @Test
    public void changeNumberReturnsToFirstStep() throws Exception {
        start();
        requestOtp("9876543210");
        View reset = login.findViewById(R.id.resetnumber);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertEquals(View.GONE, reset.getVisibility());
        assertTrue(login.findViewById(R.id.num_input).isEnabled());
        assertEquals("", ((EditText) login.findViewById(R.id.num_input)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.otpview).getVisibility());
        assertEquals("Send OTP", ((Button) login.findViewById(R.id.send_otp_btn)).getText().toString());
    }

    @Test
    public void whatsappCardOpensChatInInstalledApp() throws Exception {
        View card = start().findViewById(R.id.whastapps);
        // The click listener may not be attached when setup returns, so the test polls for it
        // before tapping.
        await(card::hasOnClickListeners);
        card.performClick();
        // With neither app installed, the tap only toasts.
        assertEquals("WhatsApp Not Installed", ShadowToast.getTextOfLatestToast());
        // com.whatsapp.w4b is installed first and gets the chat; once com.whatsapp is added too,
        // the chat goes there, so it is preferred when both exist.
        for (String app : new String[]{"com.whatsapp.w4b", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(login.getPackageManager()).installPackage(info);
            card.performClick();
            Intent chat = shadowOf(login).getNextStartedActivity();
            assertEquals(app, chat.getPackage());
            // The contact 98765 01234 becomes 919876501234: the space is dropped and 91 put in
            // front.
            assertEquals("https://api.whatsapp.com/send?phone=919876501234", chat.getDataString());
        }
    }

    @Test
    public void backAsksBeforeExit() {
        start().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || login.isFinishing());
        login.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }
}
