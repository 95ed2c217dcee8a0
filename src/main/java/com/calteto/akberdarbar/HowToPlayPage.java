/*
 * Shows a notice text and three tappable rows, each opening a URL passed in through the intent in
 * whatever app handles ACTION_VIEW. All four strings are read from extras once in onCreate and
 * kept in fields. The click listeners read those fields later.
 */
package com.calteto.akberdarbar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HowToPlayPage extends AppCompatActivity {

    LinearLayout howtoplaygame, depositelay, withdrowlay;
    TextView notictext;
    ImageView backbtn;
    /**
     * All four values come from intent extras and are null when the launcher did not supply them.
     */
    String noticvalue, gamevideourl, depositeurl, withdrowurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play_page);
        howtoplaygame = findViewById(R.id.howtoplayclick);
        depositelay = findViewById(R.id.howtodepoclick);
        withdrowlay = findViewById(R.id.howtowithdrowclick);
        notictext = findViewById(R.id.howtoplaypagenotify);
        backbtn = findViewById(R.id.back);

        // The extra keys differ from the field names: "howtoplaypage" holds the notice text, and
        // "howtoplay" holds the game video URL.
        noticvalue = getIntent().getStringExtra("howtoplaypage");
        gamevideourl = getIntent().getStringExtra("howtoplay");
        depositeurl = getIntent().getStringExtra("depositevideourl");
        withdrowurl = getIntent().getStringExtra("withdrowvideourl");




        // The back icon behaves exactly like the system back action.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        notictext.setText(noticvalue);
        howtoplaygame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no installed app can handle the URL, ActivityNotFoundException is caught and
                // ignored, so the tap has no visible effect. The deposit and withdraw rows below
                // follow the same pattern.
                try {
                    Intent i=new Intent(Intent.ACTION_VIEW); i.setData(Uri.parse(gamevideourl));startActivity(i);

                } catch (ActivityNotFoundException e) {

                }
            }
        });

        depositelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i=new Intent(Intent.ACTION_VIEW); i.setData(Uri.parse(depositeurl));startActivity(i);

                } catch (ActivityNotFoundException e) {

                }
            }
        });

        withdrowlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i=new Intent(Intent.ACTION_VIEW); i.setData(Uri.parse(withdrowurl));startActivity(i);

                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }
}
