/*
 * Plain stand-in for the maker's app wall (com.torridex.commonlib): the cross-promotion service is
 * not rebuilt, so the screen only says what it would list.
 */
package com.torridex.commonlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppWallListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("The maker's other apps are listed here.");
        setContentView(text);
    }
}
