/*
 * Fixed tables of integer attribute ids, grouped into numbered arrays, and int constants that each
 * give one position inside one of those arrays. A caller pairs an array with a constant carrying
 * the same array number. For example, ATTRS_131[ATTRS_131_INDEX_1] reads 2130903421, the second id
 * of ATTRS_131. There are no methods and no instance state, only static final fields, so the array
 * objects are the only state shared between users. Every array lists its ids in strictly ascending
 * order. Every index constant is smaller than the length of the array it names, so each pairing
 * lands inside its array.
 */
package app.ui.theme;

/**
 * Attribute id arrays, and indices of single attributes within those arrays.
 * An index constant named {@code ATTRS_n_INDEX_i} holds position {@code i} of {@code ATTRS_n}.
 */
public final class ResourceIds {

    // ── Indices into the attribute arrays ───────────────────────────────────
    public static final int ATTRS_20_INDEX_3 = 3;
    /**
     * Each constant in this block is a compile-time constant, so javac copies its value into every
     * class that reads it. Changing a number here takes effect only once those readers are
     * recompiled, and reading one of these constants does not trigger this class's static
     * initialization. The constants are interleaved across arrays, and their order has no meaning
     * because none depends on another. For example, ATTRS_29_INDEX_4 selects ATTRS_29[4], which
     * holds 16843039.
     */
    public static final int ATTRS_29_INDEX_4 = 4;
    /**
     * ATTRS_77 has ten entries, and positions 0 through 9 all have constants. Index 1 reads
     * 16843192, the second of the four consecutive ids 16843191 to 16843194 that open that array.
     */
    public static final int ATTRS_77_INDEX_1 = 1;
    /**
     * ATTRS_130 has 67 entries. Its seven lowest ids fill positions 0 to 6, and a run of
     * consecutive ids starts at position 7 with 2130903148. Position 14 is the eighth entry of
     * that run, so ATTRS_130[14] is 2130903155.
     */
    public static final int ATTRS_130_INDEX_14 = 14;
    /**
     * Positions 0, 1 and 2 cover all three ids of ATTRS_131. Position 0 holds 16842804, which also
     * opens ATTRS_17, ATTRS_18, ATTRS_29, ATTRS_86 and ATTRS_133. Each of those arrays still needs
     * its own constant, because a position only means something within one array.
     */
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_15 = 15;
    public static final int ATTRS_131_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_6 = 6;
    public static final int ATTRS_77_INDEX_3 = 3;
    /**
     * ATTRS_118 holds ten ids, and positions 0 to 9 all have constants. Its id 2130903409 sits at
     * position 6 here but at position 1 of ATTRS_99, so the same id can have a different index in
     * each array.
     */
    public static final int ATTRS_118_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_16 = 16;
    public static final int ATTRS_131_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_4 = 4;
    /**
     * ATTRS_98 has five entries, and all of positions 0 to 4 have constants. Index 0 reads
     * 16843093, its smallest id, and index 4 reads 2130903936, its largest.
     */
    public static final int ATTRS_98_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_17 = 17;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_8 = 8;
    /**
     * ATTRS_71 holds the four consecutive ids 2130903107 to 2130903110, so index i reads
     * 2130903107 + i. For example, ATTRS_71_INDEX_2 reads 2130903109. That arithmetic holds only
     * while the array stays gap-free, so code should read through the array rather than compute
     * the id.
     */
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_5 = 5;
    public static final int ATTRS_98_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_18 = 18;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_9 = 9;
    public static final int ATTRS_71_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_6 = 6;
    public static final int ATTRS_98_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_19 = 19;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_29_INDEX_10 = 10;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_98_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_20 = 20;
    public static final int ATTRS_20_INDEX_10 = 10;
    public static final int ATTRS_29_INDEX_11 = 11;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_98_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_21 = 21;
    public static final int ATTRS_20_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_12 = 12;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_22 = 22;
    public static final int ATTRS_29_INDEX_13 = 13;
    /**
     * ATTRS_99 has fourteen entries, and positions 0 to 13 all have constants. Index 0 reads
     * 2130903114, an id that also appears in ATTRS_22, ATTRS_24, ATTRS_49, ATTRS_74, ATTRS_118 and
     * ATTRS_138.
     */
    public static final int ATTRS_99_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_23 = 23;
    /**
     * The ATTRS_21 constants begin at position 1. Index 1 reads 2130903527, the entry right after
     * ATTRS_21[0], which is 16843065.
     */
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_14 = 14;
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_99_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_24 = 24;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_15 = 15;
    public static final int ATTRS_73_INDEX_1 = 1;
    /**
     * ATTRS_79 has eleven entries. Its last position, 10, holds 2130904192, the same id as
     * ATTRS_82[1] and the single entry of ATTRS_125. Index 0 here reads 16843015.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_99_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_25 = 25;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_16 = 16;
    /**
     * ATTRS_48 holds 2130903126 and 2130903127, and ATTRS_50 holds only the first of these. So
     * ATTRS_48_INDEX_0 and ATTRS_50_INDEX_0 are both 0 and reach the same id, but through
     * different arrays.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_99_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_26 = 26;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_17 = 17;
    public static final int ATTRS_48_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_2 = 2;
    public static final int ATTRS_99_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_27 = 27;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_18 = 18;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_99_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_28 = 28;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_19 = 19;
    /**
     * ATTRS_49 has seventeen entries. Index 0 reads 16842766, and the highest position with a
     * constant, 16, is its last entry, 2130904190.
     */
    public static final int ATTRS_49_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_99_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_29 = 29;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_20 = 20;
    public static final int ATTRS_49_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_6 = 6;
    public static final int ATTRS_99_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_30 = 30;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_21 = 21;
    public static final int ATTRS_49_INDEX_2 = 2;
    /**
     * ATTRS_74 has 22 entries. Index 0 reads 16842964, and the highest position with a constant,
     * 21, is its last entry, 2130904154.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_7 = 7;
    public static final int ATTRS_99_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_31 = 31;
    public static final int ATTRS_29_INDEX_22 = 22;
    public static final int ATTRS_49_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_8 = 8;
    public static final int ATTRS_99_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_32 = 32;
    public static final int ATTRS_29_INDEX_23 = 23;
    public static final int ATTRS_49_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_9 = 9;
    public static final int ATTRS_99_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_33 = 33;
    /**
     * ATTRS_23 holds two ids, so only positions 0 and 1 exist: index 0 reads 16843072 and index 1
     * reads 2130903575.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_24 = 24;
    public static final int ATTRS_49_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_10 = 10;
    public static final int ATTRS_99_INDEX_11 = 11;
    public static final int ATTRS_130_INDEX_34 = 34;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_25 = 25;
    public static final int ATTRS_49_INDEX_6 = 6;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_99_INDEX_12 = 12;
    public static final int ATTRS_130_INDEX_35 = 35;
    public static final int ATTRS_29_INDEX_26 = 26;
    public static final int ATTRS_49_INDEX_7 = 7;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_99_INDEX_13 = 13;
    /**
     * ATTRS_128 has sixteen entries, and its twelve ids below 2130903501 fill positions 0 to 11.
     * Index 0 reads 16842901, and ATTRS_128_INDEX_12 reads 2130903501.
     */
    public static final int ATTRS_128_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_36 = 36;
    /**
     * ATTRS_24 has 22 entries. Index 0 reads 16843039, and the highest position with a constant,
     * 20, reads 2130903936.
     */
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_27 = 27;
    public static final int ATTRS_49_INDEX_8 = 8;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_128_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_37 = 37;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_28 = 28;
    public static final int ATTRS_49_INDEX_9 = 9;
    public static final int ATTRS_74_INDEX_7 = 7;
    /**
     * ATTRS_82 holds two ids: index 0 reads 2130903175 and index 1 reads 2130904192.
     */
    public static final int ATTRS_82_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_38 = 38;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_29 = 29;
    public static final int ATTRS_49_INDEX_10 = 10;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_39 = 39;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_30 = 30;
    public static final int ATTRS_49_INDEX_11 = 11;
    public static final int ATTRS_74_INDEX_9 = 9;
    public static final int ATTRS_128_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_40 = 40;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_31 = 31;
    public static final int ATTRS_49_INDEX_12 = 12;
    public static final int ATTRS_74_INDEX_10 = 10;
    /**
     * ATTRS_83 holds the pair 2130903936 and 2130903944. The same pair appears at positions 8 and
     * 9 of ATTRS_118, so ATTRS_83_INDEX_0 and ATTRS_118_INDEX_8 reach the same id through
     * different arrays.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_41 = 41;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_32 = 32;
    /**
     * The ATTRS_49 constants jump from position 12 to position 15. ATTRS_49[15] is 2130903952 and
     * ATTRS_49[16] is 2130904190.
     */
    public static final int ATTRS_49_INDEX_15 = 15;
    public static final int ATTRS_74_INDEX_11 = 11;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_42 = 42;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_33 = 33;
    public static final int ATTRS_49_INDEX_16 = 16;
    public static final int ATTRS_74_INDEX_12 = 12;
    public static final int ATTRS_128_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_43 = 43;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_34 = 34;
    public static final int ATTRS_74_INDEX_13 = 13;
    public static final int ATTRS_128_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_44 = 44;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_35 = 35;
    /**
     * ATTRS_50 has a single entry, so 0 is its only valid position. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_14 = 14;
    /**
     * ATTRS_85 and ATTRS_86 both end with 16844159 and 2130903685 at positions 1 and 2, and differ
     * only at position 0. ATTRS_85_INDEX_1 and ATTRS_86_INDEX_1 therefore read the same id.
     */
    public static final int ATTRS_85_INDEX_0 = 0;
    /**
     * ATTRS_107 holds the single id 2130903739, which is also ATTRS_33[1]. So ATTRS_107_INDEX_0
     * and ATTRS_33_INDEX_1 reach the same id through different arrays.
     */
    public static final int ATTRS_107_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_45 = 45;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_29_INDEX_36 = 36;
    public static final int ATTRS_74_INDEX_15 = 15;
    public static final int ATTRS_85_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_46 = 46;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_29_INDEX_37 = 37;
    public static final int ATTRS_74_INDEX_16 = 16;
    public static final int ATTRS_85_INDEX_2 = 2;
    /**
     * Positions 12 and 14 of ATTRS_128 read 2130903501 and 2130904052. Both ids also appear in
     * ATTRS_18, but at different positions there.
     */
    public static final int ATTRS_128_INDEX_12 = 12;
    public static final int ATTRS_130_INDEX_47 = 47;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_39 = 39;
    /**
     * Position 19 of ATTRS_74 reads 2130903999. Positions 20 and 21 follow with 2130904000 and
     * 2130904154.
     */
    public static final int ATTRS_74_INDEX_19 = 19;
    public static final int ATTRS_128_INDEX_14 = 14;
    public static final int ATTRS_130_INDEX_48 = 48;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_29_INDEX_40 = 40;
    public static final int ATTRS_74_INDEX_20 = 20;
    /**
     * ATTRS_86 has three entries, and positions 0 to 2 all have constants. Index 0 reads 16842804.
     */
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_49 = 49;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_29_INDEX_41 = 41;
    /**
     * ATTRS_54 has three entries, and positions 0 to 2 all have constants. They read 16843017,
     * 16843264 and 2130903513.
     */
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_21 = 21;
    public static final int ATTRS_86_INDEX_1 = 1;
    /**
     * ATTRS_129 holds the single id 2130904102, so 0 is its only valid position.
     */
    public static final int ATTRS_129_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_50 = 50;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_86_INDEX_2 = 2;
    /**
     * ATTRS_112 holds the single id 2130903133, so 0 is its only valid position.
     */
    public static final int ATTRS_112_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_51 = 51;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_54_INDEX_2 = 2;
    /**
     * ATTRS_75 holds 2130903201, 2130903933 and 2130903963. The last two also appear in ATTRS_30,
     * at positions 4 and 6 there.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    /**
     * Because every array ascends, position 0 always holds its smallest id and the last position
     * its largest. Here ATTRS_130[0] is 16842766, and ATTRS_130_INDEX_66 reads 2130904014, the
     * array's final entry.
     */
    public static final int ATTRS_130_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_52 = 52;
    /**
     * ATTRS_13 holds the consecutive ids 2130903678 to 2130903680, so index i reads 2130903678 +
     * i. For example, index 2 gives 2130903680.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_16 = 16;
    /**
     * ATTRS_31 holds 2130903561, 2130903563 and 2130903564, with a gap after the first. Index 1
     * therefore reads 2130903563, not 2130903562, so a position cannot be derived by counting up
     * from the first id.
     */
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_53 = 53;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_2 = 2;
    /**
     * ATTRS_88 has five entries, and positions 0 to 4 all have constants. Index 0 reads
     * 2130903704.
     */
    public static final int ATTRS_88_INDEX_0 = 0;
    /**
     * ATTRS_114 holds ten ids from 2130903334 to 2130903344, skipping 2130903339. After the gap
     * the position trails the offset by one: index 5 reads 2130903340.
     */
    public static final int ATTRS_114_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_54 = 54;
    public static final int ATTRS_13_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_18 = 18;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_88_INDEX_1 = 1;
    public static final int ATTRS_114_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_55 = 55;
    public static final int ATTRS_24_INDEX_19 = 19;
    /**
     * ATTRS_76 has ten entries. Position 0 is 16843277, so index 1 reads 2130903364, the first of
     * the four consecutive ids 2130903364 to 2130903367.
     */
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_88_INDEX_2 = 2;
    public static final int ATTRS_114_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_56 = 56;
    public static final int ATTRS_24_INDEX_20 = 20;
    /**
     * ATTRS_32 holds 2130903242 and 2130903245, and both of its positions have constants.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_88_INDEX_3 = 3;
    public static final int ATTRS_114_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_59 = 59;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_3 = 3;
    public static final int ATTRS_88_INDEX_4 = 4;
    public static final int ATTRS_114_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_60 = 60;
    public static final int ATTRS_76_INDEX_4 = 4;
    public static final int ATTRS_114_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_61 = 61;
    /**
     * ATTRS_33 holds 2130903243, 2130903739 and 2130903934. Its middle id is also the single entry
     * of ATTRS_107.
     */
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_6 = 6;
    public static final int ATTRS_114_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_62 = 62;
    public static final int ATTRS_33_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_7 = 7;
    public static final int ATTRS_114_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_63 = 63;
    public static final int ATTRS_33_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_8 = 8;
    public static final int ATTRS_114_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_64 = 64;
    /**
     * ATTRS_20 has twelve entries, and positions 0 to 11 all have constants. Index 0 reads
     * 2130903106.
     */
    public static final int ATTRS_20_INDEX_0 = 0;
    /**
     * ATTRS_29 has 42 entries. Index 0 reads 16842804, and the highest position with a constant,
     * 41, reads 2130904112, its last entry.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_9 = 9;
    public static final int ATTRS_114_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_11 = 11;
    public static final int ATTRS_130_INDEX_65 = 65;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_12 = 12;
    public static final int ATTRS_130_INDEX_66 = 66;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_3 = 3;
    /**
     * Position 0 of ATTRS_77 reads 16843191, which completes that array's constants for positions
     * 0 to 9.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    /**
     * ATTRS_130[13] is 2130903154. Positions 7 to 17 of ATTRS_130 hold the consecutive ids
     * 2130903148 to 2130903158.
     */
    public static final int ATTRS_130_INDEX_13 = 13;

