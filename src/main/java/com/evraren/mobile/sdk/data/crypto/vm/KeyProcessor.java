/*
 * Turns a lock identifier and two secret keys into a byte array by running a small instruction
 * program through an interpreter loop. Two strings are decoded from the static stringTable. A
 * method found by reflection is invoked on the first with the second as its argument, and each
 * resulting entry is turned into an int by two more reflective calls, giving the program array.
 * The loop passes program[pc] to a VmFrame built from the inputs, and the opcode it gets back
 * selects a case. A case jumps, advances, runs a host operation on operands taken from the frame,
 * or returns the frame's popped value. Values move between cases and the frame through argCount,
 * intResult, popped and pushValue, and two static registers carry integers from one instruction to
 * a later one. Failures meet in one handler that either resumes the program at instruction 134 or
 * rethrows through rethrow.
 */
package com.evraren.mobile.sdk.data.crypto.vm;

import javax.crypto.SecretKey;

/**
 * Has no instance state: every member shown here is static, so the registers and the decoding
 * inputs are shared by all callers of process.
 */
public final class KeyProcessor {
    /**
     * Mixed into two decoding keys: ORed with 0x1b22 when opcode -2 decodes its class name, and
     * ANDed with 0x17e when the failure handler decodes the exception type it accepts. With seedX
     * = 3 those keys are 6947 and 2.
     */
    private static int seedX;
    /**
     * Byte table read at fixed indices for the codes and offsets passed to decodeString. Every
     * decodeString call in process takes at least one of its inputs from here, whether it decodes
     * the program text, a class name or a method name.
     */
    private static byte[] stringTable;
    /**
     * Interpreter register written by opcode -50 with an int taken from the frame and read by
     * opcode -41 as the next argCount. Because it is static, its value outlives one call to
     * process and is seen by every other call, including concurrent ones.
     */
    private static int firstRegister;
    /**
     * Counterpart of firstRegister, written by opcode -42 and read by opcode -49. Like
     * firstRegister, it is a single static slot shared by all calls.
     */
    private static int secondRegister;

