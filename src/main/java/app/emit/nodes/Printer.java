/*
 * Emitter whose emit returns null for any value, including null, without calling the callback.
 */
package app.emit.nodes;

import core.async.CoroutineCallback;

public final class Printer implements Emitter {

    @Override
    public Object emit(Object o, CoroutineCallback callback) {
        return null;
    }

}
