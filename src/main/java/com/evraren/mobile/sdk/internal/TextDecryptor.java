/*
 * Computes a string from an encoded input by running a small opcode program on an Interpreter
 * built from that input. Every class name, method name and fixed text the steps need is rebuilt at
 * run time by decodeLiteral from the static table, which the class initializer fills through
 * initTable before any method can run. decryptText and decryptKey each derive an opcode array
 * through reflective calls, then loop: a negative code from execute selects a jump, a branch, a
 * call whose result goes back through objectArgument, or a return. Failures are routed to a resume
 * index or rethrown. decryptText passes one operand string to decryptKey, and both share stateA
 * and stateB.
 */
package com.evraren.mobile.sdk.internal;

// Decodes protected strings by running their opcodes on an Interpreter.
public final class TextDecryptor {
   /**
    * Written by the steps that read one int into it (-17 in decryptText, -65 in decryptKey) and
    * passed back to the Interpreter as intArgument by -10 and -55. It starts at 1 from the static
    * initializer and, being static, keeps its value between calls of both methods, so a value
    * stored by one call is what the next call passes on.
    */
   private static int stateB;
   /**
    * Counterpart of stateB: stored by -11 and -56, passed on by -16 and -64, starting at 0 after
    * class initialization and shared by all calls of both decoding methods.
    */
   private static int stateA;
   /**
    * Set to 0 and then to 157 by initTable during class initialization; it is read only by
    * decryptKey's handler, which masks it with 0x3f3 to get the offset key of one exception class
    * name, 145 for the value 157.
    */
   private static int seed;
   /**
    * Byte source for decodeLiteral and for the seed and offset keys read at fixed indices such as
    * 6, 16, 27, 33, 41, 52, 58, 68, 71, 270 and 273. initTable gives it 2743 bytes, so every
    * literal's last read, at offsetKey + 4 + length - 2, has to stay below 2743.
    */
   private static byte[] table;


