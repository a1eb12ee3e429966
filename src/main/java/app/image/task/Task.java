package app.image.task;

/** A download task's progress: its state (3 when downloaded) and its status code (46 when it failed). */
public class Task {

    private final int state;
    private final int statusCode;

    public Task(int state, int statusCode) {
        this.state = state;
        this.statusCode = statusCode;
    }

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
