/*
 * Callback that ChannelAdapter fires after a filter pass replaces its rows.
 */
package com.galdeto.scanner.adapters;

public interface AdapterStateListener {

    void onAdapterStateChanged();
}
