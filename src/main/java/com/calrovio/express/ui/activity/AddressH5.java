/*
 * Declares an activity that takes all of its behavior from BaseH5Activity without overriding
 * anything.
 */
package com.calrovio.express.ui.activity;

public class AddressH5 extends BaseH5Activity {
}
