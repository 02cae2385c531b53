package clean_100;

/**
 * The binder Entry.create returns when the host ships no CustomPlugin.
 */
public class DefaultPlugin extends IPlugin.Stub {
}
