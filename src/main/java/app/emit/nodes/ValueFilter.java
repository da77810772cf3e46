/*
 * Implements Visitor with a visit that returns null and ignores both arguments.
 */
package app.emit.nodes;

import runtime.coroutines.CoroutineCallback;

public final class ValueFilter implements Visitor {
    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }
}
