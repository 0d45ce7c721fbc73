/*
 * Serves as the shared base for the app's tab fragments. It logs each lifecycle callback under one
 * tag and delegates to the support Fragment. It also offers a factory that maps a tab label to the
 * matching subclass. Subclasses that override a callback and call super keep the logging.
 */
package com.melrilor.bobocall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类 fragment
 *
 */
public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Nothing shown here assigns these two fields, so they stay null unless a subclass sets them.
     */
    protected FragmentManager mFragmentManager = null;

    protected FragmentTransaction mFragmentTransaction = null;

    public BaseFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.i(TAG, "onAttach...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView...");

        // The support Fragment default returns no view, so any subclass that shows UI has to
        // override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated...");

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart...");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume...");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause...");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop...");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView...");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy...");

        super.onDestroy();
    }

    /**
     * Compares the label exactly against four fixed tab names and builds a new fragment on each
     * call. Any other label, including null, returns null, so callers must check the result.
     */
    public static BaseFragment newInstance(Context context, String tab) {
        BaseFragment fragment = null;

        if (TextUtils.equals(tab, "首页")) {
            fragment = new HomeFragment();
        } else if (TextUtils.equals(tab, "电话")) {
            fragment = new PhoneFragment();
        }else if (TextUtils.equals(tab, "挪车")) {
            fragment = new MoveCarFragment();
        }else if (TextUtils.equals(tab, "我")) {
            fragment = new MeFragment();
        }

        return fragment;
    }

}
