package com.evraren.mobile.sdk.data.core.runtime;

/**
 * Runs an instruction sequence whose steps are integer codes passed one at a time to an
 * InterpreterState. Each reflective step gets its class and member names from decodeString at the
 * moment it runs.
 */
public final class ReflectiveInterpreter {

    /**
     * Combined by bitwise OR with fixed constants to form decodeString arguments in two steps, so
     * the names decoded there depend on its value when the step runs.
     */
    private static int mask;
    /**
     * Read for decodeString parameters on every reflective step. The highest index read is 7203,
     * so any step that reads it needs at least 7204 bytes here or fails with
     * ArrayIndexOutOfBoundsException.
     */
    private static byte[] pool;
    /**
     * Written only by the tail reached through result -18; nothing in this method reads it back.
     */
    private static int storedValue;
    /**
     * Copied into argCount by the tail reached through result -17, just before perform(50).
     */
    private static int initialCode;

    // Runs the encoded instruction sequence on a state built from the arguments; each step is a
    // reflective call whose class and method names are decoded from the pool.
    public static byte[] execute(long l, String s, int i) {
        // Any Throwable escaping the body, checked ones included, goes through rethrow. Because
        // execute declares no throws clause, rethrow must return an unchecked type for the final
        // throw to compile.
        try {
            InterpreterState status = new InterpreterState(l, s, i);
            byte[] table = pool;
            byte b = (byte) table[9];
            Object[] args = new Object[1];
            // decodeString delivers its result through the one-element array. Each call gets a
            // fresh array, and index 0 is read right after.
            decodeString(b, (short) 7046, (short) 363, args);
            String className = (String) args[0];
            byte b1 = table[48];
            byte b2 = (byte) b1;
            Object[] args1 = new Object[1];
            decodeString(b2, (short) (b2 | 0x19e9), (short) b1, args1);
            String targetName = (String) args1[0];
            short s3;
            Object[] results;
            try {
                Object[] callArgs = {targetName};
                // The +1 is applied before the byte cast and wraps, so a stored 127 becomes -128.
                byte b3 = (byte) (table[5729] + 1);
                // Declared outside the try so the same value is reused for the parameter-type
                // lookups in the per-item conversion and in result -4.
                s3 = (short) 145;
                short s4 = (short) table[25];
                Object[] args4 = new Object[1];
                decodeString(b3, s3, s4, args4);
                Class<?> c = Class.forName((String) args4[0]);
                byte b4 = (byte) table[94];
                short s5 = (short) table[62];
                Object[] args5 = new Object[1];
                decodeString(b4, (short) 7137, s5, args5);
                String methodName = (String) args5[0];
                Class[] paramTypes = new Class[1];
                byte b5 = (byte) (table[5729] + 1);
                short s7 = (short) table[25];
                Object[] args6 = new Object[1];
                decodeString(b5, s3, s7, args6);
                paramTypes[0] = Class.forName((String) args6[0]);
                // The returned array is the raw step list, and its length fixes how many codes
                // exist. An empty array leaves codes empty, so the first dispatch fails with
                // ArrayIndexOutOfBoundsException and the whole call fails. A return that is not an
                // Object[] fails the cast with ClassCastException.
                results = (Object[]) c.getMethod(methodName, paramTypes).invoke(className, callArgs);
            } catch (Throwable ex) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException. Rethrowing the cause surfaces the target's own
                // exception; a failure without a cause, such as a missing class or method, is
                // rethrown as it is.
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            // One int per element, in the same order, so codes[pc] corresponds to the element at
            // index pc.
            int[] codes = new int[results.length];
            for (int index = 0; index < results.length; index++) {
                Object item = results[index];
                // Declared outside the first try because the second conversion call below reuses
                // table2 and s4.
                byte[] table2;
                short s4;
                Object value;
                try {
                    Object[] callArgs = {item};
                    table2 = pool;
                    byte b3 = (byte) (table2[5729] + 1);
                    s4 = (short) 7203;
                    short s5 = (short) table2[89];
                    Object[] args4 = new Object[1];
                    decodeString(b3, s4, s5, args4);
                    Class<?> c = Class.forName((String) args4[0]);
                    byte b4 = (byte) (table2[8] + 1);
                    short s6 = (short) table2[206];
                    Object[] args5 = new Object[1];
                    decodeString(b4, (short) 101, s6, args5);
                    String methodName = (String) args5[0];
                    Class[] paramTypes = new Class[1];
                    byte b5 = (byte) (table2[5729] + 1);
                    short s8 = (short) table2[25];
                    Object[] args6 = new Object[1];
                    decodeString(b5, s3, s8, args6);
                    paramTypes[0] = Class.forName((String) args6[0]);
                    // First conversion of an element: a static one-argument call that takes the
                    // element itself.
                    value = c.getMethod(methodName, paramTypes).invoke(null, callArgs);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                int intValue;
                try {
                    byte b3 = (byte) (table2[5729] + 1);
                    short s5 = (short) table2[89];
                    Object[] args3 = new Object[1];
                    decodeString(b3, s4, s5, args3);
                    Class<?> c = Class.forName((String) args3[0]);
                    byte b4 = (byte) table2[5729];
                    short s6 = (short) table2[101];
                    Object[] args4 = new Object[1];
                    decodeString(b4, (short) 95, s6, args4);
                    // Second conversion: a no-argument call on the first result, unboxed to int. A
                    // null return fails the unboxing with NullPointerException. No handler is
                    // active yet, so that aborts the whole execution.
                    intValue = (Integer) c.getMethod((String) args4[0], null).invoke(value, null);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                codes[index] = intValue;
            }
            // pc indexes codes. A jump target must stay below codes.length; otherwise the next
            // dispatch throws ArrayIndexOutOfBoundsException, which reaches the handler check like
            // any other step failure.
            int pc = 0;
            while (true) {
                // Computed before dispatch, so it still holds the failing step's index plus one
                // when the handler check runs, even if a case has already changed pc. It is also
                // the fall-through target. "continue" skips the "pc = nextPc" at the bottom and so
                // acts as a jump, while "break exit" reaches that assignment and advances by one.
                int nextPc = pc + 1;
                exit:
                {
                    // Holds the exception being handled; every path to the handler check assigns
                    // it first.
                    Throwable failure;
                    // catchOuter, catchInner and catchLoop all end at the same point, just before
                    // the handler check. Which one a failure breaks to does not change what
                    // happens next.
                    catchOuter:
                    {
                        catchInner:
                        {
                            catchLoop:
                            {
                                // Each "break stepN" in the switch leaves block stepN and runs the
                                // code right after its closing brace. These tails are stacked from
                                // the innermost block outward, so a tail that ends without break
                                // or continue flows into the tail of the next enclosing block. For
                                // example, -2 runs the tail of step18 and then the perform(6) tail
                                // of step17. Reordering the labels changes which steps share
                                // tails.
                                step6:
                                {
                                    step7:
                                    {
                                        step8:
                                        {
                                            step9:
                                            {
                                                step10:
                                                {
                                                    step11:
                                                    {
                                                        step12:
                                                        {
                                                            step13:
                                                            {
                                                                step14:
                                                                {
                                                                    step15:
                                                                    {
                                                                        step16:
                                                                        {
                                                                            step17:
                                                                            {
                                                                                step18:
                                                                                {
                                                                                    Object current;
                                                                                    try {
                                                                                        // Evaluating codes[pc] inside this try means an
                                                                                        // out-of-range pc is caught below like a failing
                                                                                        // step.
                                                                                        switch (status.perform(codes[pc])) {
                                                                                            // Plain jump. -21, -20 and -1 work the same way with
                                                                                            // targets 113, 115 and 72.
                                                                                            case -24:
                                                                                                pc = 112;
                                                                                                continue;
                                                                                            // pc is set to 75 before perform(75). If that call
                                                                                            // throws, the handler check still uses the nextPc
                                                                                            // computed at the top of this pass. Afterwards a
                                                                                            // value of 60 in intRegister sends execution to 106,
                                                                                            // and any other value leaves it at 75. "continue"
                                                                                            // recomputes nextPc, so the value written to it here
                                                                                            // only feeds the test.
                                                                                            case -23:
                                                                                            {
                                                                                                pc = 75;
                                                                                                status.perform(75);
                                                                                                nextPc = status.intRegister;
                                                                                                if (nextPc != 33 && nextPc == 60) {
                                                                                                    pc = 106;
                                                                                                }
                                                                                                continue;
                                                                                            }
                                                                                            // objectRegister must hold a Throwable after
                                                                                            // perform(49). The throw lands in the catch below,
                                                                                            // so the handler check decides whether it is
                                                                                            // handled. Any other object fails the cast with
                                                                                            // ClassCastException, and null makes the throw
                                                                                            // itself raise NullPointerException; both take the
                                                                                            // same path.
                                                                                            case -22:
                                                                                            {
                                                                                                status.perform(49);
                                                                                                throw (Throwable) status.objectRegister;
                                                                                            }
                                                                                            case -21:
                                                                                                pc = 113;
                                                                                                continue;
                                                                                            case -20:
                                                                                                pc = 115;
                                                                                                continue;
                                                                                            // After perform(70), 0 in intRegister jumps to 104,
                                                                                            // and any other value falls through to the next
                                                                                            // code.
                                                                                            case -19:
                                                                                            {
                                                                                                status.perform(70);
                                                                                                if (status.intRegister
                                                                                                        == 0) {
                                                                                                    pc = 104;
                                                                                                    continue;
                                                                                                }
                                                                                                break exit;
                                                                                            }
                                                                                            // -18 to -13, -11, -9, -5 and -2 only choose a tail;
                                                                                            // their work happens after the matching block
                                                                                            // further down.
                                                                                            case -18:
                                                                                                break step6;
                                                                                            case -17:
                                                                                                break step7;
                                                                                            case -16:
                                                                                                break step8;
                                                                                            case -15:
                                                                                                break step9;
                                                                                            case -14:
                                                                                                break step10;
                                                                                            case -13:
                                                                                                break step11;
                                                                                            // Operand pattern used by every reading step:
                                                                                            // argCount is set to the number of operand reads
                                                                                            // that follow perform(4). Each perform(5),
                                                                                            // perform(9) or perform(10) then yields the next
                                                                                            // operand in objectRegister, intRegister or
                                                                                            // longRegister, in the order the call needs them.
                                                                                            // Here there are two operands: the receiver, then a
                                                                                            // byte array. The call's result is discarded.
                                                                                            case -12:
                                                                                            {
                                                                                                status.argCount = 2;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                Object target = status.objectRegister;
                                                                                                status.perform(5);
                                                                                                byte[] bytes = (byte[]) status.objectRegister;
                                                                                                try {
                                                                                                    Object[] callArgs = {bytes};
                                                                                                    byte[] table3 = pool;
                                                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                                                    short s4 = (short) table3[25];
                                                                                                    Object[] args4 = new Object[1];
                                                                                                    decodeString(b3, (short) 7218, s4, args4);
                                                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                                                    byte b4 = (byte) table3[69];
                                                                                                    short s5 = (short) table3[60];
                                                                                                    Object[] args5 = new Object[1];
                                                                                                    decodeString(b4, (short) 297, s5, args5);
                                                                                                    c.getMethod((String) args5[0],
                                                                                                            byte[].class)
                                                                                                            .invoke(target, callArgs);
                                                                                                    break exit;
                                                                                                } catch (Throwable thrown) {
                                                                                                    Throwable cause = thrown.getCause();
                                                                                                    if (cause != null) {
                                                                                                        throw cause;
                                                                                                    }
                                                                                                    throw thrown;
                                                                                                }
                                                                                            }
                                                                                            case -11:
                                                                                                break step13;
                                                                                            case -10:
                                                                                            {
                                                                                                status.argCount = 1;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                // The single operand must be a String, or the cast
                                                                                                // fails with ClassCastException. The converted value
                                                                                                // is committed by the perform(6) tail after step12.
                                                                                                status.output = com.evraren.mobile.sdk.common.TextConverter.convert((String) status.objectRegister);
                                                                                                break step12;
                                                                                            }
                                                                                            case -9:
                                                                                                break step14;
                                                                                            case -8:
                                                                                            {
                                                                                                // Five operands, read as object, int, object, int,
                                                                                                // int, are passed in that order to a static
                                                                                                // five-parameter call. The array is filled from the
                                                                                                // last slot, but each index still matches its read.
                                                                                                // The ints are boxed into callArgs and unboxed again
                                                                                                // by invoke. The result is discarded.
                                                                                                status.argCount = 5;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                Object target = status.objectRegister;
                                                                                                status.perform(9);
                                                                                                int first = status.intRegister;
                                                                                                status.perform(5);
                                                                                                Object second = status.objectRegister;
                                                                                                status.perform(9);
                                                                                                int third = status.intRegister;
                                                                                                status.perform(9);
                                                                                                int fourth = status.intRegister;
                                                                                                try {
                                                                                                    Object[] callArgs = new Object[5];
                                                                                                    callArgs[4] = fourth;
                                                                                                    callArgs[3] = third;
                                                                                                    callArgs[2] = second;
                                                                                                    callArgs[1] = first;
                                                                                                    callArgs[0] = target;
                                                                                                    byte[] table3 = pool;
                                                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                                                    short s4 = (short) table3[25];
                                                                                                    Object[] args4 = new Object[1];
                                                                                                    decodeString(b3, (short) 7233, s4, args4);
                                                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                                                    byte b4 = (byte) table3[78];
                                                                                                    short s5 = (short) table3[60];
                                                                                                    Object[] args5 = new Object[1];
                                                                                                    decodeString(b4, (short) 166, s5, args5);
                                                                                                    String methodName = (String) args5[0];
                                                                                                    Class[] paramTypes = new Class[5];
                                                                                                    byte b5 = (byte) (table3[5729] + 1);
                                                                                                    short s7 = (short) table3[25];
                                                                                                    Object[] args6 = new Object[1];
                                                                                                    decodeString(b5, s7, (short) s7, args6);
                                                                                                    paramTypes[0] = Class.forName((String) args6[0]);
                                                                                                    paramTypes[1] = int.class;
                                                                                                    byte b6 = (byte) (table3[5729] + 1);
                                                                                                    short s8 = (short) table3[25];
                                                                                                    Object[] args7 = new Object[1];
                                                                                                    decodeString(b6, s8, (short) s8, args7);
                                                                                                    paramTypes[2] = Class.forName((String) args7[0]);
                                                                                                    paramTypes[3] = int.class;
                                                                                                    paramTypes[4] = int.class;
                                                                                                    c.getMethod(methodName, paramTypes)
                                                                                                            .invoke(null, callArgs);
                                                                                                    break exit;
                                                                                                } catch (Throwable thrown) {
                                                                                                    Throwable cause = thrown.getCause();
                                                                                                    if (cause != null) {
                                                                                                        throw cause;
                                                                                                    }
                                                                                                    throw thrown;
                                                                                                }
                                                                                            }
                                                                                            case -7:
                                                                                            {
                                                                                                // Reads one object and leaves the switch with a
                                                                                                // plain "break", so execution continues right after
                                                                                                // the try. There a no-argument method is called on
                                                                                                // the object and the result is committed.
                                                                                                status.argCount = 1;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                current = status.objectRegister;
                                                                                                break;
                                                                                            }
                                                                                            case -6:
                                                                                            {
                                                                                                // Two operands: a receiver object and a long. The
                                                                                                // call result is committed by the perform(6) tail
                                                                                                // after step15.
                                                                                                status.argCount = 2;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                Object target = status.objectRegister;
                                                                                                status.perform(10);
                                                                                                long key = status.longRegister;
                                                                                                Object result;
                                                                                                try {
                                                                                                    Object[] callArgs = {key};
                                                                                                    byte[] table3 = pool;
                                                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                                                    short s4 = (short) -table3[7203];
                                                                                                    Object[] args4 = new Object[1];
                                                                                                    decodeString(b3, (short) 7187, s4, args4);
                                                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                                                    short s5 = (short) table3[206];
                                                                                                    Object[] args5 = new Object[1];
                                                                                                    decodeString((byte) 68, (short) 321, s5, args5);
                                                                                                    result = c.getMethod((String) args5[0],
                                                                                                            long.class)
                                                                                                            .invoke(target, callArgs);
                                                                                                } catch (Throwable thrown) {
                                                                                                    Throwable cause = thrown.getCause();
                                                                                                    if (cause != null) {
                                                                                                        throw cause;
                                                                                                    }
                                                                                                    throw thrown;
                                                                                                }
                                                                                                status.output = result;
                                                                                                break step15;
                                                                                            }
                                                                                            case -5:
                                                                                                break step16;
                                                                                            case -4:
                                                                                            {
                                                                                                // One object goes to a static call that returns a
                                                                                                // long. The result goes to longOutput and is
                                                                                                // committed with perform(7) instead of perform(6). A
                                                                                                // null return fails the Long unboxing with
                                                                                                // NullPointerException.
                                                                                                status.argCount = 1;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                Object target = status.objectRegister;
                                                                                                long longValue;
                                                                                                try {
                                                                                                    Object[] callArgs = {target};
                                                                                                    byte[] table3 = pool;
                                                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                                                    // mask enters the decode argument here, so its
                                                                                                    // current value affects which class is loaded.
                                                                                                    short s4 = (short) (mask | 0x1b05);
                                                                                                    short s5 = (short) table3[47];
                                                                                                    Object[] args4 = new Object[1];
                                                                                                    decodeString(b3, s4, s5, args4);
                                                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                                                    short s6 = (short) table3[141];
                                                                                                    short s7 = (short) table3[60];
                                                                                                    Object[] args5 = new Object[1];
                                                                                                    decodeString((byte) 68,
                                                                                                            s6, s7, args5);
                                                                                                    String methodName = (String) args5[0];
                                                                                                    Class[] paramTypes = new Class[1];
                                                                                                    byte b4 = (byte) (table3[5729] + 1);
                                                                                                    short s9 = (short) table3[25];
                                                                                                    Object[] args6 = new Object[1];
                                                                                                    decodeString(b4, s3, s9, args6);
                                                                                                    paramTypes[0] = Class.forName((String) args6[0]);
                                                                                                    longValue = (Long) c.getMethod(methodName,
                                                                                                            paramTypes)
                                                                                                            .invoke(null, callArgs);
                                                                                                } catch (Throwable thrown) {
                                                                                                    Throwable cause = thrown.getCause();
                                                                                                    if (cause != null) {
                                                                                                        throw cause;
                                                                                                    }
                                                                                                    throw thrown;
                                                                                                }
                                                                                                status.longOutput = longValue;
                                                                                                status.perform(7);
                                                                                                break exit;
                                                                                            }
                                                                                            case -3:
                                                                                            {
                                                                                                // Moves the operand into output unchanged before the
                                                                                                // shared commit after step17.
                                                                                                status.argCount = 1;
                                                                                                status.perform(4);
                                                                                                status.perform(5);
                                                                                                status.output = status.objectRegister;
                                                                                                break step17;
                                                                                            }
                                                                                            case -2:
                                                                                                break step18;
                                                                                            case -1:
                                                                                                pc = 72;
                                                                                                continue;
                                                                                            default:
                                                                                                // Results outside -24..-1 are no-ops; execution
                                                                                                // advances to the next code.
                                                                                                break exit;
                                                                                        }
                                                                                    } catch (Throwable thrown) {
                                                                                        // Failures from perform or from indexing codes land
                                                                                        // here.
                                                                                        failure = thrown;
                                                                                        break catchInner;
                                                                                    }
                                                                                    // Tail for -7: a no-argument call on the operand
                                                                                    // read in that case.
                                                                                    Object stepValue;
                                                                                    try {
                                                                                        byte[] table3 = pool;
                                                                                        byte b3 = (byte) (table3[5729] + 1);
                                                                                        short s4 = (short) -table3[7203];
                                                                                        Object[] args3 = new Object[1];
                                                                                        decodeString(b3, (short) 7187, s4, args3);
                                                                                        Class<?> c = Class.forName((String) args3[0]);
                                                                                        byte b4 = (byte) table3[78];
                                                                                        short s5 = (short) table3[62];
                                                                                        Object[] args4 = new Object[1];
                                                                                        decodeString(b4, (short) 204, s5, args4);
                                                                                        stepValue = c.getMethod((String) args4[0], null)
                                                                                                .invoke(current, null);
                                                                                    } catch (Throwable thrown) {
                                                                                        try {
                                                                                            Throwable cause = thrown.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw thrown;
                                                                                        } catch (Throwable inner) {
                                                                                            failure = inner;
                                                                                            break catchInner;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        status.output = stepValue;
                                                                                        // Same commit as the other value-producing steps;
                                                                                        // "break exit" then advances to the next code.
                                                                                        status.perform(6);
                                                                                        break exit;
                                                                                    } catch (Throwable thrown) {
                                                                                        failure = thrown;
                                                                                        break catchInner;
                                                                                    }
                                                                                }
                                                                                // Tail of step18, reached by -2: one object operand
                                                                                // goes to a static one-argument call whose result
                                                                                // becomes output. Execution then flows into the
                                                                                // perform(6) tail of step17.
                                                                                Object current;
                                                                                try {
                                                                                    status.argCount = 1;
                                                                                    status.perform(4);
                                                                                    status.perform(5);
                                                                                    current = status.objectRegister;
                                                                                } catch (Throwable thrown) {
                                                                                    failure = thrown;
                                                                                    break catchOuter;
                                                                                }
                                                                                Object stepValue;
                                                                                try {
                                                                                    Object[] callArgs = {current};
                                                                                    byte[] table3 = pool;
                                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                                    short s4 = (short) table3[89];
                                                                                    Object[] args4 = new Object[1];
                                                                                    decodeString(b3, (short) 6630, s4, args4);
                                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                                    byte b4 = (byte) (table3[94] - 1);
                                                                                    short s5 = (short) table3[47];
                                                                                    Object[] args5 = new Object[1];
                                                                                    decodeString(b4, (short) 158, s5, args5);
                                                                                    String methodName = (String) args5[0];
                                                                                    Class[] paramTypes = new Class[1];
                                                                                    byte b5 = (byte) (table3[5729] + 1);
                                                                                    short s7 = (short) table3[25];
                                                                                    Object[] args6 = new Object[1];
                                                                                    decodeString(b5, s7, (short) s7, args6);
                                                                                    paramTypes[0] = Class.forName((String) args6[0]);
                                                                                    stepValue = c.getMethod(methodName,
                                                                                            paramTypes).invoke(null, callArgs);
                                                                                } catch (Throwable thrown) {
                                                                                    try {
                                                                                        Throwable cause = thrown.getCause();
                                                                                        if (cause != null) {
                                                                                            throw cause;
                                                                                        }
                                                                                        throw thrown;
                                                                                    } catch (Throwable inner) {
                                                                                        failure = inner;
                                                                                        break catchInner;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    status.output = stepValue;
                                                                                } catch (Throwable thrown) {
                                                                                    failure = thrown;
                                                                                    break catchInner;
                                                                                }
                                                                            }
                                                                            // Shared commit for -2 and -3.
                                                                            try {
                                                                                status.perform(6);
                                                                                break exit;
                                                                            } catch (Throwable thrown) {
                                                                                failure = thrown;
                                                                                break catchInner;
                                                                            }
                                                                        }
                                                                        // Tail of step16, reached by -5: one int operand
                                                                        // goes to a static int-argument call. Execution then
                                                                        // flows into the commit after step15, which -6 also
                                                                        // uses.
                                                                        int count;
                                                                        try {
                                                                            status.argCount = 1;
                                                                            status.perform(4);
                                                                            status.perform(9);
                                                                            count = status.intRegister;
                                                                        } catch (Throwable thrown) {
                                                                            failure = thrown;
                                                                            break catchOuter;
                                                                        }
                                                                        Object stepValue;
                                                                        try {
                                                                            Object[] callArgs = {count};
                                                                            byte[] table3 = pool;
                                                                            byte b3 = (byte) (table3[5729] + 1);
                                                                            short s4 = (short) -table3[7203];
                                                                            Object[] args4 = new Object[1];
                                                                            decodeString(b3, (short) 7187, s4, args4);
                                                                            Class<?> c = Class.forName((String) args4[0]);
                                                                            byte b4 = (byte) table3[78];
                                                                            short s5 = (short) table3[101];
                                                                            Object[] args5 = new Object[1];
                                                                            decodeString(b4, (short) 6598, s5, args5);
                                                                            stepValue = c.getMethod((String) args5[0],
                                                                                    int.class).invoke(null, callArgs);
                                                                        } catch (Throwable thrown) {
                                                                            try {
                                                                                Throwable cause = thrown.getCause();
                                                                                if (cause != null) {
                                                                                    throw cause;
                                                                                }
                                                                                throw thrown;
                                                                            } catch (Throwable inner) {
                                                                                failure = inner;
                                                                                break catchInner;
                                                                            }
                                                                        }
                                                                        try {
                                                                            status.output = stepValue;
                                                                        } catch (Throwable thrown) {
                                                                            failure = thrown;
                                                                            break catchInner;
                                                                        }
                                                                    }
                                                                    // Shared commit for -5 and -6.
                                                                    try {
                                                                        status.perform(6);
                                                                        break exit;
                                                                    } catch (Throwable thrown) {
                                                                        failure = thrown;
                                                                        break catchInner;
                                                                    }
                                                                }
                                                                // Tail of step14, reached by -9: one int operand
                                                                // goes to a static int-argument call. The result is
                                                                // committed after step12.
                                                                int count;
                                                                try {
                                                                    status.argCount = 1;
                                                                    status.perform(4);
                                                                    status.perform(9);
                                                                    count = status.intRegister;
                                                                } catch (Throwable thrown) {
                                                                    failure = thrown;
                                                                    break catchOuter;
                                                                }
                                                                Object stepValue;
                                                                try {
                                                                    Object[] callArgs = {count};
                                                                    byte[] table3 = pool;
                                                                    byte b3 = (byte) (table3[5729] + 1);
                                                                    short s4 = (short) table3[89];
                                                                    Object[] args4 = new Object[1];
                                                                    decodeString(b3, (short) 7203, s4, args4);
                                                                    Class<?> c = Class.forName((String) args4[0]);
                                                                    byte b4 = (byte) -table3[573];
                                                                    short s5 = (short) table3[33];
                                                                    Object[] args5 = new Object[1];
                                                                    decodeString(b4, (short) (b4 | 0x27), s5, args5);
                                                                    stepValue = c.getMethod((String) args5[0], int.class)
                                                                            .invoke(null, callArgs);
                                                                } catch (Throwable thrown) {
                                                                    try {
                                                                        Throwable cause = thrown.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw thrown;
                                                                    } catch (Throwable inner) {
                                                                        failure = inner;
                                                                        break catchInner;
                                                                    }
                                                                }
                                                                try {
                                                                    status.output = stepValue;
                                                                    // Skips the tail of step13, which would otherwise
                                                                    // replace output with a new instance.
                                                                    break step12;
                                                                } catch (Throwable thrown) {
                                                                    failure = thrown;
                                                                    break catchInner;
                                                                }
                                                            }
                                                            // Tail of step13, reached by -11: creates an
                                                            // instance through the no-argument constructor of
                                                            // the decoded class. getDeclaredConstructor also
                                                            // finds non-public constructors, but newInstance
                                                            // throws IllegalAccessException for one that is not
                                                            // accessible from here.
                                                            Object stepValue;
                                                            try {
                                                                byte[] table3 = pool;
                                                                byte b3 = (byte) (table3[5729] + 1);
                                                                short s4 = (short) (mask | 0x1b22);
                                                                short s5 = (short) table3[572];
                                                                Object[] args3 = new Object[1];
                                                                decodeString(b3, s4, s5, args3);
                                                                stepValue = Class.forName((String) args3[0])
                                                                        .getDeclaredConstructor(null).newInstance(null);
                                                            } catch (Throwable thrown) {
                                                                try {
                                                                    Throwable cause = thrown.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw thrown;
                                                                } catch (Throwable inner) {
                                                                    failure = inner;
                                                                    break catchInner;
                                                                }
                                                            }
                                                            try {
                                                                status.output = stepValue;
                                                            } catch (Throwable thrown) {
                                                                failure = thrown;
                                                                break catchInner;
                                                            }
                                                        }
                                                        // Shared commit for -9, -10 and -11.
                                                        try {
                                                            status.perform(6);
                                                            break exit;
                                                        } catch (Throwable thrown) {
                                                            failure = thrown;
                                                            break catchInner;
                                                        }
                                                    }
                                                    // Tail of step11, reached by -13: a byte array and
                                                    // an int operand go to a static (byte[], byte) call
                                                    // whose result is discarded.
                                                    byte[] bytes;
                                                    byte b3;
                                                    try {
                                                        status.argCount = 2;
                                                        status.perform(4);
                                                        status.perform(5);
                                                        bytes = (byte[]) status.objectRegister;
                                                        status.perform(9);
                                                        // The cast keeps only the low 8 bits, so 300 becomes
                                                        // 44 and 200 becomes -56.
                                                        b3 = (byte) status.intRegister;
                                                    } catch (Throwable thrown) {
                                                        failure = thrown;
                                                        break catchOuter;
                                                    }
                                                    try {
                                                        Object[] callArgs = new Object[2];
                                                        callArgs[1] = b3;
                                                        callArgs[0] = bytes;
                                                        byte[] table3 = pool;
                                                        byte b4 = (byte) (table3[5729] + 1);
                                                        short s4 = (short) table3[25];
                                                        Object[] args4 = new Object[1];
                                                        decodeString(b4, (short) 7248, s4, args4);
                                                        Class<?> c = Class.forName((String) args4[0]);
                                                        byte b5 = (byte) (table3[74] + 1);
                                                        short s5 = (short) table3[31];
                                                        Object[] args5 = new Object[1];
                                                        decodeString(b5, (short) 6633, s5, args5);
                                                        c.getMethod((String) args5[0], byte[].class, byte.class)
                                                                .invoke(null, callArgs);
                                                        break exit;
                                                    } catch (Throwable thrown) {
                                                        try {
                                                            Throwable cause = thrown.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw thrown;
                                                        } catch (Throwable inner) {
                                                            failure = inner;
                                                            break catchLoop;
                                                        }
                                                    }
                                                }
                                                // Tail of step10, reached by -14: jump to 77.
                                                try {
                                                    pc = 77;
                                                    continue;
                                                } catch (Throwable thrown) {
                                                    failure = thrown;
                                                    break catchLoop;
                                                }
                                            }
                                            // Tail of step9, reached by -15: jump back to index 1.
                                            try {
                                                pc = 1;
                                                continue;
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break catchLoop;
                                            }
                                        }
                                        // Tail of step8, reached by -16, and the only normal
                                        // return. objectRegister must hold a byte[] or null after
                                        // perform(49); anything else fails the cast and goes to
                                        // the handler check.
                                        try {
                                            status.perform(49);
                                            return (byte[]) status.objectRegister;
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break catchLoop;
                                        }
                                    }
                                    // Tail of step7, reached by -17: argCount comes from
                                    // initialCode instead of a constant before perform(50).
                                    try {
                                        status.argCount = initialCode;
                                        status.perform(50);
                                        break exit;
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break catchLoop;
                                    }
                                }
                                // Tail of step6, reached by -18: reads one int operand into
                                // storedValue, which outlives this call.
                                try {
                                    status.argCount = 1;
                                    status.perform(4);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break catchLoop;
                                }
                                try {
                                    status.perform(9);
                                    storedValue = status.intRegister;
                                    break exit;
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                }
                            }
                        }
                    }
                    // Only steps 107 to 112 have a handler; any other failure propagates.
                    if (nextPc < 107 || nextPc > 112) {
                        // nextPc is the failing index plus one. A failure while running codes[106]
                        // gives 107 and is handled; one at codes[112] gives 113 and is rethrown.
                        throw failure;
                    }
                    // The caught exception becomes output, perform(78) runs with it, and execution
                    // resumes at index 105.
                    status.output = failure;
                    status.perform(78);
                    pc = 105;
                    continue;
                }
                pc = nextPc;
            }
        } catch (Throwable undeclared) {
            // Also receives failures rethrown by the handler check and by the setup before the
            // loop.
            throw rethrow(undeclared);
        }
    }

}
