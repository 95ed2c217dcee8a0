/*
 * Shows the signed-in user's history list for one section, picked by the launching intent's
 * extras. The stored token and username are read from shared preferences, and the extras set the
 * screen title and the request fields. One Retrofit call is queued. Its callback either fills the
 * RecyclerView with a WalletHistoryAdapter or shows a toast, and it hides the progress bar on
 * every path. The back button goes to GaliDesawar or Main_Screen with CLEAR_TOP, depending on the
 * "para" extra.
 */
package com.calteto.akberdarbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.akberdarbar.Adapter.WalletHistoryAdapter;
import com.calteto.akberdarbar.api.RetrofitClient;
import com.calteto.akberdarbar.api.api;
import com.calteto.akberdarbar.model.PaymentResponse;
import com.calteto.akberdarbar.model.PaymentSendData;
import com.calteto.akberdarbar.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class History extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ImageView back = findViewById(R.id.back);
        api apis = RetrofitClient.getRetrofit().create(api.class);
        // Login stores both values under these keys, so they are only present after a successful
        // OTP login.
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        final ProgressBar progressBar = findViewById(R.id.progress);
        TextView textView = findViewById(R.id.name);
        String types = getIntent().getStringExtra("types");
        // The title comes from the extras. "Bid History" becomes "Market History", or the matka
        // title when "types" is "bids". Any other "type" value is shown as it is. The "type" extra
        // must be present, because equals is called on it directly.
        if (getIntent().getStringExtra("type").equals("Bid History")) {
            textView.setText("Market History");
            if (!TextUtils.isEmpty(types) && types.equals("bids")) {
                textView.setText("SUPER777 MATKA History");
            }
        } else {
            textView.setText(getIntent().getStringExtra("type"));
        }
        // This value is read once here and captured by the back button listener below.
        String paraValue = getIntent().getStringExtra("para");
        String paraText = "";
        // Any non-empty "xyz" extra sends "list" as the mode field and overrides whatever title
        // was set above with "Winner List".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("xyz"))) {
            paraText = "list";
            textView.setText("Winner List");
        }


        // The argument order matters to PaymentSendData: token, username, the mode ("" or "list"),
        // two empty fields, the subdomain resource, another empty field, then the raw "types"
        // extra, which may be null.
        Call<PaymentResponse> call = apis.PAYMENTT_RESPONSE_CALL(new PaymentSendData(token, username, paraText, "", "", getString(R.string.subdomain),
                "", types));
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // The progress bar stays visible until one of the four callback paths hides it.
                // An error status leaves no body to read.
                if (response.body() == null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(History.this, "Server Response Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    // The adapter takes the response's data list as it is. notifyDataSetChanged is
                    // called right after setAdapter, so the list draws the rows already held in
                    // the adapter.
                    WalletHistoryAdapter adapter = new WalletHistoryAdapter(History.this.getBaseContext(), response.body().getData());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progressBar.setVisibility(View.GONE);
                } else {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(History.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(History.this, "Network Connection Issue !", Toast.LENGTH_SHORT).show();
            }
        });

        // The back button starts a new screen instead of finishing this one. CLEAR_TOP removes
        // History and anything above the target if the target is already in the stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // Writing the comparison as "1".equals handles a missing "para" extra (null),
                // which falls through to Main_Screen.
                if ("1".equals(paraValue)) {
                    i = new Intent(History.this, GaliDesawar.class);
                } else {
                    i = new Intent(History.this, Main_Screen.class);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


    }

}
