package com.evraren.mobile.sdk.data.core.runtime;

import com.evraren.mobile.sdk.common.Encoding;
import com.evraren.mobile.sdk.data.core.ByteCodec;
import com.evraren.mobile.sdk.data.core.DataObject;

// Runs a program of opcodes on an InterpreterState. Class and method names are decoded from the string table.
public final class Interpreter {
    private static int lengthSeed;
    private static byte[] stringTable;
    private static int storedValue;
    private static int retainedValue;

    /**
     * Builds the state from the three arguments, decodes the program text, turns it into opcodes
     * and runs them from pc 0. It returns only through opcode -43.
     */
    public static byte[] execute(byte[] input, byte flag, String text) {
        try {
            InterpreterState state = new InterpreterState(input, flag, text);
            byte[] table = stringTable;
            // Every key and length is read from a fixed position in stringTable. The table
            // contents and each index and offset here must change together.
            byte sourceKey = (byte) table[9];
            // The length depends on lengthSeed at call time. It is ORed with 0xa21 and truncated
            // to a short.
            short sourceLength = (short) (lengthSeed | 0xa21);
            Object[] decodedSource = new Object[1];
            decodeString(sourceKey, (short) 4336, sourceLength, decodedSource);
            String source = (String) decodedSource[0];
            byte argumentLength = table[48];
            byte argumentKey = (byte) argumentLength;
            Object[] decodedArgument = new Object[1];
            // One table byte is the key and the length, and it is also ORed into the offset.
            // Changing table[48] moves all three.
            decodeString(argumentKey, (short) (argumentKey | 0x19e9), (short) argumentLength, decodedArgument);
            String argument = (String) decodedArgument[0];

            // Split the decoded source into its parts.
            short classNameOffset;
            Object[] parts;
            try {
                Object[] args = {argument};
                // table[5729] + 1 is computed as an int and cut back to a byte, so a table byte of
                // 127 gives key -128.
                byte classKey = (byte) (table[5729] + 1);
                // classNameOffset is declared outside the try because the conversion loop and
                // opcodes -19 and -18 reuse offset 145. The catch always rethrows, so the variable
                // is definitely assigned after the try.
                classNameOffset = (short) 145;
                short classLength = (short) table[25];
                Object[] className = new Object[1];
                decodeString(classKey, classNameOffset, classLength, className);
                Class<?> type = Class.forName((String) className[0]);
                byte methodKey = (byte) table[94];
                short methodLength = (short) table[62];
                Object[] methodName = new Object[1];
                decodeString(methodKey, (short) 7137, methodLength, methodName);
                String name = (String) methodName[0];
                Class<?>[] parameterTypes = new Class<?>[1];
                byte parameterKey = (byte) (table[5729] + 1);
                short parameterLength = (short) table[25];
                Object[] parameterName = new Object[1];
                decodeString(parameterKey, classNameOffset, parameterLength, parameterName);
                parameterTypes[0] = Class.forName((String) parameterName[0]);
                // An instance method is called on the decoded source with the decoded argument.
                // Its result must be an Object[], or the cast throws ClassCastException.
                parts = (Object[]) type.getMethod(name, parameterTypes).invoke(source, args);
            } catch (Throwable error) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException, so
                // rethrowing the cause surfaces the target's own exception. Any other Throwable
                // that has a cause is unwrapped the same way. One without a cause is rethrown
                // unchanged. Every reflective call below uses this pattern.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            // Turn every part into an opcode.
            int[] opcodes = new int[parts.length];
            // There is one opcode per part. An empty result leaves opcodes empty, and the first
            // fetch at pc 0 throws.
            for (int index = 0; index < parts.length; index++) {
                Object part = parts[index];
                byte[] loopTable;
                short converterOffset;
                Object converted;
                try {
                    Object[] args = {part};
                    loopTable = stringTable;
                    byte classKey = (byte) (loopTable[5729] + 1);
                    converterOffset = (short) 7203;
                    short classLength = (short) loopTable[89];
                    Object[] className = new Object[1];
                    decodeString(classKey, converterOffset, classLength, className);
                    Class<?> type = Class.forName((String) className[0]);
                    byte methodKey = (byte) (loopTable[8] + 1);
                    short methodLength = (short) loopTable[206];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, (short) 101, methodLength, methodName);
                    String name = (String) methodName[0];
                    Class<?>[] parameterTypes = new Class<?>[1];
                    byte parameterKey = (byte) (loopTable[5729] + 1);
                    short parameterLength = (short) loopTable[25];
                    Object[] parameterName = new Object[1];
                    decodeString(parameterKey, classNameOffset, parameterLength, parameterName);
                    parameterTypes[0] = Class.forName((String) parameterName[0]);
                    // The null receiver makes this a static call with the part as its only
                    // argument.
                    converted = type.getMethod(name, parameterTypes).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int value;
                try {
                    byte classKey = (byte) (loopTable[5729] + 1);
                    short classLength = (short) loopTable[89];
                    Object[] className = new Object[1];
                    decodeString(classKey, converterOffset, classLength, className);
                    Class<?> type = Class.forName((String) className[0]);
                    byte methodKey = (byte) loopTable[5729];
                    short methodLength = (short) loopTable[101];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, (short) 95, methodLength, methodName);
                    // A no-argument instance method is called on the converted value. Its Integer
                    // result is unboxed, so a null result throws NullPointerException.
                    value = (Integer) type.getMethod((String) methodName[0], null).invoke(converted, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                opcodes[index] = value;
            }

            // Execution always starts at the first opcode.
            int pc = 0;
            while (true) {
                // next is set before the opcode runs. A case ending in break falls through to the
                // following opcode. A case ending in continue skips the assignment at the bottom
                // of the loop and keeps its own pc.
                int next = pc + 1;
                try {
                    // Every opcode goes through state.step first; only the value it returns picks
                    // a host-side case. Values with no case fall to default and move on to next.
                    // An out-of-range pc also throws inside this try, so it passes the same range
                    // check as any other failure.
                    switch (state.step(opcodes[pc])) {
                        case -117:
                            pc = 756;
                            continue;
                        case -116: {
                            state.step(75);
                            int result = state.intValue;
                            // Only 64 branches to 295. Every other value, 10 included, goes to
                            // 674.
                            if (result != 10 && result == 64) {
                                pc = 295;
                                continue;
                            }
                            pc = 674;
                            continue;
                        }
                        case -115:
                            pc = 751;
                            continue;
                        case -114:
                            state.step(75);
                            // A mismatch with 21 jumps to 670, and a match jumps to 348. Both
                            // outcomes leave sequential order.
                            if (state.intValue != 21) {
                                pc = 670;
                                continue;
                            }
                            pc = 348;
                            continue;
                        case -113:
                            pc = 746;
                            continue;
                        case -112:
                            state.step(75);
                            if (state.intValue != 34) {
                                pc = 464;
                                continue;
                            }
                            pc = 274;
                            continue;
                        case -111:
                            pc = 741;
                            continue;
                        case -110:
                            state.step(75);
                            if (state.intValue != 0) {
                                pc = 556;
                                continue;
                            }
                            pc = 355;
                            continue;
                        case -109:
                            pc = 736;
                            continue;
                        case -108: {
                            state.step(75);
                            int result = state.intValue;
                            // Only 1 branches to 611. Every other value, 0 included, goes back to
                            // pc 1.
                            if (result != 0 && result == 1) {
                                pc = 611;
                                continue;
                            }
                            pc = 1;
                            continue;
                        }
                        case -107:
                            pc = 731;
                            continue;
                        case -106:
                            state.step(75);
                            if (state.intValue != 0) {
                                pc = 378;
                                continue;
                            }
                            pc = 49;
                            continue;
                        case -105:
                            pc = 726;
                            continue;
                        case -104:
                            state.step(75);
                            if (state.intValue != 71) {
                                pc = 502;
                                continue;
                            }
                            pc = 345;
                            continue;
                        case -103:
                            pc = 721;
                            continue;
                        case -102: {
                            state.step(75);
                            int result = state.intValue;
                            // Only 1 branches to 415; everything else goes to 334.
                            if (result != 0 && result == 1) {
                                pc = 415;
                                continue;
                            }
                            pc = 334;
                            continue;
                        }
                        case -101:
                            pc = 716;
                            continue;
                        case -100:
                            state.step(75);
                            if (state.intValue != 20) {
                                pc = 49;
                                continue;
                            }
                            pc = 378;
                            continue;
                        case -99:
                            pc = 711;
                            continue;
                        case -98: {
                            state.step(75);
                            int result = state.intValue;
                            // Only 69 branches to 441; everything else, 62 included, goes to 329.
                            if (result != 62 && result == 69) {
                                pc = 441;
                                continue;
                            }
                            pc = 329;
                            continue;
                        }
                        case -97:
                            pc = 706;
                            continue;
                        case -96:
                            state.step(75);
                            if (state.intValue != 41) {
                                pc = 641;
                                continue;
                            }
                            pc = 337;
                            continue;
                        case -95:
                            pc = 701;
                            continue;
                        case -94:
                            state.step(75);
                            if (state.intValue != 0) {
                                pc = 505;
                                continue;
                            }
                            pc = 145;
                            continue;
                        case -93:
                            pc = 258;
                            continue;
                        case -92:
                            pc = 700;
                            continue;
                        case -91:
                            state.step(167);
                            // A zero result jumps, and any other value falls through to the next
                            // opcode. The other single-test cases follow this shape.
                            if (state.intValue == 0) {
                                pc = 699;
                                continue;
                            }
                            break;
                        case -90:
                            pc = 752;
                            continue;
                        case -89:
                            pc = 754;
                            continue;
                        case -88:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 668;
                                continue;
                            }
                            break;
                        case -87:
                            pc = 707;
                            continue;
                        case -86:
                            pc = 709;
                            continue;
                        case -85:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 640;
                                continue;
                            }
                            break;
                        case -84:
                            pc = 732;
                            continue;
                        case -83:
                            pc = 734;
                            continue;
                        case -82:
                            state.step(174);
                            if (state.intValue == 0) {
                                pc = 620;
                                continue;
                            }
                            break;
                        case -81:
                            pc = 737;
                            continue;
                        case -80:
                            pc = 739;
                            continue;
                        case -79:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 610;
                                continue;
                            }
                            break;
                        case -78:
                            pc = 350;
                            continue;
                        case -77:
                            pc = 587;
                            continue;
                        case -76:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 586;
                                continue;
                            }
                            break;
                        case -75:
                            state.step(49);
                            // This throw is inside the dispatch try. An error the program raises
                            // at pc 556 to 559 or 670 to 673 is therefore caught and handed back
                            // to it; elsewhere it propagates. If the object is not a Throwable,
                            // the cast fails with ClassCastException, which takes the same route.
                            throw (Throwable) state.objectValue;
                        case -74:
                            pc = 742;
                            continue;
                        case -73:
                            pc = 744;
                            continue;
                        case -72:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 554;
                                continue;
                            }
                            break;
                        case -71:
                            pc = 116;
                            continue;
                        case -70:
                            pc = 527;
                            continue;
                        case -69:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 526;
                                continue;
                            }
                            break;
                        case -68:
                            pc = 727;
                            continue;
                        case -67:
                            pc = 729;
                            continue;
                        case -66:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 501;
                                continue;
                            }
                            break;
                        case -65:
                            pc = 262;
                            continue;
                        case -64:
                            pc = 479;
                            continue;
                        case -63:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 478;
                                continue;
                            }
                            break;
                        case -62:
                            pc = 250;
                            continue;
                        case -61:
                            pc = 463;
                            continue;
                        case -60:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 462;
                                continue;
                            }
                            break;
                        case -59:
                            pc = 342;
                            continue;
                        case -58:
                            pc = 440;
                            continue;
                        case -57:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 439;
                                continue;
                            }
                            break;
                        case -56:
                            // In every case shown, the intOperand set before step(4) equals the
                            // number of values then read with step(5), step(9) or step(253). That
                            // number is 1 here, 2 in -10 and 5 in -16.
                            state.intOperand = 1;
                            state.step(4);
                            state.step(9);
                            // retainedValue and storedValue are static. They keep their values
                            // across calls to execute and are shared by every caller. -44 pushes
                            // back what -56 stored here.
                            retainedValue = state.intValue;
                            break;
                        case -55:
                            state.intOperand = storedValue;
                            state.step(50);
                            break;
                        case -54:
                            pc = 722;
                            continue;
                        case -53:
                            pc = 724;
                            continue;
                        case -52:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 414;
                                continue;
                            }
                            break;
                        case -51:
                            pc = 31;
                            continue;
                        case -50:
                            pc = 393;
                            continue;
                        case -49:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 392;
                                continue;
                            }
                            break;
                        case -48:
                            pc = 357;
                            continue;
                        case -47:
                            pc = 377;
                            continue;
                        case -46:
                            state.step(70);
                            if (state.intValue == 0) {
                                pc = 376;
                                continue;
                            }
                            break;
                        case -45:
                            state.intOperand = 1;
                            state.step(4);
                            state.step(9);
                            // -55 pushes this value back through step(50), possibly in a later
                            // call.
                            storedValue = state.intValue;
                            break;
                        case -44:
                            state.intOperand = retainedValue;
                            state.step(50);
                            break;
                        case -43:
                            state.step(49);
                            // This is the only normal exit from execute. The result is whatever
                            // the state holds after step(49), cast to byte[].
                            return (byte[]) state.objectValue;
                        case -42:
                            pc = 49;
                            continue;
                        case -41:
                            pc = 278;
                            continue;
                        case -40:
                            pc = 254;
                            continue;
                        case -39:
                            pc = 145;
                            continue;
                        case -38:
                            pc = 588;
                            continue;
                        case -37:
                            pc = 653;
                            continue;
                        case -36:
                            pc = 528;
                            continue;
                        case -35:
                            pc = 621;
                            continue;
                        case -34:
                            pc = 418;
                            continue;
                        case -33:
                            pc = 560;
                            continue;
                        case -32:
                            pc = 747;
                            continue;
                        case -31:
                            pc = 749;
                            continue;
                        case -30:
                            state.step(167);
                            if (state.intValue == 0) {
                                pc = 261;
                                continue;
                            }
                            break;
                        case -29:
                            pc = 757;
                            continue;
                        case -28:
                            pc = 759;
                            continue;
                        case -27:
                            state.step(266);
                            if (state.intValue == 0) {
                                pc = 257;
                                continue;
                            }
                            break;
                        case -26:
                            pc = 360;
                            continue;
                        case -25:
                            pc = 712;
                            continue;
                        case -24:
                            pc = 714;
                            continue;
                        case -23:
                            state.step(261);
                            if (state.intValue == 0) {
                                pc = 249;
                                continue;
                            }
                            break;
                        case -22: {
                            state.intOperand = 1;
                            state.step(4);
                            state.step(253);
                            double operand = state.doubleValue;
                            double result;
                            try {
                                Object[] args = {operand};
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[47];
                                Object[] className = new Object[1];
                                decodeString(classKey, (short) 7120, classLength, className);
                                Class<?> type = Class.forName((String) className[0]);
                                byte methodKey = (byte) caseTable[574];
                                short methodLength = (short) caseTable[31];
                                Object[] methodName = new Object[1];
                                decodeString(methodKey, (short) 6636, methodLength, methodName);
                                // The method takes a primitive double. Its boxed Double result is
                                // unboxed before it goes back through step(250), the same path -21
                                // uses with 64.0.
                                result = (Double) type.getMethod((String) methodName[0], double.class).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            state.doubleOperand = result;
                            state.step(250);
                            break;
                        }
                        case -21:
                            state.doubleOperand = 64.0;
                            state.step(250);
                            break;
                        case -20:
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            // The int from ByteCodec.toInt goes back through step(50), the same
                            // path as the other int results.
                            state.intOperand = ByteCodec.toInt((byte[]) state.objectValue);
                            state.step(50);
                            break;
                        case -19: {
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            Object target = state.objectValue;
                            Object result;
                            try {
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[25];
                                Object[] className = new Object[1];
                                decodeString(classKey, classNameOffset, classLength, className);
                                Class<?> type = Class.forName((String) className[0]);
                                short methodLength = (short) caseTable[101];
                                Object[] methodName = new Object[1];
                                // The key is a fixed 59 rather than a table byte, so only the
                                // length follows the table.
                                decodeString((byte) 59, (short) 7169, methodLength, methodName);
                                result = type.getMethod((String) methodName[0], null).invoke(target, null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            state.objectOperand = result;
                            state.step(6);
                            break;
                        }
                        case -18: {
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            Object target = state.objectValue;
                            Object result;
                            try {
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[25];
                                Object[] className = new Object[1];
                                decodeString(classKey, classNameOffset, classLength, className);
                                Class<?> type = Class.forName((String) className[0]);
                                byte methodKey = (byte) -caseTable[573];
                                short methodLength = (short) caseTable[33];
                                Object[] methodName = new Object[1];
                                decodeString(methodKey, (short) 6646, methodLength, methodName);
                                result = type.getMethod((String) methodName[0], null).invoke(target, null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            state.objectOperand = result;
                            state.step(6);
                            break;
                        }
                        case -17:
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            state.objectOperand = Encoding.encode((byte[]) state.objectValue);
                            state.step(6);
                            break;
                        case -16: {
                            state.intOperand = 5;
                            state.step(4);
                            state.step(5);
                            // Values are read in parameter order: object, int, object, int, int,
                            // matching parameterTypes[0] to [4]. Changing the read order reorders
                            // the call's arguments. The call is static and its result is dropped.
                            Object first = state.objectValue;
                            state.step(9);
                            int firstInt = state.intValue;
                            state.step(5);
                            Object second = state.objectValue;
                            state.step(9);
                            int secondInt = state.intValue;
                            state.step(9);
                            int thirdInt = state.intValue;
                            try {
                                Object[] args = new Object[5];
                                args[4] = thirdInt;
                                args[3] = secondInt;
                                args[2] = second;
                                args[1] = firstInt;
                                args[0] = first;
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[25];
                                Object[] className = new Object[1];
                                decodeString(classKey, (short) 7233, classLength, className);
                                Class<?> type = Class.forName((String) className[0]);
                                byte methodKey = (byte) caseTable[78];
                                short methodLength = (short) caseTable[60];
                                Object[] methodName = new Object[1];
                                decodeString(methodKey, (short) 166, methodLength, methodName);
                                String name = (String) methodName[0];
                                Class<?>[] parameterTypes = new Class<?>[5];
                                byte firstTypeKey = (byte) (caseTable[5729] + 1);
                                short firstTypeLength = (short) caseTable[25];
                                Object[] firstTypeName = new Object[1];
                                decodeString(firstTypeKey, firstTypeLength, firstTypeLength, firstTypeName);
                                parameterTypes[0] = Class.forName((String) firstTypeName[0]);
                                parameterTypes[1] = int.class;
                                byte secondTypeKey = (byte) (caseTable[5729] + 1);
                                short secondTypeLength = (short) caseTable[25];
                                Object[] secondTypeName = new Object[1];
                                decodeString(secondTypeKey, secondTypeLength, secondTypeLength, secondTypeName);
                                parameterTypes[2] = Class.forName((String) secondTypeName[0]);
                                parameterTypes[3] = int.class;
                                parameterTypes[4] = int.class;
                                type.getMethod(name, parameterTypes).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            break;
                        }
                        case -15:
                            pc = 394;
                            continue;
                        case -14:
                            pc = 702;
                            continue;
                        case -13:
                            pc = 704;
                            continue;
                        case -12:
                            state.step(218);
                            if (state.intValue == 0) {
                                pc = 115;
                                continue;
                            }
                            break;
                        case -11:
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            state.objectOperand = Encoding.decode((String) state.objectValue);
                            state.step(6);
                            break;
                        case -10: {
                            state.intOperand = 2;
                            state.step(4);
                            state.step(5);
                            Object target = state.objectValue;
                            state.step(9);
                            int operand = state.intValue;
                            int result;
                            try {
                                Object[] args = {operand};
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[25];
                                Object[] className = new Object[1];
                                decodeString(classKey, (short) 7218, classLength, className);
                                Class<?> type = Class.forName((String) className[0]);
                                byte methodKey = (byte) caseTable[69];
                                short methodLength = (short) caseTable[206];
                                Object[] methodName = new Object[1];
                                // The name offset is methodKey + 4, so table[69] sets both the key
                                // and the read position.
                                decodeString(methodKey, (short) (methodKey + 4), methodLength, methodName);
                                // An instance method is called on the object read first, with the
                                // int read second. Its Integer result is unboxed.
                                result = (Integer) type.getMethod((String) methodName[0], int.class).invoke(target, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            state.intOperand = result;
                            state.step(50);
                            break;
                        }
                        case -9:
                            state.intOperand = 16777214;
                            state.step(50);
                            break;
                        case -8: {
                            Object instance;
                            try {
                                byte[] caseTable = stringTable;
                                byte classKey = (byte) (caseTable[5729] + 1);
                                short classLength = (short) caseTable[25];
                                Object[] className = new Object[1];
                                decodeString(classKey, (short) 7218, classLength, className);
                                // Passing null to getDeclaredConstructor and newInstance is
                                // treated by reflection as an empty parameter list, so this uses
                                // the no-argument constructor.
                                instance = Class.forName((String) className[0])
                                        .getDeclaredConstructor(null)
                                        .newInstance(null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            state.objectOperand = instance;
                            state.step(6);
                            break;
                        }
                        case -7:
                            pc = 480;
                            continue;
                        case -6:
                            pc = 717;
                            continue;
                        case -5:
                            pc = 719;
                            continue;
                        case -4:
                            state.step(174);
                            if (state.intValue == 0) {
                                pc = 30;
                                continue;
                            }
                            break;
                        case -3:
                            state.intOperand = 1;
                            state.step(4);
                            state.step(5);
                            state.intOperand = ((DataObject) state.objectValue).intValue();
                            state.step(50);
                            break;
                        case -2:
                            state.objectOperand = DataObject.INSTANCE;
                            state.step(6);
                            break;
                        case -1:
                            pc = 331;
                            continue;
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    // Only the two guarded ranges hand the error to the program; anything else propagates.
                    if (next >= 557 && next <= 560) {
                        // Failures are matched against the failing pc plus one, because next is
                        // fixed before dispatch. A failure at pc 556 to 559 gives next 557 to 560
                        // and resumes at 555. One at pc 670 to 673 resumes at 669.
                        next = 555;
                    } else {
                        if (next < 671 || next > 674) {
                            throw e;
                        }
                        next = 669;
                    }
                    // The caught Throwable goes into objectOperand and is passed to step(78)
                    // before the jump, so the program receives it before running from the new pc.
                    state.objectOperand = e;
                    state.step(78);
                }
                pc = next;
            }
        } catch (Throwable t) {
            // Every failure leaves through rethrow, including errors the program raised itself.
            // execute declares no checked exceptions.
            throw rethrow(t);
        }
    }

    // Builds a string byte by byte: each next byte is the previous one plus a table byte minus two.
    private static void decodeString(short key, int offset, short maxIndex, Object[] out) {
        // The string is maxIndex + 1 bytes long, so a maxIndex of 4 gives five bytes. Lengths come
        // from signed table bytes. A maxIndex of -1 makes an empty array, and the first store
        // throws ArrayIndexOutOfBoundsException. Anything lower throws NegativeArraySizeException.
        int length = maxIndex + 1;
        // The first byte is key + 44; a key of 10 starts the string with 54.
        int value = key + 44;
        // Offsets count back from 7252, so offset 7137 starts reading at table[115]. An offset
        // above 7252 gives a negative position, which fails on the first table read once the
        // string is longer than one byte.
        int position = 7252 - offset;
        byte[] table = stringTable;
        byte[] chars = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            value = value + position - 2;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // value stays an int and is cut to a byte only here, so sums past 127 wrap; a running
            // value of 300 stores 44.
            chars[index] = (byte) value;
            int following = index + 1;
            if (index == last) {
                // The hibyte form of the String constructor turns each byte into the char with the
                // same low eight bits and a zero high byte. The result does not depend on the
                // platform charset, and bytes 128 to 255 become U+0080 to U+00FF.
                out[0] = new String(chars, 0);
                return;
            }
            // Each later byte reads one table entry, so n bytes read n - 1 entries. With offset
            // 7137 and maxIndex 4, table[115] to table[118] are read. If value is 54 and
            // table[115] is 5, the next byte is 57.
            value = value + table[position] - 2;
            position++;
            index = following;
        }
    }
}
