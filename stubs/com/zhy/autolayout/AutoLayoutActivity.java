// Stand-in for AndroidAutoLayout 1.4.5 (com.zhy.autolayout): the real activity swaps the framework
// layouts for the Auto* ones; this stand-in keeps sizes as given, so it adds nothing to AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
