/*
 * Implements Emitter; emit returns null without using the data or the completion.
 */
package app.emit.nodes;

import runtime.coroutines.CoroutineCallback;

public final class ValueEmitter implements Emitter {
    @Override
    public Object emit(Object data, CoroutineCallback completion) {
        return null;
    }
}
