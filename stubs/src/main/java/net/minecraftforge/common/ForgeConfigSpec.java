// Stand-in for Forge's ForgeConfigSpec: values with defaults, ranges and comments, kept in a TOML file by
// night-config; a missing, mistyped or out-of-range value is corrected to its default when the file loads.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            // Any number in range passes here, so 2.7 for an int value is kept and reads back as
            // 2; the game's spec also checks the value's type and would reset it to the default.
            if (!(raw instanceof Number number) || number.doubleValue() < value.min || number.doubleValue() > value.max) {
                config.set(value.path, value.defaultValue);
            }
            config.setComment(value.path, value.comment);
        }
        config.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max, comment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max, comment));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final double min;
        private final double max;
        private final String comment;
        private final Function<Number, T> convert;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue, double min, double max, String comment, Function<Number, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            this.convert = convert;
        }

        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return convert.apply(spec.config.<Number>get(path));
        }

        public void set(T value) {
            // Each set also saves the file here; the game's value only changes the loaded config
            // and leaves saving to a separate save call.
            spec.config.set(path, value);
            spec.config.save();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, min, max, comment, Number::intValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, min, max, comment, Number::doubleValue);
        }
    }
}
