package com.velmenex.android.bean;

/**
 * A news message of the drivers' circle, kept by the push receiver.
 */
public class MessageEvent implements java.io.Serializable {
}
