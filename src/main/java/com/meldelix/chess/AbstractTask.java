/*
 * Base for tasks that hold a value source and an x/y scale, with execute() left to subclasses.
 * Every public operation first calls finishIfPending, so after markFinished has set the flag, each
 * later call runs execute() before doing its own work.
 */
package com.meldelix.chess;

public abstract class AbstractTask implements ValueListener {
    public boolean finished;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final ValueSource<? extends ValueListener> source;

    public abstract void execute() throws TaskException;

    public AbstractTask(ValueSource<? extends ValueListener> source) {
        this.source = source;
    }

    // Once marked finished, every further call runs execute() first.
    public void finishIfPending() throws TaskException {
        if (this.finished) {
            execute();
        }
    }

    /**
     * The check runs before the flag is set, so the first call does not execute; a second call
     * does.
     */
    public void markFinished() throws TaskException {
        finishIfPending();
        this.finished = true;
    }

    /**
     * reset, close, flush and setHidden do nothing beyond that check.
     */
    public void reset() throws TaskException {
        finishIfPending();
    }

    public void close() throws TaskException {
        finishIfPending();
    }

    public void flush() throws TaskException {
        finishIfPending();
    }

    public ValueSource<? extends ValueListener> getSource() throws TaskException {
        finishIfPending();
        return this.source;
    }

    public float getValue() throws TaskException {
        finishIfPending();
        return this.source.getValue();
    }

    public final void setUniformScale(float scale) throws TaskException {
        finishIfPending();
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) throws TaskException {
        finishIfPending();
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setHidden(boolean hidden) throws TaskException {
        finishIfPending();
    }
}
