// Stand-in for the shrunk androidx saved-state registry.
package K;

import java.util.HashMap;

public final class e_2 {
    public final HashMap<String, a_2> providers = new HashMap<>();

    /** Registers a saved-state provider under its key. */
    public final void e(String key, a_2 provider) {
        providers.put(key, provider);
    }
}
