// Stand-in for Fabric API (default attributes per entity type; LivingEntity looks them up): not the real library.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public final class FabricDefaultAttributeRegistry {
    private static final Map<EntityType<?>, AttributeSupplier.Builder> BUILDERS = new ConcurrentHashMap<>();

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) { BUILDERS.put(type, builder); }
    // null when none was registered for the type
    public static AttributeSupplier.Builder get(EntityType<?> type) { return BUILDERS.get(type); }
}
