// Stand-in for Minecraft (an entity's synched key -> value store): not the real library.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /**
     * Ids come from one global counter, unlike the game, which numbers keys per entity class and
     * its superclasses.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(check(key)); }
    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(check(key), value); }
    private int check(EntityDataAccessor<?> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Synched data key " + key.id() + " was not defined");
        return key.id();
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object owner) {}
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate synched data key " + key.id());
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
