/*
 * Single-method callback that receives a ResultData result, which may be null.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

public interface ResultCallback3 {
    void onResult(@Nullable final ResultData result);
}
