/*
 * Builds a set of strings at class load by decoding 56 runs of a packed character table, and hands
 * that set out through getKnownStatuses. The static initializer first fills charTable and longKey
 * through initCharTable. It then calls decodeString once per entry with a length, a key character
 * and a table offset, collecting each result from a shared one-slot array. decodeString expands
 * each table character and mixes it with its position, longKey and the key through static methods
 * found by reflection and cached in ReflectionCache.methodCache, then narrows the results to
 * chars. The static counter fields are read and rewritten on each call and pick which of two code
 * paths a loop iteration takes, while checked exceptions from reflection leave unchecked through
 * sneakyThrow.
 */
package com.evraren.mobile.sdk.internal.strings;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.counter.IndexHolder;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Set;

import kotlin.collections.SetsKt;

import unnamed.ReflectionCache;

public final class StringDecoder {

    /**
     * Encoded source characters; decodeString reads charTable[offset] through charTable[offset +
     * length - 1], so every call must stay inside the 2016 entries that initCharTable puts here.
     */
    private static char[] charTable;
    /**
     * Seed passed unchanged as the third argument of the reflective mixing call for every
     * character; set once in initCharTable together with the table.
     */
    private static long longKey;
    private static int index = 1;
    private static int sequence;
    /**
     * counterA and counterB step each other in decodeString; starting from counterA 0 and counterB
     * 1, every update there keeps counterA even and counterB odd, and that parity decides which
     * branch each loop iteration takes.
     */
    private static int counterB = 1;
    private static int counterA;

    /**
     * Filled once at the end of the static initializer; every decoded entry is interned before it
     * goes in, and equal entries collapse into one element.
     */
    private static final Set<String> knownStatuses;

