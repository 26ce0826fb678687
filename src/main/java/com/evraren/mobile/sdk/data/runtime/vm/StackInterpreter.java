/*
 * Runs a small stack machine in which each step(int) call decodes one numeric opcode and updates a
 * shared operand stack, here to allocate, fill and read byte arrays and to run 32-bit bitwise and
 * arithmetic sequences, with a few long and double operations. The int, long, float, double and
 * Object arrays run in parallel and share one index, so a single position can hold an int in one
 * array and a reference in another at the same time. sp marks the next free position, and indices
 * 15 through 28 are addressed directly as fixed local variables. A constructor seeds some locals,
 * the caller then feeds opcodes one at a time, and results leave through returnValue, flag,
 * longOutput and doubleOutput. Opcode 4 has to run before the opcodes that read through pc,
 * because pc starts at -1.
 */
package com.evraren.mobile.sdk.data.runtime.vm;

/**
 * Stack based interpreter. Each call to {@link #step(int)} executes one opcode against
 * parallel int, long, double and object stacks; slots from index 15 upward hold locals.
 */
public class StackInterpreter {
    /**
     * Written only by opcode 5, from the entry at pc, and by opcode 49, from the top of the stack,
     * so it keeps the last such reference across later steps.
     */
    public Object returnValue;
    /**
     * Number of positions opcode 4 strips from the top before it aims pc there; opcode 50 pushes
     * it as an int. The class reads this field but never assigns it, and a value larger than sp
     * drives sp negative, so the next push throws ArrayIndexOutOfBoundsException.
     */
    public int frameSize;
    /**
     * Read only by opcode 250, which pushes it onto the double array.
     */
    public double doubleInput;
    /**
     * All five arrays have 29 entries and use the same index. Positions 0 to 14 form the operand
     * stack and 15 to 28 are locals addressed by constant index, so the operand stack must stay at
     * 15 entries or fewer or a push overwrites local 15.
     */
    private final int[] intStack = new int[29];
    /**
     * Long locals live at 15, 20 and 25: the first constructor seeds 15, opcodes 8 and 114 store
     * 20, opcode 146 stores 25, and opcodes 11 and 155 push 20 and 25 back.
     */
    private final long[] longStack = new long[29];
    private final float[] floatStack = new float[29];
    /**
     * Only opcodes 250 to 254 touch this array: they push the input, convert an array length,
     * divide, copy out through pc and truncate back to int.
     */
    private final double[] doubleStack = new double[29];
    /**
     * Holds byte arrays and any reference from input. When a position stops holding a reference,
     * typically because an array was replaced by its length or by one element, the code writes
     * null there so the array is no longer reachable through this stack.
     */
    private final Object[] objectStack = new Object[29];
    /**
     * Index of the next free position: a push writes at sp and then increments it, and a pop
     * decrements it and then reads. Many opcodes also write a constant at sp as a temporary right
     * operand without moving sp, so the entry just above the top holds no meaning between steps.
     */
    private int sp;
    /**
     * Second read cursor, -1 until opcode 4 sets it. Opcodes 5, 9, 10 and 253 read the entry at pc
     * and then advance it, walking upward through the entries that opcode 4 left above sp.
     */
    private int pc;
    /**
     * Holds 1 or 0 after the test opcodes 70, 167, 174, 218, 261 and 266, or a raw int copied by 9
     * and 75. Nothing in this class reads it back.
     */
    public int flag;
    /**
     * Read only by opcode 7, which pushes it onto the long array.
     */
    public long longInput;
    /**
     * Read only by opcodes 6 and 78, which push it as a reference.
     */
    public Object input;

    /**
     * Seeds long local 15, object local 17 and int local 18. Opcode 21 later pushes the long
     * truncated to int, and opcodes 33, 175, 265, 272 and 362 push int local 18.
     */
    public StackInterpreter(long longValue, Object objValue, int intValue) {
        longStack[15] = longValue;
        objectStack[17] = objValue;
        intStack[18] = intValue;
        // pc starts at -1, so any pc-based read before opcode 4 would index -1 and throw
        // ArrayIndexOutOfBoundsException.
        sp = 0; pc = -1;
    }

    /**
     * Seeds object locals 15 and 17 and int local 16, which opcodes 173, 194 and 217 push.
     */
    public StackInterpreter(Object objValue, int intValue, Object objValue1) {
        objectStack[15] = objValue;
        intStack[16] = intValue;
        objectStack[17] = objValue1;
        sp = 0; pc = -1;
    }

    /**
     * Seeds object locals 15 and 16 only; every other local stays zero or null until an opcode
     * stores into it.
     */
    public StackInterpreter(Object objValue, Object objValue1) {
        objectStack[15] = objValue;
        objectStack[16] = objValue1;
        sp = 0; pc = -1;
    }

    /**
     * Seeds object locals 15, 16 and 17, the three reference locals that most of the array opcodes
     * push and reload.
     */
    public StackInterpreter(Object objValue, Object objValue1, Object objValue2) {
        objectStack[15] = objValue;
        objectStack[16] = objValue1;
        objectStack[17] = objValue2;
        sp = 0; pc = -1;
    }

    public float floatInput;
    /**
     * Written only by opcode 10, from the long entry at pc.
     */
    public long longOutput;
    public float floatOutput;
    /**
     * Written only by opcode 253, from the double entry at pc.
     */
    public double doubleOutput;

