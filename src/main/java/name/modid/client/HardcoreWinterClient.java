package name.modid.client;

import java.util.Random;

import name.modid.HardcoreWinter;
import name.modid.client.mixin.ParticleAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.PlayerCloudParticle;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

/**
 * Client-side half of Hardcore Winter:
 *  - blowing-snow particle factory
 *  - dynamic falling-snow weather driven by the in-game clock
 *  - "too cold": a client-side hypothermia estimate shown as a HUD status label.
 */
public class HardcoreWinterClient implements ClientModInitializer {

    /**
     * Shared by every particle loop in this class.
     */
    private static final Random RNG = new Random();

    // --- client-side exposure accumulator (for HUD feedback) ---
    private static final int FROST_TICKS  = 1800;   // 90 s  -> Freezing
    /**
     * clientCold rises by at most 4 per tick, so from zero with no heat outdoors Freezing is
     * reached after 450 ticks and Hypothermic after 750.
     */
    private static final int DAMAGE_TICKS = 3000;   // 150 s -> Hypothermic
    /**
     * The cold tick handler below clamps this to 0..3200 and never lets it leave that range.
     */
    private static int     clientCold = 0;          // 0..3200
    /**
     * Rewritten every tick by the cold handler. The HUD shows "Warm" only while this is set and
     * clientCold is at most 20.
     */
    private static boolean clientHeatWasStrong = false;

    /** Delegates to HardcoreWinter.underOpenSky. */
    static boolean underOpenSky(net.minecraft.world.level.Level level, double x, double y, double z) {
        return HardcoreWinter.underOpenSky(level, x, y, z);
    }

