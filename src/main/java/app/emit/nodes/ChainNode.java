/*
 * Implements Visitor with public chain and children fields; visit ignores them and returns null.
 */
package app.emit.nodes;

import runtime.platform.Transformer.Group;
import runtime.coroutines.CoroutineCallback;

public final class ChainNode implements Visitor {

    public Group chain;
    public Visitor[] children;

    @Override
    public Object visit(Emitter emitter, CoroutineCallback completion) {
        return null;
    }

}