    /** Executes one opcode; returns 0 when it was handled, otherwise the opcode itself. */
    public int step(int opcode) {
        // Each case reads and writes the arrays directly with no type or depth checks, so an
        // opcode sent in the wrong order surfaces as ArrayIndexOutOfBoundsException,
        // ClassCastException, NullPointerException or NegativeArraySizeException thrown by the
        // JVM, not as a return code. Every handled case returns 0; opcode 0 has no case and also
        // returns 0 through default.
        switch (opcode) {
            // Constant pushes like this one write only the int array, so the object and long
            // entries at that same position keep whatever they held before.
            case 1:
                intStack[sp++] = 64;
                break;
            case 2:
                // Replaces the int count on top with a new zero-filled byte array of that length
                // at the same position, leaving the int in place too; a negative count throws
                // NegativeArraySizeException.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            // Pops a reference into local 19 and pushes local 17 into the position it freed, so
            // the depth stays the same and only the reference changes.
            case 3: {
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[19] = popped;
                objectStack[sp++] = objectStack[17];
                break;
            }
            case 4:
                // Drops frameSize positions and aims pc at the new top, so later pc reads start at
                // the lowest dropped entry. Example: sp 7 and frameSize 3 leave sp and pc at 4,
                // and opcode 5 then reads index 4.
                sp -= frameSize;
                pc = sp;
                break;
            case 5: {
                // Takes the reference at pc, clears that entry and advances pc; sp does not move,
                // so these reads consume the entries above sp that opcode 4 released.
                Object popped = objectStack[pc++];
                objectStack[pc - 1] = null;
                returnValue = popped;
                break;
            }
            case 6:
                objectStack[sp++] = input;
                break;
            case 7:
                longStack[sp++] = longInput;
                break;
            case 8:
                // Pops a long into long local 20 and pushes the int 8 into the position it freed,
                // leaving the depth unchanged.
                longStack[20] = longStack[--sp];
                intStack[sp++] = 8;
                break;
            case 9:
                // Copies the int at pc into flag as is, not reduced to 0 or 1, then advances pc.
                flag = intStack[pc++];
                break;
            case 10:
                longOutput = longStack[pc++];
                break;
            case 11:
                longStack[sp++] = longStack[20];
                break;
            case 12:
                // Stores the top reference into local 17 without popping it, then pushes the int 1
                // above it after clearing any reference at that new position.
                objectStack[17] = objectStack[sp - 1];
                objectStack[sp] = null;
                intStack[sp++] = 1;
                break;
            case 13:
                // Pushes three positions: local 19 as a reference, the int 0, then local 17 as a
                // reference.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[17];
                break;
            case 14:
                // Replaces the byte array on top with its length, so a 16-byte array becomes 16,
                // and nulls the reference so only the int remains at that position.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 15:
                // Pushes three ints: 1, a copy of the value that was on top, and -1. The 1 written
                // at the old sp is copied into the third new position before that position is
                // negated, so top 9 becomes 9, 1, 9, -1.
                intStack[sp] = 1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 16:
                // Pops the top int and XORs it into the one below: 6 and 3 leave 5.
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 17: {
                // Copies the top int beneath the two ints under it, growing the stack by one: a,
                // b, c becomes c, a, b, c. The top is saved first because the downward shift
                // overwrites position sp-1.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 18:
                // Pops a reference and clears it; the int at that index stays but is now above the
                // top.
                objectStack[--sp] = null;
                break;
            case 19:
                // With a, b on top, negates b, keeps a & -b below and replaces the top with 1: 14
                // and 4 give 12 and 1.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = 1;
                break;
            case 20:
                // With a, b, c on top, leaves a + (b << c): 1, 3, 2 give 1 + 12 = 13. Java uses
                // only the low five bits of the shift count, so c 33 shifts by 1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 21:
                // Pushes long local 15 and also writes its low 32 bits into the int array at the
                // same position, so 0x1_0000_0005 reads back as the int 5.
                longStack[sp++] = longStack[15];
                intStack[sp - 1] = (int) longStack[sp - 1];
                break;
            case 22:
                // Duplicates the top reference; the int entry at the new position is left as it
                // was.
                objectStack[sp] = objectStack[sp - 1];
                sp++;
                break;
            case 23: {
                // Pops a reference into local 15 and clears the position it came from.
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[15] = popped;
                break;
            }
            case 24:
                intStack[sp++] = 0;
                break;
            case 25:
                // Pushes local 19 and then 7, the array and index layout that opcode 107 consumes
                // to read one element.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 7;
                break;
            case 26:
                // Pushes the length of local 15 as an int; the temporary reference is nulled at
                // once, and a null local throws NullPointerException.
                objectStack[sp++] = objectStack[15];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 27: {
                // Pops a reference into local 15 and pushes the int 16 into the freed position.
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[15] = popped;
                intStack[sp++] = 16;
                break;
            }
            case 28:
                // Pops a reference into local 16 and pushes local 15 into the freed position, so
                // the depth stays the same.
                objectStack[16] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[15];
                break;
            case 29:
                objectStack[sp++] = objectStack[16];
                break;
            case 30:
                objectStack[sp++] = objectStack[19];
                break;
            case 31:
                intStack[sp++] = 11;
                break;
            case 32:
                // Pushes the length of local 16 as an int, nulling the temporary reference.
                objectStack[sp++] = objectStack[16];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 33:
                // Pushes 27 and then int local 18.
                intStack[sp++] = 27;
                intStack[sp++] = intStack[18];
                break;
            case 34:
                // Narrows the top int to a signed byte value: 200 becomes -56 and 127 stays 127.
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 35:
                // Pops array, index and value, the array lowest, and stores the value's low 8
                // bits, so 300 is stored as 44. An index out of range throws
                // ArrayIndexOutOfBoundsException, and the array position is then nulled.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                break;
            case 36:
                // Pushes local 19, index 28 and value 0, the array, index and value layout that
                // the store opcodes consume.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 28;
                intStack[sp++] = 0;
                break;
            case 37:
                // Pops a reference into local 15 and pushes the int 4 into the freed position.
                objectStack[15] = objectStack[--sp];
                objectStack[sp] = null;
                intStack[sp++] = 4;
                break;
            case 38:
                // Turns the count on top into a new byte array, then pops that array into local
                // 16.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[16] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 39:
                // Pushes local 15 and then local 16 as two references.
                objectStack[sp++] = objectStack[15];
                objectStack[sp++] = objectStack[16];
                break;
            case 40:
                // Pushes local 16, the int 0 and local 19 as three positions.
                objectStack[sp++] = objectStack[16];
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[19];
                break;
            case 41:
                intStack[sp++] = 29;
                break;
            case 42:
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 33;
                intStack[sp++] = 0;
                break;
            case 43:
                // Stores one byte as opcode 35 does, then reuses the freed array position for a
                // new 30-byte array, leaving 30 in the int array at that position as well. Net
                // depth falls by two.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                sp++;
                intStack[sp - 1] = 30;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 44:
                objectStack[sp++] = objectStack[15];
                break;
            case 45:
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 34;
                break;
            case 46:
                // Pushes 2 twice.
                intStack[sp++] = 2;
                intStack[sp++] = 2;
                break;
            case 47:
                // Computes the remainder of the two ints on top, then lowers sp again and releases
                // the reference at that index, leaving the stack two positions shorter with the
                // remainder just above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 48:
                // Does nothing except return 0, the same value every handled opcode returns.
                return 0;
            case 49: {
                // Copies the top reference into returnValue and clears it, but sp stays where it
                // was, so the position still counts toward the depth while holding a null
                // reference.
                Object popped = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                returnValue = popped;
                return 0;
            }
            case 50:
                // Pushes frameSize as an int.
                intStack[sp++] = frameSize;
                break;
            case 51:
                intStack[sp++] = 113;
                break;
            case 52:
                // Negates the top, duplicates it, and negates the copy: 5 becomes -5, 5.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 53:
                intStack[sp++] = -1;
                break;
            case 54:
                // Duplicates the top two ints: a, b becomes a, b, a, b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 55: {
                // With z, a, b, c, d on top, leaves r = b & (c ^ d) and then copies r beneath the
                // two ints under it. Example: z, a, 7, 10, 6 gives 10 ^ 6 = 12 and 7 & 12 = 4, so
                // the stack becomes 4, z, a, 4.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 56: {
                // Swaps the top two ints, then writes -1 at sp as a temporary and XORs it into the
                // new top, which inverts every bit: a, b becomes b, ~a, so 5, 9 becomes 9, -6.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            }
            case 57:
                // Pops the top int and ANDs it into the one below: 12 and 10 leave 8.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                break;
            case 58: {
                // With a, b, c on top, ORs c into b, swaps the result with a and clears the
                // reference at the old top: 1, 4, 2 becomes 6, 1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                objectStack[sp] = null;
                break;
            }
            case 59:
                // Pushes the negated top and then -1: 3 becomes 3, -3, -1.
                intStack[sp] = intStack[sp - 1];
                intStack[sp] = -intStack[sp];
                intStack[sp + 1] = -1;
                sp += 2;
                break;
            case 60: {
                // Swaps the top two ints in place.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 61:
                // Expects an int, an int and a reference on top: drops the reference, subtracts
                // the two ints and pushes 1, so 10, 3 and the reference become 7, 1.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp++] = 1;
                break;
            case 62:
                // Pops the top int and subtracts it from the one below: 10 and 3 leave 7.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            case 63:
                intStack[sp++] = 1;
                break;
            case 64:
                // Negates the top and duplicates the pair: a, b becomes a, -b, a, -b.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 65:
                // ORs the top two ints together and pushes 1 above the result.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp++] = 1;
                break;
            case 66: {
                // With x, y, b, c on top, shifts b left by c, then moves that result beneath x and
                // y without growing the stack: x, y, 3, 4 becomes 48, x, y, with 48 also left just
                // above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                break;
            }
            case 67:
                // With a, b, c on top, leaves a - (b ^ c): 20, 6, 3 give 20 - 5 = 15.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            case 68:
                // Pushes a copy of the top reduced modulo 128, leaving x, x % 128 with the 128
                // just above the top. 300 gives 300, 44; Java keeps the dividend's sign, so -5
                // gives -5, -5.
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                break;
            case 69:
                intStack[sp++] = 2;
                break;
            case 70:
                // Pops the top int and sets flag to 1 when it is non-zero, otherwise 0.
                flag = (intStack[--sp] != 0) ? 1 : 0;
                break;
            case 71:
                // Java remainder keeps the dividend's sign, so -7 and 3 leave -1; a zero divisor
                // throws ArithmeticException.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                break;
            case 72:
                intStack[sp++] = 62;
                break;
            case 73:
                intStack[sp++] = 0;
                break;
            case 74:
                // Integer division truncates toward zero, so -7 and 2 leave -3; a zero divisor
                // throws ArithmeticException.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                break;
            case 75:
                // Pops the top int into flag as is, not reduced to 0 or 1.
                flag = intStack[--sp];
                break;
            case 76:
                intStack[sp++] = 33;
                break;
            case 77:
                intStack[sp++] = 60;
                break;
            case 78:
                // Clears every reference from position sp-1 down to 0, resets sp and pushes input,
                // leaving a stack of depth one. Int and long entries below are not cleared, and
                // locals from 15 up are untouched.
                for (int i = sp - 1; i >= 0; i--) {
                    objectStack[i] = null;
                }
                sp = 0;
                objectStack[sp++] = input;
                break;
            case 79:
                intStack[sp++] = 16;
                break;
            case 80:
                // Turns the count on top into a new byte array, pops it into local 17, then pushes
                // local 15 into that same position, so the depth is unchanged.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[17] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[15];
                break;
            case 81:
                objectStack[sp++] = objectStack[17];
                intStack[sp++] = 0;
                break;
            case 82:
                objectStack[sp++] = objectStack[17];
                break;
            case 83:
                // Pushes a new 4-byte array; the int 4 stays in the int array at that position.
                intStack[sp++] = 4;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 84:
                // Pops a reference into local 18 and pushes local 15 into the freed position.
                objectStack[18] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[15];
                break;
            case 85:
                objectStack[sp++] = objectStack[18];
                break;
            case 86:
                // Pushes element 21 of local 15 as a sign-extended int, so a stored 0xF0 reads
                // back as -16. The index 21 is written above the new top as a temporary operand
                // and is never counted in the depth.
                objectStack[sp] = objectStack[15];
                intStack[sp + 1] = 21;
                sp++;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 87:
                intStack[sp++] = 255;
                break;
            case 88:
                // With a, b on top, inverts b using a temporary -1 and XORs the result into a,
                // which equals ~(a ^ b): 5, 3 leave -7.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 89:
                // Expects two ints under a reference: drops the reference and ANDs the two ints,
                // so 12, 10 leave 8.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 90:
                // Replaces the array on top with its element 20, sign-extended; the index 20 is
                // only a temporary above the top.
                intStack[sp] = 20;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 91:
                intStack[sp++] = 8;
                break;
            case 92:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 93:
                // With a, b on top, duplicates the pair and inverts the copy of b: 1, 0 becomes 1,
                // 0, 1, -1.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp + 2] = -1;
                sp += 2;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 94: {
                // First moves the top int beneath the two under it without growing the stack, then
                // swaps the top two, which reverses the three: 1, 2, 3 becomes 3, 2, 1.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 95:
                // Inverts every bit of the top int using a temporary -1: 5 becomes -6.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 96:
                // With a, b, c, d on top, computes b | (c & d) and duplicates it together with a:
                // 0, 1, 6, 3 gives 6 & 3 = 2 and 1 | 2 = 3, so the stack becomes 0, 3, 0, 3.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 97:
                // Expects three ints under a reference: drops the reference and leaves a & (b |
                // c), so 12, 1, 8 give 12 & 9 = 8.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 98:
                // Drops a reference from the top, duplicates the two ints beneath it, and pushes
                // -1: a, b and the reference become a, b, a, b, -1.
                sp--;
                objectStack[sp] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp++] = -1;
                break;
            case 99:
                // XORs the top three ints into one, then lowers sp once more and releases the
                // reference at that index, so depth falls by three and the combined value sits
                // just above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 100: {
                // With a, b on top, pushes a ^ b and copies it beneath a and b: 6, 3 becomes 5, 6,
                // 3, 5.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 101:
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 102:
                // Pops the top int into int local 19.
                intStack[19] = intStack[--sp];
                break;
            case 103:
                // Pushes local 15 and then index 23, ready for an element read.
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 23;
                break;
            case 104:
                // Reads one element from the array and index on top, sign-extended, and pushes 255
                // above it; ANDing the two gives the unsigned value, so -16 would become 240.
                sp--;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                intStack[sp++] = 255;
                break;
            case 105:
                // Duplicates the top two ints and pushes -1: a, b becomes a, b, a, b, -1.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp++] = -1;
                break;
            case 106:
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 22;
                break;
            case 107:
                // Pops the index and replaces the array beneath it with that element,
                // sign-extended, then nulls the array reference at that position.
                sp--;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 108:
                // XORs the top two ints, then lowers sp again and releases the reference at that
                // index, so depth falls by two with the XOR just above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 109:
                // ANDs the top two ints and inverts the result with a temporary -1: 12, 10 give 8
                // and then -9.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 110:
                // Expects two ints under a reference: drops the reference and ORs the two ints.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 111: {
                // Moves the top int beneath the two under it without growing the stack, clears the
                // reference at sp, then duplicates the new top pair: 1, 2, 3 becomes 3, 1, 2, 1,
                // 2.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            }
            case 112:
                // Expects three ints under a reference: drops the reference and leaves a | (b &
                // c), so 1, 6, 3 give 1 | 2 = 3.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 113:
                // Widens the top int into the long array at the same position with sign extension,
                // so -1 becomes -1L rather than 0xFFFFFFFFL.
                longStack[sp - 1] = intStack[sp - 1];
                break;
            case 114:
                // Pops a long into long local 20 without pushing anything back.
                longStack[20] = longStack[--sp];
                break;
            case 115:
                // Replaces the array on top with its element 25, sign-extended, and pushes 255
                // above it.
                intStack[sp] = 25;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                intStack[sp++] = 255;
                break;
            case 116:
                // Duplicates the top two ints and ANDs the copies: a, b becomes a, b, a & b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 117:
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 24;
                break;
            case 118:
                // Pushes -1 and then duplicates the new top pair: x becomes x, -1, x, -1.
                intStack[sp++] = -1;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 119: {
                // Drops a reference from the top and swaps the two ints beneath it.
                sp--;
                objectStack[sp] = null;
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 120:
                // With a, b on top, inverts b and ANDs it into a, clearing in a the bits set in b:
                // 12, 10 leave 4.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 121:
                // ORs, then XORs, the top three ints together, then lowers sp once more and
                // releases the reference there, so depth falls by three with the result just above
                // the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 122:
                // ANDs the top two ints, then duplicates the resulting pair twice: a, b, c becomes
                // a, r, a, r, a, r with r = b & c.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 123: {
                // ANDs the top two ints and copies the result beneath the two ints under it: x, y,
                // a, b becomes r, x, y, r.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 124:
                // With a, b, c, d on top, leaves a | (b & (c ^ d)): 1, 6, 5, 3 give 5 ^ 3 = 6, 6 &
                // 6 = 6 and 1 | 6 = 7.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 125: {
                // Moves the top int beneath the two under it without growing the stack, x, y, c
                // becoming c, x, y, and clears the reference at sp.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                break;
            }
            case 126:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 127:
                // Pops the top int into int local 22.
                intStack[22] = intStack[--sp];
                break;
            case 128:
                // Pushes local 15 and then index 27.
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 27;
                break;
            case 129:
                // Inverts the top int, then duplicates the pair: a, b becomes a, ~b, a, ~b.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 130: {
                // ANDs the top two ints and moves the result beneath the two under it without
                // growing the stack, clearing the reference at sp.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                break;
            }
            case 131:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 132:
                // Pushes 26.
                intStack[sp++] = 26;
                break;
            case 133:
                // Shifts the top left by 8 using a temporary 8 above it: 18 becomes 4608.
                intStack[sp] = 8;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 134:
                // Pops the top int into int local 23 and pushes local 15 into the freed position.
                intStack[23] = intStack[--sp];
                objectStack[sp++] = objectStack[15];
                break;
            case 135:
                // Reads element 29 from the array on top, sign-extended, and pops it straight into
                // int local 24, so the array leaves the stack and the depth falls by one.
                intStack[sp] = 29;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                intStack[24] = intStack[--sp];
                break;
            case 136:
                // Pushes element 30 of local 15 as a sign-extended int.
                objectStack[sp] = objectStack[15];
                intStack[sp + 1] = 30;
                sp++;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 137:
                intStack[sp++] = 24;
                break;
            case 138:
                // ANDs the top two longs, then reuses the freed position for a reference to local
                // 15, keeping the depth the same.
                sp--;
                longStack[sp - 1] = longStack[sp - 1] & longStack[sp];
                objectStack[sp++] = objectStack[15];
                break;
            case 139:
                // Replaces the array on top with its element 31, sign-extended, and pushes 16
                // above it.
                intStack[sp] = 31;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                intStack[sp++] = 16;
                break;
            case 140:
                // Pops the top long and ANDs it into the long below.
                sp--;
                longStack[sp - 1] = longStack[sp - 1] & longStack[sp];
                break;
            case 141:
                // Pops the top long and ORs it into the long below.
                sp--;
                longStack[sp - 1] = longStack[sp - 1] | longStack[sp];
                break;
            case 142:
                // Pushes local 15 and then index 32.
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 32;
                break;
            case 143:
                // Reads one element, sign-extended, then shifts it left by 8: element 18 gives
                // 4608 and element -1 gives -256.
                sp--;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                intStack[sp] = 8;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 144:
                // ANDs the top two longs, ORs that into the long below, then pushes local 15 into
                // the freed position.
                sp--;
                longStack[sp - 1] = longStack[sp - 1] & longStack[sp];
                sp--;
                longStack[sp - 1] = longStack[sp - 1] | longStack[sp];
                objectStack[sp++] = objectStack[15];
                break;
            case 145:
                // Replaces the array on top with its element 33, sign-extended.
                intStack[sp] = 33;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 146:
                // ORs the top two longs and pops the result into long local 25, lowering the depth
                // by two.
                sp--;
                longStack[sp - 1] = longStack[sp - 1] | longStack[sp];
                longStack[25] = longStack[--sp];
                break;
            case 147:
                // Creates a 16-byte array and stores it in local 27; the push and pop cancel, so
                // the depth is unchanged.
                intStack[sp++] = 16;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[27] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 148:
                // Pushes local 15, the int 48 and local 27.
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 48;
                objectStack[sp++] = objectStack[27];
                break;
            case 149:
                objectStack[sp++] = objectStack[27];
                break;
            case 150:
                intStack[sp++] = 48;
                break;
            case 151:
                // Pops a reference into local 28 and pushes local 15 into the freed position.
                objectStack[28] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[15];
                break;
            case 152:
                // Pushes the int 0, local 28 and the int 0.
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[28];
                intStack[sp++] = 0;
                break;
            case 153:
                objectStack[sp++] = objectStack[28];
                break;
            case 154:
                // Pushes int local 24, stored by opcode 135.
                intStack[sp++] = intStack[24];
                break;
            case 155:
                // Pushes long local 25, stored by opcode 146.
                longStack[sp++] = longStack[25];
                break;
            case 156:
                intStack[sp++] = intStack[19];
                break;
            case 157:
                intStack[sp++] = intStack[22];
                break;
            case 158:
                intStack[sp++] = intStack[23];
                break;
            case 159:
                intStack[sp++] = 73;
                break;
            case 160:
                // Duplicates the top pair and negates the copy of the top: a, b becomes a, b, a,
                // -b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 161:
                // With a, b, c on top, leaves a + (b | -c): 10, 4, 1 give 4 | -1 = -1 and then 9.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 162:
                // Pushes 1 and then duplicates the new top pair: x becomes x, 1, x, 1.
                intStack[sp++] = 1;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 163:
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 164:
                sp--;
                // ORs the top two ints and doubles the result: 4, 1 leave 10.
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 165:
                // Subtracts the top from the one below and duplicates the difference: 10, 3
                // becomes 7, 7.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 166:
                intStack[sp++] = 128;
                break;
            case 167:
                // Pops the top int and sets flag to 1 when it is zero, otherwise 0.
                flag = (intStack[--sp] == 0) ? 1 : 0;
                break;
            case 168:
                // Pushes -32 and duplicates the new top pair: x becomes x, -32, x, -32.
                intStack[sp++] = 32;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 169:
                // Drops a reference from the top, negates the int beneath it and duplicates the
                // pair: a, b becomes a, -b, a, -b.
                sp--;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 170: {
                // XORs the top two ints and copies the result beneath the two ints under it: x, y,
                // a, b becomes r, x, y, r.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 171: {
                // Moves the top int beneath the two under it without growing the stack, then
                // negates the new top: x, y, c becomes c, x, -y.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            }
            case 172:
                // With a, b, c on top, pops a - (b ^ c) into int local 18: 20, 6, 3 store 15, and
                // the depth falls by three.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[18] = intStack[--sp];
                break;
            case 173:
                intStack[sp++] = intStack[16];
                break;
            case 174:
                // Pops two ints and sets flag to 1 when they are equal, otherwise 0.
                sp -= 2;
                flag = (intStack[sp] == intStack[sp + 1]) ? 1 : 0;
                break;
            case 175:
                intStack[sp++] = intStack[18];
                break;
            case 176:
                // Duplicates the top and negates the copy: 5 becomes 5, -5.
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 177:
                // Pushes -1, duplicates the new pair and pushes -1 again: x becomes x, -1, x, -1,
                // -1.
                intStack[sp++] = -1;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp++] = -1;
                break;
            case 178:
                // With a, b, c on top, leaves a & (b ^ c).
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 179: {
                // With a, b, c on top, swaps b and c, drops the position now holding b along with
                // its reference, and leaves a - c: 10, 7, 3 leave 7.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            }
            case 180:
                // Pushes -1 by writing 1 and negating it.
                intStack[sp++] = 1;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 181:
                // Duplicates the top pair and ORs the copies: a, b becomes a, b, a | b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 182: {
                // Doubles the top and copies it beneath the two ints under it: x, y, 4 becomes 8,
                // x, y, 8.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 183:
                // Drops a reference from the top and XORs the two ints beneath it.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 184:
                // Pops the top int into int local 18.
                intStack[18] = intStack[--sp];
                break;
            case 185:
                // Pops a reference into local 19 and clears the freed position.
                objectStack[19] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 186:
                // Pushes -1 and duplicates the new top pair: x becomes x, -1, x, -1.
                intStack[sp++] = 1;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 187:
                // With a, b, c on top, leaves a - (b ^ -c): 10, 0, 3 give 0 ^ -3 = -3 and then 13.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            case 188:
                // Pops the top int into int local 20 and pushes local 17 into the freed position.
                intStack[20] = intStack[--sp];
                objectStack[sp++] = objectStack[17];
                break;
            case 189:
                // Pops a reference into local 17, then pushes a new 15-byte array in its place.
                objectStack[17] = objectStack[--sp];
                objectStack[sp] = null;
                intStack[sp++] = 15;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 190:
                // Copies the top reference into local 21 without popping it and clears any
                // reference above the top.
                objectStack[21] = objectStack[sp - 1];
                objectStack[sp] = null;
                break;
            case 191:
                sp--;
                // Shifts right without sign extension, then narrows to a signed byte: 0x1234
                // shifted by 8 gives 18, and -1 shifted by 24 gives 255, which narrows to -1.
                intStack[sp - 1] = intStack[sp - 1] >>> intStack[sp];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 192:
                // Stores one byte as opcode 35 does, then reuses the freed position for local 21
                // and pushes index 1, so the next value can go to element 1 of that array.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 1;
                break;
            case 193:
                // Narrows the value to a byte, stores it as opcode 35 does, then pushes local 21
                // into the freed position.
                intStack[sp - 1] = (byte) intStack[sp - 1];
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[21];
                break;
            case 194:
                // Pushes index 2 and then int local 16.
                intStack[sp++] = 2;
                intStack[sp++] = intStack[16];
                break;
            case 195:
                // Pushes local 21, index 3 and value 0, a complete array, index and value group
                // for a store.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 3;
                intStack[sp++] = 0;
                break;
            case 196:
                // Pushes local 21, index 4 and 20.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 4;
                intStack[sp++] = 20;
                break;
            case 197:
                objectStack[sp++] = objectStack[21];
                break;
            case 198:
                intStack[sp++] = 5;
                break;
            case 199:
                intStack[sp++] = 45;
                break;
            case 200:
                // Pushes local 21 and then index 6.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 6;
                break;
            case 201:
                // Expects dst, di, src, si: reads src[si], sign-extended, and stores its low byte
                // into dst[di], then pushes local 21 where dst was. Copying one element this way
                // lowers the depth from four to one.
                sp--;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[21];
                break;
            case 202:
                // Pushes index 7 and then local 17.
                intStack[sp++] = 7;
                objectStack[sp++] = objectStack[17];
                break;
            case 203:
                // Pushes local 21, index 8 and local 17.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 8;
                objectStack[sp++] = objectStack[17];
                break;
            case 204:
                // Expects dst, di, src: reads element 2 of src through a temporary index above the
                // top and stores it into dst[di], emptying all three positions.
                intStack[sp] = 2;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                break;
            case 205:
                // Pushes local 21 and then index 9.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 9;
                break;
            case 206:
                // Pushes element 3 of local 17 as a sign-extended int; the index is a temporary
                // above the new top.
                objectStack[sp] = objectStack[17];
                intStack[sp + 1] = 3;
                sp++;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1])[intStack[sp]];
                objectStack[sp - 1] = null;
                break;
            case 207:
                // Stores one byte as opcode 35 does, then pushes local 21 into the freed position.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[21];
                break;
            case 208:
                intStack[sp++] = 10;
                break;
            case 209:
                // Pushes int local 20.
                intStack[sp++] = intStack[20];
                break;
            case 210:
                // Expects dst, di, v, n: stores the low byte of v >>> n into dst[di], so v 0x1234
                // with n 8 stores 0x12, and the four positions are emptied.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] >>> intStack[sp];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                break;
            case 211:
                // Pushes index 11, int local 20 and shift count 16, the index, value and count
                // layout that opcode 210 consumes above an array.
                intStack[sp++] = 11;
                intStack[sp++] = intStack[20];
                intStack[sp++] = 16;
                break;
            case 212:
                // Pushes local 21 and then index 12.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 12;
                break;
            case 213:
                // Shifts the top right by 8 without sign extension and narrows to a byte: 0x1234
                // gives 0x12.
                intStack[sp] = 8;
                intStack[sp - 1] = intStack[sp - 1] >>> intStack[sp];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 214:
                // Stores one byte as opcode 35 does, then pushes local 21 and index 13.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 13;
                break;
            case 215:
                // Expects dst, di: pushes int local 20 narrowed to a byte and stores it at
                // dst[di], emptying both positions.
                intStack[sp++] = intStack[20];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                break;
            case 216:
                // Pushes local 21 and then index 14.
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 14;
                break;
            case 217:
                // Pops the length of the array on top into int local 17, then pushes int local 16
                // into the freed position.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                intStack[17] = intStack[--sp];
                intStack[sp++] = intStack[16];
                break;
            case 218:
                sp -= 2;
                // Pops two ints and sets flag to 1 when they differ, otherwise 0.
                flag = (intStack[sp] != intStack[sp + 1]) ? 1 : 0;
                break;
            case 219:
                // Pushes int local 17 and -45, then duplicates that pair.
                intStack[sp++] = intStack[17];
                intStack[sp++] = -45;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 220: {
                // With x, y, a, b, c on top, computes a & (b | c) and copies it beneath x and y:
                // the stack becomes r, x, y, r.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 221:
                // Doubles the top and duplicates it: 6 becomes 12, 12.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 222: {
                // Swaps the top two ints, then drops the new top and clears its reference, which
                // leaves the old top in place of the two: a, b becomes b.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                sp--;
                objectStack[sp] = null;
                break;
            }
            case 223:
                // Pushes -44 and then a negated copy of it, so the stack gains -44 and 44.
                intStack[sp++] = -44;
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 224:
                // Decrements the top by one using a temporary 1 above it.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            case 225:
                // Pops the top int into int local 17.
                intStack[17] = intStack[--sp];
                break;
            case 226:
                intStack[sp++] = intStack[17];
                break;
            case 227:
                // Duplicates the top and pushes -1: x becomes x, x, -1.
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = -1;
                sp += 2;
                break;
            case 228: {
                // With a, b, c, d on top, computes b | (c & d) and swaps it with a: the stack
                // becomes r, a.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 229:
                // With a, b, c on top, leaves a + (b | c).
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 230:
                // Drops a reference from the top, negates the int beneath and ORs it into the
                // next: a, b give a | -b, so 1, 4 give -3.
                sp--;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 231:
                // Adds the top two ints and replaces the sum with a new byte array of that length:
                // 10 and 6 give a 16-byte array.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 232: {
                // Pops a reference into local 16 and clears the freed position.
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[16] = popped;
                break;
            }
            case 233:
                objectStack[sp++] = objectStack[21];
                intStack[sp++] = 0;
                break;
            case 234:
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 0;
                break;
            case 235:
                // Pushes local 16, int local 17 and local 15.
                objectStack[sp++] = objectStack[16];
                intStack[sp++] = intStack[17];
                objectStack[sp++] = objectStack[15];
                break;
            case 236:
                // Pops the top int into int local 15 and pushes 2 into the freed position.
                intStack[15] = intStack[--sp];
                intStack[sp++] = 2;
                break;
            case 237:
                // Replaces the count on top with a new byte array of that length.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                // Java evaluates the left side first, taking index sp and then incrementing sp,
                // before the right side reads sp-2, which is the array just created, so the
                // statement duplicates that reference.
                objectStack[sp++] = objectStack[sp - 2];
                break;
            case 238:
                // Pushes 0, int local 15 and 8.
                intStack[sp++] = 0;
                intStack[sp++] = intStack[15];
                intStack[sp++] = 8;
                break;
            case 239:
                // Shifts right without sign extension: -16 by 28 gives 15.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] >>> intStack[sp];
                break;
            case 240:
                // Narrows the top to a byte and stores it as opcode 35 does.
                intStack[sp - 1] = (byte) intStack[sp - 1];
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                break;
            case 241:
                // Pushes index 1 and then int local 15 narrowed to a byte.
                intStack[sp++] = 1;
                intStack[sp++] = intStack[15];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 242:
                // Pops a reference into local 15, then pushes the length of local 16 into the
                // freed position.
                objectStack[15] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[16];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 243: {
                // Drops a reference from the top, ANDs the two ints beneath, and copies the result
                // beneath the two ints under it.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 244: {
                // With x, y, a, b on top, computes a ^ -b and copies it beneath x and y: the stack
                // becomes r, x, y, r.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 245:
                // Drops a reference from the top and leaves a & -b from the two ints beneath: 7, 4
                // give 4.
                sp--;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 246: {
                // Pops a reference into local 17 and clears the freed position.
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[17] = popped;
                break;
            }
            case 247:
                // Pushes 0, local 17 and 0.
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[17];
                intStack[sp++] = 0;
                break;
            case 248:
                // Pushes local 15, the int 0 and local 17.
                objectStack[sp++] = objectStack[15];
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[17];
                break;
            case 249:
                // Replaces the array on top with its length, then pushes the length of local 15
                // above it.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                objectStack[sp++] = objectStack[15];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 250:
                // Pushes doubleInput; only the double array changes at that position.
                doubleStack[sp++] = doubleInput;
                break;
            case 251:
                // Replaces the array on top with its length and also writes that length as a
                // double at the same position, so opcode 252 can divide it.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                doubleStack[sp - 1] = intStack[sp - 1];
                break;
            case 252:
                // Pops the top double and divides the one below by it: 10.0 and 4.0 leave 2.5; a
                // zero divisor gives Infinity or NaN rather than an exception.
                sp--;
                doubleStack[sp - 1] = doubleStack[sp - 1] / doubleStack[sp];
                break;
            case 253:
                // Copies the double at pc into doubleOutput and advances pc.
                doubleOutput = doubleStack[pc++];
                break;
            case 254:
                // Truncates the top double toward zero and shifts the int left by 6: 2.7 gives 2
                // and then 128.
                intStack[sp - 1] = (int) doubleStack[sp - 1];
                intStack[sp] = 6;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 255:
                // Pushes the length of local 17 as an int, nulling the temporary reference.
                objectStack[sp++] = objectStack[17];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 256:
                // Duplicates the top pair, negates the copy of the top, then duplicates the new
                // pair: a, b becomes a, b, a, -b, a, -b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 257:
                // With a, b, c on top, leaves a | (b & c).
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 258:
                // ANDs the top two ints, then duplicates the resulting pair: a, b, c becomes a, r,
                // a, r.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 259:
                // Doubles the top by shifting left by a temporary 1.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 260:
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 261:
                // Pops the top int and sets flag to 1 when it is positive, otherwise 0.
                flag = (intStack[--sp] > 0) ? 1 : 0;
                break;
            case 262:
                // Pops the top int into int local 15.
                intStack[15] = intStack[--sp];
                break;
            case 263:
                // Pushes int local 15 and replaces it at once with a new byte array of that
                // length.
                intStack[sp++] = intStack[15];
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 264:
                // Sets int local 18 to 0 by pushing 0 and popping it.
                intStack[sp++] = 0;
                intStack[18] = intStack[--sp];
                break;
            case 265:
                // Pushes int local 18 and then int local 15, the order opcode 266 compares, which
                // sets flag to 1 when local 18 is smaller.
                intStack[sp++] = intStack[18];
                intStack[sp++] = intStack[15];
                break;
            case 266:
                sp -= 2;
                // Pops two ints and sets flag to 1 when the lower one is smaller than the top one.
                flag = (intStack[sp] < intStack[sp + 1]) ? 1 : 0;
                break;
            case 267:
                // Pushes local 19 and then 191.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 191;
                break;
            case 268:
                // Pushes 65 and then duplicates the top pair twice: x becomes x, 65, x, 65, x, 65.
                intStack[sp++] = 65;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 269: {
                // XORs the top two ints and moves the result beneath the two under it without
                // growing the stack, clearing the reference at sp.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                break;
            }
            case 270:
                // Pops the top int into int local 20.
                intStack[20] = intStack[--sp];
                break;
            case 271:
                // Pushes local 19 and then 255.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 255;
                break;
            case 272:
                // Pushes int local 18 and then int local 20.
                intStack[sp++] = intStack[18];
                intStack[sp++] = intStack[20];
                break;
            case 273:
                // Narrows the value to a byte, stores it as opcode 35 does, then pushes int local
                // 18 into the freed position.
                intStack[sp - 1] = (byte) intStack[sp - 1];
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                intStack[sp++] = intStack[18];
                break;
            case 274:
                // Pops the top int and adds it to the one below.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 275:
                // Replaces the array on top with its length, then pushes local 16 above it.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                objectStack[sp++] = objectStack[16];
                break;
            case 276:
                // Negates the top and duplicates it: 5 becomes -5, -5.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 277: {
                // Swaps the top two ints and pushes -1.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                intStack[sp++] = -1;
                break;
            }
            case 278: {
                // With a, b on top, swaps them, drops the old a along with its reference, and
                // negates what remains: 3, 5 leave -5.
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                sp--;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            }
            case 279: {
                // XORs the top two ints, swaps the result with the int below and clears the
                // reference above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                objectStack[sp] = null;
                break;
            }
            case 280:
                // Decrements the top by one and pushes 1: 8 becomes 7, 1.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp++] = 1;
                break;
            case 281:
                // Duplicates the top pair and XORs the negated copy into the copy below: a, b
                // becomes a, b, a ^ -b, so 5, 1 give 5, 1, -6.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 282:
                // ANDs the top two ints and pushes 1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp++] = 1;
                break;
            case 283:
                // With a, b, c on top, computes a + (b << c) and replaces it with a new byte array
                // of that length: 16, 1, 4 give a 32-byte array.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 284:
                // Pops a reference into local 18 and pushes local 17 into the freed position.
                objectStack[18] = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[17];
                break;
            case 285:
                // Pushes 0, local 18 and 0.
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[18];
                intStack[sp++] = 0;
                break;
            case 286:
                // Pushes local 16 and then index 0.
                objectStack[sp++] = objectStack[16];
                intStack[sp++] = 0;
                break;
            case 287:
                // Pushes local 18 and then local 17.
                objectStack[sp++] = objectStack[18];
                objectStack[sp++] = objectStack[17];
                break;
            case 288:
                intStack[sp] = 2;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 289:
                // Leaves 2 % 2, which is 0, as the new top and a 2 just above it, so the net
                // effect is a push of 0.
                intStack[sp] = 2;
                intStack[sp + 1] = 2;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                break;
            case 290:
                // Pushes 41.
                intStack[sp++] = 41;
                break;
            case 291:
                // Duplicates the top, pushes -1, then duplicates the new top pair: x becomes x, x,
                // -1, x, -1.
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = -1;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 292:
                // Drops a reference from the top and subtracts the two ints beneath it.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                break;
            case 293:
                // Reduces the top modulo 2: 7 gives 1 and -7 gives -1.
                intStack[sp] = 2;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                break;
            case 294:
                intStack[sp++] = 63;
                break;
            case 295:
                // Negates the top and ANDs it into the one below: a, b give a & -b.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 296:
                // With a, b, c on top, computes a + (b << c) and duplicates it.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 297:
                // Reduces the top modulo 128 in place: 300 gives 44.
                intStack[sp] = 128;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                break;
            case 298:
                // Pushes -17 and duplicates the new top pair.
                intStack[sp++] = 17;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 299:
                // XORs the top three ints into one.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 300:
                // Drops a reference from the top and negates the int beneath it.
                sp--;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 301:
                // ORs the top two ints and negates the result.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 302:
                // Duplicates the top pair and ORs the negated copy of the top into the other copy:
                // a, b becomes a, b, a | -b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 303:
                // Pushes a copy of the top and then 128: x becomes x, x, 128.
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                sp += 2;
                break;
            case 304:
                intStack[sp++] = 3;
                intStack[sp++] = 2;
                break;
            case 305:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 306:
                // Pushes 121 and duplicates the new top pair.
                intStack[sp++] = 121;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 307: {
                // Moves the top beneath the two under it without growing the stack, clears the
                // reference at sp, then ANDs the top two: x, y, c becomes c, x & y.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            }
            case 308:
                // With a, b, c on top, computes a - (b ^ c) and duplicates it: 20, 6, 3 give 15,
                // 15.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 309:
                // Pushes 99 and duplicates the new top pair twice.
                intStack[sp++] = 99;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 310:
                // Pushes -31 and duplicates the new top pair.
                intStack[sp++] = 31;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 311:
                // Negates the top and ORs it into the one below: a, b give a | -b.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 312:
                // Pushes -33 and duplicates the new top pair.
                intStack[sp++] = 33;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 313:
                // ANDs the top two ints and pushes -1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp++] = -1;
                break;
            case 314:
                // With a, b, c on top, leaves a & (b | c).
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 315:
                intStack[sp++] = 2;
                intStack[sp++] = 3;
                break;
            case 316:
                // Shifts with sign extension, then lowers sp again and releases the reference
                // there, so depth falls by two with the shifted value just above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] >> intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 317:
                intStack[sp++] = 15;
                break;
            case 318:
                intStack[sp++] = 25;
                break;
            case 319:
                objectStack[sp++] = null;
                intStack[sp - 1] = ((int[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 320:
                intStack[sp++] = 21;
                break;
            case 321:
                // Negates the top, pushes -1 and duplicates the new pair: x becomes -x, -1, -x,
                // -1.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp++] = -1;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 322: {
                // ANDs the top two ints, swaps the result with the int below and clears the
                // reference above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                objectStack[sp] = null;
                break;
            }
            case 323: {
                // Inverts the top using a temporary -1 and swaps it with the int below: a, b
                // becomes ~b, a.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 324:
                // Subtracts the top from the one below and pushes 1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp++] = 1;
                break;
            case 325: {
                // Moves the top beneath the two under it without growing the stack, clears the
                // reference at sp, then ORs the top two: x, y, c becomes c, x | y.
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            }
            case 326:
                // Adds the top two ints and duplicates the sum.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 327:
                intStack[sp++] = 103;
                break;
            case 328:
                // Duplicates the top pair twice, then ANDs the last two copies: a, b becomes a, b,
                // a, b, a & b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 329:
                // ANDs the top two ints and doubles the result: 6, 3 give 4.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                break;
            case 330:
                // Subtracts, duplicates the difference and pushes 128: 10, 3 become 7, 7, 128.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = 128;
                break;
            case 331:
                // Shifting by 0 leaves the value unchanged, so -8 stays -8; the temporary 0 is
                // never counted.
                intStack[sp] = 0;
                intStack[sp - 1] = intStack[sp - 1] >>> intStack[sp];
                break;
            case 332:
                // Multiplies the top by 19 using a temporary operand; 3 gives 57, and overflow
                // wraps in 32 bits.
                intStack[sp] = 19;
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                break;
            case 333:
                // Pushes 53 and duplicates the new top pair twice.
                intStack[sp++] = 53;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 334:
                // Pushes 5 and then -3.
                intStack[sp++] = 5;
                intStack[sp++] = 3;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 335:
                // Duplicates the top pair twice and pushes -1.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp++] = -1;
                break;
            case 336: {
                // Duplicates the top pair, ANDs the copies, and copies the result beneath the
                // originals: a, b becomes r, a, b, r.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 337:
                // Drops a reference from the top and leaves a + (b | c) from the three ints
                // beneath.
                sp--;
                objectStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 338:
                intStack[sp++] = 43;
                break;
            case 339:
                intStack[sp] = 92;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                break;
            case 340:
                intStack[sp++] = 77;
                break;
            case 341:
                // Duplicates the top pair twice and XORs the last copies: a, b becomes a, b, a, b,
                // a ^ b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 342:
                // Drops a reference from the top and duplicates the two ints beneath it.
                sp--;
                objectStack[sp] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 343: {
                // Inverts the top and copies it beneath the two ints under it.
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 344:
                intStack[sp++] = 52;
                break;
            case 345:
                intStack[sp++] = 69;
                break;
            case 346:
                intStack[sp++] = 67;
                break;
            case 347:
                intStack[sp++] = 20;
                break;
            case 348:
                intStack[sp++] = 71;
                break;
            case 349:
                intStack[sp++] = 72;
                break;
            case 350:
                intStack[sp++] = 34;
                break;
            case 351:
                intStack[sp++] = 54;
                break;
            case 352:
                intStack[sp++] = 46;
                break;
            case 353:
                // Pops a reference into local 18 and pushes a new 16-byte array into the freed
                // position.
                objectStack[18] = objectStack[--sp];
                objectStack[sp] = null;
                intStack[sp++] = 16;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                break;
            case 354:
                // Pushes local 18 and then local 19.
                objectStack[sp++] = objectStack[18];
                objectStack[sp++] = objectStack[19];
                break;
            case 355:
                // Copies the top reference into local 15 without popping it, then replaces it on
                // the stack with its length.
                objectStack[15] = objectStack[sp - 1];
                objectStack[sp] = null;
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 356:
                // Copies the top int into int local 18 through a temporary at sp, leaving it on
                // the stack, and then pushes 16 above it.
                intStack[sp] = intStack[sp - 1];
                intStack[18] = intStack[sp];
                intStack[sp++] = 16;
                break;
            case 357:
                // Pushes int local 18 and then 16.
                intStack[sp++] = intStack[18];
                intStack[sp++] = 16;
                break;
            case 358:
                // Negates the top, then pushes a | -b computed from copies: a, b becomes a, -b, a
                // | -b.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                break;
            case 359:
                // With x, a, b on top, computes -(a % b) and duplicates the pair with x: x, 7, 3
                // becomes x, -1, x, -1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 360: {
                // Shifts the lower int left by the top and copies the result beneath the two ints
                // under it.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                sp++;
                break;
            }
            case 361:
                // Pops a reference into local 21 and clears the freed position.
                objectStack[21] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 362:
                // Pushes the negation of int local 18 and duplicates the new top pair.
                intStack[sp++] = intStack[18];
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 363:
                // Negates the top, then pushes the AND of copies: a, b becomes a, -b, a & -b.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] & intStack[sp - 1];
                break;
            case 364:
                // Adds the top two ints and writes the sum into int local 15 as well, leaving it
                // on the stack.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                intStack[sp] = intStack[sp - 1];
                intStack[15] = intStack[sp];
                break;
            case 365: {
                // Pops a reference into local 18 and clears the freed position.
                Object popped = objectStack[--sp];
                objectStack[sp] = null;
                objectStack[18] = popped;
                break;
            }
            case 366:
                // Pushes int local 20 and then int local 15.
                intStack[sp++] = intStack[20];
                intStack[sp++] = intStack[15];
                break;
            case 367:
                // Pops a reference into local 22 and clears the freed position.
                objectStack[22] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 368:
                objectStack[sp++] = objectStack[22];
                break;
            case 369:
                intStack[sp++] = 191;
                break;
            case 370:
                // Pops the top int into int local 23.
                intStack[23] = intStack[--sp];
                break;
            case 371:
                // Pushes local 22 and then 255.
                objectStack[sp++] = objectStack[22];
                intStack[sp++] = 255;
                break;
            case 372:
                intStack[sp++] = intStack[20];
                intStack[sp++] = intStack[23];
                break;
            case 373:
                // Pushes int local 20, then 1 twice.
                intStack[sp++] = intStack[20];
                intStack[sp++] = 1;
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            case 374:
                // Subtracts the top from the one below and pops the difference into int local 20,
                // lowering the depth by two.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[20] = intStack[--sp];
                break;
            case 375:
                // Pushes local 21 and then local 18.
                objectStack[sp++] = objectStack[21];
                objectStack[sp++] = objectStack[18];
                break;
            case 376:
                // Pushes local 17 and then local 19.
                objectStack[sp++] = objectStack[17];
                objectStack[sp++] = objectStack[19];
                break;
            case 377:
                // Replaces the array on top with its length, then duplicates the top pair.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 378:
                // Duplicates the top pair and XORs the copies: a, b becomes a, b, a ^ b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 379:
                // With a, b, c on top, computes a | (b & c) and pushes 1.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp++] = 1;
                break;
            case 380:
                // Subtracts, replaces the difference with a new byte array of that length and pops
                // the array into local 20: 20 and 4 give a 16-byte array.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[20] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 381:
                // Pushes local 19 and then index 0.
                objectStack[sp++] = objectStack[19];
                intStack[sp++] = 0;
                break;
            case 382:
                // Pushes local 20, the int 0 and local 19.
                objectStack[sp++] = objectStack[20];
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[19];
                break;
            case 383:
                // Pushes local 20 and then the length of local 19.
                objectStack[sp++] = objectStack[20];
                objectStack[sp++] = objectStack[19];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 384:
                objectStack[sp++] = objectStack[20];
                break;
            case 385:
                // Replaces the array on top with its length and pushes int local 15.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                intStack[sp++] = intStack[15];
                break;
            case 386:
                // Duplicates the top pair twice: a, b becomes a, b, a, b, a, b.
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 387:
                // With a, b, c on top, pops a + (b << c) into int local 23.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                intStack[23] = intStack[--sp];
                break;
            case 388:
                // Replaces the count on top with a new byte array and copies it into local 15
                // without popping.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[15] = objectStack[sp - 1];
                objectStack[sp] = null;
                break;
            case 389:
                // Pushes int local 23 narrowed to a byte.
                intStack[sp++] = intStack[23];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 390:
                // Shifts right by 8 with sign extension and narrows to a byte: -256 gives -1 and
                // 0x1234 gives 0x12.
                intStack[sp] = 8;
                intStack[sp - 1] = intStack[sp - 1] >> intStack[sp];
                intStack[sp - 1] = (byte) intStack[sp - 1];
                break;
            case 391:
                // Stores one byte as opcode 35 does, then pushes local 15 into the freed position.
                sp -= 3;
                ((byte[]) objectStack[sp])[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp] = null;
                objectStack[sp++] = objectStack[15];
                break;
            case 392:
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                sp--;
                objectStack[sp] = null;
                break;
            case 393:
                // Pushes the length of local 19 as an int.
                objectStack[sp++] = objectStack[19];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 394:
                intStack[sp++] = 18;
                break;
            case 395:
                // Replaces the array on top with its length, then duplicates the top pair twice.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 396:
                // Pushes the length of local 22 as an int.
                objectStack[sp++] = objectStack[22];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                break;
            case 397:
                // Pushes local 16, the int 0 and local 15.
                objectStack[sp++] = objectStack[16];
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[15];
                break;
            case 398:
                // Replaces the array on top with its length and pushes local 19.
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                objectStack[sp++] = objectStack[19];
                break;
            case 399:
                // Pushes 0, local 16 and local 15.
                intStack[sp++] = 0;
                objectStack[sp++] = objectStack[16];
                objectStack[sp++] = objectStack[15];
                break;
            case 400:
                // Pushes 18 and then local 18.
                intStack[sp++] = 18;
                objectStack[sp++] = objectStack[18];
                break;
            case 401:
                // Pushes local 22 and then index 0.
                objectStack[sp++] = objectStack[22];
                intStack[sp++] = 0;
                break;
            case 402:
                objectStack[sp++] = objectStack[15];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                sp--;
                objectStack[sp] = null;
                break;
            case 403:
                objectStack[sp++] = objectStack[19];
                intStack[sp - 1] = ((byte[]) objectStack[sp - 1]).length;
                objectStack[sp - 1] = null;
                sp--;
                objectStack[sp] = null;
                break;
            case 404: {
                // ORs the top two ints and moves the result beneath the two under it without
                // growing the stack.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                int top = intStack[sp - 1];
                intStack[sp] = top;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = top;
                objectStack[sp] = null;
                break;
            }
            case 405:
                // Negates the top, duplicates the pair and negates the copy back: a, b becomes a,
                // -b, a, b.
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 406:
                intStack[sp++] = 105;
                break;
            case 407:
                // With a, b, c on top, leaves -(a | (b & c)).
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 408:
                intStack[sp++] = 107;
                break;
            case 409:
                // Negates the top and XORs it into the one below: a, b give a ^ -b.
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                break;
            case 410:
                // Pushes 5 and 4 and duplicates them: the stack gains 5, 4, 5, 4.
                intStack[sp++] = 5;
                intStack[sp++] = 4;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 411:
                // Adds the top two ints, then lowers sp again and releases the reference there, so
                // the sum ends just above the top.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            case 412:
                intStack[sp++] = 101;
                break;
            case 413: {
                // With a, b, c, d on top, computes b & (c | d) and swaps it with a: the stack
                // becomes r, a.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 414:
                // Pushes 5140.
                intStack[sp++] = 5140;
                break;
            case 415:
                // Shifts the lower int left by the top and pops the result into int local 23.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                intStack[23] = intStack[--sp];
                break;
            case 416:
                intStack[sp++] = 99;
                break;
            case 417: {
                // Drops a reference from the top, swaps the two ints beneath it and pushes -1.
                sp--;
                objectStack[sp] = null;
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                intStack[sp++] = -1;
                break;
            }
            case 418:
                // Pushes 1, a copy of it, and -1.
                intStack[sp++] = 1;
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = -1;
                break;
            case 419:
                // Clears the top reference and overwrites the top int with the one below, so a, b
                // becomes a, a.
                objectStack[sp - 1] = null;
                intStack[sp - 1] = intStack[sp - 2];
                break;
            case 420:
                // Pushes int local 15.
                intStack[sp++] = intStack[15];
                break;
            case 421:
                // Replaces the count on top with a new byte array and pops it into local 18.
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                objectStack[18] = objectStack[--sp];
                objectStack[sp] = null;
                break;
            case 422:
                // Sets int local 20 to 1 by pushing 1 and popping it.
                intStack[sp++] = 1;
                intStack[20] = intStack[--sp];
                break;
            case 423:
                // Pushes 115 and duplicates the new top pair.
                intStack[sp++] = 115;
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 424:
                // With a, b on top, leaves a + (b << 1): 3, 5 give 13.
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                break;
            case 425:
                // Pushes -27 and duplicates the new top pair.
                intStack[sp++] = 27;
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                break;
            case 426:
                intStack[sp++] = 47;
                break;
            case 427:
                intStack[sp++] = 91;
                break;
            case 428:
                intStack[sp++] = 61;
                break;
            case 429:
                intStack[sp++] = 22;
                break;
            case 430:
                intStack[sp++] = 56;
                break;
            case 431:
                intStack[sp++] = 97;
                break;
            case 432: {
                objectStack[sp] = null;
                Object popped = objectStack[sp];
                objectStack[sp] = null;
                objectStack[18] = popped;
                break;
            }
            case 433:
                // Pushes index 1, then local 16 and local 17.
                intStack[sp++] = 1;
                objectStack[sp++] = objectStack[16];
                objectStack[sp++] = objectStack[17];
                break;
            case 434:
                intStack[sp++] = 5;
                break;
            case 435: {
                // ANDs the top two ints and swaps the result with the int below.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int swap = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swap;
                break;
            }
            case 436:
                // Pushes -9.
                intStack[sp++] = 9;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 437:
                // Adds the top two ints, duplicates the sum and pushes 128.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = 128;
                break;
            case 438:
                // Pushes 5 twice; the second is written at sp before sp moves.
                intStack[sp++] = 5;
                intStack[sp] = 5;
                sp++;
                break;
            case 439:
                // Subtracts the top two ints and pushes -1 by writing 1 and negating it.
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                intStack[sp] = 1;
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                break;
            case 440:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                sp--;
                objectStack[sp] = null;
                break;
            default:
                // unknown opcodes are handed back to the caller
                return opcode;
        }
        // Every case that ends with break reaches this line, so the caller gets 0 for all handled
        // opcodes.
        return 0;
    }
}
