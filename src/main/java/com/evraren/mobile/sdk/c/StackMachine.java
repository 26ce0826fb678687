/*
 * Runs single stack operations for a caller that feeds opcodes one at a time through execute,
 * passing operands in and reading outcomes back through the public fields. Five 14-slot arrays
 * share one stack pointer, so each depth holds an int, long, float, double and Object side by
 * side, and a push of one kind leaves the other kinds at that depth as they were. Object slots 8
 * to 11, int slot 10 and long slot 12 also serve as named registers that opcodes save to and load
 * from, so pushes reaching index 8 or higher write into them. A read cursor, set by opcode 4, lets
 * opcodes 5, 29 and 79 walk upward through a block that was just popped.
 */
package com.evraren.mobile.sdk.c;

/**
 * Small interpreter working on parallel typed stacks that share one stack pointer.
 * Each opcode passed to {@link #execute(int)} performs a fixed stack operation.
 */
public class StackMachine {

    /**
     * Int half of every depth. Index 10 also acts as a register: opcode 94 writes it, and 95, 97,
     * 98, 101, 156 and 157 read it.
     */
    private final int[] intStack = new int[14];
    /**
     * Long half of every depth. Index 12 is a register that opcode 76 writes and opcode 78 reads.
     */
    private final long[] longStack = new long[14];
    private final float[] floatStack = new float[14];
    private final double[] doubleStack = new double[14];
    /**
     * Object half of every depth. Slots 8 to 11 are registers: 8 is seeded by the constructor, 9
     * is written by 2, 68 and 70, 10 by 59, 69 and 72, and 11 by 60 and 82. Popping opcodes null
     * the slot they vacate so the array stops holding that reference.
     */
    private final Object[] objectStack = new Object[14];

    /**
     * Count of live entries: the next push lands at sp and the top is at sp - 1. Nothing checks
     * bounds, so popping below 0 or pushing past index 13 throws ArrayIndexOutOfBoundsException.
     */
    private int sp;
    /**
     * Stays -1 until opcode 4 runs. A cursor read by 5, 29 or 79 before that indexes -1 and
     * throws.
     */
    private int readIndex;

    /**
     * Written by opcodes 29, 30, 47, 50, 62, 96 and 99. Most store 0 or 1; 29 and 50 copy a raw
     * int, so callers may see any value.
     */
    public int flag;
    public float floatValue;
    public float floatValue2;
    /**
     * Set only by opcode 79 from the long slot at the read cursor.
     */
    public long longResult;
    /**
     * Input pushed by opcode 75.
     */
    public long longOperand;
    /**
     * Input read by opcode 4 as a count of entries to drop, and by opcode 13 as a value to push.
     */
    public int immediate;
    /**
     * Input pushed by opcode 1 and placed at depth 0 by the reset in opcode 55.
     */
    public Object constant;
    public double doubleValue;
    /**
     * Output set by opcodes 5 and 12 from an object slot they then clear.
     */
    public Object result;
    public double scratchDouble;

    /**
     * Places obj in register 8 before any opcode runs, so 3, 57, 65, 70, 91, 97 and 156 can use it
     * at once. The stack starts empty.
     */
    public StackMachine(Object obj) {
        objectStack[8] = obj;
        sp = 0;
        readIndex = -1;
    }

