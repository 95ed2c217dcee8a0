package com.calteto.akberdarbar;

import androidx.appcompat.app.AppCompatActivity;

/** Screen that other screens open; its content is not part of this project. */
public class Main_Screen extends AppCompatActivity {
}
