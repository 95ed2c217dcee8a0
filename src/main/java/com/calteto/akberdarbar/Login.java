/*
 * Phone-number and OTP login screen. A first login() call with an empty OTP asks the server to
 * send a code, and the button label then switches to "Verify OTP & Login". A second call with the
 * 4-digit code stores the session in shared preferences and opens Main_Screen as a new task.
 * onStart skips the screen entirely when a token is already stored. Separately, a contact number
 * is fetched on create, and a tap opens that number in the installed messaging app.
 */
package com.calteto.akberdarbar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.chaos.view.PinView;
import com.calteto.akberdarbar.api.RetrofitClient;
import com.calteto.akberdarbar.api.api;
import com.calteto.akberdarbar.model.LoginResponse;
import com.calteto.akberdarbar.model.Login_SendData;
import com.calteto.akberdarbar.model.RegistrationResponse;
import com.calteto.akberdarbar.model.TransferSendData;
import com.calteto.akberdarbar.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    CardView card_login1, card_login2;
    EditText num_input, num_input2, editText;
    Button send_otp;
    EditText npassword, cpassword;
    PinView otp;
    TextView change_num;
    TextView resend_btn;
    String verificationId;
    CardView whatsapp;
    RelativeLayout first, progressBar;
    int i = 0;

    @Override
    protected void onStart() {
        // A stored TOKEN means a completed login. The user is sent straight to Main_Screen, and
        // the task is cleared so back cannot return here.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("TOKEN", Login.this))) {
            Intent ii = new Intent(Login.this, Main_Screen.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(ii);
        }
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // Back never simply closes this screen. "Yes" finishes every activity in the task through
        // finishAffinity, and the dialog cannot be cancelled by tapping outside it.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog1, which) -> {
                    finishAffinity();
                })
                .setNegativeButton("No", (dialog1, which) -> {
                    dialog1.dismiss();
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        card_login2 = findViewById(R.id.card_login);
        card_login1 = findViewById(R.id.card_login1);
        num_input = findViewById(R.id.num_input);
        num_input2 = findViewById(R.id.num_input2);
        send_otp = findViewById(R.id.send_otp_btn);
        whatsapp = findViewById(R.id.whastapps);
        otp = findViewById(R.id.otp_num);
        first = findViewById(R.id.first);

        progressBar = findViewById(R.id.progress);
        npassword = findViewById(R.id.npassword);
        cpassword = findViewById(R.id.cpassword);
        editText = findViewById(R.id.registernumber);




        /*auto-hide keyboard once the input is complete*/
        num_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The keyboard hides once the number reaches exactly 10 characters, matching the
                // length check in the button handler.
                if (num_input.getText().toString().length() == 10) { //size as per your requirement
                    View view = getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        num_input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The same behaviour for the OTP field, at 4 characters.
                if (num_input2.getText().toString().length() == 4) { //size as per your requirement
                    View view = getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        api apis = RetrofitClient.getRetrofit().create(api.class);
        // Fetches the contact number as soon as the screen is created. The click listener is
        // attached only when the response status is true, so otherwise the card does nothing on
        // tap.
        Call<RegistrationResponse> call = apis.WHATSAPP(new TransferSendData("", "", getString(R.string.subdomain), "", ""));

        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final RegistrationResponse data = response.body();
                    if (data.isStatus()) {
                        whatsapp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The server returns the number in the message field rather than
                                // in a dedicated field.
                                String number = data.getMessage();
                                if (number == null || number.trim().isEmpty()) {
                                    Toast.makeText(Login.this, "WhatsApp number not available", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Remove any unwanted characters (keep only digits)
                                number = number.replaceAll("[^0-9]", "");

                                // Ensure it has country code (important for WhatsApp)
                                if (number.length() == 10) {
                                    // Assuming Indian number - add country code
                                    number = "91" + number;
                                }

                                String waUrl = "https://api.whatsapp.com/send?phone=" + number;

                                // Try WhatsApp first
                                try {
                                    // getPackageInfo throws NameNotFoundException when the package
                                    // is absent, and that exception is what drives the fallback.
                                    // setPackage makes the link open in that app instead of a
                                    // browser.
                                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(waUrl));
                                    whatsappIntent.setPackage("com.whatsapp");
                                    startActivity(whatsappIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // Try WhatsApp Business
                                    try {
                                        // This is the second attempt, with the business variant's
                                        // package. If neither package exists, the user only sees a
                                        // toast.
                                        getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                                        Intent businessIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(waUrl));
                                        businessIntent.setPackage("com.whatsapp.w4b");
                                        startActivity(businessIntent);
                                    } catch (PackageManager.NameNotFoundException ex) {
                                        Toast.makeText(Login.this, "WhatsApp Not Installed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }


                        });


                    }
                } else {
                    Toast.makeText(Login.this, "Unable to load WhatsApp number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                Toast.makeText(Login.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        /*Otp for Login page*/
        send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: empty number, then length not equal to 10, then the button
                // label, which tells which phase the screen is in.
                if (num_input.getText().toString().isEmpty()) {
                    Toast.makeText(Login.this, "Fill Phone Number", Toast.LENGTH_SHORT).show();
                } else {
                    if (num_input.getText().toString().length() != 10) {
                        Toast.makeText(Login.this, "Invalid Registered Number ", Toast.LENGTH_SHORT).show();
                    } else {
                        // The label is the only state flag. login() sets it to "Verify OTP &
                        // Login" after the OTP request succeeds, and the reset link sets it back
                        // to "Send OTP".
                        if (send_otp.getText().toString().equalsIgnoreCase("Verify OTP & Login")) {

                            // A visible OTP field must hold exactly 4 characters. If the field
                            // does not report VISIBLE, its current text is sent without checking.
                            if (num_input2.getVisibility() == View.VISIBLE) {
                                if (num_input2.getText().toString().length() != 4) {
                                    Toast.makeText(Login.this, "Fill OTP Properly", Toast.LENGTH_SHORT).show();
                                } else {
                                    //otpverify
                                    login(num_input.getText().toString(), num_input2.getText().toString());
                                }
                            } else {
                                // No OTP check happens here. login() treats an empty value as a
                                // fresh OTP request.
                                login(num_input.getText().toString(), num_input2.getText().toString());
                            }


                        } else {
                            //sendotp
                            login(num_input.getText().toString(), num_input2.getText().toString());
                        }
                    }
                }
            }
        });


    }


    /**
     * Requests an OTP for the number when val is empty,
     * otherwise verifies val as the OTP and logs in.
     *
     * @param userid the phone number
     * @param val    the OTP, empty to request one
     */
    private void login(String userid, String val) {
        // The same endpoint handles both phases; the second argument decides which one. The
        // progress overlay is hidden again at the end of every response and failure path.
        api api = RetrofitClient.getRetrofit().create(api.class);
        progressBar.setVisibility(View.VISIBLE);
        String subdomain = getString(R.string.subdomain);
        Call<LoginResponse> call = api.LOGIN_RESPONSE_CALL(new Login_SendData(userid, val, subdomain));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final LoginResponse data = response.body();
                    if (data.isStatus()) {
                        // An empty val means the request was for an OTP. The number is locked, the
                        // OTP field is cleared, the OTP card and reset link are shown, and the
                        // button is relabelled so the next tap verifies.
                        if (TextUtils.isEmpty(val)) {
                            num_input.setEnabled(false);
                            num_input.setClickable(false);

                            final CardView otpview = findViewById(R.id.otpview);
                            num_input2.setText("");
                            final TextView resetnumber = findViewById(R.id.resetnumber);
                            // The reset link undoes the OTP phase: it unlocks and clears the
                            // number, hides the OTP card and itself, and restores the "Send OTP"
                            // label.
                            resetnumber.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    num_input.setEnabled(true);
                                    num_input.setClickable(true);
                                    num_input2.setText("");
                                    otpview.setVisibility(View.GONE);
                                    resetnumber.setVisibility(View.GONE);
                                    num_input.setText("");
                                    send_otp.setText("Send OTP");
                                }
                            });
                            otpview.setVisibility(View.VISIBLE);
                            resetnumber.setVisibility(View.VISIBLE);
                            send_otp.setText("Verify OTP & Login");
                        } else {
                            // Storing TOKEN is what makes onStart skip this screen from now on.
                            // USERNAME is taken from the input field, not from the response.
                            // History reads both keys.
                            ShareprefManager.setExamData("TOKEN", data.getToken(), Login.this);
                            ShareprefManager.setExamData("USERNAME", num_input.getText().toString(), Login.this);
                            ShareprefManager.setExamData("ACCOUNTSTATUS", data.getAccount(), Login.this);
                            ShareprefManager.setExamData("GPAY", data.getGpay(), Login.this);
                            ShareprefManager.setExamData("PHONEPE", data.getPhonepay(), Login.this);
                            ShareprefManager.setExamData("PAYTM", data.getPaytm(), Login.this);
                            ShareprefManager.setExamData("BANKNAME", data.getBankname(), Login.this);
                            ShareprefManager.setExamData("IFSC", data.getIfsc(), Login.this);
                            ShareprefManager.setExamData("ACCOUNT", data.getAccountno(), Login.this);
                            Intent i1 = new Intent(Login.this, Main_Screen.class);
                            // Starting Main_Screen with NEW_TASK and CLEAR_TASK removes Login from
                            // the back stack.
                            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i1);
                        }
                        // The server message is shown after both a successful OTP request and a
                        // successful verification.
                        Toast.makeText(Login.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Login.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Login.this, "Server Response Error", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(Login.this, "Check Internet Connection ! Ask Your Administer", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reports whether the package exists, using the same getPackageInfo and NameNotFoundException
     * check as the contact click handler.
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

}