    // Returns 0 for a handled opcode, otherwise the opcode itself.
    public int execute(int icmd) {
        // Below, [a, b, c] shows the int entries with c on top. Cases 11 and 12 break rather than
        // return, but both reach the final return 0. Opcode 0 falls to default and also returns 0,
        // so its return looks the same as a handled opcode.
        switch (icmd) {
            // Pushes constant as an object. The int half at that depth keeps whatever it held.
            case 1:
                objectStack[sp++] = constant;
                return 0;
            // Pops the top object into register 9, where opcode 7 can push it again.
            case 2: {
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[9] = value;
                return 0;
            }
            // Register 8 is copied, not moved, so the same reference can be pushed again and
            // again.
            case 3:
                objectStack[sp++] = objectStack[8];
                return 0;
            // Drops immediate entries at once and aims the cursor at the lowest one dropped. For
            // example, sp 5 and immediate 3 give sp 2 and readIndex 2, so three cursor reads then
            // visit depths 2, 3 and 4. No slot is cleared here; opcode 5 nulls object slots as it
            // reads them. A negative immediate raises sp instead.
            case 4:
                sp -= immediate;
                readIndex = sp;
                return 0;
            // Reads the object at the cursor into result, nulls that slot and advances the cursor,
            // without touching sp.
            case 5: {
                Object value = objectStack[readIndex];
                objectStack[readIndex++] = null;
                result = value;
                return 0;
            }
            // Pops one entry, clearing only its object half.
            case 6:
                --sp;
                objectStack[sp] = null;
                return 0;
            // Pushes register 9 without clearing it.
            case 7:
                objectStack[sp++] = objectStack[9];
                return 0;
            case 8:
                intStack[sp++] = 2;
                intStack[sp++] = 2;
                return 0;
            // [a, b] gives a % b in a's slot, and then that slot is popped too. sp falls by two
            // and a's object slot is nulled. A b of 0 throws ArithmeticException before the second
            // pop.
            case 9:
                sp--;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                objectStack[--sp] = null;
                return 0;
            // Writes 2 at sp and at sp + 1, moves up one and replaces the new top with 2 % 2. The
            // net effect pushes 0, with a 2 left just above the top.
            case 10:
                intStack[sp] = 2;
                intStack[sp + 1] = 2;
                sp++;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                return 0;
            // Changes no state; it reaches the return after the switch.
            case 11:
                break;
            // Moves the top object into result and nulls its slot, but sp is not lowered, so that
            // depth still counts as live with a null object.
            case 12: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                result = value;
                break;
            }
            // Pushes immediate as an int; compare opcode 4, which uses the same field as a count.
            case 13:
                intStack[sp++] = immediate;
                return 0;
            case 14:
                intStack[sp++] = 35;
                return 0;
            // [t] becomes [t, t, -1, t, -1]. The top is copied, -1 is written above the copy, sp
            // jumps by four and the last two lines duplicate that pair.
            case 15:
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = -1;
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b] becomes [a & b, -1].
            case 16:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                intStack[sp++] = -1;
                return 0;
            // [p, q, r, s] becomes [r ^ s, p, q, r ^ s]. The xor is followed by the copy-under
            // pattern used in many opcodes: sp++, each of the three values below shifts up one,
            // and the copied top is written at the bottom. At least three ints must be live when
            // the pattern starts.
            case 17: {
                sp--;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // Pops b and leaves a | b.
            case 18:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            // Pops b and leaves a & b.
            case 19:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b, c] becomes [a, c, a, c]. After the swap and the clearing of the top object,
            // sp++ followed by two copies from two depths down overwrites the old top slot, so
            // this is not a plain duplicate.
            case 20: {
                int top = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = top;
                objectStack[sp - 1] = null;
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            }
            // [a, b] becomes a & -b. With a = 13 and b = 4, 13 & -4 = 12.
            case 21:
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // Copies the top under the two values beneath it: [a, b, c] becomes [c, a, b, c]. The
            // chained assignment writes the copy at the new top and keeps it in top for the bottom
            // write.
            case 22: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // Pops one entry, clearing its object half, and negates the value now on top.
            case 23:
                --sp;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // [a, b, c] becomes [a + (b | c), 1]; for example, [1, 2, 4] becomes [7, 1].
            case 24:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                intStack[sp++] = 1;
                return 0;
            // Negates in place. Integer.MIN_VALUE stays Integer.MIN_VALUE because negation wraps.
            case 25:
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Duplicates the top pair: [a, b] becomes [a, b, a, b], with the copies read from two
            // depths below the raised sp.
            case 26:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // A shift count of 1 is written just above the top, the top is shifted, then added to
            // the entry below: [a, b] becomes a + (b << 1), so [3, 5] gives 13.
            case 27:
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                return 0;
            // [x] becomes [x, x % 128]. For example, 300 gives 44, and -5 gives -5, since Java's
            // remainder takes the sign of the dividend.
            case 28:
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                sp++;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                return 0;
            // Copies the int at the cursor into flag and advances the cursor, leaving sp alone.
            case 29:
                flag = intStack[readIndex++];
                return 0;
            // Pops an int and sets flag to 1 if it was nonzero, otherwise 0.
            case 30:
                --sp;
                flag = (intStack[sp] != 0) ? 1 : 0;
                return 0;
            // Replaces the top with x % 2, using 2 written just above it: 7 gives 1 and -7 gives
            // -1.
            case 31:
                intStack[sp] = 2;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                return 0;
            case 32:
                intStack[sp++] = 33;
                return 0;
            case 33:
                intStack[sp++] = 0;
                return 0;
            // Works like opcode 9 but with division. The quotient lands in a's slot and is then
            // popped, so sp falls by two. A divisor of 0 throws ArithmeticException.
            case 34:
                sp--;
                intStack[sp - 1] = (intStack[sp - 1] / intStack[sp]);
                objectStack[--sp] = null;
                return 0;
            case 35:
                intStack[sp++] = 119;
                return 0;
            // [a, b] becomes [a, b, a, b, a & b]: two duplicates of the pair, then an and of the
            // top two.
            case 36:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            case 37:
                intStack[sp++] = -1;
                return 0;
            case 38:
                sp--;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b, c] becomes a & (b | c).
            case 39:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b, c] becomes a ^ b ^ c.
            case 40:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b] becomes [a & b, 1].
            case 41:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                intStack[sp++] = 1;
                return 0;
            // [a, b, c] becomes [a, b << c, a, b << c]. Java uses only the low five bits of the
            // count, so 1 << 33 is 2.
            case 42:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b, c] becomes [c << 1, a, b, c << 1]: the top is doubled with a count of 1
            // written above it, then copied under two.
            case 43: {
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c] becomes a - (b ^ c), then that result is duplicated by writing it at sp
            // and raising sp.
            case 44:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                intStack[sp] = intStack[sp - 1];
                sp++;
                return 0;
            case 45:
                intStack[sp++] = 128;
                return 0;
            case 46:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                return 0;
            // Pops an int and sets flag to 1 only when it was 0.
            case 47:
                --sp;
                flag = (intStack[sp] == 0) ? 1 : 0;
                return 0;
            // Pushes a null object; the int half at that depth is not reset.
            case 48:
                objectStack[sp++] = null;
                return 0;
            // Replaces the top object, which must be an int[], with its length as an int. The
            // object slot is cleared first. A null throws NullPointerException and any other type
            // throws ClassCastException.
            case 49: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((int[]) value).length;
                return 0;
            }
            // Pops an int straight into flag, with no 0/1 normalisation.
            case 50:
                flag = intStack[--sp];
                return 0;
            case 51:
                intStack[sp++] = 56;
                return 0;
            case 52:
                intStack[sp++] = 46;
                return 0;
            case 53:
                intStack[sp++] = 1;
                return 0;
            case 54:
                intStack[sp++] = 0;
                return 0;
            // Resets the stack: nulls object slots from sp - 1 down to 0, then leaves one entry,
            // constant, at depth 0. When sp is 8 or less, the registers from slot 8 up are
            // untouched. The int and long halves are never cleared.
            case 55:
                for (int i = sp - 1; i >= 0; i--) {
                    objectStack[i] = null;
                }
                sp = 1;
                objectStack[0] = constant;
                return 0;
            case 56:
                // Pushes 0 and then 32 as two ints.
                intStack[sp++] = 0;
                intStack[sp++] = 32;
                return 0;
            // Pushes register 8 at one depth and the int 32 at the next.
            case 57:
                objectStack[sp++] = objectStack[8];
                intStack[sp++] = 32;
                return 0;
            // Moves the top object into register 8 and leaves a null object at the top without
            // lowering sp.
            case 58: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[8] = value;
                objectStack[sp - 1] = null;
                return 0;
            }
            // Pops the top object into register 10.
            case 59: {
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[10] = value;
                return 0;
            }
            // Pops the top object into register 11.
            case 60: {
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[11] = value;
                return 0;
            }
            case 61:
                objectStack[sp++] = objectStack[11];
                return 0;
            // Pops an object and sets flag to 1 if it was non-null, otherwise 0.
            case 62: {
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                flag = (value != null) ? 1 : 0;
                return 0;
            }
            case 63:
                objectStack[sp++] = objectStack[10];
                return 0;
            // Pushes three depths: register 10 as an object, the int 2, then register 11 as an
            // object. From sp 0, the objects sit at depths 0 and 2 and the int at depth 1.
            case 64:
                objectStack[sp++] = objectStack[10];
                intStack[sp++] = 2;
                objectStack[sp++] = objectStack[11];
                return 0;
            case 65:
                objectStack[sp++] = objectStack[10];
                objectStack[sp++] = objectStack[8];
                return 0;
            // Pops into register 8; compare opcode 58, which keeps the depth.
            case 66: {
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[8] = value;
                return 0;
            }
            // Stores the top into register 8 without popping. Slot sp is used as scratch, then
            // nulled, so the top object remains.
            case 67: {
                objectStack[sp] = objectStack[sp - 1];
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[8] = value;
                return 0;
            }
            // [arr, i] gives register 9 = arr[i], with sp down two. arr must be an Object[]; a bad
            // cast or index throws.
            case 68: {
                sp--;
                Object array = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[sp - 1] = ((Object[]) array)[intStack[sp]];
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[9] = value;
                return 0;
            }
            // Index 1 is written above the top, the top array is replaced by arr[1], and that
            // element is popped into register 10. sp falls by one.
            case 69: {
                intStack[sp] = 1;
                Object array = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[sp - 1] = ((Object[]) array)[intStack[sp]];
                sp--;
                Object value = objectStack[sp];
                objectStack[sp] = null;
                objectStack[10] = value;
                return 0;
            }
            // Moves the top object into register 9 and puts register 8 in its place, so sp is
            // unchanged.
            case 70: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[9] = value;
                objectStack[sp - 1] = objectStack[8];
                return 0;
            }
            // Replaces the top array with its element at index 2 in place, using 2 written just
            // above the top.
            case 71: {
                intStack[sp] = 2;
                Object array = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[sp - 1] = ((Object[]) array)[intStack[sp]];
                return 0;
            }
            // Moves the top object into register 10 and puts register 9 in its place.
            case 72: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[10] = value;
                objectStack[sp - 1] = objectStack[9];
                return 0;
            }
            // Pushes register 10, register 11 and the int 0 at three successive depths.
            case 73:
                objectStack[sp++] = objectStack[10];
                objectStack[sp++] = objectStack[11];
                intStack[sp++] = 0;
                return 0;
            // Replaces the top byte[] with its length, like opcode 49 does for int[].
            case 74: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) value).length;
                return 0;
            }
            case 75:
                longStack[sp++] = longOperand;
                return 0;
            // Pops a long into register 12; the vacated long slot is not cleared.
            case 76:
                --sp;
                longStack[12] = longStack[sp];
                return 0;
            case 77:
                intStack[sp++] = 8;
                return 0;
            case 78:
                longStack[sp++] = longStack[12];
                return 0;
            // Reads the long at the cursor and advances; unlike opcode 5, nothing at that depth is
            // cleared.
            case 79:
                longResult = longStack[readIndex++];
                return 0;
            // Duplicates only the object half; the int half at the new depth keeps its old value.
            case 80:
                objectStack[sp] = objectStack[sp - 1];
                sp++;
                return 0;
            // The size is read back from the int half, so the new depth holds both the int 4 and a
            // fresh byte[4].
            case 81:
                sp++;
                intStack[sp - 1] = 4;
                objectStack[sp - 1] = new byte[intStack[sp - 1]];
                return 0;
            // [X] becomes [0, reg10]: X moves into register 11, its depth is turned into the int
            // 0, and register 10 is pushed above it.
            case 82: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[11] = value;
                intStack[sp - 1] = 0;
                objectStack[sp++] = objectStack[10];
                return 0;
            }
            // [target, i, source] gives target[i] = source[4], with sp down three and both object
            // slots cleared. The load sign-extends and the store narrows back, so the byte is
            // copied unchanged.
            case 83: {
                intStack[sp] = 4;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                sp -= 3;
                Object target = objectStack[sp];
                objectStack[sp] = null;
                ((byte[]) target)[intStack[sp + 1]] = (byte) intStack[sp + 2];
                return 0;
            }
            case 84:
                objectStack[sp++] = objectStack[11];
                intStack[sp++] = 1;
                objectStack[sp++] = objectStack[10];
                return 0;
            case 85:
                intStack[sp++] = 5;
                return 0;
            // [source, i] gives source[i] as an int. The byte is sign-extended, so 0xF0 reads as
            // -16.
            case 86: {
                sp--;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                return 0;
            }
            // [target, i, v] gives target[i] = (byte) v, keeping only the low 8 bits, so 300
            // stores 44. It then leaves [reg11, 2] on top.
            case 87: {
                sp -= 3;
                Object target = objectStack[sp];
                objectStack[sp] = null;
                byte[] bytes = (byte[]) target;
                bytes[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp++] = objectStack[11];
                intStack[sp++] = 2;
                return 0;
            }
            // Same as opcode 83, but copies source[6] into target[i].
            case 88: {
                intStack[sp] = 6;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                sp -= 3;
                Object target = objectStack[sp];
                objectStack[sp] = null;
                ((byte[]) target)[intStack[sp + 1]] = (byte) intStack[sp + 2];
                return 0;
            }
            case 89:
                intStack[sp++] = 3;
                return 0;
            case 90:
                objectStack[sp++] = objectStack[10];
                intStack[sp++] = 7;
                return 0;
            // [target, i, source, j] gives target[i] = source[j], then pushes register 8. sp ends
            // three lower than it started.
            case 91: {
                sp--;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                sp -= 3;
                Object target = objectStack[sp];
                objectStack[sp] = null;
                ((byte[]) target)[intStack[sp + 1]] = (byte) intStack[sp + 2];
                objectStack[sp++] = objectStack[8];
                return 0;
            }
            case 92:
                intStack[sp++] = 0;
                intStack[sp++] = 8;
                return 0;
            // Moves the top object into register 8 and turns that depth into the int 0, without
            // popping.
            case 93: {
                Object value = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                objectStack[8] = value;
                intStack[sp - 1] = 0;
                return 0;
            }
            // Pops an int into the int register at intStack[10].
            case 94:
                --sp;
                intStack[10] = intStack[sp];
                return 0;
            case 95:
                intStack[sp++] = intStack[10];
                intStack[sp++] = 4;
                return 0;
            // Pops [a, b] and sets flag to 1 when a < b, a signed comparison.
            case 96:
                sp -= 2;
                flag = (intStack[sp] < intStack[sp + 1]) ? 1 : 0;
                return 0;
            case 97:
                objectStack[sp++] = objectStack[8];
                intStack[sp++] = intStack[10];
                return 0;
            // [source, i] gives source[i], then pushes register 11 and the int register above it.
            case 98: {
                sp--;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                objectStack[sp++] = objectStack[11];
                intStack[sp++] = intStack[10];
                return 0;
            }
            // Pops [a, b] and sets flag to 1 when a != b.
            case 99:
                sp -= 2;
                flag = (intStack[sp] != intStack[sp + 1]) ? 1 : 0;
                return 0;
            // [source, i] reads source[i] and then pops it, so sp falls by two. A null source or
            // an out-of-range i still throws.
            case 100: {
                sp--;
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                objectStack[--sp] = null;
                return 0;
            }
            case 101:
                intStack[sp++] = intStack[10];
                intStack[sp++] = -116;
                return 0;
            // [a, b] becomes [a, b, a ^ b].
            case 102:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b, c] becomes [c, a & b]: c is copied under two, the top copy is popped, then a
            // and b are combined.
            case 103: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            }
            // [a, b] becomes (a | b) << 1, with the count 1 written at sp.
            case 104:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                return 0;
            // [a, b, c] becomes [a, b, a, b]. The top object is nulled, then sp++ and the copies
            // overwrite c's slot.
            case 105:
                objectStack[sp - 1] = null;
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b, c] becomes [c, a | b].
            case 106: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            }
            // [a, b, c] becomes [a, -(b & c), a, -(b & c)].
            case 107:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                intStack[sp - 1] = -intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [p, q, r, s] becomes [r & s, p, q, r & s].
            case 108: {
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c, d] becomes a + (b | c); d is popped first and its object slot nulled.
            case 109:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                return 0;
            // [x] becomes [x, -117, x, 117]: -117 is pushed, the pair duplicated, and the top
            // negated.
            case 110:
                intStack[sp++] = -117;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // [a, b] becomes [a ^ b, a, b, a ^ b].
            case 111: {
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c, d] becomes a | (b & c).
            case 112:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            // [p, q, r, s] becomes [r << s, p, q, r << s].
            case 113: {
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c] becomes [a, -b, a, -b].
            case 114:
                --sp;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Xoring with -1 written above the top gives ~b, so [a, b] becomes a & ~b; [15, 6]
            // gives 9.
            case 115:
                intStack[sp] = -1;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            case 116: {
                int top = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = top;
                return 0;
            }
            // [a, b, c] becomes a & (b ^ c).
            case 117:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b] becomes a ^ -b.
            case 118:
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b, c] becomes [c, a, -b].
            case 119: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            }
            case 120:
                intStack[sp++] = 2;
                return 0;
            case 121:
                intStack[sp++] = 79;
                return 0;
            // [a, b] becomes [a, b, a, b, a, b].
            case 122:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b, c] becomes [~c, a, b, ~c].
            case 123: {
                intStack[sp] = -1;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c] becomes a | b; c is popped and its object slot nulled.
            case 124:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            // [a, b, c] becomes [c, a, b, a, b].
            case 125: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            }
            // Bitwise not in place, so 0 becomes -1.
            case 126:
                intStack[sp] = -1;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b, c, d, e] becomes [a, b & c]. d ^ e is computed, then popped.
            case 127:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b] becomes [a, b << 1, a, b << 1].
            case 128:
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [x] becomes [x, x, 128].
            case 129:
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = 128;
                return 0;
            case 130:
                intStack[sp++] = 57;
                return 0;
            // [x] becomes [-x, x].
            case 131:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // [a, b] becomes [~b, a].
            case 132: {
                intStack[sp] = -1;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                int top = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = top;
                return 0;
            }
            case 133:
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                return 0;
            case 134:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                return 0;
            case 135:
                intStack[sp] = intStack[sp - 1];
                sp++;
                return 0;
            // [a, b] becomes a - b - 1, so [10, 3] gives 6.
            case 136:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                intStack[sp] = 1;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                return 0;
            case 137:
                intStack[sp++] = 99;
                intStack[sp++] = 0;
                return 0;
            // Division truncates toward zero, so -7 / 2 is -3. A divisor of 0 throws, and
            // Integer.MIN_VALUE / -1 wraps to Integer.MIN_VALUE.
            case 138:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] / intStack[sp]);
                return 0;
            // Pushes three ints: 15, 15 and -1.
            case 139:
                intStack[sp++] = 15;
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = -1;
                return 0;
            // [a, b] becomes [a, b, a & b].
            case 140:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b, c] becomes a - c.
            case 141: {
                int top = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = top;
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                return 0;
            }
            // [a, b] becomes [a, b, a, -b].
            case 142:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // [p, q, r, s] becomes [r ^ s, p, q]: the result is copied under two, then the top
            // copy is popped.
            case 143: {
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                return 0;
            }
            // [a, b] becomes [a & -b, 1].
            case 144:
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                intStack[sp++] = 1;
                return 0;
            // [a, b, c] becomes a + (b << c).
            case 145:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                return 0;
            // [x] becomes [x, 57, x ^ 57].
            case 146:
                intStack[sp++] = 57;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // Rotates the top three: [a, b, c] becomes [c, a, b].
            case 147: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                return 0;
            }
            // [a, b] becomes [a + b, a + b].
            case 148:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                intStack[sp] = intStack[sp - 1];
                sp++;
                return 0;
            case 149:
                intStack[sp++] = 27;
                return 0;
            // [x] becomes [x, x, -1].
            case 150:
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = -1;
                return 0;
            // [a, b, c] becomes [b ^ c]; after the swap, a is the entry popped.
            case 151: {
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                int top = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = top;
                --sp;
                objectStack[sp] = null;
                return 0;
            }
            case 152:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                return 0;
            // [p, q, r, s] becomes [r & -s, p, q, r & -s].
            case 153: {
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            // [a, b, c] becomes a | -b.
            case 154:
                --sp;
                objectStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            // [a, b] becomes [a + b, a + b, 128].
            case 155:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = 128;
                return 0;
            // Pushes register 8, then replaces it with its byte at the index in the int register.
            // The net effect is one int pushed, with that object slot cleared.
            case 156: {
                objectStack[sp++] = objectStack[8];
                intStack[sp] = intStack[10];
                Object source = objectStack[sp - 1];
                objectStack[sp - 1] = null;
                intStack[sp - 1] = ((byte[]) source)[intStack[sp]];
                return 0;
            }
            case 157:
                objectStack[sp++] = objectStack[11];
                intStack[sp++] = intStack[10];
                return 0;
            case 158:
                intStack[sp] = 64;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = (intStack[sp - 1] / intStack[sp]);
                return 0;
            // Pushes 61 and negates it in place, leaving -61.
            case 159:
                intStack[sp++] = 61;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Negating and then xoring with -1 gives x - 1, so 5 becomes -5 and then 4.
            case 160:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = -1;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [p, q, r, s] becomes [r & s, p, q].
            case 161: {
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                return 0;
            }
            // [a, b] becomes [a + b, 1].
            case 162:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                intStack[sp++] = 1;
                return 0;
            // [a, b] becomes [a, b, a ^ -b].
            case 163:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            case 164:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                return 0;
            // [x] becomes [x, 67, x, 67].
            case 165:
                intStack[sp++] = 67;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b] becomes [a, b, a, b, -1].
            case 166:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp++] = -1;
                return 0;
            // [p, q, r, s, t] becomes [r & s, p, q, r & s]; t is popped first.
            case 167: {
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                return 0;
            }
            case 168:
                intStack[sp++] = 55;
                return 0;
            // [a, b, c, d] becomes a & (b | c).
            case 169:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b, c] becomes a & b.
            case 170:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                return 0;
            // [a, b, c] becomes a + (b << c), then that result is duplicated.
            case 171:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                intStack[sp] = intStack[sp - 1];
                sp++;
                return 0;
            // Replaces the top with x % 128 in place, so 300 gives 44.
            case 172:
                intStack[sp] = 128;
                intStack[sp - 1] = (intStack[sp - 1] % intStack[sp]);
                return 0;
            case 173:
                intStack[sp++] = 4;
                return 0;
            // Shifts without sign fill: -8 >>> 28 is 15.
            case 174:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] >>> intStack[sp]);
                return 0;
            case 175:
                intStack[sp++] = 109;
                return 0;
            // [a, b, c] becomes [a, b, a ^ b].
            case 176:
                --sp;
                objectStack[sp] = null;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                return 0;
            // [a, b, c] becomes a + (b | c).
            case 177:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] + intStack[sp]);
                return 0;
            case 178:
                intStack[sp++] = 29;
                return 0;
            // [a, b, c] becomes [a - b, 1].
            case 179:
                --sp;
                objectStack[sp] = null;
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                intStack[sp++] = 1;
                return 0;
            // [a, b] becomes [a - b, a - b, 128].
            case 180:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] - intStack[sp]);
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp++] = 128;
                return 0;
            // [x] becomes [x, 41, x, 41].
            case 181:
                intStack[sp++] = 41;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b, c] becomes [a]. b ^ c is computed and then popped, with its object slot
            // nulled.
            case 182:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] ^ intStack[sp]);
                --sp;
                objectStack[sp] = null;
                return 0;
            // [x] becomes [x, 11, x, 11, x, 11].
            case 183:
                intStack[sp++] = 11;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // [a, b, c] becomes a | (b & c).
            case 184:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] & intStack[sp]);
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                return 0;
            // [a, b, c] becomes [a, b, a, b, -1].
            case 185:
                --sp;
                objectStack[sp] = null;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp++] = -1;
                return 0;
            // [a, b, c] becomes [c, b, a].
            case 186: {
                sp++;
                int top = intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = top;
                --sp;
                objectStack[sp] = null;
                int swapped = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = swapped;
                return 0;
            }
            // [a, b, c] becomes [a, b | c, a, -(b | c)].
            case 187:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] | intStack[sp]);
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // [a, b, c] becomes [a]; the shift result is popped.
            case 188:
                --sp;
                intStack[sp - 1] = (intStack[sp - 1] << intStack[sp]);
                --sp;
                objectStack[sp] = null;
                return 0;
            // This case and the ones after it each push one literal int and raise sp by one.
            case 189:
                intStack[sp++] = 59;
                return 0;
            case 190:
                intStack[sp++] = 73;
                return 0;
            case 191:
                intStack[sp++] = 4;
                return 0;
            case 192:
                intStack[sp++] = 34;
                return 0;
            case 193:
                intStack[sp++] = 61;
                return 0;
            case 194:
                intStack[sp++] = 52;
                return 0;
            // Touches no state, so the caller gets the opcode back.
            default:
                return icmd;
        }
        // Reached only by opcodes 11 and 12, which break out of the switch.
        return 0;
    }
}
