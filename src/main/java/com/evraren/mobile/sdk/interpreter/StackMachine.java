/*
 * Interprets one numbered opcode per call to execute against parallel typed arrays of fifteen
 * slots that share a single stackPointer, so slot i of the int, double and object arrays is one
 * stack position seen as three types. A caller loads inputs through the public intIn, doubleIn and
 * objectIn fields, drives a program by calling execute once per opcode, and reads results back
 * from flag, lastObject and doubleOut. Operand pushes start at slot 0 and grow upward, while fixed
 * slots 6 to 14 hold locals that opcodes copy to and from the operand area. The constructors only
 * seed object or int locals and reset the two pointers. Reads through readPointer work only after
 * opcode 2 has set it, because every constructor leaves it at -1.
 */
package com.evraren.mobile.sdk.interpreter;

/**
 * Small stack-based interpreter with typed operand stacks. Slots 6 and above
 * of the int and object stacks double as local variables.
 */
public class StackMachine {
    /**
     * Operand ints sit below stackPointer and fixed positions 6 to 14 serve as int locals; 6 can
     * be seeded by the int constructor, the others are written only by opcodes. Because locals
     * share the array with the operand area, an operand depth of 6 or more makes a push land on a
     * local, and a depth past 14 throws ArrayIndexOutOfBoundsException.
     */
    private final int[] intStack = new int[15];
    private final long[] longStack = new long[15];
    private final float[] floatStack = new float[15];
    /**
     * Holds doubles at the same indices as intStack; only opcodes 171 to 175 touch it, converting
     * between int and double at the top slot or pushing doubleIn.
     */
    private final double[] doubleStack = new double[15];
    /**
     * Object operands plus object locals 6 to 11. Opcodes that consume an object nearly always
     * null its slot after reading it, so popped references are not kept alive once they become an
     * int result or move into a local.
     */
    private final Object[] objectStack = new Object[15];
    /**
     * Next free slot, shared by the int, double and object arrays; 0 means the operand area is
     * empty.
     */
    private int stackPointer;
    /**
     * Cursor for reading back slots dropped by opcode 2; opcodes 3, 36 and 172 read at it and then
     * advance it upward. It starts at -1, so running any of those three before opcode 2 indexes -1
     * and throws ArrayIndexOutOfBoundsException.
     */
    private int readPointer;
    /**
     * Caller-supplied int: opcode 32 pushes it and opcode 2 uses it as the count of slots to drop.
     */
    public int intIn;
    public long longField1;
    public long longField2;
    public float floatField;
    public float floatField2;
    /**
     * Caller-supplied double, pushed by opcode 173.
     */
    public double doubleIn;
    /**
     * Caller-supplied object, pushed by opcode 1 and placed alone in slot 0 by opcode 107.
     */
    public Object objectIn;
    /**
     * Written only by opcode 172 from the double at readPointer.
     */
    public double doubleOut;
    /**
     * Result register: comparison opcodes set it to 1 or 0, while 36, 44 and 88 copy a raw int
     * into it, so it can hold any int value and not just a boolean.
     */
    public int flag;
    /**
     * Written by opcodes 3 and 27, each of which also nulls the stack slot the object came from.
     */
    public Object lastObject;

