/*
 * Names the columns and content Uri of the download table, and sorts a download's integer status
 * into success (200–299), error (400–599), paused (193–196) or running (192) through static
 * checks; neither class can be instantiated.
 */
package com.vivo.ic.dm;

import android.net.Uri;

/** The download table: its columns and the meaning of a download's status code. */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        private Impl() {
        }

        public static final String AUTHORITY = "com.vivo.ic.dm.downloads";
        /**
         * Built from AUTHORITY, so changing the authority moves the table's Uri with it.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_PACKAGE = "package";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_DATA = "_data";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_LAST_MODIFICATION = "lastmod";

        /**
         * Codes below 200 are unfinished states; of these isStatusPause takes 193 through 196, so
         * 195 counts as paused while 190 and 192 do not.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_SUCCESS = 200;
        /**
         * All three failure codes, 490, 492 and 494, lie in isStatusError's 400–599 range.
         */
        public static final int STATUS_HTTP_ERROR = 494;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_CANCELED = 490;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        /**
         * Only exactly 192 counts; pending or paused codes give false.
         */
        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
