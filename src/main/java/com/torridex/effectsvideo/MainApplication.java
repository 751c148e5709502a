/*
 * Application entry point that keeps a static reference to itself and sets up EffectManager with
 * the application context before any activity is created.
 */
package com.torridex.effectsvideo;

import android.app.Application;

import com.torridex.effectsvideo.encoder.EffectManager;

public class MainApplication extends Application {
	
    private static MainApplication instance;
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EffectManager.init(this.getApplicationContext());
    }

}
