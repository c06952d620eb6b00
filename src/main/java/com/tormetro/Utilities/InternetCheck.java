/*
 * A single-method callback that receives a boolean connectivity result.
 */
package com.tormetro.Utilities;

public interface InternetCheck {
    void onCheck(boolean isConnected);
}
