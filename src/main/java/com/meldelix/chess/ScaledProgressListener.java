/*
 * Forwards engine start progress to a delegate, divided by ExecStep.total(); with a total of 4, a
 * reported 2.0 reaches the delegate as 0.5.
 */
package com.meldelix.chess;

class ScaledProgressListener implements EngineInitListener {

    final UciEngine engine;
    final EngineInitListener delegate;

    ScaledProgressListener(UciEngine context, EngineInitListener delegate) {
        this.engine = context;
        this.delegate = delegate;
    }

    @Override
    public void onProgress(float progress) {
        // A null delegate drops both progress and result.
        if (delegate != null) {
            delegate.onProgress(progress / ExecStep.total());
        }
    }

    @Override
    public void onResult(boolean ok) {
        if (delegate != null) {
            delegate.onResult(ok);
        }
    }
}
