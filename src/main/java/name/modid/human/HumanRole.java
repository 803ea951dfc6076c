package name.modid.human;

/** A stranger's true role; a bandit may present as either of the others. */
public enum HumanRole {
    REFUGEE, BANDIT, TRADER
}
