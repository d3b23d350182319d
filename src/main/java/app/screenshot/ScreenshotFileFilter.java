/*
 * Accepts only file names that start with screenshot_ and end with .raw, such as screenshot_1.raw;
 * the directory is ignored.
 */
package app.screenshot;

import java.io.File;
import java.io.FilenameFilter;

public final class ScreenshotFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        name.getClass();
        return name.startsWith("screenshot_") && name.endsWith(".raw");
    }
}
