// Stand-in for Minecraft (tags as interned keys holding their member set): not the real library.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final Identifier location;
    private final Set<Object> members = ConcurrentHashMap.newKeySet();

    private TagKey(Identifier location) { this.location = location; }
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + "#" + id, k -> new TagKey<>(id));
    }
    // the content holders (EntityTypes, Fluids, ...) put their members in
    @SafeVarargs
    public final TagKey<T> bind(T... values) {
        members.addAll(java.util.List.of(values));
        return this;
    }
    public boolean contains(Object value) { return members.contains(value); }
    @Override
    public String toString() { return "#" + location; }
}
