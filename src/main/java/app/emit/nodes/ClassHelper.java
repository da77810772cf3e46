/*
 * Implements Visitor parameterised with Long; visit returns null and ignores both arguments.
 */
package app.emit.nodes;

import runtime.coroutines.CoroutineCallback;

public final class ClassHelper implements Visitor<Long> {
    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }
}
