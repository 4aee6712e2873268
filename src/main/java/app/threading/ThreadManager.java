package app.threading;

import base.BaseComponent;

/**
 * Thread single manager (singleton - only one).
 */
public final class ThreadManager extends BaseComponent {

    /**
     * Singleton instance.
     */
    public static volatile   ThreadManager INSTANCE = null;

    /**
     * Thread helper.
     */
    public final             ThreadExecutor threadHelper;

    /**
     * Static access to the component. If the component does not exists, it's created. Thread safe.
     *
     * @return Component.
     */
    public static            ThreadManager getInstance() {
        // Double-checked locking; the volatile field makes a fully constructed instance visible to
        // threads that skip the lock.
        if (INSTANCE != null) return INSTANCE;

        synchronized (ThreadManager.class) {
            // Re-checked under the lock so two racing callers cannot both create an instance.
            if (INSTANCE == null) {
                INSTANCE = new ThreadManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Constructor.
     */
    public                   ThreadManager() {
        threadHelper = new ThreadExecutor();
    }

    /**
     * @return True if on main (UI) thread.
     */
    public final boolean     isOnMainThread() {
        return threadHelper.isOnMainThread();
    }
}
