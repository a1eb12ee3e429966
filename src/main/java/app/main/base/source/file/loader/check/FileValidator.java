package app.main.base.source.file.loader.check;

import java.io.File;

/** A file an image can be read from: a readable file with content. */
public final class FileValidator {

    private FileValidator() {
    }

    public static boolean isValid(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
