/*
 * Exposes a Config and starts an asynchronous fetch that returns a Task of Result.
 */
package com.meldelix.chess;

import com.google.android.gms.tasks.Task;

public interface ResultSource {

  Config getConfig();

  Task<Result> fetchResult();
}
