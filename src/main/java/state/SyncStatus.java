package state;

/**
 * Shared by the two IndexUpdateTasks of one sync: runningTasks counts the tasks still running, and each
 * side records whether it wrote its files (0) or failed.
 */
public final class SyncStatus {

    public int runningTasks;
    /**
     * Both sides start as failed (1), so a side that never reports makes getResult return 1.
     */
    public int primaryResult = 1;
    public int secondaryResult = 1;

    public synchronized void setResult(int code, boolean primary) {
        if (primary) {
            primaryResult = code;
        } else {
            secondaryResult = code;
        }
    }

    public synchronized int getResult() {
        return primaryResult == 0 && secondaryResult == 0 ? 0 : 1;
    }
}
