package com.example.wgerohayoo;

import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebinds the current activity that ad loads, the alert and the process exit all use as
        // context.
        MyApplication.getInstance().setContext(this);
    }

    public void loadReward(View view) {

    }

    public void showReward(View view) {

    }

}
