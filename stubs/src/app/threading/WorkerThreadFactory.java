// Compile-only stand-in for androidx.arch.core.executor.DefaultTaskExecutor (thread factory); not reached at run time.
package app.threading;

import java.util.concurrent.ThreadFactory;

public class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        // Returns null here, unlike the library factory, which makes a new thread.
        return null;
    }
}
