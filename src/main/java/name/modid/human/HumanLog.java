package name.modid.human;

import name.modid.HardcoreWinter;

/** Dev log of what each stranger does and why; silent unless {@link HardcoreWinter#DEBUG}. */
public final class HumanLog {
    private HumanLog() {
    }

    public static void event(HumanEntity human, String fmt, Object... args) {
        if (!HardcoreWinter.DEBUG) return;
        String name = human.getCustomName() == null ? "?" : human.getCustomName().getString();
        HardcoreWinter.LOGGER.info("[human {}#{}] {}", name, human.getId(), String.format(fmt, args));
    }

    public static String at(HumanEntity human) {
        return human.blockPosition().toShortString();
    }
}
