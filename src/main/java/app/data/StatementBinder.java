/*
 * Holds two untyped slots, source and state, whose meaning depends on which constructor built the
 * object. As a SqlQuery, state is an argument array that bindTo copies into a SqlProgram by
 * position, and source is the SQL text. As a qj, source is a delegate whose result zza wraps
 * together with the byte array in state. Built from an eu2, state becomes an AtomicBoolean that
 * lets createExtractor stop asking for a constructor once its class cannot be found.
 */
package app.data;

import app.sqlite.SqlProgram;
import app.util.AdsComponent;

import com.google.android.gms.internal.ads.ak2;
import com.google.android.gms.internal.ads.eu2;
import com.google.android.gms.internal.ads.iu2;
import com.google.android.gms.internal.ads.o51;
import com.google.android.gms.internal.ads.pj;
import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.ads.rj;
import com.google.android.gms.internal.ads.sb0;
import com.google.android.gms.internal.ads.sv0;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds prepared statements.
 */
public class StatementBinder implements SqlQuery, qj, sv0 {
	/**
	 * Both fields are cast on use, so each method works only on an instance built by the matching
	 * constructor; any other instance fails with ClassCastException.
	 */
	public Object source, state;

	public StatementBinder(o51 source, AdsComponent state) {
		this.state = source;
		this.source = state;
	}
	
	public StatementBinder(Object source, Object state) {
		this.source = source;
		this.state = state;
	}

	/**
	 * Binds each element of the state array, and a null array binds nothing. For example, {null,
	 * "a", true, 2.5f} gives bindNull(1), bindString("a", 2), bindLong(3, 1) and bindDouble(2.5,
	 * 4).
	 */
	@Override
	public final void bindTo(SqlProgram program) {
		Object[] bindArgs = (Object[]) this.state;
		if (bindArgs != null) {
			int length = bindArgs.length;
			int i = 0;
			while (i < length) {
				Object obj = bindArgs[i];
				// The index is incremented before binding, so parameter indices run from 1 while
				// the array runs from 0.
				i++;
				if (obj == null) {
					program.bindNull(i);
				} else if (obj instanceof byte[]) {
					program.bindBlob(i, (byte[]) obj);
				} else if (obj instanceof Float) {
					program.bindDouble(((Float) obj).floatValue(), i);
				} else if (obj instanceof Double) {
					program.bindDouble(((Double) obj).doubleValue(), i);
				} else {
					// Starts at 1 so that a true Boolean binds 1 with no assignment, while false
					// sets it to 0.
					long j = 1;
					if (obj instanceof Long) {
						j = ((Long) obj).longValue();
					} else if (obj instanceof Integer) {
						j = ((Integer) obj).intValue();
					} else if (obj instanceof Short) {
						j = ((Short) obj).shortValue();
					} else if (obj instanceof Byte) {
						j = ((Byte) obj).byteValue();
					} else if (obj instanceof String) {
						program.bindString((String) obj, i);
						// The string is already bound, so the shared bindLong below is skipped.
						continue;
					} else if (obj instanceof Boolean) {
						if (!((Boolean) obj).booleanValue()) {
							j = 0;
						}
					} else {
						throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
					}
					program.bindLong(i, j);
				}
			}
		}
	}

	@Override
	public final String getSql() {
		return (String) this.source;
	}

	@Override
	public final void g(Object value) {
		ak2 k = (ak2) value;
	}

	@Override
	public final rj zza() {
		// Requires source to be a qj and state to be a non-null byte array, or the cast or
		// bytes.length throws.
		qj delegate = ((qj) this.source);
		byte[] bytes = (byte[]) this.state;
		rj inner = delegate.zza();
		return new sb0(new pj(bytes), bytes.length, inner);
	}

	public StatementBinder(eu2 extensionLoader) {
		this.source = extensionLoader;
		this.state = new AtomicBoolean(false);
	}

	/**
	 * Returns null while the constructor is unavailable, and otherwise a new instance built from
	 * args. The lock covers only the flag check and the lookup, and instantiation runs outside it.
	 * Any lookup failure other than ClassNotFoundException is rethrown and leaves the flag false,
	 * so the next call tries again.
	 */
	public final iu2 createExtractor(Object... args) {
		Constructor constructor;
		synchronized ((AtomicBoolean) this.state) {
			if (((AtomicBoolean) this.state).get()) {
				constructor = null;
			} else {
				try {
					constructor = ((eu2) this.source).zza_2();
				} catch (ClassNotFoundException ignored) {
					// The extension is not available; remember that and stop trying.
					((AtomicBoolean) this.state).set(true);
					constructor = null;
				} catch (Exception e) {
					throw new RuntimeException("Error instantiating extension", e);
				}
			}
		}
		if (constructor == null) {
			return null;
		}
		try {
			// Reflection errors, including an exception thrown by the constructor itself, are
			// caught here and rethrown as IllegalStateException.
			return (iu2) constructor.newInstance(args);
		} catch (Exception e2) {
			throw new IllegalStateException("Unexpected error creating extractor", e2);
		}
	}
}
