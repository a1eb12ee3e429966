package app.launch.model;

/** One notice of the server's notice list: its key, texts, priority and how often it shows. */
public class RequestParams {

    private String url;
    private String title;
    private String content;
    private int priority;
    private int height;
    private int width;
    private int retryCount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The notice's place in the order (higher first). */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** How often it shows: 1001 once, 1002 once a day, 1003 up to {@link #getWidth()} times. */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** What its button does: 1 closes the app, 2 shows the next notice. */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
