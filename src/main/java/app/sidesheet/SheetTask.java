package app.sidesheet;

import android.animation.Animator;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.activity.ReportFullyDrawnExecutor;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import appcompat.PostedTask;
import appcompat.UiUpdater;

import com.example.recents.R;
import com.example.recents.SettingsActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import kotlin.jvm.internal.Ref;

import outline.ClipOutlineProvider;

import textfield.DropdownIconDelegate;
import textfield.IconDelegate;

import typeface.FontFiles;
import typeface.TypefaceFactory;

import util.SheetDelegate;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/** Runnable whose action on the target is selected by kind. */
public final class SheetTask implements Runnable {
    public final int kind;

    public final Object target;

    public SheetTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
        case 0: {
            SideSheetBehavior sheetBehavior;

                StateSettlingTracker settlingTracker = (StateSettlingTracker) this.target;
                // Cleared first so that another settle can be scheduled from here.
                settlingTracker.pending = false;

                sheetBehavior = (SideSheetBehavior) settlingTracker.owner;
                ViewDragHelper dragHelper = sheetBehavior.viewDragHelper;
                // While the drag helper is still settling this reschedules itself. The target
                // state is applied only once settling ends and the state is still 2.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settlingTracker.scheduleSettle(settlingTracker.targetState);
                } else if (sheetBehavior.state == 2) {
                    sheetBehavior.setStateInternal(settlingTracker.targetState);
                }
            break;
        }

        case 1:
            ((AppCompatActivity) this.target).invalidateOptionsMenu();
            break;

        case 2: {
            ReportFullyDrawnExecutor reporter = (ReportFullyDrawnExecutor) this.target;
            Runnable runnable = reporter.currentRunnable;
            if (runnable != null) {
                // Runs at most once: the runnable is cleared after it has run.
                runnable.run();
                reporter.currentRunnable = null;
            }
            break;
        }

        case 3:
            UiUpdater.update((UiUpdater) this.target);
            break;

        case 4: {
            final FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader =
                    (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) this.target;
            synchronized (loader.lock) {
                // Nothing is loaded when there is no callback, checked under the loader's lock.
                if (loader.callback == null) {
                    return;
                }
            }
            try {
                FontsContractCompat.FontInfo fontResult = loader.retrieveFontInfo();
                int resultCode = fontResult.getResultCode();
                if (resultCode == 2) {
                    synchronized (loader.lock) {
                    }
                }
                if (resultCode != 0) {
                    // Any non-zero result code throws. The catch below reports it through
                    // onFailed.
                    throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                }

                MetadataRepo repo;
                try {
                    // Every beginSection is closed in a finally block, so the sections stay nested
                    // even when something throws.
                    TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");

                    Context context = loader.context;
                    Typeface typeface = TypefaceFactory.impl.createFromFontInfo(context, new FontsContractCompat.FontInfo[]{fontResult}, 0);
                    MappedByteBuffer buffer = FontFiles.mapFile(loader.context, fontResult.getUri());
                    if (buffer == null || typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }

                    try {
                        TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");

                        repo = new MetadataRepo(typeface, SheetDelegate.readMetadata(buffer));
                    } finally {
                        TraceCompat.endSection();
                    }

                } finally {
                    TraceCompat.endSection();

                }

                // The callback is read and called under the same lock as the early check.
                synchronized (loader.lock) {
                    SheetDelegate callback = loader.callback;
                    if (callback != null) {
                        callback.onLoaded(repo);
                    }
                }

                // Called on both the success and the failure path.
                loader.cleanUp();

            } catch (Throwable th) {
                synchronized (loader.lock) {
                    SheetDelegate callback = loader.callback;
                    if (callback != null) {
                        callback.onFailed(th);
                    }
                }

                loader.cleanUp();
            }

            break;
        }

        case 5: {
            final ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
            LifecycleRegistry registry = owner.registry;

            int resumedCount = owner.resumedCounter;
            // ON_PAUSE is sent only when no activity is resumed. ON_STOP then follows only if a
            // pause was sent and no activity is started either.
            if (resumedCount == 0) {
                owner.pauseSent = true;
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            if (owner.startedCounter == 0) {
                boolean pauseSent = owner.pauseSent;
                if (pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
            }
            break;
        }

        case 6: {
            IconDelegate iconDelegate = (IconDelegate) this.target;
            iconDelegate.updateEndIcon(true);
            break;
        }

        case 7: {
            final DropdownIconDelegate dropdownDelegate = (DropdownIconDelegate) this.target;
                boolean showing = dropdownDelegate.textView.isPopupShowing();
                dropdownDelegate.updateEndIcon(showing);
                dropdownDelegate.popupShowing = showing;

            break;
        }

        case 8:
            ((com.google.android.material.timepicker.TimePickerStep) this.target).perform();
            break;

        case 9: {
            Iterator it = ((ArrayList) this.target).iterator();
            while (it.hasNext()) {
                ((Animator) it.next()).start();
            }

            break;
        }

        case 10: {
            ImageView imageView = (ImageView) this.target;
            int width = imageView.getWidth();
            // Clipping is set only once the view has a positive width and height.
            if (width > 0) {
                int height = imageView.getHeight();
                if (height > 0) {
                    imageView.setClipToOutline(true);
                    imageView.setOutlineProvider(new ClipOutlineProvider());
                }
            }
            break;
        }

        case 11: {
            RecyclerView recyclerView = (RecyclerView) this.target;

            // Focuses the card at adapter position 0, if its view holder exists.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    View cardContainer = itemView.findViewById(R.id.cardContainer);
                    if (cardContainer != null) {
                        cardContainer.requestFocus();
                    }
                }
            }
            break;
        }

        case 12: {
            final SettingsActivity settingsActivity = (SettingsActivity) this.target;
            Handler handler = settingsActivity.handler;

            try {
                Ref.BooleanRef granted = new Ref.BooleanRef();
                // Begins as granted. Either a failed accessibility check or missing usage access
                // clears it.
                granted.element = true;

                if (!settingsActivity.isAccessibilityServiceEnabled()) {
                    if (!settingsActivity.enableAccessibilityService()) {
                        granted.element = false;
                    }
                }

                AppOpsManager appOpsManager = (AppOpsManager) settingsActivity.getSystemService(Context.APP_OPS_SERVICE);
                boolean usageStatsPermission = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), settingsActivity.getPackageName()) == AppOpsManager.MODE_ALLOWED;

                // Without usage access, try to grant it through root
                if (!usageStatsPermission) {
                    try {
                        // Tries to grant usage access with appops through su. Only exit status 0
                        // counts, and waitFor blocks until the process ends.
                        java.lang.Process appops = Runtime.getRuntime().exec(new String[] { "su", "-c",
                                "appops set " + settingsActivity.getPackageName()
                                        + " android:get_usage_stats allow" });
                        usageStatsPermission = appops.waitFor() == 0;
                        appops.destroy();

                    } catch (Exception e) {}
                    if (!usageStatsPermission) {
                        granted.element = false;
                    }
                }
                // The result is posted to the handler as kind 3. Any exception is posted as kind 4
                // instead.
                handler.post(new PostedTask(granted, 3, settingsActivity));
            } catch (Exception e) {
                handler.post(new PostedTask(settingsActivity, 4, e));
            }

            break;
        }

        default: {
            View view = (View) this.target;
            ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
            break;
        }
        }
    }
}
