/*
 * Pairs two untyped slots whose meaning depends on the constructor used. Each instance method
 * casts them to the types it expects, so a method works only with the matching setup. For example,
 * createExtractor needs a loader with an AtomicBoolean, and getTrackOutput needs parallel int[]
 * and l2.W_2[] arrays. The register-trigger methods need an H1_2 with its P0_2, and readFlagValue
 * needs a T1_2 holder with a String key.
 */
package app.analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import coil.request.NullRequestDataException;

import com.google.android.gms.internal.measurement.r2_2;
import com.google.android.gms.internal.measurement.zzhd;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceHolder
{
    public Object first;
    public Object second;

    public ServiceHolder(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public ServiceHolder()
    {
    }

    /**
     * Note the order: the value goes into first and the component into second.
     */
    public ServiceHolder(E0_2 component, Object value)
    {
        this.first = value;
        this.second = component;
    }

    /**
     * Kind 4 builds a D_2 paired with a G1.s_2. Any other kind builds a T.e over a 16-slot
     * Reference array paired with a fresh ReferenceQueue.
     */
    public ServiceHolder(int kind)
    {
        switch (kind) {
            case 4:
                this.first = new D_2(11);
                this.second = new G1.s_2();
                return;
            default:
                this.first = new T.e(new Reference[16]);
                this.second = new ReferenceQueue<>();
                return;
        }
    }

    /**
     * second starts false and turns true once the loader's class is found missing, and from then
     * on createExtractor returns null.
     */
    public ServiceHolder(l2.e0_2 loader)
    {
        this.first = loader;
        this.second = new AtomicBoolean(false);
    }

    /**
     * For NullRequestDataException the drawable comes from request.z.l, falling back to
     * request.z.k when l is null. Any other throwable uses request.z.k directly.
     */
    public static W3.e buildErrorResult(W3.i request, Throwable throwable)
    {

        Drawable errorDrawable;
        if (throwable instanceof NullRequestDataException) {
            errorDrawable = request.z.l;
            W3.c_2 defaults = Z3.d_2.a;
            if (errorDrawable == null) {
                errorDrawable = request.z.k;
            }
        } else {
            errorDrawable = request.z.k;
            W3.c_2 defaults = Z3.d_2.a;
        }
        return new W3.e(errorDrawable, request, throwable);
    }
    public void clear()
    {
        this.first=null;
        this.second=null;
    }
    /**
     * Returns null when the class is unavailable. The lookup and the flag update share one lock,
     * so after a ClassNotFoundException no thread retries. Other lookup errors are rethrown
     * without setting the flag, and newInstance runs after the lock is released.
     */
    public t2.n_2 createExtractor(Object... args) {
        Constructor<?> constructor;
        synchronized ((AtomicBoolean)second) {
            if (!((AtomicBoolean)second).get()) {
                try {
                    constructor = ((l2.e0_2)first).f();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean)second).set(true);
                    constructor = null;
                } catch (Exception e2) {
                    throw new RuntimeException("Error instantiating extension", e2);
                }
            }
            else {
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (t2.n_2)constructor.newInstance(args);
        }
        catch (Exception e3) {
            throw new IllegalStateException("Unexpected error creating extractor", e3);
        }
    }
    /**
     * Sorts the failure into code i2. Code 1 (retry soon) needs y_2.T0 on and a non-null message,
     * from an IllegalStateException, a "garbage collected" message or a
     * ServiceUnavailableException; "Background" in the message also sets L. Code 3 (drop) needs
     * the flag and a SecurityException whose message doesn't end in READ_DEVICE_CONFIG. Everything
     * else, including a null message, gets 2 (retry with backoff).
     */
    public void handleRegisterTriggerFailure(Throwable th) {
        final P0_2 p02 = (P0_2) second;
        int i2;

        p02.x();
        p02.G = false;
        final w0_2 service = (w0_2) p02.y;
        if (service.E.G(null, y_2.T0)) {
            String message = th.getMessage();
            p02.L = false;
            if (message != null) {
                if ((th instanceof IllegalStateException) || message.contains("garbage collected") || th.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        p02.L = true;
                    }
                    i2 = 1;
                } else if ((th instanceof SecurityException) && !message.endsWith("READ_DEVICE_CONFIG")) {
                    i2 = 3;
                } else {
                    i2 = 2;
                }
            } else {
                i2 = 2;
            }
        } else {
            i2 = 2;
        }
        final H1_2 source = (H1_2) first;
        // i4 makes the code zero-based. 0 re-queues the source with H reset to 1, 1 re-queues it
        // with backoff, and 2 persists the source, resets H and calls W().
        int i4 = i2 - 1;
        if (i4 != 0) {
            if (i4 != 1) {
                if (i4 == 2) {
                    U_2 zzj = p02.zzj();
                    zzj.D.d("registerTriggerAsync failed. Dropping URI. App ID, Throwable", U_2.B(service.l().E()), th);
                    persistUriSources();
                    p02.H = 1;
                    p02.W();
                }
                return;
            }
            // The source is re-queued before the limit check, so it stays queued even when no
            // delayed retry is scheduled.
            p02.R().add(source);

            // Once H passes the y_2.q0 limit, H returns to 1 and no delayed retry is scheduled.
            if (p02.H > ((Integer) y_2.q0.a(null)).intValue()) {
                p02.H = 1;
                U_2 zzj2 = p02.zzj();
                zzj2.G.d("registerTriggerAsync failed. May try later. App ID, throwable", U_2.B(service.l().E()), U_2.B(th.toString()));
                return;
            }
            U_2 zzj3 = p02.zzj();
            zzj3.G.e("registerTriggerAsync failed. App ID, delay in seconds, throwable", U_2.B(service.l().E()), U_2.B(String.valueOf(p02.H)), U_2.B(th.toString()));
            final int n4;
            n4 = p02.H;

            if (p02.I == null) {
                p02.I = new W0_2(p02,service,1);
            }
            // The delay is H seconds in milliseconds. With H starting at 1, successive failures
            // wait 1, 2, 4 and 8 seconds until H passes the limit.
            p02.I.b(n4 * 1000L);
            // back off: double the delay for the next attempt
            final int n5 =  p02.H << 1;
            p02.H = n5;
        } else {
            U_2 zzj4 = p02.zzj();
            zzj4.G.d("registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", U_2.B(service.l().E()), U_2.B(th.toString()));
            p02.H = 1;
            p02.R().add(source);
        }
    }
    /**
     * The config becomes ARGB_8888 when N(requested) holds and either request.k is false or
     * second's b(size) returns false; otherwise the requested config stays. The fit mode is
     * request.w only when both size dimensions differ from X3.b_2.c, else FIT. request.l counts
     * only when the config isn't ALPHA_8.
     */
    public W3.l_2 createDecodeResult(W3.i request, X3.g_2 size) {
        final Bitmap.Config requested = request.d;
        final Bitmap.Config config = u6.d_2.N(requested) && (u6.d_2.N(requested) && !request.k || !((Z3.g_2)this.second).b(size))
                ? Bitmap.Config.ARGB_8888
                : requested;
        final X3.b_2 reference = X3.b_2.c;
        final X3.f_2 fit = (!size.a.equals(reference) && !size.b.equals(reference)) ? request.w : X3.f_2.FIT;
        final boolean allowed = request.l && config != Bitmap.Config.ALPHA_8;
        final boolean sizeFlag = Z3.d_2.a(request);
        final W3.p_2 extras = request.i;
        final W3.n_2 attributes = request.x;
        final W3.b_2 otherPolicy = request.o;
        final W3.b_2 lastPolicy = request.p;
        return new W3.l_2(request.a, config, null, size, fit, sizeFlag, allowed, request.m, null, request.h, extras, attributes, request.n, otherPolicy, lastPolicy);
    }
    /**
     * Linear search over parallel arrays: the output at the index of the first matching track type
     * is returned, so both arrays must share order and length. An unmatched type is logged and
     * gets a fresh t2.m_2 rather than null.
     */
    public t2.E_2 getTrackOutput(int trackType)
    {
        for (int i = 0; ((int[]) this.first).length > i; i ++)
        {
            if (trackType == ((int[])this.first)[i])
            {
                return ((l2.W_2[]) this.second)[i];
            }
        }
        V1.k_2.n("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
        return new t2.m_2();
    }
    /**
     * Returns the same object when nothing changes, otherwise a copy with the new config and
     * policy. A config passing N() becomes ARGB_8888 when second's a() returns false. When
     * options.o.y is set, the policy becomes DISABLED if the callbacks report C false after a(),
     * with both read under one lock.
     */
    public W3.l_2 adjustConfig(W3.l_2 options)
    {
        Bitmap.Config config = options.b;
        int changed = 0;
        W3.b_2 policy = options.o;

        if (u6.d_2.N(config) && !((Z3.g_2) this.second).a())
        {
            config = Bitmap.Config.ARGB_8888;
            changed = 1;
        }

        if (options.o.y)
        {
            Z3.j_2 callbacks = (Z3.j_2)this.first;
            boolean available;

            synchronized (callbacks)
            {
                callbacks.a();
                available = callbacks.C;
            }
            if (!available)
            {
                policy = W3.b_2.DISABLED;
                changed = 1;
            }
        }
        if( changed != 0) {
            options = new W3.l_2(options.a, config, options.c, options.d, options.e, options.f, options.g, options.h, options.i, options.j, options.k, options.l, options.m, options.n, policy);
        }
        return options;
    }
    /**
     * Posts an E3.f_2 wrapping this holder and the callback to the Handler in first. With no
     * Handler, the callback never runs.
     */
    public void postCallback(S1.b0_2 callback) {
        if ((Handler)this.first != null)
        {
            ((Handler)this.first).post(new E3.f_2(this, 20,callback));
        }

    }
    /**
     * Looks up a string setting for the key through a shared cache guarded by its own lock. The
     * first call creates the maps, a version token and a content observer; when cache.b is found
     * set, every map is cleared and a new token is issued. A cached key returns at once, and a
     * cached null yields null. A key under a known prefix comes only from a one-time bulk load,
     * and any other key is queried singly outside the lock.
     */
    public Object readFlagValue() {
        com.google.android.gms.internal.measurement.T1_2 holder = (com.google.android.gms.internal.measurement.T1_2) this.first;
        final Context context = (Context) holder.z;


        String key = (String) this.second;
        final ContentResolver contentResolver = context.getContentResolver();
        final b2.e cache = com.google.android.gms.internal.measurement.L1_2.a;
        // A context without a ContentResolver fails with IllegalStateException before the cache is
        // touched.
        if (contentResolver == null) {
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        final Object version;
        String result;
        synchronized (cache) {
            if (cache.c == null) {
                ((AtomicBoolean) cache.b).set(false);
                cache.c = new HashMap<>(16, 1.0F);
                cache.h = new Object();
                contentResolver.registerContentObserver(com.google.android.gms.internal.measurement.N1_2.a, true,
                        new C0.y1_2(1, cache));
            } else if (((AtomicBoolean) cache.b).getAndSet(false)) {
                ((HashMap) cache.c).clear();
                ((HashMap) cache.d).clear();
                ((HashMap) cache.e).clear();
                ((HashMap) cache.f).clear();
                ((HashMap) cache.g).clear();
                cache.h = new Object();
                cache.a = false;
            }
            version = cache.h;
            result = null;
            if (((HashMap) cache.c).containsKey(key)) {
                String cached = (String) ((HashMap) cache.c).get(key);
                if (cached != null) {
                    result = cached;
                }
                return result;
            }
            for (String prefix : (String[]) cache.i) {
                if (key.startsWith(prefix)) {
                    if (!cache.a) {
                        // load all values under the known prefixes once
                        try {
                            HashMap map = r2_2.e(contentResolver, (String[]) cache.i, new r2_2(2));
                            // Keys already present in maps d, e, f or g are removed from the
                            // loaded set, so the bulk load never adds them to c.
                            if (!map.isEmpty()) {
                                Set set = map.keySet();
                                set.removeAll(((HashMap) cache.d).keySet());
                                set.removeAll(((HashMap) cache.e).keySet());
                                set.removeAll(((HashMap) cache.f).keySet());
                                set.removeAll(((HashMap) cache.g).keySet());
                            }
                            if (!map.isEmpty()) {
                                if (((HashMap) cache.c).isEmpty()) {
                                    cache.c = map;
                                } else {
                                    ((HashMap) cache.c).putAll(map);
                                }
                            }
                            cache.a = true;
                        } catch (zzhd e) {
                        }
                        // If the bulk load threw zzhd, a stays false and the next prefixed lookup
                        // retries it. A prefixed key still absent after loading returns null
                        // without a single-key query.
                        if (((HashMap) cache.c).containsKey(key)) {
                            String loaded = (String) ((HashMap) cache.c).get(key);
                            if (loaded != null) {
                                result = loaded;
                            }
                            return result;
                        }
                    }
                    return result;
                }
            }
        }
        String value;
        try {
            value = r2_2.d(contentResolver, key);
        } catch (zzhd e) {
            return result;
        }
        if (value != null && value.equals(null)) {
            value = null;
        }
        synchronized (cache) {
            // The value is cached only if the token captured before the query is still current. A
            // result read across a reset is therefore not stored into the cleared map.
            if (version == cache.h) {
                ((HashMap) cache.c).put(key, value);
            }
        }
        if (value != null) {
            result = value;
        }
        return result;
    }
    /**
     * Adds the first slot's entry, key A with timestamp z, to the sparse array from v().F(),
     * replacing any entry with the same key. It then writes all keys and timestamps as parallel
     * arrays under uriSources and uriTimestamps and stores the Bundle through v.M.F. Each value
     * must be a Long, since it is unboxed into the long array.
     */
    public void persistUriSources() {



        SparseArray sparseArray = ((P0_2)second).v().F();
        sparseArray.put(((H1_2)first).A, ((H1_2)first).z);

        e0_2 v = ((P0_2)second).v(); //persist uri source
        int[] array = new int[sparseArray.size()];
        long[] array2 = new long[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); ++i) {
            array[i] = sparseArray.keyAt(i);
            array2[i] = (Long)sparseArray.valueAt(i);
        }
        final Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", array);
        bundle.putLongArray("uriTimestamps", array2);
        v.M.F(bundle);
    }
}