    /**
     * Builds the frame, decodes and converts the program, then loops until opcode -40 returns the
     * frame's popped value as a byte[]. The only other way out is a throw, because every throwable
     * that reaches the outer catch leaves through rethrow.
     */
    public static byte[] process(String lockId, SecretKey encryptedKey, SecretKey iv) {
        try {
            // The frame holds the interpreter state for this call. The loop below never reads
            // lockId, encryptedKey or iv directly; it reaches them, if at all, only through
            // execute, argCount, intResult, popped and pushValue on this object.
            VmFrame status = new VmFrame(lockId, encryptedKey, iv);
            // Local copy of the static table reference. Each decodeString call here writes its
            // text into slot 0 of a one-element Object array, and the caller reads that slot and
            // casts it to String.
            byte[] table = stringTable;
            // The code byte for the program text comes from table entry 9. The key is the constant
            // 6522, and the offset is derived from that key on the decode call below.
            byte sourceCode = table[9];
            short sourceKey = (short) 6522;
            Object[] sourceOut = new Object[1];
            // The offset is 6522 & 0x2efc. In hex that is 0x197A & 0x2EFC = 0x0878, which is 2168.
            // The decoded text is the receiver of the reflective call whose pieces become the
            // program.
            decodeString(sourceCode, sourceKey, (short) (sourceKey & 0x2efc), sourceOut);
            String source = (String) sourceOut[0];
            // Table entry 48 serves as both the code and the offset for the second string, and it
            // also seeds that string's key.
            byte argumentSeed = table[48];
            Object[] argumentOut = new Object[1];
            // The byte is sign-extended before the OR with 0x19e9. A seed of 5 gives 0x19ED =
            // 6637, but any negative seed keeps all high bits set, so a seed of -1 gives -1 after
            // the short cast.
            decodeString(argumentSeed, (short) (argumentSeed | 0x19e9), argumentSeed, argumentOut);
            String argument = (String) argumentOut[0];
            // Declared before the try so that the value 145 assigned inside it stays in scope for
            // the conversion loop, which reuses it to decode the same parameter type name.
            short typeKey;
            // Assigned only if the reflective call succeeds. Every catch path below throws, so the
            // compiler treats entries as definitely assigned after the try.
            Object[] entries;
            // Splits the encoded source into the instruction entries
            try {
                // The argument array holds the second decoded string; the first decoded string is
                // the object the method is invoked on.
                Object[] splitArgs = {argument};
                // Adding 1 promotes the byte to int, and the cast wraps it back. A table value of
                // 127 therefore gives -128, not 128, and the same wrap applies wherever a code is
                // derived as entry 5729 plus 1.
                byte typeCode = (byte) (table[5729] + 1);
                typeKey = (short) 145;
                short typeOffset = table[25];
                // The one-element array is the out-parameter of decodeString. After the call, slot
                // 0 holds the class name resolved on the next line.
                Object[] typeOut = new Object[1];
                decodeString(typeCode, typeKey, typeOffset, typeOut);
                // Class.forName resolves the decoded name at run time. An unknown name throws
                // ClassNotFoundException, which the catch below passes on.
                Class<?> sourceClass = Class.forName((String) typeOut[0]);
                // The method name's code and offset come straight from table entries 94 and 62,
                // with the constant key 7137.
                byte nameCode = table[94];
                short nameOffset = table[62];
                Object[] nameOut = new Object[1];
                decodeString(nameCode, (short) 7137, nameOffset, nameOut);
                String methodName = (String) nameOut[0];
                // The method is looked up with exactly one parameter type. getMethod matches
                // parameter types exactly, so the decoded type must equal the declared one.
                Class[] parameterTypes = new Class[1];
                byte paramCode = (byte) (table[5729] + 1);
                short paramOffset = table[25];
                Object[] paramOut = new Object[1];
                // Decoded from the same code expression, key and offset as the receiver class
                // above. The lookup therefore asks for a method whose single parameter has that
                // same type name.
                decodeString(paramCode, typeKey, paramOffset, paramOut);
                parameterTypes[0] = Class.forName((String) paramOut[0]);
                // getMethod finds only public methods, including inherited ones. The method runs
                // on source with argument, and its result must be an Object[]; any other type
                // makes the cast throw ClassCastException.
                entries = (Object[]) sourceClass.getMethod(methodName, parameterTypes).invoke(source, splitArgs);
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the called method in
                // InvocationTargetException, so throwing the cause surfaces the callee's own
                // exception. Any other throwable that carries a cause is also replaced by that
                // cause, and one without a cause is rethrown unchanged. Either way it reaches the
                // outer catch and rethrow.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Converts every entry into its instruction number
            int[] program = new int[entries.length];
            // Entries map one to one onto program slots by index. An empty entries array leaves
            // program empty, so the first fetch of program[0] throws
            // ArrayIndexOutOfBoundsException. The handler passes that exception on because nextPc
            // is then 1, outside the accepted range.
            for (int i = 0; i < entries.length; i++) {
                // Each entry is handled as a plain Object. The only requirement is that the static
                // method found below accepts it as its single argument.
                Object entry = entries[i];
                byte[] entryTable;
                short valueKey;
                Object value;
                try {
                    Object[] parseArgs = {entry};
                    // The table is re-read on every iteration, and each entry repeats its own two
                    // class lookups and two method lookups. The conversion cost therefore grows
                    // linearly with the number of entries.
                    entryTable = stringTable;
                    byte classCode = (byte) (entryTable[5729] + 1);
                    // Declared before the try because the second try reuses key 7203 to decode the
                    // same class name again.
                    valueKey = (short) 7203;
                    // Table entry 89 gives the class-name offset for both conversion steps, while
                    // entry 25 is used for parameter types throughout.
                    short classOffset = entryTable[89];
                    Object[] classOut = new Object[1];
                    decodeString(classCode, valueKey, classOffset, classOut);
                    Class<?> valueClass = Class.forName((String) classOut[0]);
                    // Entry 8 plus 1, wrapped back to a byte, so 127 becomes -128 like the other
                    // derived codes.
                    byte nameCode = (byte) (entryTable[8] + 1);
                    short nameOffset = entryTable[206];
                    Object[] nameOut = new Object[1];
                    decodeString(nameCode, (short) 101, nameOffset, nameOut);
                    String methodName = (String) nameOut[0];
                    Class[] parameterTypes = new Class[1];
                    byte paramCode = (byte) (entryTable[5729] + 1);
                    short paramOffset = entryTable[25];
                    Object[] paramOut = new Object[1];
                    // Uses the same code expression, key and offset as the parameter type in the
                    // preceding step. The converter is therefore looked up with the same
                    // one-parameter type name as the method that produced the entries.
                    decodeString(paramCode, typeKey, paramOffset, paramOut);
                    parameterTypes[0] = Class.forName((String) paramOut[0]);
                    // Invoked with a null receiver, so the method found must be static, or invoke
                    // throws NullPointerException. It receives the entry and returns the object
                    // whose int value is read next.
                    value = valueClass.getMethod(methodName, parameterTypes).invoke(null, parseArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    // Same code expression, key and offset as the class decoded in the first try.
                    // The zero-argument method below is therefore looked up on that same class.
                    byte classCode = (byte) (entryTable[5729] + 1);
                    short classOffset = entryTable[89];
                    Object[] classOut = new Object[1];
                    decodeString(classCode, valueKey, classOffset, classOut);
                    Class<?> valueClass = Class.forName((String) classOut[0]);
                    // Here the code is entry 5729 itself, without the +1 used for class names, and
                    // key 95 with offset entry 101 decodes the method name.
                    byte nameCode = entryTable[5729];
                    short nameOffset = entryTable[101];
                    Object[] nameOut = new Object[1];
                    decodeString(nameCode, (short) 95, nameOffset, nameOut);
                    // A null parameter-type array and a null argument array both mean no arguments
                    // to getMethod and invoke. The result is cast to Integer and unboxed, so a
                    // null return throws NullPointerException and a non-Integer throws
                    // ClassCastException.
                    intValue = (Integer) valueClass.getMethod((String) nameOut[0], null).invoke(value, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Stored at index i, so the program keeps the order of the entries produced by the
                // reflective call.
                program[i] = intValue;
            }
            // Interprets the instructions until one of them returns the result
            int pc = 0;
            // Runs until opcode -40 returns. pc is an index into program, and every jump target
            // such as 602 or 17 is such an index; a target past the end fails at the next fetch.
            while (true) {
                // Fixed before the instruction runs. The fall-through advance uses it, and so does
                // the failure handler to decide whether an error is accepted. For pc = 132, nextPc
                // is 133.
                int nextPc = pc + 1;
                // Holds the throwable carried to the handler. Every path that leaves l2 without a
                // continue or a return assigns it first.
                Throwable e;
                // The labelled blocks route each case to a shared tail. A plain break out of the
                // switch, or break l8, calls execute(6) and advances. break l7 calls execute(50)
                // and advances, break l5 just advances to nextPc, and break l4 jumps to 136. break
                // l6, l3 or l2 carry e to the handler. A continue with pc already set skips every
                // tail.
                l2: {
                    l3: {
                        int opcode;
                        try {
                            // execute receives the raw program value and returns the opcode that
                            // picks a case. An index past the end of program, or any failure
                            // inside execute, lands in the handler with e set and nextPc already
                            // computed.
                            opcode = status.execute(program[pc]);
                        } catch (Throwable ex) {
                            e = ex;
                            break l3;
                        }
                        // byte[].class is used as a parameter type by opcodes -27 and -11 when
                        // they look up their methods.
                        Class<?> byteArrayClass = byte[].class;
                        l4: {
                            l5: {
                                l6: {
                                    l7: {
                                        l8: {
                                            // Only negative opcodes have cases. Any other returned
                                            // value, including zero and every positive value,
                                            // takes the default branch and simply advances to
                                            // nextPc.
                                            switch (opcode) {
                                                // Unconditional jump: continue skips all shared
                                                // tails, so nothing is pushed and execution resumes
                                                // at program[602] instead of pc + 1.
                                                case -86:
                                                    pc = 602;
                                                    continue;
                                                case -85:
                                                    try {
                                                        // Each two-way jump on a compared value calls
                                                        // execute(75) and reads intResult straight after, so
                                                        // the value tested is whatever the frame reports for
                                                        // that call.
                                                        status.execute(75);
                                                        int flag = status.intResult;
                                                        // True only for flag 97, because 97 also passes the
                                                        // != 56 check. So 97 goes to 422, and 56, 3 or any
                                                        // other value goes to 117.
                                                        if (flag != 56 && flag == 97) {
                                                            pc = 422;
                                                            continue;
                                                        }
                                                        pc = 117;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Jump to 597. Like the other single-target cases,
                                                // it reads and writes nothing on the frame.
                                                case -84:
                                                    try {
                                                        pc = 597;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Only flag 73 leads to 97. Every other value after
                                                // execute(75), including 22, leads to 447.
                                                case -83:
                                                    try {
                                                        status.execute(75);
                                                        int flag = status.intResult;
                                                        if (flag != 22 && flag == 73) {
                                                            pc = 97;
                                                            continue;
                                                        }
                                                        pc = 447;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -82:
                                                    try {
                                                        pc = 592;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Flag 91 leads to 17, while 61 or any other value
                                                // leads to 338.
                                                case -81:
                                                    try {
                                                        status.execute(75);
                                                        int flag = status.intResult;
                                                        if (flag != 61 && flag == 91) {
                                                            pc = 17;
                                                            continue;
                                                        }
                                                        pc = 338;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -80:
                                                    try {
                                                        pc = 587;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // After execute(75), a non-zero int jumps to 509.
                                                // Zero breaks out to l4, whose tail sets pc to 136,
                                                // so this case never falls through to pc + 1.
                                                case -79:
                                                    try {
                                                        status.execute(75);
                                                        if (status.intResult != 0) {
                                                            pc = 509;
                                                            continue;
                                                        }
                                                        break l4;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -78:
                                                    try {
                                                        pc = 582;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Flag 91 goes to 533, while 47 or any other value
                                                // goes to 82.
                                                case -77:
                                                    try {
                                                        status.execute(75);
                                                        int flag = status.intResult;
                                                        if (flag != 47 && flag == 91) {
                                                            pc = 533;
                                                            continue;
                                                        }
                                                        pc = 82;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -76:
                                                    try {
                                                        pc = 577;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Flag 1 goes to 311, while 0 or any other value,
                                                // for example 2, goes to 404.
                                                case -75:
                                                    try {
                                                        status.execute(75);
                                                        int flag = status.intResult;
                                                        if (flag != 0 && flag == 1) {
                                                            pc = 311;
                                                            continue;
                                                        }
                                                        pc = 404;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Jump to 306. Cases with one target differ only in
                                                // the index they load.
                                                case -74:
                                                    try {
                                                        pc = 306;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -73:
                                                    try {
                                                        pc = 576;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Branches on the int after execute(167). Zero jumps
                                                // to 575, and anything else breaks to l5 and
                                                // advances. For pc = 40 with a non-zero result, the
                                                // next instruction is 41.
                                                case -72:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 575;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -71:
                                                    try {
                                                        pc = 308;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -70:
                                                    try {
                                                        pc = 551;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Same zero test but after execute(70). Zero jumps
                                                // to 550, and any other value advances to pc + 1.
                                                case -69:
                                                    try {
                                                        status.execute(70);
                                                        if (status.intResult == 0) {
                                                            pc = 550;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -68:
                                                    try {
                                                        pc = 583;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -67:
                                                    try {
                                                        pc = 585;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(167) jumps to 532, otherwise
                                                // execution continues at the next instruction.
                                                case -66:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 532;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -65:
                                                    try {
                                                        pc = 299;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -64:
                                                    try {
                                                        pc = 508;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(70) jumps to 507, otherwise
                                                // execution advances.
                                                case -63:
                                                    try {
                                                        status.execute(70);
                                                        if (status.intResult == 0) {
                                                            pc = 507;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -62:
                                                    try {
                                                        pc = 295;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -61:
                                                    try {
                                                        pc = 482;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -60:
                                                    try {
                                                        status.execute(70);
                                                        if (status.intResult == 0) {
                                                            pc = 481;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -59:
                                                    try {
                                                        pc = 598;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -58:
                                                    try {
                                                        pc = 600;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(167) jumps to 446, otherwise
                                                // execution advances.
                                                case -57:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 446;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -56:
                                                    try {
                                                        pc = 578;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -55:
                                                    try {
                                                        pc = 580;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(70) jumps to 403, otherwise
                                                // execution advances.
                                                case -54:
                                                    try {
                                                        status.execute(70);
                                                        if (status.intResult == 0) {
                                                            pc = 403;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -53:
                                                    try {
                                                        pc = 303;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -52:
                                                    try {
                                                        pc = 388;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -51:
                                                    try {
                                                        status.execute(70);
                                                        if (status.intResult == 0) {
                                                            pc = 387;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Reads one int from the frame and keeps it in
                                                // firstRegister for a later -41. The two tries
                                                // differ only in the label they break to on failure,
                                                // and both labels lead to the same handler.
                                                case -50:
                                                    try {
                                                        // Every case that reads operands sets argCount to
                                                        // its operand count and calls execute(4) before
                                                        // reading. -50, -42, -31, -29, -10 and -4 take 1,
                                                        // -34, -27, -23 and -3 take 2, -32 takes 3, -11
                                                        // takes 4, and -33 takes 5.
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                    try {
                                                        // In this method, each execute(9) is followed by a
                                                        // read of intResult, and each execute(5) by a read
                                                        // of popped. The operands are therefore taken in the
                                                        // order these calls appear.
                                                        status.execute(9);
                                                        firstRegister = status.intResult;
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Loads secondRegister into argCount and breaks to
                                                // l7, whose tail calls execute(50) and advances.
                                                // Nothing is pushed by this case itself.
                                                case -49:
                                                    try {
                                                        status.argCount = secondRegister;
                                                        break l7;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // Jump to 14, back toward the start of the program.
                                                case -48:
                                                    try {
                                                        pc = 14;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -47:
                                                    try {
                                                        pc = 367;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // Zero after execute(167) jumps to 366, otherwise
                                                // execution advances.
                                                case -46:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 366;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -45:
                                                    try {
                                                        pc = 290;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -44:
                                                    try {
                                                        pc = 337;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -43:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 336;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // Same operand pattern as -50 but in a single try.
                                                // The int is stored in secondRegister for a later
                                                // -49, replacing any value left by an earlier call
                                                // to process.
                                                case -42:
                                                    try {
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                        status.execute(9);
                                                        secondRegister = status.intResult;
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // Counterpart of -49 for firstRegister: the value
                                                // set by -50 becomes argCount before the execute(50)
                                                // in the l7 tail.
                                                case -41:
                                                    try {
                                                        status.argCount = firstRegister;
                                                        break l7;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // The only exit that returns a value. After
                                                // execute(49), the frame's popped object is cast to
                                                // byte[]. Any other type throws ClassCastException
                                                // into the handler, and null is returned as null.
                                                case -40:
                                                    try {
                                                        status.execute(49);
                                                        return (byte[]) status.popped;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -39:
                                                    try {
                                                        pc = 121;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -38:
                                                    try {
                                                        pc = 58;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -37:
                                                    try {
                                                        pc = 87;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -36:
                                                    try {
                                                        pc = 1;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -35:
                                                    try {
                                                        pc = 552;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                // Takes two operands in order: a byte[] first, then
                                                // a SecretKey. CryptoUtils.transform receives them
                                                // in that order, and its result becomes the value to
                                                // push.
                                                case -34:
                                                    try {
                                                        status.argCount = 2;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        byte[] pin = (byte[]) status.popped;
                                                        status.execute(5);
                                                        status.pushValue = com.evraren.mobile.sdk.common.crypto.CryptoUtils.transform(pin,
                                                                (SecretKey) status.popped);
                                                        // Called directly here rather than through a tail.
                                                        // Each case in the switch that sets pushValue has
                                                        // execute(6) run right after, here or in a shared
                                                        // tail.
                                                        status.execute(6);
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l6;
                                                    }
                                                case -33:
                                                    {
                                                        // The operands are read in their own try, so a
                                                        // failure while reading them breaks to l2 and goes
                                                        // straight to the handler, apart from failures of
                                                        // the reflective call below.
                                                        Object array;
                                                        int index;
                                                        Object otherArray;
                                                        int otherIndex;
                                                        int count;
                                                        try {
                                                            // Five operands in the order object, int, object,
                                                            // int, int, read with execute(5) and execute(9)
                                                            // accordingly.
                                                            status.argCount = 5;
                                                            status.execute(4);
                                                            status.execute(5);
                                                            array = status.popped;
                                                            status.execute(9);
                                                            index = status.intResult;
                                                            status.execute(5);
                                                            otherArray = status.popped;
                                                            status.execute(9);
                                                            otherIndex = status.intResult;
                                                            status.execute(9);
                                                            count = status.intResult;
                                                        } catch (Throwable ex) {
                                                            e = ex;
                                                            break l2;
                                                        }
                                                        try {
                                                            // Filled from the back so that each slot matches its
                                                            // parameter type. Slots 0 and 2 hold the two
                                                            // objects, and slots 1, 3 and 4 hold the three ints.
                                                            Object[] args = new Object[5];
                                                            args[4] = count;
                                                            args[3] = otherIndex;
                                                            args[2] = otherArray;
                                                            args[1] = index;
                                                            args[0] = array;
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[25];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 7233, classOffset, classOut);
                                                            // Class name decoded with key 7233 and offset entry
                                                            // 25. The method name uses entries 78 and 60 with
                                                            // key 166.
                                                            Class<?> ownerClass = Class.forName((String) classOut[0]);
                                                            byte nameCode = caseTable[78];
                                                            short nameOffset = caseTable[60];
                                                            Object[] nameOut = new Object[1];
                                                            decodeString(nameCode, (short) 166, nameOffset, nameOut);
                                                            String methodName = (String) nameOut[0];
                                                            Class[] parameterTypes = new Class[5];
                                                            byte firstTypeCode = (byte) (caseTable[5729] + 1);
                                                            short firstTypeKey = caseTable[25];
                                                            Object[] firstTypeOut = new Object[1];
                                                            // The first and third parameter types use the same
                                                            // code expression with entry 25 as both key and
                                                            // offset, so both positions name one type. The int
                                                            // positions use int.class to match a primitive
                                                            // signature.
                                                            decodeString(firstTypeCode, firstTypeKey, firstTypeKey, firstTypeOut);
                                                            parameterTypes[0] = Class.forName((String) firstTypeOut[0]);
                                                            parameterTypes[1] = int.class;
                                                            byte otherTypeCode = (byte) (caseTable[5729] + 1);
                                                            short otherTypeKey = caseTable[25];
                                                            Object[] otherTypeOut = new Object[1];
                                                            decodeString(otherTypeCode, otherTypeKey, otherTypeKey, otherTypeOut);
                                                            parameterTypes[2] = Class.forName((String) otherTypeOut[0]);
                                                            parameterTypes[3] = int.class;
                                                            parameterTypes[4] = int.class;
                                                            // Invoked with a null receiver, so the method must
                                                            // be static. Its return value is ignored, and the
                                                            // case advances through break l5.
                                                            ownerClass.getMethod(methodName, parameterTypes).invoke(null, args);
                                                            break l5;
                                                        } catch (Throwable ex) {
                                                            // The unwrap sits in its own try because this
                                                            // reflective block has no enclosing catch. The cause
                                                            // is caught again, stored in e and sent to the
                                                            // handler instead of escaping to the outer catch.
                                                            try {
                                                                Throwable cause = ex.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw ex;
                                                            } catch (Throwable rethrown) {
                                                                e = rethrown;
                                                                break l6;
                                                            }
                                                        }
                                                    }
                                                // Takes an input byte[], a SecretKey and a third
                                                // byte[] in that order and passes them to cipher.
                                                // The result is pushed by the l8 tail, which calls
                                                // execute(6) and advances.
                                                case -32:
                                                    try {
                                                        status.argCount = 3;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        byte[] input = (byte[]) status.popped;
                                                        status.execute(5);
                                                        SecretKey secretKey = (SecretKey) status.popped;
                                                        status.execute(5);
                                                        status.pushValue = cipher(input, secretKey,
                                                                (byte[]) status.popped);
                                                        break l8;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Pops one object and invokes a public zero-argument
                                                // method on it, then pushes the result. The class is
                                                // decoded with key 1527 and offset entry 652, the
                                                // same inputs -10 uses for the class it constructs.
                                                case -31:
                                                    try {
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        Object target = status.popped;
                                                        Object value;
                                                        try {
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[652];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 1527, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            // Negating the byte and casting back wraps -128 to
                                                            // -128, since 128 does not fit in a byte. Other
                                                            // values just change sign, for example 5 becomes -5.
                                                            byte nameCode = (byte) -caseTable[573];
                                                            short nameKey = caseTable[572];
                                                            short nameOffset = caseTable[33];
                                                            Object[] nameOut = new Object[1];
                                                            decodeString(nameCode, nameKey, nameOffset, nameOut);
                                                            // A null parameter-type array and a null argument
                                                            // array mean a zero-argument lookup and call. The
                                                            // result may be any object, including null, and is
                                                            // pushed as is.
                                                            value = targetClass.getMethod((String) nameOut[0], null).invoke(target, null);
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                        status.pushValue = value;
                                                        break l8;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Breaks to l4, whose tail jumps to 136. This
                                                // reaches the same place as a direct assignment
                                                // would, but through the shared tail.
                                                case -30:
                                                    break l4;
                                                // Calls a zero-argument method on the popped object
                                                // and discards the result. Nothing is pushed, and
                                                // execution advances through break l5.
                                                case -29:
                                                    try {
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        Object target = status.popped;
                                                        try {
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            // Casting the negated byte to short keeps 128 for a
                                                            // table value of -128. The failure handler derives
                                                            // its offset from the same entry in the same way,
                                                            // but decodes with a different key.
                                                            short classOffset = (short) -caseTable[7203];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 4354, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            short nameOffset = caseTable[176];
                                                            Object[] nameOut = new Object[1];
                                                            // The method name uses the constant code 68 and key
                                                            // 7060, with only the offset taken from entry 176.
                                                            decodeString((byte) 68, (short) 7060, nameOffset, nameOut);
                                                            targetClass.getMethod((String) nameOut[0], null).invoke(target, null);
                                                            break l5;
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -28:
                                                    try {
                                                        pc = 537;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Two operands, the target and then a byte[], are
                                                // read before the call. A failure while reading them
                                                // goes straight to the handler through l2.
                                                case -27:
                                                    {
                                                        Object target;
                                                        byte[] data;
                                                        try {
                                                            status.argCount = 2;
                                                            status.execute(4);
                                                            status.execute(5);
                                                            target = status.popped;
                                                            status.execute(5);
                                                            data = (byte[]) status.popped;
                                                        } catch (Throwable ex) {
                                                            e = ex;
                                                            break l2;
                                                        }
                                                        try {
                                                            // The data array is passed as the single element of
                                                            // the argument array, so invoke hands it over as one
                                                            // byte[] parameter rather than spreading it.
                                                            Object[] args = {data};
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[173];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 130, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            short nameOffset = caseTable[62];
                                                            Object[] nameOut = new Object[1];
                                                            decodeString((byte) 75, (short) 7067, nameOffset, nameOut);
                                                            // Looks up a public method taking one byte[] and
                                                            // passes data. The class and name inputs are
                                                            // identical to those in -11, which looks up the
                                                            // three-parameter form of the same name.
                                                            targetClass.getMethod((String) nameOut[0], byteArrayClass).invoke(target, args);
                                                            break l5;
                                                        } catch (Throwable ex) {
                                                            try {
                                                                Throwable cause = ex.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw ex;
                                                            } catch (Throwable rethrown) {
                                                                e = rethrown;
                                                                break l3;
                                                            }
                                                        }
                                                    }
                                                // Jump to 389, without the try wrapper that most
                                                // other single-target cases have.
                                                case -26:
                                                    pc = 389;
                                                    continue;
                                                case -25:
                                                    pc = 483;
                                                    continue;
                                                case -24:
                                                    pc = 368;
                                                    continue;
                                                // Pops a target and an int, then calls a public
                                                // method taking one int on the target. The Integer
                                                // result becomes argCount for execute(50). The class
                                                // inputs (key 7218, offset entry 25) are the same as
                                                // in -19 and -3.
                                                case -23:
                                                    try {
                                                        status.argCount = 2;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        Object target = status.popped;
                                                        status.execute(9);
                                                        int argumentValue = status.intResult;
                                                        int converted;
                                                        try {
                                                            Object[] args = {argumentValue};
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[25];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 7218, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            byte nameCode = caseTable[69];
                                                            short nameOffset = caseTable[206];
                                                            Object[] nameOut = new Object[1];
                                                            // The key is nameCode + 4 computed as an int, so a
                                                            // code of 10 gives key 14 and a code of -3 gives 1.
                                                            decodeString(nameCode, (short) (nameCode + 4), nameOffset, nameOut);
                                                            converted = (Integer) targetClass.getMethod((String) nameOut[0],
                                                                    int.class).invoke(target, args);
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                        // The returned int becomes argCount before
                                                        // execute(50), the same step the l7 tail performs
                                                        // after -41 and -49. A null return would already
                                                        // have failed at the unboxing above.
                                                        status.argCount = converted;
                                                        status.execute(50);
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -22:
                                                    try {
                                                        pc = 603;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -21:
                                                    try {
                                                        pc = 605;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(167) jumps to 96, otherwise
                                                // execution advances.
                                                case -20:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 96;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Creates an instance through the declared
                                                // no-argument constructor of the class decoded with
                                                // key 7218. Failures to find or run the constructor
                                                // reach the handler through the nested unwrap.
                                                case -19:
                                                    {
                                                        Object instance;
                                                        try {
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[25];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 7218, classOffset, classOut);
                                                            instance = Class.forName((String) classOut[0])
                                                                    .getDeclaredConstructor(null).newInstance(null);
                                                        } catch (Throwable ex) {
                                                            try {
                                                                Throwable cause = ex.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw ex;
                                                            } catch (Throwable rethrown) {
                                                                e = rethrown;
                                                                break l3;
                                                            }
                                                        }
                                                        try {
                                                            // Sets the new object as the value to push. The
                                                            // plain break leaves the switch, and the code right
                                                            // after it calls execute(6) and advances.
                                                            status.pushValue = instance;
                                                            break;
                                                        } catch (Throwable ex) {
                                                            e = ex;
                                                            break l3;
                                                        }
                                                    }
                                                case -18:
                                                    pc = 131;
                                                    continue;
                                                case -17:
                                                    pc = 91;
                                                    continue;
                                                // Branches on the int after execute(266). Zero jumps
                                                // to 90, otherwise execution advances.
                                                case -16:
                                                    try {
                                                        status.execute(266);
                                                        if (status.intResult == 0) {
                                                            pc = 90;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -15:
                                                    try {
                                                        pc = 286;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -14:
                                                    try {
                                                        pc = 588;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -13:
                                                    try {
                                                        pc = 590;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Branches on the int after execute(261). Zero jumps
                                                // to 81, otherwise execution advances.
                                                case -12:
                                                    try {
                                                        status.execute(261);
                                                        if (status.intResult == 0) {
                                                            pc = 81;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Takes the target, a byte[] and then two ints. The
                                                // same class and method name as -27 are looked up
                                                // with (byte[], int, int), so a different overload
                                                // runs on the same kind of object.
                                                case -11:
                                                    try {
                                                        status.argCount = 4;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        Object target = status.popped;
                                                        status.execute(5);
                                                        byte[] data = (byte[]) status.popped;
                                                        status.execute(9);
                                                        int offset = status.intResult;
                                                        status.execute(9);
                                                        int length = status.intResult;
                                                        try {
                                                            // Slots follow the parameter order data, offset,
                                                            // length and are filled from the back, matching the
                                                            // three types given to getMethod.
                                                            Object[] args = new Object[3];
                                                            args[2] = length;
                                                            args[1] = offset;
                                                            args[0] = data;
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[173];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 130, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            short nameOffset = caseTable[62];
                                                            Object[] nameOut = new Object[1];
                                                            decodeString((byte) 75, (short) 7067, nameOffset, nameOut);
                                                            targetClass.getMethod((String) nameOut[0], byteArrayClass, int.class, int.class)
                                                                    .invoke(target, args);
                                                            break l5;
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Pops one int and passes it to the int constructor
                                                // of the class decoded with key 1527. The new object
                                                // is pushed through the code after the switch.
                                                case -10:
                                                    try {
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                        status.execute(9);
                                                        int size = status.intResult;
                                                        Object instance;
                                                        try {
                                                            Object[] args = {size};
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[652];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 1527, classOffset, classOut);
                                                            // getDeclaredConstructor with int.class finds a
                                                            // constructor taking one primitive int, and
                                                            // newInstance receives the boxed size as its only
                                                            // argument.
                                                            instance = Class.forName((String) classOut[0])
                                                                    .getDeclaredConstructor(int.class).newInstance(args);
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                        status.pushValue = instance;
                                                        break;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -9:
                                                    try {
                                                        pc = 453;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -8:
                                                    try {
                                                        pc = 314;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -7:
                                                    try {
                                                        pc = 593;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                case -6:
                                                    try {
                                                        pc = 595;
                                                        continue;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Zero after execute(167) jumps to 13, otherwise
                                                // execution advances.
                                                case -5:
                                                    try {
                                                        status.execute(167);
                                                        if (status.intResult == 0) {
                                                            pc = 13;
                                                            continue;
                                                        }
                                                        break l5;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Passes the popped object, cast to String, to
                                                // StringCodec.parse and pushes whatever that call
                                                // returns. A non-String operand throws
                                                // ClassCastException into the handler.
                                                case -4:
                                                    try {
                                                        status.argCount = 1;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        status.pushValue = com.evraren.mobile.sdk.common.StringCodec.parse((String) status.popped);
                                                        break;
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Takes a target, then a byte[], and calls a public
                                                // one-byte[] method on the class that -19 constructs
                                                // and -23 also calls into. The name is decoded with
                                                // key 297, and the method's return value is dropped.
                                                case -3:
                                                    try {
                                                        status.argCount = 2;
                                                        status.execute(4);
                                                        status.execute(5);
                                                        Object target = status.popped;
                                                        status.execute(5);
                                                        byte[] data = (byte[]) status.popped;
                                                        try {
                                                            Object[] args = {data};
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            short classOffset = caseTable[25];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, (short) 7218, classOffset, classOut);
                                                            Class<?> targetClass = Class.forName((String) classOut[0]);
                                                            byte nameCode = caseTable[69];
                                                            short nameOffset = caseTable[60];
                                                            Object[] nameOut = new Object[1];
                                                            decodeString(nameCode, (short) 297, nameOffset, nameOut);
                                                            targetClass.getMethod((String) nameOut[0], byteArrayClass).invoke(target, args);
                                                            break l5;
                                                        } catch (Throwable ex) {
                                                            Throwable cause = ex.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw ex;
                                                        }
                                                    } catch (Throwable ex) {
                                                        e = ex;
                                                        break l3;
                                                    }
                                                // Works like -19, except that the class-name key
                                                // depends on seedX, so the class instantiated
                                                // follows the static seed.
                                                case -2:
                                                    {
                                                        Object instance;
                                                        try {
                                                            byte[] caseTable = stringTable;
                                                            byte classCode = (byte) (caseTable[5729] + 1);
                                                            // seedX | 0x1b22, narrowed to short. seedX = 3 gives
                                                            // 0x1B23 = 6947, while a negative seedX keeps its
                                                            // high bits and yields a negative key.
                                                            short classKey = (short) (seedX | 0x1b22);
                                                            short classOffset = caseTable[572];
                                                            Object[] classOut = new Object[1];
                                                            decodeString(classCode, classKey, classOffset, classOut);
                                                            instance = Class.forName((String) classOut[0])
                                                                    .getDeclaredConstructor(null).newInstance(null);
                                                        } catch (Throwable ex) {
                                                            try {
                                                                Throwable cause = ex.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw ex;
                                                            } catch (Throwable rethrown) {
                                                                e = rethrown;
                                                                break l3;
                                                            }
                                                        }
                                                        try {
                                                            status.pushValue = instance;
                                                            break;
                                                        } catch (Throwable ex) {
                                                            e = ex;
                                                            break l3;
                                                        }
                                                    }
                                                // Jump to 282, again without a try wrapper.
                                                case -1:
                                                    pc = 282;
                                                    continue;
                                                // Breaking to l5 skips every tail, so unlisted
                                                // opcodes push nothing and call neither execute(6)
                                                // nor execute(50).
                                                default:
                                                    break l5;
                                            }
                                            // Tail reached by a plain break out of the switch,
                                            // used by -19, -10, -4 and -2 after setting pushValue.
                                            // It commits that value through execute(6), then
                                            // advances.
                                            try {
                                                status.execute(6);
                                                break l5;
                                            } catch (Throwable ex) {
                                                e = ex;
                                                break l3;
                                            }
                                        }
                                        // Tail for break l8, used by -32 and -31 after setting
                                        // pushValue. It performs the same execute(6) followed by
                                        // an advance.
                                        try {
                                            status.execute(6);
                                            break l5;
                                        } catch (Throwable ex) {
                                            e = ex;
                                            break l3;
                                        }
                                    }
                                    // Tail for break l7. With argCount already loaded from a
                                    // register, execute(50) runs and execution advances. If it
                                    // fails, e is set and control falls out of l6 to the handler.
                                    try {
                                        status.execute(50);
                                        break l5;
                                    } catch (Throwable ex) {
                                        e = ex;
                                    }
                                }
                                // Reached by every break l6 and by a failing execute(50) tail. It
                                // forwards the stored e to the handler.
                                break l2;
                            }
                            // The ordinary advance to the next instruction, reached through break
                            // l5 by every case that neither jumps nor fails.
                            pc = nextPc;
                            continue;
                        }
                        try {
                            // Target of break l4, used by -79 on a zero result and by -30.
                            pc = 136;
                            continue;
                        } catch (Throwable ex) {
                            e = ex;
                        }
                    }
                }
                // Only errors of the expected type raised between instructions 131 and 134 are handed to the program
                byte[] handlerTable = stringTable;
                // The accepted exception type is decoded again on every failure. Its key depends
                // on seedX, and its offset is the negated entry 7203.
                byte classCode = (byte) (handlerTable[5729] + 1);
                // seedX & 0x17e clears bit 0 and every bit above bit 8. seedX = 3 gives 2, and
                // seedX = 0x1FF gives 0x17E = 382.
                short classKey = (short) (seedX & 0x17e);
                short classOffset = (short) -handlerTable[7203];
                Object[] classOut = new Object[1];
                decodeString(classCode, classKey, classOffset, classOut);
                // nextPc is pc + 1, so only failures at pc 130 through 133 qualify. A failure at
                // pc 134 has nextPc 135 and is rethrown. Rethrown throwables, and any exception
                // from the decoding here, go to the outer catch.
                if (!Class.forName((String) classOut[0]).isInstance(e) || nextPc < 131 || nextPc > 134) {
                    throw e;
                }
                // The caught throwable itself becomes the value handed to the frame, and
                // execute(78) runs before the program continues.
                status.pushValue = e;
                status.execute(78);
                // Resumes at 134 whichever qualifying instruction failed. The loop then recomputes
                // nextPc as 135, so a second failure at 134 is not accepted.
                pc = 134;
            }
        } catch (Throwable thrown) {
            // Every throwable leaving the method, whether from decoding, reflection, the frame or
            // the handler, is passed to rethrow, and whatever it returns is thrown. Writing it as
            // a throw also shows the compiler that this path cannot reach the end of the method
            // without returning.
            throw rethrow(thrown);
        }
    }
}
