// Stand-in for Minecraft (map-backed id <-> value registry): not the real library.
package net.minecraft.core;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Keeps entries in plain maps, where Minecraft's Registry is an interface.
 */
public class Registry<T> implements Iterable<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ROOT = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        ROOT.put(key, this);
    }
    // the registry of that key; keys without a built-in registry (enchantments) get an empty one
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> r = ROOT.get(key); // not computeIfAbsent: the constructor puts into ROOT itself
        return (Registry<T>) (r != null ? r : new Registry((ResourceKey) key));
    }
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // Nothing ever freezes here, so registering works at any time, unlike Minecraft's built-in
        // registries, which throw once frozen.
        synchronized (registry) {
            if (registry.byId.containsKey(key.location())) throw new IllegalStateException("Duplicate registration " + key);
            Holder.Reference<V> ref = new Holder.Reference<>(key, value);
            registry.byId.put(key.location(), ref);
            registry.byValue.put(value, ref);
        }
        return value;
    }
    @SuppressWarnings("unchecked")
    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        Registry<Object> r = (Registry<Object>) registry;
        return register(r, ResourceKey.create(r.key, id), value);
    }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * A missing id gives null even for registries that in Minecraft fall back to a default value.
     */
    public synchronized T getValue(Identifier id) {
        Holder.Reference<T> r = byId.get(id);
        return r == null ? null : r.value();
    }
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Holder.Reference<T> getOrThrow(ResourceKey<T> k) {
        return get(k.location()).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + k));
    }
    public synchronized Identifier getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.key().location();
    }
    public synchronized Holder.Reference<T> wrapAsHolder(T value) {
        return byValue.getOrDefault(value, new Holder.Reference<>(null, value));
    }
    public synchronized boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public synchronized Set<Identifier> keySet() { return Set.copyOf(byId.keySet()); }
    @Override
    public synchronized Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).toList().iterator(); }
}
