// Stand-in for Minecraft (DamageSources): not the real library.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Damage types are bare strings here, not Minecraft's registry-backed damage types.
     */
    private DamageSource plain(String id) { return new DamageSource(id, null, null, null); }

    public DamageSource freeze() { return plain("freeze"); }
    public DamageSource starve() { return plain("starve"); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob, null); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player, null); }
}
