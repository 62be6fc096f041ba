package net.gtr.framework.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for net.gtr.framework's activity base, which no registry serves: a plain
 * AppCompatActivity.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity {
}
