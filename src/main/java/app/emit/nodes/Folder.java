/*
 * Visitor whose apply returns null for every emitter and callback, calling neither.
 */
package app.emit.nodes;

import core.async.CoroutineCallback;

public final class Folder implements Visitor {

    @Override
    public Object apply(Emitter emitter, CoroutineCallback callback) {
        return null;
    }

}
