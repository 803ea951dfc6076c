package name.modid;

import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import name.modid.human.AskPayload;
import name.modid.human.DialoguePayload;
import name.modid.human.Doors;
import name.modid.human.EncounterDirector;
import name.modid.human.Encounters;
import name.modid.human.HumanEntity;
import name.modid.human.HumanGear;
import name.modid.human.HumanIdentity;
import name.modid.human.HumanRole;
import name.modid.human.InsideGoal;
import name.modid.human.Reputation;
import name.modid.human.WatchPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.LAYERS;

public class HardcoreWinter implements ModInitializer {
    public static final String MOD_ID = "hardcore-winter";
    public static final Logger LOGGER = LoggerFactory.getLogger("hardcore-winter");
    /**
     * Debug dev messages + verbose logs — only in a dev environment or when
     * launched with -Dhardcorewinter.debug=true.
     */
    public static final boolean DEBUG = FabricLoader.getInstance().isDevelopmentEnvironment()
            || Boolean.getBoolean("hardcorewinter.debug");

    /** Cold value at which the player starts freezing and slowing down. */
    private static final int FROST_TICKS = 1800;
    /** Cold value at which freeze damage kicks in. */
    private static final int DAMAGE_TICKS = 3000;
    /** Ticks a handheld torch burns before it goes out (30 s). */
    public static final int TORCH_BURN_TICKS = 600;
    /** Handheld lantern fuel in ticks (about 30 min of idle burn). */
    public static final int LANTERN_BURN_TICKS = 36000;

    private static final Map<UUID, Integer> COLD = new HashMap<>();
    private static final Set<BlockPos> OASIS_SPAWNED = new HashSet<>();
    public static final ResourceKey<MapCodec<? extends net.minecraft.world.level.levelgen.feature.Feature>> OASIS_FEATURE_KEY = ResourceKey
            .create(BuiltInRegistries.FEATURE_TYPE.key(), Identifier.fromNamespaceAndPath(MOD_ID, "oasis"));
    public static final ResourceKey<MapCodec<? extends net.minecraft.world.level.levelgen.feature.Feature>> SURFACE_OASIS_FEATURE_KEY = ResourceKey
            .create(BuiltInRegistries.FEATURE_TYPE.key(), Identifier.fromNamespaceAndPath(MOD_ID, "surface_oasis"));

