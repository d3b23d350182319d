/*
 * Tests SideSheetBehavior paired with a SideSheetDragCallback whose second argument 0 gives
 * left-edge geometry, as the first test shows. It covers offsets computed from childWidth and
 * parentWidth, settling after a release that goes through a ViewDragHelper, the refusal of state 1
 * by StateClickListener, and parceling of the state. Two layout tests place a sheet in a laid-out
 * CoordinatorLayout: one drags it with dispatched touch events, the other settles a
 * BottomSheetBehavior to state 6. Each then checks that a later layout pass keeps the settled
 * position. The main looper is idled after each step, because settling and layout run as posted
 * work.
 */
package app.sidesheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideSheetTest {

    @Test
    public void leftSheetGeometry() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.childWidth = 300;
        behavior.parentWidth = 1000;
        SideSheetDragCallback left = new SideSheetDragCallback(behavior, 0);
        // A left sheet is expanded at 0 and hidden at minus childWidth, here -300. A left of -150
        // lies halfway between the two, giving a slide offset of 0.5.
        assertEquals(0, left.getExpandedOffset());
        assertEquals(-300, left.getHiddenOffset());
        assertEquals(0.5f, left.calculateSlideOffset(-150), 0f);
    }

    /**
     * release sets these two fields and the tests read them afterwards; sheet is also reused by
     * the layout tests.
     */
    private SideSheetBehavior behavior;
    private View sheet;

    /** Releases a 300 px left sheet at startLeft with xVelocity and lets it settle. */
    private void release(int startLeft, float xVelocity) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        sheet = new View(activity);
        parent.addView(sheet, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(parent);
        // Idling lets the activity lay out the FrameLayout, so parent.getWidth() below returns its
        // laid-out width.
        shadowOf(Looper.getMainLooper()).idle();

        behavior = new SideSheetBehavior();
        // The behavior's own sheetDelegate supplies the left-edge geometry, while the
        // SheetDragCallback built next is the one the drag helper calls into.
        behavior.sheetDelegate = new SideSheetDragCallback(behavior, 0);
        behavior.childWidth = 300;
        behavior.parentWidth = parent.getWidth();
        // The behavior holds the view weakly; the test's field keeps it reachable.
        behavior.viewRef = new WeakReference<>(sheet);
        SheetDragCallback callback = new SheetDragCallback(behavior, 0);
        // The release below calls the callback directly, so no touch events pass through the
        // helper.
        behavior.viewDragHelper = ViewDragHelper.create(parent, callback);
        // offsetLeftAndRight takes a delta, so subtracting the current left puts the view exactly
        // at startLeft; for example, -200 - 0 moves it to -200.
        sheet.offsetLeftAndRight(startLeft - sheet.getLeft());

        callback.onViewReleased(sheet, xVelocity, 0f);
        assertEquals(2, behavior.state); // settling through the drag helper
        // The posted settle steps run during this idle, after which the tests read the final state
        // and left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fastOutwardFlingSettlesExpanded() {
        // From -200 the sheet is 100 px from hidden and 200 px from expanded, yet a 3000 px/s
        // rightward fling carries it out to 0.
        release(-200, 3000f);
        assertEquals(3, behavior.state);
        assertEquals(0, sheet.getLeft());
    }

    @Test
    public void releaseAtRestNearHiddenSettlesHidden() {
        // -250 lies 50 px from the hidden -300 and 250 px from the expanded 0; released at rest,
        // the sheet ends hidden.
        release(-250, 0f);
        assertEquals(5, behavior.state);
        assertEquals(-300, sheet.getLeft());
    }

    @Test(expected = IllegalArgumentException.class)
    public void draggingCannotBeSetExternally() {
        // Asking StateClickListener for state 1 throws IllegalArgumentException, even though the
        // view and arguments passed are null.
        new StateClickListener(new SideSheetBehavior(), 1).perform(null, null);
    }

    @Test
    public void savedStateKeepsStateAcrossParcel() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.state = 3;
        Parcel parcel = Parcel.obtain();
        new SideSheetSavedState(behavior).writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it must be rewound before the saved
        // state is read back.
        parcel.setDataPosition(0);
        assertEquals(3, SideSheetSavedState.CREATOR.createFromParcel(parcel).state);
        parcel.recycle();
    }

    /** A 1000 x 800 CoordinatorLayout holding a content view and a width x height sheet with behavior, laid out. */
    private static CoordinatorLayout coordinator(View content, View sheet, CoordinatorLayout.Behavior<View> behavior, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        parent.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        activity.setContentView(parent, new ViewGroup.LayoutParams(1000, 800));
        // Idling runs the pending layout, so the behavior has placed the sheet before the test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        return parent;
    }

    private static void touch(CoordinatorLayout parent, int action, long time, float x) {
        // Every event has y 400 and meta state 0; only x and the event time change, so each drag
        // is purely horizontal.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 400, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
        // Idling 20 ms between events lets posted work run, and it matches the 20 ms step between
        // event times in the drag test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void sheetDraggedNearHiddenStaysHiddenThroughLayoutWithTheContentMarginFollowing() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        // The sheet starts in state 3, which the check that its left is 0 after layout confirms.
        behavior.setStateInternal(3);
        View content = new View(RuntimeEnvironment.getApplication());
        // The behavior sets this content view's left margin to follow the sheet: 0 while hidden
        // and 300, the sheet width, while in state 3.
        behavior.coplanarSiblingViewRef = new WeakReference<>(content);
        sheet = new View(RuntimeEnvironment.getApplication());
        CoordinatorLayout parent = coordinator(content, sheet, behavior, 300, ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(0, sheet.getLeft());

        touch(parent, MotionEvent.ACTION_DOWN, 0, 250);
        // Ten moves of 23 px, one every 20 ms, take x from 250 down to 20. That is a 230 px
        // leftward drag at about 1150 px/s.
        for (int i = 1; i <= 10; i++) touch(parent, MotionEvent.ACTION_MOVE, 20 * i, 250 - 23 * i);
        // The release comes at x 20, so the sheet has been dragged about 230 px toward hidden
        // before it settles.
        touch(parent, MotionEvent.ACTION_UP, 200, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A fresh layout after settling checks that the behavior places the sheet at its hidden
        // left of -300 rather than back at 0.
        parent.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, behavior.state);
        assertEquals(-300, sheet.getLeft());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin);

        // Asking for state 3 brings the sheet back to 0 and sets the content margin to 300.
        new StateClickListener(behavior, 3).perform(sheet, null);
        assertEquals(0, sheet.getLeft());
        assertEquals(300, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin);
    }

    @Test
    public void bottomSheetSettledHalfExpandedKeepsItsTopThroughLayout() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // The offsets are set directly: a half-expanded top of 400 and a collapsed top of 600.
        behavior.halfExpandedOffset = 400;
        behavior.collapsedOffset = 600;
        sheet = new View(RuntimeEnvironment.getApplication());
        CoordinatorLayout parent = coordinator(new View(RuntimeEnvironment.getApplication()), sheet, behavior,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The sheet settles to state 6. After the animation and a new layout, its top is still
        // halfExpandedOffset, 400.
        behavior.startSettling(sheet, 6, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        parent.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, behavior.state);
        assertEquals(400, sheet.getTop());
    }
}
