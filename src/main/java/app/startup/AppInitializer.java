/*
 * Runs Initializer components for a single shared instance. discoverAndInitialize reads a metadata
 * bundle, keeps each key whose value equals the androidx_startup string and whose class implements
 * Initializer, then passes every discovered class to doInitialize. doInitialize creates each
 * initializer's dependencies depth-first before calling create. It caches every result in
 * mInitialized so that a shared dependency is created once, and it uses the nodes set of classes
 * in progress to reject cycles. Class lookup and creation failures surface as
 * InitializationException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;

import com.zalvedex.divinemercy.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;


public final class AppInitializer {

    public static final Object LOCK = new Object();
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AppInitializer sInstance;

    public final Context mContext;
    public final HashSet<Class<? extends Initializer<?>>> mDiscovered;
    public final HashMap<Class<?>, Object> mInitialized;

    public AppInitializer(Context context) {
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet<>();
        this.mInitialized = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String ns = mContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet<Class<?>> nodes = new HashSet<>();
                // Keys are treated as class names; a matching key that names no class aborts
                // discovery with InitializationException, and classes already added stay in
                // mDiscovered.
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key, null);
                    if (ns.equals(value)) {
                        Class<?> initClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(initClass)) {
                            mDiscovered.add((Class<? extends Initializer<?>>) initClass);
                        }
                    }
                }
                // One nodes set is shared across all roots; doInitialize removes each class once
                // it is created, so the set is empty again after each successful root.
                for (Class<? extends Initializer<?>> component : mDiscovered) {
                    doInitialize(component, nodes);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }

    // Creates the component after its dependencies; nodes holds the chain being initialized to detect cycles.
    public final Object doInitialize(
        Class<? extends Initializer<?>> component,
        HashSet<Class<?>> nodes
    ) {
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Meeting a class already on the in-progress chain means a cycle: if A depends on B
            // and B on A, A and B are added, then B asks for A. A nested call's exception is
            // wrapped in InitializationException by the enclosing call's catch.
            if (nodes.contains(component)) {
                String format = String.format(
                    "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(format);
            }
            Object result;
            if (!mInitialized.containsKey(component)) {
                nodes.add(component);
                try {
                    Class<? extends Initializer<?>> cls = component;
                    // Requires a public or accessible no-argument constructor; reflection failures
                    // land in the catch below.
                    Initializer<?> initializer = cls.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency : dependencies) {
                            // Dependencies that are already created are skipped here, and
                            // doInitialize also returns cached results, so a shared dependency's
                            // create runs once.
                            if (!mInitialized.containsKey(dependency)) {
                                doInitialize(dependency, nodes);
                            }
                        }
                    }
                    result = initializer.create(mContext);
                    // The check for nodes runs before the cache lookup, so without this removal
                    // any later request for this class would be reported as a cycle.
                    nodes.remove(component);
                    mInitialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new InitializationException(throwable);
                }
            } else {
                result = mInitialized.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
