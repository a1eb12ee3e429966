package app.main.base.source.file.loader;

import java.io.File;

/** An image's source: its file, and the password that opens it (null when it has none). */
public final class ImageSourceFactory {

    public final File file;
    public final String password;

    private ImageSourceFactory(File file, String password) {
        this.file = file;
        this.password = password;
    }

    public static ImageSourceFactory create(File file, String password) {
        return new ImageSourceFactory(file, password);
    }
}
