// Stand-in for the support SDK's HSConfigManager: its published package is the activity's maker's and
// is not used. Nothing is called on it.
package com.helpshift.config;

public class HSConfigManager {
}
