// Stands in for the capture engine's future: work that the engine finishes now or later.
package com.belritra.datacapture.core.internal.sdk.common.async;

import java.util.concurrent.CompletableFuture;

public final class NativeWrappedFuture {

    private final CompletableFuture<Void> future;

    public NativeWrappedFuture(CompletableFuture<Void> future) {
        this.future = future;
    }

    /** Runs the task once the work is done; at once when it already is. */
    public void then(Runnable task) {
        future.thenRun(task);
    }
}
