/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook.share.widget;

public class GameRequestDialog {
}
