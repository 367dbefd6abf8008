/*
 * Holds the download folder path shared across modules; it is null until set.
 */
package unnamed;

public class DownloadPaths {

    // Set once the folder exists, by Engine.initDownloadFolder.
    public static String downloadDir;
}
