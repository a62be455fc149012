package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity: Glide 3.7.0's Glide.with(...) overloads
 * and instanceof checks name it. This app's activities are AndroidX, so none is one of these.
 */
public class FragmentActivity extends Activity {
}
