// Stand-in for Minecraft (EntityTypes: the vanilla types with their ids and default attributes): not the real library.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = reg("player",
            EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f),
            AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.1)
                    .add(Attributes.ATTACK_DAMAGE, 1));
    public static final EntityType<ItemEntity> ITEM = reg("item",
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f), null);
    public static final EntityType<Axolotl> AXOLOTL = reg("axolotl",
            EntityType.Builder.of(Axolotl::new, MobCategory.AXOLOTLS).sized(0.75f, 0.42f), mob(14, 0.1));
    /**
     * Each animal is built as a plain Animal, while Minecraft gives each its own entity class.
     */
    public static final EntityType<Animal> RABBIT = animal("rabbit", 0.4f, 0.5f, 3, 0.3),
            FOX = animal("fox", 0.6f, 0.7f, 10, 0.3), POLAR_BEAR = animal("polar_bear", 1.4f, 1.4f, 30, 0.25),
            COW = animal("cow", 0.9f, 1.4f, 10, 0.2), CHICKEN = animal("chicken", 0.4f, 0.7f, 4, 0.25),
            SHEEP = animal("sheep", 0.9f, 1.3f, 8, 0.23);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie",
            EntityType.Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f), monster(20, 0.23, 3));
    public static final EntityType<Skeleton> SKELETON = reg("skeleton",
            EntityType.Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6f, 1.99f), monster(20, 0.25, 2));
    public static final EntityType<Phantom> PHANTOM = reg("phantom",
            EntityType.Builder.of(Phantom::new, MobCategory.MONSTER).sized(0.9f, 0.5f), monster(20, 0.25, 2));

    static {
        EntityTypeTags.UNDEAD.bind(ZOMBIE, SKELETON, PHANTOM);
    }

    private EntityTypes() {}

    private static AttributeSupplier.Builder mob(double health, double speed) {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed);
    }

    /**
     * Every monster gets a follow range of 35 here, while in Minecraft only the zombie sets 35 and
     * skeleton and phantom keep the default of 16.
     */
    private static AttributeSupplier.Builder monster(double health, double speed, double attack) {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.ATTACK_DAMAGE, attack).add(Attributes.FOLLOW_RANGE, 35);
    }

    private static EntityType<Animal> animal(String id, float w, float h, double health, double speed) {
        return reg(id, EntityType.Builder.<Animal>of(Animal::new, MobCategory.CREATURE).sized(w, h), mob(health, speed));
    }

    private static <T extends Entity> EntityType<T> reg(String id, EntityType.Builder<T> builder, AttributeSupplier.Builder attrs) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(id));
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
        if (attrs != null) type.attributes = attrs.build();
        return type;
    }
}
