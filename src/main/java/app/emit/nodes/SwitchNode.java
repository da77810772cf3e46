/*
 * Implements Visitor with a public Branch selector and children; visit ignores them, returning
 * null.
 */
package app.emit.nodes;

import runtime.platform.Transformer.Branch;
import runtime.coroutines.CoroutineCallback;

public final class SwitchNode implements Visitor {

    public Branch selector;
    public Visitor[] children;

    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }
}