    // ── Attribute id arrays ─────────────────────────────────────────────────
    public static final int[] ATTRS_1 = { 2130903105, 2130903112, 2130903113, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903360, 2130903377, 2130903378, 2130903409, 2130903522, 2130903529, 2130903535, 2130903536, 2130903540, 2130903559, 2130903581, 2130903703, 2130903828, 2130903876, 2130903883, 2130903884, 2130904007, 2130904011, 2130904139, 2130904153 };
    /**
     * The arrays are built in declaration order by the class's static initializer when the class
     * is first initialized. Every element is a positive int literal below Integer.MAX_VALUE.
     * Inserting an id at its sorted place shifts every later entry up by one, so the index
     * constants for positions after the insertion point must rise with it. ATTRS_2's single id,
     * 16842931, also opens ATTRS_43, ATTRS_68 and ATTRS_101.
     */
    public static final int[] ATTRS_2 = { 16842931 };
    /**
     * ATTRS_3 holds the single id 16843071. That id appears inside several larger arrays, for
     * example at ATTRS_130[3].
     */
    public static final int[] ATTRS_3 = { 16843071 };
    /**
     * ATTRS_4 has length 0. A loop over it runs zero times, and any index, 0 included, throws
     * ArrayIndexOutOfBoundsException, so no position here can be read.
     */
    public static final int[] ATTRS_4 = {};
    public static final int[] ATTRS_5 = { 2130903105, 2130903112, 2130903253, 2130903522, 2130904011, 2130904153 };
    public static final int[] ATTRS_6 = { 2130903433, 2130903565 };
    public static final int[] ATTRS_7 = { 16842994, 2130903168, 2130903171, 2130903692, 2130903693, 2130903824, 2130903955, 2130903961 };
    public static final int[] ATTRS_8 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * ATTRS_9 holds 16842960 and 16843161. Its second id is also the only entry of ATTRS_122 and
     * the first entry of ATTRS_10.
     */
    public static final int[] ATTRS_9 = { 16842960, 16843161 };
    public static final int[] ATTRS_10 = { 16843161, 16843849, 16843850, 16843851 };
    public static final int[] ATTRS_11 = { 16842964, 16843919, 16844096, 2130903409, 2130903434, 2130903682, 2130903683, 2130903997 };
    public static final int[] ATTRS_12 = { 2130903988, 2130903989, 2130903993, 2130903994 };
    public static final int[] ATTRS_13 = { 2130903678, 2130903679, 2130903680 };
    /**
     * ATTRS_14 is empty like ATTRS_4. The two initializers create separate array objects, so
     * comparing them with == gives false even though Arrays.equals gives true.
     */
    public static final int[] ATTRS_14 = {};
    public static final int[] ATTRS_15 = { 16843033, 2130903979, 2130904137, 2130904138 };
    public static final int[] ATTRS_16 = { 16843074, 2130904133, 2130904134, 2130904135 };
    public static final int[] ATTRS_17 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    public static final int[] ATTRS_18 = { 16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903390, 2130903391, 2130903392, 2130903393, 2130903395, 2130903396, 2130903397, 2130903398, 2130903413, 2130903465, 2130903501, 2130903510, 2130903607, 2130903685, 2130904052, 2130904107 };
    public static final int[] ATTRS_19 = { 16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098, 2130903141, 2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903173, 2130903174, 2130903200, 2130903211, 2130903266, 2130903267, 2130903268, 2130903270, 2130903271, 2130903272, 2130903273, 2130903291, 2130903293, 2130903304, 2130903332, 2130903374, 2130903375, 2130903376, 2130903380, 2130903385, 2130903402, 2130903403, 2130903406, 2130903407, 2130903408, 2130903535, 2130903553, 2130903688, 2130903689, 2130903690, 2130903691, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903853, 2130903854, 2130903855, 2130903875, 2130903877, 2130903891, 2130903893, 2130903894, 2130903895, 2130903929, 2130903930, 2130903931, 2130903932, 2130903971, 2130903972, 2130904018, 2130904075, 2130904077, 2130904078, 2130904079, 2130904081, 2130904082, 2130904083, 2130904084, 2130904095, 2130904096, 2130904156, 2130904157, 2130904159, 2130904160, 2130904196, 2130904210, 2130904211, 2130904212, 2130904213, 2130904214, 2130904215, 2130904216, 2130904217, 2130904218, 2130904219 };
    /**
     * ATTRS_20 has twelve ids. ATTRS_20_INDEX_3 reads 2130903119, because positions 0 to 2 hold
     * 2130903106, 2130903116 and 2130903117.
     */
    public static final int[] ATTRS_20 = { 2130903106, 2130903116, 2130903117, 2130903119, 2130903120, 2130903121, 2130903537, 2130903538, 2130903756, 2130903834, 2130904194, 2130904195 };
    /**
     * ATTRS_21 has nine ids. Its constants cover positions 1 to 8, the last of which reads
     * 2130904176.
     */
    public static final int[] ATTRS_21 = { 16843065, 2130903527, 2130903560, 2130903768, 2130903948, 2130903950, 2130904168, 2130904171, 2130904176 };
    public static final int[] ATTRS_22 = { 2130903114, 2130903409, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903530, 2130903764, 2130903827, 2130903846, 2130903848, 2130903849, 2130903905 };
    /**
     * ATTRS_23 pairs 16843072 with 2130903575.
     */
    public static final int[] ATTRS_23 = { 16843072, 2130903575 };
    /**
     * Positions 13 to 19 of ATTRS_24 match ATTRS_60 entry for entry: ATTRS_60[k] equals
     * ATTRS_24[13 + k] for k from 0 to 6. Reordering one of these arrays without the other breaks
     * that match.
     */
    public static final int[] ATTRS_24 = { 16843039, 16843040, 16843840, 2130903114, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903134, 2130903135, 2130903136, 2130903516, 2130903708, 2130903709, 2130903710, 2130903846, 2130903848, 2130903849, 2130903852, 2130903936, 2130903944 };
    public static final int[] ATTRS_25 = { 2130903083 };
    public static final int[] ATTRS_26 = { 2130903890, 2130903947 };
    public static final int[] ATTRS_27 = { 16843071, 16843072, 2130903177, 2130903178, 2130903179, 2130903181, 2130903182, 2130903183, 2130903323, 2130903324, 2130903326, 2130903327, 2130903329 };
    public static final int[] ATTRS_28 = { 16843016, 2130903197, 2130903198, 2130903199 };
    /**
     * ATTRS_29 has 42 ids: seven below 2130903203 followed by 35 from 2130903203 up. Its constants
     * index into this single array only.
     */
    public static final int[] ATTRS_29 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903203, 2130903204, 2130903208, 2130903209, 2130903212, 2130903213, 2130903214, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903227, 2130903228, 2130903229, 2130903231, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903423, 2130903528, 2130903541, 2130903545, 2130903907, 2130903936, 2130903944, 2130903952, 2130904097, 2130904112 };
    public static final int[] ATTRS_30 = { 2130903202, 2130903223, 2130903224, 2130903225, 2130903933, 2130903962, 2130903963 };
    public static final int[] ATTRS_31 = { 2130903561, 2130903563, 2130903564 };
    public static final int[] ATTRS_32 = { 2130903242, 2130903245 };
    public static final int[] ATTRS_33 = { 2130903243, 2130903739, 2130903934 };
    public static final int[] ATTRS_34 = { 2130903257, 2130903258, 2130903259, 2130903330, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903450, 2130903512, 2130903759, 2130903924, 2130903926, 2130903998, 2130904139, 2130904141, 2130904142, 2130904149, 2130904152, 2130904155 };
    public static final int[] ATTRS_35 = { 2130903616, 2130903617 };
    public static final int[] ATTRS_36 = { 16843173, 16843551, 16844359, 2130903084, 2130903603 };
    public static final int[] ATTRS_37 = { 16843015, 2130903165, 2130903175, 2130903176 };
    /**
     * ATTRS_38 is among the largest arrays here, and it shares long runs of ids with ATTRS_39,
     * ATTRS_41 and ATTRS_66. The position of a shared id differs from one of these arrays to
     * another.
     */
    public static final int[] ATTRS_38 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088, 2130903123, 2130903124, 2130903125, 2130903196, 2130903312, 2130903313, 2130903389, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903518, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903818, 2130903819, 2130903861, 2130903868, 2130903873, 2130903885, 2130903886, 2130903887, 2130904179, 2130904181, 2130904183, 2130904201 };
    public static final int[] ATTRS_39 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903123, 2130903124, 2130903125, 2130903196, 2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903309, 2130903312, 2130903313, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903518, 2130903610, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903677, 2130903681 };
    public static final int[] ATTRS_40 = { 2130903315, 2130903872 };
    public static final int[] ATTRS_41 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088, 2130903123, 2130903124, 2130903125, 2130903196, 2130903308, 2130903312, 2130903313, 2130903373, 2130903389, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903518, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903818, 2130903819, 2130903861, 2130903868, 2130903873, 2130903887, 2130904181, 2130904183 };
    public static final int[] ATTRS_42 = { 2130903602, 2130903996 };
    public static final int[] ATTRS_43 = { 16842931, 2130903613, 2130903614, 2130903615, 2130903664, 2130903674, 2130903675 };
    public static final int[] ATTRS_44 = { 2130903096, 2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903361, 2130903362, 2130903363, 2130903766 };
    public static final int[] ATTRS_45 = { 2130903094, 2130903095, 2130903122, 2130903265, 2130903394, 2130903515, 2130903970, 2130904118 };
    public static final int[] ATTRS_46 = { 2130903409 };
    public static final int[] ATTRS_47 = { 2130903256, 2130903409, 2130903444, 2130903528, 2130903952, 2130903956 };
    /**
     * ATTRS_48 holds 2130903126 and 2130903127. Its first entry equals the only entry of ATTRS_50.
     */
    public static final int[] ATTRS_48 = { 2130903126, 2130903127 };
    /**
     * ATTRS_49 has seventeen ids. Its first entry is 16842766 and its last is 2130904190.
     */
    public static final int[] ATTRS_49 = { 16842766, 2130903114, 2130903115, 2130903140, 2130903409, 2130903423, 2130903458, 2130903459, 2130903528, 2130903539, 2130903758, 2130903882, 2130903907, 2130903936, 2130903944, 2130903952, 2130904190 };
    /**
     * ATTRS_50 has a single entry, equal to ATTRS_48[0].
     */
    public static final int[] ATTRS_50 = { 2130903126 };
    public static final int[] ATTRS_51 = { 2130903592, 2130903686 };
    public static final int[] ATTRS_52 = { 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508 };
    public static final int[] ATTRS_53 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903500, 2130903509, 2130903510, 2130903511, 2130904188 };
    public static final int[] ATTRS_54 = { 16843017, 16843264, 2130903513 };
    public static final int[] ATTRS_55 = { 16842755, 16842960, 16842961 };
    public static final int[] ATTRS_56 = { 16842755, 16842961 };
    public static final int[] ATTRS_57 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] ATTRS_58 = { 16843173, 16844052 };
    public static final int[] ATTRS_59 = { 2130903086, 2130903137, 2130903159, 2130903331, 2130903351, 2130903554, 2130903555, 2130903556, 2130903557, 2130903844, 2130903919, 2130903920, 2130903921, 2130904203 };
    /**
     * ATTRS_60 has seven ids and equals positions 13 to 19 of ATTRS_24.
     */
    public static final int[] ATTRS_60 = { 2130903708, 2130903709, 2130903710, 2130903846, 2130903848, 2130903849, 2130903852 };
    public static final int[] ATTRS_61 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903514, 2130903818, 2130903820, 2130904179, 2130904181, 2130904183 };
    public static final int[] ATTRS_62 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903514, 2130903818, 2130903820, 2130904181, 2130904183, 2130904205, 2130904206, 2130904207, 2130904208, 2130904209 };
    public static final int[] ATTRS_63 = { 2130903353, 2130903389, 2130903514, 2130903600, 2130903820, 2130903861, 2130903863, 2130903864, 2130903865, 2130903866, 2130903964, 2130904181 };
    public static final int[] ATTRS_64 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903514, 2130903818, 2130903820, 2130904181, 2130904183, 2130904204, 2130904205, 2130904206, 2130904207, 2130904208 };
    public static final int[] ATTRS_65 = { 2130903514, 2130903820, 2130903821, 2130903822, 2130903836, 2130903838, 2130903839, 2130904185, 2130904186, 2130904187, 2130904198, 2130904199, 2130904200 };
    public static final int[] ATTRS_66 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903123, 2130903124, 2130903125, 2130903196, 2130903312, 2130903313, 2130903518, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903757, 2130903761, 2130903767, 2130903771 };
    public static final int[] ATTRS_67 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903378, 2130903383, 2130903762, 2130903951 };
    public static final int[] ATTRS_68 = { 16842931, 16842996, 16842997, 16843137 };
    public static final int[] ATTRS_69 = { 2130903558, 2130903562 };
    public static final int[] ATTRS_70 = { 16843436, 16843437 };
    public static final int[] ATTRS_71 = { 2130903107, 2130903108, 2130903109, 2130903110 };
    public static final int[] ATTRS_72 = { 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716 };
    public static final int[] ATTRS_73 = { 16843296, 16843916, 2130903957, 2130903958, 2130903959, 2130903960 };
    /**
     * ATTRS_74 has 22 ids. Positions 1 to 4 hold 16843191 to 16843194, the same four ids that open
     * ATTRS_77.
     */
    public static final int[] ATTRS_74 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114, 2130903115, 2130903339, 2130903409, 2130903540, 2130903542, 2130903543, 2130903544, 2130903546, 2130903547, 2130903907, 2130903936, 2130903944, 2130903999, 2130904000, 2130904154 };
    public static final int[] ATTRS_75 = { 2130903201, 2130903933, 2130903963 };
    public static final int[] ATTRS_76 = { 16843277, 2130903364, 2130903365, 2130903366, 2130903367, 2130903833, 2130903892, 2130904220, 2130904221, 2130904222 };
    /**
     * ATTRS_77 has ten ids. The first four are consecutive, from 16843191 to 16843194.
     */
    public static final int[] ATTRS_77 = { 16843191, 16843192, 16843193, 16843194, 2130903573, 2130903585, 2130903586, 2130903593, 2130903594, 2130903598 };
    public static final int[] ATTRS_78 = { 16843237, 2130903180, 2130903203, 2130903205, 2130903206, 2130903207, 2130903208, 2130903907, 2130903936, 2130903944, 2130903990, 2130903999, 2130904000 };
    /**
     * ATTRS_79 has eleven ids. Its last id, 2130904192, is also the last of ATTRS_82 and the only
     * entry of ATTRS_125.
     */
    public static final int[] ATTRS_79 = { 16843015, 2130903165, 2130903167, 2130903169, 2130903170, 2130903175, 2130903195, 2130903210, 2130903424, 2130903430, 2130904192 };
    public static final int[] ATTRS_80 = { 2130903991, 2130903992 };
    public static final int[] ATTRS_81 = { 2130903379, 2130903381, 2130903382, 2130903384, 2130903608 };
    /**
     * ATTRS_82 holds 2130903175 and 2130904192. Both ids also appear in ATTRS_79, at positions 5
     * and 10 there.
     */
    public static final int[] ATTRS_82 = { 2130903175, 2130904192 };
    public static final int[] ATTRS_83 = { 2130903936, 2130903944 };
    public static final int[] ATTRS_84 = { 2130904121, 2130904122, 2130904123, 2130904172, 2130904173, 2130904174 };
    /**
     * ATTRS_85 begins with 16843958, and its remaining two ids match positions 1 and 2 of
     * ATTRS_86.
     */
    public static final int[] ATTRS_85 = { 16843958, 16844159, 2130903685 };
    /**
     * ATTRS_86 begins with 16842804, the same id as ATTRS_131[0].
     */
    public static final int[] ATTRS_86 = { 16842804, 16844159, 2130903685 };
    public static final int[] ATTRS_87 = { 2130903244, 2130903601 };
    public static final int[] ATTRS_88 = { 2130903704, 2130903706, 2130903827, 2130904008, 2130904140 };
    public static final int[] ATTRS_89 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int[] ATTRS_90 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903316, 2130903546, 2130903547, 2130903835, 2130903949, 2130904162 };
    public static final int[] ATTRS_91 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903881, 2130904001 };
    public static final int[] ATTRS_92 = { 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777 };
    public static final int[] ATTRS_93 = { 2130903087, 2130903088, 2130903389, 2130903817, 2130903819, 2130903861, 2130903885, 2130903886, 2130903887, 2130904181 };
    public static final int[] ATTRS_94 = { 2130903837, 2130903840 };
    public static final int[] ATTRS_95 = { 2130903091, 2130903352, 2130903610, 2130903778, 2130903818, 2130903953 };
    public static final int[] ATTRS_96 = { 2130903368, 2130903611 };
    public static final int[] ATTRS_97 = { 2130904049, 2130904050, 2130904051 };
    public static final int[] ATTRS_98 = { 16843093, 16843097, 16843173, 2130903707, 2130903936 };
    /**
     * ATTRS_99 has fourteen ids. 2130903409 at position 1 is the example of an id whose position
     * differs across arrays; it is at position 6 in ATTRS_118.
     */
    public static final int[] ATTRS_99 = { 2130903114, 2130903409, 2130903571, 2130903572, 2130903577, 2130903578, 2130903582, 2130903583, 2130903584, 2130903596, 2130903597, 2130903598, 2130903606, 2130903763 };
    public static final int[] ATTRS_100 = { 2130903521, 2130903580, 2130903765, 2130903846, 2130903852 };
    public static final int[] ATTRS_101 = { 16842931, 16842964, 16842973, 16843039, 2130903143, 2130903381, 2130903382, 2130903400, 2130903409, 2130903521, 2130903572, 2130903574, 2130903576, 2130903577, 2130903578, 2130903579, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903595, 2130903598, 2130903599, 2130903763, 2130903936, 2130903944, 2130904002, 2130904003, 2130904004, 2130904005, 2130904163 };
    public static final int[] ATTRS_102 = { 2130903241, 2130904048 };
    public static final int[] ATTRS_103 = { 2130903097, 2130903386, 2130903387, 2130903388, 2130903684, 2130903753, 2130903760, 2130903823, 2130903831, 2130903842, 2130903918, 2130903974, 2130903975, 2130903976, 2130903977, 2130903978, 2130904164, 2130904165, 2130904166 };
    public static final int[] ATTRS_104 = { 16843126, 16843465, 2130903843 };
    public static final int[] ATTRS_105 = { 2130903987 };
    public static final int[] ATTRS_106 = { 16842972, 16843551, 2130903652, 2130903818, 2130904201 };
    /**
     * ATTRS_107 holds one id, equal to ATTRS_33[1].
     */
    public static final int[] ATTRS_107 = { 2130903739 };
    public static final int[] ATTRS_108 = { 2130903769, 2130904193 };
    public static final int[] ATTRS_109 = { 2130903845, 2130903851 };
    public static final int[] ATTRS_110 = { 16842948, 16842987, 16842993, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903612, 2130903906, 2130903969, 2130903980 };
    public static final int[] ATTRS_111 = { 2130903566 };
    /**
     * ATTRS_112 holds the single id 2130903133.
     */
    public static final int[] ATTRS_112 = { 2130903133 };
    public static final int[] ATTRS_113 = { 16842970, 16843039, 16843296, 16843364, 2130903246, 2130903307, 2130903369, 2130903517, 2130903548, 2130903609, 2130903888, 2130903889, 2130903927, 2130903928, 2130904006, 2130904015, 2130904202 };
    public static final int[] ATTRS_114 = { 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344 };
    public static final int[] ATTRS_115 = { 2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329, 2130903936, 2130903944, 2130903999, 2130904000 };
    public static final int[] ATTRS_116 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130903519, 2130903520, 2130903604, 2130903605, 2130904119, 2130904120, 2130904124, 2130904125, 2130904126, 2130904130, 2130904131, 2130904132, 2130904136, 2130904168, 2130904169, 2130904170, 2130904175 };
    public static final int[] ATTRS_117 = { 2130903966, 2130903967, 2130903968 };
    /**
     * ATTRS_118 has ten ids. Its last two, 2130903936 and 2130903944, form the whole of ATTRS_83.
     */
    public static final int[] ATTRS_118 = { 16843039, 2130903076, 2130903089, 2130903111, 2130903114, 2130903115, 2130903409, 2130903754, 2130903936, 2130903944 };
    public static final int[] ATTRS_119 = { 16842930, 16843126, 16843131, 16843362, 2130903876 };
    public static final int[] ATTRS_120 = { 16842960, 2130903314 };
    /**
     * ATTRS_121 lists the same six ids in the same order as ATTRS_8. It is still a separate array
     * object, so a change to one array's elements is not seen through the other.
     */
    public static final int[] ATTRS_121 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] ATTRS_122 = { 16843161 };
    public static final int[] ATTRS_123 = { 2130903370 };
    public static final int[] ATTRS_124 = { 16843044, 16843045, 16843074, 2130903954, 2130903973, 2130904016, 2130904017, 2130904019, 2130904127, 2130904128, 2130904129, 2130904167, 2130904177, 2130904178 };
    /**
     * ATTRS_125 holds the single id 2130904192, which is ATTRS_82[1] and ATTRS_79[10].
     */
    public static final int[] ATTRS_125 = { 2130904192 };
    public static final int[] ATTRS_126 = { 16842754, 16842994, 16843087 };
    public static final int[] ATTRS_127 = { 2130904020, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 2130904026, 2130904027, 2130904028, 2130904029, 2130904030, 2130904031, 2130904032, 2130904033, 2130904034, 2130904035, 2130904036, 2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904043, 2130904045, 2130904046, 2130904047 };
    /**
     * ATTRS_128 has sixteen ids: twelve below 2130903501 in positions 0 to 11, then 2130903501,
     * 2130903510, 2130904052 and 2130904107.
     */
    public static final int[] ATTRS_128 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903501, 2130903510, 2130904052, 2130904107 };
    /**
     * ATTRS_129 holds the single id 2130904102.
     */
    public static final int[] ATTRS_129 = { 2130904102 };
    /**
     * ATTRS_130 is the longest array that has index constants, with 67 ids. Its first entry is
     * 16842766 and its last is 2130904014.
     */
    public static final int[] ATTRS_130 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903431, 2130903432, 2130903435, 2130903523, 2130903524, 2130903525, 2130903526, 2130903531, 2130903532, 2130903533, 2130903534, 2130903856, 2130903857, 2130903858, 2130903859, 2130903860, 2130903869, 2130903870, 2130903871, 2130903878, 2130903879, 2130903880, 2130903936, 2130903944, 2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130904012, 2130904013, 2130904014 };
    /**
     * ATTRS_131 has three ids, and positions 0, 1 and 2 all have constants.
     */
    public static final int[] ATTRS_131 = { 16842804, 2130903421, 2130903422 };
    public static final int[] ATTRS_132 = { 16842927, 16843072, 2130903166, 2130903254, 2130903255, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903703, 2130903705, 2130903755, 2130903763, 2130903825, 2130903826, 2130903876, 2130904007, 2130904009, 2130904010, 2130904139, 2130904143, 2130904144, 2130904145, 2130904146, 2130904147, 2130904148, 2130904150, 2130904151 };
    public static final int[] ATTRS_133 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903114 };
    public static final int[] ATTRS_134 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904179 };
    public static final int[] ATTRS_135 = { 16842960, 2130903104, 2130903310, 2130903311, 2130903404, 2130903611, 2130903815, 2130903861, 2130903981, 2130904180, 2130904182 };
    public static final int[] ATTRS_136 = { 2130903314, 2130903901, 2130903902, 2130903903, 2130903904 };
    public static final int[] ATTRS_137 = { 16842752, 16842970, 2130903847, 2130903850, 2130904117 };
    public static final int[] ATTRS_138 = { 16842964, 2130903114, 2130903115 };
    public static final int[] ATTRS_139 = { 16842948 };
    /**
     * ATTRS_140 holds 16842960, 16842994 and 16842995. Its first id also opens ATTRS_120 and
     * ATTRS_135.
     */
    public static final int[] ATTRS_140 = { 16842960, 16842994, 16842995 };
}
