/*
 * Visitor carrying a Leaf target and nested visitors; apply returns null for any input.
 */
package app.emit.nodes;

import core.transform.Transformer.Leaf;
import core.async.CoroutineCallback;

public final class Sorter implements Visitor {

    /**
     * Public and set by no constructor, so it stays null until outside code assigns it.
     */
    public Leaf target;
    /**
     * Public array reference, so the caller's array is held as given; null until assigned.
     */
    public Visitor[] visitors;

    @Override
    public Object apply(Emitter emitter, CoroutineCallback callback) {
        return null;
    }

}
