package com.velmenex.android;

/**
 * Base of the screen presenters; V is the view interface the presenter drives. Each presenter
 * receives its view in its own constructor.
 */
public abstract class WTBasePresenter<V> {
}