    /**
     * Returns the field itself, so each caller gets the same set instance built at class load
     * rather than a copy.
     */
    public static final Set getKnownStatuses() {
        // Both parity checks below read sequence; with sequence at 0, next is 27 and value becomes
        // 59, both odd, so neither throw runs and the set is returned.
        int value = sequence;
        int next = value + 27;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        Set<String> set = knownStatuses;
        value += 59;
        index = value % 128;
        if (value % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return set;
    }

    // Decodes a run of the character table and stores the resulting string in out[0].
    private static void decodeString(int length, char key, int offset, Object[] out) {
        // All work sits in one try so that any Throwable, including the unwrapped causes rethrown
        // below, leaves through sneakyThrow without a throws clause on this method.
        try {
            // holder carries the loop position; it is passed as an object to the reflective step
            // call, which a local int could not share by reference.
            IndexHolder holder = new IndexHolder();
            // One long per output character; the first pass fills it and the second pass narrows
            // each value to a char.
            long[] decoded = new long[length];
            holder.position = 0;
            // First pass: each iteration reads charTable[offset + position], expands it, mixes it,
            // stores the result at decoded[position], then calls the step method.
            while (holder.position < length) {
                // counterA does not change inside this loop, so every iteration takes the same
                // branch; with counterA 0, next is 17, odd, so control skips this block and runs
                // the second copy of the steps below.
                int next = counterA + 17;
                counterB = next % 128;
                if (next % 2 == 0) {
                    int position = holder.position;
                    // offset + position must stay below 2016, or this access throws
                    // ArrayIndexOutOfBoundsException, which ends the decode through the outer
                    // catch.
                    char encoded = charTable[offset + holder.position];
                    long expanded;
                    try {
                        Object[] args = {(int) encoded};
                        // Methods are looked up by fixed integer keys in a shared cache; on a miss
                        // the class is resolved from three computed arguments, the method is
                        // fetched and stored, so later iterations and later calls skip the lookup.
                        Object method = ReflectionCache.methodCache.get(159268095);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int first = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                            char second = (char) KeyEvent.keyCodeFromString("");
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.resolveClass(first, second,
                                    8 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                    .getMethod("", int.class);
                            ReflectionCache.methodCache.put(159268095, method);
                        }
                        // A null receiver means the cached method must be static; its Long result
                        // is unboxed into expanded.
                        expanded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the real error,
                        // while failures that carry no cause, such as a missing method, are
                        // rethrown as they are.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The mixing call receives the expanded value, the position, longKey and the
                    // key character as an int, in that order, which must match the long, long,
                    // long, int signature requested below.
                    long step = holder.position;
                    long seed = longKey;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = step;
                        args[0] = expanded;
                        Object method = ReflectionCache.methodCache.get(-213947192);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(ViewConfiguration.getTapTimeout() >> 16,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                    9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                    .getMethod("", long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-213947192, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        // The holder fills both argument slots; nothing else in the loop body
                        // changes holder.position, so the loop can only reach length if this call
                        // moves it.
                        args[1] = holder;
                        args[0] = holder;
                        Object method = ReflectionCache.methodCache.get(277128520);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(ViewConfiguration.getKeyRepeatDelay() >> 16,
                                    (char) (ViewConfiguration.getTapTimeout() >> 16),
                                    9 - View.MeasureSpec.getMode(0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(277128520, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue returns to the bound check so that the second copy below does
                        // not run again for the same character.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Second copy of the same per-character steps; only the arguments used to resolve
                // a class on a cache miss differ, and both copies use the same cache keys, so
                // whichever copy fills an entry first decides the Method that all later calls use.
                int position = holder.position;
                char encoded = charTable[offset + holder.position];
                long expanded;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(159268095);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.resolveClass((uptimeMillis < 0L ? -1
                                : uptimeMillis == 0L ? 0 : 1) - 1,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                Gravity.getAbsoluteGravity(0, 0) + 9)).getMethod("", int.class);
                        ReflectionCache.methodCache.put(159268095, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long step = holder.position;
                long seed = longKey;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = step;
                    args[0] = expanded;
                    Object method = ReflectionCache.methodCache.get(-213947192);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(ViewConfiguration.getScrollBarSize() >> 8,
                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 9))
                                .getMethod("", long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-213947192, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = holder;
                    args[0] = holder;
                    Object method = ReflectionCache.methodCache.get(277128520);
                    if (method == null) {
                        int first = TextUtils.indexOf("", '0', 0, 0) + 1;
                        char second = (char) Color.alpha(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.resolveClass(first, second,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 9))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(277128520, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Second pass: each decoded long is narrowed to a char, keeping its low 16 bits; for
            // example 0x10041 becomes 0x0041, the letter A.
            char[] chars = new char[length];
            // Reset because the first pass leaves position at or beyond length.
            holder.position = 0;
            while (true) {
                if (holder.position >= length) {
                    // Reached once position is at or beyond length; with length 0 neither loop
                    // body runs and the resulting string has no characters.
                    String result = new String(chars);
                    // counterA is set from counterB here; after a first call that starts from
                    // counterA 0, counterB is 31, next is 52, and counterA becomes 52, so the next
                    // call again computes odd values of next.
                    int next = counterB + 21;
                    counterA = next % 128;
                    int parity = next % 2;
                    // The result leaves through out[0] rather than as a return value; the caller
                    // must read it before the next call overwrites it.
                    out[0] = result;
                    return;
                }
                // With counterA even, next is odd, so this branch is passed over; counterA 0 gives
                // 31.
                int next = counterA + 31;
                counterB = next % 128;
                if (next % 2 == 0) {
                    chars[holder.position] = (char) (int) decoded[holder.position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        Object method = ReflectionCache.methodCache.get(277128520);
                        if (method == null) {
                            int first = -1 - ImageFormat.getBitsPerPixel(0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.resolveClass(first,
                                    (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(277128520, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Object) null).hashCode();
                    throw null;
                }
                // The (char)(int) cast drops every bit above the lowest 16; decoded values outside
                // the char range raise no error and simply wrap.
                chars[holder.position] = (char) (int) decoded[holder.position];
                // Same step call as in the first pass under cache key 277128520, so a hit here
                // returns whichever Method either pass stored first.
                try {
                    Object[] args = new Object[2];
                    args[1] = holder;
                    args[0] = holder;
                    Object method = ReflectionCache.methodCache.get(277128520);
                    if (method == null) {
                        int first = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.resolveClass(first,
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                9
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(277128520, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword only lets Java flow analysis treat this
            // path as ended.
            throw sneakyThrow(th);
        }
    }

    // Loads the encoded character table and its key.
    static void initCharTable() {
        // Needs 4032 bytes: ISO-8859-1 turns each char of the source string into one byte, and
        // asCharBuffer pairs bytes big-endian into chars, so 2016 chars take twice as many bytes;
        // with fewer, get throws BufferUnderflowException.
        try {
            char[] c = new char[2016];
            byte[] bytes = "".getBytes("ISO-8859-1");
            ByteBuffer.wrap(bytes).asCharBuffer().get(c, 0, 2016);
            // Assigned only after the copy succeeds, so a failed load leaves charTable as it was
            // before.
            charTable = c;
            longKey = 1201335530635849451L;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time; call sites let
        // T infer as RuntimeException, and the RuntimeException return type allows writing throw
        // sneakyThrow(th).
        throw (T) thrown;
    }

    static {
        index = 1;
        // Must run before the first decodeString call, which reads charTable and longKey.
        initCharTable();
        // One slot per decoded entry; entries are filled in order from 0 to 55 and then passed
        // whole to setOf.
        String[] statuses = new String[56];
        // Single result slot shared by all 56 calls; each result is read right after its call,
        // before the next call overwrites it.
        Object[] out = new Object[1];

        // Each call passes a length, a key character and a start offset in charTable, each built
        // from a platform call combined with a fixed constant; the three values must together keep
        // the run inside the table.
        decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 36,
                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                ViewConfiguration.getKeyRepeatDelay() >> 16, out);
        // intern returns the pooled instance, so equal strings obtained elsewhere share one object
        // with this entry.
        statuses[0] = ((String) out[0]).intern();

        // Some platform values are read into locals first, and only their sign, as -1, 0 or 1,
        // feeds an argument.
        float maxVolume = AudioTrack.getMaxVolume();
        decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 35,
                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                84 - AndroidCharacter.getMirror('0'), out);
        statuses[1] = ((String) out[0]).intern();

        decodeString((ViewConfiguration.getKeyRepeatDelay() >> 16) + 36,
                (char) (AndroidCharacter.getMirror('0') - 48),
                (ViewConfiguration.getPressedStateDuration() >> 16) + 72, out);
        statuses[2] = ((String) out[0]).intern();

        decodeString(View.combineMeasuredStates(0, 0) + 36,
                (char) (Drawable.resolveOpacity(0, 0) + 42487),
                108 - KeyEvent.normalizeMetaState(0), out);
        statuses[3] = ((String) out[0]).intern();

        decodeString(36 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) Color.green(0),
                Color.rgb(0, 0, 0) + 16777360, out);
        statuses[4] = ((String) out[0]).intern();

        decodeString(Color.alpha(0) + 36,
                (char) Gravity.getAbsoluteGravity(0, 0),
                Color.green(0) + 180, out);
        statuses[5] = ((String) out[0]).intern();

        decodeString((android.os.Process.myPid() >> 22) + 36,
                (char) (-1 - android.os.Process.getGidForName("")),
                AndroidCharacter.getMirror('0') + 168, out);
        statuses[6] = ((String) out[0]).intern();

        decodeString((ViewConfiguration.getLongPressTimeout() >> 16) + 36,
                (char) Color.argb(0, 0, 0, 0),
                252 - (ViewConfiguration.getScrollBarSize() >> 8), out);
        statuses[7] = ((String) out[0]).intern();

        decodeString(36 - (ViewConfiguration.getEdgeSlop() >> 16),
                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 288, out);
        statuses[8] = ((String) out[0]).intern();

        float scrollFriction = ViewConfiguration.getScrollFriction();
        decodeString(View.getDefaultSize(0, 0) + 36,
                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                324 - TextUtils.getOffsetAfter("", 0), out);
        statuses[9] = ((String) out[0]).intern();

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        decodeString((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 35,
                (char) (6301 - ImageFormat.getBitsPerPixel(0)),
                KeyEvent.keyCodeFromString("") + 360, out);
        statuses[10] = ((String) out[0]).intern();

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        decodeString(36 - View.resolveSizeAndState(0, 0, 0),
                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 396, out);
        statuses[11] = ((String) out[0]).intern();

        decodeString(36 - (ViewConfiguration.getTouchSlop() >> 8),
                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 47236),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 432, out);
        statuses[12] = ((String) out[0]).intern();

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        decodeString(35 - TextUtils.lastIndexOf("", '0', 0),
                (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 32103),
                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 468, out);
        statuses[13] = ((String) out[0]).intern();

        decodeString((android.os.Process.myTid() >> 22) + 36,
                (char) (ViewConfiguration.getEdgeSlop() >> 16),
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 504, out);
        statuses[14] = ((String) out[0]).intern();

        decodeString(TextUtils.getOffsetAfter("", 0) + 36,
                (char) (28049 - View.MeasureSpec.getSize(0)),
                540 - KeyEvent.normalizeMetaState(0), out);
        statuses[15] = ((String) out[0]).intern();

        decodeString(TextUtils.lastIndexOf("", '0') + 37,
                (char) TextUtils.getTrimmedLength(""),
                (ViewConfiguration.getPressedStateDuration() >> 16) + 576, out);
        statuses[16] = ((String) out[0]).intern();

        decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 36,
                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                (ViewConfiguration.getWindowTouchSlop() >> 8) + 612, out);
        statuses[17] = ((String) out[0]).intern();

        float complexToFloat = TypedValue.complexToFloat(0);
        decodeString(Color.green(0) + 36,
                (char) ExpandableListView.getPackedPositionType(0L),
                648 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), out);
        statuses[18] = ((String) out[0]).intern();

        // Here the length comes from a large negative constant minus Color.rgb(0, 0, 0); the sum
        // only works as a length if it lands between 0 and the room left in the table.
        decodeString(-16777180 - Color.rgb(0, 0, 0),
                (char) (TextUtils.lastIndexOf("", '0') + 1),
                684 - ExpandableListView.getPackedPositionType(0L), out);
        statuses[19] = ((String) out[0]).intern();

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The cast to byte keeps only the low 8 bits of the meta-state mask before it is
        // subtracted from 35.
        decodeString(35 - (byte) KeyEvent.getModifierMetaStateMask(),
                (char) (MotionEvent.axisFromString("") + 58737),
                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 719, out);
        statuses[20] = ((String) out[0]).intern();

        float maxVolume1 = AudioTrack.getMaxVolume();
        decodeString(TextUtils.lastIndexOf("", '0', 0) + 37,
                (char) ((maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1) - 1),
                756 - KeyEvent.keyCodeFromString(""), out);
        statuses[21] = ((String) out[0]).intern();

        long uptimeMillis = SystemClock.uptimeMillis();
        decodeString(36 - Gravity.getAbsoluteGravity(0, 0),
                (char) (9046 - (ViewConfiguration.getTapTimeout() >> 16)),
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 791, out);
        statuses[22] = ((String) out[0]).intern();

        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        decodeString((ViewConfiguration.getTapTimeout() >> 16) + 36,
                (char) (Color.red(0) + 47147),
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 827, out);
        statuses[23] = ((String) out[0]).intern();

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decodeString(36 - KeyEvent.normalizeMetaState(0),
                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 48236),
                865 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), out);
        statuses[24] = ((String) out[0]).intern();

        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        decodeString(View.getDefaultSize(0, 0) + 36,
                (char) ((scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) + 5876),
                (ViewConfiguration.getScrollBarSize() >> 8) + 900, out);
        statuses[25] = ((String) out[0]).intern();

        float complexToFloat1 = TypedValue.complexToFloat(0);
        decodeString(36 - View.resolveSizeAndState(0, 0, 0),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 936, out);
        statuses[26] = ((String) out[0]).intern();

        float minVolume = AudioTrack.getMinVolume();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        decodeString((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 36,
                (char) (TextUtils.indexOf("", '0', 0, 0) + 58773),
                971 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), out);
        statuses[27] = ((String) out[0]).intern();

        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
        decodeString(View.getDefaultSize(0, 0) + 36,
                (char) ((packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 24166),
                1008 - Color.green(0), out);
        statuses[28] = ((String) out[0]).intern();

        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
        decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 36,
                (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                1045 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1), out);
        statuses[29] = ((String) out[0]).intern();

        decodeString(Color.blue(0) + 36,
                (char) (TextUtils.getCapsMode("", 0, 0) + 52715),
                View.MeasureSpec.getMode(0) + 1080, out);
        statuses[30] = ((String) out[0]).intern();

        float maxVolume2 = AudioTrack.getMaxVolume();
        decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 36,
                (char) (38341 - (maxVolume2 > 0.0F ? 1 : maxVolume2 == 0.0F ? 0 : -1)),
                1116 - ExpandableListView.getPackedPositionType(0L), out);
        statuses[31] = ((String) out[0]).intern();

        float maxVolume3 = AudioTrack.getMaxVolume();
        decodeString((ViewConfiguration.getDoubleTapTimeout() >> 16) + 36,
                (char) TextUtils.getCapsMode("", 0, 0),
                (maxVolume3 > 0.0F ? 1 : maxVolume3 == 0.0F ? 0 : -1) + 1151, out);
        statuses[32] = ((String) out[0]).intern();

        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        decodeString(37 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1),
                (char) (KeyEvent.keyCodeFromString("") + 65033),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1188, out);
        statuses[33] = ((String) out[0]).intern();

        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
        decodeString(36 - ExpandableListView.getPackedPositionGroup(0L),
                (char) (51196 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1)),
                (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1) + 1223, out);
        statuses[34] = ((String) out[0]).intern();

        decodeString(36 - TextUtils.getOffsetAfter("", 0),
                (char) (1525 - View.getDefaultSize(0, 0)),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1260, out);
        statuses[35] = ((String) out[0]).intern();

        long uptimeMillis1 = SystemClock.uptimeMillis();
        decodeString(-16777180 - Color.rgb(0, 0, 0),
                (char) (23486 - TextUtils.getCapsMode("", 0, 0)),
                (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 1295, out);
        statuses[36] = ((String) out[0]).intern();

        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        float minVolume1 = AudioTrack.getMinVolume();
        decodeString(Color.blue(0) + 36,
                (char) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 1332, out);
        statuses[37] = ((String) out[0]).intern();

        decodeString(35 - MotionEvent.axisFromString(""),
                (char) (KeyEvent.normalizeMetaState(0) + 12314),
                1368 - (ViewConfiguration.getScrollBarSize() >> 8), out);
        statuses[38] = ((String) out[0]).intern();

        decodeString(36 - (ViewConfiguration.getTouchSlop() >> 8),
                (char) (View.combineMeasuredStates(0, 0) + 32280),
                Gravity.getAbsoluteGravity(0, 0) + 1404, out);
        statuses[39] = ((String) out[0]).intern();

        decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 36,
                (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                View.resolveSizeAndState(0, 0, 0) + 1440, out);
        statuses[40] = ((String) out[0]).intern();

        decodeString(35 - TextUtils.lastIndexOf("", '0'),
                (char) (35538 - AndroidCharacter.getMirror('0')),
                ExpandableListView.getPackedPositionGroup(0L) + 1476, out);
        statuses[41] = ((String) out[0]).intern();

        long elapsedRealtime = SystemClock.elapsedRealtime();
        decodeString(36 - KeyEvent.getDeadChar(0, 0),
                (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                1513 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), out);
        statuses[42] = ((String) out[0]).intern();

        float length = PointF.length(0.0F, 0.0F);
        long uptimeMillis2 = SystemClock.uptimeMillis();
        decodeString(36 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (char) (1 - (uptimeMillis2 < 0L ? -1 : uptimeMillis2 == 0L ? 0 : 1)),
                Color.red(0) + 1548, out);
        statuses[43] = ((String) out[0]).intern();

        decodeString((KeyEvent.getMaxKeyCode() >> 16) + 36,
                (char) (25661 - View.MeasureSpec.getMode(0)),
                1584 - Drawable.resolveOpacity(0, 0), out);
        statuses[44] = ((String) out[0]).intern();

        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        decodeString(TextUtils.indexOf("", "", 0, 0) + 36,
                (char) (41474 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                1620 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1), out);
        statuses[45] = ((String) out[0]).intern();

        decodeString(View.getDefaultSize(0, 0) + 36,
                (char) (KeyEvent.getMaxKeyCode() >> 16),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1656, out);
        statuses[46] = ((String) out[0]).intern();

        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
        double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        decodeString(37 - (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1),
                (char) (24775
                        - (convertQuartSecToDecDegrees1 > 0.0 ? 1 : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1)),
                TextUtils.getTrimmedLength("") + 1692, out);
        statuses[47] = ((String) out[0]).intern();

        float complexToFloat2 = TypedValue.complexToFloat(0);
        decodeString(36 - (complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1),
                (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                1727 - TextUtils.lastIndexOf("", '0', 0, 0), out);
        statuses[48] = ((String) out[0]).intern();

        decodeString(MotionEvent.axisFromString("") + 37,
                (char) View.MeasureSpec.getMode(0),
                1764 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), out);
        statuses[49] = ((String) out[0]).intern();

        decodeString(36 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) (TextUtils.indexOf("", "") + 42049),
                1800 - View.resolveSizeAndState(0, 0, 0), out);
        statuses[50] = ((String) out[0]).intern();

        decodeString(android.os.Process.getGidForName("") + 37,
                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                1835 - TextUtils.lastIndexOf("", '0'), out);
        statuses[51] = ((String) out[0]).intern();

        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        decodeString((elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) + 35,
                (char) (android.os.Process.myPid() >> 22),
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1872, out);
        statuses[52] = ((String) out[0]).intern();

        decodeString((ViewConfiguration.getTouchSlop() >> 8) + 36,
                (char) Gravity.getAbsoluteGravity(0, 0),
                1908 - (ViewConfiguration.getPressedStateDuration() >> 16), out);
        statuses[53] = ((String) out[0]).intern();

        decodeString(36 - TextUtils.getOffsetBefore("", 0),
                (char) (10324 - ImageFormat.getBitsPerPixel(0)),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1944, out);
        statuses[54] = ((String) out[0]).intern();

        // Last entry; its offset plus its length must end within the 2016 characters loaded by
        // initCharTable.
        decodeString(35 - (byte) KeyEvent.getModifierMetaStateMask(),
                (char) (-1 - TextUtils.indexOf("", '0')),
                ImageFormat.getBitsPerPixel(0) + 1981, out);
        statuses[55] = ((String) out[0]).intern();

        // setOf keeps the array's order, and any duplicate decoded strings leave the set with
        // fewer than 56 elements.
        knownStatuses = SetsKt.setOf(statuses);
        // With sequence at 0, next is 15, odd, so initialization finishes; an even value here
        // would throw NullPointerException, and the class would then fail to load with
        // ExceptionInInitializerError.
        int next = sequence + 15;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
