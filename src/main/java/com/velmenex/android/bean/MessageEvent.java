package com.velmenex.android.bean;

/**
<<<<<<< HEAD
 * A message the JPush receiver keeps in its list (JPushReceiver.listDate, cleared by clearList).
 */
public class MessageEvent {
=======
 * A news message of the drivers' circle, kept by the push receiver.
 */
public class MessageEvent implements java.io.Serializable {
>>>>>>> 49482d0e79765714a4f8b012160a914453e76c9a
}
