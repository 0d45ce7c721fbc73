/*
 * A Handler subclass that only keeps the Context passed in and overrides no message handling.
 */
package com.melrilor.bobocall.home.ad.view;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
 
    Context context;
    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }
 
}
