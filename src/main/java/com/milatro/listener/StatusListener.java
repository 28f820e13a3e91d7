/*
 * A callback pair for one request, where only onSuccess has to be implemented.
 */
package com.milatro.listener;

import com.milatro.exception.MilatroError;

/**
 * Result of one request. An error is ignored unless onError is overridden.
 */
public abstract class StatusListener {
    public abstract void onSuccess();

    public void onError(MilatroError error) {
    }
}
