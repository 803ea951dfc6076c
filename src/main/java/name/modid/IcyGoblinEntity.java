/*
 * A melee monster built on the vanilla goal system. createAttributes supplies its stats for entity
 * registration, and registerGoals wires its movement and targeting. The target goals pick whom to
 * chase, the melee goal closes in and calls doHurtTarget, and that method plays the mod's attack
 * sound when a hit lands. Ambient and death sounds come from the mod's sound events.
 */
package name.modid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A hostile goblin of the frozen overworld: it hunts players and hits them. */
public class IcyGoblinEntity extends Monster {
    public IcyGoblinEntity(EntityType<? extends IcyGoblinEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        // A lower number wins when goals compete for the same controls: staying afloat (0) beats
        // attacking (2), which beats wandering (6) and looking around (7).
        goalSelector.addGoal(0, new FloatGoal(this));
        // Chases at 1.1 times its speed. The false means it gives up the path once it loses sight
        // of the target.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Fighting back against whatever hurt it comes first. Otherwise it targets the nearest
        // player, and the true requires line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // The attack sound plays only when the hit lands.
        if (hit) playSound(HardcoreWinter.ICY_GOBLIN_ATTACK, 1f, 1f);
        return hit;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return HardcoreWinter.ICY_GOBLIN_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return HardcoreWinter.ICY_GOBLIN_DEATH;
    }
}