   /**
    * Runs the program rebuilt from the table on an Interpreter over encoded and returns the string
    * the program produces at code -9. The opcode list depends only on the table, never on encoded,
    * which only seeds the Interpreter. Any failure the handler ranges do not cover, and any
    * failure during setup, leaves through rethrow as the original Throwable without being
    * declared.
    */
   public static java.lang.String decryptText(java.lang.String encoded) {
      try {
         // Every step below talks to this one instance: inputs go in through intArgument,
         // longArgument or objectArgument before an execute call, and results come back in
         // intValue, longValue or objectValue after it.
         Interpreter data = new Interpreter(encoded);
         // Read once into a local for the setup; the loop steps read the static field again, which
         // holds the same array unless initTable runs again.
         byte[] localTable = TextDecryptor.table;
         // The seed key is one less than table byte 41, cut to a signed byte. With lengthKey 1523
         // the literal has 1816 - 1523 = 293 characters, and from offsetKey 2102 its later
         // characters draw on table indices 2106 through 2397.
         byte sourceSeedKey = (byte) (localTable[41] - 1);
         Object[] sourceOut = new Object[1];
         decodeLiteral((short) 1523, sourceSeedKey, (short) 2102, sourceOut);
         java.lang.String sourceText = (java.lang.String) sourceOut[0];
         // lengthKey 1815 gives a one-character literal, so decodeLiteral returns before reading
         // the table: the character is 118 minus table byte 41, and the offset key built by the OR
         // with 0x985 is never read for this call.
         byte argumentSeedKey = (byte) localTable[41];
         Object[] argumentOut = new Object[1];
         decodeLiteral((short) 1815, argumentSeedKey, (short) (argumentSeedKey | 0x985), argumentOut);
         java.lang.String argumentText = (java.lang.String) argumentOut[0];
         // Declared outside the try because the conversion loop below decodes the same
         // 16-character parameter-type literal again with these two keys.
         short paramClassLengthKey;
         short paramClassOffsetKey;
         Object[] parts;
         try {
            // The only argument is the one-character literal; the receiver of the call below is
            // the 293-character source literal.
            Object[] args = {argumentText};
            paramClassLengthKey = (short) 1800;
            byte seedKey = (byte) localTable[68];
            paramClassOffsetKey = (short) 2394;
            Object[] classOut = new Object[1];
            // lengthKey 1800 gives a 16-character class name whose reads start at table index 2398
            // and end at 2412. The same three keys are decoded again for the parameter type, so
            // the method looked up is declared on this class and takes one parameter of the same
            // class.
            decodeLiteral(paramClassLengthKey, seedKey, paramClassOffsetKey, classOut);
            Class<?> type = Class.forName((java.lang.String) classOut[0]);
            byte nameSeedKey = (byte) localTable[16];
            Object[] nameOut = new Object[1];
            // lengthKey 1811 gives a five-character method name; its first character is 118 minus
            // table byte 16 and the next four subtract table bytes 217 through 220.
            decodeLiteral((short) 1811, nameSeedKey, (short) 213, nameOut);
            java.lang.String methodName = (java.lang.String) nameOut[0];
            Class[] paramTypes = new Class[1];
            byte paramSeedKey = (byte) localTable[68];
            Object[] paramOut = new Object[1];
            decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
            paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
            // The method is invoked on the source text with the argument text and must return an
            // Object array; a non-array result fails the cast here, and a null one fails at
            // parts.length below, both going to the outer catch.
            parts = (Object[]) type.getMethod(methodName, paramTypes).invoke(sourceText, args);
         } catch (Throwable e) {
            // Reflection reports a failure of the invoked method as an exception whose cause is
            // that failure, so the cause is thrown instead, exposing the method's own exception.
            // Any other Throwable that has a cause is unwrapped the same way, and one without a
            // cause is thrown as is; either way it reaches the outer catch and leaves through
            // rethrow.
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // One opcode per part, in the same order. With no parts the array is empty and the very
         // first step fails on opcodes[0], a failure that then goes through the handler below like
         // any other.
         int[] opcodes = new int[parts.length];
         for (int i = 0; i < parts.length; i++) {
            Object part = parts[i];
            short converterLengthKey;
            byte[] currentTable;
            Object converted;
            try {
               Object[] args = {part};
               // lengthKey 1799 gives a 17-character class name. Its offset key ORs table byte 68
               // with 0x43 after sign extension, so a byte of 16 gives 83 and reads from 87, while
               // a byte of -2 keeps its high bits, giving offset key -1 and reads from index 3.
               converterLengthKey = (short) 1799;
               currentTable = TextDecryptor.table;
               byte seedKey = (byte) currentTable[68];
               Object[] classOut = new Object[1];
               decodeLiteral(converterLengthKey, seedKey, (short) (seedKey | 0x43), classOut);
               Class<?> type = Class.forName((java.lang.String) classOut[0]);
               byte nameSeedKey = (byte) currentTable[33];
               Object[] nameOut = new Object[1];
               // lengthKey 1809 gives a seven-character method name; the offset key ORs table byte
               // 33 with 0x994 (2452), so a byte of 1 gives 2453 and reads start at 2457.
               decodeLiteral((short) 1809, nameSeedKey, (short) (nameSeedKey | 0x994), nameOut);
               java.lang.String methodName = (java.lang.String) nameOut[0];
               Class[] paramTypes = new Class[1];
               byte paramSeedKey = (byte) currentTable[68];
               Object[] paramOut = new Object[1];
               // The parameter type is the same 16-character class as in the setup lookup, using
               // the keys saved before that try.
               decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
               paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
               // The method is static, so invoke gets null as receiver; the part is its only
               // argument, and the returned object becomes the receiver of the next call.
               converted = type.getMethod(methodName, paramTypes).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int value;
            try {
               byte seedKey = (byte) currentTable[68];
               Object[] classOut = new Object[1];
               // currentTable comes from the previous try, and the same 17-character class literal
               // is decoded again so a no-argument method can be looked up on it.
               decodeLiteral(converterLengthKey, seedKey, (short) (seedKey | 0x43), classOut);
               Class<?> type = Class.forName((java.lang.String) classOut[0]);
               byte nameSeedKey = (byte) currentTable[58];
               Object[] nameOut = new Object[1];
               // lengthKey 1808 gives an eight-character name read from index 2462 on. The call's
               // result is cast to Integer and unboxed, so a null result fails with a
               // NullPointerException and a result of another type with a ClassCastException; both
               // are thrown on through the outer catch.
               decodeLiteral((short) 1808, nameSeedKey, (short) 2458, nameOut);
               value = (Integer) type.getMethod((java.lang.String) nameOut[0], null).invoke(converted, null);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            opcodes[i] = value;
         }
         // Runs the program; jumping opcodes set i directly, all others move on to the next one.
         int i = 0;
         while (true) {
            // next holds the following index; a normal step ends with i = next, branch cases
            // overwrite it before leaving through step, and the failure handler uses it as the
            // position of the failed step.
            int next = i + 1;
            step: {
               Throwable error;
               // The nested labels give failures a common exit: breaking stepFailed or
               // operandFailed, or falling out of the last catch, all lead to the handler below
               // with error set, while breaking step skips the handler and goes straight to i =
               // next.
               operandFailed: {
                  stepFailed: {
                     try {
                        // execute runs the current opcode and returns a code; only the negative
                        // codes listed here have their own handling, and every other code,
                        // including all non-negative ones, advances through default.
                        switch (data.execute(opcodes[i])) {
                           // Plain jumps set i and continue, which skips the i = next at the end
                           // of the iteration.
                           case -24:
                              i = 93;
                              continue;
                           case -23:
                              {
                                 // Branches on intValue after execute(50): only the value 1
                                 // reaches index 18; every other value, 0 included, leaves through
                                 // step with next set to 83.
                                 data.execute(50);
                                 int value = data.intValue;
                                 next = 83;
                                 if (value != 0 && value == 1) {
                                    i = 18;
                                    continue;
                                 }
                                 break step;
                              }
                           case -22:
                              i = 88;
                              continue;
                           case -21:
                              {
                                 // Any value other than 46 jumps to index 1; exactly 46 leaves
                                 // through step and continues at index 46.
                                 data.execute(50);
                                 int value = data.intValue;
                                 next = 46;
                                 if (value != 46) {
                                    i = 1;
                                    continue;
                                 }
                                 break step;
                              }
                           case -20:
                              i = 94;
                              continue;
                           case -19:
                              i = 96;
                              continue;
                           case -18:
                              {
                                 // A zero intValue after execute(47) jumps to 81; any other value
                                 // falls through to the next index.
                                 data.execute(47);
                                 if (data.intValue == 0) {
                                    i = 81;
                                    continue;
                                 }
                                 break step;
                              }
                           case -17:
                              {
                                 // intArgument is set to 1, matching the single value then read as
                                 // an int through execute(29) and intValue; the value is stored in
                                 // the static stateB, where a later -10 step, in this call or
                                 // another, passes it on.
                                 data.intArgument = 1;
                                 data.execute(4);
                                 data.execute(29);
                                 stateB = data.intValue;
                                 break step;
                              }
                           case -16:
                              {
                                 // Hands the current stateA to the Interpreter through intArgument
                                 // for execute(13).
                                 data.intArgument = stateA;
                                 data.execute(13);
                                 break step;
                              }
                           case -15:
                              {
                                 // execute(12) leaves a Throwable in objectValue, which is thrown
                                 // inside the try and so reaches the same handler as any other
                                 // failure of this step; a null value raises a
                                 // NullPointerException there instead.
                                 data.execute(12);
                                 throw (Throwable) data.objectValue;
                              }
                           case -14:
                              i = 89;
                              continue;
                           case -13:
                              i = 91;
                              continue;
                           case -12:
                              {
                                 // A zero intValue after execute(30) jumps to 44; any other value
                                 // continues at the next index.
                                 data.execute(30);
                                 if (data.intValue == 0) {
                                    i = 44;
                                    continue;
                                 }
                                 break step;
                              }
                           case -11:
                              {
                                 // Same as -17, but the int read is stored in stateA.
                                 data.intArgument = 1;
                                 data.execute(4);
                                 data.execute(29);
                                 stateA = data.intValue;
                                 break step;
                              }
                           case -10:
                              {
                                 // Same as -16, with stateB as the value handed over.
                                 data.intArgument = stateB;
                                 data.execute(13);
                                 break step;
                              }
                           case -9:
                              {
                                 // The only normal way out of decryptText: objectValue after
                                 // execute(12) is returned, and it must be a String or null,
                                 // otherwise the cast fails and the failure goes to the handler.
                                 data.execute(12);
                                 return (java.lang.String) data.objectValue;
                              }
                           case -8:
                              i = 20;
                              continue;
                           case -7:
                              i = 55;
                              continue;
                           case -6:
                              i = 10;
                              continue;
                           case -5:
                              // The only case that leaves the switch with a plain break, which
                              // runs the reflective call that follows the switch.
                              break;
                           case -4:
                              i = 15;
                              continue;
                           case -3:
                              {
                                 // Reads one string through execute(5), decodes it with decryptKey
                                 // and hands the result back through execute(1); a failure inside
                                 // decryptKey arrives here as its original Throwable and goes to
                                 // the handler.
                                 data.intArgument = 1;
                                 data.execute(4);
                                 data.execute(5);
                                 data.objectArgument = decryptKey((java.lang.String) data.objectValue);
                                 data.execute(1);
                                 break step;
                              }
                           case -2:
                              {
                                 // Hands an empty string back through execute(1).
                                 data.objectArgument = "";
                                 data.execute(1);
                                 break step;
                              }
                           case -1:
                              i = 12;
                              continue;
                           default:
                              // Every unlisted code moves on to next without touching the handler.
                              break step;
                        }
                     } catch (Throwable t) {
                        // Failures raised inside the switch, including an index past the end of
                        // opcodes, reach the handler with next still equal to i + 1, since the
                        // branch cases set next only after their last call that can fail.
                        error = t;
                        break stepFailed;
                     }
                     Object target;
                     short lengthKey;
                     try {
                        // Reached only from code -5: one receiver is read, then a 19-character
                        // class name from offset key table byte 33 (a byte of 30 reads from 34)
                        // and a ten-character method name from offset 2502 are decoded for a
                        // no-argument call.
                        data.intArgument = 1;
                        data.execute(4);
                        data.execute(5);
                        target = data.objectValue;
                        lengthKey = (short) 1797;
                     } catch (Throwable t) {
                        error = t;
                        // An operand failure skips the call and goes to the handler.
                        break operandFailed;
                     }
                     Object result;
                     try {
                        byte[] currentTable = TextDecryptor.table;
                        byte seedKey = (byte) currentTable[68];
                        short offsetKey = (short) currentTable[33];
                        Object[] classOut = new Object[1];
                        decodeLiteral(lengthKey, seedKey, offsetKey, classOut);
                        Class<?> type = Class.forName((java.lang.String) classOut[0]);
                        byte nameSeedKey = (byte) currentTable[71];
                        Object[] nameOut = new Object[1];
                        decodeLiteral((short) 1806, nameSeedKey, (short) 2502, nameOut);
                        result = type.getMethod((java.lang.String) nameOut[0], null).invoke(target, null);
                     } catch (Throwable t) {
                        try {
                           // Unwrapped as in the setup: the cause of a reflective failure, if any,
                           // becomes the error handed to the handler.
                           Throwable cause = t.getCause();
                           if (cause != null) {
                              throw cause;
                           }
                           throw t;
                        } catch (Throwable thrown) {
                           error = thrown;
                           break stepFailed;
                        }
                     }
                     try {
                        // The call's result goes back through execute(1) and the step ends
                        // normally; a failure of this hand-back falls out of the catch into the
                        // handler.
                        data.objectArgument = result;
                        data.execute(1);
                        break step;
                     } catch (Throwable t) {
                        error = t;
                     }
                  }
               }
               // Both tests decode the same 19-character exception class name, with offset key
               // table byte 68 ORed with 0x9c3 (2499); a byte of 4 gives 2503 and reads from 2507.
               short handlerLengthKey = (short) 1797;
               byte[] currentTable = TextDecryptor.table;
               byte firstSeed = (byte) currentTable[68];
               Object[] firstOut = new Object[1];
               decodeLiteral(handlerLengthKey, firstSeed, (short) (firstSeed | 0x9c3), firstOut);
               // A failure of that class whose next lies in 3..7 resumes at 7; for example a
               // failure at index 4 has next 5 and resumes at 7.
               if (Class.forName((java.lang.String) firstOut[0]).isInstance(error) && next >= 3 && next <= 7) {
                  next = 7;
               } else {
                  byte secondSeed = (byte) currentTable[68];
                  Object[] secondOut = new Object[1];
                  decodeLiteral(handlerLengthKey, secondSeed, (short) (secondSeed | 0x9c3), secondOut);
                  // A matching failure with next in 48..55 also resumes at 7. The following test
                  // accepts any type in 51..55, but this one runs first, so a matching failure at
                  // index 52 (next 53) goes to 7 rather than 45.
                  if (Class.forName((java.lang.String) secondOut[0]).isInstance(error) && next >= 48 && next <= 55) {
                     next = 7;
                  } else if (next >= 51 && next <= 55) {
                     next = 45;
                  } else {
                     // Failures with next in 84..88 resume at 82; all others are thrown here, pass
                     // through the outer catch and leave decryptText unchanged.
                     if (next < 84 || next > 88) {
                        throw error;
                     }
                     next = 82;
                  }
               }
               // The caught Throwable goes to the Interpreter through objectArgument and
               // execute(55) before the loop resumes; i = next below then selects the resume
               // index.
               data.objectArgument = error;
               data.execute(55);
            }
            // Reached after a normal step and after a handled failure; either way the next
            // iteration recomputes next from this i.
            i = next;
         }
      } catch (Throwable thrown) {
         // Setup failures, failures the handler throws and failures in the handler's own decoding
         // all leave unchanged; rethrow only keeps them out of the checked-exception rules.
         throw rethrow(thrown);
      }
   }

   /**
    * Runs a second, larger program on an Interpreter over encoded, set up like decryptText but
    * with a source literal whose length and seed come from table byte 33. Its steps add reflective
    * calls taking long, int, byte-array and several arguments, constructor calls, CipherSupport
    * calls and fixed texts, and its handler checks more exception classes and ranges. It returns
    * at code -22; unhandled failures leave as the original Throwable through rethrow.
    */
   private static java.lang.String decryptKey(java.lang.String encoded) {
      try {
         Interpreter data = new Interpreter(encoded);
         byte[] localTable = TextDecryptor.table;
         // Here the length key is table byte 33 itself, so the literal has 1816 minus that byte
         // characters, between 1689 and 1944 for any byte, read from index 291 on and ending no
         // later than 2233. A byte of 20, for example, gives 1796 characters and a seed key of 20
         // | 0x49 = 93, so the first character is 118 - 93 = 25.
         short sourceLengthKey = (short) localTable[33];
         Object[] sourceOut = new Object[1];
         decodeLiteral(sourceLengthKey, (byte) (sourceLengthKey | 0x49), (short) 287, sourceOut);
         java.lang.String sourceText = (java.lang.String) sourceOut[0];
         // The same one-character literal as in decryptText; its keys are kept because opcode -27
         // rebuilds it.
         short argumentLengthKey = (short) 1815;
         byte argumentSeedKey = (byte) localTable[41];
         Object[] argumentOut = new Object[1];
         decodeLiteral(argumentLengthKey, argumentSeedKey, (short) (argumentSeedKey | 0x985), argumentOut);
         java.lang.String argumentText = (java.lang.String) argumentOut[0];
         // Declared before the try because many opcodes below decode the same 16-character class
         // literal and five-character method name again with these keys.
         short paramClassOffsetKey;
         Object[] parts;
         short arrayMethodLengthKey;
         short arrayMethodOffsetKey;
         short paramClassLengthKey;
         try {
            Object[] args = {argumentText};
            paramClassLengthKey = (short) 1800;
            byte seedKey = (byte) localTable[68];
            paramClassOffsetKey = (short) 2394;
            Object[] classOut = new Object[1];
            decodeLiteral(paramClassLengthKey, seedKey, paramClassOffsetKey, classOut);
            Class<?> type = Class.forName((java.lang.String) classOut[0]);
            arrayMethodLengthKey = (short) 1811;
            byte nameSeedKey = (byte) localTable[16];
            arrayMethodOffsetKey = (short) 213;
            Object[] nameOut = new Object[1];
            decodeLiteral(arrayMethodLengthKey, nameSeedKey, arrayMethodOffsetKey, nameOut);
            java.lang.String methodName = (java.lang.String) nameOut[0];
            Class[] paramTypes = new Class[1];
            byte paramSeedKey = (byte) localTable[68];
            Object[] paramOut = new Object[1];
            decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
            paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
            // Same reflective call as in decryptText's setup: the one-parameter method of the
            // 16-character class is invoked on the source literal with the argument literal and
            // must yield an Object array, one element per opcode.
            parts = (Object[]) type.getMethod(methodName, paramTypes).invoke(sourceText, args);
         } catch (Throwable e) {
            // Unwrapped to the cause as in decryptText, then thrown on to the outer catch.
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // Each part becomes an int opcode through the same static conversion method and
         // no-argument Integer method as in decryptText, with the same literal lengths and
         // offsets.
         int[] opcodes = new int[parts.length];
         for (int i = 0; i < parts.length; i++) {
            Object part = parts[i];
            short converterLengthKey;
            byte[] currentTable;
            Object converted;
            try {
               Object[] args = {part};
               converterLengthKey = (short) 1799;
               currentTable = TextDecryptor.table;
               byte seedKey = (byte) currentTable[68];
               Object[] classOut = new Object[1];
               // Offset key again ORs table byte 68 with 0x43, as in decryptText.
               decodeLiteral(converterLengthKey, seedKey, (short) (seedKey | 0x43), classOut);
               Class<?> type = Class.forName((java.lang.String) classOut[0]);
               byte nameSeedKey = (byte) currentTable[33];
               Object[] nameOut = new Object[1];
               decodeLiteral((short) 1809, nameSeedKey, (short) (nameSeedKey | 0x994), nameOut);
               java.lang.String methodName = (java.lang.String) nameOut[0];
               Class[] paramTypes = new Class[1];
               byte paramSeedKey = (byte) currentTable[68];
               Object[] paramOut = new Object[1];
               decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
               paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
               converted = type.getMethod(methodName, paramTypes).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int value;
            try {
               byte seedKey = (byte) currentTable[68];
               Object[] classOut = new Object[1];
               decodeLiteral(converterLengthKey, seedKey, (short) (seedKey | 0x43), classOut);
               Class<?> type = Class.forName((java.lang.String) classOut[0]);
               byte nameSeedKey = (byte) currentTable[58];
               Object[] nameOut = new Object[1];
               decodeLiteral((short) 1808, nameSeedKey, (short) 2458, nameOut);
               // The Integer result is unboxed into the opcode; null or another type fails here
               // and is thrown on.
               value = (Integer) type.getMethod((java.lang.String) nameOut[0], null).invoke(converted, null);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            opcodes[i] = value;
         }
         // Runs the program; each labelled block below is the exit path of a group of opcodes.
         int i = 0;
         while (true) {
            // Only the conditional-skip cases change next, each right before leaving normally, so
            // whenever the handler runs next equals i + 1.
            int next = i + 1;
            Throwable error;
            // Failures take two routes: the call groups that break raise have already put their
            // Throwable in error, while all other failures break a caughtIn label or
            // caughtAfterStep with it in failure and reach error = failure below; both then enter
            // the same handler.
            raise: {
               Throwable failure;
               caughtInDispatch: {
                  caughtInStep: {
                     int opcode;
                     try {
                        // A failure of execute itself, including an index past the end of opcodes,
                        // goes to the handler through caughtInStep.
                        opcode = data.execute(opcodes[i]);
                     } catch (Throwable t) {
                        failure = t;
                        break caughtInStep;
                     }
                     // byte[].class is kept in a local for the lookups and constructors that take
                     // a byte array.
                     Class byteArrayClass = byte[].class;
                     caughtAfterStep: {
                        jumpTaken: {
                           jumpSecond: {
                              jumpFirst: {
                                 stepDone: {
                                    callStoredArgument: {
                                       callFailed: {
                                          callDone: {
                                             Throwable secondFailure;
                                             secondCallFailedLate: {
                                                secondCallFailed: {
                                                   secondCallDone: {
                                                      Throwable thirdFailure;
                                                      thirdCallFailedLate: {
                                                         thirdCallFailed: {
                                                            thirdCallDone: {
                                                               fourthCallFailedLate: {
                                                                  fourthCallFailed: {
                                                                     fourthCallPushed: {
                                                                        fourthCallDone: {
                                                                           switchDone: {
                                                                              // The switch leaves through these labels: jumpTaken
                                                                              // continues with i already set, jumpFirst and
                                                                              // jumpSecond set i to 123 and 127, stepDone moves to
                                                                              // next, callStoredArgument runs execute(13) first,
                                                                              // each call-done label hands objectArgument back
                                                                              // with execute(1), fourthCallPushed skips that
                                                                              // hand-back, and switchDone skips the hand-back that
                                                                              // follows a plain break.
                                                                              switch (opcode) {
                                                                              // Plain jumps set i and continue, which also skips
                                                                              // the i = next at stepDone.
                                                                              case -114:
                                                                                 i = 505;
                                                                                 continue;
                                                                              case -113:
                                                                                 try {
                                                                                    // After execute(50), only the value 1 goes to 190;
                                                                                    // any other value goes to 466, and jumpTaken
                                                                                    // continues with that i.
                                                                                    data.execute(50);
                                                                                    int value = data.intValue;
                                                                                    i = value != 0 && value == 1 ? 190 : 466;
                                                                                    break jumpTaken;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -112:
                                                                                 i = 500;
                                                                                 continue;
                                                                              case -111:
                                                                                 try {
                                                                                    // Any value other than 52 leaves through jumpFirst
                                                                                    // to index 123; exactly 52 leaves through jumpSecond
                                                                                    // to index 127.
                                                                                    data.execute(50);
                                                                                    if (data.intValue != 52) {
                                                                                       break jumpFirst;
                                                                                    }
                                                                                    break jumpSecond;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -110:
                                                                                 i = 495;
                                                                                 continue;
                                                                              case -109:
                                                                                 try {
                                                                                    // A nonzero value goes to 272, zero to 38.
                                                                                    data.execute(50);
                                                                                    i = data.intValue != 0 ? 272 : 38;
                                                                                    break jumpTaken;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -108:
                                                                                 i = 490;
                                                                                 continue;
                                                                              case -107:
                                                                                 try {
                                                                                    // Any value other than 34 goes to 304; exactly 34
                                                                                    // goes to 117.
                                                                                    data.execute(50);
                                                                                    i = data.intValue != 34 ? 304 : 117;
                                                                                    break jumpTaken;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -106:
                                                                                 i = 485;
                                                                                 continue;
                                                                              case -105:
                                                                                 try {
                                                                                    // Only 73 goes to 43; every other value, 4 included,
                                                                                    // goes to 241. This case continues directly instead
                                                                                    // of through jumpTaken, with the same effect.
                                                                                    data.execute(50);
                                                                                    int value = data.intValue;
                                                                                    i = value != 4 && value == 73 ? 43 : 241;
                                                                                    continue;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -104:
                                                                                 i = 480;
                                                                                 continue;
                                                                              case -103:
                                                                                 try {
                                                                                    // Exactly 1 goes to index 123 through jumpFirst; any
                                                                                    // other value goes to 127 through jumpSecond.
                                                                                    data.execute(50);
                                                                                    int value = data.intValue;
                                                                                    if (value != 0 && value == 1) {
                                                                                       break jumpFirst;
                                                                                    }
                                                                                    break jumpSecond;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -102:
                                                                                 i = 475;
                                                                                 continue;
                                                                              case -101:
                                                                                 try {
                                                                                    // A nonzero value goes to 286, zero to 161.
                                                                                    data.execute(50);
                                                                                    i = data.intValue != 0 ? 286 : 161;
                                                                                    break jumpTaken;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -100:
                                                                                 i = 470;
                                                                                 continue;
                                                                              case -99:
                                                                                 try {
                                                                                    // Only 59 goes to 172; every other value, 57
                                                                                    // included, goes to 377.
                                                                                    data.execute(50);
                                                                                    int value = data.intValue;
                                                                                    i = value != 57 && value == 59 ? 172 : 377;
                                                                                    break jumpTaken;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -98:
                                                                                 i = 506;
                                                                                 continue;
                                                                              case -97:
                                                                                 i = 508;
                                                                                 continue;
                                                                              case -96:
                                                                                 try {
                                                                                    // Conditional skip: a zero intValue after
                                                                                    // execute(30) moves next to 465, otherwise next
                                                                                    // stays i + 1, and stepDone then sets i to next.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 465;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -95:
                                                                                 i = 177;
                                                                                 continue;
                                                                              case -94:
                                                                                 i = 440;
                                                                                 continue;
                                                                              case -93:
                                                                                 try {
                                                                                    // Same pattern with execute(47): zero skips to 439.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 439;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -92:
                                                                                 i = 1;
                                                                                 continue;
                                                                              case -91:
                                                                                 i = 415;
                                                                                 continue;
                                                                              case -90:
                                                                                 try {
                                                                                    // Zero after execute(47) skips to 414.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 414;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -89:
                                                                                 i = 183;
                                                                                 continue;
                                                                              case -88:
                                                                                 i = 400;
                                                                                 continue;
                                                                              case -87:
                                                                                 try {
                                                                                    // Zero after execute(30) skips to 399.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 399;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -86:
                                                                                 i = 471;
                                                                                 continue;
                                                                              case -85:
                                                                                 i = 473;
                                                                                 continue;
                                                                              case -84:
                                                                                 try {
                                                                                    // Zero after execute(30) skips to 376.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 376;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -83:
                                                                                 i = 185;
                                                                                 continue;
                                                                              case -82:
                                                                                 i = 352;
                                                                                 continue;
                                                                              case -81:
                                                                                 try {
                                                                                    // Zero after execute(47) skips to 351.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 351;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -80:
                                                                                 i = 180;
                                                                                 continue;
                                                                              case -79:
                                                                                 i = 333;
                                                                                 continue;
                                                                              case -78:
                                                                                 try {
                                                                                    // Zero after execute(47) skips to 332.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 332;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -77:
                                                                                 i = 501;
                                                                                 continue;
                                                                              case -76:
                                                                                 i = 503;
                                                                                 continue;
                                                                              case -75:
                                                                                 try {
                                                                                    // execute(99) is tested the same way; zero skips to
                                                                                    // 311.
                                                                                    data.execute(99);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 311;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -74:
                                                                                 i = 491;
                                                                                 continue;
                                                                              case -73:
                                                                                 i = 493;
                                                                                 continue;
                                                                              case -72:
                                                                                 try {
                                                                                    // Zero after execute(30) skips to 302.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 302;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -71:
                                                                                 i = 34;
                                                                                 continue;
                                                                              case -70:
                                                                                 i = 285;
                                                                                 continue;
                                                                              case -69:
                                                                                 try {
                                                                                    // Zero after execute(47) skips to 284.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 284;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -68:
                                                                                 i = 170;
                                                                                 continue;
                                                                              case -67:
                                                                                 i = 271;
                                                                                 continue;
                                                                              case -66:
                                                                                 try {
                                                                                    // Zero after execute(47) skips to 270.
                                                                                    data.execute(47);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 270;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -65:
                                                                                 try {
                                                                                    // Reads one int into stateB, intArgument 1 matching
                                                                                    // the single execute(29) read; the value outlives
                                                                                    // this call and is also what decryptText's -10 step
                                                                                    // passes on.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(29);
                                                                                    stateB = data.intValue;
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -64:
                                                                                 try {
                                                                                    // Passes stateA as intArgument and leaves through
                                                                                    // callStoredArgument, which runs execute(13) and
                                                                                    // then moves to next; a failure there reaches the
                                                                                    // handler through caughtAfterStep.
                                                                                    data.intArgument = stateA;
                                                                                    break callStoredArgument;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -63:
                                                                                 try {
                                                                                    // The Throwable from execute(12) is thrown and
                                                                                    // caught in the same try, so it enters the handler
                                                                                    // like any step failure.
                                                                                    data.execute(12);
                                                                                    throw (Throwable) data.objectValue;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -62:
                                                                                 i = 486;
                                                                                 continue;
                                                                              case -61:
                                                                                 i = 488;
                                                                                 continue;
                                                                              case -60:
                                                                                 try {
                                                                                    // Zero after execute(30) skips to 239.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 239;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -59:
                                                                                 i = 167;
                                                                                 continue;
                                                                              case -58:
                                                                                 i = 216;
                                                                                 continue;
                                                                              case -57:
                                                                                 try {
                                                                                    // Zero after execute(30) skips to 215.
                                                                                    data.execute(30);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 215;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -56:
                                                                                 try {
                                                                                    // Same as -65, but the int read is stored in stateA.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(29);
                                                                                    stateA = data.intValue;
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -55:
                                                                                 try {
                                                                                    // Same as -64, with stateB handed to execute(13).
                                                                                    data.intArgument = stateB;
                                                                                    break callStoredArgument;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -54:
                                                                                 i = 38;
                                                                                 continue;
                                                                              case -53:
                                                                                 i = 217;
                                                                                 continue;
                                                                              case -52:
                                                                                 i = 113;
                                                                                 continue;
                                                                              case -51:
                                                                                 i = 51;
                                                                                 continue;
                                                                              case -50:
                                                                                 i = 401;
                                                                                 continue;
                                                                              case -49:
                                                                                 i = 249;
                                                                                 continue;
                                                                              case -48:
                                                                                 i = 416;
                                                                                 continue;
                                                                              case -47:
                                                                                 i = 382;
                                                                                 continue;
                                                                              case -46:
                                                                                 i = 481;
                                                                                 continue;
                                                                              case -45:
                                                                                 i = 483;
                                                                                 continue;
                                                                              case -44:
                                                                                 try {
                                                                                    // Zero after execute(99) skips to 122.
                                                                                    data.execute(99);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 122;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -43:
                                                                                 i = 476;
                                                                                 continue;
                                                                              case -42:
                                                                                 i = 478;
                                                                                 continue;
                                                                              case -41:
                                                                                 try {
                                                                                    // Zero after execute(96) skips to 116.
                                                                                    data.execute(96);
                                                                                    if (data.intValue == 0) {
                                                                                       next = 116;
                                                                                    }
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtAfterStep;
                                                                                 }
                                                                              case -40:
                                                                                 i = 334;
                                                                                 continue;
                                                                              case -39:
                                                                                 {
                                                                                    byte[] bytes;
                                                                                    // Reads a byte array and passes it to a static
                                                                                    // method of the 16-character class, whose offset key
                                                                                    // here is table byte 273, named by an
                                                                                    // eight-character literal read from index 2689 on.
                                                                                    // The result is handed back at once and the step
                                                                                    // ends. An operand that is not a byte array fails
                                                                                    // the cast and reaches the handler through
                                                                                    // caughtInDispatch.
                                                                                    try {
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       bytes = (byte[]) data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInDispatch;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {bytes};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       short offsetKey = (short) currentTable[273];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, seedKey, offsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[52];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1808, nameSeedKey, (short) 2685, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], byteArrayClass)
                                                                                             .invoke(null, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break caughtAfterStep;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       data.execute(1);
                                                                                       break stepDone;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtAfterStep;
                                                                                    }
                                                                                 }
                                                                              case -38:
                                                                                 {
                                                                                    Object target;
                                                                                    short lengthKey;
                                                                                    try {
                                                                                       // Reads one receiver for a no-argument call: the
                                                                                       // class name is 19 characters from offset key 121
                                                                                       // (reads from 125), and the method name reuses the
                                                                                       // five-character length key with offset 249 (reads
                                                                                       // from 253). The result goes through callDone, whose
                                                                                       // execute(1) hands it back; failures set error
                                                                                       // directly and reach the handler through callFailed
                                                                                       // and raise.
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       lengthKey = (short) 1797;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(lengthKey, seedKey, (short) 121, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[6];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral(arrayMethodLengthKey, nameSeedKey, (short) 249, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], null)
                                                                                             .invoke(target, null);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          error = thrown;
                                                                                          break callFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break callDone;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                 }
                                                                              case -37:
                                                                                 {
                                                                                    Object target;
                                                                                    long amount;
                                                                                    try {
                                                                                       // intArgument 2 matches the two values read: a
                                                                                       // receiver through execute(5), then a long through
                                                                                       // execute(79) and longValue. The long is boxed into
                                                                                       // the argument array and the method is looked up
                                                                                       // with long.class, so it must declare a primitive
                                                                                       // long parameter.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(79);
                                                                                       amount = data.longValue;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {amount};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) 121, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[36];
                                                                                       // The name's offset key is table byte 41 minus one,
                                                                                       // so a byte of 10 gives offset key 9 and reads from
                                                                                       // index 13 for the seven-character name.
                                                                                       short offsetKey = (short) (currentTable[41] - 1);
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1809, nameSeedKey, offsetKey, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], long.class)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          error = thrown;
                                                                                          break callFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break callDone;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                 }
                                                                              case -36:
                                                                                 {
                                                                                    int value;
                                                                                    try {
                                                                                       // Reads one int and calls a static method with an
                                                                                       // int parameter on the same 19-character class as
                                                                                       // -38; the receiver is null because the method is
                                                                                       // static. The name's offset key ORs table byte 6
                                                                                       // with 0xa02 (2562), so a byte of 1 gives 2563 and
                                                                                       // reads from 2567.
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(29);
                                                                                       value = data.intValue;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {value};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) 121, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[6];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1808, nameSeedKey, (short) (nameSeedKey | 0xa02), nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], int.class)
                                                                                             .invoke(null, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          error = thrown;
                                                                                          break callFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break callDone;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                 }
                                                                              case -35:
                                                                                 {
                                                                                    Object target;
                                                                                    short lengthKey;
                                                                                    try {
                                                                                       // Reads a receiver for a no-argument call on a
                                                                                       // 22-character class decoded from offset key 192.
                                                                                       // The result must be a Long and is unboxed, so null
                                                                                       // fails with a NullPointerException inside the try.
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       lengthKey = (short) 1794;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                    long longResult;
                                                                                    try {
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(lengthKey, seedKey, (short) 192, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[71];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1808, nameSeedKey, (short) 2545, nameOut);
                                                                                       longResult = (Long) type.getMethod((java.lang.String) nameOut[0], null)
                                                                                             .invoke(target, null);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          error = thrown;
                                                                                          break callFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       // The long goes back through longArgument and
                                                                                       // execute(75) rather than objectArgument, and the
                                                                                       // step ends without execute(1).
                                                                                       data.longArgument = longResult;
                                                                                       data.execute(75);
                                                                                       break stepDone;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                 }
                                                                              case -34:
                                                                                 {
                                                                                    Object target;
                                                                                    byte[] bytes;
                                                                                    int offset;
                                                                                    int length;
                                                                                    try {
                                                                                       // intArgument 4 matches the four values read in this
                                                                                       // order: receiver, byte array, then two ints. They
                                                                                       // go to a method of the same 22-character class
                                                                                       // taking a byte array and two ints; its result is
                                                                                       // discarded and nothing is handed back.
                                                                                       data.intArgument = 4;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(5);
                                                                                       bytes = (byte[]) data.objectValue;
                                                                                       data.execute(29);
                                                                                       offset = data.intValue;
                                                                                       data.execute(29);
                                                                                       length = data.intValue;
                                                                                    } catch (Throwable t) {
                                                                                       error = t;
                                                                                       break callFailed;
                                                                                    }
                                                                                    try {
                                                                                       Object[] args = new Object[3];
                                                                                       args[2] = length;
                                                                                       args[1] = offset;
                                                                                       args[0] = bytes;
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1794, seedKey, (short) 192, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[27];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       // The name has six characters; its offset key ORs
                                                                                       // table byte 27 with 0x3e, so a byte of 1 gives 63
                                                                                       // and reads from 67.
                                                                                       decodeLiteral((short) 1810, nameSeedKey, (short) (nameSeedKey | 0x3e), nameOut);
                                                                                       type.getMethod((java.lang.String) nameOut[0], byteArrayClass,
                                                                                             int.class, int.class)
                                                                                             .invoke(target, args);
                                                                                       break stepDone;
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          error = thrown;
                                                                                          break callFailed;
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              case -33:
                                                                                 try {
                                                                                    // Passes one string operand to CipherSupport.parse
                                                                                    // and leaves through secondCallDone, whose
                                                                                    // execute(1) hands the result back; failures land in
                                                                                    // secondFailure and reach the handler by break
                                                                                    // raise.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(5);
                                                                                    data.objectArgument = CipherSupport.parse((java.lang.String) data.objectValue);
                                                                                    break secondCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    secondFailure = t;
                                                                                    break secondCallFailed;
                                                                                 }
                                                                              case -32:
                                                                                 {
                                                                                    short lengthKey = (short) 1797;
                                                                                    Object result;
                                                                                    try {
                                                                                       // Creates an instance of a 19-character class, from
                                                                                       // offset 2645, through its no-argument constructor
                                                                                       // and hands it back through secondCallDone; a
                                                                                       // reflective failure is unwrapped to its cause
                                                                                       // first.
                                                                                       byte seedKey = (byte) TextDecryptor.table[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(lengthKey, seedKey, (short) 2645, classOut);
                                                                                       result = Class.forName((java.lang.String) classOut[0])
                                                                                             .getDeclaredConstructor(null)
                                                                                             .newInstance(null);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          secondFailure = thrown;
                                                                                          break secondCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break secondCallDone;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -31:
                                                                                 try {
                                                                                    // Hands back the operand's toString result; a null
                                                                                    // operand fails with a NullPointerException, which
                                                                                    // goes to the handler.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(5);
                                                                                    data.objectArgument = data.objectValue.toString();
                                                                                    break secondCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    secondFailure = t;
                                                                                    break secondCallFailed;
                                                                                 }
                                                                              case -30:
                                                                                 {
                                                                                    Object target;
                                                                                    Object argument;
                                                                                    try {
                                                                                       // Reads a receiver and an argument and calls a
                                                                                       // one-parameter method on a 23-character class from
                                                                                       // offset 2663, named by six characters from offset
                                                                                       // 2734. The parameter type is the 16-character
                                                                                       // class, so the argument must be an instance of it
                                                                                       // or invoke fails.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(5);
                                                                                       argument = data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {argument};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1793, seedKey, (short) 2663, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[6];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1810, nameSeedKey, (short) 2734, nameOut);
                                                                                       java.lang.String methodName = (java.lang.String) nameOut[0];
                                                                                       Class[] paramTypes = new Class[1];
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
                                                                                       paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       result = type.getMethod(methodName, paramTypes)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          secondFailure = thrown;
                                                                                          break secondCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break secondCallDone;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -29:
                                                                                 {
                                                                                    // Constructs an instance of the same 23-character
                                                                                    // class that -30 calls into, using its no-argument
                                                                                    // constructor, and hands it back.
                                                                                    short lengthKey = (short) 1793;
                                                                                    Object result;
                                                                                    try {
                                                                                       byte seedKey = (byte) TextDecryptor.table[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(lengthKey, seedKey, (short) 2663, classOut);
                                                                                       result = Class.forName((java.lang.String) classOut[0])
                                                                                             .getDeclaredConstructor(null)
                                                                                             .newInstance(null);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          secondFailure = thrown;
                                                                                          break secondCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break secondCallDone;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -28:
                                                                                 {
                                                                                    Object target;
                                                                                    Object argument;
                                                                                    try {
                                                                                       // Repeats the setup call with operands from the
                                                                                       // program: the same class, five-character method
                                                                                       // name and parameter type that produced parts,
                                                                                       // invoked on the first operand with the second as
                                                                                       // argument. An operand failure leaves through
                                                                                       // secondCallFailedLate, which joins the
                                                                                       // secondCallFailed path.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(5);
                                                                                       argument = data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailedLate;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {argument};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, seedKey, paramClassOffsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[16];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral(arrayMethodLengthKey, nameSeedKey, arrayMethodOffsetKey, nameOut);
                                                                                       java.lang.String methodName = (java.lang.String) nameOut[0];
                                                                                       Class[] paramTypes = new Class[1];
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
                                                                                       paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       result = type.getMethod(methodName, paramTypes)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       // original is a second name for t; the cause is
                                                                                       // thrown as in the other cases.
                                                                                       Throwable original = t;
                                                                                       try {
                                                                                          Throwable cause = original.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw original;
                                                                                       } catch (Throwable thrown) {
                                                                                          secondFailure = thrown;
                                                                                          break secondCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break secondCallDone;
                                                                                    } catch (Throwable t) {
                                                                                       secondFailure = t;
                                                                                       break secondCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -27:
                                                                                 try {
                                                                                    // Rebuilds the one-character literal from the saved
                                                                                    // argument keys and hands it back directly; failures
                                                                                    // of this whole group use thirdFailure.
                                                                                    byte seedKey = (byte) TextDecryptor.table[41];
                                                                                    Object[] textOut = new Object[1];
                                                                                    decodeLiteral(argumentLengthKey, seedKey, (short) (seedKey | 0x985), textOut);
                                                                                    data.objectArgument = (java.lang.String) textOut[0];
                                                                                    data.execute(1);
                                                                                    break stepDone;
                                                                                 } catch (Throwable t) {
                                                                                    thirdFailure = t;
                                                                                    break thirdCallFailed;
                                                                                 }
                                                                              case -26:
                                                                                 try {
                                                                                    // Passes a string operand to CipherSupport.convert
                                                                                    // and hands the result back through thirdCallDone.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(5);
                                                                                    data.objectArgument = CipherSupport.convert((java.lang.String) data.objectValue);
                                                                                    break thirdCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    thirdFailure = t;
                                                                                    break thirdCallFailed;
                                                                                 }
                                                                              case -25:
                                                                                 try {
                                                                                    // Same, but the byte-array operand selects the
                                                                                    // byte-array form of CipherSupport.convert; an
                                                                                    // operand of another type fails the cast.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(5);
                                                                                    data.objectArgument = CipherSupport.convert((byte[]) data.objectValue);
                                                                                    break thirdCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    thirdFailure = t;
                                                                                    break thirdCallFailed;
                                                                                 }
                                                                              case -24:
                                                                                 i = 195;
                                                                                 continue;
                                                                              case -23:
                                                                                 {
                                                                                    Object target;
                                                                                    byte[] bytes;
                                                                                    try {
                                                                                       // Reads a receiver and a byte array for a method
                                                                                       // taking a byte array. The class offset key ORs
                                                                                       // table byte 68 with 0x53, so a byte of 16 gives 83
                                                                                       // and reads from 87; the seven-character name reads
                                                                                       // from index 143 with its seed from table byte 273.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(5);
                                                                                       bytes = (byte[]) data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       thirdFailure = t;
                                                                                       break thirdCallFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {bytes};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) (seedKey | 0x53), classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[273];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1809, nameSeedKey, (short) 139, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], byteArrayClass)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          thirdFailure = thrown;
                                                                                          break thirdCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       // The result is handed back here and the step ends,
                                                                                       // without going through thirdCallDone.
                                                                                       data.execute(1);
                                                                                       break stepDone;
                                                                                    } catch (Throwable t) {
                                                                                       thirdFailure = t;
                                                                                       break thirdCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -22:
                                                                                 try {
                                                                                    // The only normal return of decryptKey: objectValue
                                                                                    // after execute(12), cast to String; a value of
                                                                                    // another type fails the cast and goes to the
                                                                                    // handler.
                                                                                    data.execute(12);
                                                                                    return (java.lang.String) data.objectValue;
                                                                                 } catch (Throwable t) {
                                                                                    thirdFailure = t;
                                                                                    break thirdCallFailed;
                                                                                 }
                                                                              case -21:
                                                                                 try {
                                                                                    // Hands back the fixed text None through
                                                                                    // thirdCallDone.
                                                                                    data.objectArgument = "None";
                                                                                    break thirdCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    thirdFailure = t;
                                                                                    break thirdCallFailed;
                                                                                 }
                                                                              case -20:
                                                                                 i = 312;
                                                                                 continue;
                                                                              case -19:
                                                                                 i = 441;
                                                                                 continue;
                                                                              case -18:
                                                                                 {
                                                                                    Object target;
                                                                                    int number;
                                                                                    Object first;
                                                                                    Object second;
                                                                                    try {
                                                                                       // intArgument 4 matches four reads: receiver, int,
                                                                                       // then two objects. The method takes an int, a
                                                                                       // 17-character class from offset 2529 and a
                                                                                       // 41-character class from offset 2409, and is named
                                                                                       // by a four-character literal; its result is
                                                                                       // discarded. An operand failure leaves through
                                                                                       // thirdCallFailedLate, which joins thirdCallFailed.
                                                                                       data.intArgument = 4;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(29);
                                                                                       number = data.intValue;
                                                                                       data.execute(5);
                                                                                       first = data.objectValue;
                                                                                       data.execute(5);
                                                                                       second = data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       thirdFailure = t;
                                                                                       break thirdCallFailedLate;
                                                                                    }
                                                                                    try {
                                                                                       Object[] args = new Object[3];
                                                                                       args[2] = second;
                                                                                       args[1] = first;
                                                                                       args[0] = number;
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) (seedKey | 0x53), classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[58];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1812, nameSeedKey, (short) 2449, nameOut);
                                                                                       java.lang.String methodName = (java.lang.String) nameOut[0];
                                                                                       Class[] paramTypes = new Class[3];
                                                                                       paramTypes[0] = int.class;
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral((short) 1799, paramSeedKey, (short) 2529, paramOut);
                                                                                       paramTypes[1] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       byte lastParamSeedKey = (byte) currentTable[68];
                                                                                       Object[] lastParamOut = new Object[1];
                                                                                       decodeLiteral((short) 1775, lastParamSeedKey, (short) 2409, lastParamOut);
                                                                                       paramTypes[2] = Class.forName((java.lang.String) lastParamOut[0]);
                                                                                       type.getMethod(methodName, paramTypes)
                                                                                             .invoke(target, args);
                                                                                       break stepDone;
                                                                                    } catch (Throwable t) {
                                                                                       Throwable original = t;
                                                                                       try {
                                                                                          Throwable cause = original.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw original;
                                                                                       } catch (Throwable thrown) {
                                                                                          thirdFailure = thrown;
                                                                                          break thirdCallFailed;
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              case -17:
                                                                                 i = 496;
                                                                                 continue;
                                                                              case -16:
                                                                                 i = 498;
                                                                                 continue;
                                                                              case -15:
                                                                                 try {
                                                                                    // After execute(62), zero jumps to 33 and anything
                                                                                    // else continues at next directly, bypassing
                                                                                    // stepDone; a failure reaches the handler through
                                                                                    // fourthCallFailed.
                                                                                    data.execute(62);
                                                                                    if (data.intValue == 0) {
                                                                                       i = 33;
                                                                                       continue;
                                                                                    }
                                                                                    i = next;
                                                                                    continue;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break fourthCallFailed;
                                                                                 }
                                                                              case -14:
                                                                                 {
                                                                                    byte[] bytes;
                                                                                    // Builds an instance of a 33-character class, from
                                                                                    // offset 217, through its byte-array constructor,
                                                                                    // hands it back at once and leaves through
                                                                                    // fourthCallPushed, which skips the second hand-back
                                                                                    // at fourthCallDone.
                                                                                    try {
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       bytes = (byte[]) data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {bytes};
                                                                                       byte seedKey = (byte) TextDecryptor.table[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1783, seedKey, (short) 217, classOut);
                                                                                       result = Class.forName((java.lang.String) classOut[0])
                                                                                             .getDeclaredConstructor(byteArrayClass)
                                                                                             .newInstance(args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break fourthCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       data.execute(1);
                                                                                       break fourthCallPushed;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -13:
                                                                                 try {
                                                                                    // Passes a string operand to
                                                                                    // CipherSupport.transform; fourthCallDone then hands
                                                                                    // the result back with execute(1) and the step ends.
                                                                                    data.intArgument = 1;
                                                                                    data.execute(4);
                                                                                    data.execute(5);
                                                                                    data.objectArgument = CipherSupport.transform((java.lang.String) data.objectValue);
                                                                                    break fourthCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break fourthCallFailed;
                                                                                 }
                                                                              case -12:
                                                                                 {
                                                                                    byte[] bytes;
                                                                                    Object argument;
                                                                                    try {
                                                                                       // Reads a byte array and an object for a constructor
                                                                                       // of a 31-character class taking a byte array and
                                                                                       // the 16-character class; like -14 it hands the
                                                                                       // instance back itself and skips the later
                                                                                       // hand-back.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       bytes = (byte[]) data.objectValue;
                                                                                       data.execute(5);
                                                                                       argument = data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailed;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = new Object[2];
                                                                                       args[1] = argument;
                                                                                       args[0] = bytes;
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       // The offset key is table byte 270 negated, so a
                                                                                       // byte of -100 gives 100 and reads start at 104.
                                                                                       short offsetKey = (short) -currentTable[270];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1785, seedKey, offsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       Class[] paramTypes = new Class[2];
                                                                                       paramTypes[0] = byteArrayClass;
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
                                                                                       paramTypes[1] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       result = type.getDeclaredConstructor(paramTypes)
                                                                                             .newInstance(args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break fourthCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       data.execute(1);
                                                                                       break fourthCallPushed;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -11:
                                                                                 try {
                                                                                    // Hands back the fixed text AES through
                                                                                    // fourthCallDone.
                                                                                    data.objectArgument = "AES";
                                                                                    break fourthCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break fourthCallFailed;
                                                                                 }
                                                                              case -10:
                                                                                 try {
                                                                                    // Hands back whatever CipherSupport.keyMaterial
                                                                                    // returns.
                                                                                    data.objectArgument = CipherSupport.keyMaterial();
                                                                                    break fourthCallDone;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break fourthCallFailed;
                                                                                 }
                                                                              case -9:
                                                                                 i = 18;
                                                                                 continue;
                                                                              case -8:
                                                                                 {
                                                                                    Object target;
                                                                                    short lengthKey;
                                                                                    try {
                                                                                       // Same receiver read and no-argument call as
                                                                                       // decryptText's post-switch step, but the result is
                                                                                       // handed back through fourthCallDone; an operand
                                                                                       // failure takes fourthCallFailedLate, which joins
                                                                                       // fourthCallFailed.
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       lengthKey = (short) 1797;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailedLate;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       short offsetKey = (short) currentTable[33];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(lengthKey, seedKey, offsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[71];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1806, nameSeedKey, (short) 2502, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], null)
                                                                                             .invoke(target, null);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break fourthCallFailed;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break fourthCallDone;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break fourthCallFailed;
                                                                                    }
                                                                                 }
                                                                              case -7:
                                                                                 i = 353;
                                                                                 continue;
                                                                              case -6:
                                                                                 {
                                                                                    Object argument;
                                                                                    try {
                                                                                       // Reads one argument for a static one-parameter
                                                                                       // method on a 19-character class, offset key table
                                                                                       // byte 68 ORed with 0x53, named by an 11-character
                                                                                       // literal from index 2728 on. The plain break after
                                                                                       // storing the result runs the shared execute(1)
                                                                                       // after the switch; failures go through
                                                                                       // caughtInStep.
                                                                                       data.intArgument = 1;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       argument = data.objectValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {argument};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) (seedKey | 0x53), classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[71];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1805, nameSeedKey, (short) 2724, nameOut);
                                                                                       java.lang.String methodName = (java.lang.String) nameOut[0];
                                                                                       Class[] paramTypes = new Class[1];
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
                                                                                       paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       result = type.getMethod(methodName, paramTypes).invoke(null, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break caughtInStep;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                 }
                                                                              case -5:
                                                                                 try {
                                                                                    // Stores the fixed transformation text and lets the
                                                                                    // shared execute(1) after the switch hand it back.
                                                                                    data.objectArgument = "AES/CBC/NoPadding";
                                                                                    break;
                                                                                 } catch (Throwable t) {
                                                                                    failure = t;
                                                                                    break caughtInStep;
                                                                                 }
                                                                              case -4:
                                                                                 {
                                                                                    Object argument;
                                                                                    int number;
                                                                                    try {
                                                                                       // An object and an int go to a static method of a
                                                                                       // 19-character class, from offset 2590 with its seed
                                                                                       // from table byte 6, named by six characters from
                                                                                       // index 72 on. This case hands its result back
                                                                                       // itself and leaves through switchDone, so the
                                                                                       // shared execute(1) does not run a second time.
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       argument = data.objectValue;
                                                                                       data.execute(29);
                                                                                       number = data.intValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = new Object[2];
                                                                                       args[1] = number;
                                                                                       args[0] = argument;
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[6];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral((short) 1797, seedKey, (short) 2590, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[273];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1810, nameSeedKey, (short) 68, nameOut);
                                                                                       java.lang.String methodName = (java.lang.String) nameOut[0];
                                                                                       Class[] paramTypes = new Class[2];
                                                                                       byte paramSeedKey = (byte) currentTable[68];
                                                                                       Object[] paramOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, paramSeedKey, paramClassOffsetKey, paramOut);
                                                                                       paramTypes[0] = Class.forName((java.lang.String) paramOut[0]);
                                                                                       paramTypes[1] = int.class;
                                                                                       result = type.getMethod(methodName, paramTypes).invoke(null, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break caughtInStep;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       data.execute(1);
                                                                                       break switchDone;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                 }
                                                                              case -3:
                                                                                 {
                                                                                    Object target;
                                                                                    int number;
                                                                                    try {
                                                                                       // Reads a receiver and an int and calls a one-int
                                                                                       // method on the 16-character class, named by nine
                                                                                       // characters read from index 117 on; the plain break
                                                                                       // hands the result back through the shared
                                                                                       // execute(1).
                                                                                       data.intArgument = 2;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(29);
                                                                                       number = data.intValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = {number};
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, seedKey, paramClassOffsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[16];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1807, nameSeedKey, (short) 113, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0], int.class)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break caughtInStep;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       break;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                 }
                                                                              case -2:
                                                                                 {
                                                                                    Object target;
                                                                                    int first;
                                                                                    int second;
                                                                                    try {
                                                                                       // intArgument 3 matches three reads. Same class and
                                                                                       // method name as -3 but the two-int form; this case
                                                                                       // hands back the result itself before leaving
                                                                                       // through switchDone.
                                                                                       data.intArgument = 3;
                                                                                       data.execute(4);
                                                                                       data.execute(5);
                                                                                       target = data.objectValue;
                                                                                       data.execute(29);
                                                                                       first = data.intValue;
                                                                                       data.execute(29);
                                                                                       second = data.intValue;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                    Object result;
                                                                                    try {
                                                                                       Object[] args = new Object[2];
                                                                                       args[1] = second;
                                                                                       args[0] = first;
                                                                                       byte[] currentTable = TextDecryptor.table;
                                                                                       byte seedKey = (byte) currentTable[68];
                                                                                       Object[] classOut = new Object[1];
                                                                                       decodeLiteral(paramClassLengthKey, seedKey, paramClassOffsetKey, classOut);
                                                                                       Class<?> type = Class.forName((java.lang.String) classOut[0]);
                                                                                       byte nameSeedKey = (byte) currentTable[16];
                                                                                       Object[] nameOut = new Object[1];
                                                                                       decodeLiteral((short) 1807, nameSeedKey, (short) 113, nameOut);
                                                                                       result = type.getMethod((java.lang.String) nameOut[0],
                                                                                             int.class, int.class)
                                                                                             .invoke(target, args);
                                                                                    } catch (Throwable t) {
                                                                                       try {
                                                                                          Throwable cause = t.getCause();
                                                                                          if (cause != null) {
                                                                                             throw cause;
                                                                                          }
                                                                                          throw t;
                                                                                       } catch (Throwable thrown) {
                                                                                          failure = thrown;
                                                                                          break caughtInStep;
                                                                                       }
                                                                                    }
                                                                                    try {
                                                                                       data.objectArgument = result;
                                                                                       data.execute(1);
                                                                                       break switchDone;
                                                                                    } catch (Throwable t) {
                                                                                       failure = t;
                                                                                       break caughtInStep;
                                                                                    }
                                                                                 }
                                                                              case -1:
                                                                                 i = 163;
                                                                                 continue;
                                                                              default:
                                                                                 // Codes without a case, including all non-negative
                                                                                 // ones, skip the shared hand-back and continue at
                                                                                 // next.
                                                                                 break switchDone;
                                                                              }
                                                                              try {
                                                                                 // Shared hand-back for the three cases that leave
                                                                                 // the switch with a plain break, -6, -5 and -3; each
                                                                                 // has set objectArgument first.
                                                                                 data.execute(1);
                                                                              } catch (Throwable t) {
                                                                                 failure = t;
                                                                                 break caughtInStep;
                                                                              }
                                                                           }
                                                                           // Steps that got here, after the shared hand-back or
                                                                           // through switchDone, end normally.
                                                                           break stepDone;
                                                                        }
                                                                        try {
                                                                           // Hand-back for the fourthCallDone group, -13, -11,
                                                                           // -10 and -8; a failure here goes to the handler
                                                                           // through fourthCallFailed.
                                                                           data.execute(1);
                                                                        } catch (Throwable t) {
                                                                           failure = t;
                                                                           break fourthCallFailed;
                                                                        }
                                                                     }
                                                                     try {
                                                                        // The -14 and -12 cases, which already handed back
                                                                        // their instance, join here and the step ends.
                                                                        break stepDone;
                                                                     } catch (Throwable t) {
                                                                        failure = t;
                                                                     }
                                                                  }
                                                               }
                                                               // Every failure of the fourth group, -15, -14, -13,
                                                               // -12, -11, -10 and -8, arrives with failure set and
                                                               // goes on to error = failure.
                                                               break caughtInDispatch;
                                                            }
                                                            try {
                                                               // Hand-back for the thirdCallDone group, -26, -25
                                                               // and -21.
                                                               data.execute(1);
                                                               break stepDone;
                                                            } catch (Throwable t) {
                                                               thirdFailure = t;
                                                            }
                                                         }
                                                      }
                                                      // Failures of the third group, -27, -26, -25, -23,
                                                      // -22, -21 and -18, are raised with thirdFailure.
                                                      error = thirdFailure;
                                                      break raise;
                                                   }
                                                   try {
                                                      // Hand-back for the secondCallDone group, -33
                                                      // through -28.
                                                      data.execute(1);
                                                      break stepDone;
                                                   } catch (Throwable t) {
                                                      secondFailure = t;
                                                   }
                                                }
                                             }
                                             // Failures of the second group are raised with
                                             // secondFailure.
                                             error = secondFailure;
                                             break raise;
                                          }
                                          try {
                                             // Hand-back for the callDone group, -38, -37 and -36;
                                             // -35 and -34 share callFailed but end without this
                                             // hand-back.
                                             data.execute(1);
                                             break stepDone;
                                          } catch (Throwable t) {
                                             error = t;
                                          }
                                       }
                                       // The call group set error itself, so it skips error =
                                       // failure.
                                       break raise;
                                    }
                                    try {
                                       // Reached from -64 and -55 with intArgument already holding
                                       // stateA or stateB.
                                       data.execute(13);
                                    } catch (Throwable t) {
                                       failure = t;
                                       break caughtAfterStep;
                                    }
                                 }
                                 // Normal end of a step: next is i + 1 or the target a conditional
                                 // skip chose.
                                 i = next;
                                 continue;
                              }
                              try {
                                 // Target of jumpFirst, used by -111 and -103.
                                 i = 123;
                                 break jumpTaken;
                              } catch (Throwable t) {
                                 failure = t;
                                 break caughtAfterStep;
                              }
                           }
                           try {
                              // Target of jumpSecond from the same two cases; cases that break
                              // jumpTaken skip both assignments.
                              i = 127;
                           } catch (Throwable t) {
                              failure = t;
                              break caughtAfterStep;
                           }
                        }
                        try {
                           // Continues with the i a branch case chose.
                           continue;
                        } catch (Throwable t) {
                           failure = t;
                        }
                     }
                  }
               }
               // Every failure that broke a caughtIn label or caughtAfterStep is moved into error
               // here, after which raise ends and the handler runs.
               error = failure;
            }
            // Picks the handler for the failed opcode by exception type and position, or rethrows.
            short firstLength = (short) 1778;
            byte[] currentTable = TextDecryptor.table;
            byte firstSeed = (byte) currentTable[68];
            Object[] firstOut = new Object[1];
            decodeLiteral(firstLength, firstSeed, (short) 2608, firstOut);
            if (Class.forName((java.lang.String) firstOut[0]).isInstance(error) && (next >= 11 && next <= 15)) {
               i = 15;
            } else {
               // A 35-character class, offset key table byte 68 ORed with 0xf1, covers the same
               // 11..15 range and also resumes at 15.
               short secondLength = (short) 1781;
               byte secondSeed = (byte) currentTable[68];
               Object[] secondOut = new Object[1];
               decodeLiteral(secondLength, secondSeed, (short) (secondSeed | 0xf1), secondOut);
               if (Class.forName((java.lang.String) secondOut[0]).isInstance(error) && next >= 11 && next <= 15) {
                  i = 15;
               } else {
                  // This 33-character literal from offset 2692 is tested for 30..34 here and for
                  // 34..38 below; any match in those ranges resumes at 39.
                  short thirdLength = (short) 1783;
                  byte thirdSeed = (byte) currentTable[68];
                  short thirdOffset = (short) 2692;
                  Object[] thirdOut = new Object[1];
                  decodeLiteral(thirdLength, thirdSeed, thirdOffset, thirdOut);
                  if (!Class.forName((java.lang.String) thirdOut[0]).isInstance(error) || next < 30 || next > 34) {
                     short fourthLength = (short) 1768;
                     byte fourthSeed = (byte) currentTable[68];
                     // seed is 157 once the class is initialized, and 157 & 0x3f3 is 145, so this
                     // 48-character literal reads from index 149 on; it is tested for the same two
                     // ranges as the previous literal.
                     int seedValue = TextDecryptor.seed;
                     Object[] fourthOut = new Object[1];
                     decodeLiteral(fourthLength, fourthSeed, (short) (seedValue & 0x3f3), fourthOut);
                     if (!Class.forName((java.lang.String) fourthOut[0]).isInstance(error) || next < 30 || next > 34) {
                        byte fifthSeed = (byte) currentTable[68];
                        Object[] fifthOut = new Object[1];
                        decodeLiteral(thirdLength, fifthSeed, thirdOffset, fifthOut);
                        if (!Class.forName((java.lang.String) fifthOut[0]).isInstance(error) || next < 34 || next > 38) {
                           byte sixthSeed = (byte) currentTable[68];
                           Object[] sixthOut = new Object[1];
                           decodeLiteral(fourthLength, sixthSeed, (short) (seedValue & 0x3f3), sixthOut);
                           if (!Class.forName((java.lang.String) sixthOut[0]).isInstance(error) || next < 34 || next > 38) {
                              // The seventh literal has 38 characters from offset 2465 and the
                              // eighth 32 characters from offset 2552; each is tested for 43..47
                              // and then for 241..249, and every match resumes at 47.
                              byte seventhSeed = (byte) currentTable[68];
                              short seventhOffset = (short) 2465;
                              Object[] seventhOut = new Object[1];
                              decodeLiteral(firstLength, seventhSeed, seventhOffset, seventhOut);
                              if (Class.forName((java.lang.String) seventhOut[0]).isInstance(error) && next >= 43
                                    && next <= 47) {
                                 i = 47;
                              } else {
                                 short eighthLength = (short) 1784;
                                 byte eighthSeed = (byte) currentTable[68];
                                 short eighthOffset = (short) 2552;
                                 Object[] eighthOut = new Object[1];
                                 decodeLiteral(eighthLength, eighthSeed, eighthOffset, eighthOut);
                                 if (!Class.forName((java.lang.String) eighthOut[0]).isInstance(error) || next < 43
                                       || next > 47) {
                                    byte ninthSeed = (byte) currentTable[68];
                                    Object[] ninthOut = new Object[1];
                                    decodeLiteral(firstLength, ninthSeed, seventhOffset, ninthOut);
                                    if (!Class.forName((java.lang.String) ninthOut[0]).isInstance(error) || next < 241
                                          || next > 249) {
                                       byte tenthSeed = (byte) currentTable[68];
                                       Object[] tenthOut = new Object[1];
                                       decodeLiteral(eighthLength, tenthSeed, eighthOffset, tenthOut);
                                       if (Class.forName((java.lang.String) tenthOut[0]).isInstance(error)
                                             && next >= 241 && next <= 249) {
                                          i = 47;
                                       } else if (next >= 245 && next <= 249) {
                                          i = 240;
                                       } else {
                                          // Remaining failures with next in 307..312 resume at
                                          // 303; any other is thrown here and leaves decryptKey
                                          // unchanged through the outer catch and rethrow.
                                          if (next < 307 || next > 312) {
                                             throw error;
                                          }
                                          i = 303;
                                       }
                                    } else {
                                       i = 47;
                                    }
                                 } else {
                                    i = 47;
                                 }
                              }
                           } else {
                              i = 39;
                           }
                        } else {
                           i = 39;
                        }
                     } else {
                        i = 39;
                     }
                  } else {
                     i = 39;
                  }
               }
            }
            // The failure goes to the Interpreter through execute(55) before the loop continues at
            // the chosen i; i is set directly because next is recomputed at the top of the loop.
            data.objectArgument = error;
            data.execute(55);
         }
      } catch (Throwable thrown) {
         // Setup failures, failures the handler throws and failures in its own decoding all leave
         // unchanged through rethrow.
         throw rethrow(thrown);
      }
   }

   /**
    * Fills table with 2743 bytes taken from the ISO-8859-1 encoding of an embedded string literal
    * and sets seed to 157; any failure is rethrown unchanged and, when called from the static
    * initializer, propagates out of class initialization.
    */
   static void initTable() {
      try {
         byte[] bytes = new byte[2743];
         System.arraycopy(""
               .getBytes("ISO-8859-1"), 0, bytes, 0, 2743);
         // table is assigned only after the copy completes, so a failed copy leaves it as it was.
         table = bytes;
         // Overrides the 0 set by the static initializer; decryptKey's handler masks this value
         // with 0x3f3.
         seed = 157;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Decodes a string from the table into out[0]; each byte is the previous one minus the next table byte.
   private static void decodeLiteral(int lengthKey, int seedKey, short offsetKey, Object[] out) {
      // Reads start four past offsetKey, the length is 1816 minus lengthKey and the first
      // character is 118 minus seedKey. For example keys 1811, 20 and 213 give a five-character
      // literal whose first byte is 98 and whose later bytes subtract table[217] through
      // table[220] in turn.
      int offset = offsetKey + 4;
      // lengthKey must stay below 1816: 1816 gives an empty array whose first write fails, and
      // larger keys give a negative array size.
      int length = 1816 - lengthKey;
      int value = 118 - seedKey;
      byte[] localTable = TextDecryptor.table;
      byte[] bytes = new byte[length];
      int index;
      // With no table the first character is computed from length and offset instead, and offset
      // moves one further.
      if (localTable == null) {
         value = length + -offset;
         offset++;
         index = 0;
      } else {
         index = 0;
      }
      while (true) {
         int nextIndex = index + 1;
         // Only the low eight bits of value are stored, so the running total may leave the byte
         // range; for example 98 minus a table byte of -40 gives 138, stored as -118.
         bytes[index] = (byte) value;
         // The length check comes before the table read, so an n-character literal reads exactly n
         // - 1 table bytes and a one-character literal reads none.
         if (nextIndex == length) {
            // String(byte[], int hibyte) with hibyte 0 makes each char the unsigned value of its
            // byte, giving characters 0 through 255 without a charset lookup.
            out[0] = new java.lang.String(bytes, 0);
            return;
         }
         // Subtracts the signed table byte, so a negative byte raises the next character.
         value += -localTable[offset];
         offset++;
         index = nextIndex;
      }
   }

   // Throws any Throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to the type variable is unchecked and erased, so nothing is checked at run time
      // and the original Throwable is thrown as is; the RuntimeException return type only lets
      // callers write throw rethrow(x) so the compiler sees the path end.
      throw (T) thrown;
   }

   static {
      // Runs once at class initialization, in this order: seed and table are reset, initTable
      // fills table and sets seed to 157, and only then do stateA and stateB get their starting
      // values.
      seed = 0;
      table = null;
      initTable();
      // Starting values for the state steps: -16 and -64 hand over 0 and -10 and -55 hand over 1
      // until a storing step changes them.
      stateA = 0;
      stateB = 1;
   }
}
