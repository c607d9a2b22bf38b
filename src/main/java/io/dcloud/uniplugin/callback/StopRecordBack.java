package io.dcloud.uniplugin.callback;

/**
 * Told when the part being recorded has been closed.
 */
public interface StopRecordBack {
    void onStop();
}
