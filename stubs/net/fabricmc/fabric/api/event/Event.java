// Stand-in for Fabric API (event: listeners in registration order, fanned out by the invoker): not the real library.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.function.Function;

public class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        handlers = (T[]) java.lang.reflect.Array.newInstance(type, 0);
        invoker = invokerFactory.apply(handlers);
    }
    public synchronized void register(T listener) {
        handlers = Arrays.copyOf(handlers, handlers.length + 1);
        handlers[handlers.length - 1] = java.util.Objects.requireNonNull(listener);
        invoker = invokerFactory.apply(handlers);
    }
    public T invoker() { return invoker; }
}
