/*
 * Base activity whose getBaseActivity returns the activity itself, which supplies the BaseView
 * method of that name to MVP subclasses.
 */
package com.jaltevia.tool.base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getBaseActivity() {
        return this;
    }
}
