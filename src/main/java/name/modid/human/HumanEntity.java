/*
 * A pathfinding mob that plays a visiting human: it can be fed, can trade, can beg for mercy, and
 * in the bandit role can reveal itself and attack. Its behaviour lives in a set of flags that the
 * goals registered in registerGoals read through getters and change through setters. Player clicks
 * go through mobInteract in a fixed order: food first, then trading for anything presenting as a
 * trader, then provoking a bandit, then a rate-limited grab. tick runs the fake-trade fuse and the
 * bandit reveal check. hurtServer turns a calm human to fleeing, and a badly hurt one to begging.
 */
package name.modid.human;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;

public class HumanEntity extends PathfinderMob implements Merchant {
    /**
     * Synced skin key, so the client sees the value set on the server; it starts as the default
     * given in defineSynchedData until applyIdentity or readAdditionalSaveData replaces it.
     */
    private static final EntityDataAccessor<String> DATA_SKIN =
            SynchedEntityData.defineId(HumanEntity.class, EntityDataSerializers.STRING);

    /**
     * The true role; disguise is what a bandit shows, and setRole makes it equal to role for every
     * other role.
     */
    private HumanRole role = HumanRole.REFUGEE;
    private HumanRole disguise = HumanRole.REFUGEE;

    /**
     * These three positions are set together by assignDoor and stay null until then; LeaveGoal
     * does nothing while doorPos is null.
     */
    private net.minecraft.core.BlockPos doorPos;
    private net.minecraft.core.BlockPos outsideSpot;
    private net.minecraft.core.BlockPos insideSpot;
    private boolean enteredHouse;

    private boolean forcingEntry;

    private boolean answered;

    private boolean atDoor;
    private boolean invited;
    private boolean leaving;
    private boolean readyToDepart;
    private boolean departing;
    private boolean looting;
    private boolean begging;
    private boolean fleeing;
    /**
     * The first player who hurt this human while it was calm, meaning not armed, begging, fleeing
     * or departing.
     */
    private net.minecraft.server.level.ServerPlayer attacker;
    private boolean spared;
    private boolean brokeIn;
    private boolean canLetHimselfOut;

    private boolean fed;
    private java.util.UUID feeder;
    /**
     * Defaults to true and is rerolled by setRole for bandits and traders.
     */
    private boolean takesFood = true;

    /**
     * revealTimer only counts up through bumpRevealTimer; drawTick copies its value at the moment
     * the weapon is drawn and is -1 before that.
     */
    private int revealTimer;
    private int drawTick = -1;
    private boolean drawn;

    private Player tradingPlayer;

    private net.minecraft.world.item.trading.MerchantOffers offers;

    /**
     * Ticks left before a disguised bandit turns on its customer; 0 means no fuse is running.
     */
    private int tradeFuse;

    /**
     * Number of grabs that got past the cooldown, passed on to Encounters.grabbed.
     */
    private int grabbed;

