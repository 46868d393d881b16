// Stand-in for Minecraft's NBT compound: named tags, read with typed getters.
package net.minecraft.nbt;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Package-private here, unlike the game's public put, so only code in net.minecraft.nbt can
     * add a tag to a compound.
     */
    void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Collection<Tag> values() {
        return tags.values();
    }

    private Optional<Object> value(String key) {
        return tags.get(key) instanceof Value value ? Optional.of(value.value()) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return value(key).filter(String.class::isInstance).map(String.class::cast);
    }

    public Optional<int[]> getIntArray(String key) {
        return value(key).filter(int[].class::isInstance).map(int[].class::cast);
    }

    public float getFloatOr(String key, float fallback) {
        return value(key).filter(Number.class::isInstance).map(number -> ((Number) number).floatValue()).orElse(fallback);
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
