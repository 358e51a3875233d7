/*
 * Receives the position of a photo to open; implementers decide how to open it.
 */
package com.ixlerel.dev18615.app150344;

public interface PhotoClickListener {
    void openPhoto(int position);
}
