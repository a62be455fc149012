package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for RxLifecycle's RxAppCompatActivity. The served one extends the old support
 * library's AppCompatActivity; the app is AndroidX, and it calls none of the lifecycle-binding
 * methods, so this is the AndroidX AppCompatActivity it builds on.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity {
}
