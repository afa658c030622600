package com.example.vactual.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.example.vactual.R;

public class ActivitySplash extends AppCompatActivity {

    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Shows the splash layout for five seconds; it ticks every second, but onTick does
        // nothing. Closing the splash first cancels it.
        timer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);

                startActivity(mainIntent);

                // Finishing the splash keeps Back in MainActivity from returning to it.
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
