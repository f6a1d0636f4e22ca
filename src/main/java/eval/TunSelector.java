/*
 * Chooses a tunnel from a registered list according to a Properties selector. select returns null
 * when nothing is registered. Mode "fixed" looks up fixedTunid exactly, and any other or missing
 * mode uses the ordinal strategy. The ordinal strategy keeps the registered tunnels named in the
 * comma-separated tunids, in listed order, and returns the first whose matches accepts a copy of
 * the selector. If none matches, it falls back to the defaultTunid tunnel, then the first listed
 * registered tunnel, then the first registered one.
 */
package eval;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Tun Select Strategy
 */
public class TunSelector {
    public static final String MODE_KEY = "mode";
    public static final String FIXED_TUNID_KEY = "fixedTunid";
    public static final String TUNIDS_KEY = "tunids";
    public static final String DEFAULT_TUNID_KEY = "defaultTunid";
    public static final String HEALTH_MIN_KEY = "healthMin";

    public static final String MODE_FIXED = "fixed";
    public static final String MODE_ORDINAL = "ordinal";

    /**
     * Registration order decides the last fallback; duplicates and nulls can be added, and the
     * list has no synchronization.
     */
    public ArrayList<Tun> tuns = new ArrayList();

    public TunSelector addTun(@androidx.annotation.NonNull Tun tun) {
        tuns.add(tun);
        return this;
    }

    /**
     * A null or empty id returns null; otherwise a linear scan skips null entries and returns the
     * first tunnel with an equal id.
     */
    public final Tun findTun(String tunid) {
        if (tunid == null || tunid.isEmpty()) {
            return null;
        }

        for (Tun tun : tuns) {
            if (tun == null) {
                continue;
            }

            if (tunid.equals(tun.getTunId())) {
                return tun;
            }
        }

        return null;
    }

    /**
     * fixed strategy
     *
     * @param selector strategy selector
     * @return the tun of fixed set, null: not set or not find
     */
    public final Tun selectFixed(Properties selector) {
        // Returns null when fixedTunid is missing or unknown; unlike the ordinal strategy, there
        // is no fallback.
        String tunid = selector.getProperty(FIXED_TUNID_KEY);
        return findTun(tunid);
    }

    /**
     * ordinal stategy
     *
     * @param selector strategy selector
     * @return the first tun of the order set that matches the selector, else the default tun,
     * else the first tun of the order set, else the first added tun
     */
    public final Tun selectOrdinal(Properties selector) {
        ArrayList<Tun> tunSet = new ArrayList<>();

        // Example: "a, b,,x" splits and trims to a, b, "" and x; the empty id and an unregistered
        // x give null, so tunSet is [a, b]. A missing key splits to one empty id and an empty set.
        String[] tunids = selector.getProperty(TUNIDS_KEY, "").split(",");
        for (int i = 0; i < tunids.length; i++) {
            String tunid = tunids[i].trim();
            tunids[i] = tunid;

            Tun tun = findTun(tunid);
            if (tun != null) {
                tunSet.add(tun);
            }
        }

        for (Tun tun : tunSet) {
            // Each tunnel gets its own clone, so changes its matches makes to the properties reach
            // neither later tunnels nor the caller.
            Properties kvs = (Properties) selector.clone();
            boolean selected = tun.matches(kvs);
            if (selected) {
                Logger.debug("EvalTunSet", "EvalTunSet-> ordinalSelect: select tun id = " + tun.getTunId());

                return tun;
            }
        }
        // Logged at error level even though a fallback tunnel is still returned below.
        Logger.error("EvalTunSet", "EvalTunSet-> ordinalSelect: no tun were select of tunids");

        Tun tun = findTun(selector.getProperty(DEFAULT_TUNID_KEY));
        if (tun == null) {
            // tuns.get(0) relies on select having checked that the list is non-empty; calling
            // selectOrdinal directly on an empty list throws IndexOutOfBoundsException.
            if (tunSet.size() == 0) {
                Logger.debug("EvalTunSet", "EvalTunSet-> default tun not find or not set, get first of tun list, tun = " + tuns.get(0).getTunId());
                return tuns.get(0);
            } else {
                Logger.debug("EvalTunSet", "EvalTunSet-> default tun not find or not set, get first of tunids, tun = " + tunSet.get(0).getTunId());
                return tunSet.get(0);
            }
        } else {
            Logger.debug("EvalTunSet", "EvalTunSet-> find default tun, default tun = " + tun.getTunId());
            return tun;
        }
    }

    /**
     * Removes only the first occurrence, so a tunnel added twice stays registered once.
     */
    public void removeTun(@androidx.annotation.NonNull Tun tun) {
        tuns.remove(tun);
    }

    @Nullable
    public Tun select(@androidx.annotation.NonNull Properties selector) {
        if (tuns.size() == 0) {
            Logger.debug("EvalTunSet", "EvalTunSet-> select: not add tun, tun not select");
            return null;
        }
        // Mode is compared case-sensitively, so "Fixed" or a missing mode falls through to the
        // ordinal strategy.
        String mode = selector.getProperty(MODE_KEY, "");
        if (mode.equals(MODE_FIXED)) {
            return selectFixed(selector);
        } else if (mode.equals(MODE_ORDINAL)) {
            return selectOrdinal(selector);
        } else {
            return selectOrdinal(selector);
        }
    }
}
