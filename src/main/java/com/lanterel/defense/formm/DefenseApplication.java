/*
 * Loads the native library "megjb" when the application process starts.
 */
package com.lanterel.defense.formm;

import android.app.Application;

public class DefenseApplication extends Application {

    @Override
    public void onCreate() {
    	System.loadLibrary("megjb");
    }

}
