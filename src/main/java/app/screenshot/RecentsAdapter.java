/*
 * Drives a RecyclerView of app cards for a recents-style list with three item layouts, chosen by
 * the UiMode ordinal. The constructor resolves one ThemeColors set from the AccentColor and shared
 * preferences. It also fixes the card size from the display metrics. onBindViewHolder fills each
 * holder with a name, icon, banner or cached screenshot, stores what applyCardStyle reads back,
 * and then styles the card; focus changes restyle it through onItemFocus. animateClearAll and
 * removeItem empty the list, either at once or after ObjectAnimator sequences timed on a
 * main-looper Handler, and they need the RecyclerView captured in onAttachedToRecyclerView to find
 * on-screen holders.
 */
package app.screenshot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sidesheet.SheetTask;

import com.example.recents.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import tasks.DeferredAction;

/**
 * Colours, card size and scale are fixed once in the constructor and never recomputed, so a theme
 * or preference change needs a new adapter; only recyclerView is assigned after construction.
 */
public final class RecentsAdapter extends RecyclerView.Adapter {
    /**
     * The same list object passed to the constructor, not a copy: getItemCount, onBindViewHolder,
     * animateClearAll and removeItem all read or mutate it in place, so the caller sees every
     * removal.
     */
    public final List items;
    public final Function1 onPrimaryAction;
    public final Function1 onSecondaryAction;
    public final boolean animated;
    /**
     * Resolved once from themeMode and layoutMode; applyCardStyle reads the focused or unfocused
     * member of each pair from it on every bind and focus change.
     */
    public final ThemeColors colors;
    public final UiMode layoutMode;
    public final ScreenshotManager previewCache;
    public final ContextWrapper context;
    /**
     * The card size is 70% of the display width and 65% of its height at construction time; it is
     * used only to size rootFrame in PREVIEW mode, after multiplying by cardScale.
     */
    public final int cardWidth;
    public final int cardHeight;
    /**
     * A user scale factor from preferences (default 1.0); applied as the view scale of every card
     * and also to the PREVIEW frame size, and multiplied by 1.33 when a card is focused.
     */
    public final float cardScale;
    /**
     * Bound to the main looper so the delayed steps of animateClearAll run on the UI thread no
     * matter which thread calls it.
     */
    public final Handler handler;
    /**
     * Stays null until onAttachedToRecyclerView stores the view.
     */
    public RecyclerView recyclerView;
    /**
     * Its ordinal selects the constructor palette, and applyCardStyle compares it with
     * AccentColor.CUSTOM to decide whether the card gradient comes from the stored gradient mode
     * or from dominantColor.
     */
    public final AccentColor themeMode;

    /**
     * Returns a representative colour of a drawable. It rasterises the drawable at its intrinsic
     * size and buckets opaque pixels by coarse RGB. It then scans the buckets in SortComparator(0)
     * order and takes the first that is bright and saturated enough. A null drawable, a bitmap
     * with no qualifying bucket, or any exception while converting or reading pixels all yield the
     * same fallback constant.
     */
    public static int dominantColor(Drawable drawable) {
        if (drawable != null) {
            try {
                Bitmap bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                // Counts pixels per quantised colour; keys are the packed ints from Color.rgb, and
                // the values are the running counts.
                LinkedHashMap counts = new LinkedHashMap<>();
                int width = bitmap.getWidth();

                for (int px = 0; px < width; px++) {
                    int height = bitmap.getHeight();

                    for (int py = 0; py < height; py++) {
                        int pixel = bitmap.getPixel(px, py);
                        // Pixels with alpha 128 or less are skipped, so transparent padding around
                        // an icon never votes for a colour.
                        if (Color.alpha(pixel) > 128) {
                            // Quantize each channel into steps of 32 so similar colors are counted together
                            Integer bucket = Color.rgb(Color.red(pixel) / 32 * 32, Color.green(pixel) / 32 * 32, Color.blue(pixel) / 32 * 32);
                            // The first hit of a bucket finds no entry and starts from zero; for
                            // example, a pixel of (200,100,50) lands in bucket (192,96,32) because
                            // 200/32*32=192, 100/32*32=96 and 50/32*32=32.
                            Integer previous = (Integer) counts.get(bucket);
                            int count;
                            if (previous != null) {
                                count = previous;
                            } else {
                                count = 0;
                            }

                            counts.put(bucket, count + 1);
                        }
                    }
                }

                // The candidate order is entirely what SortComparator(0) defines over the count
                // entries; the loop below only filters in that order.
                Iterator iterator = CollectionsKt.sortedWith(counts.entrySet(), new SortComparator(0)).iterator();

                // Take the first sorted color that is neither too dark nor too grey
                Map.Entry found = null;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int red = Color.red(((Number) entry.getKey()).intValue());
                    int green = Color.green(((Number) entry.getKey()).intValue());
                    int blue = Color.blue(((Number) entry.getKey()).intValue());
                    // Brightness is the plain channel mean, and saturation is (max-min)/max. For
                    // bucket (192,96,32), brightness is 106 and saturation is 160/192≈0.83, so it
                    // passes; a grey like (128,128,128) has saturation 0 and is rejected.
                    int brightness = (red + green + blue) / 3;
                    float saturation;
                    // When brightness is zero, all channels are zero, so max would be zero; this
                    // branch avoids dividing by it.
                    if (brightness > 0) {
                        int max = Math.max(red, Math.max(green, blue));
                        saturation = (float) (max - Math.min(red, Math.min(green, blue))) / (float) max;
                    } else {
                        saturation = 0.0F;
                    }

                    // Both limits must hold; a bucket of (64,64,96) has brightness 74 but
                    // saturation 32/96≈0.33, so it is accepted, while (32,32,96) fails on
                    // brightness 53.
                    if (brightness > 60 && saturation > 0.2F) {
                        found = entry;
                        break;
                    }
                }

                if (found != null) {
                    return ((Number) found.getKey()).intValue();
                }
                // Reached when buckets exist but none pass the filter, for example an all-grey or
                // very dark icon; it is the same value as the null and exception paths.
                return -7829368;
            } catch (Exception e) {
                // fall back to grey
            }
        }

