package common;

import app.screenshot.ScreenshotManager;

/** Holder of ScreenshotManager's single instance (kind 9), created on first use. */
public final class CompanionObject {
    public final int kind;

    public CompanionObject(int kind) {
        this.kind = kind;
    }

    public final ScreenshotManager getInstance() {
        ScreenshotManager manager = ScreenshotManager.instance;
        if (manager == null) {
            synchronized (this) {
                manager = ScreenshotManager.instance;
                if (manager == null) {
                    manager = new ScreenshotManager();
                    ScreenshotManager.instance = manager;
                }
            }
        }
        return manager;
    }
}
