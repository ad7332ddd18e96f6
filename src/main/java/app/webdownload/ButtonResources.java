/*
 * Holds the drawable id that WebViewContainer applies to its close button.
 */
package app.webdownload;

import org.cocos2dx.javascript.R;

public final class ButtonResources {
    // drawable resource id used as the close button's background
    public static final int backgroundResId = R.drawable.close_button;
}
