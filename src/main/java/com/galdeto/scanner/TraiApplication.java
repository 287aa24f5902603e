/*
 * Runs once per process: it stores itself for getApp, prepares the app database through
 * DataBaseHelper, and hands out typefaces from one TypeFactory. A failed database preparation is
 * only printed, so start-up goes on.
 */
package com.galdeto.scanner;

import android.app.Application;
import android.graphics.Typeface;

import com.galdeto.scanner.custom.TypeFactory;
import com.galdeto.scanner.database.DataBaseHelper;

import java.io.IOException;

/**
 * Prepares the database on start and shares one TypeFactory with every CustomTextView.
 */
public class TraiApplication extends Application {
    /**
     * Set in onCreate, so getApp returns null before that.
     */
    private static TraiApplication app;
    private TypeFactory typeFactory;

    public static TraiApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        try {
            new DataBaseHelper(this).prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 regular, 1 bold, 2 italic, 3 bold italic; any other number gives regular.
     */
    public Typeface getTypeFace(int type) {
        // Made on the first call and reused by every later one.
        if (typeFactory == null) {
            typeFactory = new TypeFactory(this);
        }
        switch (type) {
            case 1:
                return typeFactory.getBold();
            case 2:
                return typeFactory.getItalic();
            case 3:
                return typeFactory.getBoldItalic();
            default:
                return typeFactory.getRegular();
        }
    }
}
