package app.message.executor;

/** A unit of work for the pool: run() does the task's doWork. */
public abstract class Task implements Runnable {

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
