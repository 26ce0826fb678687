/*
 * Turns an input byte array, a SecretKey and an IV into an output byte array by interpreting a
 * list of integer codes against a ProgramState. The code list is built first. Two strings decoded
 * from constantTable are combined by a reflective call into an array of parts, and two more
 * reflective calls turn each part into an int. The loop then passes each code to
 * ProgramState.step, and the value step returns picks one of three things: a jump, a reflective
 * call whose operands and result travel through count, outValue, intResult and inValue, or the
 * final return. Two static counters carry integers between codes and across calls.
 */
package com.evraren.mobile.sdk.data.crypto.engine;

import javax.crypto.SecretKey;

/**
 * Every member shown is static, so the counters below are shared by all calls to run rather than
 * kept per call.
 */
public final class CipherProgram {
    /**
     * Read only in the exception handler of run, where masking it with 0x3ee gives the offset for
     * decoding the second exception class name.
     */
    private static int decodeSeed;
    /**
     * Byte table read at fixed positions, the highest shown being 7203, to derive the key and
     * extra arguments for every decodeString call; a table shorter than any of those positions
     * makes that lookup throw.
     */
    private static byte[] constantTable;
    /**
     * Written by code -19 from intResult and read back by code -13 as the count before step(50);
     * because it is static, a value stored in one call of run is still there in the next.
     */
    private static int firstSavedCount;
    /**
     * Written by code -14 and read back by code -18, the mirror of the pairing used for
     * firstSavedCount.
     */
    private static int secondSavedCount;

