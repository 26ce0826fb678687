/*
 * Builds a DataRecord by running an opcode program through an Interpreter created over the
 * caller's data and key. The static byte table is filled once in the static initializer, and parse
 * then reads fixed indices of it as seeds and spans for decodeString calls. Those calls yield the
 * program text and the class and method names used for reflective calls. The text becomes an array
 * of pieces, and each piece is turned into an int opcode. A loop then feeds opcodes to the
 * interpreter and reacts to the negative codes it returns by jumping, loading operands and running
 * extra opcodes, or by returning the finished record.
 */
package com.evraren.mobile.sdk.data.core.vm;

import com.evraren.mobile.sdk.data.core.vm.model.DataRecord;
import com.evraren.mobile.sdk.util.ByteConverter;

/**
 * Runs an interpreted opcode program over the given data and key and returns the record it builds.
 */
public final class RecordParser {
    private static int state;
    /**
     * Read at fixed indices up to 5729 inside parse, so loadTable must leave it holding at least
     * 5730 bytes; a shorter array raises ArrayIndexOutOfBoundsException, which reaches the outer
     * catch.
     */
    private static byte[] table;
    /**
     * Handed to the interpreter as intOperand before opcode 50 in case -13; nothing in this class
     * assigns it after the static initializer.
     */
    private static int pushedValue;
    /**
     * Static, so the value written in case -14 persists across parse calls and is shared by every
     * caller; it starts at 1.
     */
    private static int storedResult;

    static {
        state = 0;
        table = null;
        // Must complete before parse runs, since parse reads table without a null check.
        loadTable();
        pushedValue = 0;
        storedResult = 1;
    }