        return -7829368;
    }

    /**
     * Stores the collaborators and then picks nine theme colours by themeMode ordinal. A TV layout
     * swaps in a grey unfocused stroke. The card size comes from the current display, and the
     * scale from theme_prefs. Each of the resource-based palettes passes null as the gradient
     * colour; only ordinal 8 supplies one.
     */
    public RecentsAdapter(ContextWrapper context, ArrayList items, Function1 onPrimaryAction, Function1 onSecondaryAction, AccentColor themeMode, boolean animated, UiMode layoutMode, ScreenshotManager previewCache) {
        super();
        this.context = context;
        this.items = items;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.themeMode = themeMode;
        this.animated = animated;
        this.layoutMode = layoutMode;
        this.previewCache = previewCache;
        ThemeColors themeColors;
        int background;
        int stroke;
        int backgroundFocused;
        int strokeFocused;
        int iconBackground;
        int iconBackgroundFocused;
        int text;
        int textFocused;
        // Ordinals 0 to 4, 6 and 7 differ only in the accent resources used for the focused
        // background, the focused stroke, the icon backgrounds and the focused text. Ordinal 5
        // uses its own dark resources, and ordinal 8 reads user values.
        switch (themeMode.ordinal()) {
            case 0:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.purple_100);
                strokeFocused = ContextCompat.getColor(context, R.color.purple_500);
                iconBackground = ContextCompat.getColor(context, R.color.purple_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.purple_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.purple_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 1:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.blue_100);
                strokeFocused = ContextCompat.getColor(context, R.color.blue_500);
                iconBackground = ContextCompat.getColor(context, R.color.blue_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.blue_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.blue_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 2:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.green_100);
                strokeFocused = ContextCompat.getColor(context, R.color.green_500);
                iconBackground = ContextCompat.getColor(context, R.color.green_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.green_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.green_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 3:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.red_100);
                strokeFocused = ContextCompat.getColor(context, R.color.red_500);
                iconBackground = ContextCompat.getColor(context, R.color.red_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.red_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.red_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 4:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.orange_100);
                strokeFocused = ContextCompat.getColor(context, R.color.orange_500);
                iconBackground = ContextCompat.getColor(context, R.color.orange_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.orange_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.orange_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 5:
                background = ContextCompat.getColor(context, R.color.dark_card);
                stroke = ContextCompat.getColor(context, R.color.dark_stroke);
                backgroundFocused = ContextCompat.getColor(context, R.color.dark_card_focused);
                strokeFocused = ContextCompat.getColor(context, R.color.dark_icon_focused);
                iconBackground = ContextCompat.getColor(context, R.color.dark_icon_bg);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.dark_icon_focused);
                text = ContextCompat.getColor(context, android.R.color.white);
                textFocused = ContextCompat.getColor(context, android.R.color.white);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 6:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.pink_100);
                strokeFocused = ContextCompat.getColor(context, R.color.pink_500);
                iconBackground = ContextCompat.getColor(context, R.color.pink_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.pink_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.pink_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 7:
                background = ContextCompat.getColor(context, android.R.color.white);
                stroke = ContextCompat.getColor(context, android.R.color.darker_gray);
                backgroundFocused = ContextCompat.getColor(context, R.color.teal_100);
                strokeFocused = ContextCompat.getColor(context, R.color.teal_500);
                iconBackground = ContextCompat.getColor(context, R.color.teal_100);
                iconBackgroundFocused = ContextCompat.getColor(context, R.color.teal_200);
                text = ContextCompat.getColor(context, android.R.color.black);
                textFocused = ContextCompat.getColor(context, R.color.teal_700);
                themeColors = new ThemeColors(background, stroke, backgroundFocused, strokeFocused, iconBackground, iconBackgroundFocused, text, textFocused, (Integer) null);
                break;
            case 8:
                // The user palette reads four stored ints, each with its own default when unset.
                // Focused and unfocused values are the same colour, so in this mode focus shows
                // only through stroke width and scale.
                SharedPreferences themePrefs = context.getSharedPreferences("theme_prefs", 0);
                background = themePrefs.getInt("custom_card_background", -12434878);
                stroke = themePrefs.getInt("custom_card_stroke", -10066330);
                text = themePrefs.getInt("custom_text_color", -1);
                Integer gradientColor = themePrefs.getInt("custom_gradient_color", -12417548);
                // The background is reused for the focused background and both icon backgrounds,
                // and the stroke for the focused stroke, so a custom theme has no separate focus
                // colours.
                themeColors = new ThemeColors(background, stroke, background, stroke, background, background, text, text, gradientColor);
                break;
            default:
                // Unreachable while AccentColor has exactly the nine ordinals handled above; a new
                // constant would make construction throw here.
                throw new NoWhenBranchMatchedException();
        }

        // Rebuilds the record instead of editing it; every field except the unfocused stroke is
        // copied, so the focused stroke keeps its themed colour.
        if (layoutMode == UiMode.TV) {
            // TV cards always use a grey stroke
            int grayStroke = ContextCompat.getColor(context, android.R.color.darker_gray);
            int tvTextFocused = themeColors.textColorFocused;
            Integer tvGradientColor = themeColors.customGradientColor;
            int tvBackground = themeColors.cardBackground;
            int tvBackgroundFocused = themeColors.cardBackgroundFocused;
            int tvStrokeFocused = themeColors.cardStrokeFocused;
            int tvIconBackground = themeColors.iconBackground;
            int tvIconBackgroundFocused = themeColors.iconBackgroundFocused;
            int tvText = themeColors.textColor;
            themeColors = new ThemeColors(tvBackground, grayStroke, tvBackgroundFocused, tvStrokeFocused, tvIconBackground, tvIconBackgroundFocused, tvText, tvTextFocused, tvGradientColor);
        }

        this.colors = themeColors;
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
        // Both dimensions come from the display metrics at construction; for a 1080x1920 screen
        // the card is (int)(1080*0.7)=756 by (int)(1920*0.65)=1248 pixels.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        this.cardWidth = (int) ((float) widthPixels * 0.7F);
        this.cardHeight = (int) ((float) heightPixels * 0.65F);
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        // Read once here; changing card_size_scale later has no effect on this adapter instance.
        this.cardScale = prefs.getFloat("card_size_scale", 1.0F);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Needed later by animateClearAll and removeItem to look up on-screen holders; until this
        // runs they fall back to non-animated paths.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes onCreateViewHolder made every holder; since holders are recycled, every
        // branch below resets any view state that another branch may have changed.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        LinearLayout card = viewHolder.cardContainer;
        View itemView = viewHolder.itemView;
        ImageView iconView = viewHolder.iconView;
        AppItem item = (AppItem) this.items.get(position);
        // Only PREVIEW cards get an explicit size; with cardWidth 756, cardHeight 1248 and
        // cardScale 1.2, rootFrame becomes 907 by 1497 pixels after int truncation.
        if (this.layoutMode == UiMode.PREVIEW) {
            ViewGroup rootFrame = (ViewGroup) itemView.findViewById(R.id.rootFrame);
            if (rootFrame != null) {
                ViewGroup.LayoutParams layoutParams = rootFrame.getLayoutParams();
                layoutParams.width = (int) ((float) this.cardWidth * this.cardScale);
                layoutParams.height = (int) ((float) this.cardHeight * this.cardScale);
                rootFrame.setLayoutParams(layoutParams);
            }
        }

        TextView label = viewHolder.nameView;
        String name = item.name;
        String packageName = item.packageName;
        Drawable shownIcon = item.icon;
        label.setText(name);
        ImageView lockBadge = viewHolder.lockIcon;
        if (lockBadge != null) {
            // Uses the platform values GONE (8) and VISIBLE (0); the badge is shown only for
            // protected items and may be absent from a layout.
            int visibility = 8;
            if (item.isProtected) {
                visibility = 0;
            }

            lockBadge.setVisibility(visibility);
        }

        // Ordinal 1 prefers the package banner, and ordinal 2 prefers a cached screenshot, falling
        // back to banner or icon. Every other ordinal shows the plain icon. shownIcon tracks which
        // drawable ends up in the holder for the gradient in applyCardStyle.
        switch (this.layoutMode.ordinal()) {
            case 1: {
                FrameLayout bannerContainer = (FrameLayout) itemView.findViewById(R.id.bannerContainer);
                // loadBanner returns null when the package has no banner or lookup fails, which
                // sends the card to the icon with CENTER_INSIDE instead of CENTER_CROP.
                Drawable bannerDrawable = loadBanner(packageName);
                if (bannerDrawable != null) {
                    iconView.setImageDrawable(bannerDrawable);
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconView.post(new SheetTask(10, iconView));
                    if (bannerContainer != null) {
                        bannerContainer.setBackground(null);
                    }
                    shownIcon = bannerDrawable;
                } else {
                    iconView.setImageDrawable(shownIcon);
                    iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iconView.post(new SheetTask(10, iconView));
                    if (bannerContainer != null) {
                        bannerContainer.setBackground(null);
                    }
                }
                break;
            }
            // The screenshot is used only when previewCache exists, its bitmapCache holds this
            // package, and the layout has an app_preview view; any miss takes the banner or icon
            // route.
            case 2: {
                ScreenshotManager cache = this.previewCache;
                Bitmap screenshot;
                if (cache != null) {
                    screenshot = cache.bitmapCache.get(packageName);
                } else {
                    screenshot = null;
                }
                ImageView preview = (ImageView) itemView.findViewById(R.id.app_preview);
                FrameLayout bannerContainer = (FrameLayout) itemView.findViewById(R.id.bannerContainer);
                if (screenshot == null || preview == null) {
                    if (preview != null) {
                        preview.setVisibility(8);
                    }

                    // Restores full opacity, because a recycled holder may still carry the 0.3
                    // alpha set by the screenshot branch for another item.
                    iconView.setAlpha(1.0F);
                    if (bannerContainer != null) {
                        bannerContainer.setBackground(null);
                    }

                    Drawable bannerDrawable = loadBanner(packageName);
                    if (bannerDrawable != null) {
                        iconView.setImageDrawable(bannerDrawable);
                        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iconView.post(new SheetTask(10, iconView));
                        shownIcon = bannerDrawable;
                    } else {
                        iconView.setImageDrawable(shownIcon);
                        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        iconView.post(new SheetTask(10, iconView));
                    }
                } else {
                    // The screenshot replaces the icon: the icon is dimmed and cleared, and
                    // shownIcon becomes null, so applyCardStyle gets no icon drawable for this
                    // card.
                    preview.setImageBitmap(screenshot);
                    preview.setVisibility(0);
                    preview.post(new SheetTask(10, preview));
                    if (bannerContainer != null) {
                        bannerContainer.setBackground(null);
                    }

                    iconView.setAlpha(0.3F);
                    iconView.setImageDrawable(null);
                    shownIcon = null;
                }
                break;
            }
            // The default layout still shows the icon, but the holder keeps a null iconDrawable;
            // applyCardStyle's default branch does not read it.
            default:
                iconView.setImageDrawable(shownIcon);
                shownIcon = null;
                break;
        }

        // These three fields must be set before applyCardStyle, because its gradient branch reads
        // the icon, package name and app name back from the holder.
        viewHolder.iconDrawable = shownIcon;
        viewHolder.packageName = packageName;
        viewHolder.appName = item.name;
        // Every bind starts the card unfocused; a later focus change restyles it through
        // FocusChangeListener, which gets this adapter and the holder.
        applyCardStyle(viewHolder, false);
        // Listeners are replaced on every bind so a recycled card always acts on the item at its
        // current position, not the one it showed before.
        card.setOnClickListener(new ColorPickerClickListener(this, 0, item));
        card.setOnLongClickListener(new ItemLongClickListener(this, item));
        card.setOnFocusChangeListener(new FocusChangeListener(this, 0, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate based on mode
        final View itemView;
        // The layout depends only on layoutMode, so viewType is ignored and every holder from one
        // adapter has the same layout: app_item_tv for ordinal 1, app_item_preview for ordinal 2,
        // and app_item otherwise.
        switch (layoutMode.ordinal()) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.app_item_tv, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.app_item_preview, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
                break;
        }

        return new AppViewHolder(Objects.requireNonNull(itemView));
    }

    /**
     * A card that gains focus is restyled as focused, and one that loses it as plain.
     */
    public final void onItemFocus(AppViewHolder holder, boolean hasFocus) {
        applyCardStyle(holder, hasFocus);
    }

    /**
     * Builds a new rounded background for the card, sets its scale, and then colours the icon
     * frame and label by layout ordinal. Focus changes the colour pair, stroke width and scale.
     * For ordinal 1 the icon frame gets a two-stop diagonal gradient whose base colour comes from
     * dominantColor or, under AccentColor.CUSTOM, from the stored gradient mode.
     */
    public final void applyCardStyle(AppViewHolder holder, boolean focused) {
        ThemeColors colors = this.colors;
        final int baseTextColor;
        if (focused) {
            baseTextColor = colors.textColorFocused;
        } else {
            baseTextColor = colors.textColor;
        }

        // Masking with 0x00FFFFFF and OR-ing 0xFF000000 keeps the RGB bits and forces alpha to
        // 255, so theme or preference colours with transparency still draw opaque.
        final int textColor = baseTextColor & 16777215 | -16777216;
        final int cardColor;
        if (focused) {
            cardColor = colors.cardBackgroundFocused;
        } else {
            cardColor = colors.cardBackground;
        }

        final int strokeColor;
        if (focused) {
            strokeColor = colors.cardStrokeFocused;
        } else {
            strokeColor = colors.cardStroke;
        }

        final GradientDrawable background = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; the rounded look comes only from the corner
        // radius set below.
        background.setShape(0);
        float cornerRadius;
        // Ordinals 1 and 2 share the smaller 16-pixel radius, and all other layouts get 48.
        switch (layoutMode.ordinal()) {
            case 1:
                cornerRadius = 16.0F;
                break;
            case 2:
                cornerRadius = 16.0F;
                break;
            default:
                cornerRadius = 48.0F;
                break;
        }

        background.setCornerRadius(cornerRadius);
        background.setColor(cardColor & 16777215 | -16777216);
        // Stroke widths are raw pixels, not dp, so the 6 versus 2 border looks thinner on denser
        // screens.
        int strokeWidth;
        if (focused) {
            strokeWidth = 6;
        } else {
            strokeWidth = 2;
        }

        background.setStroke(strokeWidth, strokeColor & 16777215 | -16777216);
        final LinearLayout card = holder.cardContainer;
        final TextView label = holder.nameView;
        card.setBackground(background);
        // With cardScale 1.0 a focused card is scaled to 1.33, and with 1.2 to about 1.6; losing
        // focus returns it to the plain cardScale.
        float scale = this.cardScale;
        if (focused) {
            scale = scale * 1.33F;
        }

        card.setScaleX(scale);
        card.setScaleY(scale);
        switch (layoutMode.ordinal()) {
            case 1: {
                label.setTextColor(textColor);
                // The icon frame is assumed to be the card's first child; if that child is not a
                // FrameLayout, the gradient step is skipped and only the label is coloured.
                View child = card.getChildAt(0);
                FrameLayout iconFrame;
                if (child instanceof FrameLayout) {
                    iconFrame = (FrameLayout) child;
                } else {
                    iconFrame = null;
                }

                if (iconFrame != null) {
                    Drawable icon = holder.iconDrawable;
                    String packageName = holder.packageName;
                    String appName = holder.appName;
                    int baseColor;
                    // For any theme except CUSTOM the gradient follows the icon's dominant colour;
                    // for a screenshot card the holder's icon is null and dominantColor returns
                    // its fallback.
                    if (themeMode != AccentColor.CUSTOM) {
                        baseColor = dominantColor(icon);
                    } else {
                        Context context = this.context;
                        // The stored string is turned into a LaunchSource constant; a missing key
                        // or an unknown name both end up as FROM_ICON.
                        String storedMode = context.getSharedPreferences("theme_prefs", 0).getString("custom_gradient_mode", "FROM_ICON");
                        String modeName = storedMode != null ? storedMode : "FROM_ICON";
                        LaunchSource gradientMode;
                        try {
                            gradientMode = LaunchSource.valueOf(modeName);
                        } catch (IllegalArgumentException e) {
                            gradientMode = LaunchSource.FROM_ICON;
                        }

                        // The five LaunchSource ordinals pick, in order: the stored custom colour,
                        // dominantColor, a palette entry by first letter, a palette entry by
                        // package hash, or the border average.
                        switch (gradientMode.ordinal()) {
                            case 0: {
                                // customGradientColor is non-null only when the constructor took
                                // the user-palette branch; otherwise the fixed fallback is used.
                                Integer customColor = colors.customGradientColor;
                                if (customColor != null) {
                                    baseColor = customColor;
                                } else {
                                    baseColor = -12417548;
                                }
                                break;
                            }
                            case 1:
                                baseColor = dominantColor(icon);
                                break;
                            case 2: {
                                // Palette color picked by the first letter of the app name
                                int letter;
                                // ASCII lower case is shifted to upper case, and then 'A' maps to
                                // 0; for example "browser" starts with 98, which becomes 66, then
                                // 1, so palette index 1. Names starting with a digit or empty
                                // names use the fallback.
                                if (appName.length() != 0 && Character.isLetter((char) (letter = appName.charAt(0)))) {
                                    if (97 <= letter && letter < 123) {
                                        letter -= 32;
                                    }

                                    letter -= 65;
                                    int index = Math.abs(letter) % 10;
                                    baseColor = (new int[]{-12417548, -13326253, -279548, -1424587, -6543440, -16728876, -26624,
                                            -1499549, -16738680, -10011977})[index];
                                } else {
                                    baseColor = -12417548;
                                }
                                break;
                            }
                            case 3: {
                                // Palette color picked by the package name's hash
                                int index = Math.abs(packageName.hashCode()) % 12;
                                baseColor = (new int[]{-12417548, -13326253, -279548, -1424587, -6543440, -16728876, -26624,
                                        -1499549, -16738680, -10011977, -8825528, -10453621})[index];
                                break;
                            }
                            case 4:
                                // Average of the opaque pixels along the icon's border
                                if (icon != null) {
                                    try {
                                        Bitmap bitmap = DrawableKt.toBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), null);
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();
                                        ArrayList borderPixels = new ArrayList<>();
                                        // Collects the top and bottom rows across the full width,
                                        // keeping only pixels with alpha above 128.
                                        for (int px = 0; px < width; px++) {
                                            int top = bitmap.getPixel(px, 0);
                                            if (Color.alpha(top) > 128) {
                                                borderPixels.add(Integer.valueOf(top));
                                            }
                                            int bottom = bitmap.getPixel(px, height - 1);
                                            if (Color.alpha(bottom) > 128) {
                                                borderPixels.add(Integer.valueOf(bottom));
                                            }
                                        }
                                        int lastRow = height - 1;
                                        // Side columns skip the first and last row, so the corner
                                        // pixels already taken from the top and bottom rows are
                                        // not added twice.
                                        for (int py = 1; py < lastRow; py++) {
                                            int left = bitmap.getPixel(0, py);
                                            if (Color.alpha(left) > 128) {
                                                borderPixels.add(Integer.valueOf(left));
                                            }
                                            int right = bitmap.getPixel(width - 1, py);
                                            if (Color.alpha(right) > 128) {
                                                borderPixels.add(Integer.valueOf(right));
                                            }
                                        }
                                        if (!borderPixels.isEmpty()) {
                                            int size = borderPixels.size();
                                            int redSum = 0;
                                            int greenSum = 0;
                                            int blueSum = 0;
                                            int index = 0;
                                            while (index < size) {
                                                Object entry = borderPixels.get(index);
                                                index++;
                                                int pixel = ((Number) entry).intValue();
                                                redSum += Color.red(pixel);
                                                greenSum += Color.green(pixel);
                                                blueSum += Color.blue(pixel);
                                            }
                                            int count = borderPixels.size();
                                            // An integer mean per channel; border pixels (255,0,0)
                                            // and (0,0,255) give (127,0,127). A border with no
                                            // opaque pixel falls back to the fixed colour.
                                            baseColor = Color.rgb(redSum / count, greenSum / count, blueSum / count);
                                        } else {
                                            baseColor = -12417548;
                                        }
                                    } catch (Exception e) {
                                        baseColor = -12417548;
                                    }
                                } else {
                                    baseColor = -12417548;
                                }
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }

                    // Diagonal gradient from a lighter to a darker shade of the base color
                    int red = Color.red(baseColor);
                    int green = Color.green(baseColor);
                    int blue = Color.blue(baseColor);
                    // Light and dark stops are the base channels times 1.3 and 0.6, each passed
                    // through RangesKt.coerceIn with bounds 0 and 255. For base (200,100,50) the products
                    // are 260,130,65 and 120,60,30.
                    float redValue = red;
                    // Clamping keeps overflowing channels valid, so the example base (200,100,50)
                    // gives a light stop of (255,130,65).
                    int lightRed = RangesKt.coerceIn((int) (redValue * 1.3F), 0, 255);
                    float greenValue = green;
                    int lightGreen = RangesKt.coerceIn((int) (greenValue * 1.3F), 0, 255);
                    float blueValue = blue;
                    int[] gradientColors = {Color.rgb(lightRed, lightGreen, RangesKt.coerceIn((int) (1.3F * blueValue), 0, 255)),
                            Color.rgb(RangesKt.coerceIn((int) (redValue * 0.6F), 0, 255), RangesKt.coerceIn((int) (greenValue * 0.6F), 0, 255),
                                    RangesKt.coerceIn((int) (blueValue * 0.6F), 0, 255))};
                    // TL_BR runs the light stop at the top left into the dark stop at the bottom
                    // right of the icon frame.
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
                    gradient.setShape(0);
                    gradient.setCornerRadius(12.0F);
                    // A 1-pixel border of black at alpha 26 outlines the gradient slightly,
                    // separating it from a similar card background.
                    gradient.setStroke(1, Color.argb(26, 0, 0, 0));
                    iconFrame.setBackground(gradient);
                }
                break;
            }
            // Ordinal 2 cards change only the label colour; their icon frame keeps whatever the
            // bind set.
            case 2:
                label.setTextColor(textColor);
                break;
            default: {
                int iconColor;
                if (focused) {
                    iconColor = colors.iconBackgroundFocused;
                } else {
                    iconColor = colors.iconBackground;
                }

                // Icon background colours are forced opaque the same way as text and card colours.
                iconColor = iconColor & 16777215 | -16777216;
                View child = card.getChildAt(0);
                FrameLayout iconFrame;
                if (child instanceof FrameLayout) {
                    iconFrame = (FrameLayout) child;
                } else {
                    iconFrame = null;
                }

                if (iconFrame != null) {
                    iconFrame.setBackgroundColor(iconColor);
                }

                label.setTextColor(textColor);
            }
        }
    }

    /**
     * Clears the whole list and calls onComplete once. An empty list calls onComplete alone; with
     * animations off, or with no holder found, the list is cleared and notified at once. Otherwise
     * the cards gather at screen centre and then fly off, and the completion step is posted after
     * 1200 ms.
     */
    public final void animateClearAll(Function0 onComplete) {
        List items = this.items;
        // If list is empty, just call completion
        if (items.isEmpty()) {
            onComplete.invoke();
            return;
        }
        if (!this.animated) {
            // If animations disabled, just clear and call completion
            items.clear();
            notifyDataSetChanged();
            onComplete.invoke();
            return;
        }
        // The screen centre is the target of the gather phase, and the width sets how far right
        // the fling goes.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;
        final float screenWidthValue = (float) screenWidth;
        final float screenCenterX = screenWidthValue / 2.0F;
        final float screenCenterY = (float) screenHeight / 2.0F;
        // Holders are looked up in three passes, each run only if the one before found nothing:
        // attached children, then visible adapter positions, then every position.
        final ArrayList holders = new ArrayList();
        RecyclerView attached = this.recyclerView;
        // Children that are not AppViewHolder instances are ignored.
        if (attached != null) {
            int childCount = attached.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                RecyclerView.ViewHolder childHolder = attached.getChildViewHolder(attached.getChildAt(index));
                AppViewHolder appHolder;
                if (childHolder instanceof AppViewHolder) {
                    appHolder = (AppViewHolder) childHolder;
                } else {
                    appHolder = null;
                }

                if (appHolder != null) {
                    holders.add(appHolder);
                }
            }
        }

        if (holders.isEmpty()) {
            // Try to find view holders for visible items
            RecyclerView view = this.recyclerView;
            RecyclerView.LayoutManager layoutManager;
            if (view != null) {
                layoutManager = view.getLayoutManager();
            } else {
                layoutManager = null;
            }

            LinearLayoutManager manager;
            if (layoutManager instanceof LinearLayoutManager) {
                manager = (LinearLayoutManager) layoutManager;
            } else {
                manager = null;
            }

            // Without a LinearLayoutManager every position from 0 to size-1 is tried. If the
            // manager reports no visible items, first and last are both -1, and the loop runs once
            // and skips it through the range check.
            int first;
            if (manager != null) {
                first = manager.findFirstVisibleItemPosition();
            } else {
                first = 0;
            }

            int last;
            if (manager != null) {
                last = manager.findLastVisibleItemPosition();
            } else {
                last = items.size() - 1;
            }

            if (first <= last) {
                int index = first;
                while (true) {
                    if (index >= 0 && index < items.size()) {
                        RecyclerView current = this.recyclerView;
                        RecyclerView.ViewHolder found;
                        if (current != null) {
                            found = current.findViewHolderForAdapterPosition(index);
                        } else {
                            found = null;
                        }

                        AppViewHolder appHolder;
                        if (found instanceof AppViewHolder) {
                            appHolder = (AppViewHolder) found;
                        } else {
                            appHolder = null;
                        }

                        if (appHolder != null && !holders.contains(appHolder)) {
                            holders.add(appHolder);
                        }
                    }

                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
        }

        // A final scan over all positions; findViewHolderForAdapterPosition yields holders only
        // for laid-out items, so this can still find nothing.
        if (holders.isEmpty()) {
            int size = items.size();

            for (int index = 0; index < size; ++index) {
                RecyclerView current = this.recyclerView;
                RecyclerView.ViewHolder found;
                if (current != null) {
                    found = current.findViewHolderForAdapterPosition(index);
                } else {
                    found = null;
                }

                AppViewHolder appHolder;
                if (found instanceof AppViewHolder) {
                    appHolder = (AppViewHolder) found;
                } else {
                    appHolder = null;
                }

                if (appHolder != null && !holders.contains(appHolder)) {
                    holders.add(appHolder);
                }
            }
        }

        // No view holders to animate: just clear the items
        if (holders.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
            onComplete.invoke();
            return;
        }

        // First phase: gather all cards in the middle of the screen
        final ArrayList gatherAnimators = new ArrayList();
        // Each card's gather animators are delayed 80 ms times its index; with 5 cards the last
        // starts at 320 ms and finishes at 720 ms, all 400 ms long.
        int holderCount = holders.size();

        for (int off = 0; off < holderCount; ++off) {
            final AppViewHolder appHolder = (AppViewHolder) holders.get(off);
            int[] position = new int[2];
            LinearLayout root = appHolder.cardContainer;
            root.getLocationOnScreen(position);
            // Screen centre of the card; the translation target is the distance from there to the
            // screen centre, so every card lands on the same point.
            final float centerX = (float) root.getWidth() / 2.0F + (float) position[0];
            final float centerY = (float) root.getHeight() / 2.0F + (float) position[1];
            final ObjectAnimator moveX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, new float[]{root.getTranslationX(), screenCenterX - centerX});
            final ObjectAnimator moveY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, new float[]{root.getTranslationY(), screenCenterY - centerY});
            // The gather always scales from 1.0, even if the card is currently shown at a
            // different cardScale or focused scale.
            final ObjectAnimator collapseX = ObjectAnimator.ofFloat(root, View.SCALE_X, new float[]{1.0F, 0.7F});
            final ObjectAnimator collapseY = ObjectAnimator.ofFloat(root, View.SCALE_Y, new float[]{1.0F, 0.7F});
            moveX.setDuration(400L);
            moveY.setDuration(400L);
            collapseX.setDuration(400L);
            collapseY.setDuration(400L);
            long delay = off * 80;
            moveX.setStartDelay(delay);
            moveY.setStartDelay(delay);
            collapseX.setStartDelay(delay);
            collapseY.setStartDelay(delay);
            gatherAnimators.add(moveX);
            gatherAnimators.add(moveY);
            gatherAnimators.add(collapseX);
            gatherAnimators.add(collapseY);
        }

        // Offsets are measured again per holder before any gather animator starts, and they are
        // reused as the fling starting point and in the delayed reset.
        final ArrayList offsets = new ArrayList(CollectionsKt.collectionSizeOrDefault(holders, 10));
        holderCount = holders.size();

        for (int off = 0; off < holderCount; ++off) {
            int[] pos = new int[2];
            LinearLayout finalRoot = ((AppViewHolder) holders.get(off)).cardContainer;
            finalRoot.getLocationOnScreen(pos);
            float centerX = (float) finalRoot.getWidth() / 2.0F + (float) pos[0];
            float centerY = (float) finalRoot.getHeight() / 2.0F + (float) pos[1];
            offsets.add(new Pair(Float.valueOf(screenCenterX - centerX), Float.valueOf(screenCenterY - centerY)));
        }

        // Second phase: spin the stacked cards off the top right of the screen
        final ArrayList flingAnimators = new ArrayList();
        holderCount = holders.size();

        // Each fling is delayed 50 ms times the card's index after the fling phase begins; card
        // i's animators end at 550 + 50i + 600 ms, so with 2 cards the last ends at 1200 ms.
        for (int off = 0; off < holderCount; ++off) {
            final AppViewHolder appHolder = (AppViewHolder) holders.get(off);
            Pair offset = (Pair) offsets.get(off);
            float offsetX = ((Number) offset.getFirst()).floatValue();
            float offsetY = ((Number) offset.getSecond()).floatValue();
            LinearLayout root = appHolder.cardContainer;
            // The card is put on the stack when the fling phase starts; set now, a card still
            // waiting for its gather would show there first.
            this.handler.postDelayed(() -> {
                root.setTranslationX(offsetX);
                root.setTranslationY(offsetY);
                root.setScaleX(0.7F);
                root.setScaleY(0.7F);
            }, 550L);
            ObjectAnimator spin = ObjectAnimator.ofFloat(root, View.ROTATION, new float[]{0.0F, 720.0F});
            ObjectAnimator flyX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, new float[]{offsetX, screenWidthValue + 500.0F});
            // The vertical start is lifted 10 pixels per index, so card 3 begins 30 pixels above
            // the shared centre, giving a stacked look as the cards leave.
            ObjectAnimator flyY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, new float[]{offsetY - (float) off * 10.0F, -500.0F});
            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(root, View.SCALE_X, new float[]{0.7F, 0.1F});
            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(root, View.SCALE_Y, new float[]{0.7F, 0.1F});
            ObjectAnimator fade = ObjectAnimator.ofFloat(root, View.ALPHA, new float[]{1.0F, 0.0F});
            spin.setDuration(600L);
            flyX.setDuration(600L);
            flyY.setDuration(600L);
            shrinkX.setDuration(600L);
            shrinkY.setDuration(600L);
            fade.setDuration(600L);
            // Only the rotation and the horizontal move accelerate; the vertical move, shrink and
            // fade use the default interpolator.
            spin.setInterpolator(new AccelerateInterpolator(1.5F));
            flyX.setInterpolator(new AccelerateInterpolator(1.5F));
            long delay = off * 50;
            spin.setStartDelay(delay);
            flyX.setStartDelay(delay);
            flyY.setStartDelay(delay);
            shrinkX.setStartDelay(delay);
            shrinkY.setStartDelay(delay);
            fade.setStartDelay(delay);
            flingAnimators.add(spin);
            flingAnimators.add(flyX);
            flingAnimators.add(flyY);
            flingAnimators.add(shrinkX);
            flingAnimators.add(shrinkY);
            flingAnimators.add(fade);
        }

        // Gather animators start right away; the fling animators are only built here.
        Iterator gatherIterator = gatherAnimators.iterator();

        while (gatherIterator.hasNext()) {
            ((Animator) gatherIterator.next()).start();
        }

        Handler handler = this.handler;
        // The fling animators go to SheetTask after 550 ms, the same delay as the per-card stack
        // resets posted above.
        handler.postDelayed(new SheetTask(9, flingAnimators), 550L);
        // The completion step is posted separately after 1200 ms with this adapter and onComplete;
        // the items list is not cleared anywhere on this path.
        handler.postDelayed(new DeferredAction(this, 1, onComplete), 1200L);
    }

    /**
     * Returns the package's banner drawable loaded from its own resources with this context's
     * theme, or null. A banner id of 0 means none is declared, and any exception during lookup,
     * such as an unknown package, is swallowed into null.
     */
    public final Drawable loadBanner(String packageName) {
        Context context = this.context;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            int banner = applicationInfo.banner;
            if (banner != 0) {
                return context.getPackageManager().getResourcesForApplication(packageName).getDrawable(banner, context.getTheme());
            }
        } catch (Exception e) {
            // no banner available
        }
        return null;
    }

    /**
     * Removes one item and calls onComplete on every path. An out-of-range index only calls
     * onComplete, and with animations off the item goes at once. With animations on, a visible
     * card animates out first and an off-screen one is removed immediately.
     */
    public final void removeItem(int index, Function0 onComplete) {
        if (index >= 0 && index < this.items.size()) {
            if (!this.animated) {
                this.items.remove(index);
                notifyItemRemoved(index);
                onComplete.invoke();
            } else {
                RecyclerView attached = this.recyclerView;
                RecyclerView.ViewHolder found;
                if (attached != null) {
                    found = attached.findViewHolderForAdapterPosition(index);
                } else {
                    found = null;
                }
                // Null when the adapter is not attached or the position has no laid-out holder;
                // both cases take the immediate removal below.
                AppViewHolder holder = found instanceof AppViewHolder ? (AppViewHolder) found : null;

                if (holder != null) {
                    LinearLayout card = holder.cardContainer;
                    ObjectAnimator moveUp = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, new float[]{0.0F, -300.0F});
                    ObjectAnimator fade = ObjectAnimator.ofFloat(card, View.ALPHA, new float[]{1.0F, 0.0F});
                    ObjectAnimator shrinkX = ObjectAnimator.ofFloat(card, View.SCALE_X, new float[]{1.0F, 0.5F});
                    ObjectAnimator shrinkY = ObjectAnimator.ofFloat(card, View.SCALE_Y, new float[]{1.0F, 0.5F});
                    moveUp.setDuration(300L);
                    fade.setDuration(250L);
                    shrinkX.setDuration(300L);
                    shrinkY.setDuration(300L);
                    moveUp.setInterpolator(new AccelerateInterpolator());
                    // The listener on the fade gets this adapter, the index and onComplete; on
                    // this path the method returns without touching items, so removal waits on the
                    // listener.
                    fade.addListener(new RemoveAnimationListener(this, index, onComplete));
                    moveUp.start();
                    fade.start();
                    shrinkX.start();
                    shrinkY.start();
                    return;
                }

                // The item is not on screen, so there is nothing to animate; the list is updated
                // and notified right away.
                this.items.remove(index);
                notifyItemRemoved(index);
                onComplete.invoke();
            }
        } else {
            // An invalid index changes nothing, but onComplete is still called so callers waiting
            // on it always continue.
            onComplete.invoke();
        }
    }
}
