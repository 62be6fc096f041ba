/*
 * Declares an activity that takes all of its behavior from BaseH5Activity without overriding
 * anything.
 */
package com.calrovio.express.ui.activity;

public class About extends BaseH5Activity {
}
