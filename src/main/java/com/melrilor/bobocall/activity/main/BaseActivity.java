/*
 * Gives every screen a shared top navigation bar. onCreate builds the bar and locks the screen to
 * portrait. setContentView then stacks the bar above the subclass's inflated layout inside a new
 * vertical LinearLayout. The bar's left icon runs back, which calls backOperate, which finishes
 * the activity, so a subclass can override either step. Subclasses must call super.onCreate before
 * setContentView, because the bar is created there.
 */
package com.melrilor.bobocall.activity.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrilor.bobocall.view.TopNavigation;

/**
 * activity 基类， 封装了通用的nv处理
 */
public class BaseActivity extends FragmentActivity {
    private LinearLayout mActivityLayout = null;
    private TopNavigation mDefaultTopNavigation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDefaultTopNavigation = new TopNavigation(this);
        mDefaultTopNavigation.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        // A view can have only one parent, so the bar is detached from any earlier wrapper before
        // it is added to the new one; adding it to a second parent while still attached would
        // throw.
        if (mActivityLayout != null) {
            mActivityLayout.removeAllViews();
        }
        mActivityLayout = new LinearLayout(this);
        mActivityLayout.setOrientation(LinearLayout.VERTICAL);
        mActivityLayout.addView(mDefaultTopNavigation);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mActivityLayout.addView(content, layoutParams);
        super.setContentView(mActivityLayout);
    }

    public TopNavigation getTopNavigation() {
        return mDefaultTopNavigation;
    }

    public void backOperate(View v) {
        finish();
    }

    protected void back(View v) {
        backOperate(v);
    }

    public void setRight(View.OnClickListener RightClick) {
        mDefaultTopNavigation.setOnRightIconClickListener(RightClick);
    }

    public LinearLayout getRootLayout() {
        return mActivityLayout;
    }
}
