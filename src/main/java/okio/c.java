package okio;

/**
 * The sink that {@link v_2#d} reads into.
 */
public final class c {
}
