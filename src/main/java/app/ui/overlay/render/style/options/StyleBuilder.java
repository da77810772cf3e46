/*
 * Holds a mutable set of display options for an overlay item: text fields, sizing and timing
 * numbers, boolean flags, a priority, and an optional nested record of code, message, status and
 * data. Instances start from field defaults through newBuilder, or as a field-by-field copy of
 * another instance through copyOf. Callers then chain setters, each of which writes one field and
 * returns the same instance. The fields are public, so they can also be read or written directly.
 */
package app.ui.overlay.render.style.options;

import androidx.annotation.Nullable;

public class StyleBuilder {
    public String title;
    public String subtitle;
    public String description;
    public String label;
    public String hint;
    public String actionText;
    public String summary;
    public long durationMillis;
    public float padding;
    public float textSize;
    /**
     * Starts as the string "0" rather than null. A copy takes the base's value instead.
     */
    public String defaultValue = "0";

    public String iconUrl;
    public String tooltip;

    /**
     * All four flags start false on a fresh builder. The copy constructor overwrites them from the
     * base.
     */
    public boolean enabled = false;
    public boolean visible = false;
    public boolean clickable = false;
    public boolean dismissible = false;
    /**
     * Copying shares this reference, so a copy and its base point at the same RemoteDataSource.
     * Changing that object's fields through one is visible through the other.
     */
    public RemoteDataSource marker;
    public String caption = null;
    public String footer = null;

    /**
     * Defaults to 1, not 0, so a builder made from a null base has priority 1.
     */
    public int priority = 1;

    /* COPY CONSTRUCTOR */
    public StyleBuilder(@Nullable StyleBuilder base) {
        // With a null base no field is assigned, so the initializers stand: defaultValue "0",
        // priority 1, flags false, other strings and the marker null, numbers zero.
        if (base != null) {
            this.title = base.title;
            this.subtitle = base.subtitle;
            this.description = base.description;
            this.label = base.label;
            this.hint = base.hint;
            this.actionText = base.actionText;
            this.iconUrl = base.iconUrl;
            this.tooltip = base.tooltip;
            this.enabled = base.enabled;
            this.visible = base.visible;
            this.clickable = base.clickable;
            this.dismissible = base.dismissible;
            this.marker = base.marker;
            this.priority = base.priority;
            this.durationMillis = base.durationMillis;
            this.padding = base.padding;
            this.textSize = base.textSize;
            this.defaultValue = base.defaultValue;
            this.summary = base.summary;
            this.caption = base.caption;
            this.footer = base.footer;
        }
    }

    /**
     * Gives the same result as copyOf(null).
     */
    public static StyleBuilder newBuilder() {
        return new StyleBuilder(null);
    }

    public static StyleBuilder copyOf(@Nullable StyleBuilder base) {
        return new StyleBuilder(base);
    }

    /**
     * The constructor sets all four fields, but they stay publicly writable afterward. Being
     * static, it needs no enclosing builder instance.
     */
    public static class RemoteDataSource {
        public int code;
        public String message;
        public int status;
        public String data;

        public RemoteDataSource(int code, String message, int status, String data) {
            this.code = code;
            this.message = message;
            this.status = status;
            this.data = data;
        }

    }

    // Fluent setters, each returning this builder
    public StyleBuilder setTitle(String title) { this.title = title; return this; }
    public StyleBuilder setSubtitle(String subtitle) { this.subtitle = subtitle; return this; }
    public StyleBuilder setLabel(String label) { this.label = label; return this; }
    public StyleBuilder setHint(String hint) { this.hint = hint; return this; }
    public StyleBuilder setActionText(String actionText) { this.actionText = actionText; return this; }
    public StyleBuilder setIconUrl(String iconUrl) { this.iconUrl = iconUrl; return this; }
    public StyleBuilder setTooltip(String tooltip) { this.tooltip = tooltip; return this; }
    public StyleBuilder setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    public StyleBuilder setClickable(boolean clickable) { this.clickable = clickable; return this; }
    public StyleBuilder setDismissible(boolean dismissible) { this.dismissible = dismissible; return this; }
    /**
     * Stores the given object without copying it, so later changes to it show through this
     * builder.
     */
    public StyleBuilder setMarker(RemoteDataSource marker) { this.marker = marker; return this; }
    public StyleBuilder setPriority(int priority) { this.priority = priority; return this; }
    public StyleBuilder setDurationMillis(long durationMillis) { this.durationMillis = durationMillis; return this; }
    public StyleBuilder setPadding(float padding) { this.padding = padding; return this; }
    public StyleBuilder setTextSize(float textSize) { this.textSize = textSize; return this; }
    /**
     * Replaces the "0" default. Passing null leaves the field null.
     */
    public StyleBuilder setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; return this; }

    /**
     * Assigns the field and returns this for chaining, like the one-line setters above.
     */
    public StyleBuilder setDescription(String value) {
        this.description = value;
        return this;
    }

    public StyleBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public StyleBuilder setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    /**
     * Footer starts null, and a copy takes the base's value.
     */
    public StyleBuilder setFooter(String footer) {
        this.footer = footer;
        return this;
    }
}
