/*
 * Carries one download status update from the worker to EventBus subscribers, tagged with the
 * request id and a state code. The worker posts state 0 when a good response arrives, 1 for each
 * new whole percent, 2 with the finished file path, and 3 on failure.
 */
package app.download.worker;

public class DownloadEvent {
    public int state;
    public String filePath;
    public int total;
    public long taskId;

    public DownloadEvent(long requestId, int state, int total, int downloaded) {
        taskId = requestId;
        this.state = state;
        this.total = total;
    }

    public DownloadEvent(long requestId, int state, int total, long downloaded) {
        taskId = requestId;
        this.state = state;
        this.total = total;
    }

    public DownloadEvent(long requestId, int state, int total, String errorMsg) {
        taskId = requestId;
        this.state = state;
    }

    /**
     * Used for the finished state; it is the only constructor that sets filePath.
     */
    public DownloadEvent(long requestId, int state, String filePath) {
        taskId = requestId;
        this.state = state;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public int getTotal() {
        return total;
    }
}