    /**
     * The only normal return is case -12; every exception, including causes unwrapped from
     * reflective calls, goes to rethrow$ at the end.
     */
    public static DataRecord parse(byte[] data, byte[] key) {
        try {
            // The interpreter takes inputs through intOperand, longOperand and objectOperand and
            // exposes outputs through intResult, longResult and objectResult, which are read right
            // after each execute call.
            Interpreter vm = new Interpreter(data, key);
            byte[] tableCopy = table;
            byte seed = (byte) tableCopy[9];
            // decodeString delivers its string through the first slot of this one-element array.
            Object[] decoded = new Object[1];
            // The byte seed is sign-extended before the OR, so a negative seed makes the short
            // offset negative; a non-negative seed gives an offset of at least 0x482 (1154).
            decodeString(seed, (short) (seed | 0x482), (short) 834, decoded);
            String codeString = (String) decoded[0];
            // The same table byte serves as both the seed and the third decodeString argument.
            byte rawSeed = tableCopy[48];
            byte seed2 = (byte) rawSeed;
            Object[] decoded2 = new Object[1];
            decodeString(seed2, (short) (seed2 | 0x19e9), (short) rawSeed, decoded2);
            String codeArgument = (String) decoded2[0];
            short nameOffset;
            Object[] pieces;
            // Splits the encoded program into its pieces via reflection.
            try {
                // codeString is the receiver of the reflective call and codeArgument is its single
                // argument.
                Object[] callArgs = {codeArgument};
                // The addition happens in int and is then narrowed, so a table byte of 127 yields
                // a seed of -128.
                byte classSeed = (byte) (tableCopy[5729] + 1);
                // Declared outside the try so the converter loop below can reuse it for its
                // parameter-type lookup.
                nameOffset = (short) 145;
                short classSpan = (short) tableCopy[25];
                Object[] className = new Object[1];
                decodeString(classSeed, nameOffset, classSpan, className);
                Class<?> targetClass = Class.forName((String) className[0]);
                byte methodSeed = (byte) tableCopy[94];
                short methodSpan = (short) tableCopy[62];
                Object[] methodName = new Object[1];
                decodeString(methodSeed, (short) 7137, methodSpan, methodName);
                String methodNameText = (String) methodName[0];
                Class[] paramTypes = new Class[1];
                byte paramSeed = (byte) (tableCopy[5729] + 1);
                short paramSpan = (short) tableCopy[25];
                Object[] paramName = new Object[1];
                // Uses the same three arguments as the target-class lookup above, so the parameter
                // type is resolved the same way as the target class.
                decodeString(paramSeed, nameOffset, paramSpan, paramName);
                paramTypes[0] = Class.forName((String) paramName[0]);
                // The result is cast to Object[]; any other return type fails here with
                // ClassCastException.
                pieces = (Object[]) targetClass.getMethod(methodNameText, paramTypes).invoke(codeString, callArgs);
            } catch (Throwable e) {
                // Reflective calls wrap the invoked method's exception, so the cause is rethrown
                // when present; otherwise the lookup or invoke failure itself is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Converts every piece into an integer opcode.
            int[] opcodes = new int[pieces.length];
            for (int index = 0; index < pieces.length; index++) {
                Object piece = pieces[index];
                byte[] tableRef;
                short converterOffset;
                Object converted;
                try {
                    Object[] callArgs = {piece};
                    tableRef = table;
                    byte classSeed = (byte) (tableRef[5729] + 1);
                    // Kept in scope so the second lookup below resolves the converter class
                    // through the same decode arguments.
                    converterOffset = (short) 7203;
                    short classSpan = (short) tableRef[89];
                    Object[] className = new Object[1];
                    decodeString(classSeed, converterOffset, classSpan, className);
                    Class<?> converterClass = Class.forName((String) className[0]);
                    byte methodSeed = (byte) (tableRef[8] + 1);
                    short methodSpan = (short) tableRef[206];
                    Object[] methodName = new Object[1];
                    decodeString(methodSeed, (short) 101, methodSpan, methodName);
                    String methodNameText = (String) methodName[0];
                    Class[] paramTypes = new Class[1];
                    byte paramSeed = (byte) (tableRef[5729] + 1);
                    short paramSpan = (short) tableRef[25];
                    Object[] paramName = new Object[1];
                    decodeString(paramSeed, nameOffset, paramSpan, paramName);
                    paramTypes[0] = Class.forName((String) paramName[0]);
                    // A null receiver means the resolved method is called statically, with the
                    // current piece as its only argument.
                    converted = converterClass.getMethod(methodNameText, paramTypes).invoke(null, callArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    byte classSeed = (byte) (tableRef[5729] + 1);
                    short classSpan = (short) tableRef[89];
                    Object[] className = new Object[1];
                    decodeString(classSeed, converterOffset, classSpan, className);
                    Class<?> converterClass = Class.forName((String) className[0]);
                    byte methodSeed = (byte) tableRef[5729];
                    short methodSpan = (short) tableRef[101];
                    Object[] methodName = new Object[1];
                    decodeString(methodSeed, (short) 95, methodSpan, methodName);
                    // A null parameter-type array in getMethod counts as no parameters, so a
                    // no-argument method is called on converted; its result is unboxed through
                    // Integer, and a null result would throw NullPointerException.
                    intValue = (Integer) converterClass.getMethod((String) methodName[0], null).invoke(converted, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                opcodes[index] = intValue;
            }
            // Each opcode goes to the interpreter; the negative results it returns are handled here.
            int pc = 0;
            while (true) {
                int next = pc + 1;
                long value;
                // Non-negative codes and any code below -17 reach default and just advance to pc +
                // 1.
                switch (vm.execute(opcodes[pc])) {
                    // Jump cases use continue, which skips the pc = next at the bottom, so
                    // opcodes[213] runs next.
                    case -17:
                        pc = 213;
                        continue;
                    case -16:
                        pc = 245;
                        continue;
                    case -15:
                        {
                            // When opcode 167 leaves intResult at 0, control skips to index 244;
                            // otherwise it goes to pc + 1. For example, from pc 10 it goes to 244
                            // when intResult is 0 and to 11 otherwise.
                            vm.execute(167);
                            if (vm.intResult == 0) {
                                next = 244;
                            }
                            break;
                        }
                    case -14:
                        {
                            // Wherever opcode 4 appears, the intOperand set just before it equals
                            // the number of values read afterwards: 1 here, 11 in case -9, 1 in
                            // case -8 and 5 in case -2.
                            vm.intOperand = 1;
                            vm.execute(4);
                            vm.execute(9);
                            storedResult = vm.intResult;
                            break;
                        }
                    case -13:
                        {
                            vm.intOperand = pushedValue;
                            vm.execute(50);
                            break;
                        }
                    case -12:
                        {
                            // Opcode 49 is expected to leave a DataRecord in objectResult; any
                            // other object type fails the cast.
                            vm.execute(49);
                            return (DataRecord) vm.objectResult;
                        }
                    case -11:
                        pc = 1;
                        continue;
                    case -10:
                        pc = 215;
                        continue;
                    case -9:
                        {
                            // The eleven values are read in constructor order through opcode 5 for
                            // objects, 9 for ints and 10 for longs; the final intResult goes
                            // straight into the constructor.
                            vm.intOperand = 11;
                            vm.execute(4);
                            vm.execute(5);
                            String packageName = (String) vm.objectResult;
                            vm.execute(5);
                            String versionName = (String) vm.objectResult;
                            vm.execute(5);
                            String identifierForVendor = (String) vm.objectResult;
                            vm.execute(5);
                            String deviceUid = (String) vm.objectResult;
                            vm.execute(9);
                            // Narrowing keeps only the low byte, so an intResult of 300 becomes
                            // 44.
                            byte versionCode = (byte) vm.intResult;
                            vm.execute(10);
                            long buildNumber = vm.longResult;
                            vm.execute(5);
                            String token = (String) vm.objectResult;
                            vm.execute(9);
                            int contentIntegrityPassed = vm.intResult;
                            vm.execute(10);
                            long lockRequestTimeout = vm.longResult;
                            vm.execute(9);
                            int minutesToLockReservedFor = vm.intResult;
                            vm.execute(9);
                            vm.objectOperand = new DataRecord(packageName, versionName, identifierForVendor, deviceUid,
                                    versionCode, buildNumber, token, contentIntegrityPassed, lockRequestTimeout,
                                    minutesToLockReservedFor, vm.intResult);
                            // Opcode 6 takes the record from objectOperand.
                            vm.execute(6);
                            break;
                        }
                    case -8:
                        {
                            vm.intOperand = 1;
                            vm.execute(4);
                            vm.execute(5);
                            // The object read by opcode 5 must be a byte[], or the cast throws
                            // ClassCastException.
                            vm.objectOperand = ByteConverter.convert((byte[]) vm.objectResult);
                            vm.execute(6);
                            break;
                        }
                    case -7:
                        {
                            // Cases -7 to -4 each pass opcode 7 a mask covering one byte of a
                            // 32-bit value: 0xFF, 0xFF00, 0xFF0000 and 0xFF000000.
                            value = 255L;
                            vm.longOperand = value;
                            vm.execute(7);
                            break;
                        }
                    case -6:
                        {
                            value = 65280L;
                            vm.longOperand = value;
                            vm.execute(7);
                            break;
                        }
                    case -5:
                        {
                            value = 16711680L;
                            vm.longOperand = value;
                            vm.execute(7);
                            break;
                        }
                    case -4:
                        {
                            // 0xFF000000 is larger than Integer.MAX_VALUE, so it is passed as a
                            // positive long rather than an int.
                            value = 4278190080L;
                            vm.longOperand = value;
                            vm.execute(7);
                            break;
                        }
                    case -3:
                        {
                            // 65280 is 0xFF00, passed as an int operand to the same opcode 50 that
                            // case -13 uses.
                            vm.intOperand = 65280;
                            vm.execute(50);
                            break;
                        }
                    case -2:
                        {
                            vm.intOperand = 5;
                            vm.execute(4);
                            vm.execute(5);
                            // The five values are read in the order of the target method's
                            // parameters: an object, an int, an object, an int and an int.
                            Object firstObject = vm.objectResult;
                            vm.execute(9);
                            int buildNumber2 = vm.intResult;
                            vm.execute(5);
                            Object secondObject = vm.objectResult;
                            vm.execute(9);
                            int lastReservedId = vm.intResult;
                            vm.execute(9);
                            int lastValue = vm.intResult;
                            try {
                                Object[] callArgs = new Object[5];
                                callArgs[4] = lastValue;
                                callArgs[3] = lastReservedId;
                                callArgs[2] = secondObject;
                                callArgs[1] = buildNumber2;
                                callArgs[0] = firstObject;
                                byte[] tableRef = table;
                                byte classSeed = (byte) (tableRef[5729] + 1);
                                short classSpan = (short) tableRef[25];
                                Object[] className = new Object[1];
                                decodeString(classSeed, (short) 7233, classSpan, className);
                                Class<?> targetClass = Class.forName((String) className[0]);
                                byte methodSeed = (byte) tableRef[78];
                                short methodSpan = (short) tableRef[60];
                                Object[] methodName = new Object[1];
                                decodeString(methodSeed, (short) 166, methodSpan, methodName);
                                String methodNameText = (String) methodName[0];
                                Class[] paramTypes = new Class[5];
                                byte firstSeed = (byte) (tableRef[5729] + 1);
                                short firstSpan = (short) tableRef[25];
                                Object[] firstName = new Object[1];
                                decodeString(firstSeed, firstSpan, (short) firstSpan, firstName);
                                paramTypes[0] = Class.forName((String) firstName[0]);
                                paramTypes[1] = int.class;
                                byte secondSeed = (byte) (tableRef[5729] + 1);
                                short secondSpan = (short) tableRef[25];
                                Object[] secondName = new Object[1];
                                decodeString(secondSeed, secondSpan, (short) secondSpan, secondName);
                                paramTypes[2] = Class.forName((String) secondName[0]);
                                paramTypes[3] = int.class;
                                paramTypes[4] = int.class;
                                // The call is static and its return value is ignored; the break
                                // leaves the switch, so pc advances to next.
                                targetClass.getMethod(methodNameText, paramTypes).invoke(null, callArgs);
                                break;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                    case -1:
                        // Jumps so that opcodes[209] runs next.
                        pc = 209;
                        continue;
                    default:
                        break;
                }
                // Reached by default and by every case that ends with break rather than continue
                // or return.
                pc = next;
            }
        } catch (Throwable thrown) {
            // Whatever rethrow$ returns is thrown, so a failure never produces a return value.
            throw rethrow$(thrown);
        }
    }
}
