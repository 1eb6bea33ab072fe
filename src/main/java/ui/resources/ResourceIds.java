/*
 * Holds only constants, with no methods. The int fields named res_ hold zero-based positions, and
 * the int arrays named styleable_ hold id values. A caller picks one of the arrays and reads the
 * entry at one of the positions. Nothing here records which position was counted against which
 * array, so a position is only meaningful against the array whose layout it matches. Inserting,
 * removing or reordering an entry moves every later entry, and any position that pointed past it
 * then reads a different id.
 */
package ui.resources;

/**
 * Styleable attribute id arrays and the attribute indices used to read values from them.
 */

public final class ResourceIds {
    /**
     * Every res_ field is a static final int with a constant initializer, so it is a compile-time
     * constant and javac copies its value into each class that reads it. After changing a value
     * here, recompile every user; a class built against the old number keeps using that number and
     * raises no error.
     */
    public static final int res_A0 = 10;
    /**
     * As a position, 54 needs an array of at least 55 entries. styleable_W1 has 59 entries
     * (positions 0 to 58) and accepts it. styleable_a has only 29, so indexing it with 54 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int res_A1 = 54;
    public static final int res_A3 = 5;
    public static final int res_A4 = 6;
    /**
     * Same number as res_A0. Many res_ fields share a value: 10 is also held by res_D9, res_O,
     * res_k0, res_I7 and res_T7. Equal values therefore do not mean two fields point at the same
     * entry of the same array, so code should use the field name and not the bare number.
     */
    public static final int res_A6 = 10;
    /**
     * Position 0 is the first entry of any non-empty array. The one array here where it is out of
     * range is styleable_d, created with length zero; indexing that array with any res_ value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int res_A7 = 0;
    public static final int res_A8 = 2;
    public static final int res_A9 = 7;
    public static final int res_Aa = 61;
    public static final int res_B0 = 11;
    public static final int res_B1 = 55;
    public static final int res_B4 = 7;
    public static final int res_B5 = 0;
    public static final int res_B6 = 11;
    public static final int res_B7 = 1;
    public static final int res_B9 = 8;
    public static final int res_Ba = 62;
    /**
     * Worked example: with value 12, reading styleable_a gives its thirteenth entry, 2130969172.
     * Read from styleable_k, the same position gives 2130968774, because each array lays out its
     * entries independently.
     */
    public static final int res_C0 = 12;
    public static final int res_C1 = 56;
    public static final int res_C4 = 8;
    public static final int res_C5 = 1;
    public static final int res_C6 = 12;
    public static final int res_C7 = 2;
    public static final int res_C8 = 0;
    public static final int res_C9 = 9;
    public static final int res_Ca = 63;
    public static final int res_D0 = 13;
    public static final int res_D4 = 9;
    public static final int res_D5 = 2;
    public static final int res_D6 = 13;
    public static final int res_D7 = 3;
    public static final int res_D8 = 1;
    public static final int res_D9 = 10;
    public static final int res_Da = 64;
    /**
     * res_E through res_P hold 0 through 11, rising by one with each suffix letter: E is 0, F is
     * 1, and so on up to P at 11. A position above 1 fails on the short arrays such as styleable_f
     * or styleable_i, which have two entries each.
     */
    public static final int res_E = 0;
    public static final int res_E0 = 14;
    public static final int res_E1 = 0;
    public static final int res_E5 = 3;
    public static final int res_E6 = 14;
    public static final int res_E7 = 4;
    public static final int res_E8 = 2;
    public static final int res_E9 = 11;
    public static final int res_Ea = 65;
    public static final int res_F = 1;
    public static final int res_F0 = 15;
    public static final int res_F1 = 1;
    /**
     * res_F4 through res_O4 run from 0 to 9 in steps of one. res_X4 repeats 7, the value of
     * res_M4. res_Y4 then holds 11, and no field in this uppercase run ending in 4 holds 10.
     */
    public static final int res_F4 = 0;
    public static final int res_F5 = 4;
    public static final int res_F6 = 15;
    public static final int res_F7 = 5;
    public static final int res_F8 = 3;
    public static final int res_F9 = 12;
    public static final int res_Fa = 66;
    public static final int res_G = 2;
    public static final int res_G0 = 16;
    public static final int res_G1 = 2;
    public static final int res_G4 = 1;
    /**
     * 16 is the last position of an array with 17 entries, such as styleable_n7. Arrays with 16 or
     * fewer entries, such as styleable_V5 with 14, throw on it.
     */
    public static final int res_G6 = 16;
    public static final int res_G7 = 6;
    public static final int res_G8 = 4;
    public static final int res_G9 = 13;
    public static final int res_H = 3;
    public static final int res_H0 = 17;
    public static final int res_H1 = 3;
    public static final int res_H4 = 2;
    public static final int res_H6 = 17;
    public static final int res_H7 = 9;
    public static final int res_H8 = 5;
    public static final int res_H9 = 14;
    public static final int res_Ha = 0;
    public static final int res_I = 4;
    public static final int res_I0 = 18;
    public static final int res_I1 = 4;
    public static final int res_I4 = 3;
    public static final int res_I6 = 18;
    public static final int res_I7 = 10;
    public static final int res_I8 = 6;
    public static final int res_I9 = 15;
    public static final int res_Ia = 1;
    public static final int res_J = 5;
    public static final int res_J0 = 19;
    public static final int res_J1 = 5;
    /**
     * Value 0. A read at this position cannot go out of range except on the empty styleable_d. It
     * still depends on the array's first entry staying in place.
     */
    public static final int res_J2 = 0;
    public static final int res_J4 = 4;
    public static final int res_J6 = 19;
    public static final int res_J8 = 7;
    public static final int res_J9 = 16;
    public static final int res_Ja = 2;
    public static final int res_K = 6;
    public static final int res_K0 = 20;
    public static final int res_K1 = 6;
    public static final int res_K2 = 2;
    public static final int res_K3 = 0;
    public static final int res_K4 = 5;
    public static final int res_K6 = 20;
    public static final int res_K7 = 0;
    public static final int res_K8 = 8;
    public static final int res_K9 = 17;
    public static final int res_L = 7;
    public static final int res_L2 = 3;
    public static final int res_L3 = 1;
    public static final int res_L4 = 6;
    public static final int res_L6 = 21;
    public static final int res_L7 = 2;
    public static final int res_L8 = 9;
    public static final int res_L9 = 18;
    public static final int res_M = 8;
    public static final int res_M1 = 0;
    public static final int res_M2 = 4;
    public static final int res_M4 = 7;
    public static final int res_M6 = 22;
    public static final int res_M7 = 3;
    public static final int res_M8 = 10;
    public static final int res_M9 = 19;
    public static final int res_Ma = 0;
    public static final int res_N = 9;
    public static final int res_N0 = 3;
    public static final int res_N1 = 1;
    public static final int res_N2 = 5;
    public static final int res_N4 = 8;
    public static final int res_N6 = 23;
    public static final int res_N7 = 4;
    public static final int res_N8 = 11;
    public static final int res_N9 = 20;
    public static final int res_Na = 1;
    /**
     * With value 10, reading styleable_a gives 2130969134, its eleventh entry. Reading
     * styleable_E2, which has exactly 10 entries, throws, because its last valid position is 9.
     */
    public static final int res_O = 10;
    public static final int res_O1 = 2;
    public static final int res_O3 = 0;
    public static final int res_O4 = 9;
    public static final int res_O6 = 24;
    public static final int res_O7 = 5;
    public static final int res_O8 = 12;
    public static final int res_O9 = 21;
    public static final int res_Oa = 2;
    public static final int res_P = 11;
    public static final int res_P0 = 0;
    public static final int res_P2 = 0;
    public static final int res_P3 = 1;
    public static final int res_P6 = 25;
    public static final int res_P7 = 6;
    public static final int res_P8 = 13;
    public static final int res_P9 = 22;
    public static final int res_Pa = 3;
    public static final int res_Q0 = 1;
    public static final int res_Q1 = 0;
    public static final int res_Q2 = 1;
    public static final int res_Q3 = 2;
    public static final int res_Q4 = 0;
    /**
     * res_Q5 through res_U5 hold 0 through 4. Every one of them is in range for styleable_e5 (five
     * entries), and the last, 4, is too large for styleable_j (four entries).
     */
    public static final int res_Q5 = 0;
    public static final int res_Q6 = 26;
    public static final int res_Q7 = 7;
    public static final int res_Q8 = 14;
    public static final int res_Q9 = 23;
    public static final int res_Qa = 4;
    public static final int res_R = 1;
    public static final int res_R0 = 3;
    public static final int res_R1 = 1;
    public static final int res_R3 = 3;
    public static final int res_R4 = 1;
    public static final int res_R5 = 1;
    /**
     * The uppercase run ending in 6 climbs by one from res_A6 at 10 to res_R6 at 27, then jumps to
     * 30 at res_S6. Neither 28 nor 29 is held by any field of that run.
     */
    public static final int res_R6 = 27;
    public static final int res_R7 = 8;
    public static final int res_R8 = 15;
    public static final int res_R9 = 24;
    public static final int res_Ra = 5;
    public static final int res_S = 2;
    public static final int res_S0 = 5;
    public static final int res_S2 = 0;
    public static final int res_S4 = 2;
    public static final int res_S5 = 2;
    /**
     * 30 needs an array of at least 31 entries. styleable_R2, with 32 entries (positions 0 to 31),
     * accepts it. styleable_a, with 29, throws.
     */
    public static final int res_S6 = 30;
    public static final int res_S7 = 9;
    public static final int res_S8 = 16;
    public static final int res_S9 = 25;
    public static final int res_Sa = 6;
    public static final int res_T = 3;
    public static final int res_T0 = 6;
    public static final int res_T1 = 0;
    public static final int res_T2 = 2;
    public static final int res_T4 = 3;
    public static final int res_T5 = 3;
    public static final int res_T6 = 31;
    public static final int res_T7 = 10;
    public static final int res_T8 = 17;
    public static final int res_T9 = 26;
    public static final int res_Ta = 7;
    public static final int res_U = 4;
    public static final int res_U0 = 7;
    public static final int res_U1 = 1;
    public static final int res_U2 = 3;
    public static final int res_U3 = 0;
    public static final int res_U4 = 4;
    public static final int res_U5 = 4;
    public static final int res_U6 = 32;
    public static final int res_U7 = 11;
    public static final int res_U8 = 18;
    public static final int res_U9 = 27;
    public static final int res_V = 5;
    /**
     * The uppercase run ending in 0 jumps from 7 at res_U0 to 22 here and continues to 26 at
     * res_Z0. A reader of the numbers alone cannot tell which array such a value was counted
     * against.
     */
    public static final int res_V0 = 22;
    public static final int res_V1 = 2;
    public static final int res_V2 = 4;
    public static final int res_V3 = 1;
    public static final int res_V4 = 5;
    public static final int res_V6 = 33;
    public static final int res_V7 = 12;
    public static final int res_V8 = 19;
    public static final int res_V9 = 28;
    public static final int res_W = 6;
    public static final int res_W0 = 23;
    public static final int res_W2 = 19;
    public static final int res_W3 = 2;
    public static final int res_W4 = 6;
    public static final int res_W5 = 0;
    public static final int res_W6 = 34;
    public static final int res_W7 = 13;
    public static final int res_W8 = 20;
    public static final int res_W9 = 29;
    public static final int res_X = 7;
    public static final int res_X0 = 24;
    /**
     * With value 36, reading styleable_H2 gives 2130969172, the entry that follows its 36-id run.
     * In styleable_D2, the same position gives 2130969361.
     */
    public static final int res_X1 = 36;
    public static final int res_X2 = 20;
    public static final int res_X4 = 7;
    public static final int res_X5 = 1;
    public static final int res_X7 = 14;
    public static final int res_X8 = 21;
    public static final int res_X9 = 30;
    public static final int res_Y = 8;
    public static final int res_Y0 = 25;
    public static final int res_Y1 = 37;
    public static final int res_Y2 = 21;
    public static final int res_Y3 = 0;
    public static final int res_Y4 = 11;
    public static final int res_Y5 = 2;
    public static final int res_Y7 = 15;
    public static final int res_Y8 = 22;
    public static final int res_Y9 = 31;
    public static final int res_Z0 = 26;
    public static final int res_Z1 = 38;
    public static final int res_Z2 = 22;
    public static final int res_Z3 = 1;
    public static final int res_Z4 = 12;
    public static final int res_Z5 = 3;
    public static final int res_Z7 = 16;
    public static final int res_Z8 = 23;
    public static final int res_Z9 = 32;
    /**
     * res_a0 through res_l0 hold 0 through 11, rising by one per suffix letter. These values
     * overlap those of the uppercase run res_E to res_P, so two fields with different names can
     * carry the same position.
     */
    public static final int res_a0 = 0;
    /**
     * The lowercase run ending in 1 holds 27 here and climbs by one to 52 at res_z1. After that,
     * res_A1 holds 54, and no field of that run holds 53.
     */
    public static final int res_a1 = 27;
    /**
     * res_a2 through res_t2 rise by one from 39 to 58. Only the longest arrays accept these: for
     * example styleable_W1 (59 entries) takes all of them, while styleable_D2 (38 entries) takes
     * none.
     */
    public static final int res_a2 = 39;
    public static final int res_a3 = 23;
    public static final int res_a4 = 2;
    public static final int res_a6 = 4;
    public static final int res_a8 = 17;
    public static final int res_a9 = 24;
    /**
     * res_aa through res_xa run from 33 to 56. res_ya then skips to 59, and the run continues to
     * res_Fa at 66. Neither 57 nor 58 is held by any field of this run.
     */
    public static final int res_aa = 33;
    public static final int res_b0 = 1;
    public static final int res_b1 = 28;
    public static final int res_b2 = 40;
    public static final int res_b3 = 24;
    public static final int res_b4 = 3;
    public static final int res_b5 = 0;
    public static final int res_b6 = 5;
    public static final int res_b8 = 18;
    public static final int res_b9 = 25;
    public static final int res_ba = 34;
    public static final int res_c0 = 2;
    public static final int res_c1 = 29;
    public static final int res_c2 = 41;
    public static final int res_c3 = 25;
    public static final int res_c4 = 4;
    public static final int res_c5 = 1;
    public static final int res_c6 = 6;
    public static final int res_c8 = 19;
    public static final int res_ca = 35;
    public static final int res_d0 = 3;
    public static final int res_d1 = 30;
    public static final int res_d2 = 42;
    public static final int res_d3 = 26;
    public static final int res_d4 = 5;
    public static final int res_d5 = 2;
    public static final int res_d6 = 7;
    public static final int res_d7 = 0;
    public static final int res_d8 = 20;
    public static final int res_d9 = 0;
    public static final int res_da = 36;
    public static final int res_e0 = 4;
    public static final int res_e1 = 31;
    public static final int res_e2 = 43;
    public static final int res_e3 = 27;
    public static final int res_e4 = 6;
    public static final int res_e6 = 8;
    public static final int res_e8 = 21;
    public static final int res_e9 = 1;
    public static final int res_ea = 37;
    public static final int res_f0 = 5;
    public static final int res_f1 = 32;
    public static final int res_f2 = 44;
    public static final int res_f3 = 30;
    public static final int res_f4 = 7;
    public static final int res_f5 = 0;
    public static final int res_f6 = 9;
    public static final int res_f7 = 0;
    public static final int res_f9 = 2;
    public static final int res_fa = 38;
    public static final int res_g0 = 6;
    public static final int res_g1 = 33;
    public static final int res_g2 = 45;
    public static final int res_g3 = 31;
    public static final int res_g4 = 8;
    public static final int res_g5 = 1;
    public static final int res_g6 = 10;
    public static final int res_g7 = 1;
    public static final int res_g9 = 3;
    public static final int res_ga = 39;
    public static final int res_h0 = 7;
    public static final int res_h1 = 34;
    public static final int res_h2 = 46;
    public static final int res_h4 = 9;
    public static final int res_h5 = 2;
    public static final int res_h6 = 11;
    public static final int res_h8 = 0;
    public static final int res_h9 = 4;
    public static final int res_ha = 40;
    public static final int res_i0 = 8;
    public static final int res_i1 = 35;
    public static final int res_i2 = 47;
    public static final int res_i3 = 0;
    public static final int res_i4 = 10;
    public static final int res_i5 = 3;
    public static final int res_i6 = 12;
    public static final int res_i8 = 1;
    public static final int res_i9 = 5;
    public static final int res_ia = 41;
    public static final int res_j0 = 9;
    public static final int res_j1 = 36;
    public static final int res_j2 = 48;
    public static final int res_j4 = 11;
    public static final int res_j6 = 13;
    public static final int res_j8 = 2;
    public static final int res_j9 = 6;
    public static final int res_ja = 42;
    public static final int res_k0 = 10;
    public static final int res_k1 = 37;
    public static final int res_k2 = 49;
    /**
     * 37 and 38 (res_l3) are the last two positions of styleable_j3, which has 39 entries.
     * styleable_D2 has 38 entries, so only 37 is in range there.
     */
    public static final int res_k3 = 37;
    public static final int res_k4 = 12;
    public static final int res_k5 = 0;
    public static final int res_k7 = 0;
    public static final int res_k8 = 3;
    public static final int res_k9 = 7;
    public static final int res_ka = 43;
    public static final int res_l = 0;
    public static final int res_l0 = 11;
    public static final int res_l1 = 38;
    public static final int res_l2 = 50;
    public static final int res_l3 = 38;
    public static final int res_l4 = 13;
    public static final int res_l5 = 1;
    public static final int res_l6 = 0;
    public static final int res_l8 = 4;
    public static final int res_l9 = 8;
    public static final int res_la = 44;
    public static final int res_m = 1;
    public static final int res_m1 = 39;
    public static final int res_m2 = 51;
    public static final int res_m4 = 14;
    public static final int res_m6 = 1;
    public static final int res_m7 = 0;
    public static final int res_m8 = 5;
    public static final int res_m9 = 9;
    public static final int res_ma = 45;
    public static final int res_n = 2;
    public static final int res_n0 = 0;
    public static final int res_n1 = 40;
    public static final int res_n2 = 52;
    public static final int res_n4 = 15;
    public static final int res_n5 = 0;
    public static final int res_n6 = 2;
    public static final int res_n8 = 6;
    public static final int res_n9 = 11;
    public static final int res_na = 46;
    /**
     * res_o through res_s hold 39 through 43 in steps of one. All five lie within styleable_k,
     * whose 44 entries end at position 43.
     */
    public static final int res_o = 39;
    public static final int res_o0 = 1;
    public static final int res_o1 = 41;
    public static final int res_o2 = 53;
    public static final int res_o4 = 16;
    public static final int res_o5 = 1;
    public static final int res_o6 = 3;
    public static final int res_o8 = 7;
    public static final int res_o9 = 16;
    public static final int res_oa = 47;
    public static final int res_p = 40;
    public static final int res_p1 = 42;
    public static final int res_p2 = 54;
    public static final int res_p3 = 0;
    public static final int res_p4 = 19;
    /**
     * 19 is the last position of styleable_B3, which has 19 entries? No: B3 has positions 0 to 18,
     * so 19 throws there; it is the last position of an array with 20 entries, such as
     * styleable_c9.
     */
    public static final int res_p6 = 4;
    public static final int res_p7 = 0;
    public static final int res_p9 = 18;
    public static final int res_pa = 48;
    public static final int res_q = 41;
    public static final int res_q0 = 0;
    public static final int res_q1 = 43;
    public static final int res_q2 = 55;
    public static final int res_q3 = 1;
    public static final int res_q4 = 20;
    public static final int res_q5 = 0;
    public static final int res_q7 = 1;
    public static final int res_qa = 49;
    public static final int res_r = 42;
    public static final int res_r0 = 1;
    public static final int res_r1 = 44;
    public static final int res_r2 = 56;
    public static final int res_r3 = 2;
    public static final int res_r5 = 1;
    public static final int res_r6 = 0;
    public static final int res_r7 = 2;
    public static final int res_r9 = 0;
    public static final int res_ra = 50;
    public static final int res_s = 43;
    public static final int res_s0 = 2;
    public static final int res_s1 = 45;
    public static final int res_s2 = 57;
    public static final int res_s4 = 0;
    public static final int res_s5 = 2;
    public static final int res_s6 = 1;
    public static final int res_s7 = 3;
    public static final int res_sa = 51;
    public static final int res_t0 = 3;
    public static final int res_t1 = 46;
    /**
     * 58 is the last valid position of styleable_W1. res_ya, at 59, would already be one past its
     * end.
     */
    public static final int res_t2 = 58;
    public static final int res_t4 = 1;
    public static final int res_t6 = 2;
    public static final int res_t7 = 4;
    public static final int res_t9 = 0;
    public static final int res_ta = 52;
    public static final int res_u0 = 4;
    public static final int res_u1 = 47;
    public static final int res_u4 = 2;
    public static final int res_u5 = 0;
    public static final int res_u6 = 3;
    public static final int res_u7 = 5;
    public static final int res_u9 = 1;
    public static final int res_ua = 53;
    public static final int res_v = 3;
    public static final int res_v0 = 5;
    public static final int res_v1 = 48;
    public static final int res_v2 = 0;
    public static final int res_v5 = 1;
    public static final int res_v6 = 4;
    public static final int res_v7 = 6;
    public static final int res_v9 = 2;
    public static final int res_va = 54;
    public static final int res_w = 4;
    public static final int res_w0 = 6;
    public static final int res_w1 = 49;
    public static final int res_w2 = 1;
    public static final int res_w4 = 1;
    public static final int res_w5 = 2;
    public static final int res_w6 = 6;
    public static final int res_w7 = 7;
    public static final int res_w8 = 0;
    public static final int res_w9 = 3;
    public static final int res_wa = 55;
    public static final int res_x = 5;
    public static final int res_x0 = 7;
    public static final int res_x1 = 50;
    public static final int res_x4 = 2;
    public static final int res_x6 = 7;
    public static final int res_x7 = 8;
    public static final int res_x9 = 4;
    public static final int res_xa = 56;
    public static final int res_y0 = 8;
    public static final int res_y1 = 51;
    public static final int res_y3 = 3;
    public static final int res_y4 = 3;
    public static final int res_y5 = 0;
    public static final int res_y6 = 8;
    public static final int res_y7 = 9;
    public static final int res_y8 = 0;
    public static final int res_y9 = 5;
    /**
     * 59 needs at least 60 entries. styleable_W1 (59 entries) is too short for it, and
     * styleable_s9 (67 entries) is long enough.
     */
    public static final int res_ya = 59;
    public static final int res_z0 = 9;
    public static final int res_z1 = 52;
    public static final int res_z3 = 4;
    public static final int res_z4 = 4;
    public static final int res_z5 = 1;
    public static final int res_z6 = 9;
    public static final int res_z8 = 1;
    public static final int res_z9 = 6;
    /**
     * 60 fits only arrays with 61 or more entries. styleable_s9 qualifies, and so do several other
     * long arrays below.
     */
    public static final int res_za = 60;
    /**
     * 29 entries, positions 0 to 28, in rising order. Each entry is read by its place, so keeping
     * this order fixed is what keeps any res_ value counted against this array pointing at the
     * same id.
     */
    public static final int[] styleable_a = {2130968660, 2130968667, 2130968668, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969117, 2130969134, 2130969135, 2130969172, 2130969281, 2130969288, 2130969294, 2130969295, 2130969299, 2130969318, 2130969339, 2130969485, 2130969592, 2130969643, 2130969650, 2130969651, 2130969769, 2130969773, 2130969902, 2130969915};
    /**
     * One entry, so only position 0 is valid. The same value, 16842931, is also the first entry of
     * styleable_E2, styleable_q6 and styleable_I3, as a separate element of each of those arrays.
     */
    public static final int[] styleable_b = {16842931};
    /**
     * A single entry. Its value, 16843071, is also the first entry of styleable_M0, so the two
     * arrays agree at position 0 and at no other position.
     */
    public static final int[] styleable_c = {16843071};
    /**
     * Length zero, so a loop over its entries runs no times and any index throws
     * ArrayIndexOutOfBoundsException. Code that takes the length of an array from here must allow
     * for 0.
     */
    public static final int[] styleable_d = new int[0];
    /**
     * Six entries. Five of them also occur in styleable_a, at other positions: 2130969281 is entry
     * 3 here but entry 13 in styleable_a. A position counted for one array cannot be reused on the
     * other.
     */
    public static final int[] styleable_e = {2130968660, 2130968667, 2130968996, 2130969281, 2130969773, 2130969915};
    public static final int[] styleable_f = {2130969195, 2130969324};
    /**
     * Eight entries, positions 0 to 7. Its first value, 16842994, is also in styleable_x8 and
     * styleable_ab, where it sits at position 1.
     */
    public static final int[] styleable_g = {16842994, 2130968723, 2130968724, 2130969473, 2130969474, 2130969588, 2130969720, 2130969725};
    /**
     * Same six values in the same order as styleable_r8, but declared as a separate array. A
     * position that is valid for one gives the same id in the other.
     */
    public static final int[] styleable_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleable_i = {16842960, 16843161};
    public static final int[] styleable_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * 44 entries, positions 0 to 43. Positions 3 to 38 hold a 36-id run from 2130968765 to
     * 2130968907. The same run appears at other offsets in styleable_W1, styleable_D2,
     * styleable_H2 and styleable_j3.
     */
    public static final int[] styleable_k = {16842964, 16843919, 16844096, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969172, 2130969196, 2130969463, 2130969464, 2130969759};
    public static final int[] styleable_t = {2130969753, 2130969754, 2130969756, 2130969757};
    public static final int[] styleable_u = {2130968738, 2130968739, 2130968896, 2130969457, 2130969458, 2130969459};
    public static final int[] styleable_y = {16843033, 2130969743, 2130969900, 2130969901};
    public static final int[] styleable_z = {16843074, 2130969896, 2130969897, 2130969898};
    public static final int[] styleable_A = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries. 2130969260, 2130969269, 2130969815 and 2130969870 also appear in styleable_c9.
     * For example, 2130969815 is entry 20 here but entry 18 there, because each array numbers its
     * own entries.
     */
    public static final int[] styleable_B = {16842804, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130969151, 2130969152, 2130969153, 2130969154, 2130969156, 2130969157, 2130969158, 2130969159, 2130969176, 2130969227, 2130969260, 2130969269, 2130969366, 2130969466, 2130969815, 2130969870};
    /**
     * Entries 2 to 14 run from 2130968578 to 2130968590 in steps of one. The next entry skips
     * 2130968591, so positions after that point no longer differ from their value by a fixed
     * offset.
     */
    public static final int[] styleable_C = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968653, 2130968696, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968726, 2130968727, 2130968938, 2130968948, 2130969009, 2130969010, 2130969011, 2130969013, 2130969014, 2130969015, 2130969016, 2130969033, 2130969035, 2130969046, 2130969088, 2130969131, 2130969132, 2130969133, 2130969140, 2130969145, 2130969163, 2130969164, 2130969169, 2130969170, 2130969171, 2130969294, 2130969312, 2130969469, 2130969470, 2130969471, 2130969472, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969620, 2130969621, 2130969622, 2130969642, 2130969644, 2130969661, 2130969663, 2130969664, 2130969665, 2130969696, 2130969698, 2130969699, 2130969700, 2130969735, 2130969736, 2130969781, 2130969838, 2130969840, 2130969841, 2130969842, 2130969844, 2130969845, 2130969846, 2130969847, 2130969858, 2130969859, 2130969917, 2130969918, 2130969920, 2130969921, 2130969966, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989};
    public static final int[] styleable_D = {2130968661, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130969296, 2130969297, 2130969536, 2130969598, 2130969964, 2130969965};
    public static final int[] styleable_Q = {16843065, 2130969286, 2130969319, 2130969549, 2130969710, 2130969712, 2130969931, 2130969934, 2130969936};
    public static final int[] styleable_Z = {2130968669, 2130969172, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969289, 2130969591, 2130969613, 2130969615, 2130969616};
    public static final int[] styleable_m0 = {16843072, 2130969333};
    /**
     * 22 entries. Positions 13 to 19 hold, in the same order, exactly the seven values of
     * styleable_x3, so entry 0 of styleable_x3 matches entry 13 here.
     */
    public static final int[] styleable_p0 = {16843039, 16843040, 16843840, 2130968669, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130969275, 2130969492, 2130969493, 2130969494, 2130969613, 2130969615, 2130969616, 2130969619, 2130969704, 2130969707};
    public static final int[] styleable_L0 = {2130968622};
    public static final int[] styleable_M0 = {16843071, 16843072, 2130968914, 2130968915, 2130968916, 2130968918, 2130968919, 2130968920, 2130969079, 2130969080, 2130969082, 2130969083, 2130969085};
    /**
     * 57 entries, positions 0 to 56. The first eight are small values, and the rest fall in the
     * 2130968765 to 2130969875 range, rising throughout.
     */
    public static final int[] styleable_O0 = {16842804, 16842901, 16842904, 16842923, 16842964, 16843039, 16843087, 16843237, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968808, 2130968874, 2130968875, 2130968896, 2130968941, 2130968942, 2130968946, 2130968947, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968964, 2130968965, 2130968966, 2130968968, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969187, 2130969287, 2130969300, 2130969304, 2130969678, 2130969704, 2130969707, 2130969717, 2130969860, 2130969875};
    public static final int[] styleable_D1 = {2130968940, 2130968960, 2130968961, 2130968962, 2130969701, 2130969726, 2130969727};
    public static final int[] styleable_L1 = {2130969320, 2130969322, 2130969323};
    public static final int[] styleable_P1 = {2130968984, 2130968987};
    public static final int[] styleable_S1 = {2130968985, 2130969523, 2130969702};
    /**
     * 59 entries. The 36-id run sits at positions 0 to 35, and 23 further ids follow at 36 to 58.
     * Position 54 gives 2130969902, the same id as position 27 of styleable_a.
     */
    public static final int[] styleable_W1 = {2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969000, 2130969001, 2130969002, 2130969086, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969212, 2130969271, 2130969540, 2130969691, 2130969693, 2130969760, 2130969902, 2130969904, 2130969905, 2130969912, 2130969916};
    public static final int[] styleable_u2 = {2130969380, 2130969381};
    public static final int[] styleable_x2 = {16843173, 16843551, 16844359, 2130968623, 2130969362};
    public static final int[] styleable_y2 = {16843015, 2130968721, 2130968728, 2130968729};
    /**
     * z2, A2, C2 and G3 share a long run starting at 2130969385, but each one leaves out different
     * values. C2 omits 2130969403 and 2130969426, both present here, so the same id sits at a
     * different position in each array after those gaps.
     */
    public static final int[] styleable_z2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628, 2130968678, 2130968679, 2130968680, 2130968934, 2130969068, 2130969069, 2130969150, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969277, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969447, 2130969461, 2130969582, 2130969583, 2130969628, 2130969635, 2130969640, 2130969655, 2130969656, 2130969657, 2130969939, 2130969941, 2130969943, 2130969971};
    public static final int[] styleable_A2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968678, 2130968679, 2130968680, 2130968934, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130969065, 2130969068, 2130969069, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969277, 2130969373, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969447, 2130969452, 2130969461};
    public static final int[] styleable_B2 = {2130969071, 2130969639};
    public static final int[] styleable_C2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628, 2130968678, 2130968679, 2130968680, 2130968934, 2130969064, 2130969068, 2130969069, 2130969130, 2130969150, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969277, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969427, 2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969447, 2130969461, 2130969582, 2130969583, 2130969628, 2130969635, 2130969640, 2130969657, 2130969941, 2130969943};
    /**
     * 38 entries: the 36-id run at positions 0 to 35, then 2130969361 and 2130969758 at 36 and 37.
     */
    public static final int[] styleable_D2 = {2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969361, 2130969758};
    public static final int[] styleable_E2 = {16842931, 2130968738, 2130968739, 2130968896, 2130969377, 2130969378, 2130969379, 2130969431, 2130969445, 2130969446};
    public static final int[] styleable_F2 = {2130968651, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969120, 2130969547};
    public static final int[] styleable_G2 = {2130968649, 2130968650, 2130968677, 2130969008, 2130969155, 2130969274, 2130969734, 2130969882};
    /**
     * 37 entries: the same 36-id run at positions 0 to 35, then 2130969172 at 36. The run starts
     * at position 0 here but at position 1 in styleable_j3.
     */
    public static final int[] styleable_H2 = {2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969172};
    public static final int[] styleable_I2 = {2130968999, 2130969172, 2130969206, 2130969287, 2130969717, 2130969722};
    /**
     * Two entries. styleable_h3 holds just this array's first value, so position 0 gives the same
     * id in both arrays and position 1 exists only here.
     */
    public static final int[] styleable_O2 = {2130968681, 2130968682};
    /**
     * 32 entries, positions 0 to 31. Positions 1 to 3 hold the three values of styleable_Ya in the
     * same order, so entry k of styleable_Ya equals entry k+1 here.
     */
    public static final int[] styleable_R2 = {16842766, 16842964, 2130968669, 2130968670, 2130968695, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968846, 2130968874, 2130968875, 2130968896, 2130969172, 2130969187, 2130969218, 2130969219, 2130969287, 2130969298, 2130969538, 2130969649, 2130969678, 2130969704, 2130969707, 2130969717, 2130969958};
    public static final int[] styleable_h3 = {2130968681};
    /**
     * 39 entries: 16842927 at position 0, then the 36-id run shifted to positions 1 to 36, then
     * two more ids at 37 and 38. Compared with styleable_D2, every run entry sits one position
     * later here.
     */
    public static final int[] styleable_j3 = {16842927, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969350, 2130969467};
    /**
     * Seven values that rise by exactly one, from 2130969261 to 2130969267. Here position p holds
     * 2130969261 plus p.
     */
    public static final int[] styleable_m3 = {2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267};
    public static final int[] styleable_n3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969259, 2130969268, 2130969269, 2130969270, 2130969948};
    public static final int[] styleable_o3 = {16843017, 16843264, 2130969272};
    /**
     * Three entries. styleable_t3 holds the first and last of them without the middle one, so
     * 16842961 is entry 2 here but entry 1 there.
     */
    public static final int[] styleable_s3 = {16842755, 16842960, 16842961};
    public static final int[] styleable_t3 = {16842755, 16842961};
    public static final int[] styleable_u3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleable_v3 = {16843173, 16844052};
    public static final int[] styleable_w3 = {2130968625, 2130968692, 2130968715, 2130969087, 2130969107, 2130969313, 2130969314, 2130969315, 2130969316, 2130969611, 2130969681, 2130969683, 2130969686, 2130969973};
    public static final int[] styleable_x3 = {2130969492, 2130969493, 2130969494, 2130969613, 2130969615, 2130969616, 2130969619};
    public static final int[] styleable_B3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969110, 2130969273, 2130969582, 2130969584, 2130969939, 2130969941, 2130969943};
    /**
     * C3 and E3 both have 21 entries, and their first 16 entries are equal. From position 16 on
     * they differ by one step: here entry 16 is 2130969975, while E3 starts that tail at
     * 2130969974.
     */
    public static final int[] styleable_C3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969110, 2130969273, 2130969582, 2130969584, 2130969941, 2130969943, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979};
    public static final int[] styleable_D3 = {2130969110, 2130969150, 2130969273, 2130969359, 2130969584, 2130969628, 2130969630, 2130969631, 2130969632, 2130969633, 2130969728, 2130969941};
    public static final int[] styleable_E3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969110, 2130969273, 2130969582, 2130969584, 2130969941, 2130969943, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978};
    public static final int[] styleable_F3 = {2130969273, 2130969584, 2130969585, 2130969586, 2130969602, 2130969604, 2130969605, 2130969945, 2130969946, 2130969947, 2130969968, 2130969969, 2130969970};
    public static final int[] styleable_G3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968678, 2130968679, 2130968680, 2130968934, 2130969068, 2130969069, 2130969277, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969447, 2130969461, 2130969537, 2130969543, 2130969548, 2130969552};
    public static final int[] styleable_H3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969135, 2130969143, 2130969544, 2130969716};
    public static final int[] styleable_I3 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleable_J3 = {2130969317, 2130969321};
    public static final int[] styleable_M3 = {16843436, 16843437};
    /**
     * Four consecutive values from 2130968662 to 2130968665, so position p holds 2130968662 plus
     * p.
     */
    public static final int[] styleable_N3 = {2130968662, 2130968663, 2130968664, 2130968665};
    public static final int[] styleable_S3 = {2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500};
    public static final int[] styleable_T3 = {16843296, 2130969723, 2130969724};
    public static final int[] styleable_X3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968669, 2130968670, 2130969095, 2130969172, 2130969299, 2130969301, 2130969302, 2130969303, 2130969305, 2130969306, 2130969678, 2130969704, 2130969707, 2130969761, 2130969762};
    public static final int[] styleable_r4 = {2130968939, 2130969701, 2130969727};
    public static final int[] styleable_v4 = {16843277, 2130969121, 2130969122, 2130969123, 2130969124, 2130969597, 2130969662, 2130969990, 2130969991, 2130969992};
    public static final int[] styleable_E4 = {16843191, 16843192, 16843193, 16843194, 2130969331, 2130969343, 2130969344, 2130969351, 2130969352, 2130969356};
    public static final int[] styleable_P4 = {16843237, 2130968917, 2130968941, 2130968943, 2130968944, 2130968945, 2130968946, 2130969678, 2130969704, 2130969707, 2130969755, 2130969761, 2130969762};
    /**
     * Three entries. styleable_j5 drops the middle value, and styleable_v8 keeps only the last,
     * 2130969960. That same id is entry 2 here, entry 1 in styleable_j5 and entry 0 in
     * styleable_v8.
     */
    public static final int[] styleable_a5 = {2130968728, 2130968932, 2130969960};
    public static final int[] styleable_e5 = {2130969136, 2130969141, 2130969142, 2130969144, 2130969367};
    public static final int[] styleable_j5 = {2130968728, 2130969960};
    public static final int[] styleable_m5 = {2130969704, 2130969707};
    /**
     * Three entries. Entries 1 and 2 are equal to those of styleable_t5, and only entry 0 differs:
     * 16843958 here, 16842804 there.
     */
    public static final int[] styleable_p5 = {16843958, 16844159, 2130969466};
    public static final int[] styleable_t5 = {16842804, 16844159, 2130969466};
    public static final int[] styleable_x5 = {2130968986, 2130969360};
    public static final int[] styleable_A5 = {2130969486, 2130969488, 2130969591, 2130969770, 2130969903};
    public static final int[] styleable_G5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries. styleable_G5 shares its first five values with this array, but they sit at other
     * positions here: 16843156 is entry 2 of styleable_G5 and entry 4 here.
     */
    public static final int[] styleable_H5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968624, 2130969072, 2130969305, 2130969306, 2130969599, 2130969711, 2130969923};
    public static final int[] styleable_I5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969648, 2130969763};
    /**
     * Six values that rise by one, from 2130969553 to 2130969558, so position p holds 2130969553
     * plus p.
     */
    public static final int[] styleable_J5 = {2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558};
    public static final int[] styleable_K5 = {2130968627, 2130968628, 2130969150, 2130969581, 2130969583, 2130969628, 2130969655, 2130969656, 2130969657, 2130969941};
    public static final int[] styleable_L5 = {2130969603, 2130969606};
    public static final int[] styleable_M5 = {2130968631, 2130969109, 2130969373, 2130969559, 2130969582, 2130969718};
    public static final int[] styleable_N5 = {2130969125, 2130969374};
    public static final int[] styleable_O5 = {2130969812, 2130969813, 2130969814};
    public static final int[] styleable_P5 = {16843093, 16843097, 16843173, 2130969491, 2130969704};
    public static final int[] styleable_V5 = {2130968669, 2130969172, 2130969329, 2130969330, 2130969335, 2130969336, 2130969340, 2130969341, 2130969342, 2130969354, 2130969355, 2130969356, 2130969365, 2130969545};
    public static final int[] styleable_k6 = {2130969280, 2130969338, 2130969546, 2130969613, 2130969619};
    public static final int[] styleable_q6 = {16842931, 16842964, 16842973, 16843039, 2130968699, 2130968896, 2130969141, 2130969142, 2130969161, 2130969172, 2130969280, 2130969330, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969353, 2130969356, 2130969357, 2130969545, 2130969704, 2130969707, 2130969764, 2130969765, 2130969766, 2130969767, 2130969925};
    public static final int[] styleable_X6 = {2130968982, 2130969811};
    public static final int[] styleable_Y6 = {2130968652, 2130969146, 2130969147, 2130969148, 2130969465, 2130969533, 2130969542, 2130969587, 2130969595, 2130969608, 2130969680, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969926, 2130969927, 2130969929};
    public static final int[] styleable_Z6 = {16843126, 16843465, 2130969610};
    public static final int[] styleable_a7 = {2130969752};
    public static final int[] styleable_b7 = {16842972, 16843551, 2130969419, 2130969582, 2130969971};
    public static final int[] styleable_c7 = {2130969523};
    public static final int[] styleable_e7 = {2130969550, 2130969963};
    public static final int[] styleable_h7 = {2130969612, 2130969618};
    public static final int[] styleable_i7 = {16842948, 16842987, 16842993, 16843049, 16843050, 2130968740, 2130968748, 2130968749, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968802, 2130968803, 2130968804, 2130968813, 2130968844, 2130968845, 2130968851, 2130968852, 2130968874, 2130968875, 2130968896, 2130968900, 2130968901, 2130969167, 2130969168, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969375, 2130969676, 2130969733, 2130969744};
    public static final int[] styleable_j7 = {2130969325};
    public static final int[] styleable_l7 = {2130968688};
    /**
     * 17 entries: four small values followed by thirteen larger ones, positions 0 to 16.
     */
    public static final int[] styleable_n7 = {16842970, 16843039, 16843296, 16843364, 2130968989, 2130969063, 2130969126, 2130969276, 2130969307, 2130969372, 2130969658, 2130969659, 2130969694, 2130969695, 2130969768, 2130969777, 2130969972};
    public static final int[] styleable_o7 = {2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100};
    public static final int[] styleable_z7 = {2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969704, 2130969707, 2130969761, 2130969762};
    public static final int[] styleable_J7 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969278, 2130969279, 2130969363, 2130969364, 2130969884, 2130969885, 2130969887, 2130969888, 2130969889, 2130969893, 2130969894, 2130969895, 2130969899, 2130969931, 2130969932, 2130969933, 2130969935};
    public static final int[] styleable_f8 = {2130969730, 2130969731, 2130969732};
    public static final int[] styleable_g8 = {16843039, 2130968612, 2130968629, 2130968666, 2130968669, 2130968670, 2130969172, 2130969534};
    public static final int[] styleable_p8 = {16842930, 16843126, 16843131, 16843362, 2130969643};
    public static final int[] styleable_q8 = {16842960, 2130969070};
    /**
     * Same values as styleable_h, held in its own array. Each array keeps its own elements, so a
     * change through one field does not appear through the other.
     */
    public static final int[] styleable_r8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleable_s8 = {16843161};
    public static final int[] styleable_t8 = {2130969127};
    public static final int[] styleable_u8 = {16843044, 16843045, 16843074, 2130969719, 2130969737, 2130969779, 2130969780, 2130969782, 2130969890, 2130969891, 2130969892, 2130969930, 2130969937, 2130969938};
    public static final int[] styleable_v8 = {2130969960};
    public static final int[] styleable_x8 = {16842754, 16842994, 16843087};
    /**
     * 26 entries. The first 22 rise by one, from 2130969783 to 2130969804. The last four,
     * 2130969806, 2130969808, 2130969809 and 2130969810, skip 2130969805 and 2130969807.
     */
    public static final int[] styleable_B8 = {2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969806, 2130969808, 2130969809, 2130969810};
    public static final int[] styleable_c9 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16844165, 2130968797, 2130968798, 2130968799, 2130969260, 2130969269, 2130969815, 2130969870};
    public static final int[] styleable_q9 = {2130969865};
    /**
     * 67 entries, positions 0 to 66. It is long enough for res_Fa (66), the largest res_ value
     * here, and for the whole run from res_aa to res_Fa.
     */
    public static final int[] styleable_s9 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969197, 2130969282, 2130969283, 2130969284, 2130969285, 2130969290, 2130969291, 2130969292, 2130969293, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969636, 2130969637, 2130969638, 2130969645, 2130969646, 2130969647, 2130969704, 2130969707, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969774, 2130969775, 2130969776};
    public static final int[] styleable_Ga = {16842804, 2130969185, 2130969186};
    /**
     * 2130969073 to 2130969078 sit at positions 29 to 34 here but at 3 to 8 in styleable_a, so the
     * same ids need different positions in the two arrays.
     */
    public static final int[] styleable_Ka = {16842927, 16842964, 16843072, 16843087, 2130968722, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968808, 2130968813, 2130968844, 2130968845, 2130968851, 2130968874, 2130968875, 2130968896, 2130968997, 2130968998, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969485, 2130969487, 2130969535, 2130969545, 2130969589, 2130969590, 2130969643, 2130969769, 2130969771, 2130969772, 2130969902, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969913, 2130969914};
    public static final int[] styleable_La = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968669};
    /**
     * 12 entries: nine consecutive values from 16843552 to 16843560, then 16843770, 16843840 and
     * 2130969939. styleable_B3 starts one value earlier, at 16843551, so its entries sit one
     * position later than the matching entries here.
     */
    public static final int[] styleable_Ua = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969939};
    public static final int[] styleable_Va = {16842960, 2130968659, 2130969066, 2130969067, 2130969165, 2130969374, 2130969579, 2130969628, 2130969745, 2130969940, 2130969942};
    public static final int[] styleable_Wa = {2130969070, 2130969672, 2130969673, 2130969674, 2130969675};
    /**
     * 41 entries, positions 0 to 40. It carries the same 36 values as the run in styleable_k, but
     * with gaps between them, so their positions here differ from the positions in styleable_k.
     */
    public static final int[] styleable_Xa = {16842752, 16842964, 16842970, 2130968740, 2130968748, 2130968749, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968785, 2130968786, 2130968787, 2130968788, 2130968813, 2130968844, 2130968845, 2130968851, 2130968862, 2130968864, 2130968865, 2130968866, 2130968874, 2130968875, 2130968896, 2130968900, 2130968901, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969614, 2130969617, 2130969880};
    /**
     * Three entries that reappear in styleable_R2 at positions 1 to 3. In styleable_X3, the same
     * three values sit at positions 0, 6 and 7.
     */
    public static final int[] styleable_Ya = {16842964, 2130968669, 2130968670};
    public static final int[] styleable_Za = {16842948};
    /**
     * Three entries. 16842960 also opens styleable_q8, styleable_Va and styleable_i, and 16842994
     * is also entry 0 of styleable_g, so a shared value says nothing about a shared position.
     */
    public static final int[] styleable_ab = {16842960, 16842994, 16842995};
}