    /**
     * Seeds no locals; the operand area starts empty and readPointer waits for opcode 2.
     */
    public StackMachine() {
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Seeds int local 6, which opcodes 77, 79, 80, 86, 87, 90, 98, 160 and 163 push onto the
     * stack.
     */
    public StackMachine(int i) {
        this.intStack[6] = i;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Seeds object local 6; opcodes 4, 9 and 11 read it as a byte[], while 169 reads it as a
     * char[], so the type passed here decides which of those opcodes can run without a
     * ClassCastException.
     */
    public StackMachine(Object obj) {
        this.objectStack[6] = obj;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Seeds object locals 6 and 7; local 7 is also overwritten by opcodes such as 4, 108, 151 and
     * 204.
     */
    public StackMachine(Object obj, Object obj2) {
        this.objectStack[6] = obj;
        this.objectStack[7] = obj2;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Seeds object locals 6 through 9 in argument order.
     */
    public StackMachine(Object obj, Object obj2, Object obj3, Object obj4) {
        this.objectStack[6] = obj;
        this.objectStack[7] = obj2;
        this.objectStack[8] = obj3;
        this.objectStack[9] = obj4;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /** Runs one opcode; returns 0 when it was handled, otherwise the opcode itself. */
    public int execute(int i) {
        // Binary int opcodes treat the deeper operand as the left-hand side: on [a, b] with b on
        // top, a op b replaces a and stackPointer drops by one. Many cases fuse a push of a
        // constant or local with the following operation, writing the constant into the free slot
        // above the top only as scratch, so stackPointer often moves less than the writes suggest.
        switch (i) {
            // Pushes objectIn; the int slot at that index keeps whatever it held, so only
            // object-reading opcodes should consume it.
            case 1:
                Object[] objArr = this.objectStack;
                int i2 = this.stackPointer;
                this.stackPointer = i2 + 1;
                objArr[i2] = this.objectIn;
                return 0;
            // Discards intIn slots in one step and points readPointer at the lowest discarded
            // slot, so later 36, 3 or 172 calls read the discarded values bottom to top. Example:
            // stackPointer 5 and intIn 2 give stackPointer 3 and readPointer 3; the next 36 reads
            // int slot 3 and the one after reads slot 4. The slots are not cleared, which is what
            // lets them be read afterwards.
            case 2:
                this.stackPointer -= this.intIn;
                this.readPointer = this.stackPointer;
                return 0;
            // Reads the object at readPointer into lastObject, nulls that slot and advances
            // readPointer; stackPointer does not change.
            case 3:
                Object[] objArr2 = this.objectStack;
                int i3 = this.readPointer;
                this.readPointer = i3 + 1;
                Object obj = objArr2[i3];
                objArr2[i3] = null;
                this.lastObject = obj;
                return 0;
            // Moves the top object into object local 7, puts a copy of object local 6 in its
            // place, then replaces that copy with local 6's length as a byte[] in the int slot of
            // the same index. Net: stackPointer is unchanged, local 7 holds the old top object,
            // the top int is the byte length, and local 6 keeps its own reference. A local 6 that
            // is not a byte[] throws ClassCastException.
            case 4:
                int i4 = this.stackPointer - 1;
                Object[] objArr3 = this.objectStack;
                Object obj2 = objArr3[i4];
                objArr3[i4] = null;
                objArr3[7] = obj2;
                Object[] objArr4 = this.objectStack;
                int i5 = i4 + 1;
                this.stackPointer = i5;
                objArr4[i4] = objArr4[6];
                int[] iArr2 = this.intStack;
                Object[] objArr5 = this.objectStack;
                int i6 = i5 - 1;
                Object obj3 = objArr5[i6];
                objArr5[i6] = null;
                iArr2[i6] = ((byte[]) obj3).length;
                return 0;
            // Pushes the int 1.
            case 5:
                int[] iArr3 = this.intStack;
                int i7 = this.stackPointer;
                this.stackPointer = i7 + 1;
                iArr3[i7] = 1;
                return 0;
            // Shifts the deeper int left by the top int and pops the count. Java uses only the low
            // five bits of an int shift count, so a count of 33 shifts by 1. Example: [3, 2]
            // becomes [12].
            case 6:
                int i8 = this.stackPointer - 1;
                this.stackPointer = i8;
                int[] iArr4 = this.intStack;
                int i10 = i8 - 1;
                iArr4[i10] = iArr4[i10] << iArr4[i8];
                return 0;
            // Pops an int length and stores a new zero-filled char[] of that length in object
            // local 8; the array is placed in the popped slot first and then moved out, leaving
            // that object slot null. A negative length throws NegativeArraySizeException.
            case 7:
                Object[] objArr6 = this.objectStack;
                int i11 = this.stackPointer - 1;
                char[] cArr = new char[this.intStack[i11]];
                objArr6[i11] = cArr;
                this.stackPointer = i11;
                Object[] objArr7 = this.objectStack;
                Object obj4 = objArr7[i11];
                objArr7[i11] = null;
                objArr7[8] = obj4;
                return 0;
            // Sets int local 9 to 0 by writing 0 into the free slot just above the top and copying
            // it; the increment and decrement cancel, so stackPointer ends where it started and
            // the 0 remains above the top.
            case 8:
                int[] iArr5 = this.intStack;
                int i13 = this.stackPointer;
                iArr5[i13] = 0;
                int i14 = this.stackPointer + 1;
                this.stackPointer = i14;
                this.stackPointer = i14 - 1;
                int[] iArr6 = this.intStack;
                int i15 = this.stackPointer;
                iArr6[9] = iArr6[i15];
                return 0;
            // Pushes int local 9, then pushes the length of object local 6 read as a byte[], a
            // rise of two. Local 6 is copied into the new slot only to be measured and nulled
            // there, so the local keeps its reference. Example: local 9 = 4 and a 10-byte local 6
            // push [4, 10].
            case 9:
                int[] iArr7 = this.intStack;
                int i16 = this.stackPointer;
                iArr7[i16] = this.intStack[9];
                int i17 = i16 + 1;
                Object[] objArr8 = this.objectStack;
                int i18 = i17 + 1;
                this.stackPointer = i18;
                objArr8[i17] = this.objectStack[6];
                int[] iArr8 = this.intStack;
                Object[] objArr9 = this.objectStack;
                int i19 = i18 - 1;
                Object obj5 = objArr9[i19];
                objArr9[i19] = null;
                iArr8[i19] = ((byte[]) obj5).length;
                return 0;
            // Pops two ints and sets flag to 1 when the deeper one is less than the top one, else
            // 0. Example: [2, 5] pops both and sets flag to 1; [5, 5] sets 0.
            case 10:
                int i20 = this.stackPointer - 2;
                this.stackPointer = i20;
                int[] iArr9 = this.intStack;
                if (iArr9[i20] < iArr9[i20 + 1]) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes the byte at index int local 9 of object local 6 read as a byte[]. The array
            // and index are staged in slots stackPointer and stackPointer+1, then the element
            // overwrites the array's int slot, so stackPointer rises by one. A byte widens to int
            // with its sign, so a stored 0xFF pushes -1; opcode 12 can mask it back to 255. An
            // index out of range throws ArrayIndexOutOfBoundsException.
            case 11:
                Object[] objArr10 = this.objectStack;
                int i21 = this.stackPointer;
                objArr10[i21] = this.objectStack[6];
                int[] iArr10 = this.intStack;
                int i22 = i21 + 1;
                iArr10[i22] = this.intStack[9];
                Object[] objArr11 = this.objectStack;
                int i23 = i22 + 1 - 1;
                this.stackPointer = i23;
                Object obj6 = objArr11[i23 - 1];
                objArr11[i23 - 1] = null;
                this.intStack[i23 - 1] = ((byte[]) obj6)[this.intStack[i23]];
                return 0;
            // Masks the top int to its low eight bits in place; 255 is written into the free slot
            // above only as the right operand, and stackPointer is unchanged. Example: -1 becomes
            // 255 and 300 becomes 44.
            case 12:
                int i24 = this.stackPointer;
                this.intStack[i24] = 255;
                int i25 = this.stackPointer + 1 - 1;
                this.stackPointer = i25;
                this.intStack[i25 - 1] = this.intStack[i25] & this.intStack[i25 - 1];
                return 0;
            // Pops the top int into int local 10, then pushes object local 8 in the freed slot and
            // int local 9 above it, a net rise of one. The resulting array-then-index layout is
            // the same one the three-slot stores 18, 58 and 72 read from their lower two slots.
            case 13:
                int i26 = this.stackPointer - 1;
                int[] iArr12 = this.intStack;
                iArr12[10] = iArr12[i26];
                Object[] objArr12 = this.objectStack;
                int i27 = i26 + 1;
                objArr12[i26] = objArr12[8];
                this.stackPointer = i27 + 1;
                this.intStack[i27] = this.intStack[9];
                return 0;
            // Shifts the top int left by 1 in place, doubling it with wraparound; stackPointer is
            // unchanged. Example: 7 becomes 14 and 0x40000000 becomes Integer.MIN_VALUE.
            case 14:
                int[] iArr13 = this.intStack;
                int i28 = this.stackPointer;
                iArr13[i28] = 1;
                int i29 = this.stackPointer + 1 - 1;
                this.stackPointer = i29;
                int[] iArr14 = this.intStack;
                int i30 = i29 - 1;
                iArr14[i30] = iArr14[i30] << iArr14[i29];
                return 0;
            // Pushes object local 7.
            case 15:
                Object[] objArr13 = this.objectStack;
                int i31 = this.stackPointer;
                this.stackPointer = i31 + 1;
                objArr13[i31] = objArr13[7];
                return 0;
            // Pushes int local 10 shifted right by 4 with zero fill; the constant 4 sits in the
            // slot above only as the shift operand. Example: local 10 = 171 pushes 10, and -1
            // pushes 268435455.
            case 16:
                int[] iArr15 = this.intStack;
                int i32 = this.stackPointer;
                iArr15[i32] = iArr15[10];
                int[] iArr16 = this.intStack;
                int i33 = this.stackPointer + 1;
                iArr16[i33] = 4;
                int i34 = i33 + 1 - 1;
                this.stackPointer = i34;
                this.intStack[i34 - 1] = this.intStack[i34 - 1] >>> this.intStack[i34];
                return 0;
            // Pops an index and replaces the char[] below it with the char at that index, now held
            // in the int slot. A char widens without sign, so the value is always 0 to 65535.
            case 17:
                int i35 = this.stackPointer - 1;
                this.stackPointer = i35;
                int[] iArr17 = this.intStack;
                Object[] objArr14 = this.objectStack;
                int i37 = i35 - 1;
                Object obj7 = objArr14[i37];
                objArr14[i37] = null;
                iArr17[i37] = ((char[]) obj7)[this.intStack[i35]];
                return 0;
            // Pops three slots laid out bottom to top as char[] object, int index and int value,
            // then stores the value into the array. Only the low 16 bits survive the char cast, so
            // a value of 65601 stores 65.
            case 18:
                int i38 = this.stackPointer - 3;
                this.stackPointer = i38;
                Object[] objArr15 = this.objectStack;
                Object obj8 = objArr15[i38];
                objArr15[i38] = null;
                ((char[]) obj8)[this.intStack[i38 + 1]] = (char) this.intStack[i38 + 2];
                return 0;
            // Pushes object local 8, int local 9 and the constant 1 in three slots; stackPointer
            // rises by three.
            case 19:
                Object[] objArr16 = this.objectStack;
                int i40 = this.stackPointer;
                this.stackPointer = i40 + 1;
                objArr16[i40] = objArr16[8];
                int[] iArr18 = this.intStack;
                int i41 = this.stackPointer;
                this.stackPointer = i41 + 1;
                iArr18[i41] = this.intStack[9];
                int[] iArr19 = this.intStack;
                int i42 = this.stackPointer;
                this.stackPointer = i42 + 1;
                iArr19[i42] = 1;
                return 0;
            // Shifts the deeper int left by the top int and reuses the top slot for a pushed 1, so
            // stackPointer does not move. Example: [5, 2] becomes [20, 1].
            case 20:
                int i43 = this.stackPointer - 1;
                int[] iArr20 = this.intStack;
                int i44 = i43 - 1;
                iArr20[i44] = iArr20[i44] << iArr20[i43];
                this.stackPointer = i43 + 1;
                this.intStack[i43] = 1;
                return 0;
            // Pops the top int and adds it into the one below; overflow wraps around silently.
            case 21:
                int i45 = this.stackPointer - 1;
                this.stackPointer = i45;
                int[] iArr21 = this.intStack;
                int i46 = i45 - 1;
                iArr21[i46] = iArr21[i46] + iArr21[i45];
                return 0;
            // Pushes int local 10.
            case 22:
                int[] iArr22 = this.intStack;
                int i47 = this.stackPointer;
                this.stackPointer = i47 + 1;
                iArr22[i47] = iArr22[10];
                return 0;
            // Pushes the int 15.
            case 23:
                int[] iArr23 = this.intStack;
                int i48 = this.stackPointer;
                this.stackPointer = i48 + 1;
                iArr23[i48] = 15;
                return 0;
            // Bitwise AND of the two top ints, popping one. Example: [171, 15] gives [11].
            case 24:
                int i49 = this.stackPointer - 1;
                this.stackPointer = i49;
                int[] iArr24 = this.intStack;
                int i50 = i49 - 1;
                iArr24[i50] = iArr24[i50] & iArr24[i49];
                return 0;
            // Increments int local 9 without touching the stack.
            case 25:
                this.intStack[9] = this.intStack[9] + 1;
                return 0;
            // Pushes object local 8.
            case 26:
                Object[] objArr17 = this.objectStack;
                int i51 = this.stackPointer;
                this.stackPointer = i51 + 1;
                objArr17[i51] = objArr17[8];
                return 0;
            // Copies the top object into lastObject and nulls its slot, but leaves stackPointer
            // where it is, so the slot still counts as occupied and now holds null.
            case 27:
                Object[] objArr18 = this.objectStack;
                int i52 = this.stackPointer - 1;
                Object obj9 = objArr18[i52];
                objArr18[i52] = null;
                this.lastObject = obj9;
                return 0;
            // Pushes the int 2 twice, raising stackPointer by two.
            case 28:
                int[] iArr25 = this.intStack;
                int i53 = this.stackPointer;
                int i54 = i53 + 1;
                iArr25[i53] = 2;
                this.stackPointer = i54 + 1;
                this.intStack[i54] = 2;
                return 0;
            // Computes deeper % top into the deeper slot, then lowers stackPointer by two in total
            // and nulls the object slot at the new stackPointer.
            case 29:
                int i55 = this.stackPointer - 1;
                this.stackPointer = i55;
                int[] iArr26 = this.intStack;
                int i56 = i55 - 1;
                iArr26[i56] = iArr26[i56] % iArr26[i55];
                this.stackPointer = i55 - 1;
                this.objectStack[this.stackPointer] = null;
                return 0;
            // Net push of 0: the constant 2 is staged in both free slots and 2 % 2 leaves 0 in the
            // first, with stackPointer ending one higher.
            case 30:
                int[] iArr27 = this.intStack;
                int i57 = this.stackPointer;
                iArr27[i57] = 2;
                int[] iArr28 = this.intStack;
                int i58 = i57 + 1;
                iArr28[i58] = 2;
                int i59 = i58 + 1 - 1;
                this.stackPointer = i59;
                int[] iArr29 = this.intStack;
                int i60 = i59 - 1;
                iArr29[i60] = iArr29[i60] % iArr29[i59];
                return 0;
            // Pops one object and nulls its slot so the reference is released.
            case 31:
                this.stackPointer--;
                this.objectStack[this.stackPointer] = null;
                // Pushes intIn.
                return 0;
            case 32:
                int[] iArr30 = this.intStack;
                int i61 = this.stackPointer;
                this.stackPointer = i61 + 1;
                iArr30[i61] = this.intIn;
                return 0;
            // Pushes the int 65.
            case 33:
                int[] iArr31 = this.intStack;
                int i62 = this.stackPointer;
                this.stackPointer = i62 + 1;
                iArr31[i62] = 65;
                return 0;
            // Duplicates the top int: the slot at stackPointer receives a copy of the slot below,
            // then stackPointer rises by one.
            case 34:
                int[] iArr32 = this.intStack;
                int i63 = this.stackPointer;
                int i64 = i63 + 1;
                iArr32[i63] = this.intStack[i64 - 2];
                this.stackPointer = i64;
                return 0;
            // Pushes the int 128.
            case 35:
                int[] iArr33 = this.intStack;
                int i65 = this.stackPointer;
                this.stackPointer = i65 + 1;
                iArr33[i65] = 128;
                return 0;
            // Copies the int at readPointer into flag and advances readPointer; depends on opcode
            // 2 having set readPointer first.
            case 36:
                this.flag = this.intStack[this.readPointer];
                this.readPointer++;
                return 0;
            // Pops the divisor and leaves deeper % top. Java gives the remainder the sign of the
            // dividend, so [-7, 3] gives [-1]; a zero divisor throws ArithmeticException.
            case 37:
                int i66 = this.stackPointer - 1;
                this.stackPointer = i66;
                int[] iArr34 = this.intStack;
                int i67 = i66 - 1;
                iArr34[i67] = iArr34[i67] % iArr34[i66];
                return 0;
            // Pushes the int 2.
            case 38:
                int[] iArr35 = this.intStack;
                int i68 = this.stackPointer;
                this.stackPointer = i68 + 1;
                iArr35[i68] = 2;
                return 0;
            // Pops the top int and sets flag to 1 when it is nonzero, else 0.
            case 39:
                this.stackPointer--;
                if (this.intStack[this.stackPointer] != 0) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes the int 3.
            case 40:
                int[] iArr36 = this.intStack;
                int i69 = this.stackPointer;
                this.stackPointer = i69 + 1;
                iArr36[i69] = 3;
                return 0;
            // Subtracts the top int from the one below and pops; order matters, so [10, 3] gives
            // [7] and not [-7].
            case 41:
                int i70 = this.stackPointer - 1;
                this.stackPointer = i70;
                int[] iArr37 = this.intStack;
                int i71 = i70 - 1;
                iArr37[i71] = iArr37[i71] - iArr37[i70];
                return 0;
            // Adds 81 to the top int in place; the constant is written into the free slot above
            // only as the addend, so stackPointer is unchanged.
            case 42:
                int[] iArr38 = this.intStack;
                int i72 = this.stackPointer;
                iArr38[i72] = 81;
                int i73 = this.stackPointer + 1 - 1;
                this.stackPointer = i73;
                int[] iArr39 = this.intStack;
                int i74 = i73 - 1;
                iArr39[i74] = iArr39[i74] + iArr39[i73];
                return 0;
            // Duplicates the top int and then pushes 128, raising stackPointer by two: [x] becomes
            // [x, x, 128].
            case 43:
                int[] iArr40 = this.intStack;
                int i75 = this.stackPointer;
                int i76 = i75 + 1;
                iArr40[i75] = this.intStack[i76 - 2];
                this.stackPointer = i76 + 1;
                this.intStack[i76] = 128;
                return 0;
            // Pops the top int into flag, so flag holds the raw value rather than 0 or 1.
            case 44:
                this.flag = this.intStack[this.stackPointer - 1];
                this.stackPointer--;
                return 0;
            // Pushes the int 0.
            case 45:
                int[] iArr41 = this.intStack;
                int i77 = this.stackPointer;
                this.stackPointer = i77 + 1;
                iArr41[i77] = 0;
                return 0;
            // Pushes object local 6.
            case 46:
                Object[] objArr19 = this.objectStack;
                int i78 = this.stackPointer;
                this.stackPointer = i78 + 1;
                objArr19[i78] = objArr19[6];
                return 0;
            // Copies the top int into int local 7 and then pushes 2, so [x] becomes [x, 2] with
            // local 7 = x. A duplicate of x is written into the new slot first and is then
            // overwritten by the 2.
            case 47:
                int[] iArr42 = this.intStack;
                int i79 = this.stackPointer;
                int i80 = i79 + 1;
                iArr42[i79] = this.intStack[i80 - 2];
                int[] iArr43 = this.intStack;
                int i81 = i80 - 1;
                iArr43[7] = iArr43[i81];
                this.stackPointer = i81 + 1;
                this.intStack[i81] = 2;
                return 0;
            // Pops two ints, divides the deeper by the top, and stores a new byte[] of the
            // quotient's length in object local 8, leaving stackPointer two lower. Example: [10,
            // 2] allocates byte[5]; integer division truncates toward zero, so [7, 2] allocates 3
            // bytes.
            case 48:
                int i82 = this.stackPointer - 1;
                this.stackPointer = i82;
                int[] iArr44 = this.intStack;
                int i83 = i82 - 1;
                iArr44[i83] = iArr44[i83] / iArr44[i82];
                Object[] objArr20 = this.objectStack;
                int i84 = i82 - 1;
                byte[] bArr = new byte[this.intStack[i84]];
                objArr20[i84] = bArr;
                this.stackPointer = i84;
                Object[] objArr21 = this.objectStack;
                Object obj10 = objArr21[i84];
                objArr21[i84] = null;
                objArr21[8] = obj10;
                return 0;
            // Pops the top int into int local 9.
            case 49:
                this.stackPointer--;
                int[] iArr45 = this.intStack;
                int i85 = this.stackPointer;
                iArr45[9] = iArr45[i85];
                return 0;
            // Pushes int local 9.
            case 50:
                int[] iArr46 = this.intStack;
                int i86 = this.stackPointer;
                this.stackPointer = i86 + 1;
                iArr46[i86] = this.intStack[9];
                return 0;
            // Pushes int local 7.
            case 51:
                int[] iArr47 = this.intStack;
                int i87 = this.stackPointer;
                this.stackPointer = i87 + 1;
                iArr47[i87] = this.intStack[7];
                return 0;
            // Pushes object local 8, int local 9 and the constant 2, raising stackPointer by
            // three.
            case 52:
                Object[] objArr22 = this.objectStack;
                int i88 = this.stackPointer;
                int i89 = i88 + 1;
                objArr22[i88] = this.objectStack[8];
                int[] iArr48 = this.intStack;
                int i90 = i89 + 1;
                iArr48[i89] = this.intStack[9];
                int[] iArr49 = this.intStack;
                int i91 = i90;
                this.stackPointer = i91 + 1;
                iArr49[i91] = 2;
                return 0;
            // Divides the two top ints into one, then pushes object local 6 and int local 9 above
            // the quotient, a net rise of one. Example: [9, 2] becomes [4, local 6, local 9].
            case 53:
                int i92 = this.stackPointer - 1;
                this.stackPointer = i92;
                int[] iArr50 = this.intStack;
                int i93 = i92 - 1;
                iArr50[i93] = iArr50[i93] / iArr50[i92];
                Object[] objArr23 = this.objectStack;
                int i94 = i92 + 1;
                objArr23[i92] = objArr23[6];
                int[] iArr51 = this.intStack;
                int i95 = i94;
                this.stackPointer = i95 + 1;
                iArr51[i95] = this.intStack[9];
                return 0;
            // Pushes the int 16.
            case 54:
                int[] iArr52 = this.intStack;
                int i96 = this.stackPointer;
                this.stackPointer = i96 + 1;
                iArr52[i96] = 16;
                return 0;
            // Pushes the int 4.
            case 55:
                int[] iArr53 = this.intStack;
                int i97 = this.stackPointer;
                this.stackPointer = i97 + 1;
                iArr53[i97] = 4;
                return 0;
            // Pushes object local 6 and then int local 9, a rise of two.
            case 56:
                Object[] objArr24 = this.objectStack;
                int i98 = this.stackPointer;
                int i99 = i98 + 1;
                objArr24[i98] = this.objectStack[6];
                int[] iArr54 = this.intStack;
                int i100 = i99;
                this.stackPointer = i100 + 1;
                iArr54[i100] = this.intStack[9];
                return 0;
            // Narrows the top int to a signed byte in place: 200 becomes -56, while 127 stays 127;
            // stackPointer is unchanged.
            case 57:
                int[] iArr55 = this.intStack;
                int i101 = this.stackPointer;
                iArr55[i101 - 1] = (byte) iArr55[i101 - 1];
                return 0;
            // Pops three slots laid out bottom to top as byte[] object, int index and int value,
            // and stores the value's low eight bits. Example: a value of 300 stores 44.
            case 58:
                int i102 = this.stackPointer - 3;
                this.stackPointer = i102;
                Object[] objArr25 = this.objectStack;
                Object obj11 = objArr25[i102];
                objArr25[i102] = null;
                ((byte[]) obj11)[this.intStack[i102 + 1]] = (byte) this.intStack[i102 + 2];
                return 0;
            // Adds 2 to int local 9 without touching the stack.
            case 59:
                int[] iArr56 = this.intStack;
                iArr56[9] = iArr56[9] + 2;
                return 0;
            // Replaces the top int with its remainder modulo 2 in place; an odd negative value
            // gives -1, not 1.
            case 60:
                int[] iArr57 = this.intStack;
                int i104 = this.stackPointer;
                iArr57[i104] = 2;
                int i105 = this.stackPointer + 1 - 1;
                this.stackPointer = i105;
                int[] iArr58 = this.intStack;
                int i106 = i105 - 1;
                iArr58[i106] = iArr58[i106] % iArr58[i105];
                return 0;
            // Adds 75 to the top int in place.
            case 61:
                int[] iArr59 = this.intStack;
                int i107 = this.stackPointer;
                iArr59[i107] = 75;
                int[] iArr60 = this.intStack;
                int i108 = i107 + 1 - 1;
                this.stackPointer = i108;
                int i109 = i108 - 1;
                iArr60[i109] = iArr60[i109] + iArr60[i108];
                return 0;
            // Replaces the top int with top % 128 in place; 300 becomes 44 and negatives stay
            // negative, so -5 stays -5.
            case 62:
                int[] iArr61 = this.intStack;
                int i110 = this.stackPointer;
                iArr61[i110] = 128;
                int[] iArr62 = this.intStack;
                int i111 = i110 + 1 - 1;
                this.stackPointer = i111;
                int i112 = i111 - 1;
                iArr62[i112] = iArr62[i112] % iArr62[i111];
                return 0;
            // Pushes the int 119.
            case 63:
                int[] iArr63 = this.intStack;
                int i113 = this.stackPointer;
                this.stackPointer = i113 + 1;
                iArr63[i113] = 119;
                return 0;
            // Pops the top int and sets flag to 1 only when it is zero, the inverse of opcode 39.
            case 64:
                this.stackPointer--;
                if (this.intStack[this.stackPointer] == 0) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes the int 45.
            case 65:
                int[] iArr64 = this.intStack;
                int i114 = this.stackPointer;
                this.stackPointer = i114 + 1;
                iArr64[i114] = 45;
                return 0;
            // Adds the two top ints, duplicates the sum, then pushes 128: [a, b] becomes [a+b,
            // a+b, 128], a net rise of one.
            case 66:
                int i115 = this.stackPointer - 1;
                int[] iArr65 = this.intStack;
                int i116 = i115 - 1;
                iArr65[i116] = iArr65[i116] + iArr65[i115];
                int i117 = i115 + 1;
                this.intStack[i115] = this.intStack[i117 - 2];
                this.stackPointer = i117 + 1;
                this.intStack[i117] = 128;
                return 0;
            // Replaces the top int length with a new char[] of that length in the same object
            // slot; stackPointer is unchanged and the int slot still holds the length.
            case 67:
                Object[] objArr26 = this.objectStack;
                int i118 = this.stackPointer - 1;
                char[] cArr2 = new char[this.intStack[i118]];
                objArr26[i118] = cArr2;
                return 0;
            // Pops the top object into object local 8 and sets int local 9 to 0, using the popped
            // int slot as scratch for the 0.
            case 68:
                int i119 = this.stackPointer - 1;
                Object[] objArr27 = this.objectStack;
                Object obj12 = objArr27[i119];
                objArr27[i119] = null;
                objArr27[8] = obj12;
                int[] iArr66 = this.intStack;
                this.stackPointer = i119;
                iArr66[i119] = 0;
                int i120 = this.stackPointer + 1;
                this.stackPointer = i120;
                this.stackPointer = i120 - 1;
                int[] iArr68 = this.intStack;
                int i121 = this.stackPointer;
                iArr68[9] = iArr68[i121];
                return 0;
            // Pushes int local 9 and then the length of object local 8 read as a char[], a rise of
            // two; local 8 keeps its reference because only a copy is measured and nulled.
            case 69:
                int[] iArr69 = this.intStack;
                int i122 = this.stackPointer;
                iArr69[i122] = this.intStack[9];
                int i123 = i122 + 1;
                Object[] objArr28 = this.objectStack;
                int i124 = i123 + 1;
                this.stackPointer = i124;
                objArr28[i123] = this.objectStack[8];
                int[] iArr70 = this.intStack;
                Object[] objArr29 = this.objectStack;
                int i125 = i124 - 1;
                Object obj13 = objArr29[i125];
                objArr29[i125] = null;
                iArr70[i125] = ((char[]) obj13).length;
                return 0;
            // Pushes int local 9 and then object local 6.
            case 70:
                int[] iArr71 = this.intStack;
                int i126 = this.stackPointer;
                iArr71[i126] = this.intStack[9];
                int i127 = i126 + 1;
                Object[] objArr30 = this.objectStack;
                this.stackPointer = i127 + 1;
                objArr30[i127] = this.objectStack[6];
                return 0;
            // XORs the two top ints, popping one. Example: [12, 10] gives [6].
            case 71:
                int i128 = this.stackPointer - 1;
                this.stackPointer = i128;
                int[] iArr72 = this.intStack;
                int i129 = i128 - 1;
                iArr72[i129] = iArr72[i129] ^ iArr72[i128];
                return 0;
            // Performs the same three-slot char store as opcode 18, then increments int local 9.
            case 72:
                int i130 = this.stackPointer - 3;
                this.stackPointer = i130;
                Object[] objArr31 = this.objectStack;
                Object obj14 = objArr31[i130];
                objArr31[i130] = null;
                ((char[]) obj14)[this.intStack[i130 + 1]] = (char) this.intStack[i130 + 2];
                int[] iArr73 = this.intStack;
                iArr73[9] = iArr73[9] + 1;
                return 0;
            // Does nothing, yet still reports the opcode as handled by returning 0.
            case 73:
                return 0;
            // Adds 71 to the top int and then duplicates the sum: [x] becomes [x+71, x+71].
            case 74:
                int[] iArr74 = this.intStack;
                int i132 = this.stackPointer;
                iArr74[i132] = 71;
                int i133 = this.stackPointer + 1 - 1;
                this.stackPointer = i133;
                int[] iArr75 = this.intStack;
                int i134 = i133 - 1;
                iArr75[i134] = iArr75[i134] + iArr75[i133];
                this.intStack[i133] = this.intStack[i133 + 1 - 2];
                this.stackPointer = i133 + 1;
                return 0;
            // Pushes the int 73.
            case 75:
                int[] iArr76 = this.intStack;
                int i135 = this.stackPointer;
                this.stackPointer = i135 + 1;
                iArr76[i135] = 73;
                return 0;
            // Pops two ints and sets flag to 1 when the deeper is at least the top, the complement
            // of opcode 10.
            case 76:
                int i136 = this.stackPointer - 2;
                this.stackPointer = i136;
                int[] iArr77 = this.intStack;
                if (iArr77[i136] >= iArr77[i136 + 1]) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes int local 6 and then 48, so a following two-int comparison tests local 6
            // against 48.
            case 77:
                int[] iArr78 = this.intStack;
                int i137 = this.stackPointer;
                iArr78[i137] = iArr78[6];
                int i138 = i137 + 1;
                this.stackPointer = i138 + 1;
                this.intStack[i138] = 48;
                return 0;
            // Pops two ints and sets flag to 1 when the deeper is at most the top. Example: [48,
            // 48] sets 1, [49, 48] sets 0.
            case 78:
                int i139 = this.stackPointer - 2;
                this.stackPointer = i139;
                int[] iArr79 = this.intStack;
                if (iArr79[i139] <= iArr79[i139 + 1]) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes int local 6 and then 57.
            case 79:
                int[] iArr80 = this.intStack;
                int i140 = this.stackPointer;
                iArr80[i140] = iArr80[6];
                int i141 = i140 + 1;
                this.stackPointer = i141 + 1;
                this.intStack[i141] = 57;
                return 0;
            // Pushes int local 6.
            case 80:
                int[] iArr81 = this.intStack;
                int i142 = this.stackPointer;
                this.stackPointer = i142 + 1;
                iArr81[i142] = iArr81[6];
                return 0;
            // Pushes the int 48.
            case 81:
                int[] iArr82 = this.intStack;
                int i143 = this.stackPointer;
                this.stackPointer = i143 + 1;
                iArr82[i143] = 48;
                return 0;
            // Pushes the int 70.
            case 82:
                int[] iArr83 = this.intStack;
                int i144 = this.stackPointer;
                this.stackPointer = i144 + 1;
                iArr83[i144] = 70;
                return 0;
            // Subtracts 65 from the top int in place.
            case 83:
                int[] iArr84 = this.intStack;
                int i145 = this.stackPointer;
                iArr84[i145] = 65;
                int i146 = this.stackPointer + 1 - 1;
                this.stackPointer = i146;
                int[] iArr85 = this.intStack;
                int i147 = i146 - 1;
                iArr85[i147] = iArr85[i147] - iArr85[i146];
                return 0;
            // Pushes the int 10.
            case 84:
                int[] iArr86 = this.intStack;
                int i148 = this.stackPointer;
                this.stackPointer = i148 + 1;
                iArr86[i148] = 10;
                return 0;
            // Pushes the int 97.
            case 85:
                int[] iArr87 = this.intStack;
                int i149 = this.stackPointer;
                this.stackPointer = i149 + 1;
                iArr87[i149] = 97;
                return 0;
            // Pushes int local 6 and then 102.
            case 86:
                int[] iArr88 = this.intStack;
                int i150 = this.stackPointer;
                iArr88[i150] = iArr88[6];
                int i151 = i150 + 1;
                this.stackPointer = i151 + 1;
                this.intStack[i151] = 102;
                return 0;
            // Pushes int local 6 and then 97.
            case 87:
                int[] iArr89 = this.intStack;
                int i152 = this.stackPointer;
                iArr89[i152] = iArr89[6];
                int i153 = i152 + 1;
                this.stackPointer = i153 + 1;
                this.intStack[i153] = 97;
                return 0;
            // Copies the top int into flag without popping it, unlike opcode 44.
            case 88:
                this.flag = this.intStack[this.stackPointer - 1];
                return 0;
            // Pushes the int 49.
            case 89:
                int[] iArr90 = this.intStack;
                int i154 = this.stackPointer;
                this.stackPointer = i154 + 1;
                iArr90[i154] = 49;
                return 0;
            // Pushes int local 6 and then 36.
            case 90:
                int[] iArr91 = this.intStack;
                int i155 = this.stackPointer;
                iArr91[i155] = iArr91[6];
                int i156 = i155 + 1;
                this.stackPointer = i156 + 1;
                this.intStack[i156] = 36;
                return 0;
            // Pushes the int 60.
            case 91:
                int[] iArr92 = this.intStack;
                int i157 = this.stackPointer;
                this.stackPointer = i157 + 1;
                iArr92[i157] = 60;
                return 0;
            // Unsigned right shift of the deeper int by the top, popping the count; zeros fill
            // from the left, so [-16, 28] gives [15].
            case 92:
                int i158 = this.stackPointer - 1;
                this.stackPointer = i158;
                int[] iArr93 = this.intStack;
                int i159 = i158 - 1;
                iArr93[i159] = iArr93[i159] >>> iArr93[i158];
                return 0;
            // Adds 111 to the top int and duplicates the sum, a rise of one.
            case 93:
                int[] iArr94 = this.intStack;
                int i160 = this.stackPointer;
                iArr94[i160] = 111;
                int i161 = this.stackPointer + 1 - 1;
                this.stackPointer = i161;
                int[] iArr95 = this.intStack;
                int i162 = i161 - 1;
                iArr95[i162] = iArr95[i162] + iArr95[i161];
                this.intStack[i161] = this.intStack[i161 + 1 - 2];
                this.stackPointer = i161 + 1;
                return 0;
            // Pushes the int 3.
            case 94:
                int[] iArr96 = this.intStack;
                int i163 = this.stackPointer;
                this.stackPointer = i163 + 1;
                iArr96[i163] = 3;
                return 0;
            // Pushes the int 1.
            case 95:
                int[] iArr97 = this.intStack;
                int i164 = this.stackPointer;
                this.stackPointer = i164 + 1;
                iArr97[i164] = 1;
                return 0;
            // Pops the top int and sets flag to 1 when it is zero or positive.
            case 96:
                this.stackPointer--;
                if (this.intStack[this.stackPointer] >= 0) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pops two ints and sets flag to 1 when the deeper is strictly greater than the top.
            case 97:
                int i165 = this.stackPointer - 2;
                this.stackPointer = i165;
                int[] iArr98 = this.intStack;
                if (iArr98[i165] > iArr98[i165 + 1]) {
                    this.flag = 1;
                } else {
                    this.flag = 0;
                }
                return 0;
            // Pushes int local 6 and then 15.
            case 98:
                int[] iArr99 = this.intStack;
                int i166 = this.stackPointer;
                iArr99[i166] = iArr99[6];
                int i167 = i166 + 1;
                this.stackPointer = i167 + 1;
                this.intStack[i167] = 15;
                return 0;
            // Reduces the top int modulo 2 in place, then pops that slot and nulls its object
            // entry.
            case 99:
                int[] iArr100 = this.intStack;
                int i168 = this.stackPointer;
                iArr100[i168] = 2;
                int i169 = this.stackPointer + 1 - 1;
                this.stackPointer = i169;
                int[] iArr101 = this.intStack;
                int i170 = i169 - 1;
                iArr101[i170] = iArr101[i170] % iArr101[i169];
                this.stackPointer = i169 - 1;
                this.objectStack[this.stackPointer] = null;
                return 0;
            // Pushes the int 99.
            case 100:
                int[] iArr102 = this.intStack;
                int i171 = this.stackPointer;
                this.stackPointer = i171 + 1;
                iArr102[i171] = 99;
                return 0;
            // Adds 69 to the top int in place.
            case 101:
                int[] iArr103 = this.intStack;
                int i172 = this.stackPointer;
                iArr103[i172] = 69;
                int i173 = this.stackPointer + 1 - 1;
                this.stackPointer = i173;
                int[] iArr104 = this.intStack;
                int i174 = i173 - 1;
                iArr104[i174] = iArr104[i174] + iArr104[i173];
                return 0;
            // Pushes the int 22.
            case 102:
                int[] iArr105 = this.intStack;
                int i175 = this.stackPointer;
                this.stackPointer = i175 + 1;
                iArr105[i175] = 22;
                return 0;
            case 103:
                int[] iArr106 = this.intStack;
                int i176 = this.stackPointer;
                iArr106[i176] = 0;
                int i177 = this.stackPointer + 1 - 1;
                this.stackPointer = i177;
                int[] iArr107 = this.intStack;
                int i178 = i177 - 1;
                iArr107[i178] = iArr107[i178] / iArr107[i177];
                return 0;
            // Pushes the int 29.
            case 104:
                int[] iArr108 = this.intStack;
                int i179 = this.stackPointer;
                this.stackPointer = i179 + 1;
                iArr108[i179] = 29;
                return 0;
            // Pushes the int 61.
            case 105:
                int[] iArr109 = this.intStack;
                int i180 = this.stackPointer;
                this.stackPointer = i180 + 1;
                iArr109[i180] = 61;
                return 0;
            // Pushes the int 23.
            case 106:
                int[] iArr110 = this.intStack;
                int i181 = this.stackPointer;
                this.stackPointer = i181 + 1;
                iArr110[i181] = 23;
                return 0;
            // Resets the operand area to a single entry: nulls every object slot below
            // stackPointer, places objectIn in slot 0 and sets stackPointer to 1. Slots at or
            // above the old stackPointer are not touched, and int and double slots are never
            // cleared.
            case 107:
                for (int i183 = this.stackPointer - 1; i183 >= 0; i183--) {
                    this.objectStack[i183] = null;
                }
                Object[] objArr32 = this.objectStack;
                this.stackPointer = 1;
                objArr32[0] = this.objectIn;
                return 0;
            // Copies the top object into object local 7 while leaving the stack as it was; the
            // copy is staged in the free slot above and then moved out, which leaves that scratch
            // slot null.
            case 108:
                Object[] objArr33 = this.objectStack;
                int i185 = this.stackPointer;
                objArr33[i185] = objArr33[i185 + 1 - 2];
                int i186 = this.stackPointer + 1 - 1;
                this.stackPointer = i186;
                int i187 = i186;
                Object[] objArr34 = this.objectStack;
                Object obj15 = objArr34[i187];
                objArr34[i187] = null;
                objArr34[7] = obj15;
                return 0;
            // Duplicates the top object reference; both slots then hold the same object.
            case 109:
                Object[] objArr35 = this.objectStack;
                int i188 = this.stackPointer;
                objArr35[i188] = objArr35[i188 + 1 - 2];
                this.stackPointer++;
                return 0;
            // Pops the top object into object local 6, then replaces the object below, read as a
            // byte[], with its length in the int slot; stackPointer drops by one overall.
            case 110:
                int i189 = this.stackPointer - 1;
                this.stackPointer = i189;
                Object[] objArr36 = this.objectStack;
                Object obj16 = objArr36[i189];
                objArr36[i189] = null;
                objArr36[6] = obj16;
                int[] iArr111 = this.intStack;
                Object[] objArr37 = this.objectStack;
                int i190 = i189 - 1;
                Object obj17 = objArr37[i190];
                objArr37[i190] = null;
                iArr111[i190] = ((byte[]) obj17).length;
                return 0;
            // Copies the top int into int local 7, keeping it on the stack, and pushes 1: [x]
            // becomes [x, 1].
            case 111:
                int i191 = this.stackPointer - 1;
                int[] iArr112 = this.intStack;
                int i192 = iArr112[i191];
                iArr112[7] = i192;
                iArr112[i191] = i192;
                int i193 = i191 + 1;
                this.stackPointer = i193 + 1;
                this.intStack[i193] = 1;
                return 0;
            // Pops the top int into int local 8 and sets int local 9 to 0, using the popped slot
            // as scratch.
            case 112:
                int i194 = this.stackPointer - 1;
                int[] iArr113 = this.intStack;
                iArr113[8] = iArr113[i194];
                iArr113[i194] = 0;
                iArr113[9] = iArr113[i194 + 1 - 1];
                this.stackPointer = i194;
                return 0;
            // Pushes int local 8.
            case 113:
                int[] iArr114 = this.intStack;
                int i195 = this.stackPointer;
                this.stackPointer = i195 + 1;
                iArr114[i195] = iArr114[8];
                return 0;
            // Pops the byte[] on top and stores its element at index int local 9 into int local
            // 10, sign-extended. The index is staged in the free slot, the element replaces the
            // array in its slot, and that slot is then dropped. Example: local 9 = 2 on {1, 2, -3}
            // sets local 10 to -3.
            case 114:
                int[] iArr115 = this.intStack;
                int i196 = this.stackPointer;
                iArr115[i196] = iArr115[9];
                int i197 = this.stackPointer + 1 - 1;
                this.stackPointer = i197;
                Object[] objArr38 = this.objectStack;
                Object obj18 = objArr38[i197 - 1];
                objArr38[i197 - 1] = null;
                this.intStack[i197 - 1] = ((byte[]) obj18)[this.intStack[i197]];
                int[] iArr116 = this.intStack;
                int i198 = i197 - 1;
                this.stackPointer = i198;
                iArr116[10] = iArr116[i198];
                return 0;
            // Pushes object local 7, int local 10 and the constant 240, raising stackPointer by
            // three.
            case 115:
                Object[] objArr39 = this.objectStack;
                int i199 = this.stackPointer;
                objArr39[i199] = objArr39[7];
                int[] iArr117 = this.intStack;
                int i200 = i199 + 1;
                iArr117[i200] = iArr117[10];
                int i201 = i200 + 1;
                this.stackPointer = i201 + 1;
                this.intStack[i201] = 240;
                return 0;
            // ANDs the two top ints and reuses the top slot for a pushed 4: [a, b] becomes [a & b,
            // 4]. Example: [171, 240] becomes [160, 4], which opcode 117 would then turn into
            // [10].
            case 116:
                int i202 = this.stackPointer - 1;
                int[] iArr118 = this.intStack;
                int i203 = i202 - 1;
                iArr118[i203] = iArr118[i203] & iArr118[i202];
                this.stackPointer = i202 + 1;
                this.intStack[i202] = 4;
                return 0;
            // Signed right shift of the deeper int by the top, popping the count; the sign bit
            // fills from the left, so [-16, 4] gives [-1].
            case 117:
                int i204 = this.stackPointer - 1;
                this.stackPointer = i204;
                int[] iArr119 = this.intStack;
                int i205 = i204 - 1;
                iArr119[i205] = iArr119[i205] >> iArr119[i204];
                return 0;
            // Pushes int local 10 AND 15 as one value, using the slot above as scratch for the
            // constant. Example: local 10 = 171 pushes 11.
            case 118:
                int[] iArr120 = this.intStack;
                int i206 = this.stackPointer;
                iArr120[i206] = iArr120[10];
                int i207 = i206 + 1;
                iArr120[i207] = 15;
                this.stackPointer = i207;
                int i209 = i207 - 1;
                iArr120[i209] = iArr120[i209] & iArr120[i207];
                return 0;
            // Pops an object, nulling its slot, and increments int local 9.
            case 119:
                this.stackPointer--;
                this.objectStack[this.stackPointer] = null;
                int[] iArr123 = this.intStack;
                iArr123[9] = iArr123[9] + 1;
                return 0;
            // Pushes a null object reference; the int slot at that index is not reset.
            case 120:
                Object[] objArr40 = this.objectStack;
                int i210 = this.stackPointer;
                this.stackPointer = i210 + 1;
                objArr40[i210] = null;
                return 0;
            // Adds 21 to the top int in place.
            case 121:
                int[] iArr124 = this.intStack;
                int i211 = this.stackPointer;
                iArr124[i211] = 21;
                int i212 = this.stackPointer + 1 - 1;
                this.stackPointer = i212;
                int[] iArr125 = this.intStack;
                int i213 = i212 - 1;
                iArr125[i213] = iArr125[i213] + iArr125[i212];
                return 0;
            // Keeps the top int and pushes its remainder modulo 128: [300] becomes [300, 44], and
            // [-5] becomes [-5, -5].
            case 122:
                int[] iArr126 = this.intStack;
                int i214 = this.stackPointer;
                int i215 = i214 + 1;
                iArr126[i214] = this.intStack[i215 - 2];
                int[] iArr127 = this.intStack;
                int i216 = i215;
                iArr127[i216] = 128;
                int[] iArr128 = this.intStack;
                int i217 = i216 + 1 - 1;
                this.stackPointer = i217;
                int i218 = i217 - 1;
                iArr128[i218] = iArr128[i218] % iArr128[i217];
                return 0;
            // Pops the top int into int local 10.
            case 123:
                this.stackPointer--;
                int[] iArr129 = this.intStack;
                iArr129[10] = iArr129[this.stackPointer];
                return 0;
            // Pushes the int 5207.
            case 124:
                int[] iArr130 = this.intStack;
                int i219 = this.stackPointer;
                this.stackPointer = i219 + 1;
                iArr130[i219] = 5207;
                return 0;
            // Replaces the two top ints a and b with (a & b) + 2, popping one; the 2 is written
            // over b's slot before the add. Example: [7, 5] gives [7].
            case 125:
                int i220 = this.stackPointer - 1;
                int[] iArr131 = this.intStack;
                int i221 = i220 - 1;
                iArr131[i221] = iArr131[i221] & iArr131[i220];
                this.intStack[i220] = 2;
                int[] iArr132 = this.intStack;
                int i222 = i220 + 1 - 1;
                this.stackPointer = i222;
                int i223 = i222 - 1;
                iArr132[i223] = iArr132[i223] + iArr132[i222];
                return 0;
            // Pushes the int 31.
            case 126:
                int[] iArr133 = this.intStack;
                int i224 = this.stackPointer;
                this.stackPointer = i224 + 1;
                iArr133[i224] = 31;
                return 0;
            // Replaces the top object with object local 7 and pushes int local 10, a rise of one.
            case 127:
                int i225 = this.stackPointer - 1;
                Object[] objArr41 = this.objectStack;
                objArr41[i225] = null;
                int i226 = i225 + 1;
                objArr41[i225] = objArr41[7];
                int[] iArr134 = this.intStack;
                int i227 = i226;
                this.stackPointer = i227 + 1;
                iArr134[i227] = iArr134[10];
                return 0;
            // Pushes the int 38.
            case 128:
                int[] iArr135 = this.intStack;
                int i228 = this.stackPointer;
                this.stackPointer = i228 + 1;
                iArr135[i228] = 38;
                return 0;
            // Pushes the int 95.
            case 129:
                int[] iArr136 = this.intStack;
                int i229 = this.stackPointer;
                this.stackPointer = i229 + 1;
                iArr136[i229] = 95;
                return 0;
            // Pops an object, nulling its slot, and adds 98 to int local 9.
            case 130:
                this.stackPointer--;
                this.objectStack[this.stackPointer] = null;
                int[] iArr137 = this.intStack;
                iArr137[9] = iArr137[9] + 98;
                return 0;
            // Pushes the int 8.
            case 131:
                int[] iArr138 = this.intStack;
                int i230 = this.stackPointer;
                this.stackPointer = i230 + 1;
                iArr138[i230] = 8;
                return 0;
            // Pushes the int 46.
            case 132:
                int[] iArr139 = this.intStack;
                int i231 = this.stackPointer;
                this.stackPointer = i231 + 1;
                iArr139[i231] = 46;
                return 0;
            // Pushes the int 54.
            case 133:
                int[] iArr140 = this.intStack;
                int i232 = this.stackPointer;
                this.stackPointer = i232 + 1;
                iArr140[i232] = 54;
                return 0;
            // Copies the top int into int local 7, keeps it on the stack and pushes 2, like opcode
            // 111 but with 2 instead of 1.
            case 134:
                int i233 = this.stackPointer - 1;
                int[] iArr141 = this.intStack;
                int i234 = iArr141[i233];
                iArr141[7] = i234;
                iArr141[i233] = i234;
                int i235 = i233 + 1;
                this.stackPointer = i235 + 1;
                this.intStack[i235] = 2;
                return 0;
            // Pops the divisor and leaves the quotient truncated toward zero: [-7, 2] gives [-3].
            // A zero divisor throws ArithmeticException.
            case 135:
                int i236 = this.stackPointer - 1;
                this.stackPointer = i236;
                int[] iArr142 = this.intStack;
                int i237 = i236 - 1;
                iArr142[i237] = iArr142[i237] / iArr142[i236];
                return 0;
            // Pushes int local 9 and then int local 7.
            case 136:
                int[] iArr143 = this.intStack;
                int i238 = this.stackPointer;
                iArr143[i238] = this.intStack[9];
                int i239 = i238 + 1;
                this.stackPointer = i239 + 1;
                this.intStack[i239] = this.intStack[7];
                return 0;
            // Pushes int local 9 plus 1 without changing local 9; the 1 is written into the
            // scratch slot above and then added.
            case 137:
                int[] iArr144 = this.intStack;
                int i240 = this.stackPointer;
                iArr144[i240] = this.intStack[9];
                int i241 = i240 + 1;
                this.intStack[i241] = 1;
                int[] iArr145 = this.intStack;
                int i242 = i241 + 1 - 1;
                this.stackPointer = i242;
                int i243 = i242 - 1;
                iArr145[i243] = iArr145[i243] + iArr145[i242];
                return 0;
            // Pops the top int into int local 11.
            case 138:
                this.stackPointer--;
                int[] iArr146 = this.intStack;
                iArr146[11] = iArr146[this.stackPointer];
                return 0;
            // Pushes object local 8 and then int local 10.
            case 139:
                Object[] objArr42 = this.objectStack;
                int i244 = this.stackPointer;
                int i245 = i244 + 1;
                objArr42[i244] = this.objectStack[8];
                int[] iArr147 = this.intStack;
                int i246 = i245;
                this.stackPointer = i246 + 1;
                iArr147[i246] = this.intStack[10];
                return 0;
            // Shifts the top int left by 4 in place: 10 becomes 160.
            case 140:
                int[] iArr148 = this.intStack;
                int i247 = this.stackPointer;
                iArr148[i247] = 4;
                int i248 = this.stackPointer + 1 - 1;
                this.stackPointer = i248;
                int[] iArr149 = this.intStack;
                int i249 = i248 - 1;
                iArr149[i249] = iArr149[i249] << iArr149[i248];
                return 0;
            // Pushes int local 11.
            case 141:
                int[] iArr150 = this.intStack;
                int i250 = this.stackPointer;
                this.stackPointer = i250 + 1;
                iArr150[i250] = this.intStack[11];
                return 0;
            // ORs the two top ints, pops one, then narrows the result to char so only the low 16
            // bits remain, zero-extended. Example: [65536, 1] gives [1].
            case 142:
                int i251 = this.stackPointer - 1;
                this.stackPointer = i251;
                int[] iArr151 = this.intStack;
                int i253 = i251 - 1;
                iArr151[i253] = iArr151[i253] | iArr151[i251];
                int[] iArr152 = this.intStack;
                int i254 = i251 - 1;
                iArr152[i254] = (char) iArr152[i254];
                return 0;
            // Pushes the int 89.
            case 143:
                int[] iArr153 = this.intStack;
                int i255 = this.stackPointer;
                this.stackPointer = i255 + 1;
                iArr153[i255] = 89;
                return 0;
            // Pops the top int into int local 10, puts object local 6 in the freed slot and pushes
            // int local 9, a net rise of one.
            case 144:
                int i256 = this.stackPointer - 1;
                int[] iArr154 = this.intStack;
                iArr154[10] = iArr154[i256];
                Object[] objArr43 = this.objectStack;
                int i257 = i256 + 1;
                objArr43[i256] = objArr43[6];
                int[] iArr155 = this.intStack;
                int i258 = i257;
                this.stackPointer = i258 + 1;
                iArr155[i258] = this.intStack[9];
                return 0;
            // Divides the top int by 1 in place, so the value and stackPointer stay as they were.
            case 145:
                int[] iArr156 = this.intStack;
                int i259 = this.stackPointer;
                iArr156[i259] = 1;
                int i260 = this.stackPointer + 1 - 1;
                this.stackPointer = i260;
                int[] iArr157 = this.intStack;
                int i261 = i260 - 1;
                iArr157[i261] = iArr157[i261] / iArr157[i260];
                return 0;
            // Shifts the top int right by 4 with sign fill in place: -32 becomes -2.
            case 146:
                int[] iArr158 = this.intStack;
                int i262 = this.stackPointer;
                iArr158[i262] = 4;
                int i263 = this.stackPointer + 1 - 1;
                this.stackPointer = i263;
                int[] iArr159 = this.intStack;
                int i264 = i263 - 1;
                iArr159[i264] = iArr159[i264] >> iArr159[i263];
                return 0;
            // Pops an object, nulling its slot, and adds 100 to int local 9.
            case 147:
                this.stackPointer--;
                this.objectStack[this.stackPointer] = null;
                int[] iArr160 = this.intStack;
                iArr160[9] = iArr160[9] + 100;
                return 0;
            // Adds 15 to the top int in place.
            case 148:
                int[] iArr161 = this.intStack;
                int i265 = this.stackPointer;
                iArr161[i265] = 15;
                int i266 = this.stackPointer + 1 - 1;
                this.stackPointer = i266;
                int[] iArr162 = this.intStack;
                int i267 = i266 - 1;
                iArr162[i267] = iArr162[i267] + iArr162[i266];
                return 0;
            // Converts the top object, read as an int[], to its length in the int slot of the same
            // index, then lowers stackPointer by one and nulls that object slot, which already
            // holds null.
            case 149:
                int[] iArr163 = this.intStack;
                int i268 = this.stackPointer;
                Object[] objArr44 = this.objectStack;
                int i269 = i268 - 1;
                Object obj19 = objArr44[i269];
                objArr44[i269] = null;
                iArr163[i269] = ((int[]) obj19).length;
                this.stackPointer = i268 - 1;
                Object[] objArr45 = this.objectStack;
                int i270 = this.stackPointer;
                objArr45[i270] = null;
                return 0;
            // Pops the top object into object local 6.
            case 150:
                int i271 = this.stackPointer - 1;
                this.stackPointer = i271;
                Object[] objArr46 = this.objectStack;
                Object obj20 = objArr46[i271];
                objArr46[i271] = null;
                objArr46[6] = obj20;
                return 0;
            // Moves the top object into object local 7 and puts object local 6 in its slot;
            // stackPointer ends where it started.
            case 151:
                int i272 = this.stackPointer - 1;
                Object[] objArr47 = this.objectStack;
                Object obj21 = objArr47[i272];
                objArr47[i272] = null;
                objArr47[7] = obj21;
                int i273 = i272;
                Object[] objArr48 = this.objectStack;
                int i274 = i273 + 1;
                this.stackPointer = i274;
                objArr48[i273] = objArr48[6];
                return 0;
            // Replaces the top object, read as a char[], with its length in the int slot;
            // stackPointer is unchanged.
            case 152:
                int[] iArr164 = this.intStack;
                int i275 = this.stackPointer;
                Object[] objArr49 = this.objectStack;
                int i276 = i275 - 1;
                Object obj22 = objArr49[i276];
                objArr49[i276] = null;
                iArr164[i276] = ((char[]) obj22).length;
                return 0;
            // Replaces the top char[] with its char at index int local 9; the index is staged in
            // the free slot above, so stackPointer is unchanged.
            case 153:
                int[] iArr165 = this.intStack;
                int i277 = this.stackPointer;
                iArr165[i277] = this.intStack[9];
                int i278 = this.stackPointer + 1 - 1;
                this.stackPointer = i278;
                Object[] objArr50 = this.objectStack;
                int i279 = i278 - 1;
                Object obj23 = objArr50[i279];
                objArr50[i279] = null;
                this.intStack[i279] = ((char[]) obj23)[this.intStack[i278]];
                return 0;
            // Moves the top int into int local 10 and puts object local 7 in the same slot, so the
            // slot turns from an int operand into an object operand with no net stack change.
            case 154:
                int i280 = this.stackPointer - 1;
                int[] iArr166 = this.intStack;
                iArr166[10] = iArr166[i280];
                Object[] objArr51 = this.objectStack;
                this.stackPointer = i280 + 1;
                objArr51[i280] = objArr51[7];
                return 0;
            // Adds 39 to the top int in place.
            case 155:
                int[] iArr167 = this.intStack;
                int i281 = this.stackPointer;
                iArr167[i281] = 39;
                int i282 = this.stackPointer + 1 - 1;
                this.stackPointer = i282;
                int[] iArr168 = this.intStack;
                int i283 = i282 - 1;
                iArr168[i283] = iArr168[i283] + iArr168[i282];
                return 0;
            // Adds 65 to the top int and duplicates the sum: [x] becomes [x+65, x+65].
            case 156:
                int[] iArr169 = this.intStack;
                int i284 = this.stackPointer;
                iArr169[i284] = 65;
                int i285 = this.stackPointer + 1 - 1;
                this.stackPointer = i285;
                int[] iArr170 = this.intStack;
                int i286 = i285 - 1;
                iArr170[i286] = iArr170[i286] + iArr170[i285];
                this.intStack[i285] = this.intStack[i285 + 1 - 2];
                this.stackPointer = i285 + 1;
                return 0;
            // Pushes the int 69.
            case 157:
                int[] iArr171 = this.intStack;
                int i287 = this.stackPointer;
                this.stackPointer = i287 + 1;
                iArr171[i287] = 69;
                return 0;
            // Pushes the int 53.
            case 158:
                int[] iArr172 = this.intStack;
                int i288 = this.stackPointer;
                this.stackPointer = i288 + 1;
                iArr172[i288] = 53;
                return 0;
            // Adds 10 to the top int in place.
            case 159:
                int[] iArr173 = this.intStack;
                int i289 = this.stackPointer;
                iArr173[i289] = 10;
                int i290 = this.stackPointer + 1 - 1;
                this.stackPointer = i290;
                int[] iArr174 = this.intStack;
                int i291 = i290 - 1;
                iArr174[i291] = iArr174[i291] + iArr174[i290];
                return 0;
            // Pushes int local 6 and then 70.
            case 160:
                int[] iArr175 = this.intStack;
                int i292 = this.stackPointer;
                iArr175[i292] = iArr175[6];
                int i293 = i292 + 1;
                this.stackPointer = i293 + 1;
                this.intStack[i293] = 70;
                return 0;
            // Subtracts the top int from the one below and reuses the top slot for a pushed 10:
            // [a, b] becomes [a - b, 10].
            case 161:
                int i294 = this.stackPointer - 1;
                int[] iArr176 = this.intStack;
                int i295 = i294 - 1;
                iArr176[i295] = iArr176[i295] - iArr176[i294];
                this.stackPointer = i294 + 1;
                this.intStack[i294] = 10;
                return 0;
            // Pushes the int 55.
            case 162:
                int[] iArr177 = this.intStack;
                int i296 = this.stackPointer;
                this.stackPointer = i296 + 1;
                iArr177[i296] = 55;
                return 0;
            // Pushes int local 6 and then 93.
            case 163:
                int[] iArr178 = this.intStack;
                int i297 = this.stackPointer;
                iArr178[i297] = iArr178[6];
                int i298 = i297 + 1;
                this.stackPointer = i298 + 1;
                this.intStack[i298] = 93;
                return 0;
            // Pushes the int 9.
            case 164:
                int[] iArr179 = this.intStack;
                int i299 = this.stackPointer;
                this.stackPointer = i299 + 1;
                iArr179[i299] = 9;
                return 0;
            // Adds 13 to the top int in place.
            case 165:
                int[] iArr180 = this.intStack;
                int i300 = this.stackPointer;
                iArr180[i300] = 13;
                int i301 = this.stackPointer + 1 - 1;
                this.stackPointer = i301;
                int[] iArr181 = this.intStack;
                int i302 = i301 - 1;
                iArr181[i302] = iArr181[i302] + iArr181[i301];
                return 0;
            // Pushes the int 37.
            case 166:
                int[] iArr182 = this.intStack;
                int i303 = this.stackPointer;
                this.stackPointer = i303 + 1;
                iArr182[i303] = 37;
                return 0;
            case 167:
                Object[] objArr52 = this.objectStack;
                int i304 = this.stackPointer;
                this.stackPointer = i304 + 1;
                objArr52[i304] = null;
                int[] iArr183 = this.intStack;
                Object[] objArr53 = this.objectStack;
                int i305 = i304 + 1 - 1;
                Object obj24 = objArr53[i305];
                objArr53[i305] = null;
                iArr183[i305] = ((int[]) obj24).length;
                return 0;
            // Pushes the int 87.
            case 168:
                int[] iArr184 = this.intStack;
                int i306 = this.stackPointer;
                this.stackPointer = i306 + 1;
                iArr184[i306] = 87;
                return 0;
            // Pushes the length of object local 6 read as a char[] twice; local 6 is copied into
            // the slot, measured and nulled there, so the local keeps its reference.
            case 169:
                Object[] objArr54 = this.objectStack;
                int i307 = this.stackPointer;
                this.stackPointer = i307 + 1;
                objArr54[i307] = objArr54[6];
                int[] iArr185 = this.intStack;
                Object[] objArr55 = this.objectStack;
                int i308 = i307 + 1 - 1;
                Object obj25 = objArr55[i308];
                objArr55[i308] = null;
                iArr185[i308] = ((char[]) obj25).length;
                this.intStack[i308 + 1] = this.intStack[i308];
                this.stackPointer = i308 + 2;
                return 0;
            // Pops the top int into int local 7.
            case 170:
                this.stackPointer--;
                int[] iArr186 = this.intStack;
                iArr186[7] = iArr186[this.stackPointer];
                return 0;
            // Widens the top int to a double in the double slot of the same index; stackPointer
            // and the int slot are unchanged, and every int converts exactly.
            case 171:
                double[] dArr = this.doubleStack;
                int i309 = this.stackPointer - 1;
                dArr[i309] = this.intStack[i309];
                return 0;
            // Copies the double at readPointer into doubleOut and advances readPointer, the double
            // counterpart of opcode 36.
            case 172:
                this.doubleOut = this.doubleStack[this.readPointer];
                this.readPointer++;
                return 0;
            // Pushes doubleIn onto the double array at stackPointer.
            case 173:
                double[] dArr2 = this.doubleStack;
                int i310 = this.stackPointer;
                this.stackPointer = i310 + 1;
                dArr2[i310] = this.doubleIn;
                return 0;
            // Pops the top double into int local 8 through a Java narrowing cast: the fraction is
            // dropped toward zero, NaN becomes 0 and out-of-range values clamp to the int limits.
            // Example: 3.9 gives 3, -3.9 gives -3.
            case 174:
                int[] iArr187 = this.intStack;
                int i311 = this.stackPointer - 1;
                iArr187[i311] = (int) this.doubleStack[i311];
                int[] iArr188 = this.intStack;
                this.stackPointer = i311;
                iArr188[8] = iArr188[i311];
                return 0;
            // Same narrowing pop as opcode 174, but into int local 9.
            case 175:
                int[] iArr189 = this.intStack;
                int i312 = this.stackPointer - 1;
                iArr189[i312] = (int) this.doubleStack[i312];
                int[] iArr190 = this.intStack;
                this.stackPointer = i312;
                iArr190[9] = iArr190[i312];
                return 0;
            // Pops the top object into object local 10.
            case 176:
                int i313 = this.stackPointer - 1;
                this.stackPointer = i313;
                Object[] objArr56 = this.objectStack;
                Object obj26 = objArr56[i313];
                objArr56[i313] = null;
                objArr56[10] = obj26;
                return 0;
            // Moves the top object into object local 11 and reuses its slot for an int 0, so
            // stackPointer is unchanged.
            case 177:
                int i314 = this.stackPointer - 1;
                Object[] objArr57 = this.objectStack;
                Object obj27 = objArr57[i314];
                objArr57[i314] = null;
                objArr57[11] = obj27;
                int[] iArr191 = this.intStack;
                int i315 = i314;
                this.stackPointer = i315 + 1;
                iArr191[i315] = 0;
                return 0;
            // Opcodes 178 to 183 move single ints between the top of the stack and int locals 12,
            // 13 and 14, the last three positions of the fifteen-slot array; this one pops into
            // local 12.
            case 178:
                this.stackPointer--;
                int[] iArr192 = this.intStack;
                iArr192[12] = iArr192[this.stackPointer];
                return 0;
            // Pops the top int into int local 13.
            case 179:
                this.stackPointer--;
                int[] iArr193 = this.intStack;
                iArr193[13] = iArr193[this.stackPointer];
                return 0;
            // Pushes int local 13.
            case 180:
                int[] iArr194 = this.intStack;
                int i316 = this.stackPointer;
                this.stackPointer = i316 + 1;
                iArr194[i316] = this.intStack[13];
                return 0;
            // Pops the top int into int local 14.
            case 181:
                this.stackPointer--;
                int[] iArr195 = this.intStack;
                iArr195[14] = iArr195[this.stackPointer];
                return 0;
            // Pushes int local 14.
            case 182:
                int[] iArr196 = this.intStack;
                int i317 = this.stackPointer;
                this.stackPointer = i317 + 1;
                iArr196[i317] = this.intStack[14];
                return 0;
            // Pushes int local 12.
            case 183:
                int[] iArr197 = this.intStack;
                int i318 = this.stackPointer;
                this.stackPointer = i318 + 1;
                iArr197[i318] = this.intStack[12];
                return 0;
            // Pushes the element at index int local 13 of object local 11 read as an Object[]; the
            // array and index are staged in two slots and the element then replaces the array, so
            // stackPointer rises by one.
            case 184:
                Object[] objArr58 = this.objectStack;
                int i319 = this.stackPointer;
                int i320 = i319 + 1;
                objArr58[i319] = this.objectStack[11];
                int[] iArr198 = this.intStack;
                iArr198[i320] = this.intStack[13];
                this.stackPointer = i320;
                Object obj28 = objArr58[i320 - 1];
                objArr58[i320 - 1] = null;
                objArr58[i320 - 1] = ((Object[]) obj28)[iArr198[i320]];
                return 0;
            // Pushes int local 14 and then object local 6, a rise of two.
            case 185:
                int[] iArr199 = this.intStack;
                int i323 = this.stackPointer;
                iArr199[i323] = this.intStack[14];
                int i324 = i323 + 1;
                this.stackPointer = i324 + 1;
                this.objectStack[i324] = this.objectStack[6];
                return 0;
            // Increments int locals 12 and 14 together without touching the stack.
            case 186:
                int[] iArr200 = this.intStack;
                iArr200[12] = iArr200[12] + 1;
                int[] iArr201 = this.intStack;
                iArr201[14] = iArr201[14] + 1;
                return 0;
            // Increments int local 13.
            case 187:
                int[] iArr202 = this.intStack;
                iArr202[13] = iArr202[13] + 1;
                return 0;
            // Pushes int local 13 and then int local 9.
            case 188:
                int[] iArr203 = this.intStack;
                int i325 = this.stackPointer;
                iArr203[i325] = this.intStack[13];
                int i326 = i325 + 1;
                this.stackPointer = i326 + 1;
                this.intStack[i326] = this.intStack[9];
                return 0;
            // Pushes object local 10.
            case 189:
                Object[] objArr60 = this.objectStack;
                int i327 = this.stackPointer;
                this.stackPointer = i327 + 1;
                objArr60[i327] = objArr60[10];
                return 0;
            // Pushes object local 11.
            case 190:
                Object[] objArr61 = this.objectStack;
                int i328 = this.stackPointer;
                this.stackPointer = i328 + 1;
                objArr61[i328] = objArr61[11];
                return 0;
            // Replaces an Object[] and the index above it with the indexed element and int local
            // 13: [array, i] becomes [array[i], local 13], stackPointer unchanged.
            case 191:
                int i329 = this.stackPointer - 1;
                this.stackPointer = i329;
                Object[] objArr62 = this.objectStack;
                int i330 = i329 - 1;
                Object obj29 = objArr62[i330];
                objArr62[i330] = null;
                Object[] objArr63 = (Object[]) obj29;
                int i331 = i330 + 1;
                objArr62[i330] = objArr63[this.intStack[i330 + 1]];
                this.stackPointer = i331 + 1;
                this.intStack[i330 + 1] = this.intStack[13];
                return 0;
            // Pops an object, nulling its slot, and increments int local 14.
            case 192:
                this.stackPointer--;
                this.objectStack[this.stackPointer] = null;
                int[] iArr204 = this.intStack;
                iArr204[14] = iArr204[14] + 1;
                return 0;
            // Net push of 0: 2 and 3 are staged in the free slots and integer division 2 / 3
            // truncates to 0.
            case 193:
                int[] iArr205 = this.intStack;
                int i332 = this.stackPointer;
                iArr205[i332] = 2;
                iArr205[i332 + 1] = 3;
                int i333 = i332 + 1;
                this.stackPointer = i333;
                int i334 = i333 - 1;
                iArr205[i334] = iArr205[i334] / iArr205[i333];
                return 0;
            // Pushes the int 41.
            case 194:
                int[] iArr206 = this.intStack;
                int i335 = this.stackPointer;
                this.stackPointer = i335 + 1;
                iArr206[i335] = 41;
                return 0;
            // Shifts the top int right by 4 with zero fill in place: -1 becomes 268435455.
            case 195:
                int[] iArr207 = this.intStack;
                int i336 = this.stackPointer;
                iArr207[i336] = 4;
                int i337 = this.stackPointer + 1 - 1;
                this.stackPointer = i337;
                int[] iArr208 = this.intStack;
                int i338 = i337 - 1;
                iArr208[i338] = iArr208[i338] >>> iArr208[i337];
                return 0;
            // Shifts the top int right by 8 with sign fill in place: -256 becomes -1 and 1024
            // becomes 4.
            case 196:
                int[] iArr209 = this.intStack;
                int i339 = this.stackPointer;
                iArr209[i339] = 8;
                int i340 = this.stackPointer + 1 - 1;
                this.stackPointer = i340;
                int[] iArr210 = this.intStack;
                int i341 = i340 - 1;
                iArr210[i341] = iArr210[i341] >> iArr210[i340];
                return 0;
            // Pops the top object into object local 8.
            case 197:
                int i342 = this.stackPointer - 1;
                this.stackPointer = i342;
                Object[] objArr65 = this.objectStack;
                Object obj30 = objArr65[i342];
                objArr65[i342] = null;
                objArr65[8] = obj30;
                return 0;
            // Pushes object local 7 and then the int 16.
            case 198:
                Object[] objArr66 = this.objectStack;
                int i343 = this.stackPointer;
                int i344 = i343 + 1;
                objArr66[i343] = objArr66[7];
                int[] iArr211 = this.intStack;
                int i345 = i344;
                this.stackPointer = i345 + 1;
                iArr211[i345] = 16;
                return 0;
            // Pushes the int 20.
            case 199:
                int[] iArr212 = this.intStack;
                int i346 = this.stackPointer;
                this.stackPointer = i346 + 1;
                iArr212[i346] = 20;
                return 0;
            // Moves the top object into object local 9 and puts object local 7 in its slot;
            // stackPointer is unchanged.
            case 200:
                int i347 = this.stackPointer - 1;
                Object[] objArr67 = this.objectStack;
                Object obj31 = objArr67[i347];
                objArr67[i347] = null;
                objArr67[9] = obj31;
                int i348 = i347 + 1;
                this.stackPointer = i348;
                Object[] objArr68 = this.objectStack;
                objArr68[i347] = objArr68[7];
                return 0;
            // Pushes the ints 20 and 23, a rise of two.
            case 201:
                int[] iArr213 = this.intStack;
                int i349 = this.stackPointer;
                iArr213[i349] = 20;
                int i350 = i349 + 1;
                this.stackPointer = i350 + 1;
                this.intStack[i350] = 23;
                return 0;
            // Pushes object local 7 and then the int 23.
            case 202:
                Object[] objArr69 = this.objectStack;
                int i351 = this.stackPointer;
                int i352 = i351 + 1;
                objArr69[i351] = objArr69[7];
                int[] iArr214 = this.intStack;
                int i353 = i352;
                this.stackPointer = i353 + 1;
                iArr214[i353] = 23;
                return 0;
            // Pushes the int 25.
            case 203:
                int[] iArr215 = this.intStack;
                int i354 = this.stackPointer;
                this.stackPointer = i354 + 1;
                iArr215[i354] = 25;
                return 0;
            // Pops the top object into object local 7.
            case 204:
                int i355 = this.stackPointer - 1;
                this.stackPointer = i355;
                Object[] objArr70 = this.objectStack;
                Object obj32 = objArr70[i355];
                objArr70[i355] = null;
                objArr70[7] = obj32;
                return 0;
            // Pushes object local 9.
            case 205:
                Object[] objArr71 = this.objectStack;
                int i356 = this.stackPointer;
                this.stackPointer = i356 + 1;
                objArr71[i356] = objArr71[9];
                return 0;
            // Adds 9 to the top int in place.
            case 206:
                int[] iArr216 = this.intStack;
                int i357 = this.stackPointer;
                iArr216[i357] = 9;
                int i358 = this.stackPointer + 1 - 1;
                this.stackPointer = i358;
                int[] iArr217 = this.intStack;
                int i359 = i358 - 1;
                iArr217[i359] = iArr217[i359] + iArr217[i358];
                return 0;
            // Pushes object local 7 and then the int 6.
            case 207:
                Object[] objArr72 = this.objectStack;
                int i360 = this.stackPointer;
                int i361 = i360 + 1;
                objArr72[i360] = objArr72[7];
                int[] iArr218 = this.intStack;
                int i362 = i361;
                this.stackPointer = i362 + 1;
                iArr218[i362] = 6;
                return 0;
            // Moves the top object into object local 8 and puts object local 7 in its slot, the
            // local 8 variant of opcode 200.
            case 208:
                int i363 = this.stackPointer - 1;
                Object[] objArr73 = this.objectStack;
                Object obj33 = objArr73[i363];
                objArr73[i363] = null;
                objArr73[8] = obj33;
                int i364 = i363 + 1;
                this.stackPointer = i364;
                Object[] objArr74 = this.objectStack;
                objArr74[i363] = objArr74[7];
                return 0;
            // Pushes the int 6.
            case 209:
                int[] iArr219 = this.intStack;
                int i365 = this.stackPointer;
                this.stackPointer = i365 + 1;
                iArr219[i365] = 6;
                return 0;
            // Pops the top object into object local 9.
            case 210:
                this.stackPointer--;
                int i366 = this.stackPointer;
                Object[] objArr75 = this.objectStack;
                Object obj34 = objArr75[i366];
                objArr75[i366] = null;
                objArr75[9] = obj34;
                return 0;
            // Pushes the int 21.
            case 211:
                int[] iArr220 = this.intStack;
                int i367 = this.stackPointer;
                this.stackPointer = i367 + 1;
                iArr220[i367] = 21;
                return 0;
            // Pushes object local 9, then the ints 15 and 21, raising stackPointer by three.
            case 212:
                Object[] objArr76 = this.objectStack;
                int i368 = this.stackPointer;
                int i369 = i368 + 1;
                objArr76[i368] = objArr76[9];
                int[] iArr221 = this.intStack;
                int i370 = i369;
                iArr221[i370] = 15;
                int i371 = i370 + 1;
                this.stackPointer = i371 + 1;
                this.intStack[i371] = 21;
                return 0;
            // Pushes the int 0 twice.
            case 213:
                int[] iArr222 = this.intStack;
                int i372 = this.stackPointer;
                int i373 = i372 + 1;
                iArr222[i372] = 0;
                this.stackPointer = i373 + 1;
                this.intStack[i373] = 0;
                return 0;
            // Adds 97 to the top int and duplicates the sum, a rise of one.
            case 214:
                int[] iArr223 = this.intStack;
                int i374 = this.stackPointer;
                iArr223[i374] = 97;
                int i375 = this.stackPointer + 1 - 1;
                this.stackPointer = i375;
                int[] iArr224 = this.intStack;
                int i376 = i375 - 1;
                iArr224[i376] = iArr224[i376] + iArr224[i375];
                this.intStack[i375] = this.intStack[i375 + 1 - 2];
                this.stackPointer = i375 + 1;
                return 0;
            // Adds 1 to the top int and duplicates the sum: [x] becomes [x+1, x+1].
            case 215:
                int[] iArr225 = this.intStack;
                int i377 = this.stackPointer;
                iArr225[i377] = 1;
                int i378 = this.stackPointer + 1 - 1;
                this.stackPointer = i378;
                int[] iArr226 = this.intStack;
                int i379 = i378 - 1;
                iArr226[i379] = iArr226[i379] + iArr226[i378];
                this.intStack[i378] = this.intStack[i378 + 1 - 2];
                this.stackPointer = i378 + 1;
                return 0;
            // Any other opcode leaves all state untouched for the caller to handle. Opcode 0 has
            // no case, so it lands here and returns 0, the same value handled opcodes return.
            default:
                return i;
        }
    }
}