    /**
     * The path finder may route through doorways but not open closed doors; LeaveGoal enables door
     * opening once he has let himself out.
     */
    public HumanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        var evaluator = getNavigation().getNodeEvaluator();
        if (evaluator != null) {
            evaluator.setCanPassDoors(true);
            evaluator.setCanOpenDoors(false);
        }
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH, 20.0D)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.23D)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, 3.0D)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SKIN, "auger-m");
    }

    /**
     * Lower numbers win when goal flags conflict, so FloatGoal, FleeGoal and BegGoal at 0 outrank
     * melee, looting, feeding and departing at 1. Those in turn outrank the door goals at 2 to 4
     * and the idle strolling and looking at 7 and 8.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.15, false));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        goalSelector.addGoal(0, new FleeGoal(this, 1.45));
        goalSelector.addGoal(0, new BegGoal(this, 1.3));
        goalSelector.addGoal(1, new LootGoal(this, 1.1));
        goalSelector.addGoal(1, new FeedGoal(this, 1.15));
        goalSelector.addGoal(1, new DepartGoal(this, 1.0));
        goalSelector.addGoal(2, new AtDoorGoal(this, 1.0));
        goalSelector.addGoal(3, new LeaveGoal(this, 1.0));
        goalSelector.addGoal(4, new InsideGoal(this, 1.0));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    public boolean wasFed() {
        return fed;
    }

    /**
     * Resolves the stored UUID against the online player list; the result is null if nobody fed
     * him or that player is offline.
     */
    public net.minecraft.server.level.ServerPlayer feeder(ServerLevel level) {
        if (feeder == null) return null;
        return level.getServer().getPlayerList().getPlayer(feeder);
    }

    /**
     * Real traders and bandits disguised as traders; bandits disguised as refugees do not count.
     */
    public boolean presentsAsTrader() {
        return role == HumanRole.TRADER
                || (role == HumanRole.BANDIT && disguise == HumanRole.TRADER);
    }

    /**
     * Starting at -1000 lets the first grab through at any tickCount. The window is 80 ticks, four
     * seconds at 20 ticks per second.
     */
    private int lastGrabTick = -1000;
    private static final int GRAB_WINDOW_TICKS = 80;

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Client-side calls and the off hand fall through to default handling, so each click is
        // handled once, on the server, for the main hand.
        if (!(level() instanceof net.minecraft.server.level.ServerLevel sl) || hand != InteractionHand.MAIN_HAND) {
            return super.mobInteract(player, hand);
        }
        // PASS while armed, begging or departing lets the player's item use proceed instead.
        if (hasDrawnWeapon() || isBegging() || isDeparting()) return InteractionResult.PASS;

        var held = player.getItemInHand(hand);
        // Food is checked before trading, so a trader who takes food eats rather than opening the
        // trade screen.
        if (takesFood && FeedGoal.isFood(held)) {
            // Once fed, he declines without using up the held item.
            if (fed) {
                Encounters.say(this, Lines.foodDeclined(random));
                return InteractionResult.SUCCESS;
            }
            // Players with infinite materials keep their item.
            if (!player.hasInfiniteMaterials()) held.shrink(1);
            sl.playSound(null, getX(), getEyeY(), getZ(),
                    net.minecraft.sounds.SoundEvents.GENERIC_EAT.value(),
                    net.minecraft.sounds.SoundSource.NEUTRAL, 0.9F, 1.0F);
            swing(hand, net.minecraft.world.item.component.SwingAnimation.DEFAULT);
            feed(player.getUUID(), 1);
            return InteractionResult.SUCCESS;
        }

        if (presentsAsTrader()) {
            // Trading only opens once he is inside the house.
            if (!hasEnteredHouse()) {
                Encounters.say(this, Lines.tradeOutside(random));
                return InteractionResult.SUCCESS;
            }
            // The stock is rolled once and then kept. The tier comes from the day number: a clock
            // time of 50000 gives 50000 / 24000 = day 2.
            if (offers == null) {
                offers = TraderStock.roll(random, TraderStock.tier(sl.getDefaultClockTime() / 24000L));
            }
            setTradingPlayer(player);
            openTradingScreen(player, getDisplayName(), 1);
            // A bandit posing as a trader turns on the customer once this fuse runs out.
            if (role == HumanRole.BANDIT) {
                // Fuse of 45 to 84 ticks, counted down in tick.
                tradeFuse = 45 + random.nextInt(40);
                HumanLog.event(this, "opened a fake stock for %s — fuse %d",
                        player.getGameProfile().name(), tradeFuse);
            }
            return InteractionResult.SUCCESS;
        }

        // A bandit not posing as a trader treats any other click as provocation and draws at once.
        if (role == HumanRole.BANDIT) {
            HumanLog.event(this, "provoked by %s — drawing early", player.getGameProfile().name());
            Reveal.provoke(sl, this, player);
            return InteractionResult.SUCCESS;
        }
        // Grabs inside the window still return SUCCESS but are not counted; a grab at tick 100
        // blocks others until tick 180.
        if (tickCount - lastGrabTick < GRAB_WINDOW_TICKS) return InteractionResult.SUCCESS;
        lastGrabTick = tickCount;
        grabbed++;
        HumanLog.event(this, "grabbed by %s (%d)", player.getGameProfile().name(), grabbed);
        Encounters.grabbed(this, grabbed);
        return InteractionResult.SUCCESS;
    }

    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public net.minecraft.world.item.trading.MerchantOffers getOffers() {
        if (offers == null) {
            offers = new net.minecraft.world.item.trading.MerchantOffers();
        }
        return offers;
    }

    public void overrideOffers(net.minecraft.world.item.trading.MerchantOffers newOffers) {
        this.offers = newOffers;
    }

    /**
     * Each completed trade uses up the offer once; reputation is credited only when the customer
     * is a server player.
     */
    @Override
    public void notifyTrade(net.minecraft.world.item.trading.MerchantOffer offer) {
        offer.increaseUses();
        if (tradingPlayer instanceof net.minecraft.server.level.ServerPlayer p) {
            Reputation.traded(p);
        }
    }

    @Override
    public void notifyTradeUpdated(net.minecraft.world.item.ItemStack stack) {
    }

    @Override
    public int getVillagerXp() {
        return 0;
    }

    @Override
    public void overrideXp(int xp) {
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public net.minecraft.sounds.SoundEvent getNotifyTradeSound() {
        return net.minecraft.sounds.SoundEvents.VILLAGER_YES;
    }

    @Override
    public boolean isClientSide() {
        return level().isClientSide();
    }

    /**
     * 64.0 is the squared distance, so the screen stays valid within 8 blocks of the customer it
     * was opened for.
     */
    @Override
    public boolean stillValid(Player player) {
        return tradingPlayer == player && isAlive() && player.distanceToSqr(this) < 64.0D;
    }

    /**
     * The first feeder is kept and later feeders never replace him; only the first feeding is
     * logged, and count only reaches the log.
     */
    public void feed(java.util.UUID from, int count) {
        if (feeder == null) feeder = from;
        if (!fed) {
            HumanLog.event(this, "FED (%d items) at %s", count, HumanLog.at(this));
        }
        fed = true;
    }

    public boolean takesFood() {
        return takesFood;
    }

    public void assignDoor(Doors.DoorSpot spot) {
        doorPos = spot.door();
        outsideSpot = spot.outside();
        insideSpot = spot.inside();
    }

    public net.minecraft.core.BlockPos getDoorPos() {
        return doorPos;
    }

    public net.minecraft.core.BlockPos getOutsideSpot() {
        return outsideSpot;
    }

    public net.minecraft.core.BlockPos getInsideSpot() {
        return insideSpot;
    }

    public boolean wasAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isForcingEntry() {
        return forcingEntry;
    }

    /**
     * Logs only when the value changes, so a goal can call this every tick without flooding the
     * log; most setters below follow the same pattern.
     */
    public void setForcingEntry(boolean forcing) {
        if (forcingEntry != forcing) {
            HumanLog.event(this, "forcing entry -> %s  at %s", forcing, HumanLog.at(this));
        }
        this.forcingEntry = forcing;
    }

    public boolean brokeIn() {
        return brokeIn;
    }

    public void setBrokeIn(boolean brokeIn) {
        if (this.brokeIn != brokeIn) {
            HumanLog.event(this, "broke the door -> %s  at %s", brokeIn, HumanLog.at(this));
        }
        this.brokeIn = brokeIn;
    }

    /**
     * Pre-increment: the first call returns 1, the second 2.
     */
    int bumpRevealTimer() {
        return ++revealTimer;
    }

    boolean hasDrawnWeapon() {
        return drawn;
    }

    int getDrawTick() {
        return drawTick;
    }

    /**
     * drawTick stamps the current revealTimer, so later bumpRevealTimer results minus getDrawTick
     * give reveal ticks since the draw; sheathing leaves drawTick as it was.
     */
    void setDrawn(boolean drawn) {
        if (this.drawn != drawn) {
            HumanLog.event(this, "weapon drawn -> %s  at %s", drawn, HumanLog.at(this));
        }
        this.drawn = drawn;
        if (drawn) drawTick = revealTimer;
    }

    public String debugSource = "-";
    public net.minecraft.core.BlockPos debugTarget;

    public boolean isAtDoor() {
        return atDoor;
    }

    public void setAtDoor(boolean atDoor) {
        if (this.atDoor != atDoor) {
            HumanLog.event(this, "at the door -> %s  at %s", atDoor, HumanLog.at(this));
        }
        this.atDoor = atDoor;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        if (this.invited != invited) {
            HumanLog.event(this, "invited in -> %s  at %s", invited, HumanLog.at(this));
        }
        this.invited = invited;
    }

    public boolean isLeaving() {
        return leaving;
    }

    public void setLeaving(boolean leaving) {
        if (this.leaving != leaving) {
            HumanLog.event(this, "heading for the door -> %s  at %s", leaving, HumanLog.at(this));
        }
        this.leaving = leaving;
    }

    public boolean isBegging() {
        return begging;
    }

    public void setBegging(boolean begging) {
        if (this.begging != begging) {
            HumanLog.event(this, "BEGGING -> %s  at %s", begging, HumanLog.at(this));
        }
        this.begging = begging;
    }

    public boolean isFleeing() {
        return fleeing;
    }

    public void setFleeing(boolean fleeing) {
        if (this.fleeing != fleeing) {
            HumanLog.event(this, "fleeing -> %s  at %s", fleeing, HumanLog.at(this));
        }
        this.fleeing = fleeing;
    }

    public net.minecraft.server.level.ServerPlayer getAttacker() {
        return attacker;
    }

    public boolean wasSpared() {
        return spared;
    }

    public void setSpared(boolean spared) {
        if (this.spared != spared) {
            HumanLog.event(this, "SPARED -> %s  at %s", spared, HumanLog.at(this));
        }
        this.spared = spared;
    }

    public boolean canLetHimselfOut() {
        return canLetHimselfOut;
    }

    public void setCanLetHimselfOut(boolean allowed) {
        this.canLetHimselfOut = allowed;
    }

    public boolean isLooting() {
        return looting;
    }

    public void setLooting(boolean looting) {
        if (this.looting != looting) {
            HumanLog.event(this, "looting -> %s  at %s", looting, HumanLog.at(this));
        }
        this.looting = looting;
    }

    public boolean isDeparting() {
        return departing;
    }

    public void setDeparting(boolean departing) {
        // Departing also sheathes the weapon by writing drawn directly, so that change is not
        // logged.
        if (departing) drawn = false;
        if (this.departing != departing) {
            HumanLog.event(this, "walking away -> %s  at %s", departing, HumanLog.at(this));
        }
        this.departing = departing;
    }

    public boolean isReadyToDepart() {
        return readyToDepart;
    }

    public void setReadyToDepart(boolean ready) {
        if (this.readyToDepart != ready) {
            HumanLog.event(this, "ready to depart -> %s  at %s", ready, HumanLog.at(this));
        }
        this.readyToDepart = ready;
    }

    public boolean hasEnteredHouse() {
        return enteredHouse;
    }

    public void setEnteredHouse(boolean entered) {
        if (this.enteredHouse != entered) {
            HumanLog.event(this, "entered the house -> %s  at %s", entered, HumanLog.at(this));
        }
        this.enteredHouse = entered;
    }

    /**
     * The fuse counts down only on the server. When it reaches zero with a living customer, it
     * closes their screen, forgets them as the trader and provokes the fight; if the customer is
     * gone or dead, it simply runs out.
     */
    @Override
    public void tick() {
        super.tick();
        if (tradeFuse > 0 && level() instanceof net.minecraft.server.level.ServerLevel sl) {
            if (--tradeFuse == 0) {
                Player mark = tradingPlayer;
                if (mark != null && mark.isAlive()) {
                    if (mark instanceof net.minecraft.server.level.ServerPlayer sp) sp.closeContainer();
                    setTradingPlayer(null);
                    Reveal.provoke(sl, this, mark);
                }
            }
        }
        // The reveal check runs for bandits that are inside the house or already armed, have no
        // target, and are not spared, begging or departing.
        if (level() instanceof net.minecraft.server.level.ServerLevel
                && role == HumanRole.BANDIT && (enteredHouse || drawn)
                && getTarget() == null && !spared && !begging && !departing) {
            Reveal.tick(this);
        }
    }

    /**
     * The first player hit on a calm human sets him fleeing and remembers the attacker.
     * Mercy.breaksOn then decides separately whether he breaks down. If so, the damage is capped
     * and begging starts only if he survives it.
     */
    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (source.getEntity() instanceof net.minecraft.server.level.ServerPlayer p) {
            if (!hasDrawnWeapon() && !isBegging() && !isFleeing() && !isDeparting()) {
                attacker = p;
                setFleeing(true);
                // Clearing the target works even while fleeing, because setTarget only refuses
                // non-null targets.
                setTarget(null);
                if (level() instanceof net.minecraft.server.level.ServerLevel) {
                    Encounters.say(this, Lines.attacked(getRandom()));
                }
            }
        }
        if (source.getEntity() instanceof Player && Mercy.breaksOn(this, amount)) {
            boolean hurt = super.hurtServer(level, source, Mercy.capDamage(this, amount));
            if (this.isAlive()) {
                setBegging(true);
                setTarget(null);
                Mercy.breakDown(level, this);
            }
            return hurt;
        }
        return super.hurtServer(level, source, amount);
    }

    /**
     * Reputation drops only when a server player kills a human who had not drawn a weapon; killing
     * an armed bandit costs nothing.
     */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (level() instanceof net.minecraft.server.level.ServerLevel
                && source.getEntity() instanceof net.minecraft.server.level.ServerPlayer killer
                && !hasDrawnWeapon()) {
            Reputation.murdered(killer);
        }
        super.die(source);
    }

    @Override
    public void setTarget(net.minecraft.world.entity.LivingEntity target) {
        // Spared or fleeing humans never pick a new target; clearing is always allowed.
        if ((spared || fleeing) && target != null) return;
        super.setTarget(target);
    }

    public String getSkin() {
        return entityData.get(DATA_SKIN);
    }

    public void setSkin(String skin) {
        entityData.set(DATA_SKIN, skin);
    }

    public HumanRole getRole() {
        return role;
    }

    /**
     * Bandits disguise as traders with a 5 in 14 chance (about 36%) and as refugees otherwise.
     * Food is always taken by refugees, 55% of the time by bandits and 20% by traders.
     */
    public void setRole(HumanRole role) {
        this.role = role;
        if (role == HumanRole.BANDIT) {
            this.disguise = random.nextInt(14) < 5 ? HumanRole.TRADER : HumanRole.REFUGEE;
        } else {
            this.disguise = role;
        }
        this.takesFood = switch (role) {
            case REFUGEE -> true;
            case BANDIT -> random.nextFloat() < 0.55F;
            case TRADER -> random.nextFloat() < 0.20F;
        };
    }

    /**
     * For bandits disguised as refugees the answer is rerolled on every call, with 1 in 4 showing
     * BANDIT, so two calls can disagree.
     */
    public HumanRole getPresentedRole() {
        if (role != HumanRole.BANDIT) return role;
        if (disguise == HumanRole.TRADER) return HumanRole.TRADER;
        return random.nextInt(4) == 0 ? HumanRole.BANDIT : HumanRole.REFUGEE;
    }

    /**
     * The skin key is the texture path with its directory and extension stripped:
     * textures/entity/human/foo.png becomes foo.
     */
    public void applyIdentity(HumanIdentity identity) {
        setSkin(identity.skin().getPath().replace("textures/entity/human/", "").replace(".png", ""));
        setCustomName(net.minecraft.network.chat.Component.literal(identity.name()));
        setCustomNameVisible(true);
    }

    /**
     * Returning false keeps this entity out of chunk saves, so the save data below is written only
     * where something else serializes it.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean requiresCustomPersistence() {
        return false;
    }

    /**
     * Only skin and role are stored; disguise, food choice, flags, door spots and offers start
     * fresh after loading.
     */
    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("Skin", getSkin());
        out.putString("Role", role.name());
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput in) {
        super.readAdditionalSaveData(in);
        in.getString("Skin").ifPresent(this::setSkin);
        // An unknown role name falls back to REFUGEE. The field is set directly rather than
        // through setRole, so disguise and takesFood keep their current values.
        in.getString("Role").ifPresent(s -> {
            try {
                role = HumanRole.valueOf(s);
            } catch (IllegalArgumentException ignored) {
                role = HumanRole.REFUGEE;
            }
        });
    }
}
