package io.dcloud.uniplugin.popup;

/**
 * Base of the video pages' popups: the app's popup base (one window, shown and dismissed, with its
 * callbacks).
 */
public abstract class BasePopup extends com.velmenex.android.popup.BasePopup {
}