    /**
     * BlockPos overload: passes the block's integer corner coordinates to the double version.
     */
    static boolean underOpenSky(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
        return underOpenSky(level, pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public void onInitializeClient() {

        // White cloud particle for blowing snow, with physics switched on so it
        // collides with the world. Our gust velocity is passed in at spawn.
        net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry.getInstance()
            .register(HardcoreWinter.BLOWING_SNOW, sprites -> {
                // Wraps the vanilla player-cloud provider so the sprite set and look stay vanilla
                // and only physics changes.
                PlayerCloudParticle.Provider cloud = new PlayerCloudParticle.Provider(sprites);
                return (type, level, x, y, z, dx, dy, dz, rng) -> {
                    Particle p = cloud.createParticle(type, level, x, y, z, dx, dy, dz, rng);
                    // createParticle may return null. Physics is switched on only for a real
                    // particle, through the mixin accessor cast.
                    if (p != null) ((ParticleAccessor) p).hardcoreWinter$setHasPhysics(true);
                    return p;
                };
            });

        // --- the freight SLED (client renderer) -------------------
        // Rendered with the vanilla BoatRenderer and a boat model registered under its
        // own layer location "hardcore-winter:boat/sled#main".
        net.minecraft.client.model.geom.ModelLayerLocation sledLayer =
            new net.minecraft.client.model.geom.ModelLayerLocation(
                net.minecraft.resources.Identifier.fromNamespaceAndPath("hardcore-winter", "boat/sled"),
                "main");
        // The model layer and the renderer below share the same sledLayer instance, so the
        // renderer finds the boat model registered here.
        net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry
            .registerModelLayer(sledLayer,
                () -> net.minecraft.client.model.object.boat.BoatModel.createBoatModel());
        net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
            .register(HardcoreWinter.SLED_ENTITY, ctx -> new BoatRenderer(ctx, sledLayer));

        // --- the ICY GOBLIN -------------
        net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry
            .registerModelLayer(IcyGoblinModel.LAYER, IcyGoblinModel::createBodyLayer);
        net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
            .register(HardcoreWinter.ICY_GOBLIN, IcyGoblinRenderer::new);

        // --- NPC humans ---------
        net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
            .register(HardcoreWinter.HUMAN, HumanRenderer::new);
        // DoorDialogue is only touched inside ctx.client().execute, which runs the update on the
        // client's main thread.
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
            .registerGlobalReceiver(name.modid.human.DialoguePayload.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> DoorDialogue.setOptions(payload.entityId(), payload.observation(),
                    payload.speaking(), payload.options())));
        // Record incoming (non-overlay) chat lines for the door dialogue.
        net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay (action-bar) messages are skipped; only regular chat lines are recorded.
            if (!overlay) DoorDialogue.record(message.getString());
        });
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
            .registerGlobalReceiver(name.modid.human.WatchPayload.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // End the conversation and open the departure countdown screen.
                    DoorDialogue.conclude();
                    // The dialogue is concluded before the countdown screen opens, so the
                    // conversation has ended by the time the screen shows.
                    ctx.client().setScreenAndShow(new DepartureScreen(payload.entityId(), payload.ticks()));
                }));
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
            .register(DoorDialogue::clientTick);

        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Paused or world-less ticks spawn nothing and leave no state behind.
            if (client.level == null || client.player == null || client.isPaused()) return;

            // Weather only runs in the Overworld.
            if (client.level.dimension() != Level.OVERWORLD) return;

            long fullTime = client.level.getDefaultClockTime();
            // fullTime 50500 gives day 2 and tod 2500, which is daytime. Night is tod 13000..23000
            // inclusive.
            long tod = fullTime % 24000L;
            long day = fullTime / 24000L;
            boolean isNight = tod >= 13000L && tod <= 23000L;
            int tier = HardcoreWinter.nightTier(day);

            // Storm intensity rises with the night tier; daytime keeps a light snowfall.
            double intensity;
            // Daytime ignores the tier, so every day snows at the same light rate.
            if (!isNight) {
                intensity = 0.15;
            } else {
                intensity = switch (tier) {
                    case 0 -> 0.30;
                    case 1 -> 0.55;
                    case 2 -> 0.90;
                    default -> 1.30;   // heaviest tier
                };
            }

            // Drift direction rotates slowly (~ a minute to turn), so the snow visibly
            // swirls like a real wind-tossed white-out, but never spins too fast.
            double windAngle = (tod / 200.0) + Math.sin(tod / 800.0) * 0.6;
            // A pronounced wind that rises and falls in gusts rather than holding one
            // constant drift. Two slow sines stacked give a stable "base swell" plus
            // stronger surging gusts (they occasionally cancel to calm); daytime keeps
            // only a light drift so the weather shifts most sharply when night falls.
            double gustEnvelope = isNight ? 1.40 : 0.05;
            // The sine sum spans -0.25..1.35, so the low end is clamped to zero on the next line.
            // At night the peak is 1.40 * 1.35 = 1.89 before intensity scaling.
            double gust = gustEnvelope * (0.55 + 0.45 * Math.sin(tod / 70.0) + 0.35 * Math.sin(tod / 23.0));
            if (gust < 0.0) gust = 0.0;
            // The 0.4 floor keeps weak storms drifting. By day intensity is 0.15, so 0.4 applies
            // and gust never exceeds 0.05 * 1.35 * 0.4 = 0.027.
            gust *= Math.max(0.4, intensity);   // a weaker storm blows softer, a fiercer one keener
            double windX = Math.cos(windAngle) * gust;
            double windZ = Math.sin(windAngle) * gust;
            double fallY = isNight ? -0.6 : -0.08;

            // Checking the head first means a covered player spawns no snow at all, even if nearby
            // columns are open.
            var head = client.player.blockPosition().above();
            // Skip entirely when the player's head has no open sky above; otherwise
            // each particle below checks its own spawn column, so snow keeps falling
            // in open gaps and is never spawned under cover.
            boolean playerCovered = !underOpenSky(client.level, head);
            if (playerCovered) return;

            BlockPos center = client.player.blockPosition();

            // Near particles: only spawn at "open" sky-exposed positions.
            int nearCount = (int) (5 * intensity);
            // Counts truncate toward zero. By day 5 * 0.15 = 0.75, so no near flakes spawn; the
            // heaviest tier spawns 6.
            for (int i = 0; i < nearCount; i++) {
                // Near flakes fill a 12x12 square centred on the player, 2..8 blocks above their
                // block.
                double sx = center.getX() + (RNG.nextDouble() - 0.5) * 12.0;
                double sz = center.getZ() + (RNG.nextDouble() - 0.5) * 12.0;
                double sy = center.getY() + RNG.nextDouble() * 6.0 + 2.0;
                if (!underOpenSky(client.level, sx, sy, sz)) continue;
                // faster near the player so snow races past at the front
                double jx = (RNG.nextDouble() - 0.5) * 0.6;
                double jz = (RNG.nextDouble() - 0.5) * 0.6;
                client.level.addParticle(ParticleTypes.SNOWFLAKE,
                    sx, sy, sz, windX * 1.5 + jx, fallY * 1.3, windZ * 1.5 + jz);
            }

            // Mid-distance ring: dense sky-exposed snowflakes blowing in the wind.
            int midCount = (int) (22 * intensity);
            for (int i = 0; i < midCount; i++) {
                // Mid ring: a 35x35 square, 4..16 blocks up. By day (int) (22 * 0.15) = 3 flakes
                // per tick; the heaviest tier spawns 28.
                double sx = center.getX() + (RNG.nextDouble() - 0.5) * 35.0;
                double sz = center.getZ() + (RNG.nextDouble() - 0.5) * 35.0;
                double sy = center.getY() + RNG.nextDouble() * 12.0 + 4.0;
                if (!underOpenSky(client.level, sx, sy, sz)) continue;
                double jx = (RNG.nextDouble() - 0.5) * 0.4;
                double jz = (RNG.nextDouble() - 0.5) * 0.4;
                client.level.addParticle(ParticleTypes.SNOWFLAKE,
                    sx, sy, sz, windX + jx, fallY, windZ + jz);
            }

            // Low drifting cloud, night storm only (much thinner, same column rule).
            if (isNight) {
                // Tier 0 night gives (int) (16 * 0.30) = 4 puffs; the heaviest tier gives 20.
                int fluffCount = (int) (16 * intensity);
                for (int i = 0; i < fluffCount; i++) {
                    double sx = center.getX() + (RNG.nextDouble() - 0.5) * 35.0;
                    double sz = center.getZ() + (RNG.nextDouble() - 0.5) * 35.0;
                    double sy = center.getY() + RNG.nextDouble() * 12.0 + 3.0;
                    if (!underOpenSky(client.level, sx, sy, sz)) continue;
                    client.level.addParticle(HardcoreWinter.BLOWING_SNOW,
                        sx, sy, sz, windX * 0.75, fallY * 0.35, windZ * 0.75);
                }
            }

            // Far particles spawn over a wide area at the player's altitude
            // (center.getY()), never pinned to a fixed world Y.
            int farCount = (int) (12 * intensity);
            for (int i = 0; i < farCount; i++) {
                // A 140x140 square, 8..30 blocks above the player. Spawns that land under cover
                // are dropped, not retried.
                double sx = center.getX() + (RNG.nextDouble() - 0.5) * 140.0;
                double sz = center.getZ() + (RNG.nextDouble() - 0.5) * 140.0;
                double sy = center.getY() + RNG.nextDouble() * 22.0 + 8.0;
                if (!underOpenSky(client.level, sx, sy, sz)) continue;
                client.level.addParticle(ParticleTypes.SNOWFLAKE,
                    sx, sy, sz, windX * 0.4, fallY * 0.5, windZ * 0.4);
            }

            // Thin near-ground drifting only on strong night gusts.
            if (isNight && gust > 1.1) {
                // gust > 1.1 needs 1.89 * max(0.4, intensity) above 1.1. Tier 0 peaks at 0.76 and
                // tier 1 at 1.04, so ground drift appears only from tier 2 up.
                int driftCount = (int) (8 * intensity);
                for (int i = 0; i < driftCount; i++) {
                    double sx = center.getX() + (RNG.nextDouble() - 0.5) * 24.0;
                    double sz = center.getZ() + (RNG.nextDouble() - 0.5) * 24.0;
                    // Hugs the ground: 0.1..1.3 blocks above the player's block Y.
                    double sy = center.getY() + 0.1 + RNG.nextDouble() * 1.2;
                    if (!underOpenSky(client.level, sx, sy, sz)) continue;
                    client.level.addParticle(HardcoreWinter.BLOWING_SNOW,
                        sx, sy, sz, windX * 1.4, 0.02, windZ * 1.4);
                }
            }
        });

        // --- BREATH: a faint exhale of white smoke in front of the face ---
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Unlike the weather handler, breath has no dimension check, so it runs in every
            // dimension.
            if (client.level == null || client.player == null || client.isPaused()) return;
            // Only periodically, so it stays a hint of breath rather than a smoke machine.
            if (client.player.tickCount % 70 != 0) return;

            // Spawn just IN FRONT of the face (facing forward), at mouth height — so each
            // exhale reads as pale breath clouding from your lips as you look around, in
            // whatever direction you turn (not a trail that always trails behind).
            var p = client.player;
            // Look vector from yaw and pitch. Yaw 0 faces +Z and yaw 90 gives dx = -1. Positive
            // pitch looks down, so dy goes negative.
            double yaw   = Math.toRadians(p.getYRot());
            double pitch = Math.toRadians(p.getXRot());
            double dx = -Math.sin(yaw) * Math.cos(pitch);
            double dy = -Math.sin(pitch);
            double dz =  Math.cos(yaw) * Math.cos(pitch);
            double reach = 0.55;
            double mx = p.getX() + dx * reach;
            // 0.12 below the eyes puts the puff at mouth height before the forward offset.
            double my = p.getEyeY() - 0.12 + dy * reach;
            double mz = p.getZ() + dz * reach;
            // a slow forward wisp with a gentle rise, so exhales don't pile up in front
            client.level.addParticle(ParticleTypes.WHITE_SMOKE, mx, my, mz,
                dx * 0.035, dy * 0.035 + 0.008, dz * 0.035);
        });

        // --- STORM STATE: weather values sampled each client tick ---
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
            .register(client -> name.modid.client.StormState.clientTick());

        // --- DYNAMIC LIGHTING ---
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
            .register(client -> DynamicLight.clientTick());

        // --- IRIS soul-light ---
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
            .register(client -> IrisSoulLight.clientTick());

        // --- LANTERN: flame + smoke beside the player while the handheld lantern is in use and has oil ---
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null || client.player == null || client.isPaused()) return;
            var p = client.player;
            // Only while the HANDHELD lantern is being used and still has oil.
            if (!p.isUsingItem()) return;
            var using = p.getUseItem();
            if (!using.is(HardcoreWinter.HANDHELD_LANTERN)) return;
            // Flames stop once the item's damage value reaches 35999.
            if (using.getDamageValue() >= 35999) return;
            if (p.tickCount % 5 != 0) return;   // every 5 ticks keeps it a steady warm glow

            // Anchor on the off-hand side of the body, a little forward.
            boolean offHandLeft = p.getMainArm() == net.minecraft.world.entity.HumanoidArm.RIGHT;
            // Body yaw, not head yaw, so the lantern stays at the side while the player looks
            // around.
            float bodyYaw = (float) Math.toRadians(p.yBodyRot);
            double side = offHandLeft ? 0.55 : -0.55;
            // (cos, sin) of body yaw is the player's left. At yaw 0 (facing +Z) it is +X, so a
            // positive side places the lantern on the left hand.
            double sideX = Math.cos(bodyYaw) * side;
            double sideZ = Math.sin(bodyYaw) * side;
            double fwdX = -Math.sin(bodyYaw) * 0.55;     // a little forward of the body
            double fwdZ =  Math.cos(bodyYaw) * 0.55;

            double cx = p.getX() + sideX + fwdX;
            double cy = p.getY() + 1.15;
            double cz = p.getZ() + sideZ + fwdZ;

            double jx = (RNG.nextDouble() - 0.5) * 0.18;
            double jy = (RNG.nextDouble() - 0.5) * 0.18;
            double jz = (RNG.nextDouble() - 0.5) * 0.18;
            client.level.addParticle(ParticleTypes.SMALL_FLAME, cx + jx, cy + jy, cz + jz, 0, 0.005, 0);
            // This handler only gets here on every 5th tick, so a multiple of 15 yields one smoke
            // puff per three flames.
            if (p.tickCount % 15 == 0) {
                client.level.addParticle(ParticleTypes.SMOKE, cx + (RNG.nextDouble() - 0.5) * 0.1,
                    cy + 0.18, cz + (RNG.nextDouble() - 0.5) * 0.1, 0, 0.015, 0);
            }
        });

        // --- TOOLTIPS: lantern fuel percentage (and a little warmth flavor) -----
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT
            .register((stack, ctx, flag, lines) -> {
                if (stack.is(HardcoreWinter.HANDHELD_LANTERN)) {
                    int max = HardcoreWinter.LANTERN_BURN_TICKS;
                    int remaining = max - stack.getDamageValue();
                    // Rounded and clamped to 0..100, so damage beyond the maximum shows 0%. A
                    // quarter of the burn left shows 25%. Colours: above 50 yellow, 16..50 gold,
                    // 15 or less red.
                    int pct = Math.max(0, Math.min(100, (int) Math.round(remaining * 100.0 / max)));
                    lines.add(net.minecraft.network.chat.Component.literal("Oil: " + pct + "%")
                        .withStyle(pct > 50 ? net.minecraft.ChatFormatting.YELLOW
                                 : pct > 15 ? net.minecraft.ChatFormatting.GOLD
                                            : net.minecraft.ChatFormatting.RED));
                }
                if (stack.is(net.minecraft.world.item.Items.LEATHER_HELMET)
                    || stack.is(net.minecraft.world.item.Items.LEATHER_CHESTPLATE)
                    || stack.is(net.minecraft.world.item.Items.LEATHER_LEGGINGS)
                    || stack.is(net.minecraft.world.item.Items.LEATHER_BOOTS)) {
                    lines.add(net.minecraft.network.chat.Component.literal("Warmth +1")
                        .withStyle(net.minecraft.ChatFormatting.AQUA));
                }
            });

        // --- "TOO COLD": client-side hypothermia estimate ---
        // Exposure builds while out in the open and drains under cover or near a heat
        // source (HardcoreWinter.heatTier); shown as a labelled HUD status.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null || client.player == null || client.isPaused()) return;
            var p = client.player;
            // Creative, spectator and non-Overworld players shed 3 per tick but never build cold.
            // From the 3200 cap that is about 1067 ticks.
            if (p.isCreative() || p.isSpectator() || client.level.dimension() != Level.OVERWORLD) {
                clientCold = Math.max(0, clientCold - 3);
                return;
            }
            var head = p.blockPosition().above();
            // Uses canSeeSky, not the underOpenSky test used for the weather particles.
            boolean outside = client.level.canSeeSky(head);
            int heat = HardcoreWinter.heatTier(client.level, p.blockPosition());
            boolean lit = HardcoreWinter.isHoldingLitLightSource(p, p.getUUID());
            // A held lit light source counts as at least weak heat.
            if (heat < 1 && lit) heat = 1;
            // Recorded after the light bump, which only raises heat to 1 and so cannot make this
            // true.
            clientHeatWasStrong = heat >= 2;

            //  - tier 3 → drains fast, tier 2 → drains
            //  - tier 1 → outside it drains only while holding a light, otherwise builds
            //    slowly; inside it drains slowly
            //  - no heat → builds outside, drains inside
            if (heat == 3) {
                // From the 3200 cap, tier-3 heat empties the meter in 400 ticks.
                clientCold = Math.max(0, clientCold - 8);
            } else if (heat == 2) {
                clientCold = Math.max(0, clientCold - 3);
            } else if (heat == 1) {
                // Outside with weak heat and no light still builds, at half the unheated rate of
                // +4.
                if (outside) {
                    if (lit) clientCold = Math.max(0, clientCold - 1);
                    else     clientCold = Math.min(3200, clientCold + 2);
                } else clientCold = Math.max(0, clientCold - 1);
            } else {
                if (outside) {
                    clientCold = Math.min(3200, clientCold + 4);
                } else clientCold = Math.max(0, clientCold - 3);
            }
        });

        // --- HUD: cold status word above the hotbar --
        net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
            .addLast(net.minecraft.resources.Identifier.fromNamespaceAndPath("hardcore-winter", "cold_status"), (graphics, delta) -> {
                var mc = net.minecraft.client.Minecraft.getInstance();
                if (mc.player == null || mc.level == null) return;
                if (mc.player.isCreative() || mc.player.isSpectator()) return;

                String label; int color;
                // The bands are checked from coldest down, so the first match wins. "Chilled"
                // starts at 990, and "Warm" also needs strong heat recorded this tick.
                if (clientCold >= DAMAGE_TICKS)        { label = "Hypothermic"; color = 0xFFFF3030; }
                else if (clientCold >= FROST_TICKS)    { label = "Freezing";    color = 0xFF70C8FF; }
                else if (clientCold >= 990.0f)         { label = "Chilled";     color = 0xFFA0D8FF; }
                else if (clientCold <= 20 && clientHeatWasStrong) { label = "Warm"; color = 0xFFFFC060; }
                else                                   { label = "Comfortable"; color = 0xFFE0E0E0; }

                var w = mc.font.width(label);
                // 91 is half the 182-pixel vanilla hotbar, so the label lines up with the hotbar's
                // left edge.
                int x = graphics.guiWidth() / 2 - 91;
                int y = graphics.guiHeight() - 59;
                // Translucent black backing, padded 3 px each side horizontally and 2 px above the
                // text.
                graphics.fill(x - 3, y - 2, x + w + 3, y + 10, 0x80000000);
                graphics.text(mc.font, label, x, y, color, true);
            });
    }

    private static void drawBar(net.minecraft.client.gui.GuiGraphicsExtractor g, int x, int y, int w, float pct, int color) {
        int filled = (int) (w * Math.max(0f, Math.min(1f, pct)));
        g.fill(x - 1, y - 1, x + w + 1, y + 4, 0xFF000000);
        g.fill(x, y, x + w, y + 3, 0xFF303030);
        g.fill(x, y, x + filled,     y + 3, color);
    }

    private static int countLeather(net.minecraft.world.entity.player.Player p) {
        int n = 0;
        if (p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).is(net.minecraft.world.item.Items.LEATHER_HELMET)) n++;
        if (p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).is(net.minecraft.world.item.Items.LEATHER_CHESTPLATE)) n++;
        if (p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.LEGS).is(net.minecraft.world.item.Items.LEATHER_LEGGINGS)) n++;
        if (p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.FEET).is(net.minecraft.world.item.Items.LEATHER_BOOTS)) n++;
        return n;
    }
}
