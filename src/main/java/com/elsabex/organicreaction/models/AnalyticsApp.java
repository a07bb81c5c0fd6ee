package com.elsabex.organicreaction.models;

import android.app.Application;

/**
 * Global application class.
 */
public class AnalyticsApp extends Application {

}
