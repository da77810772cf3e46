/*
 * Implements Visitor with public selector and children fields; visit ignores them and returns
 * null.
 */
package app.emit.nodes;

import runtime.platform.Transformer.Group;
import runtime.coroutines.CoroutineCallback;

public final class SelectNode implements Visitor {

    public Group selector;
    public Visitor[] children;

    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }
}
