package app.webdownload;

public final class ButtonResources {
    // drawable resource id used as the close button's background
    public static final int backgroundResId = 2131099734;
}
