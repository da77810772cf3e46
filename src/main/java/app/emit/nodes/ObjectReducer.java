/*
 * Implements Visitor parameterised with Object; visit returns null and ignores both arguments.
 */
package app.emit.nodes;

import runtime.coroutines.CoroutineCallback;

public final class ObjectReducer implements Visitor<Object> {
    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }
}
