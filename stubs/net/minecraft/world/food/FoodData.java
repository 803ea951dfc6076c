// Stand-in for Minecraft (FoodData: food level, saturation, exhaustion): not the real library.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike vanilla, hunger drains on peaceful too, healing ignores the natural regeneration game
 * rule and the fast healing from full saturation, and starving on easy goes down to 1 health, not
 * 10.
 */
public class FoodData {
    private int foodLevel = 20, tickTimer;
    private float saturation = 5f, exhaustion;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int food) { foodLevel = food; }
    public void setSaturation(float s) { saturation = s; }
    public boolean needsFood() { return foodLevel < 20; }

    public void addExhaustion(float amount) { exhaustion = Math.min(exhaustion + amount, 40f); }

    public void eat(int nutrition, float sat) {
        foodLevel = Math.clamp(foodLevel + nutrition, 0, 20);
        saturation = Math.clamp(saturation + sat, 0f, foodLevel);
    }

    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

    public void tick(Player player) {
        if (exhaustion > 4f) {
            exhaustion -= 4f;
            if (saturation > 0f) saturation = Math.max(saturation - 1f, 0f);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        if (!(player.level() instanceof ServerLevel level)) return;
        if (foodLevel >= 18 && player.getHealth() < player.getMaxHealth()) {
            if (++tickTimer >= 80) {
                player.heal(1f);
                addExhaustion(6f);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                if (player.getHealth() > 1f || level.getServer().getDifficulty() == Difficulty.HARD)
                    player.hurtServer(level, level.damageSources().starve(), 1f);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }
}
