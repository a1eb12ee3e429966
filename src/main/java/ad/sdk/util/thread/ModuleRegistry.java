package ad.sdk.util.thread;

/** The store's name for the registry of the player's level: sdk.core.base.util.helper.ModuleRegistry. */
public class ModuleRegistry extends sdk.core.base.util.helper.ModuleRegistry {
}
