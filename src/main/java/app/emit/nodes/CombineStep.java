/*
 * Implements Visitor; visit returns null without using the emitter or the completion.
 */
package app.emit.nodes;

import runtime.coroutines.CoroutineCallback;

public final class CombineStep implements Visitor {

    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }

}
