/*
 * Single-method contract letting a fragment answer a back press with a boolean.
 */
package com.calrovio.express.ui;

public interface FragmentBackHandler {

    boolean onBackPressed();
}
