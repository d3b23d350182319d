package app.screenshot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sidesheet.SheetTask;

import com.example.recents.R;
import com.example.recents.RecentsService;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Ajusta o padding do container, rola a lista de apps e foca o primeiro card
 */
public final class RecentsScrollTask implements Runnable {
    public final RecyclerView recyclerView;
    public final Ref.IntRef startMetrics;
    public final Ref.IntRef endMetrics;
    public final RecentsService recentsService;

    public RecentsScrollTask(RecyclerView recyclerView, Ref.IntRef startMetrics, Ref.IntRef endMetrics, RecentsService recentsService) {
        this.recyclerView = recyclerView;
        this.startMetrics = startMetrics;
        this.endMetrics = endMetrics;
        this.recentsService = recentsService;
    }

    @Override
    public final void run() {
        RecyclerView container = this.recyclerView;
        Ref.IntRef startMetrics = this.startMetrics;
        Ref.IntRef endMetrics = this.endMetrics;
        RecentsService service = this.recentsService;
        
        // Side padding is the difference of the two metrics, e.g. 120 - 40 = 80 px on each side;
        // top and bottom stay at 24 px.
        int padding = startMetrics.element - endMetrics.element;
        container.setPadding(padding, 24, padding, 24);
        // Lets cards draw into the padding instead of being cut off at its edge.
        container.setClipToPadding(false);
        
        // Rola a lista para o início e foca o primeiro card
        ArrayList items = service.overlayItems;
        if (!items.isEmpty()) {
            if (items.size() > 0) {
                // The scroll targets the overlay's app_container, which can be a different view
                // than the one padded above; without an overlay nothing scrolls. The side padding
                // leaves room for one card, so the list brings the first card into it.
                android.view.View overlay = service.overlayLayout;
                RecyclerView containerV = overlay != null ? (RecyclerView) overlay.findViewById(R.id.app_container) : null;
                if (containerV != null) {
                    containerV.scrollToPosition(0);
                }

                if (containerV != null) {
                    containerV.post(new SheetTask(11, containerV));
                }
            }
            
            // Solicita foco para o primeiro card
            RecyclerView.ViewHolder firstVH = container.findViewHolderForAdapterPosition(0);
            // Focus is skipped when no holder or card view is found.
            if (firstVH != null) {
                View firstView = firstVH.itemView;
                if (firstView != null) {
                    View card = firstView.findViewById(R.id.cardContainer);
                    if (card != null) {
                        card.requestFocus();
                    }
                }
            }
        }
    }
}
