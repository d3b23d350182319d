package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounded outline that card images are clipped to. */
public final class ClipOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16.0F);
    }
}
