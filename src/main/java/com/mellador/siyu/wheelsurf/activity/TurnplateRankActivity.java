/*
 * Screen that only inflates a fixed layout for a wheel ranking view and holds no logic of its own.
 */
package com.mellador.siyu.wheelsurf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.feiyan.duoduo.R;

public class TurnplateRankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea);
    }
}
