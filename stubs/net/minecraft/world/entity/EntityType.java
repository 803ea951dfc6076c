// Stand-in for Minecraft (EntityType + Builder + EntityFactory): not the real library.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    private final EntityFactory<T> factory;
    private final float width, height, eyeHeight;
    AttributeSupplier attributes;

    EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }

    /** The vanilla defaults, else what the mod gave FabricDefaultAttributeRegistry. */
    public AttributeSupplier getDefaultAttributes() {
        if (attributes != null) return attributes;
        AttributeSupplier.Builder b = FabricDefaultAttributeRegistry.get(this);
        return (b != null ? b : AttributeSupplier.builder()).build();
    }

    public String getDescriptionId() { return "entity." + toString().replace(':', '.'); }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }

    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity entity) { return entity.getType() == this ? (T) entity : null; }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "unregistered_entity" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f, eyeHeight = -1f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped, while Minecraft keeps it on the type for spawning.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public Builder<T> eyeHeight(float h) {
            eyeHeight = h;
            return this;
        }

        /**
         * Ignored here, while Minecraft stores the range for tracking.
         */
        public Builder<T> clientTrackingRange(int chunks) { return this; }

        /**
         * The key is not stored, while Minecraft derives the description id and loot table from
         * it.
         */
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height, eyeHeight < 0 ? height * 0.85f : eyeHeight);
        }
    }
}
