package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import recycler.Task;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class RecentsAdapterTest {
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static RecentsAdapter show(RecyclerView list, boolean animated) {
        ArrayList<AppItem> items = new ArrayList<>(Arrays.asList(new AppItem("Movies", "tv.movies", null, false),
                new AppItem("Music", "tv.music", null, true), new AppItem("News", "tv.news", null, false)));
        RecentsAdapter adapter = new RecentsAdapter((Activity) list.getContext(), items, p -> Unit.INSTANCE, p -> Unit.INSTANCE,
                AccentColor.BLUE, animated, UiMode.DEFAULT, null);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private static RecyclerView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setItemAnimator(null);
        activity.setContentView(list);
        return list;
    }

    @Test
    public void bindsOneCardPerItemAndRemovesOne() {
        RecyclerView list = list();
        RecentsAdapter adapter = show(list, false);
        assertEquals(Arrays.asList("Movies", "Music", "News"), names(list));
        // Only the protected app's card shows the lock.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lock_icon).getVisibility());

        boolean[] done = new boolean[1];
        adapter.removeItem(1, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertEquals(Arrays.asList("Movies", "News"), names(list));
    }

    @Test
    public void clearAllGathersEachCardFromWhereItStands() {
        RecyclerView list = list();
        RecentsAdapter adapter = show(list, true);
        View second = list.getChildAt(1).findViewById(R.id.cardContainer);
        boolean[] done = new boolean[1];
        adapter.animateClearAll(() -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        // The second card waits 80 ms for its gather and stays put until then.
        assertEquals(0F, second.getTranslationX(), 0F);
        assertEquals(1F, second.getScaleX(), 0F);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(done[0]);
    }

    private static Task task(boolean withView, int velocity, int distance) {
        Task task = new Task();
        task.view = withView ? new View(Robolectric.buildActivity(Activity.class).get()) : null;
        task.viewVelocity = velocity;
        task.distanceToItem = distance;
        return task;
    }

    @Test
    public void prefetchTasksWithAViewComeFirstThenFasterThenNearer() {
        Task noView = task(false, 90, 0);
        Task slow = task(true, 10, 1);
        Task fastFar = task(true, 50, 9);
        Task fastNear = task(true, 50, 2);
        List<Task> tasks = new ArrayList<>(Arrays.asList(noView, slow, fastFar, fastNear));
        tasks.sort(new SortComparator(7));
        assertEquals(Arrays.asList(fastNear, fastFar, slow, noView), tasks);
    }
}