    // Builds the opcode list, then interprets it on the program state until an opcode returns the result.
    // Handled exceptions are passed to the state and resume the program at step 16.
    private static byte[] run(byte[] input, SecretKey secretKey, byte[] iv) {
        try {
            ProgramState status = new ProgramState(input, secretKey, iv);
            // Local alias of constantTable, used for the arguments of the first two decoded
            // strings and the reflective call that combines them.
            byte[] table = constantTable;
            byte firstKey = (byte) table[9];
            // The byte is sign-extended before the OR, so for a key of -1 the offset is -1 and the
            // extra is -1 & 0x37c, which is 892; for a key of 0x21 the offset is 0x5fb and the
            // extra is 0x378.
            short firstOffset = (short) (firstKey | 0x5da);
            Object[] firstOut = new Object[1];
            // decodeString returns its result through the one-element array, and the caller reads
            // it from out[0] and casts it to String.
            decodeString(firstKey, firstOffset, (short) (firstOffset & 0x37c), firstOut);
            String text = (String) firstOut[0];
            byte secondKey = table[48];
            Object[] secondOut = new Object[1];
            decodeString(secondKey, (short) (secondKey | 0x19e9), (short) secondKey, secondOut);
            String textArgument = (String) secondOut[0];
            short paramTypeOffset;
            Object[] parts;
            try {
                Object[] args = {textArgument};
                byte classKey = (byte) (table[5729] + 1);
                // Declared outside the try so that the same offset can be reused for the parameter
                // type in the code loop and in case -4.
                paramTypeOffset = (short) 145;
                short classExtra = (short) table[25];
                Object[] classOut = new Object[1];
                decodeString(classKey, paramTypeOffset, classExtra, classOut);
                Class<?> type = Class.forName((String) classOut[0]);
                byte nameKey = (byte) table[94];
                short nameExtra = (short) table[62];
                Object[] nameOut = new Object[1];
                decodeString(nameKey, (short) 7137, nameExtra, nameOut);
                String methodName = (String) nameOut[0];
                Class[] paramTypes = new Class[1];
                byte paramKey = (byte) (table[5729] + 1);
                short paramExtra = (short) table[25];
                Object[] paramOut = new Object[1];
                decodeString(paramKey, paramTypeOffset, paramExtra, paramOut);
                paramTypes[0] = Class.forName((String) paramOut[0]);
                // The decoded method is invoked on text with textArgument as its one argument and
                // must return an Object array; the length of that array fixes how many codes the
                // program has.
                parts = (Object[]) type.getMethod(methodName, paramTypes).invoke(text, args);
            } catch (Throwable e) {
                // When the caught throwable has a cause, that cause is thrown instead, so an
                // exception raised inside the invoked method surfaces as itself rather than inside
                // the reflective wrapper; otherwise the throwable itself is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // With an empty parts array the codes array is empty, so the first read of codes[0]
            // throws; next is 1 at that point, which lies outside the 5 to 16 window, so the
            // handler rethrows it.
            int[] codes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                Object part = parts[i];
                byte[] loopTable;
                short valueOffset;
                Object boxed;
                try {
                    Object[] args = {part};
                    loopTable = constantTable;
                    byte classKey = (byte) (loopTable[5729] + 1);
                    valueOffset = (short) 7203;
                    short classExtra = (short) loopTable[89];
                    Object[] classOut = new Object[1];
                    decodeString(classKey, valueOffset, classExtra, classOut);
                    Class<?> type = Class.forName((String) classOut[0]);
                    byte nameKey = (byte) (loopTable[8] + 1);
                    short nameExtra = (short) loopTable[206];
                    Object[] nameOut = new Object[1];
                    decodeString(nameKey, (short) 101, nameExtra, nameOut);
                    String methodName = (String) nameOut[0];
                    Class[] paramTypes = new Class[1];
                    byte paramKey = (byte) (loopTable[5729] + 1);
                    short paramExtra = (short) loopTable[25];
                    Object[] paramOut = new Object[1];
                    decodeString(paramKey, paramTypeOffset, paramExtra, paramOut);
                    paramTypes[0] = Class.forName((String) paramOut[0]);
                    // Invoked with a null target, so the decoded method must be static; its boxed
                    // result is the input to the next step.
                    boxed = type.getMethod(methodName, paramTypes).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int code;
                try {
                    byte classKey = (byte) (loopTable[5729] + 1);
                    short classExtra = (short) loopTable[89];
                    Object[] classOut = new Object[1];
                    decodeString(classKey, valueOffset, classExtra, classOut);
                    Class<?> type = Class.forName((String) classOut[0]);
                    byte nameKey = (byte) loopTable[5729];
                    short nameExtra = (short) loopTable[101];
                    Object[] nameOut = new Object[1];
                    decodeString(nameKey, (short) 95, nameExtra, nameOut);
                    // The no-argument method is called on boxed, and its result is cast to Integer
                    // and unboxed, so a null result fails here with a NullPointerException.
                    code = (Integer) type.getMethod((String) nameOut[0], (Class<?>[]) null).invoke(boxed, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                codes[i] = code;
            }
            // pc is the index into codes of the code about to be executed; the program always
            // starts at index 0.
            int pc = 0;
            while (true) {
                // Cases that end with break fall through to pc = next, which is pc + 1 unless the
                // case overrides it. Cases that end with continue have already set pc themselves.
                int next = pc + 1;
                try {
                    // The code is passed to step, and the value step returns, not the code itself,
                    // selects the case; any return value not listed goes to default and simply
                    // advances.
                    switch (status.step(codes[pc])) {
                        case -24:
                            pc = 94;
                            continue;
                        case -23: {
                            status.step(75);
                            int flag = status.intResult;
                            // This case overrides next, so a flag of 1 jumps to 24 and any other
                            // flag, for example 0 or 2, continues at 72.
                            next = 72;
                            // The first test is implied by the second, so the condition is true
                            // only when flag equals 1.
                            if (flag != 0 && flag == 1) {
                                pc = 24;
                                continue;
                            }
                            break;
                        }
                        case -22:
                            pc = 95;
                            continue;
                        case -21:
                            pc = 97;
                            continue;
                        case -20:
                            status.step(70);
                            // A result of 0 jumps to index 71; any other result continues at pc +
                            // 1.
                            if (status.intResult == 0) {
                                pc = 71;
                                continue;
                            }
                            break;
                        case -19:
                            // This pattern repeats in the cases below. count is set to the number
                            // of values read afterwards, then step(4) is called, and each value is
                            // taken with step(5), which leaves an object in outValue, or step(9),
                            // which leaves an int in intResult.
                            status.count = 1;
                            status.step(4);
                            status.step(9);
                            firstSavedCount = status.intResult;
                            break;
                        case -18:
                            // This code reuses the value saved by code -14, so -14 must have run
                            // earlier in this call or in a previous one; otherwise the field's
                            // default of 0 is used.
                            status.count = secondSavedCount;
                            status.step(50);
                            break;
                        case -17:
                            pc = 28;
                            continue;
                        case -16:
                            pc = 55;
                            continue;
                        case -15:
                            status.step(167);
                            if (status.intResult == 0) {
                                pc = 54;
                                continue;
                            }
                            break;
                        case -14:
                            status.count = 1;
                            status.step(4);
                            status.step(9);
                            secondSavedCount = status.intResult;
                            break;
                        case -13:
                            // This code pairs with -19, which stores into firstSavedCount.
                            status.count = firstSavedCount;
                            status.step(50);
                            break;
                        case -12:
                            // step(49) must run before outValue is read, because the returned
                            // array is taken from outValue after that call; a value that is not a
                            // byte array fails with a ClassCastException.
                            status.step(49);
                            return (byte[]) status.outValue;
                        case -11:
                            pc = 1;
                            continue;
                        case -10:
                            pc = 30;
                            continue;
                        case -9:
                            pc = 18;
                            continue;
                        case -8: {
                            status.count = 1;
                            status.step(4);
                            status.step(5);
                            // The single value read is the target object of a no-argument
                            // reflective call whose result is discarded.
                            Object target = status.outValue;
                            try {
                                byte[] lookup = constantTable;
                                byte classKey = (byte) (lookup[5729] + 1);
                                // Negating the byte happens in int arithmetic, so a table byte of
                                // -128 gives 128 rather than wrapping back to -128.
                                short classExtra = (short) -lookup[7203];
                                Object[] classOut = new Object[1];
                                decodeString(classKey, (short) 4354, classExtra, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                short nameExtra = (short) lookup[176];
                                Object[] nameOut = new Object[1];
                                decodeString((byte) 68, (short) 7060, nameExtra, nameOut);
                                type.getMethod((String) nameOut[0], (Class<?>[]) null)
                                        .invoke(target, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            break;
                        }
                        case -7:
                            pc = 56;
                            continue;
                        case -6: {
                            // Two values are read in order: first the target object, then a byte
                            // array that is passed as the only argument.
                            status.count = 2;
                            status.step(4);
                            status.step(5);
                            Object target = status.outValue;
                            status.step(5);
                            byte[] data = (byte[]) status.outValue;
                            Object result;
                            try {
                                Object[] args = {data};
                                byte[] lookup = constantTable;
                                byte classKey = (byte) (lookup[5729] + 1);
                                short classExtra = (short) -lookup[7203];
                                Object[] classOut = new Object[1];
                                decodeString(classKey, (short) 315, classExtra, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                byte nameKey = (byte) (lookup[74] - 1);
                                short nameExtra = (short) lookup[206];
                                Object[] nameOut = new Object[1];
                                decodeString(nameKey, (short) 289, nameExtra, nameOut);
                                // The method is looked up with a single byte[] parameter and
                                // invoked on the target read above.
                                result = type.getMethod((String) nameOut[0], byte[].class)
                                        .invoke(target, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Results go back to the program by setting inValue and then calling
                            // step(6); code -4, code -2 and the string literal case use the same
                            // hand-off.
                            status.inValue = result;
                            status.step(6);
                            break;
                        }
                        case -5: {
                            // Four values are read in this order: a target object, an int, a
                            // second object and a third object; the last three become the
                            // arguments of the call.
                            status.count = 4;
                            status.step(4);
                            status.step(5);
                            Object target = status.outValue;
                            status.step(9);
                            int number = status.intResult;
                            status.step(5);
                            Object secondArg = status.outValue;
                            status.step(5);
                            Object thirdArg = status.outValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = thirdArg;
                                args[1] = secondArg;
                                // The int is autoboxed into the argument array and unboxed again
                                // by the reflective call, because the first parameter type is the
                                // primitive int.
                                args[0] = number;
                                byte[] lookup = constantTable;
                                byte classKey = (byte) (lookup[5729] + 1);
                                short classExtra = (short) -lookup[7203];
                                Object[] classOut = new Object[1];
                                decodeString(classKey, (short) 315, classExtra, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                byte nameKey = (byte) lookup[5729];
                                short nameExtra = (short) lookup[31];
                                Object[] nameOut = new Object[1];
                                decodeString(nameKey, (short) 7063, nameExtra, nameOut);
                                String methodName = (String) nameOut[0];
                                // The first parameter type is fixed as int, and the other two are
                                // decoded class names, resolved through Class.forName before the
                                // lookup.
                                Class[] paramTypes = new Class[3];
                                paramTypes[0] = int.class;
                                byte secondParamKey = (byte) (lookup[5729] + 1);
                                short secondParamExtra = (short) lookup[89];
                                Object[] secondParamOut = new Object[1];
                                decodeString(secondParamKey, (short) 6614, secondParamExtra, secondParamOut);
                                paramTypes[1] = Class.forName((String) secondParamOut[0]);
                                byte thirdParamKey = (byte) (lookup[5729] + 1);
                                short thirdParamExtra = (short) lookup[29];
                                Object[] thirdParamOut = new Object[1];
                                decodeString(thirdParamKey, (short) 7107, thirdParamExtra, thirdParamOut);
                                paramTypes[2] = Class.forName((String) thirdParamOut[0]);
                                type.getMethod(methodName, paramTypes).invoke(target, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            break;
                        }
                        case -4: {
                            status.count = 1;
                            status.step(4);
                            status.step(5);
                            Object value = status.outValue;
                            Object result;
                            try {
                                Object[] args = {value};
                                byte[] lookup = constantTable;
                                byte classKey = (byte) (lookup[5729] + 1);
                                short classExtra = (short) -lookup[7203];
                                Object[] classOut = new Object[1];
                                decodeString(classKey, (short) 315, classExtra, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                short nameOffset = (short) lookup[48];
                                short nameExtra = (short) lookup[33];
                                Object[] nameOut = new Object[1];
                                decodeString((byte) 59, nameOffset, nameExtra, nameOut);
                                String methodName = (String) nameOut[0];
                                Class[] paramTypes = new Class[1];
                                byte paramKey = (byte) (lookup[5729] + 1);
                                short paramExtra = (short) lookup[25];
                                Object[] paramOut = new Object[1];
                                decodeString(paramKey, paramTypeOffset, paramExtra, paramOut);
                                paramTypes[0] = Class.forName((String) paramOut[0]);
                                result = type.getMethod(methodName, paramTypes).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            status.inValue = result;
                            status.step(6);
                            break;
                        }
                        case -3:
                            // A literal transformation string is handed to the program through the
                            // usual inValue and step(6) route, without any decoding.
                            status.inValue = "AES/CBC/NoPadding";
                            status.step(6);
                            break;
                        case -2: {
                            status.count = 1;
                            status.step(4);
                            status.step(5);
                            // The single value read must be a byte array; it is passed to a
                            // constructor with one byte[] parameter of a decoded class, and the
                            // new instance is returned to the program.
                            byte[] data = (byte[]) status.outValue;
                            Object instance;
                            try {
                                Object[] args = {data};
                                byte[] lookup = constantTable;
                                byte classKey = (byte) (lookup[5729] + 1);
                                short classExtra = (short) lookup[128];
                                Object[] classOut = new Object[1];
                                decodeString(classKey, (short) 236, classExtra, classOut);
                                instance = Class.forName((String) classOut[0])
                                        .getDeclaredConstructor(byte[].class)
                                        .newInstance(args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            status.inValue = instance;
                            status.step(6);
                            break;
                        }
                        case -1:
                            pc = 20;
                            continue;
                        default:
                            break;
                    }
                    // Reached only by cases that break, so pc advances to next, which is normally
                    // pc + 1.
                    pc = next;
                } catch (Throwable e) {
                    // Each class name is decoded and tested in turn, and the tests stop at the
                    // first class e is an instance of, provided next is between 5 and 16
                    // inclusive. If next lies outside that range, every test is passed through and
                    // e is rethrown.
                    byte[] lookup = constantTable;
                    byte firstClassKey = (byte) (lookup[5729] + 1);
                    short firstClassExtra = (short) lookup[129];
                    Object[] firstClassOut = new Object[1];
                    decodeString(firstClassKey, (short) (firstClassKey | 0x1981), firstClassExtra, firstClassOut);
                    // For example, an exception thrown while running index 10 leaves next at 11
                    // and can be handled. The same exception at index 16 leaves next at 17 and
                    // always propagates.
                    if (!Class.forName((String) firstClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                        byte secondClassKey = (byte) (lookup[5729] + 1);
                        // This offset, unlike the others in the handler, comes from decodeSeed
                        // rather than from a constant or the table.
                        short secondClassOffset = (short) (decodeSeed & 0x3ee);
                        short secondClassExtra = (short) lookup[674];
                        Object[] secondClassOut = new Object[1];
                        decodeString(secondClassKey, secondClassOffset, secondClassExtra, secondClassOut);
                        if (!Class.forName((String) secondClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                            byte thirdClassKey = (byte) (lookup[5729] + 1);
                            short thirdClassExtra = (short) lookup[7034];
                            Object[] thirdClassOut = new Object[1];
                            decodeString(thirdClassKey, (short) 283, thirdClassExtra, thirdClassOut);
                            if (!Class.forName((String) thirdClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                                byte fourthClassKey = (byte) (lookup[5729] + 1);
                                short fourthClassExtra = (short) lookup[128];
                                Object[] fourthClassOut = new Object[1];
                                decodeString(fourthClassKey, (short) 6554, fourthClassExtra, fourthClassOut);
                                if (!Class.forName((String) fourthClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                                    byte fifthClassKey = (byte) (lookup[5729] + 1);
                                    short fifthClassOffset = (short) lookup[23];
                                    short fifthClassExtra = (short) lookup[182];
                                    Object[] fifthClassOut = new Object[1];
                                    decodeString(fifthClassKey, fifthClassOffset, fifthClassExtra, fifthClassOut);
                                    if (!Class.forName((String) fifthClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                                        byte sixthClassKey = (byte) (lookup[5729] + 1);
                                        short sixthClassExtra = (short) lookup[129];
                                        Object[] sixthClassOut = new Object[1];
                                        decodeString(sixthClassKey, (short) 6683, sixthClassExtra, sixthClassOut);
                                        if (!Class.forName((String) sixthClassOut[0]).isInstance(e) || next < 5 || next > 16) {
                                            // Reached when e matches none of the six decoded
                                            // classes, or when next is outside the window; the
                                            // throwable then reaches the outer catch.
                                            throw e;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A handled exception is given to the program as inValue and consumed by
                    // step(78), and execution resumes at index 16, the step named in the method
                    // comment.
                    status.inValue = e;
                    status.step(78);
                    pc = 16;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable from setup, from the reflective calls or from the loop ends here;
            // the result of rethrow is thrown, so this path never returns normally.
            throw rethrow(thrown);
        }
    }
}