    public static Block FISH_TRAP;
    public static Item FISH_OIL;
    public static net.minecraft.core.particles.SimpleParticleType BLOWING_SNOW;
    public static Item HANDHELD_LANTERN;
    public static Item HANDHELD_TORCH;
    public static Item SLED;
    public static net.minecraft.world.entity.EntityType<SledEntity> SLED_ENTITY;
    public static final ResourceKey<EntityType<?>> SLED_ENTITY_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(MOD_ID, "sled"));
    public static EntityType<IcyGoblinEntity> ICY_GOBLIN;
    public static final ResourceKey<EntityType<?>> ICY_GOBLIN_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "icy_goblin"));

    public static EntityType<HumanEntity> HUMAN;
    public static final ResourceKey<EntityType<?>> HUMAN_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "human"));

    public static SoundEvent HUMAN_KNOCK;
    public static SoundEvent HUMAN_UNSHEATHE;
    public static SoundEvent HUMAN_LAUGH;

    public static SoundEvent ICY_GOBLIN_AMBIENT;
    public static SoundEvent ICY_GOBLIN_ATTACK;
    public static SoundEvent ICY_GOBLIN_DEATH;

    /** True when the open sky is directly above a world position. */
    public static boolean underOpenSky(Level level, double x, double y, double z) {
        // MOTION_BLOCKING height is the first cell above the top blocking block, and leaves count
        // as blocking. A point at or above it is under open sky.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
        return y >= top;
    }

    private static SoundEvent registerSound(String path) {
        Identifier id = Identifier.fromNamespaceAndPath(MOD_ID, path);
        return Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                ResourceKey.create(Registries.SOUND_EVENT, id),
                SoundEvent.createVariableRangeEvent(id));
    }
    public static final ResourceKey<Item> SLED_KEY = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "sled"));
    public static final ResourceKey<Item> FISH_OIL_KEY = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "fish_oil"));
    public static final ResourceKey<Item> HANDHELD_LANTERN_KEY = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "handheld_lantern"));
    public static final ResourceKey<Item> HANDHELD_TORCH_KEY = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "handheld_torch"));

    /**
     * Per-column snow baseline: the lowest ground top seen for each column. Snow
     * builds above it and daytime melt stops at it. Keyed by
     * x << 32 | (z & 0xFFFFFFFF). Persisted to the world folder so it survives
     * server restarts.
     */
    private static final java.util.concurrent.ConcurrentHashMap<Long, Integer> SNOW_BASELINE = new java.util.concurrent.ConcurrentHashMap<>();

    /** Largest per-column stack count used by neighbourMaxStack(). */
    private static final int SNOW_MAX_STACK = 3;

    /** Forced-tier override. -1 = use rolled tier, otherwise pin nightTier() to this. */
    private static volatile int FORCED_TIER = -1;

    /** Day on which we last announced an incoming storm. -1 = never. */
    private static volatile long LAST_WARNED_DAY = -1;
    /** Tier the warned day was about — different tier resets the lock. */
    private static volatile int LAST_WARNED_TIER = -1;
    /** Day on which we last announced the midday forecast. -1 = never. */
    private static volatile long LAST_MIDDAY_WARNED_DAY = -1;
    /**
     * Cache of recent heatTier() results to avoid re-scanning the same blocks every
     * tick. Key = block pos long, value = {gameTime, tier}.
     */
    private static final java.util.concurrent.ConcurrentHashMap<Long, long[]> HEAT_CACHE = new java.util.concurrent.ConcurrentHashMap<>();
    private static final int HEAT_CACHE_TTL = 40; // re-check after 2 s
    private static final int HEAT_CACHE_MAX = 4096; // clear when stored > 4k entries
    private static final Random SWEEP_RNG = new Random();
    private static final net.minecraft.core.particles.DustParticleOptions GREEN_DUST = new net.minecraft.core.particles.DustParticleOptions(
            0x55FF55, 1.0f);
    private static final int GLASS_MELT_RADIUS = 8;

    @Override
    public void onInitialize() {
        name.modid.flora.FrozenFlora.register();
        name.modid.CaveBiomes.register();
        Config.load();
        if (DEBUG)
            LOGGER.info("Debug logging enabled (dev environment or -Dhardcorewinter.debug).");

        // Oases + spawned-player set are per-world. Clear on start and stop so a new server
        // starts fresh.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            // Static state outlives a server within one JVM, for example when an integrated server
            // switches worlds. Start and stop therefore both clear it.
            Oases.reset();
            SpawnedPlayers.reset();
            StarterCamps.reset();
            OASIS_SPAWNED.clear();
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            Oases.reset();
            SpawnedPlayers.reset();
            StarterCamps.reset();
            OASIS_SPAWNED.clear();
        });
        // Force hard difficulty when configured, then load persisted state.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            if (Config.forceHardcore) {
                // The difficulty is set to hard and then locked, so players cannot lower it in
                // game.
                server.setDifficulty(Difficulty.HARD, true);
                server.setDifficultyLocked(true);
            }
            loadSnowBaselines(server);
            name.modid.human.Reputation.load(server);
            name.modid.human.EncounterDirector.load(server);
        });
        // Persist on a periodic timer and on stop, so a crash loses at most ~5 min.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            saveSnowBaselines(server);
            name.modid.human.Reputation.save(server);
            name.modid.human.EncounterDirector.save(server);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 6000 != 0)
                return; // every 5 min
            // The map is copied on the server thread and written on a virtual thread, so the tick
            // does not wait on disk. 6000 ticks is 5 minutes at 20 ticks per second.
            java.util.HashMap<Long, Integer> snapshot = new java.util.HashMap<>(SNOW_BASELINE);
            java.nio.file.Path target = snowBaselineFile(server);
            Thread.ofVirtual().name("hardcore-winter-baseline-save").start(() -> writeSnowBaselines(target, snapshot));
        });

        // Human-encounter system: payloads, the ask receiver and the tick hooks.
        PayloadTypeRegistry.clientboundPlay().register(DialoguePayload.TYPE, DialoguePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(WatchPayload.TYPE, WatchPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(AskPayload.TYPE, AskPayload.CODEC);
        // Encounters.onAsk runs through server.execute, so it executes as a task on the server
        // thread.
        ServerPlayNetworking.registerGlobalReceiver(AskPayload.TYPE,
                (payload, context) -> context.server().execute(() -> Encounters.onAsk(context.server(),
                        context.player(), payload.speakerId(), payload.questionId())));
        ServerTickEvents.END_SERVER_TICK.register(Encounters::tick);
        ServerTickEvents.END_SERVER_TICK.register(EncounterDirector::tick);
        ServerLifecycleEvents.SERVER_STOPPING.register(Encounters::clearAll);
        net.fabricmc.fabric.api.message.v1.ServerMessageEvents.CHAT_MESSAGE
                .register((message, sender, params) -> Encounters.onPlayerChat(sender, message.signedContent()));

        Registry.register(BuiltInRegistries.FEATURE_TYPE, OASIS_FEATURE_KEY, OasisFeature.CODEC);
        Registry.register(BuiltInRegistries.FEATURE_TYPE, SURFACE_OASIS_FEATURE_KEY, SurfaceOasisFeature.CODEC);

        Identifier id = Identifier.fromNamespaceAndPath(MOD_ID, "fish_trap");
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
        FISH_TRAP = Registry.register(BuiltInRegistries.BLOCK, blockKey,
                new FishTrapBlock(BlockBehaviour.Properties.of()
                        .setId(blockKey).mapColor(MapColor.WOOD)
                        .noOcclusion()
                        .strength(0.6f)
                        .sound(SoundType.BAMBOO_WOOD)
                        .randomTicks()
                        .pushReaction(PushReaction.POPPED)));
        Registry.register(BuiltInRegistries.ITEM, itemKey,
                new BlockItem(FISH_TRAP, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));

        BLOWING_SNOW = Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                Identifier.fromNamespaceAndPath(MOD_ID, "blowing_snow"),
                net.fabricmc.fabric.api.particle.v1.FabricParticleTypes.simple());

        FISH_OIL = Registry.register(BuiltInRegistries.ITEM, FISH_OIL_KEY,
                new Item(new Item.Properties().setId(FISH_OIL_KEY).stacksTo(16)));

        HANDHELD_LANTERN = Registry.register(
                BuiltInRegistries.ITEM,
                HANDHELD_LANTERN_KEY,
                new HandheldLanternItem(new Item.Properties().setId(HANDHELD_LANTERN_KEY).stacksTo(1).durability(LANTERN_BURN_TICKS)));

        HANDHELD_TORCH = Registry.register(
                BuiltInRegistries.ITEM,
                HANDHELD_TORCH_KEY,
                new Item(new Item.Properties().setId(HANDHELD_TORCH_KEY).stacksTo(1).durability(TORCH_BURN_TICKS)));

        SLED_ENTITY = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SLED_ENTITY_KEY,
                net.minecraft.world.entity.EntityType.Builder
                        .<SledEntity>of(SledEntity::new,
                                net.minecraft.world.entity.MobCategory.MISC)
                        .sized(1.375f, 0.5625f)
                        .eyeHeight(0.5625f)
                        .clientTrackingRange(10)
                        .build(SLED_ENTITY_KEY));
        SLED = Registry.register(
                BuiltInRegistries.ITEM,
                SLED_KEY,
                new net.minecraft.world.item.BoatItem(SLED_ENTITY, new Item.Properties().setId(SLED_KEY).stacksTo(1)));

        HUMAN_KNOCK = registerSound("entity.human.knock");
        HUMAN_UNSHEATHE = registerSound("entity.human.unsheathe");
        HUMAN_LAUGH = registerSound("entity.human.laugh");

        ICY_GOBLIN_AMBIENT = registerSound("entity.icy_goblin.ambient");
        ICY_GOBLIN_ATTACK = registerSound("entity.icy_goblin.attack");
        ICY_GOBLIN_DEATH = registerSound("entity.icy_goblin.death");

        ICY_GOBLIN = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                ICY_GOBLIN_KEY,
                net.minecraft.world.entity.EntityType.Builder
                        .<IcyGoblinEntity>of(IcyGoblinEntity::new,
                                net.minecraft.world.entity.MobCategory.MONSTER)
                        .sized(0.9f, 1.75f)
                        .clientTrackingRange(10)
                        .build(ICY_GOBLIN_KEY));
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(
                ICY_GOBLIN, IcyGoblinEntity.createAttributes());

        // Icy goblins join the monster spawn list of every overworld biome with weight 10, in
        // groups of 1–3.
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addSpawn(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInOverworld(),
                net.minecraft.world.entity.MobCategory.MONSTER,
                ICY_GOBLIN,
                10, 1, 3);

        HUMAN = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HUMAN_KEY,
                net.minecraft.world.entity.EntityType.Builder
                        .<HumanEntity>of(HumanEntity::new,
                                net.minecraft.world.entity.MobCategory.CREATURE)
                        .sized(0.6f, 1.8f)
                        .eyeHeight(1.62f)
                        .clientTrackingRange(10)
                        .build(HUMAN_KEY));
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(
                HUMAN, HumanEntity.createAttributes());

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(out -> {
                    out.accept(SLED);
                    out.accept(FISH_TRAP);
                });

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS)
                .register(out -> name.modid.flora.FrozenFlora.ALL.forEach(out::accept));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            dispatcher.register(
                    Commands.literal("hcw")
                            // --- npc : spawn a stranger to test with. Creative-only. ---
                            .then(Commands.literal("npc")
                                    .then(Commands.literal("spawn").executes(c -> spawnHuman(c, null))
                                            .then(Commands.literal("refugee")
                                                    .executes(c -> spawnHuman(c, HumanRole.REFUGEE)))
                                            .then(Commands.literal("bandit")
                                                    .executes(c -> spawnHuman(c, HumanRole.BANDIT)))
                                            .then(Commands.literal("trader")
                                                    .executes(c -> spawnHuman(c, HumanRole.TRADER))))
                                    .then(Commands.literal("debug").executes(HardcoreWinter::debugHuman))
                                    .then(Commands.literal("force").executes(HardcoreWinter::forceEntry))
                                    .then(Commands.literal("pay").executes(HardcoreWinter::payHuman))
                                    .then(Commands.literal("clear").executes(HardcoreWinter::clearHumans)))

                            // --- snow : show the player's current snow / ground info. ---
                            .then(Commands.literal("snow").executes(HardcoreWinter::snowInfo))
                            // --- drape : repair hanging snow ledges near the player. ---
                            .then(Commands.literal("drape")
                                    .executes(c -> drapeNow(c, 24))
                                    .then(Commands.argument("radius",
                                            com.mojang.brigadier.arguments.IntegerArgumentType.integer(1, 96))
                                            .executes(c -> drapeNow(c,
                                                    com.mojang.brigadier.arguments.IntegerArgumentType
                                                            .getInteger(c, "radius"))))));
            // /locateoasis — creative-only: reports the nearest recorded oasis.
            dispatcher.register(
                    Commands.literal("locateoasis")
                            .executes(ctx -> {
                                var src = ctx.getSource();
                                var p = src.getPlayer();
                                if (p == null) {
                                    src.sendFailure(Component.literal("Players only."));
                                    return 0;
                                }
                                if (!p.isCreative()) {
                                    src.sendFailure(Component.literal("Creative mode only."));
                                    return 0;
                                }
                                net.minecraft.core.BlockPos nearest = name.modid.Oases.nearest(src.getServer(),
                                        p.blockPosition());
                                if (nearest == null) {
                                    p.sendSystemMessage(Component.literal("No oases recorded yet."));
                                    return 1;
                                }
                                int dx = nearest.getX() - p.blockPosition().getX();
                                int dz = nearest.getZ() - p.blockPosition().getZ();
                                // The distance is horizontal only and truncated to whole blocks.
                                int dist = (int) Math.sqrt(dx * dx + dz * dz);
                                p.sendSystemMessage(Component.literal(
                                        "Nearest oasis: " + nearest.getX() + ", " + nearest.getY() + ", "
                                                + nearest.getZ() + " (" + dist + " blocks)"));
                                return 1;
                            }));

            // /wintercmd test <mild|normal|heavy|blizzard> <midday|dusk|night>
            // /wintercmd forecast
            dispatcher.register(
                    Commands.literal("wintercmd")
                            .then(Commands.literal("test")
                                    .then(Commands.literal("mild")
                                            .then(Commands.literal("midday").executes(ctx -> runTest(ctx, 0, 5800)))
                                            .then(Commands.literal("dusk").executes(ctx -> runTest(ctx, 0, 12000)))
                                            .then(Commands.literal("night").executes(ctx -> runTest(ctx, 0, 14000))))
                                    .then(Commands.literal("normal")
                                            .then(Commands.literal("midday").executes(ctx -> runTest(ctx, 1, 5800)))
                                            .then(Commands.literal("dusk").executes(ctx -> runTest(ctx, 1, 12000)))
                                            .then(Commands.literal("night").executes(ctx -> runTest(ctx, 1, 14000))))
                                    .then(Commands.literal("heavy")
                                            .then(Commands.literal("midday").executes(ctx -> runTest(ctx, 2, 5800)))
                                            .then(Commands.literal("dusk").executes(ctx -> runTest(ctx, 2, 12000)))
                                            .then(Commands.literal("night").executes(ctx -> runTest(ctx, 2, 14000))))
                                    .then(Commands.literal("blizzard")
                                            .then(Commands.literal("midday").executes(ctx -> runTest(ctx, 3, 5800)))
                                            .then(Commands.literal("dusk").executes(ctx -> runTest(ctx, 3, 12000)))
                                            .then(Commands.literal("night").executes(ctx -> runTest(ctx, 3, 14000)))))
                            .then(Commands.literal("force")
                                    .then(Commands.literal("off").executes(ctx -> setForcedTier(ctx, -1)))
                                    .then(Commands.literal("mild").executes(ctx -> setForcedTier(ctx, 0)))
                                    .then(Commands.literal("normal").executes(ctx -> setForcedTier(ctx, 1)))
                                    .then(Commands.literal("heavy").executes(ctx -> setForcedTier(ctx, 2)))
                                    .then(Commands.literal("blizzard").executes(ctx -> setForcedTier(ctx, 3))))
                            .then(Commands.literal("forecast")
                                    .executes(ctx -> {
                                        var src = ctx.getSource();
                                        var p = src.getPlayer();
                                        if (p == null) {
                                            src.sendFailure(Component.literal("Players only."));
                                            return 0;
                                        }
                                        if (!p.isCreative()) {
                                            src.sendFailure(Component.literal("Creative mode only."));
                                            return 0;
                                        }
                                        var level = p.level();
                                        long full = level.getDefaultClockTime();
                                        long day = full / 24000L;
                                        int today = nightTier(day);
                                        int tomorrow = nightTier(day + 1);
                                        String[] names = { "mild", "normal", "heavy", "blizzard" };
                                        p.sendSystemMessage(Component.literal(
                                                "Day " + day + " (today): " + names[today]
                                                        + " | Day " + (day + 1) + " (next): " + names[tomorrow]));
                                        StringBuilder sb = new StringBuilder("Next 7 days: ");
                                        for (int i = 0; i < 7; i++) {
                                            // The tier names start with distinct letters (m, n, h,
                                            // b), so one letter per day is unambiguous.
                                            sb.append(names[nightTier(day + i)].charAt(0));
                                            if (i < 6)
                                                sb.append(' ');
                                        }
                                        p.sendSystemMessage(Component.literal(sb.toString()));
                                        return 1;
                                    })));
        });

        // Cancel damage while actively blocking with a lit HANDHELD_LANTERN; each
        // blocked hit drains some fuel. Limits:
        // 1) Only when the source is in the front-facing cone (dot > 0.5 ≈ 60°).
        // 2) Only when the lantern still has fuel (lit).
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof net.minecraft.world.entity.player.Player p))
                return true;
            if (!p.isUsingItem())
                return true;
            ItemStack using = p.getUseItem();
            if (!using.is(HANDHELD_LANTERN))
                return true;
            // 35999 is one below LANTERN_BURN_TICKS, the item's durability, and marks an empty
            // lantern throughout this class. Damage is always capped there, never at the full
            // durability.
            if (using.getDamageValue() >= 35999)
                return true;
            net.minecraft.world.phys.Vec3 srcPos = source.getSourcePosition();
            if (srcPos == null)
                return true;
            net.minecraft.world.phys.Vec3 toSrc = srcPos.subtract(p.getEyePosition());
            net.minecraft.world.phys.Vec3 toSrcH = new net.minecraft.world.phys.Vec3(toSrc.x, 0, toSrc.z);
            // A source directly above or below has no horizontal direction, so that hit is not
            // blocked.
            if (toSrcH.lengthSqr() < 1e-6)
                return true;
            toSrcH = toSrcH.normalize();
            net.minecraft.world.phys.Vec3 look = p.getLookAngle();
            net.minecraft.world.phys.Vec3 lookH = new net.minecraft.world.phys.Vec3(look.x, 0, look.z);
            // A player looking straight up or down has no horizontal facing, so nothing is
            // blocked.
            if (lookH.lengthSqr() < 1e-6)
                return true;
            lookH = lookH.normalize();
            if (toSrcH.dot(lookH) <= 0.5)
                return true;

            // The drain is clamped so damage never passes 35999. Example: at damage 35980 a hit
            // drains 19. This is on top of the per-tick drain in tickHandheldLantern.
            int drain = Math.min(40, 35999 - using.getDamageValue());
            using.setDamageValue(using.getDamageValue() + drain);
            p.level().playSound(null,
                    p.getX(), p.getY(), p.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1f, 0.8f + p.level().getRandom().nextFloat() * 0.4f);
            // Returning false cancels the damage completely; the blocked hit deals nothing.
            return false;
        });

        // Fish oil in hand refuels the offhand HANDHELD_LANTERN.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> refuelIfApplicable(player, level, hand));
        UseItemCallback.EVENT.register((player, level, hand) -> {
            InteractionResult r = refuelIfApplicable(player, level, hand);
            // SUCCESS when oil was poured; else PASS so vanilla still runs.
            return r == InteractionResult.SUCCESS
                    ? InteractionResult.SUCCESS
                    : InteractionResult.PASS;
        });

        ServerLevelEvents.LOAD.register((server, world) -> {
            if (world.dimension() == Level.OVERWORLD) {
                // Disable weather cycle, gamerule so it can't clear the blizzard
                world.getGameRules().set(GameRules.ADVANCE_WEATHER, false, server);
                // 1,000,000 ticks of rain is about 41.7 in-game days. This is reapplied on every
                // overworld load, with thunder kept off.
                WeatherData weather = world.getWeatherData();
                weather.setClearWeatherTime(0);
                weather.setRaining(true);
                weather.setRainTime(1_000_000);
                weather.setThundering(false);
                LOGGER.info("Forced permanent blizzard on overworld load.");
            }
        });

        ServerChunkEvents.CHUNK_LOAD.register((world, chunk, newChunk) -> {
            if (world.dimension() != Level.OVERWORLD)
                return;
            BlockState gravel = Blocks.GRAVEL.defaultBlockState();
            BlockState deadBush = Blocks.DEAD_BUSH.defaultBlockState();
            BlockState air = Blocks.AIR.defaultBlockState();

            int minX = chunk.getPos().getMinBlockX();
            int minZ = chunk.getPos().getMinBlockZ();
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            // Seeding from the packed chunk position makes a chunk always roll the same hay
            // removals.
            java.util.Random rng = new java.util.Random(chunk.getPos().pack());
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // WORLD_SURFACE height is the first cell above the top block, so the loop
                    // covers that cell and six below (seven cells). Grass and paths convert on
                    // every load, not just in new chunks.
                    int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                    // Scan the top 6 blocks of each column: grass and dirt paths turn to gravel.
                    for (int y = top; y >= top - 6; y--) {
                        pos.set(minX + x, y, minZ + z);
                        BlockState state = chunk.getBlockState(pos);
                        if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT_PATH)) {
                            chunk.setBlockState(pos, gravel, 0);
                        } else if (newChunk && (state.is(Blocks.WHEAT) || state.is(Blocks.CARROTS) || state.is(Blocks.BEETROOTS))) {
                            // Freshly generated chunks only: standing crops become dead bushes.
                            chunk.setBlockState(pos, deadBush, 0);
                        } else if (newChunk && state.is(Blocks.HAY_BLOCK) && rng.nextFloat() < 0.6f) {
                            // Freshly generated chunks only: about 60 % of hay bales are removed.
                            chunk.setBlockState(pos, air, 0);
                        }
                    }
                }
            }
        });

        // Spawn a starter camp for each player the first time they join.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer sp = handler.getPlayer();
            // The player is recorded before the camp is placed, so a placement that finds no flat
            // spot is not retried on later joins. server.execute defers placement to the server
            // thread's task queue.
            if (SpawnedPlayers.has(server, sp.getUUID()))
                return;
            SpawnedPlayers.add(server, sp.getUUID());
            server.execute(() -> placeStarterCamp(server, sp));
        });

        // Kill exposed grass, plants and leaves near players once a second.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 20 != 0)
                return;
            for (ServerLevel level : server.getAllLevels()) {
                if (level.dimension() != Level.OVERWORLD)
                    continue;
                sweepVegetation(level);
            }
        });

        // Melt snow resting on glass next to a heat source.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 20 != 0)
                return;
            for (ServerLevel level : server.getAllLevels()) {
                if (level.dimension() != Level.OVERWORLD)
                    continue;
                meltGlassSnow(level);
            }
        });

        // Greenhouse sparkle — green dust + happy villager to show it's helping.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 20 != 0)
                return;
            for (ServerLevel level : server.getAllLevels()) {
                if (level.dimension() != Level.OVERWORLD)
                    continue;
                sprinkleGreenhouseParticles(level);
            }
        });

        // Axolotl spawn for oases a player comes within 100 blocks of, once per oasis.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 40 != 0)
                return;
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null)
                return;
            ArrayList<BlockPos> pending = new ArrayList<>();
            // An oasis is marked even if no axolotls end up spawning, for example with no water or
            // some already present. The set is only cleared on server start and stop, so each
            // oasis is tried once per server run.
            for (BlockPos p : Oases.all(server)) {
                if (OASIS_SPAWNED.contains(p) || !overworld.hasNearbyAlivePlayer(p.getX(), p.getY(), p.getZ(), 100.0))
                    continue;
                pending.add(p);
                OASIS_SPAWNED.add(p);
            }
            if (!pending.isEmpty())
                spawnOasisAxolotls(overworld, pending);
        });

        // Occasional ambient animal spawns near each player: lone wildlife or a small herd.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 100 != 0)
                return;
            // Every 100 ticks each player has a 3 % chance, which averages one attempt per ~3333
            // ticks (about 2.8 minutes). Sparse and herd spawns then split evenly.
            Random srng = new Random();
            for (ServerLevel level : server.getAllLevels()) {
                if (level.dimension() != Level.OVERWORLD)
                    continue;
                for (ServerPlayer player : level.players()) {
                    if (player.isSpectator() || srng.nextFloat() >= 0.03f)
                        continue;
                    if (srng.nextBoolean())
                        trySparseAnimalSpawn(level, player, srng);
                    else
                        tryHerdSpawn(level, player, srng);
                }
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            boolean hungerTick = server.getTickCount() % 20 == 0;
            for (ServerLevel level : server.getAllLevels()) {
                if (level.dimension() != Level.OVERWORLD)
                    continue;
                for (ServerPlayer player : level.players()) {
                    if (player.isCreative() || player.isSpectator())
                        continue;
                    UUID pid = player.getUUID();

                    // Convert and burn handheld light sources.
                    burnHeldLightSources(player, pid);

                    // Lantern cone stun, every 10 ticks.
                    if (server.getTickCount() % 10 == 0)
                        applyLanternConeStun(player);

                    // Cold model: cold builds up under open sky and thaws indoors; nearby heat
                    // or a held light slows or reverses the buildup.
                    BlockPos head = player.blockPosition().above();
                    boolean outside = level.canSeeSky(head);
                    // 3-tier heat from nearby blocks; a lit held light counts as at least tier 1.
                    int heat = heatTier(level, player.blockPosition());
                    boolean heldLight = isHoldingLitLightSource(player, pid);
                    // Light sources are burned and converted first, so a torch moved to the
                    // offhand this tick already counts as held.
                    if (heat < 1 && heldLight)
                        heat = 1; // a torch/lantern warms you a bit

                    // Cold is held only in memory per player UUID and is not saved, so it starts
                    // from 0 after a restart.
                    int cold = COLD.getOrDefault(pid, 0);
                    // Rates per tick: exposed +4, so 1800 is reached after 450 ticks (22.5 s) and
                    // 3000 after 750 (37.5 s). Tier 3 removes 8, bringing the 3200 cap to 0 in 400
                    // ticks; tier 2 and sheltered no-heat remove 3.
                    if (heat == 3) {
                        cold = Math.max(0, cold - 8); // fire / lava / campfire: real warmth
                    } else if (heat == 2) {
                        cold = Math.max(0, cold - 3); // magma / glowstone / lit furnace: moderate
                    } else if (heat == 1) {
                        // Outdoors at tier 1, cold still climbs at +2 per tick unless the light is
                        // held, so a nearby torch alone only halves the exposure rate.
                        if (outside) {
                            // a held light fights the chill; a nearby torch alone does not
                            if (heldLight)
                                cold = Math.max(0, cold - 1);
                            else
                                cold = Math.min(DAMAGE_TICKS + 200, cold + 2);
                        } else
                            cold = Math.max(0, cold - 1); // indoors: thaw slowly
                    } else {
                        if (outside) {
                            // Exposed to the elements: cold accumulates much faster
                            cold = Math.min(DAMAGE_TICKS + 200, cold + 4);
                            if (hungerTick)
                                player.causeFoodExhaustion(0.15f);
                        } else
                            cold = Math.max(0, cold - 3); // indoors: warm up fast
                    }
                    COLD.put(pid, cold);

                    // Drive vanilla's ticks-frozen meter (the powder-snow freeze overlay) from
                    // our own cold value.
                    if (cold >= FROST_TICKS)
                        player.setTicksFrozen(135); // saturate
                    else {
                        // While cold is at or above FROST_TICKS the meter is pinned at 135. Below
                        // it decays by 6 per tick, from 135 to 0 in 23 ticks.
                        int tf = player.getTicksFrozen();
                        if (tf > 0)
                            player.setTicksFrozen(Math.max(0, tf - 6));
                    }

                    // Slowness starts at FROST_TICKS and strengthens at DAMAGE_TICKS, where
                    // freeze damage is dealt every 3 seconds.
                    if (cold >= DAMAGE_TICKS) {
                        // Slowness II for 40 ticks is reapplied every tick, so it lingers about 2
                        // s after cold drops below the threshold.
                        player.addEffect(
                                new MobEffectInstance(MobEffects.SLOWNESS, 40, 1, true, false, true));
                        // 4.0 damage is two hearts, dealt on every 60th server tick.
                        if (server.getTickCount() % 60 == 0)
                            player.hurt(level.damageSources().freeze(), 4.0f);
                    } else if (cold >= FROST_TICKS) {
                        player.addEffect(
                                new MobEffectInstance(MobEffects.SLOWNESS, 40, 0, true, false, true));
                    }
                }
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            int tick = server.getTickCount();
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null)
                return;
            long fullTime = overworld.getDefaultClockTime();
            long tod = fullTime % 24000L;
            long dayNumber = fullTime / 24000L;
            // Night is 13000 through 23000 inclusive. The rest of the day runs the melt branch.
            boolean isNight = tod >= 13000 && tod <= 23000;
            // Storm intensity tier per night: 0=mild, 1=normal, 2=heavy, 3=blizzard
            // Deterministic per day index so /wintercmd forecast can predict it.
            int tier = nightTier(dayNumber);
            // This is the pass interval in ticks: 8 on blizzard nights, 11 on heavy nights, 15 on
            // milder nights and 12 by day (melt). The early return below lets a pass run only on
            // ticks divisible by it.
            int period = isNight ? (tier >= 3 ? 8 : tier >= 2 ? 11 : 15) : 12;
            if (tick % period != 0)
                return;
            // Forecast announcements:
            // - At dusk (12000-13000): warn of tonight's tier ≥ 2.
            // - At noon (5800-6200): warn of tonight's tier ≥ 2.
            if (tier >= 2 && tod >= 12000 && tod < 13000
                    && (LAST_WARNED_DAY != dayNumber || LAST_WARNED_TIER != tier)) {
                // This locks the dusk warning to this day and tier, so a tier forced later on the
                // same day warns again. The check only runs on pass ticks, and the 1000-tick dusk
                // window spans many of them.
                LAST_WARNED_DAY = dayNumber;
                LAST_WARNED_TIER = tier;
                announceIncomingStorm(overworld, tier);
            }
            if (tier >= 2 && tod >= 5800 && tod < 6200 && LAST_MIDDAY_WARNED_DAY != dayNumber) {
                // The midday forecast fires once per day, keyed only by day, not by tier.
                LAST_MIDDAY_WARNED_DAY = dayNumber;
                announceMiddayForecast(overworld, tier);
            }
            // Columns within innerR are visited every pass; the mid ring every 2nd pass
            // (1 in 4 columns), the outer ring every 4th pass (1 in 16 columns).
            final int radius = 256;
            // Squared radii let the loop compare against dx² + dz² without a square root.
            final int radius2 = radius * radius;
            final int innerR = 48;
            final int innerR2 = innerR * innerR;
            final int midR = 128;
            final int midR2 = midR * midR;
            // subTick counts passes, not ticks, so the ring schedule follows the pass count
            // whatever the period is. Example: with period 8 at tick 64, subTick is 8, so both the
            // mid and outer rings run.
            int subTick = tick / period;
            boolean doMid = (subTick % 2 == 0);
            boolean doOuter = (subTick % 4 == 0);

            Heightmap.Types heightmap = Heightmap.Types.WORLD_SURFACE;
            BlockState freshSnow = Blocks.SNOW.defaultBlockState();
            // Seeding from the tick number makes a given tick always reproduce the same column
            // rolls.
            Random rng = new Random(tick * 0x9E3779B97F4A7C15L);

            for (ServerPlayer player : overworld.players()) {
                if (player.isSpectator())
                    continue;
                int ox = player.blockPosition().getX();
                int oz = player.blockPosition().getZ();

                // The loop walks a full 513 × 513 square per player. The dist2 test trims it to
                // the 256-block circle.
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        int dist2 = dx * dx + dz * dz;
                        if (dist2 > radius2)
                            continue;
                        int wx = ox + dx, wz = oz + dz;
                        if (dist2 > midR2) {
                            if (!doOuter)
                                continue;
                            // Mixing the pass number into x makes each outer pass pick a different
                            // 1-in-16 subset of columns. With a fixed hash, the same columns would
                            // be chosen on every pass.
                            long h = wx ^ ((subTick * 0x6C078965) & 0xFFFFFFFFL);
                            int hash = hashCell((int) h, wz);
                            if ((hash & 0x0F) != 0)
                                continue;
                        } else if (dist2 > innerR2) {
                            if (!doMid)
                                continue;
                            // The pass number is mixed into z here, so each mid-ring pass picks a
                            // different 1-in-4 subset of columns.
                            long h = wz ^ ((subTick * 0x68E31DA4) & 0xFFFFFFFFL);
                            int hash = hashCell(wx, (int) h);
                            if ((hash & 0x03) != 0)
                                continue;
                        }

                        // Per-column chance, falling off with distance from the player.
                        float baseChance = isNight ? 0.90f : 0.85f;
                        // The chance falls linearly from full at the player to 40 % at the 256
                        // radius. A night column 128 blocks out gets 0.90 × 0.7 = 0.63.
                        float distFactor = 1.0f - 0.6f * (float) Math.sqrt(dist2) / radius;
                        if (rng.nextFloat() > baseChance * distFactor)
                            continue;

                        // A column whose chunk is not loaded reads as the world's bottom: leave it for later.
                        if (!overworld.hasChunk(wx >> 4, wz >> 4))
                            continue;
                        int heightY = overworld.getHeight(heightmap, wx, wz);
                        BlockPos topPos = groundTop(overworld, wx, wz, heightY);
                        int baseline = snowBaseline(overworld, wx, wz, topPos);

                        // Flora sitting above the column's home level (baseline + 1) is settled
                        // back down; if that worked, re-probe the column.
                        BlockPos plantAt = findFloraAbove(overworld, topPos, heightY);
                        // baseline + 1 is the cell directly on the column's floor. A plant above
                        // it is standing on snow and is moved back down.
                        if (plantAt != null && plantAt.getY() > baseline + 1
                                && Flora.settle(overworld, plantAt, baseline + 1)) {
                            // Settling moves blocks, so the heightmap and ground top are read
                            // again before any snow is placed.
                            heightY = overworld.getHeight(heightmap, wx, wz);
                            topPos = groundTop(overworld, wx, wz, heightY);
                        }

                        BlockPos abovePos = topPos.above();
                        boolean openSky = overworld.canSeeSky(abovePos);
                        BlockState topState = overworld.getBlockState(topPos);
                        boolean isFullSnow = topState.is(Blocks.SNOW_BLOCK);

                        // Daytime: melt the topmost snow layer cell of the column by up to 2
                        // layers per pass, scanning down no further than the baseline.
                        if (!isNight) {
                            // mut is reused after the loop for HangingSnow.prune. It still points
                            // at the changed cell, because the loop exits before setting it again.
                            BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
                            boolean melted = false;
                            // At most one cell changes per column per pass, because melted ends
                            // the loop. The scan never goes below the baseline.
                            for (int y = topPos.getY(); y >= baseline && !melted; y--) {
                                mut.set(wx, y, wz);
                                BlockState s = overworld.getBlockState(mut);
                                boolean atBaseline = (y == baseline);
                                // A full snow block ends the melt scan.
                                if (s.is(Blocks.SNOW_BLOCK))
                                    break;
                                if (s.is(Blocks.SNOW)) {
                                    int layers = s.getValue(LAYERS);
                                    // Snow at the baseline is the column's floor cover: a single
                                    // layer is left as is, and the scan ends here either way.
                                    if (atBaseline) {
                                        // Snow at the baseline is thinned but never removed; with
                                        // flora above it drops straight to one layer.
                                        if (layers > 1) {
                                            // With flora standing on the baseline snow, it drops
                                            // straight to one layer so the plant is uncovered at
                                            // once.
                                            int next = Flora.isFlora(overworld.getBlockState(mut.above()))
                                                    ? 1
                                                    : Math.max(1, layers - 2);
                                            // Flag 18 is UPDATE_CLIENTS (2) plus
                                            // UPDATE_KNOWN_SHAPE (16): clients receive the change,
                                            // but neighbours get no shape update. Every snow edit
                                            // in this loop uses the same flag.
                                            overworld.setBlock(mut, s.setValue(LAYERS, next), 18);
                                            melted = true;
                                        }
                                        break;
                                    }
                                    BlockState belowMelt = overworld.getBlockState(new BlockPos(wx, y - 1, wz));
                                    // lowestSnow means the cell rests on something other than
                                    // snow. supported means that block also offers a sturdy top
                                    // face.
                                    boolean lowestSnow = !belowMelt.is(Blocks.SNOW) && !belowMelt.is(Blocks.SNOW_BLOCK);
                                    boolean supported = belowMelt.isFaceSturdy(overworld,
                                            new BlockPos(wx, y - 1, wz), net.minecraft.core.Direction.UP);
                                    // The bottom cell is thinned by two layers, never below one.
                                    // Only flora above it removes the cell outright. Adopting y as
                                    // the baseline makes this cell the column's new floor, so
                                    // later melts stop here and snow refills from y + 1.
                                    if (lowestSnow) {
                                        // Bottom snow layer of the column.
                                        if (Flora.isFlora(overworld.getBlockState(mut.above()))) {
                                            // Flora above: remove this snow outright.
                                            overworld.setBlock(mut, Blocks.AIR.defaultBlockState(), 18);
                                            melted = true;
                                            break;
                                        }
                                        if (layers > 1) {
                                            overworld.setBlock(mut, s.setValue(LAYERS, Math.max(1, layers - 2)), 18);
                                            melted = true;
                                        }
                                        // Resting on sturdy ground: raise the baseline to this level.
                                        if (supported)
                                            adoptSnowBaseline(wx, wz, y);
                                        break;
                                    }
                                    // Snow with more snow beneath it: remove it under flora or at a
                                    // single layer, otherwise thin it by two layers.
                                    if (Flora.isFlora(overworld.getBlockState(mut.above()))) {
                                        // Flora above takes precedence over the layer count. A
                                        // snow cell under a plant is cleared even when it holds
                                        // several layers.
                                        overworld.setBlock(mut, Blocks.AIR.defaultBlockState(), 18);
                                    } else if (layers > 1) {
                                        overworld.setBlock(mut,
                                                s.setValue(LAYERS, Math.max(1, layers - 2)), 18);
                                    } else {
                                        overworld.setBlock(mut, Blocks.AIR.defaultBlockState(), 18);
                                    }
                                    melted = true;
                                }
                            }
                            // Drop hanging snow left unsupported by the melt.
                            if (melted)
                                HangingSnow.prune(overworld, mut);
                            // Daytime passes only melt. Everything below (draping and
                            // accumulation) runs only at night.
                            continue;
                        }
                        if (!openSky)
                            continue;
                        // Fresh open-sky snow also drapes over unsupported ledges around the column.
                        HangingSnow.drape(overworld, topPos, rng);

                        int total = smoothTotalLayers(wx, wz, tier);
                        // Find the top-most snow in the column (stopping at the baseline) and
                        // count the total layers above the baseline — full blocks count 8, the
                        // top partial adds its layer count.
                        int accumulated = 0;
                        int topSnowY = -1;
                        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
                        for (int y = topPos.getY(); y > baseline; y--) {
                            probe.set(wx, y, wz);
                            BlockState s = overworld.getBlockState(probe);
                            if (s.is(Blocks.SNOW)) {
                                int snowLayers = s.getValue(LAYERS);
                                // Count of full blocks strictly below this position (down to baseline+1).
                                accumulated = (y - baseline - 1) * 8 + snowLayers;
                                topSnowY = y;
                                break;
                            }
                        }
                        // The column already holds at least tonight's target depth for this tier.
                        // Deeper snow from an earlier, heavier night is left alone rather than
                        // trimmed.
                        if (accumulated >= total)
                            continue;

                        if (Flora.isFlora(overworld.getBlockState(abovePos))) {
                            // Flora above the ground: snow goes on in full 8-layer blocks, capped at
                            // wantBlocks blocks.
                            int wantBlocks = Math.max(1, (total + 4) / 8);
                            if (accumulated >= 8 * wantBlocks)
                                continue;
                            // Existing snow under flora is topped up to a full eight layers first.
                            // A new block is placed only once that cell is full.
                            if (topSnowY >= 0) {
                                BlockPos snowPos = new BlockPos(wx, topSnowY, wz);
                                BlockState snowState = overworld.getBlockState(snowPos);
                                if (snowState.getValue(LAYERS) < 8) {
                                    overworld.setBlock(snowPos, snowState.setValue(LAYERS, 8), 18);
                                    continue;
                                }
                            } else if (topState.is(Blocks.ICE) || topState.is(Blocks.PACKED_ICE)
                                    || topState.is(Blocks.BLUE_ICE) || topState.is(Blocks.FROSTED_ICE)
                                    || !topState.isFaceSturdy(overworld, topPos, net.minecraft.core.Direction.UP)) {
                                // Ice, and tops without a sturdy upper face, never take the first
                                // full block under flora.
                                continue;
                            }
                            // Lift the flora and place a full snow block under it.
                            if (Flora.liftFor(overworld, abovePos)
                                    && overworld.getBlockState(abovePos).isAir()
                                    && freshSnow.setValue(LAYERS, 8)
                                            .canSurvive(overworld, abovePos)) {
                                overworld.setBlock(abovePos, freshSnow.setValue(LAYERS, 8), 18);
                            }
                            continue;
                        }

                        if (topSnowY < 0) {
                            // Empty column above the baseline: start with a single layer, then let
                            // later passes fill in. Ice never takes snow.
                            if (topState.is(Blocks.ICE) || topState.is(Blocks.PACKED_ICE)
                                    || topState.is(Blocks.BLUE_ICE) || topState.is(Blocks.FROSTED_ICE))
                                continue;
                            boolean clear = Flora.liftFor(overworld, abovePos);
                            // Placement needs three things: flora lifted out of the way, either a
                            // snow block below or a sturdy top face the snow can survive on, and
                            // an empty cell above.
                            if (clear && (isFullSnow || topState.isFaceSturdy(overworld, topPos,
                                    net.minecraft.core.Direction.UP) && freshSnow.canSurvive(overworld, abovePos))
                                    && overworld.getBlockState(abovePos).isAir()) {
                                overworld.setBlock(abovePos, freshSnow, 18);
                            }
                        } else {
                            BlockPos snowPos = new BlockPos(wx, topSnowY, wz);
                            BlockState snowState = overworld.getBlockState(snowPos);
                            int layers = snowState.getValue(LAYERS);
                            if (layers < 8) {
                                // Each visited night pass adds at most one layer to a column.
                                // Depth therefore builds gradually toward total.
                                overworld.setBlock(snowPos, snowState.setValue(LAYERS, layers + 1), 18);
                            } else {
                                // Top layer is full → start a new layer above.
                                BlockPos nextPos = new BlockPos(wx, topSnowY + 1, wz);
                                // A new cell above a full one follows the same rule: flora lifted,
                                // air, and a position the layer can survive on.
                                if (Flora.liftFor(overworld, nextPos)
                                        && overworld.getBlockState(nextPos).isAir()
                                        && freshSnow.canSurvive(overworld, nextPos)) {
                                    overworld.setBlock(nextPos, freshSnow, 18);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    // --- Dev test commands (creative only) ---

    private static boolean notCreative(net.minecraft.commands.CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            src.sendFailure(Component.literal("Players only."));
            return true;
        }
        if (!p.isCreative()) {
            src.sendFailure(Component.literal("Creative mode only."));
            return true;
        }
        return false;
    }

    private static int spawnHuman(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx,
            HumanRole role) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            src.sendFailure(Component.literal("Players only."));
            return 0;
        }
        HumanEntity human = spawnStranger(p, role);
        if (human == null) {
            src.sendFailure(Component.literal("No usable door nearby — need a door with exactly one side open to the sky.\n" + Doors.describe(p.level(), p.blockPosition())));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("[debug] spawned " + human.getCustomName().getString()
                + " (" + human.getRole() + ", skin " + human.getSkin() + ")"), false);
        return 1;
    }

    /**
     * Spawns a complete stranger outside {@code p}'s house: a door is found, gear and a name are
     * rolled, the tab-list ghost joins and the door-knock begins. Returns the entity, or null when
     * no usable door is near (see {@link Doors#findDoor}). A null role is rolled from the
     * player's reputation.
     */
    public static HumanEntity spawnStranger(ServerPlayer p, HumanRole role) {
        ServerLevel level = p.level();
        RandomSource rng = level.getRandom();
        Doors.DoorSpot doorSpot = Doors.findDoor(level, p.blockPosition());
        if (doorSpot == null)
            return null;

        HumanIdentity identity = HumanIdentity.roll(rng);
        HumanEntity human = new HumanEntity(HUMAN, level);
        human.applyIdentity(identity);
        // Without an explicit role the player's reputation picks one, so the /hcw npc spawn
        // variants differ only in whether this is forced.
        human.setRole(role != null ? role : Reputation.roll(p, rng));
        human.assignDoor(doorSpot);
        HumanGear.apply(human, level, rng);

        // Approach from well outside the house: ~8 blocks out along the door axis.
        BlockPos out = doorSpot.outside();
        // The stranger is placed eight more steps along the door-to-outside vector. Example: door
        // at x = 10, outside at x = 11 gives x = 19.
        BlockPos away = new BlockPos(out.getX() + (out.getX() - doorSpot.door().getX()) * 8, out.getY(),
                out.getZ() + (out.getZ() - doorSpot.door().getZ()) * 8);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, away.getX(), away.getZ());
        // The stranger faces the opposite way to the player's yaw when placed.
        human.snapTo(away.getX() + 0.5, y, away.getZ() + 0.5, p.getYRot() + 180f, 0f);
        level.addFreshEntity(human);

        MinecraftServer server = level.getServer();
        name.modid.human.FakePlayer.addToTabList(server, identity);
        name.modid.human.FakePlayer.announceJoin(server, identity);
        // Start the encounter with a knock at the door.
        Encounters.begin(human, identity).knock(server.getTickCount(), Reputation.of(p));
        return human;
    }

    /** Sets every stranger on the server to force entry. */
    private static int forceEntry(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        int n = 0;
        for (ServerLevel level : src.getServer().getAllLevels())
            for (HumanEntity e : level.getEntities(HUMAN, h -> true)) {
                e.setForcingEntry(true);
                n++;
            }
        int count = n;
        src.sendSuccess(() -> Component.literal("[debug] " + count + " stranger(s) forcing entry"), false);
        return count;
    }

    /** Makes the strangers that owe the player pay out now. */
    private static int payHuman(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            src.sendFailure(Component.literal("Players only."));
            return 0;
        }
        int paid = Encounters.forcePayout(p);
        if (paid == 0) {
            src.sendFailure(Component.literal(
                    "[debug] nobody nearby owed anything — only refugees pay. Try /hcw npc spawn refugee"));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("[debug] " + paid + " stranger(s) paying out"), false);
        return paid;
    }

    /** /hcw npc debug — one message per stranger within 20 blocks showing its entry-logic state. */
    private static int debugHuman(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            return 0;
        }

        ServerLevel level = p.level();
        // 400 is 20², so this lists strangers within 20 blocks of the player.
        for (HumanEntity e : level.getEntities(HUMAN, h -> h.distanceToSqr(p) < 400)) {
            net.minecraft.world.entity.ai.navigation.PathNavigation nav = e.getNavigation();
            String msg = String.join("\n",
                    "pos=" + e.blockPosition().toShortString()
                            + " entered=" + e.hasEnteredHouse() + " atDoor=" + e.isAtDoor()
                            + " invited=" + e.isInvited() + " leaving=" + e.isLeaving()
                            + " departing=" + e.isDeparting(),
                    "door=" + (e.getDoorPos() == null ? "null" : e.getDoorPos().toShortString())
                            + " inside=" + (e.getInsideSpot() == null ? "null" : e.getInsideSpot().toShortString())
                            + " outside=" + (e.getOutsideSpot() == null ? "null" : e.getOutsideSpot().toShortString()),
                    "target=" + (e.debugTarget == null ? "null" : e.debugTarget.toShortString())
                            + " (" + e.debugSource + ") navDone=" + nav.isDone()
                            + " hasPath=" + (nav.getPath() != null),
                    // Whether InsideGoal counts the stranger's current position as sheltered.
                    "sheltered=" + InsideGoal.isSheltered(level, e.blockPosition()));
            src.sendSuccess(() -> Component.literal(msg), false);
        }
        return 1;
    }

    /**
     * /hcw snow — print the snow probe's view of the player's CURRENT column, so a
     * "snow buried the plant" report shows exactly which branch decided.
     */
    private static int snowInfo(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        ServerPlayer player = src.getPlayer();
        if (player == null) {
            src.sendFailure(net.minecraft.network.chat.Component.literal("Players only."));
            return 0;
        }
        ServerLevel level = player.level();
        net.minecraft.world.level.levelgen.Heightmap.Types heightmap = net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE;
        int wx = player.blockPosition().getX(), wz = player.blockPosition().getZ();
        int heightY = level.getHeight(heightmap, wx, wz);
        BlockPos topPos = groundTop(level, wx, wz, heightY);
        // Since heightY is one above the top block, this counts air, flora, leaves and frozen
        // growth between the surface and the ground top.
        int toGround = heightY - 1 - topPos.getY(); // air blocks above the ground top
        BlockPos abovePos = topPos.above();
        int baseline = snowBaseline(level, wx, wz, topPos);
        boolean openSky = level.canSeeSky(abovePos);
        BlockPos plantAt = findFloraAbove(level, topPos, heightY);
        long dayNumber = level.getDefaultClockTime() / 24000L;
        int tier = nightTier(dayNumber);
        int total = smoothTotalLayers(wx, wz, tier);
        int accumulated = 0, topSnowY = -1;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int y = topPos.getY(); y > baseline; y--) {
            probe.set(wx, y, wz);
            net.minecraft.world.level.block.state.BlockState s = level.getBlockState(probe);
            if (s.is(Blocks.SNOW)) {
                accumulated = (y - baseline - 1) * 8 + s.getValue(LAYERS);
                topSnowY = y;
                break;
            }
        }
        StringBuilder column = new StringBuilder();
        // The printout runs from just above the surface, capped at 12 above the baseline, down to
        // one below the baseline.
        for (int y = Math.min(heightY + 1, baseline + 12); y >= baseline - 1; y--) {
            net.minecraft.world.level.block.state.BlockState s = level.getBlockState(new BlockPos(wx, y, wz));
            String label = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath();
            if (s.is(Blocks.SNOW))
                label += "[" + s.getValue(LAYERS) + "]";
            column.append("\n  y=").append(y).append(' ').append(label);
            if (y == baseline)
                column.append("   <- baseline");
            if (y == topPos.getY())
                column.append("   <- topPos");
            if (y == abovePos.getY())
                column.append("   <- abovePos");
        }
        String msg = "[snow] col " + wx + "," + wz
                + "\n  heightY=" + heightY + " toGround=" + toGround + " openSky=" + openSky
                + "\n  baseline=" + baseline + " tier=" + tier + " total=" + total
                + " accumulated=" + accumulated + " topSnowY=" + topSnowY
                + "\n  floraAtAbovePos=" + Flora.isFlora(level.getBlockState(abovePos))
                + "\n  plantAt=" + (plantAt == null ? "none" : "y=" + plantAt.getY())
                + " home=" + (baseline + 1) + (plantAt != null && plantAt.getY() > baseline + 1 ? "  <- ABOVE HOME, will settle" : "")
                + column;
        src.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /**
     * /hcw drape [radius] — re-drape hanging ledges around the player and report.
     */
    private static int drapeNow(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, int radius) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        ServerPlayer player = src.getPlayer();
        if (player == null) {
            src.sendFailure(net.minecraft.network.chat.Component.literal("Players only."));
            return 0;
        }
        ServerLevel level = player.level();
        int placed = HangingSnow.drapeArea(level, player.blockPosition(), radius);
        // Also remove unsupported hanging snow within the same radius.
        int removed = HangingSnow.pruneArea(level, player.blockPosition(), radius);
        src.sendSuccess(() -> Component.literal("[debug] draped " + placed + " ledge(s), removed "
                + removed + " unsupported, within " + radius + " blocks"), false);
        // The count of draped ledges is the command result; removed ledges are only reported in
        // the message.
        return placed;
    }

    private static int clearHumans(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        if (notCreative(src))
            return 0;
        MinecraftServer server = src.getServer();
        // Reset the encounter too, so it doesn't wait forever on an entity that
        // no longer exists to open the door.
        Encounters.clearAll(server);
        name.modid.human.EncounterDirector.reset(); // reset the encounter director as well
        int n = 0;
        for (ServerLevel level : server.getAllLevels())
            for (HumanEntity e : level.getEntities(HUMAN, h -> !h.isRemoved())) {
                e.discard();
                n++;
            }
        int count = n;
        src.sendSuccess(() -> Component.literal("[debug] removed " + count + " stranger(s)"), false);
        return count;
    }

    /**
     * Runs a test of {@code tier} ending at time-of-day {@code targetTod}. Pins the
     * tier, then adds enough game time to advance from the current TOD to the
     * target (a full day if already there).
     */
    private static int runTest(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, int tier, int targetTod) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            src.sendFailure(Component.literal("Players only."));
            return 0;
        }
        if (!p.isCreative()) {
            src.sendFailure(Component.literal("Creative mode only."));
            return 0;
        }
        // Pin the tier and reset the forecast-announcement locks so the test
        // announces again even on a day that was already announced.
        FORCED_TIER = tier;
        LAST_WARNED_DAY = -1;
        // Resetting all three locks lets both the dusk and midday announcements fire again for the
        // pinned tier.
        LAST_WARNED_TIER = -1;
        LAST_MIDDAY_WARNED_DAY = -1;

        ServerLevel level = p.level();
        long full = level.getDefaultClockTime();
        long day = full / 24000L;
        long currentTod = full % 24000L;
        // Example: current 13000, target 5800 gives (5800 - 13000 + 24000) % 24000 = 16800 ticks
        // forward.
        long delta = (targetTod - currentTod + 24000L) % 24000L;
        if (delta == 0)
            delta = 24000L; // already at target — bump to next day's equivalent

        // Use vanilla /time add with elevated permission.
        MinecraftServer server = src.getServer();
        CommandSourceStack elevatedSrc = server.createCommandSourceStack();
        try {
            // /time add runs with the server's own command source, not the player's, so the
            // player's permission level does not limit it.
            server.getCommands().getDispatcher().execute("time add " + delta, elevatedSrc);
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            src.sendFailure(Component.literal("time add failed: " + e.getMessage()));
            return 0;
        }

        String[] names = { "mild", "normal", "heavy", "blizzard" };
        String[] phases = { "midday", "dusk", "night" };
        String phase = (targetTod == 5800) ? phases[0] : (targetTod == 12000) ? phases[1] : phases[2];
        p.sendSystemMessage(Component.literal(
                "Test: tier=" + names[tier] + " phase=" + phase
                        + " (day " + ((day + (currentTod < targetTod ? 0 : 1))) + ")"));
        return 1;
    }

    /**
     * Pin the storm intensity tier for nightTier(). -1 reverts to the rolled value.
     * Creative-only.
     */
    private static int setForcedTier(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, int tier) {
        net.minecraft.commands.CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            src.sendFailure(Component.literal("Players only."));
            return 0;
        }
        if (!p.isCreative()) {
            src.sendFailure(Component.literal("Creative mode only."));
            return 0;
        }
        FORCED_TIER = tier;
        LAST_WARNED_DAY = -1;
        LAST_WARNED_TIER = -1;
        LAST_MIDDAY_WARNED_DAY = -1;
        String[] names = { "mild", "normal", "heavy", "blizzard" };
        String label = tier < 0 ? "off (rolling tier restored)" : names[tier];
        p.sendSystemMessage(Component.literal("Forced tier: " + label));
        return 1;
    }

    /**
     * Midday forecast — sent to every non-spectator as action bar and chat text,
     * describing tonight's storm tier.
     */
    private static void announceMiddayForecast(ServerLevel level, int tier) {
        Component msg;
        switch (tier) {
            case 0 -> msg = Component.literal("☁ Forecast: light flurries tonight.")
                    .withStyle(ChatFormatting.WHITE);
            case 1 -> msg = Component.literal("☁ Forecast: ordinary snowfall tonight.")
                    .withStyle(ChatFormatting.GRAY);
            case 3 -> msg = Component.literal("☁ The sky is darkening — a blizzard will hit by nightfall. Find shelter.")
                    .withStyle(ChatFormatting.AQUA);
            default -> msg = Component.literal("☁ Heavy snow expected tonight. Best be indoors before dusk.")
                    .withStyle(ChatFormatting.GRAY);
        }
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator())
                continue;
            player.connection.send(new ClientboundSetActionBarTextPacket(msg));
            player.sendSystemMessage(msg);
        }
    }

    /**
     * Broadcasts a "storm is coming tonight" warning at dusk. Action bar +
     * ambient cave sound + snow particles around and above each player to
     * simulate snow beginning to fall. Light flurry for mild, louder + more
     * particles for blizzard.
     */
    private static void announceIncomingStorm(ServerLevel level, int tier) {
        Component msg;
        switch (tier) {
            case 0 -> msg = Component.literal("❄ A few flakes drift down...").withStyle(ChatFormatting.WHITE,
                    ChatFormatting.ITALIC);
            case 1 -> msg = Component.literal("❄ Snow begins to fall.").withStyle(ChatFormatting.GRAY);
            case 3 -> msg = Component.literal("❄ A blizzard is rolling in.").withStyle(ChatFormatting.AQUA,
                    ChatFormatting.BOLD);
            default -> msg = Component.literal("❄ The wind is picking up...").withStyle(ChatFormatting.GRAY,
                    ChatFormatting.ITALIC);
        }
        float volume = (tier >= 3) ? 0.9f : 0.5f;
        float pitch = (tier >= 3) ? 0.55f : 0.7f;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator())
                continue;
            player.connection.send(new ClientboundSetActionBarTextPacket(msg));
            // Ambient cave sound only when player is actually exposed to the sky.
            BlockPos head = player.blockPosition().above();
            if (level.canSeeSky(head)) {
                level.playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                        SoundSource.WEATHER, volume, pitch);
            }
            // Snow particles — only spawn at positions with open sky above, so it only
            // looks like snow is dropping where the player will actually be exposed.
            int count = (tier >= 3) ? 60 : 25;
            for (int i = 0; i < count; i++) {
                double fx = player.getX() + (level.getRandom().nextDouble() - 0.5) * 16;
                double fy = player.getY() + 4 + (level.getRandom().nextDouble() - 0.5) * 4;
                double fz = player.getZ() + (level.getRandom().nextDouble() - 0.5) * 16;
                if (underOpenSky(level, fx, fy, fz)) {
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, fx, fy, fz,
                            1, 0, 0, 0, 0.01);
                }
            }
        }
    }

    /**
     * Spawns a modest group of axolotls near each oasis that hasn't hosted some
     * yet. Color variant is rolled randomly per spawn.
     */
    private static void spawnOasisAxolotls(ServerLevel world, List<BlockPos> oases) {
        // The setter is looked up by reflection. If it is missing or its call fails, axolotls keep
        // their default variant.
        java.util.Random rng = new java.util.Random();
        // setVariant is looked up by reflection; if it's missing, axolotls spawn
        // with their default variant.
        java.lang.reflect.Method setVariant = null;
        try {
            setVariant = net.minecraft.world.entity.animal.axolotl.Axolotl.class
                    .getDeclaredMethod("setVariant", net.minecraft.world.entity.animal.axolotl.Axolotl.Variant.class);
            setVariant.setAccessible(true);
        } catch (NoSuchMethodException e) {
            LOGGER.warn("Axolotl.setVariant not found", e);
        }
        net.minecraft.world.entity.animal.axolotl.Axolotl.Variant[] variants = net.minecraft.world.entity.animal.axolotl.Axolotl.Variant
                .values();
        for (BlockPos op : oases) {
            AABB box = new AABB(op.getX() - 10, op.getY() - 6, op.getZ() - 10,
                    op.getX() + 10, op.getY() + 6, op.getZ() + 10);
            // An oasis that already has axolotls within 10 blocks horizontally and 6 vertically
            // gets none.
            if (!world.getEntitiesOfClass(net.minecraft.world.entity.animal.axolotl.Axolotl.class, box).isEmpty())
                continue;

            // Gather exact water block positions within 8 blocks horizontally and
            // from 4 below to 2 above the oasis position.
            java.util.List<BlockPos> waterSpots = new java.util.ArrayList<>();
            BlockPos.MutableBlockPos wp = new BlockPos.MutableBlockPos();
            for (int dx = -8; dx <= 8; dx++) {
                for (int dz = -8; dz <= 8; dz++) {
                    for (int dy = -4; dy <= 2; dy++) {
                        wp.set(op.getX() + dx, op.getY() + dy, op.getZ() + dz);
                        if (world.getBlockState(wp).is(Blocks.WATER))
                            waterSpots.add(wp.immutable());
                    }
                }
            }
            if (waterSpots.isEmpty()) {
                if (DEBUG)
                    LOGGER.info("Oasis {} has no water for axolotls", op);
                continue;
            }

            // Each oasis gets 6 to 9 spawn attempts, each in a random water cell, so several can
            // share a cell.
            int count = 6 + rng.nextInt(4);
            int spawned = 0;
            for (int i = 0; i < count; i++) {
                BlockPos spot = waterSpots.get(rng.nextInt(waterSpots.size()));
                net.minecraft.world.entity.animal.axolotl.Axolotl axolotl = new net.minecraft.world.entity.animal.axolotl.Axolotl(
                        net.minecraft.world.entity.EntityTypes.AXOLOTL, world);
                axolotl.setPos(spot.getX() + 0.5, spot.getY() + 0.1, spot.getZ() + 0.5);
                axolotl.setPersistenceRequired();
                if (setVariant != null) {
                    try {
                        setVariant.invoke(axolotl, variants[rng.nextInt(variants.length)]);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
                if (world.addFreshEntity(axolotl))
                    spawned++;
            }
            if (DEBUG)
                LOGGER.info("Axolotl spawn at oasis {}: water={}, attempted={}, spawned={}",
                        op, waterSpots.size(), count, spawned);
        }
    }

    /**
     * Returns true if there's a campfire or barrel within 32 blocks horizontally
     * and 8 vertically of `near`. Used to skip the starter camp when camp blocks
     * are already nearby.
     */
    private static boolean hasExistingCamp(ServerLevel level, BlockPos near) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int r = 32;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int dy = -8; dy <= 8; dy++) {
                    p.set(near.getX() + dx, near.getY() + dy, near.getZ() + dz);
                    BlockState s = level.getBlockState(p);
                    if (s.is(Blocks.CAMPFIRE) || s.is(Blocks.BARREL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Places a lit campfire, a stocked barrel, a strip of carpet and a spruce
     * shelter on a flat spot near the join position.
     */
    private static void placeStarterCamp(MinecraftServer server, ServerPlayer player) {
        ServerLevel level = server.overworld();
        // Skip if a recorded starter camp already lies within 500 blocks.
        if (StarterCamps.anyWithin(server, player.blockPosition(), 500)) {
            if (DEBUG)
                LOGGER.info("Skipping starter camp for {}: recorded camp within 500 blocks.",
                        player.getName().getString());
            return;
        }
        // Skip if the player is already near furniture we'd clutter.
        if (hasExistingCamp(level, player.blockPosition())) {
            if (DEBUG)
                LOGGER.info("Skipping starter camp for {}: existing camp blocks found nearby.",
                        player.getName().getString());
            return;
        }

        BlockPos campfirePos = findFlatSpot(level, player.blockPosition());
        if (campfirePos == null) {
            LOGGER.warn("Could not find a flat spot for starter camp near {}; skipping.", player.blockPosition());
            return;
        }
        // Layout: barrel diagonally north-east of the fire (with snow on top), and a
        // row of three carpets starting just south of the fire and running east.
        BlockPos barrelPos = campfirePos.north().east(); // diagonal — behind the fire
        BlockPos carpet1 = campfirePos.south(); // white carpet
        BlockPos carpet2 = carpet1.east(); // red carpet (+X of white)
        BlockPos carpet3 = carpet2.east(); // red carpet (+X of red)

        level.setBlock(campfirePos, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true), Block.UPDATE_ALL);
        level.setBlock(barrelPos, Blocks.BARREL.defaultBlockState(), Block.UPDATE_ALL);
        // The snow layer sits on the barrel's top, so the barrel is placed first.
        level.setBlock(barrelPos.above(), Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
        // Carpet strip in front of the fire: white, then two red to the east.
        level.setBlock(carpet1, Blocks.CARPET.pick(DyeColor.WHITE).defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(carpet2, Blocks.CARPET.pick(DyeColor.RED).defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(carpet3, Blocks.CARPET.pick(DyeColor.RED).defaultBlockState(), Block.UPDATE_ALL);

        // The kit uses barrel slots 0, 2, 4, 6, 7 and 8; the rest stay empty.
        if (level.getBlockEntity(barrelPos) instanceof BarrelBlockEntity barrel) {
            // Starter kit
            barrel.setItem(0, makeJournal());
            barrel.setItem(2, new ItemStack(Items.TORCH));
            barrel.setItem(4, new ItemStack(Items.BREAD, 3));
            barrel.setItem(6, new ItemStack(HANDHELD_LANTERN));
            barrel.setItem(7, new ItemStack(Items.SALMON, 2));
            barrel.setItem(8, new ItemStack(Items.GLASS_BOTTLE));
        }

        placeSpruceShelter(level, campfirePos);
        StarterCamps.add(server, campfirePos);
        if (DEBUG)
            LOGGER.info("Placed starter camp for {} at {}", player.getName().getString(), campfirePos);
    }

    /**
     * Places the bundled large_spruce_tree structure next to the starter camp,
     * dropped onto the heightmap, then clears any dirt-type ground blocks the
     * template carried above its base layer.
     */
    private static void placeSpruceShelter(ServerLevel level, BlockPos campfirePos) {
        Identifier id = Identifier.fromNamespaceAndPath(MOD_ID, "large_spruce_tree");
        java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> opt = level
                .getStructureTemplateManager().get(id);
        // Without the bundled template the camp is left without a shelter, and nothing is logged.
        if (opt.isEmpty())
            return;
        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = opt.get();
        Vec3i size = template.getSize();
        // Anchor: template centred on the campfire, shifted 3 blocks west.
        BlockPos anchor = new BlockPos(
                campfirePos.getX() - size.getX() / 2 - 3,
                campfirePos.getY(),
                campfirePos.getZ() - size.getZ() / 2);
        // The ground height is read once, at the template's centre column, and the whole template
        // is placed at that y.
        int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                anchor.getX() + size.getX() / 2, anchor.getZ() + size.getZ() / 2);
        BlockPos origin = new BlockPos(anchor.getX(), groundY, anchor.getZ());
        StructurePlaceSettings settings = new StructurePlaceSettings();
        template.placeInWorld(level, origin, origin, settings, level.getRandom(), Block.UPDATE_CLIENTS);

        // Clear dirt, coarse dirt, podzol, grass, rooted dirt and mycelium from the
        // template's volume above its base layer; the base layer (origin.y) is left alone.
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        // Clearing starts one above the origin, so ground blocks in the template's base layer
        // stay.
        int trunkBaseY = origin.getY() + 1;
        for (int y = 0; y < size.getY(); y++) {
            for (int x = 0; x < size.getX(); x++) {
                for (int z = 0; z < size.getZ(); z++) {
                    int wy = origin.getY() + y;
                    if (wy < trunkBaseY)
                        continue;
                    scan.set(origin.getX() + x, wy, origin.getZ() + z);
                    BlockState s = level.getBlockState(scan);
                    if (s.is(Blocks.DIRT) || s.is(Blocks.COARSE_DIRT) || s.is(Blocks.PODZOL)
                            || s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.ROOTED_DIRT) || s.is(Blocks.MYCELIUM)) {
                        level.setBlock(scan, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /**
     * Searches outward from `near` in square rings (up to 32 blocks) until it finds
     * a spot where the camp footprint has solid ground below and open air or snow
     * at and above it. Returns null on failure.
     */
    private static BlockPos findFlatSpot(ServerLevel level, BlockPos near) {
        // Footprint: campfire, barrel and the three carpets, all at the same y.
        BlockPos[] offsets = {
                new BlockPos(0, 0, 0),
                new BlockPos(1, 0, -1), // barrel side, diagonal behind the fire
                new BlockPos(0, 0, 1), // carpet: white (in front)
                new BlockPos(1, 0, 1), // carpet: red
                new BlockPos(2, 0, 1), // carpet: red
        };
        for (int r = 0; r <= 32; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // This keeps only cells on the edge of the r-square, so each ring is checked
                    // once. r = 0 is just the join column.
                    if (Math.abs(dx) != r && Math.abs(dz) != r)
                        continue;
                    int x = near.getX() + dx;
                    int z = near.getZ() + dz;
                    // Every footprint cell is tested at this one y, taken from the centre column,
                    // so uneven ground fails the check.
                    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos base = new BlockPos(x, y, z);
                    if (footprintValid(level, base, offsets))
                        return base;
                }
            }
        }
        return null;
    }

    private static boolean footprintValid(ServerLevel level, BlockPos base, BlockPos[] offsets) {
        for (BlockPos off : offsets) {
            BlockPos p = base.offset(off);
            BlockState below = level.getBlockState(p.below());
            // The floor below each cell must have a full-block collision shape; partial blocks and
            // air fail.
            if (!below.isCollisionShapeFullBlock(level, p.below()))
                return false;
            if (below.is(Blocks.WATER) || below.is(Blocks.LAVA))
                return false;
            BlockState here = level.getBlockState(p);
            if (!here.isAir() && !here.is(Blocks.SNOW))
                return false;
            BlockState above = level.getBlockState(p.above());
            if (!above.isAir() && !above.is(Blocks.SNOW))
                return false;
        }
        return true;
    }

    /**
     * Builds the survivor's written journal that goes in the starter barrel.
     */
    private static ItemStack makeJournal() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        java.util.List<Filterable<Component>> pages = java.util.List.of(
                page("If you are reading this, then I am already gone, and you are the next one.\n\nThe fire was still burning when I arrived. I left it burning for you."),
                page("There was a world before this one.\n\nGreen things. A sun that moved. Rain that fell as rain. Then the sky stopped, and did not start again."),
                page("The cold is patient.\n\nIt counts while you stand in the open. Reach its number and it has you. Fire is the only answer I have found."),
                page("A true flame is worth more than any blade.\n\nSmaller lights help less. Some barely at all. You will learn which is which the way I did: by shivering."),
                page("I tried to grow things.\n\nSeeds in the earth. Every sprout blackened by morning. The ground has forgotten how.\n\nThere is a trick to it. I never found it."),
                page("A trader came through, half-frozen, speaking in fragments.\n\nHe said the storm does not reach everywhere. That the ground, in places, still remembers warmth. Hollows, he called them."),
                page("\"When you find one,\" he said, \"read what is inside before you touch anything else.\"\n\nHe was dead by morning. He never drew the map."),
                page("My brother went looking for a hollow.\n\nHe kissed my forehead, took half the bread, and walked south into the white.\n\nI have not stopped listening for his footsteps."),
                page("Three things, for whoever you are:\n\nDo not sleep where the wind can find you. Do not walk past a fire without stopping. Do not take what you cannot put back."),
                page("A tip, before I go.\n\nTwo fish and an empty bottle will give you an oil. Cod or salmon, it does not matter."),
                page("Pour the oil into a lantern you carry and the flame holds longer.\n\nKeep one in your hand. A small friend, but out here a small friend is enough."),
                page("The fire is yours now. The bread. The torch. The barrel.\n\nFind a hollow. Read what they left.\n\nWalk warm.\n\n— A Survivor"));
        book.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(
                        Filterable.passThrough("Winter's Log"),
                        "A Survivor",
                        0,
                        pages,
                        true));
        return book;
    }

    private static Filterable<Component> page(String s) {
        return Filterable.passThrough(Component.literal(s));
    }

    /** Counts mobs of {@code type} within {@code radius} blocks of the player's bounding box. */
    private static int countNearby(ServerLevel level, Player player, int radius,
            net.minecraft.world.entity.EntityType<?> type) {
        // inflate grows the box equally on every axis, so "within radius" includes the same
        // distance vertically.
        AABB box = player.getBoundingBox().inflate(radius);
        return level.getEntitiesOfClass(Mob.class, box, m -> m.getType() == type).size();
    }

    /**
     * Picks a random outdoor surface position ring {@code minDist}–{@code maxDist}
     * horizontal blocks from the player. Returns null if no suitable spot found.
     */
    private static BlockPos findSpawnSurface(ServerLevel level, Player player, Random rng,
            int minDist, int maxDist) {
        for (int attempt = 0; attempt < 8; attempt++) {
            // The distance lies in [minDist, maxDist). The max(1, …) keeps nextInt valid when the
            // two are equal.
            int dist = minDist + rng.nextInt(Math.max(1, maxDist - minDist));
            double angle = rng.nextDouble() * Math.PI * 2;
            int sx = (int) (player.getX() + Math.cos(angle) * dist);
            int sz = (int) (player.getZ() + Math.sin(angle) * dist);
            // WORLD_SURFACE height is the first cell above the top block, so surface is where the
            // animal's feet go and the block below is the floor.
            int sy = level.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz);
            BlockPos surface = new BlockPos(sx, sy, sz);
            BlockState floor = level.getBlockState(surface.below());
            // Only a non-air, non-fluid floor with air at the feet is accepted. Eight failed
            // attempts return null.
            if (!floor.isAir() && !floor.is(Blocks.WATER) && !floor.is(Blocks.LAVA)
                    && level.getBlockState(surface).isAir()) {
                return surface;
            }
        }
        return null;
    }

    /**
     * Sparse individual spawn of a rabbit, fox or polar bear. Skipped when the
     * area is already populated. One animal per call.
     */
    private static void trySparseAnimalSpawn(ServerLevel level, Player player, Random rng) {
        int radius = 96;
        int rabbits = countNearby(level, player, radius, EntityTypes.RABBIT);
        int foxes = countNearby(level, player, radius, EntityTypes.FOX);
        int bears = countNearby(level, player, radius, EntityTypes.POLAR_BEAR);

        List<net.minecraft.world.entity.EntityType<?>> pool = new ArrayList<>();
        // Weighted pool: rabbit 3, fox 2, bear 1. With all three missing, a rabbit is picked half
        // the time, a fox a third and a bear a sixth.
        if (rabbits < 2) {
            pool.add(EntityTypes.RABBIT);
            pool.add(EntityTypes.RABBIT);
            pool.add(EntityTypes.RABBIT);
        }
        if (foxes < 1) {
            pool.add(EntityTypes.FOX);
            pool.add(EntityTypes.FOX);
        }
        if (bears < 1)
            pool.add(EntityTypes.POLAR_BEAR);
        if (pool.isEmpty())
            return;

        net.minecraft.world.entity.EntityType<?> type = pool.get(rng.nextInt(pool.size()));
        BlockPos surface = findSpawnSurface(level, player, rng, 24, 64);
        if (surface == null)
            return;
        var entity = type.create(level, EntitySpawnReason.NATURAL);
        if (entity == null)
            return;
        entity.setPos(surface.getX() + 0.5, surface.getY(), surface.getZ() + 0.5);
        entity.setYRot(rng.nextFloat() * 360f);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(surface),
                    EntitySpawnReason.NATURAL, null);
        }
        level.addFreshEntity(entity);
        if (DEBUG)
            LOGGER.info("Sparse spawn: {} at {} (r={}, f={}, b={})", type.getDescriptionId(), surface,
                    rabbits, foxes, bears);
    }

    /**
     * Spawns a 1–2 animal herd at a random outdoor ring position when a tracked
     * prey (cow, chicken, sheep) is undersupplied. Herd members land within a
     * 4-block square of the pick point so they appear grouped.
     */
    private static void tryHerdSpawn(ServerLevel level, Player player, Random rng) {
        int radius = 128;
        int cows = countNearby(level, player, radius, EntityTypes.COW);
        int chickens = countNearby(level, player, radius, EntityTypes.CHICKEN);
        int sheep = countNearby(level, player, radius, EntityTypes.SHEEP);

        List<net.minecraft.world.entity.EntityType<?>> pool = new ArrayList<>();
        if (cows < 2)
            pool.add(EntityTypes.COW);
        if (chickens < 2)
            pool.add(EntityTypes.CHICKEN);
        if (sheep < 2)
            pool.add(EntityTypes.SHEEP);
        if (pool.isEmpty())
            return;

        net.minecraft.world.entity.EntityType<?> type = pool.get(rng.nextInt(pool.size()));
        BlockPos surface = findSpawnSurface(level, player, rng, 40, 80);
        if (surface == null)
            return;
        // A herd is one or two animals.
        int count = 1 + rng.nextInt(2);
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            var entity = type.create(level, EntitySpawnReason.NATURAL);
            if (entity == null)
                continue;
            // Each member is offset up to ±2 blocks from the pick and gets its own surface height.
            double ox = surface.getX() + 0.5 + (rng.nextDouble() - 0.5) * 4;
            double oz = surface.getZ() + 0.5 + (rng.nextDouble() - 0.5) * 4;
            int oy = level.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(ox), Mth.floor(oz));
            entity.setPos(ox, oy, oz);
            entity.setYRot(rng.nextFloat() * 360f);
            BlockPos epos = BlockPos.containing(ox, oy, oz);
            if (entity instanceof Mob mob) {
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(epos),
                        EntitySpawnReason.NATURAL, null);
            }
            if (level.addFreshEntity(entity))
                spawned++;
        }
        if (DEBUG)
            LOGGER.info("Herd spawn: {} x{} at {} (c={}, ch={}, s={})",
                    type.getDescriptionId(), spawned, surface, cows, chickens, sheep);
    }

    /**
     * Using fish oil while a non-full HANDHELD_LANTERN is in the offhand refuels
     * it by half and hands back an empty bottle (oil is kept in creative).
     */
    private static InteractionResult refuelIfApplicable(Player player, Level level, InteractionHand hand) {
        ItemStack using = player.getItemInHand(hand);
        if (using.getItem() != FISH_OIL)
            return InteractionResult.PASS;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() != HANDHELD_LANTERN)
            return InteractionResult.PASS;
        if (off.getDamageValue() == 0)
            return InteractionResult.PASS; // already full
        // The client also returns SUCCESS, so the hand animation plays, while only the server
        // changes fuel and items.
        if (!level.isClientSide()) {
            // Refill half of the lantern's max burn.
            int refill = 18000;
            off.setDamageValue(Math.max(0, off.getDamageValue() - refill));
            // In creative the oil is kept and no bottle is returned.
            if (!player.getAbilities().instabuild) {
                using.shrink(1);
                ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
                if (!player.getInventory().add(bottle))
                    player.drop(bottle, false, net.minecraft.util.Prediction.SERVER_ONLY);
            }
            level.playSound(null, player.blockPosition(),
                    SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 1f, 1.2f);
        }
        // SUCCESS is returned from both UseBlock and UseItem, so vanilla handling stops whenever
        // oil is poured.
        return InteractionResult.SUCCESS;
    }

    /**
     * Server-side per-tick torch handling. A vanilla torch in the OFFHAND becomes a
     * HANDHELD_TORCH (extra torches go back to the inventory). Any HANDHELD_TORCH
     * outside the offhand turns into a stick. The offhand HANDHELD_TORCH burns one
     * damage per tick; when it reaches TORCH_BURN_TICKS it goes out and is relit
     * from a torch in the inventory, if there is one.
     */
    private static void tickHandheldTorch(Player p) {
        // Convert a vanilla torch sitting in OFFHAND into a HANDHELD_TORCH.
        ItemStack off = p.getOffhandItem();
        // A soul torch also becomes a plain HANDHELD_TORCH. The leftover stack keeps its original
        // item.
        if (off.is(Items.TORCH) || off.is(Items.SOUL_TORCH)) {
            int count = off.getCount();
            p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(HANDHELD_TORCH));
            if (count > 1) {
                // Return the leftover torches to the inventory; drop overflow.
                ItemStack extras = new ItemStack(off.getItem(), count - 1);
                if (!p.getInventory().add(extras)) {
                    p.drop(extras, false, net.minecraft.util.Prediction.SERVER_ONLY);
                }
            }
        }

        // A HANDHELD_TORCH anywhere but the offhand turns into a stick.
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            // Stacks are compared by reference, so the stack currently in the offhand is never
            // turned into a stick.
            if (s.is(HANDHELD_TORCH) && s != p.getOffhandItem()) {
                inv.setItem(i, new ItemStack(Items.STICK, s.getCount()));
            }
        }

        // Tick damage on whichever HANDHELD_TORCH is in OFFHAND.
        ItemStack offNow = p.getOffhandItem();
        if (offNow.is(HANDHELD_TORCH)) {
            int d = offNow.getDamageValue() + 1;
            // Reaching 600 damage, 30 seconds of burn, puts the torch out.
            if (d >= TORCH_BURN_TICKS) {
                // Torch burned out: relight from an inventory torch if one is left.
                p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
                // split(1) takes the torch out of the inventory stack. The replacement
                // HANDHELD_TORCH starts at zero damage.
                ItemStack next = takeOneTorchFromInventory(p);
                if (!next.isEmpty()) {
                    p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(HANDHELD_TORCH));
                }
            } else {
                offNow.setDamageValue(d);
            }
        }
    }

    /**
     * Pulls one vanilla torch out of the player's main inventory, returning it as
     * a single-count ItemStack. Returns EMPTY if none available.
     */
    private static ItemStack takeOneTorchFromInventory(Player p) {
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(Items.TORCH) || s.is(Items.SOUL_TORCH)) {
                return s.split(1);
            }
        }
        return ItemStack.EMPTY;
    }

    /** True if the player is currently holding a lit HANDHELD_TORCH in offhand. */
    public static boolean isHoldingLitHandheldTorch(Player p) {
        ItemStack off = p.getOffhandItem();
        return off.is(HANDHELD_TORCH) && off.getDamageValue() < TORCH_BURN_TICKS;
    }

    /**
     * Server-side per-tick lantern handling. A vanilla lantern in the OFFHAND
     * becomes an unfueled HANDHELD_LANTERN (extra lanterns go back to the
     * inventory). A lit offhand lantern burns one fuel per tick, 18 while it is
     * actively used to block.
     */
    private static void tickHandheldLantern(Player p) {
        ItemStack off = p.getOffhandItem();
        // Pickup: vanilla lantern in offhand becomes an empty HandheldLantern.
        if (off.is(Items.LANTERN)) {
            ItemStack replacement = new ItemStack(HANDHELD_LANTERN);
            // A vanilla lantern arrives empty and unlit, and has to be filled with fish oil before
            // it burns.
            replacement.setDamageValue(35999);
            replacement.set(DataComponents.CUSTOM_NAME,
                    Component.literal("Handheld Lantern").withStyle(ChatFormatting.YELLOW));
            int count = off.getCount();
            p.setItemSlot(EquipmentSlot.OFFHAND, replacement);
            if (count > 1) {
                ItemStack extras = new ItemStack(Items.LANTERN, count - 1);
                if (!p.getInventory().add(extras))
                    p.drop(extras, false, net.minecraft.util.Prediction.SERVER_ONLY);
            }
        }
        // Drain the offhand lantern's fuel — trickle when idle, faster when actively
        // used to block attacks.
        ItemStack offNow = p.getOffhandItem();
        if (offNow.is(HANDHELD_LANTERN) && offNow.getDamageValue() < 35999) {
            int drain = 1;
            if (p.isUsingItem() && p.getUseItem() == offNow) {
                // Blocking burns 18 per tick. A full lantern lasts 2000 ticks (100 s) held up,
                // against 36000 ticks (30 min) idle.
                drain += 17; // active block: faster drain
            }
            int newDamage = Math.min(35999, offNow.getDamageValue() + drain);
            offNow.setDamageValue(newDamage);
        }
    }

    /**
     * Lantern cone stun: while a lit lantern is held up (item in use), every
     * hostile mob in a 6-block forward cone gets short debuffs.
     */
    private static void applyLanternConeStun(Player p) {
        if (!p.isUsingItem())
            return;
        net.minecraft.world.item.ItemStack using = p.getUseItem();
        if (!using.is(HANDHELD_LANTERN))
            return;
        if (using.getDamageValue() >= 35999)
            return;
        // Forward direction — horizontal only so stunning includes mobs slightly above
        // or below.
        net.minecraft.world.phys.Vec3 look = p.getLookAngle();
        net.minecraft.world.phys.Vec3 lookH = new net.minecraft.world.phys.Vec3(look.x, 0, look.z);
        // Looking straight up or down gives no horizontal facing, so nothing is stunned.
        if (lookH.lengthSqr() < 1.0e-6)
            return;
        lookH = lookH.normalize();
        // Sample a 6-block cone.
        net.minecraft.world.phys.Vec3 eye = p.getEyePosition();
        net.minecraft.world.phys.AABB box = p.getBoundingBox().inflate(7.0, 4.0, 7.0);
        List<Mob> mobs = p.level().getEntitiesOfClass(Mob.class, box,
                mob -> mob instanceof Enemy && mob.isAlive());
        for (Mob m : mobs) {
            net.minecraft.world.phys.Vec3 to = m.position().subtract(eye);
            net.minecraft.world.phys.Vec3 toH = new net.minecraft.world.phys.Vec3(to.x, 0, to.z);
            // 36 is 6² in horizontal distance. The 7/4/7 box only preselects candidates before
            // this cut.
            if (toH.lengthSqr() > 36.0 || toH.lengthSqr() < 1.0e-6)
                continue;
            if (toH.normalize().dot(lookH) < 0.5)
                continue; // outside 60° cone
            // Short duration (3 s) per cone-tick.
            // Skeletons get Blindness + Slowness III + Weakness II + Glowing.
            // Other undead, spiders and phantoms get Slowness III + Weakness II + Glowing.
            // Any other hostile mob gets Slowness II only.
            int dur = 60;
            // Skeletons are also undead, so they must be tested before the undead branch to get
            // their extra blindness.
            if (m instanceof net.minecraft.world.entity.monster.skeleton.AbstractSkeleton) {
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.BLINDNESS, dur, 0, false, true));
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.SLOWNESS, dur, 2, false, true));
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.WEAKNESS, dur, 1, false, true));
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.GLOWING, dur, 0, false, true));
            } else if (m.getType().builtInRegistryHolder().is(net.minecraft.tags.EntityTypeTags.UNDEAD)
                    || m instanceof net.minecraft.world.entity.monster.spider.Spider
                    || m instanceof net.minecraft.world.entity.monster.Phantom) {
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.SLOWNESS, dur, 2, false, true));
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.WEAKNESS, dur, 1, false, true));
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.GLOWING, dur, 0, false, true));
            } else {
                // Other hostile mobs — mild slow only.
                m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.SLOWNESS, dur, 1, false, true));
            }
        }
    }

    /** True if the player is holding a lit HANDHELD_LANTERN in offhand. */
    public static boolean isHoldingLitHandheldLantern(Player p) {
        ItemStack off = p.getOffhandItem();
        return off.is(HANDHELD_LANTERN) && off.getDamageValue() < 35999;
    }

    /** True if the player is holding any lit light source in offhand. */
    public static boolean isHoldingLitLightSource(Player p, UUID pid) {
        return isHoldingLitHandheldTorch(p) || isHoldingLitHandheldLantern(p);
    }

    /**
     * Converts and burns the player's handheld light sources. Called every tick.
     */
    private static void burnHeldLightSources(Player p, UUID pid) {
        // Vanilla torch in offhand → HANDHELD_TORCH, then burn it.
        tickHandheldTorch(p);

        // Vanilla lantern in offhand → HANDHELD_LANTERN, then burn it.
        tickHandheldLantern(p);
    }

    /**
     * Heat tier of blocks near the given center position (11×6×11 scan):
     * 3 = lava, fire or lit campfire within 5 blocks horizontally
     * 2 = magma, soul fire, glowstone, shroomlight or lit furnace/smoker/blast furnace within 4
     * 1 = torch or lantern within 3
     * 0 = none
     */
    public static int heatTier(BlockGetter level, BlockPos center) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int best = 0;
        int r = 5;
        // The scan covers dx, dz in -5..5 and dy in -2..3: 11 × 6 × 11 = 726 cells. maxR is the
        // larger horizontal offset, so each "within N" is a square, and the tier-3 distance test
        // always holds inside the scan.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int ax = Math.abs(dx), az = Math.abs(dz);
                    int maxR = Math.max(ax, az);
                    p.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState s = level.getBlockState(p);
                    int tier = 0;
                    if (s.is(Blocks.LAVA) || s.is(Blocks.FIRE)
                            || ((s.is(Blocks.CAMPFIRE) || s.is(Blocks.SOUL_CAMPFIRE))
                                    && s.getValue(net.minecraft.world.level.block.CampfireBlock.LIT))) {
                        tier = maxR <= 5 ? 3 : 0;
                    } else if (s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.SOUL_FIRE)
                            || s.is(Blocks.GLOWSTONE) || s.is(Blocks.SHROOMLIGHT)
                            || ((s.is(Blocks.FURNACE) || s.is(Blocks.SMOKER) || s.is(Blocks.BLAST_FURNACE))
                                    && s.getValue(net.minecraft.world.level.block.AbstractFurnaceBlock.LIT))) {
                        tier = maxR <= 4 ? 2 : 0;
                    } else if (s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH)
                            || s.is(Blocks.SOUL_TORCH) || s.is(Blocks.SOUL_WALL_TORCH)
                            || s.is(Blocks.LANTERN) || s.is(Blocks.SOUL_LANTERN)) {
                        tier = maxR <= 3 ? 1 : 0;
                    }
                    if (tier > best)
                        best = tier;
                    // 3 is the highest tier, so the scan stops at the first tier-3 block.
                    if (best == 3)
                        return 3;
                }
            }
        }
        return best;
    }

    // --- Snow accumulation baseline persistence ---------------------------------

    /** File path for the per-world snow baseline map. Lives in the world root. */
    private static java.nio.file.Path snowBaselineFile(MinecraftServer server) {
        // The file sits in the world root, so each world has its own baselines.
        return server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)
                .resolve("hardcore-winter-baselines.dat");
    }

    /** Reads any saved snow baselines into {@link #SNOW_BASELINE}. Called on SERVER_STARTED. */
    private static void loadSnowBaselines(MinecraftServer server) {
        // Clearing first keeps a previous world's columns from carrying into the next one within
        // the same JVM.
        SNOW_BASELINE.clear();
        java.nio.file.Path p = snowBaselineFile(server);
        if (!java.nio.file.Files.exists(p))
            return;
        try (java.io.BufferedReader br = java.nio.file.Files.newBufferedReader(p)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is one column, "x z y" separated by single spaces. Lines with a
                // different part count or non-integer parts are skipped.
                String[] parts = line.split(" ");
                if (parts.length != 3)
                    continue;
                try {
                    int x = Integer.parseInt(parts[0]);
                    int z = Integer.parseInt(parts[1]);
                    int y = Integer.parseInt(parts[2]);
                    // This uses the same packing as snowBaseline(); lines written by
                    // writeSnowBaselines round-trip through it unchanged.
                    long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
                    SNOW_BASELINE.put(key, y);
                } catch (NumberFormatException ignored) {
                    // skip malformed lines
                }
            }
        } catch (IOException e) {
            LoggerFactory.getLogger("HardcoreWinter").warn("Failed to load snow baselines: {}", e.toString());
        }
    }

    /** Writes a snapshot of the current baseline map to disk. */
    private static void saveSnowBaselines(MinecraftServer server) {
        // The save on stop runs synchronously on the calling thread, from a fresh copy of the map.
        writeSnowBaselines(snowBaselineFile(server), new java.util.HashMap<>(SNOW_BASELINE));
    }

    /** Writes a data map to disk atomically (temp + rename). Safe to call from a background thread. */
    private static void writeSnowBaselines(java.nio.file.Path p,
            java.util.Map<Long, Integer> data) {
        try {
            java.nio.file.Files.createDirectories(p.getParent());
            java.nio.file.Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            try (java.io.BufferedWriter bw = java.nio.file.Files.newBufferedWriter(tmp)) {
                for (java.util.Map.Entry<Long, Integer> e : data.entrySet()) {
                    long key = e.getKey();
                    int x = (int) (key >> 32);
                    int z = (int) key;
                    bw.write(x + " " + z + " " + e.getValue());
                    bw.newLine();
                }
            }
            // Writing to a temp file and then moving it means the target holds either the old or
            // the new contents. If the file system cannot move atomically, the move throws, only a
            // warning is logged, and the previous file stays.
            java.nio.file.Files.move(tmp, p,
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                    java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            LoggerFactory.getLogger("HardcoreWinter").warn("Failed to save snow baselines: {}", e.toString());
        }
    }

    /** Deterministic hash for a (cellX, cellZ) cell. Same cell ⇒ same hash. */
    private static int hashCell(int cx, int cz) {
        long h = (cx * 0x9E3779B97F4A7C15L) ^ (cz * 0xC2B2AE3D27D4EB4FL);
        h ^= (h >>> 33);
        h *= 0xFF51AFD7ED558CCDL;
        h ^= (h >>> 33);
        // The mask keeps the hash non-negative (31 bits). Callers rely on this for & masks and %.
        return (int) (h & 0x7FFFFFFF);
    }

    /** 2D value-noise octave: 0..65535. {@code cellShift} is log2 of cell size in blocks. */
    private static float noiseOctave(int x, int z, int cellShift, int seed) {
        int cellSize = 1 << cellShift;
        int mask = cellSize - 1;
        // The arithmetic shift floors for negative coordinates. x = -1 with cellShift 4 gives gx =
        // -1 and a fraction of 15/16, so cells tile seamlessly across zero.
        int gx = x >> cellShift;
        int gz = z >> cellShift;
        float fx = (float) (x & mask) / cellSize;
        float fz = (float) (z & mask) / cellSize;
        // Smoothstep for soft cell boundaries.
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        int h00 = hashCell(gx ^ seed, gz ^ seed) & 0xFFFF;
        int h10 = hashCell((gx + 1) ^ seed, gz ^ seed) & 0xFFFF;
        int h01 = hashCell(gx ^ seed, (gz + 1) ^ seed) & 0xFFFF;
        int h11 = hashCell((gx + 1) ^ seed, (gz + 1) ^ seed) & 0xFFFF;
        float low = h00 * (1 - fx) + h10 * fx;
        float high = h01 * (1 - fx) + h11 * fx;
        return low * (1 - fz) + high * fz;
    }

    /** Composite smooth "hill" value (0..65535) at world coord: three skewed noise octaves. */
    private static int smoothHillSample(int x, int z) {
        int sx = x + (z >> 1);
        int sz = z + (x >> 2);
        // The octave weights sum to 1.0, so the result stays within 0..65535 apart from float
        // rounding, which the clamp below catches. Cell sizes are 16, 8 and 4 blocks, and the
        // shear on sx/sz keeps cell edges off the world axes.
        float v = noiseOctave(sx, sz, 4, 6699) * 0.55f
                + noiseOctave(sx + 7919, sz - 6151, 3, 15437) * 0.3f
                + noiseOctave(sx - 1543, sz + 4567, 2, 24175) * 0.15f;
        int iv = (int) v;
        if (iv < 0)
            iv = 0;
        if (iv > 65535)
            iv = 65535;
        return iv;
    }

    /**
     * Returns total layers (full blocks ×8 + partial) for the world coordinate,
     * stratified by the storm tier. Heavier tiers produce deeper snow across the
     * same noise pattern.
     */
    private static int smoothTotalLayers(int x, int z, int tier) {
        int v = smoothHillSample(x, z) & 0xFFFF;
        float t = v / 65535f;
        int lo, hi;
        switch (tier) {
            case 0 -> {
                lo = 2;
                hi = 6;
            } // mild: shallow
            case 2 -> {
                lo = 8;
                hi = 20;
            } // heavy
            case 3 -> {
                lo = 14;
                hi = 28;
            } // blizzard
            default -> {
                lo = 4;
                hi = 14;
            } // normal
        }
        // t is the hill sample scaled to 0..1. Example: heavy tier (8..20) with t = 0.5 gives 8 +
        // round(6) = 14 layers, one full block plus six layers.
        int total = lo + Math.round(t * (hi - lo));
        if (total < lo)
            total = lo;
        if (total > hi)
            total = hi;
        return total;
    }

    /**
     * Returns the storm intensity for a given day. 0=mild, 1=normal, 2=heavy,
     * 3=blizzard. Deterministic per day. If {@link #FORCED_TIER} is set, that
     * value is returned unconditionally so debug commands can pin a tier.
     */
    public static int nightTier(long dayNumber) {
        // A forced tier pins every day, including the future days that /wintercmd forecast lists.
        if (FORCED_TIER >= 0)
            return FORCED_TIER;
        long h = dayNumber * 0x9E3779B97F4A7C15L;
        h ^= (h >>> 32);
        // floorMod keeps r in 0..99 even when h is negative. The thresholds below are cumulative:
        // 0–34 mild, 35–74 normal, 75–92 heavy, 93–99 blizzard.
        int r = Math.floorMod(h, 100);
        // Odds per night: 35 % mild, 40 % normal, 18 % heavy, 7 % blizzard
        if (r < 35)
            return 0;
        if (r < 75)
            return 1;
        if (r < 93)
            return 2;
        return 3;
    }

    /**
     * Returns the max stack-count (1..SNOW_MAX_STACK) among the 8 horizontal
     * neighbours of (x, z), derived from the hill noise.
     */
    private static int neighbourMaxStack(int x, int z) {
        int peak = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0)
                    continue;
                int h = smoothHillSample(x + dx, z + dz);
                // h is never negative, so this gives 1..SNOW_MAX_STACK. Example: h = 65535 gives
                // 65535 % 3 = 0, so the stack count is 1.
                int ms = 1 + (h % SNOW_MAX_STACK);
                if (ms > peak)
                    peak = ms;
            }
        }
        return peak;
    }

    /**
     * No-fill baseline (Y) for a column: the lowest ground top seen there. Updated
     * with an atomic merge-min, so it only sinks here; adoptSnowBaseline() raises it.
     */
    private static int snowBaseline(ServerLevel level, int x, int z, BlockPos topPos) {
        // Packs x into the high 32 bits and z into the low 32 bits. Example: x = -1, z = 5 gives
        // 0xFFFFFFFF00000005, and the writer recovers them with (int) (key >> 32) and (int) key.
        long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
        // On first sight this stores topPos.y; afterwards it keeps the smaller value. Example:
        // stored 70, then ground seen at 68 gives 68, and a later 72 leaves it at 68.
        return SNOW_BASELINE.merge(key, topPos.getY(), Math::min);
    }

    /** Raises a column's baseline to {@code y} (merge-max); used when melt reaches snow resting on sturdy ground. */
    private static void adoptSnowBaseline(int x, int z, int y) {
        long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
        // Merge-max is the only way a baseline rises. Example: stored 64, melt reaches
        // sturdy-supported snow at 66, and the baseline becomes 66.
        SNOW_BASELINE.merge(key, y, Math::max);
    }

    /**
     * First cell above {@code topPos} holding flora, scanning at most 25 cells and
     * stopping below {@code heightY}. Returns null if there is none.
     */
    private static BlockPos findFloraAbove(ServerLevel level, BlockPos topPos, int heightY) {
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        int wx = topPos.getX(), wz = topPos.getZ();
        // The scan stops below heightY and at most 25 cells above the ground top, whichever comes
        // first.
        int max = Math.min(heightY, topPos.getY() + 25);
        for (int y = topPos.getY() + 1; y < max; y++) {
            scan.set(wx, y, wz);
            if (Flora.isFlora(level.getBlockState(scan)))
                return scan.immutable();
        }
        return null;
    }

    /**
     * Returns the first block at or below {@code heightY - 1} that is not air,
     * flora, leaves or a frozen growth block, scanning at most 24 blocks down.
     * Falls back to {@code heightY - 1} if none is found.
     */
    private static BlockPos groundTop(ServerLevel level, int wx, int wz, int heightY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // The scan never goes below one above the world's minimum y, and at most 24 cells under
        // the surface.
        int lowest = Math.max(level.getMinY() + 1, heightY - 24);
        for (int y = heightY - 1; y >= lowest; y--) {
            p.set(wx, y, wz);
            BlockState s = level.getBlockState(p);
            if (s.isAir() || Flora.isFlora(s))
                continue;
            if (s.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock)
                continue;
            // Frozen growth blocks are not treated as ground either.
            if (s.getBlock() instanceof name.modid.flora.FrozenGrowthBlock)
                continue;
            return new BlockPos(wx, y, wz);
        }
        // If every scanned cell is air, flora, leaves or frozen growth, as under a tall canopy,
        // the cell below the surface is treated as ground.
        return new BlockPos(wx, heightY - 1, wz);
    }

    /** Spawns green dust + happy villager near living crops under glass-roof heat. */
    private static void sprinkleGreenhouseParticles(ServerLevel level) {
        // Per player this scans 25 × 25 × 17 = 10625 cells once a second.
        final int rxz = 12, ry = 8;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (ServerPlayer player : level.players()) {
            int px = player.blockPosition().getX(), py = player.blockPosition().getY(), pz = player.blockPosition().getZ();
            for (int dx = -rxz; dx <= rxz; dx++) {
                for (int dz = -rxz; dz <= rxz; dz++) {
                    for (int dy = -ry; dy <= ry; dy++) {
                        p.set(px + dx, py + dy, pz + dz);
                        BlockState s = level.getBlockState(p);
                        if (!(s.getBlock() instanceof net.minecraft.world.level.block.CropBlock)) continue;
                        if (!isGreenhouse(level, p)) continue;
                        level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                                p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                                2, 0.3, 0.25, 0.3, 0);
                        // About 40 % of greenhouse crops also get green dust on top of the
                        // villager sparkles.
                        if (SWEEP_RNG.nextFloat() < 0.4f)
                            level.sendParticles(GREEN_DUST, p.getX() + 0.5, p.getY() + 0.4, p.getZ() + 0.5,
                                    2, 0.25, 0.2, 0.25, 0);
                    }
                }
            }
        }
    }

    /** Kills exposed vegetation, leaves, and grass near players. */
    private static void sweepVegetation(ServerLevel level) {
        final int radius = 128;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (ServerPlayer player : level.players()) {
            int px = player.blockPosition().getX(), pz = player.blockPosition().getZ();
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int x = px + dx, z = pz + dz;
                    int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    int leafTop = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                    // Scanning runs from 20 below the ground top to one above the higher of the
                    // ground and leaf heightmaps, so canopies are included.
                    int scanTop = Math.max(topY + 1, leafTop + 1);
                    int scanBot = topY - 20;
                    for (int y = scanBot; y <= scanTop; y++) {
                        p.set(x, y, z);
                        BlockState s = level.getBlockState(p);
                        if (s.isAir()) continue;
                        String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                                .getKey(s.getBlock()).getPath();
                        // Anything with "spruce" in its registry path is spared, including spruce
                        // leaves and saplings.
                        if (path.contains("spruce")) continue;
                        boolean isLeaf = s.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock;
                        boolean isGrassBlock = s.is(Blocks.GRASS_BLOCK);
                        // Crops are excluded from plant death. They only take part in the
                        // greenhouse particles.
                        boolean isPlant = s.getBlock() instanceof net.minecraft.world.level.block.BushBlock
                                && !(s.getBlock() instanceof net.minecraft.world.level.block.CropBlock);
                        if (!isLeaf && !isGrassBlock && !isPlant) continue;

                        BlockPos check = p.immutable();
                        if (isGrassBlock) {
                            // Grass becomes gravel unless there is heat shelter at the cell above
                            // it. There is no sky check and no chance roll for grass.
                            if (hasHeatShelter(level, check.above())) continue;
                            level.setBlock(check, Blocks.GRAVEL.defaultBlockState(), Block.UPDATE_ALL);
                            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE,
                                    check.getX() + 0.5, check.getY() + 1.0, check.getZ() + 0.5,
                                    3, 0.3, 0.1, 0.3, 0);
                        } else {
                            // Leaves need open sky above them; plants need it at their own cell.
                            boolean exposed = isLeaf
                                    ? level.canSeeSky(check.above())
                                    : level.canSeeSky(check);
                            if (!exposed) continue;
                            if (hasHeatShelter(level, check)) continue;
                            double chance = isLeaf ? Config.leafDecayChance : Config.plantDeathChance;
                            // Leaves and exposed plants each roll their configured chance on every
                            // one-second sweep.
                            if (SWEEP_RNG.nextDouble() >= chance) continue;
                            killPlantWithEffect(level, check);
                        }
                    }
                }
            }
        }
    }

    /** Returns true if any fire/lava/torch or other heat block is within {@code radius} of the position. */
    private static boolean hasHeatWithin(BlockGetter level, BlockPos center, int radius) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // This scans a cube of (2r+1)³ cells, 17³ = 4913 at GLASS_MELT_RADIUS. Any torch or
        // lantern counts at any distance inside it, unlike heatTier, which wants them within 3.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    p.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState s = level.getBlockState(p);
                    if (s.is(Blocks.LAVA) || s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE)
                            || s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.GLOWSTONE)
                            || s.is(Blocks.SHROOMLIGHT) || s.is(Blocks.TORCH)
                            || s.is(Blocks.WALL_TORCH) || s.is(Blocks.SOUL_TORCH)
                            || s.is(Blocks.SOUL_WALL_TORCH) || s.is(Blocks.LANTERN)
                            || s.is(Blocks.SOUL_LANTERN))
                        return true;
                    if ((s.is(Blocks.CAMPFIRE) || s.is(Blocks.SOUL_CAMPFIRE))
                            && s.getValue(net.minecraft.world.level.block.CampfireBlock.LIT))
                        return true;
                    if ((s.is(Blocks.FURNACE) || s.is(Blocks.SMOKER) || s.is(Blocks.BLAST_FURNACE))
                            && s.getValue(net.minecraft.world.level.block.AbstractFurnaceBlock.LIT))
                        return true;
                }
        return false;
    }

    /** Melts snow blocks sitting on top of glass when heat is detected nearby. */
    private static void meltGlassSnow(ServerLevel level) {
        final int radius = 48;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (ServerPlayer player : level.players()) {
            int px = player.blockPosition().getX(), pz = player.blockPosition().getZ();
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int x = px + dx, z = pz + dz;
                    int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                    // Only the four cells from the MOTION_BLOCKING height downward are checked.
                    for (int y = topY; y >= topY - 3; y--) {
                        p.set(x, y, z);
                        BlockState s = level.getBlockState(p);
                        if (!s.is(Blocks.SNOW)) continue;
                        // Check if the block directly below is glass
                        BlockState below = level.getBlockState(p.below());
                        String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                                .getKey(below.getBlock()).getPath();
                        // Any block whose registry path contains "glass" qualifies, panes and
                        // stained variants included. Only layered snow is melted; snow blocks are
                        // not.
                        if (!path.contains("glass")) continue;
                        if (!hasHeatWithin(level, p, GLASS_MELT_RADIUS)) continue;
                        level.setBlock(p.immutable(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SPLASH,
                                x + 0.5, y + 0.1, z + 0.5, 4, 0.3, 0, 0.3, 0.02);
                    }
                }
            }
        }
    }

    /**
     * True if there is glass somewhere above {@code pos} and every other solid
     * block above it lets skylight through.
     */
    public static boolean hasGlassRoof(ServerLevel level, BlockPos pos) {
        int topY = level.getMaxY();
        boolean sawGlass = false;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= topY; y++) {
            p.set(pos.getX(), y, pos.getZ());
            BlockState s = level.getBlockState(p);
            if (s.isAir())
                continue;
            String path = BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath();
            // Glass is recognised by registry path. Any other non-air block must let skylight
            // through, or the column does not count as roofed. A column with nothing above returns
            // false.
            if (path.contains("glass"))
                sawGlass = true;
            else if (!s.propagatesSkylightDown())
                return false;
        }
        return sawGlass;
    }

    /** A position is a greenhouse when it is heated enough, sees the sky and has a glass roof. */
    public static boolean isGreenhouse(ServerLevel level, BlockPos pos) {
        // The cached heat check runs first; the per-column roof scan runs last, only when the
        // cheaper tests pass.
        return heatTierCached(level, pos) >= Config.heatRequiredTier && level.canSeeSky(pos) && hasGlassRoof(level, pos);
    }

    /** True if nearby heat meets the configured required tier. */
    public static boolean hasHeatShelter(ServerLevel level, BlockPos pos) {
        return heatTierCached(level, pos) >= Config.heatRequiredTier;
    }

    /** Removes a plant with a burst of frost particles and sounds. */
    public static void killPlantWithEffect(ServerLevel level, BlockPos pos) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.4;
        double cz = pos.getZ() + 0.5;
        level.sendParticles(ParticleTypes.SNOWFLAKE, cx, cy, cz, 30, 0.45, 0.45, 0.45, 0.02);
        level.sendParticles(ParticleTypes.POOF, cx, cy, cz, 12, 0.35, 0.35, 0.35, 0.01);
        level.sendParticles(ParticleTypes.ITEM_SNOWBALL, cx, cy, cz, 10, 0.4, 0.4, 0.4, 0.05);
        level.playSound(null, pos, SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 0.6f, 0.8f);
        level.playSound(null, pos, SoundEvents.POWDER_SNOW_STEP, SoundSource.BLOCKS, 0.5f, 1.1f);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** heatTier() with a per-position cache that expires after HEAT_CACHE_TTL ticks. */
    public static int heatTierCached(ServerLevel level, BlockPos pos) {
        long now = level.getGameTime();
        long key = pos.asLong();
        long[] entry = HEAT_CACHE.get(key);
        // A cached tier is reused for HEAT_CACHE_TTL (40) game ticks. After that the 726-cell scan
        // runs again.
        if (entry != null && now - entry[0] < HEAT_CACHE_TTL)
            return (int) entry[1];
        int tier = heatTier(level, pos);
        // Past 4096 entries the whole cache is dropped rather than trimmed, and the next lookups
        // rescan.
        if (HEAT_CACHE.size() > HEAT_CACHE_MAX)
            HEAT_CACHE.clear();
        HEAT_CACHE.put(key, new long[] { now, tier });
        return tier;
    }
}
