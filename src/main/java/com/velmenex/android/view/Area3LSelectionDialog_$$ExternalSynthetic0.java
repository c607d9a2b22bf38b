/*
 * Declares an empty public class with no fields or methods.
 */
package com.velmenex.android.view;

public class Area3LSelectionDialog_$$ExternalSynthetic0 {}
