/*
 * Describes an icon's optional color, text color, padding, background and foreground. The Builder
 * writes each value into a mutable Config through Config's static setters. build wraps that same
 * Config, and IconStyle's getters read it back through Config's static getters. Any property never
 * set stays null, so readers must treat null as "not set".
 */
package com.naver.gfpsdk;

import android.graphics.drawable.Drawable;

public class IconStyle {
    /**
     * The Config passed in is kept as is, not copied, so it stays shared with the Builder that
     * made it.
     */
    public final Config config;

    public static final class Builder {
        public Config config = new Config();

        /**
         * Hands over the builder's own Config, so setters called after build also change every
         * IconStyle already built from this builder.
         */
        public IconStyle build() {
            return new IconStyle(this.config);
        }

        /**
         * The int is boxed into an Integer, so a property once set can no longer read back as
         * null.
         */
        public Builder setColor(int color) {
            Config.setColor(this.config, color);
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            Config.setBackground(this.config, drawable);
            return this;
        }

        public Builder setTextColor(int textColor) {
            Config.setTextColor(this.config, textColor);
            return this;
        }

        public Builder setPadding(int padding) {
            Config.setPadding(this.config, padding);
            return this;
        }

        public Builder setForeground(Drawable drawable) {
            Config.setForeground(this.config, drawable);
            return this;
        }
    }

    public static final class Config {
        /**
         * Each field stays null until its setter runs.
         */
        public Integer color;
        public Integer textColor;
        public Integer padding;
        public Drawable background;
        public Drawable foreground;

        public Config() {
        }

        /**
         * Each static setter assigns one field and returns the value it assigned, so a call can
         * also be used as an expression.
         */
        public static Drawable setBackground(Config config, Drawable drawable) {
            config.background = drawable;
            return drawable;
        }

        public static Drawable setForeground(Config config, Drawable drawable) {
            config.foreground = drawable;
            return drawable;
        }

        public static Integer setColor(Config config, Integer num) {
            config.color = num;
            return num;
        }

        public static Integer setTextColor(Config config, Integer num) {
            config.textColor = num;
            return num;
        }

        public static Integer setPadding(Config config, Integer num) {
            config.padding = num;
            return num;
        }

        public static Integer getColor(Config config) {
            return config.color;
        }

        public static Integer getTextColor(Config config) {
            return config.textColor;
        }

        public static Integer getPadding(Config config) {
            return config.padding;
        }

        public static Drawable getBackground(Config config) {
            return config.background;
        }

        public static Drawable getForeground(Config config) {
            return config.foreground;
        }
    }

    public IconStyle(Config config) {
        this.config = config;
    }

    public Integer getColor() {
        return Config.getColor(this.config);
    }

    public Drawable getBackground() {
        return Config.getBackground(this.config);
    }

    public Integer getTextColor() {
        return Config.getTextColor(this.config);
    }

    public Integer getPadding() {
        return Config.getPadding(this.config);
    }

    public Drawable getForeground() {
        return Config.getForeground(this.config);
    }
}
