/*
 * A single no-argument callback signalling that a step has finished.
 */
package com.zenberio.chat.utils.callback;

/**
 * Told when a background step (such as loading the settings) is over, whatever its outcome.
 */
public interface OnFinishListener {

    void onFinish();
}
