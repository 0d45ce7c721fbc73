/*
 * Shows a fixed introduction layout under the shared top bar, with the bar's right icon turned
 * into a home button. Tapping it finishes this screen and asks the main activity to show the
 * fragment named "首页". The left icon keeps the base behaviour of finishing the activity.
 */
package com.melrilor.bobocall.activity.main;

import android.os.Bundle;
import android.view.View;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;

/**
 * 介绍信息
 */
public class IntroductionActivity extends BaseActivity {
    private static final String TAG = "IntroductionActivity";

    /**
     * Static handle to the latest instance, which the home click uses to finish the screen.
     */
    public static IntroductionActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.introduction_layout);
        CrashApplication.getInstance().addActivity(this);
        instance = this;
        initUI();
    }

    private void initUI() {
        getTopNavigation().setTitle(R.string.tv_introduction);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
        getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.finish();
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
