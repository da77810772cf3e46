/*
 * Adapts a Group invoker into a RemoteDataSource: collectInto hands the emitter and completion
 * straight to the invoker and passes back either the suspension marker or UnitValue.value.
 */
package app.emit.nodes;

import runtime.UnitValue;
import runtime.platform.Transformer.Group;
import runtime.coroutines.CoroutineCallback;
import runtime.coroutines.support.CoroutineMarkers;

public final class GuardedInvoker<T> extends RemoteDataSource<T> {

    public final Group<Emitter<? super T>, CoroutineCallback<? super UnitValue>, Object> invoker;

    public GuardedInvoker(Group<? super Emitter<? super T>, ? super CoroutineCallback<? super UnitValue>, ? extends Object> invoker) {
        // The unchecked cast lets invoke take the emitter and callback without wildcard capture at
        // each call.
        this.invoker = (Group<Emitter<? super T>, CoroutineCallback<? super UnitValue>, Object>) invoker;
    }

    @Override
    public Object collectInto(Emitter<? super T> emitter, CoroutineCallback<? super UnitValue> completion) {
        Object value = invoker.invoke(emitter, completion);
        // a suspended call hands the marker back; otherwise the block has finished
        if (value == CoroutineMarkers.getCoroutineSuspended()) return value;
        // Any other result, null included, is dropped and replaced by UnitValue.value.
        return UnitValue.value;
    }

}
