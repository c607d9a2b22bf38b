package com.velmenex.android.bean;

/**
 * A message the JPush receiver keeps in its list (JPushReceiver.listDate, cleared by clearList).
 */
public class MessageEvent {
}
