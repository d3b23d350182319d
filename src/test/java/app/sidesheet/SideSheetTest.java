package app.sidesheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideSheetTest {

    @Test
    public void leftSheetGeometry() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.l = 300;
        behavior.m = 1000;
        SideSheetDragCallback left = new SideSheetDragCallback(behavior, 0);
        assertEquals(0, left.getExpandedOffset());
        assertEquals(-300, left.getHiddenOffset());
        assertEquals(0.5f, left.calculateSlideOffset(-150), 0f);
    }

    private SideSheetBehavior behavior;
    private View sheet;

    /** Releases a 300 px left sheet at startLeft with xVelocity and lets it settle. */
    private void release(int startLeft, float xVelocity) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        sheet = new View(activity);
        parent.addView(sheet, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        behavior = new SideSheetBehavior();
        behavior.a = new SideSheetDragCallback(behavior, 0);
        behavior.l = 300;
        behavior.m = parent.getWidth();
        behavior.p = new WeakReference<>(sheet);
        SheetDragCallback callback = new SheetDragCallback(behavior, 0);
        behavior.i_3 = ViewDragHelper.create(parent, callback);
        sheet.offsetLeftAndRight(startLeft - sheet.getLeft());

        callback.onViewReleased(sheet, xVelocity, 0f);
        assertEquals(2, behavior.h); // settling through the drag helper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fastOutwardFlingSettlesExpanded() {
        release(-200, 3000f);
        assertEquals(3, behavior.h);
        assertEquals(0, sheet.getLeft());
    }

    @Test
    public void releaseAtRestNearHiddenSettlesHidden() {
        release(-250, 0f);
        assertEquals(5, behavior.h);
        assertEquals(-300, sheet.getLeft());
    }

    @Test(expected = IllegalArgumentException.class)
    public void draggingCannotBeSetExternally() {
        new StateClickListener(new SideSheetBehavior(), 1).perform(null);
    }

    @Test
    public void savedStateKeepsStateAcrossParcel() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.h = 3;
        Parcel parcel = Parcel.obtain();
        new SideSheetSavedState(behavior).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(3, SideSheetSavedState.CREATOR.createFromParcel(parcel).state);
        parcel.recycle();
    }
}
