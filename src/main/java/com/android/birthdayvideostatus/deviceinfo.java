/*
 * Static holder for the device token and user id set by VdoListActivity. Both are null until set.
 */
package com.android.birthdayvideostatus;

public class deviceinfo {
    public static String device_id;
    public static String user_id;
}
