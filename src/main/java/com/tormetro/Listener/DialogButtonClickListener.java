package com.tormetro.Listener;

/**
 * This is listener for dialog listen button click event generally used through out application.
 */

public interface DialogButtonClickListener {

    /**
     * dialogIdentifier is the number given when the dialog was shown, letting one listener tell
     * several dialogs apart.
     */
    void onPositiveButtonClicked(int dialogIdentifier);

    void onNegativeButtonClicked(int dialogIdentifier);
}
