/*
 * Holds a fixed table of integers in public static final fields: int scalars whose values are
 * positions from 0 to 73, and int arrays whose entries are much larger ids. Each field is a blank
 * final given its only value in the single static initializer, which runs when the class is first
 * initialized. A scalar p used with an array arr selects arr[p], and it is in range only while p
 * is below arr.length. Nothing in the code ties a scalar to one array, so which positions go with
 * which array rests purely on entry order. There are no methods and no usable constructor.
 */
package app.attrs;

// Styleable attribute-id arrays (framework and app attributes) together with
// the index constants used to read values from them.
public final class AttributeIds {

    public static final int A1;
    public static final int A3;
    public static final int A4;
    public static final int A6;
    public static final int A7;
    public static final int A8;
    public static final int B0;
    public static final int B1;
    public static final int B2;
    public static final int B3;
    public static final int B4;
    public static final int B5;
    public static final int B6;
    public static final int B7;
    public static final int B8;
    public static final int C1;
    public static final int C2;
    public static final int C3;
    public static final int C4;
    public static final int C6;
    public static final int C7;
    public static final int C8;
    public static final int D0;
    public static final int D3;
    public static final int D6;
    public static final int D7;
    public static final int D8;
    public static final int E3;
    public static final int E6;
    public static final int E7;
    public static final int E8;
    public static final int F1;
    public static final int F3;
    public static final int F5;
    public static final int F7;
    public static final int F8;
    public static final int G0;
    public static final int G1;
    public static final int G2;
    public static final int G3;
    public static final int G4;
    public static final int G6;
    public static final int G7;
    public static final int G8;
    public static final int H0;
    public static final int H2;
    public static final int H4;
    public static final int H6;
    public static final int H7;
    public static final int H8;
    public static final int I;
    public static final int I0;
    public static final int I1;
    public static final int I2;
    public static final int I3;
    public static final int I5;
    public static final int I6;
    public static final int I7;
    public static final int I8;
    public static final int J;
    public static final int J0;
    public static final int J1;
    public static final int J3;
    public static final int J4;
    public static final int J6;
    public static final int J7;
    public static final int J8;
    public static final int K;
    public static final int K0;
    public static final int K1;
    public static final int K3;
    public static final int K4;
    public static final int K5;
    public static final int K6;
    public static final int K7;
    public static final int K8;
    public static final int L;
    public static final int L0;
    public static final int L3;
    public static final int L5;
    public static final int L7;
    public static final int L8;
    public static final int M;
    public static final int M0;
    public static final int M4;
    public static final int M5;
    public static final int M7;
    public static final int M8;
    public static final int N;
    public static final int N0;
    public static final int N3;
    public static final int N4;
    public static final int N5;
    public static final int N7;
    public static final int N8;
    public static final int O;
    public static final int O0;
    public static final int O3;
    public static final int O4;
    public static final int O5;
    public static final int O6;
    public static final int O7;
    public static final int O8;
    public static final int P;
    public static final int P0;
    public static final int P2;
    public static final int P3;
    public static final int P4;
    public static final int P5;
    public static final int P6;
    public static final int P7;
    public static final int P8;
    public static final int Q;
    public static final int Q0;
    public static final int Q2;
    public static final int Q3;
    public static final int Q4;
    public static final int Q5;
    public static final int Q6;
    public static final int Q7;
    public static final int Q8;
    public static final int R;
    public static final int R0;
    public static final int R2;
    public static final int R3;
    public static final int R4;
    public static final int R5;
    public static final int R6;
    public static final int R7;
    public static final int R8;
    public static final int S;
    public static final int S0;
    public static final int S3;
    public static final int S4;
    public static final int S5;
    public static final int S6;
    public static final int S7;
    public static final int T;
    public static final int T0;
    public static final int T3;
    public static final int T5;
    public static final int T6;
    public static final int T7;
    public static final int T8;
    public static final int U;
    public static final int U0;
    public static final int U3;
    public static final int U4;
    public static final int U5;
    public static final int U6;
    public static final int U7;
    public static final int U8;
    public static final int V;
    public static final int V0;
    public static final int V3;
    public static final int V4;
    public static final int V5;
    public static final int V6;
    public static final int V7;
    public static final int V8;
    public static final int W;
    public static final int W0;
    public static final int W4;
    public static final int W5;
    public static final int W6;
    public static final int W7;
    public static final int X;
    public static final int X0;
    public static final int X3;
    public static final int X6;
    public static final int X7;
    public static final int Y;
    public static final int Y0;
    public static final int Y3;
    public static final int Y4;
    public static final int Y5;
    public static final int Y7;
    public static final int Z0;
    public static final int Z1;
    public static final int Z3;
    public static final int Z4;
    public static final int Z5;
    public static final int Z7;
    public static final int a1;
    public static final int a2;
    public static final int a4;
    public static final int a5;
    public static final int a6;
    public static final int a8;
    public static final int b0;
    public static final int b1;
    public static final int b2;
    public static final int b4;
    public static final int b6;
    public static final int b8;
    public static final int c0;
    public static final int c1;
    public static final int c2;
    public static final int c4;
    public static final int c6;
    public static final int c8;
    public static final int d0;
    public static final int d1;
    public static final int d2;
    public static final int d4;
    public static final int d5;
    public static final int d6;
    public static final int d8;
    public static final int e0;
    public static final int e1;
    public static final int e2;
    public static final int e4;
    public static final int e5;
    public static final int e6;
    public static final int e8;
    public static final int f0;
    public static final int f1;
    public static final int f3;
    public static final int f4;
    public static final int f5;
    public static final int f6;
    public static final int f8;
    public static final int g0;
    public static final int g1;
    public static final int g2;
    public static final int g3;
    public static final int g4;
    public static final int g5;
    public static final int g6;
    public static final int g8;
    public static final int h0;
    public static final int h1;
    public static final int h2;
    public static final int h3;
    public static final int h5;
    public static final int h6;
    public static final int h8;
    public static final int i0;
    public static final int i1;
    public static final int i3;
    public static final int i4;
    public static final int i6;
    public static final int i7;
    public static final int i8;
    public static final int j0;
    public static final int j1;
    public static final int j2;
    public static final int j3;
    public static final int j4;
    public static final int j6;
    public static final int j7;
    public static final int j8;
    public static final int k0;
    public static final int k1;
    public static final int k2;
    public static final int k3;
    public static final int k4;
    public static final int k7;
    public static final int k8;
    /**
     * l through t take 0 to 8 one by one, and the later single letters w, x and y begin again at
     * 0, 1 and 2. The lower-case single letters u, v and z, like a through k, are not positions at
     * all but int arrays declared further down.
     */
    public static final int l;
    public static final int l0;
    public static final int l1;
    public static final int l2;
    public static final int l3;
    public static final int l4;
    public static final int l6;
    public static final int l7;
    public static final int l8;
    public static final int m;
    public static final int m0;
    public static final int m1;
    public static final int m2;
    public static final int m4;
    public static final int m6;
    public static final int m7;
    public static final int m8;
    public static final int n;
    public static final int n0;
    public static final int n1;
    public static final int n2;
    public static final int n3;
    public static final int n4;
    public static final int n6;
    public static final int n7;
    public static final int n8;
    public static final int o;
    public static final int o0;
    public static final int o1;
    public static final int o2;
    public static final int o3;
    public static final int o4;
    public static final int o6;
    public static final int o7;
    public static final int o8;
    public static final int p;
    public static final int p0;
    public static final int p1;
    public static final int p2;
    public static final int p3;
    public static final int p4;
    public static final int p6;
    public static final int p7;
    public static final int p8;
    public static final int q;
    public static final int q0;
    public static final int q1;
    public static final int q2;
    public static final int q3;
    public static final int q4;
    public static final int q6;
    public static final int q7;
    public static final int q8;
    public static final int r;
    public static final int r0;
    public static final int r1;
    public static final int r2;
    public static final int r3;
    public static final int r4;
    public static final int r6;
    public static final int r7;
    public static final int r8;
    public static final int s;
    public static final int s0;
    public static final int s1;
    public static final int s2;
    public static final int s3;
    public static final int s6;
    public static final int s7;
    public static final int s8;
    public static final int t;
    public static final int t0;
    public static final int t1;
    public static final int t2;
    public static final int t3;
    public static final int t4;
    public static final int t6;
    public static final int t7;
    public static final int t8;
    public static final int u0;
    public static final int u1;
    public static final int u2;
    public static final int u3;
    public static final int u4;
    public static final int u6;
    public static final int u7;
    public static final int u8;
    public static final int v0;
    public static final int v2;
    public static final int v3;
    public static final int v4;
    public static final int v8;
    public static final int w;
    public static final int w0;
    public static final int w1;
    public static final int w2;
    public static final int w3;
    public static final int w4;
    public static final int w6;
    public static final int w7;
    public static final int w8;
    public static final int x;
    public static final int x0;
    public static final int x1;
    public static final int x2;
    public static final int x3;
    public static final int x4;
    public static final int x6;
    public static final int x8;
    public static final int y;
    public static final int y1;
    public static final int y3;
    public static final int y4;
    public static final int y6;
    public static final int y7;
    public static final int y8;
    public static final int z1;
    public static final int z2;
    public static final int z3;
    public static final int z4;
    public static final int z6;
    public static final int z7;
    public static final int z8;
    /**
     * The id arrays, with lengths from 0 for d and z up to 127 for E. final fixes only which array
     * each field refers to; the entries themselves are shared by every reader of the class, so a
     * store into any element is seen by all later reads of that field.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] u;
    public static final int[] v;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] E;
    public static final int[] F;
    public static final int[] G;
    public static final int[] H;
    public static final int[] Z;
    public static final int[] a0;
    public static final int[] y0;
    public static final int[] z0;
    public static final int[] A0;
    public static final int[] C0;
    public static final int[] E0;
    public static final int[] F0;
    public static final int[] v1;
    public static final int[] D1;
    public static final int[] E1;
    public static final int[] H1;
    public static final int[] L1;
    public static final int[] M1;
    public static final int[] N1;
    public static final int[] O1;
    public static final int[] P1;
    public static final int[] Q1;
    public static final int[] R1;
    public static final int[] S1;
    public static final int[] T1;
    public static final int[] U1;
    public static final int[] V1;
    public static final int[] W1;
    public static final int[] X1;
    public static final int[] Y1;
    public static final int[] f2;
    public static final int[] i2;
    public static final int[] y2;
    public static final int[] A2;
    public static final int[] D2;
    public static final int[] E2;
    public static final int[] F2;
    public static final int[] J2;
    public static final int[] K2;
    public static final int[] L2;
    public static final int[] M2;
    public static final int[] N2;
    public static final int[] O2;
    public static final int[] S2;
    public static final int[] T2;
    public static final int[] U2;
    public static final int[] V2;
    public static final int[] W2;
    public static final int[] X2;
    public static final int[] Y2;
    public static final int[] Z2;
    public static final int[] a3;
    public static final int[] b3;
    public static final int[] c3;
    public static final int[] d3;
    public static final int[] e3;
    public static final int[] m3;
    public static final int[] H3;
    public static final int[] M3;
    public static final int[] W3;
    public static final int[] h4;
    public static final int[] s4;
    public static final int[] D4;
    public static final int[] E4;
    public static final int[] F4;
    public static final int[] I4;
    public static final int[] L4;
    public static final int[] T4;
    public static final int[] X4;
    public static final int[] b5;
    public static final int[] c5;
    public static final int[] i5;
    public static final int[] j5;
    public static final int[] k5;
    public static final int[] l5;
    public static final int[] m5;
    public static final int[] n5;
    public static final int[] o5;
    public static final int[] p5;
    public static final int[] q5;
    public static final int[] r5;
    public static final int[] s5;
    public static final int[] t5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] w5;
    public static final int[] x5;
    public static final int[] y5;
    public static final int[] z5;
    public static final int[] A5;
    public static final int[] C5;
    public static final int[] D5;
    public static final int[] E5;
    public static final int[] G5;
    public static final int[] H5;
    public static final int[] J5;
    public static final int[] X5;
    public static final int[] k6;
    public static final int[] v6;
    public static final int[] F6;
    public static final int[] L6;
    public static final int[] M6;
    public static final int[] N6;
    public static final int[] Y6;
    public static final int[] Z6;
    public static final int[] a7;
    public static final int[] b7;
    public static final int[] c7;
    public static final int[] d7;
    public static final int[] e7;
    public static final int[] f7;
    public static final int[] g7;
    public static final int[] h7;
    public static final int[] v7;
    public static final int[] x7;
    public static final int[] S8;
    public static final int[] W8;
    public static final int[] X8;
    public static final int[] Y8;
    public static final int[] Z8;
    public static final int[] a9;
    public static final int[] b9;
    public static final int[] c9;
    public static final int[] d9;
    public static final int[] e9;

    static {
        // Each scalar and array above is a blank final, so Java demands exactly one assignment to
        // each of them in this block. Because the values come from here and not from initializer
        // expressions, the scalars are not compile-time constants: other classes read them at run
        // time instead of having them copied in at compile time, they cannot be switch case
        // labels, and the first read of any field runs this whole block.
        A1 = 4;
        A3 = 13;
        A4 = 8;
        A6 = 4;
        A7 = 2;
        // a8 = 28 through z8 = 53 carry on as A8 = 54 up to H8 = 61, then jump to I8 = 64 and rise
        // by one to R8 = 73, so no name in this run holds 62 or 63. A position as high as 73 is in
        // range only for an array of at least 74 entries, such as E, X2 or x7; against a shorter
        // array it throws ArrayIndexOutOfBoundsException.
        A8 = 54;
        B0 = 3;
        B1 = 5;
        B2 = 0;
        B3 = 14;
        B4 = 9;
        B5 = 0;
        B6 = 5;
        B7 = 3;
        B8 = 55;
        C1 = 6;
        C2 = 1;
        C3 = 15;
        C4 = 10;
        C6 = 6;
        C7 = 4;
        C8 = 56;
        D0 = 0;
        D3 = 16;
        D6 = 9;
        D7 = 5;
        D8 = 57;
        E3 = 19;
        E6 = 10;
        E7 = 6;
        E8 = 58;
        F1 = 0;
        F3 = 20;
        F5 = 0;
        F7 = 7;
        F8 = 59;
        // G0 = 0 through Z0 = 19 rise by one, and a1 = 20 carries on after them. B0 = 3 and D0 =
        // 0, set earlier, stand outside that run and repeat values it already uses.
        G0 = 0;
        G1 = 1;
        G2 = 0;
        G3 = 21;
        G4 = 0;
        G6 = 2;
        G7 = 8;
        G8 = 60;
        H0 = 1;
        H2 = 1;
        H4 = 1;
        H6 = 3;
        H7 = 9;
        H8 = 61;
        I = 0;
        I0 = 2;
        I1 = 0;
        I2 = 2;
        I3 = 0;
        I5 = 0;
        I6 = 4;
        I7 = 10;
        I8 = 64;
        J = 1;
        J0 = 3;
        J1 = 1;
        J3 = 1;
        J4 = 0;
        J6 = 5;
        J7 = 11;
        J8 = 65;
        K = 2;
        K0 = 4;
        K1 = 2;
        K3 = 2;
        K4 = 1;
        K5 = 0;
        K6 = 6;
        K7 = 12;
        K8 = 66;
        L = 3;
        L0 = 5;
        L3 = 3;
        L5 = 1;
        L7 = 13;
        L8 = 67;
        M = 4;
        M0 = 6;
        M4 = 0;
        M5 = 2;
        M7 = 14;
        M8 = 68;
        N = 5;
        N0 = 7;
        N3 = 1;
        N4 = 1;
        N5 = 3;
        N7 = 15;
        N8 = 69;
        O = 6;
        O0 = 8;
        O3 = 2;
        O4 = 2;
        O5 = 4;
        O6 = 0;
        O7 = 16;
        O8 = 70;
        P = 7;
        P0 = 9;
        P2 = 3;
        P3 = 3;
        P4 = 3;
        P5 = 5;
        P6 = 1;
        P7 = 17;
        P8 = 71;
        Q = 8;
        Q0 = 10;
        Q2 = 4;
        Q3 = 4;
        Q4 = 4;
        Q5 = 6;
        Q6 = 2;
        Q7 = 18;
        Q8 = 72;
        R = 9;
        R0 = 11;
        R2 = 5;
        R3 = 5;
        R4 = 5;
        R5 = 7;
        R6 = 3;
        R7 = 19;
        R8 = 73;
        S = 10;
        S0 = 12;
        S3 = 7;
        S4 = 6;
        S5 = 8;
        S6 = 4;
        S7 = 20;
        T = 11;
        T0 = 13;
        T3 = 8;
        T5 = 9;
        T6 = 5;
        T7 = 21;
        // T8, U8 and V8 start again at 0, 1 and 2 just after R8 = 73, repeating positions that y7,
        // z7 and A7 already hold. So the digit a name ends in does not tell which array its
        // position belongs to.
        T8 = 0;
        U = 12;
        U0 = 14;
        U3 = 9;
        U4 = 0;
        U5 = 10;
        U6 = 6;
        U7 = 22;
        U8 = 1;
        V = 13;
        V0 = 15;
        V3 = 10;
        V4 = 1;
        V5 = 11;
        V6 = 7;
        V7 = 23;
        V8 = 2;
        W = 14;
        W0 = 16;
        W4 = 2;
        W5 = 12;
        W6 = 8;
        W7 = 24;
        X = 15;
        X0 = 17;
        X3 = 0;
        X6 = 9;
        X7 = 25;
        Y = 16;
        Y0 = 18;
        Y3 = 1;
        Y4 = 0;
        Y5 = 0;
        Y7 = 26;
        Z0 = 19;
        Z1 = 0;
        Z3 = 2;
        Z4 = 1;
        Z5 = 3;
        Z7 = 27;
        a1 = 20;
        a2 = 2;
        a4 = 3;
        a5 = 2;
        a6 = 4;
        a8 = 28;
        b0 = 0;
        b1 = 21;
        b2 = 3;
        b4 = 4;
        b6 = 7;
        b8 = 29;
        c0 = 1;
        c1 = 22;
        c2 = 4;
        c4 = 5;
        c6 = 8;
        c8 = 30;
        d0 = 2;
        d1 = 23;
        d2 = 5;
        d4 = 6;
        d5 = 0;
        d6 = 9;
        d8 = 31;
        e0 = 3;
        e1 = 24;
        e2 = 6;
        e4 = 7;
        e5 = 1;
        e6 = 10;
        e8 = 32;
        f0 = 4;
        f1 = 25;
        f3 = 0;
        f4 = 8;
        f5 = 2;
        f6 = 11;
        f8 = 33;
        g0 = 5;
        g1 = 26;
        g2 = 0;
        g3 = 1;
        g4 = 9;
        g5 = 3;
        g6 = 16;
        g8 = 34;
        h0 = 6;
        h1 = 27;
        h2 = 1;
        h3 = 2;
        h5 = 4;
        h6 = 17;
        h8 = 35;
        i0 = 7;
        i1 = 28;
        i3 = 3;
        i4 = 0;
        i6 = 24;
        i7 = 0;
        i8 = 36;
        j0 = 8;
        j1 = 29;
        j2 = 0;
        j3 = 4;
        j4 = 1;
        j6 = 27;
        j7 = 1;
        j8 = 37;
        k0 = 9;
        k1 = 30;
        k2 = 1;
        k3 = 5;
        k4 = 2;
        k7 = 2;
        k8 = 38;
        l = 0;
        l0 = 10;
        l1 = 31;
        l2 = 2;
        l3 = 6;
        l4 = 3;
        l6 = 0;
        l7 = 3;
        l8 = 39;
        m = 1;
        m0 = 11;
        m1 = 32;
        m2 = 3;
        m4 = 4;
        m6 = 1;
        m7 = 4;
        m8 = 40;
        n = 2;
        n0 = 12;
        n1 = 33;
        n2 = 4;
        n3 = 0;
        n4 = 5;
        n6 = 2;
        n7 = 5;
        n8 = 41;
        o = 3;
        o0 = 13;
        o1 = 34;
        o2 = 5;
        o3 = 1;
        o4 = 6;
        o6 = 3;
        o7 = 6;
        o8 = 42;
        p = 4;
        p0 = 14;
        p1 = 35;
        p2 = 6;
        p3 = 2;
        p4 = 7;
        p6 = 4;
        p7 = 7;
        p8 = 43;
        q = 5;
        q0 = 15;
        q1 = 36;
        q2 = 7;
        q3 = 3;
        q4 = 11;
        q6 = 5;
        q7 = 8;
        q8 = 44;
        r = 6;
        r0 = 16;
        r1 = 37;
        r2 = 8;
        r3 = 4;
        r4 = 12;
        r6 = 6;
        r7 = 9;
        r8 = 45;
        s = 7;
        s0 = 17;
        // s1 = 39 follows r1 = 37, so the run that began at G0 = 0 leaves 38 unassigned and ends
        // at u1 = 41. Position 38 is reached by none of the names in that run, though k8 holds 38
        // in its own run.
        s1 = 39;
        s2 = 9;
        s3 = 5;
        s6 = 7;
        s7 = 10;
        s8 = 46;
        t = 8;
        t0 = 18;
        t1 = 40;
        t2 = 10;
        t3 = 6;
        t4 = 0;
        t6 = 8;
        t7 = 12;
        t8 = 47;
        u0 = 19;
        u1 = 41;
        u2 = 11;
        u3 = 7;
        u4 = 1;
        u6 = 9;
        u7 = 14;
        u8 = 48;
        v0 = 20;
        v2 = 12;
        v3 = 8;
        v4 = 2;
        v8 = 49;
        w = 0;
        w0 = 21;
        w1 = 0;
        // j2 = 0 up to v2 = 12 step by one, but w2 jumps to 15 and x2 to 16, so 13 and 14 have no
        // name in this run.
        w2 = 15;
        w3 = 9;
        w4 = 3;
        w6 = 0;
        w7 = 0;
        w8 = 50;
        x = 1;
        // b0 = 0 through w0 = 21 step by one, and x0 jumps to 23, leaving 22 without a name in
        // that run.
        x0 = 23;
        x1 = 1;
        x2 = 16;
        x3 = 10;
        x4 = 4;
        x6 = 1;
        x8 = 51;
        y = 2;
        y1 = 2;
        y3 = 11;
        y4 = 6;
        y6 = 2;
        // y7 = 0 and z7 = 1 sit just below A7 = 2. Taken by value, y7, z7, A7 to Z7 and a8 onward
        // form one unbroken count from 0 up to H8 = 61 before the gap at 62 and 63.
        y7 = 0;
        y8 = 52;
        z1 = 3;
        z2 = 0;
        z3 = 12;
        z4 = 7;
        z6 = 3;
        z7 = 1;
        z8 = 53;

        // a holds 29 ids in ascending order, so positions 0 to 28 are valid: 0 reads 2130968671,
        // 28 reads 2130970087, and 29 or more throws ArrayIndexOutOfBoundsException. Inserting an
        // id anywhere moves every later entry up one place, so any position pointing past the
        // insertion would then read a different id.
        a = new int[] {2130968671, 2130968679, 2130968680, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948,
                2130968949, 2130968993, 2130969022, 2130969023, 2130969073, 2130969215, 2130969223, 2130969235,
                2130969236, 2130969240, 2130969258, 2130969281, 2130969439, 2130969575, 2130969642, 2130969654,
                2130969655, 2130969935, 2130969939, 2130970073, 2130970087};

        // b and c each hold one id, so 0 is their only valid position; a scalar such as J = 1
        // already lands past the end of either.
        b = new int[] {16842931};

        c = new int[] {16843071};

        // d and z are both empty: d.length is 0, a loop over d runs no times, and every position,
        // even 0, throws when used to read from it.
        d = new int[0];

        // e starts with the same two ids as a, 2130968671 and 2130968679. Its position 2 holds
        // 2130968857 where a has 2130968680, so the two agree only for positions 0 and 1.
        e = new int[] {2130968671, 2130968679, 2130968857, 2130969215, 2130969939, 2130970087};

        f = new int[] {2130969107, 2130969264};

        g = new int[] {16842994, 2130968764, 2130968767, 2130969427, 2130969428, 2130969571, 2130969772, 2130969780};

        // h and a7 list the same six ids in the same order, yet they are two separate objects. h
        // == a7 is false while java.util.Arrays.equals(h, a7) is true, and a store into one leaves
        // the other as it was.
        h = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

        // 16843161 is position 1 in i, position 0 in j and the only entry of b7, so one id can sit
        // at different positions in different arrays. A position is only meaningful together with
        // the array it indexes.
        i = new int[] {16842960, 16843161};

        j = new int[] {16843161, 16843849, 16843850, 16843851};

        // k holds 9 ids. 2130969073, the sole entry of X1, sits at position 3 here, at 2 in H and
        // at 12 in a.
        k = new int[] {16842964, 16843919, 16844096, 2130969073, 2130969113, 2130969412, 2130969413, 2130969414,
                2130969888};

        u = new int[] {2130969879, 2130969880, 2130969884, 2130969885};

        v = new int[] {2130969397, 2130969398, 2130969399};

        z = new int[0];

        A = new int[] {16843033, 2130969831, 2130970070, 2130970071};

        B = new int[] {16843074, 2130970063, 2130970064, 2130970065};

        C = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

        // C and D both begin with 16842804, so position 0 reads the same id from either. Position
        // 1 already differs, 16843117 in C against 2130968657 in D. D has 22 entries against C's
        // 7.
        D = new int[] {16842804, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130969038, 2130969039,
                2130969040, 2130969041, 2130969043, 2130969044, 2130969045, 2130969046, 2130969077, 2130969148,
                2130969187, 2130969196, 2130969310, 2130969417, 2130969981, 2130970036};

        // E holds 127 ids, the most of any array here, so positions up to 126 are in range. Its
        // first two entries, 16842839 and 16842926, are far smaller than the 125 that follow,
        // which climb from 2130968578 to 2130970159.
        E = new int[] {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968655,
                2130968720, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968768, 2130968769,
                2130968796, 2130968807, 2130968871, 2130968872, 2130968873, 2130968875, 2130968876, 2130968877,
                2130968878, 2130968903, 2130968905, 2130968926, 2130968959, 2130969019, 2130969020, 2130969021,
                2130969028, 2130969033, 2130969051, 2130969052, 2130969070, 2130969071, 2130969072, 2130969235,
                2130969251, 2130969423, 2130969424, 2130969425, 2130969426, 2130969429, 2130969430, 2130969431,
                2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969605, 2130969606,
                2130969607, 2130969641, 2130969643, 2130969665, 2130969668, 2130969669, 2130969670, 2130969741,
                2130969743, 2130969744, 2130969745, 2130969791, 2130969792, 2130969946, 2130970004, 2130970006,
                2130970007, 2130970008, 2130970010, 2130970011, 2130970012, 2130970013, 2130970024, 2130970025,
                2130970090, 2130970091, 2130970093, 2130970094, 2130970135, 2130970150, 2130970151, 2130970152,
                2130970153, 2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159};

        F = new int[] {2130968653, 2130968672, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968689,
                2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
                2130968698, 2130968699, 2130969237, 2130969238, 2130969309, 2130969499, 2130969505, 2130969581,
                2130969583, 2130970132, 2130970133};

        G = new int[] {16843065, 2130969220, 2130969259, 2130969515, 2130969762, 2130969764, 2130970105, 2130970108,
                2130970113};

        H = new int[] {2130968619, 2130968681, 2130969073, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969137, 2130969224, 2130969510, 2130969574, 2130969596, 2130969598, 2130969599,
                2130969688};

        Z = new int[] {16843072, 2130968934, 2130969275, 2130969749, 2130969757};

        a0 = new int[] {16843039, 16843040, 16843840, 2130968681, 2130968706, 2130968707, 2130968708, 2130968709,
                2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130969203, 2130969444, 2130969445,
                2130969446, 2130969596, 2130969598, 2130969599, 2130969603, 2130969749, 2130969757, 2130969761};

        y0 = new int[] {2130968627};

        z0 = new int[] {2130969663, 2130969760};

        A0 = new int[] {16843071, 16843072, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
                2130968950, 2130968951, 2130968953, 2130968954, 2130968956};

        // C0's 11 ids run without a gap from 2130968780 to 2130968790, so position p reads
        // 2130968780 + p for each p from 0 to 10.
        C0 = new int[] {2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787,
                2130968788, 2130968789, 2130968790};

        E0 = new int[] {16843016, 2130968793, 2130968794, 2130968795};

        F0 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968799, 2130968800,
                2130968804, 2130968805, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814,
                2130968815, 2130968816, 2130968817, 2130968818, 2130968823, 2130968824, 2130968825, 2130968827,
                2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130969089,
                2130969221, 2130969241, 2130969245, 2130969692, 2130969749, 2130969757, 2130969769, 2130970026,
                2130970041};

        v1 = new int[] {2130968798, 2130968819, 2130968820, 2130968821, 2130969746, 2130969781, 2130969782};

        D1 = new int[] {2130969260, 2130969262, 2130969263};

        E1 = new int[] {2130968846, 2130968849};

        H1 = new int[] {2130968847, 2130969477, 2130969747};

        L1 = new int[] {2130968862, 2130968863, 2130968864, 2130968957, 2130969115, 2130969116, 2130969117, 2130969118,
                2130969119, 2130969120, 2130969121, 2130969122, 2130969130, 2130969198, 2130969504, 2130969729,
                2130969731, 2130969889, 2130970073, 2130970075, 2130970076, 2130970083, 2130970086, 2130970089};

        M1 = new int[] {2130969320, 2130969321};

        N1 = new int[] {16843173, 16843551, 16844359, 2130968628, 2130969305};

        O1 = new int[] {16843015, 2130968761, 2130968770, 2130968771};

        P1 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634,
                2130968701, 2130968702, 2130968703, 2130968792, 2130968939, 2130968940, 2130969037, 2130969167,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
                2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969210, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
                2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
                2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
                2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
                2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
                2130969372, 2130969373, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
                2130969383, 2130969387, 2130969401, 2130969565, 2130969566, 2130969613, 2130969631, 2130969639,
                2130969658, 2130969659, 2130969660, 2130970116, 2130970118, 2130970120, 2130970140};

        // Q1 opens with 16842948 as P1 and S1 do. Its position 1 holds 16842965 instead of the
        // 16842960 found there in P1 and S1, so Q1 parts ways with both from position 1.
        Q1 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968701, 2130968702, 2130968703,
                2130968792, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968936, 2130968939,
                2130968940, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
                2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182,
                2130969183, 2130969184, 2130969185, 2130969210, 2130969313, 2130969325, 2130969326, 2130969327,
                2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
                2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
                2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
                2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
                2130969368, 2130969369, 2130969370, 2130969372, 2130969373, 2130969377, 2130969378, 2130969379,
                2130969380, 2130969381, 2130969382, 2130969383, 2130969387, 2130969392, 2130969401};

        R1 = new int[] {2130968942, 2130969638};

        // P1 and S1 agree on their first 13 ids. At position 13, P1 holds 16843551 while S1 holds
        // 16843189, since S1 puts 16843189 and 16843190 there. From position 13 on, the two arrays
        // no longer line up entry for entry, so a position worked out for one cannot be reused for
        // the other.
        S1 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968631, 2130968634, 2130968701, 2130968702, 2130968703, 2130968792, 2130968935, 2130968939,
                2130968940, 2130969018, 2130969037, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
                2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969210, 2130969325, 2130969326,
                2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
                2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
                2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969367, 2130969368,
                2130969369, 2130969370, 2130969372, 2130969373, 2130969377, 2130969378, 2130969379, 2130969380,
                2130969381, 2130969382, 2130969383, 2130969387, 2130969401, 2130969565, 2130969566, 2130969613,
                2130969631, 2130969639, 2130969660, 2130970118, 2130970120};

        T1 = new int[] {2130969304, 2130969887};

        U1 = new int[] {16842931, 2130969317, 2130969318, 2130969319, 2130969371, 2130969385, 2130969386};

        V1 = new int[] {2130968652, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968994,
                2130968995, 2130968996, 2130969512};

        W1 = new int[] {2130968647, 2130968648, 2130968700, 2130968870, 2130969042, 2130969202, 2130969790, 2130970047};

        // X1 holds only 2130969073, an id that also appears inside a, k, H, Y1, i2, m3, J5, N6, s5
        // and u5. Across those arrays it sits at positions ranging from 1 (Y1) to 12 (a).
        X1 = new int[] {2130969073};

        Y1 = new int[] {2130968861, 2130969073, 2130969123, 2130969124, 2130969221, 2130969769, 2130969773};

        f2 = new int[] {2130968704, 2130968705};

        i2 = new int[] {16842766, 2130968681, 2130968682, 2130968719, 2130969073, 2130969089, 2130969138, 2130969139,
                2130969221, 2130969239, 2130969502, 2130969650, 2130969692, 2130969749, 2130969757, 2130969769,
                2130970127};

        // y2 is f2 without its second id. Position 0 reads 2130968704 from both, while position 1
        // is valid only for f2.
        y2 = new int[] {2130968704};

        A2 = new int[] {2130969292, 2130969419};

        D2 = new int[] {2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194};

        E2 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969186, 2130969195, 2130969196, 2130969197,
                2130970125};

        F2 = new int[] {16843017, 16843264, 2130969200};

        // K2 is J2 with its middle id 16842960 removed. So 16842961 sits at position 2 in J2 but
        // at position 1 in K2.
        J2 = new int[] {16842755, 16842960, 16842961};

        K2 = new int[] {16842755, 16842961};

        L2 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};

        M2 = new int[] {16843173, 16844052};

        N2 = new int[] {2130968630, 2130968716, 2130968741, 2130968958, 2130968979, 2130969252, 2130969253, 2130969255,
                2130969256, 2130969593, 2130969694, 2130969700, 2130969726, 2130970143};

        // O2's first six ids are a0's positions 14 to 19 in the same order, so O2[p] equals a0[p +
        // 14] for p up to 5. O2 then has 2130969601 before 2130969603, and a0 has no 2130969601.
        O2 = new int[] {2130969444, 2130969445, 2130969446, 2130969596, 2130969598, 2130969599, 2130969601, 2130969603};

        S2 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968986, 2130969201, 2130969565, 2130969567, 2130970116, 2130970118,
                2130970120};

        T2 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968986, 2130969201, 2130969565, 2130969567, 2130970118, 2130970120, 2130970145,
                2130970146, 2130970147, 2130970148, 2130970149};

        U2 = new int[] {2130968986, 2130969037, 2130969201, 2130969302, 2130969567, 2130969613, 2130969615, 2130969616,
                2130969617, 2130969618, 2130969783, 2130970118};

        // T2 and V2 each hold 21 ids and match through position 15. From 16 on, V2 runs 2130970144
        // to 2130970148 while T2 runs 2130970145 to 2130970149, so position 16 reads 2130970144
        // from V2 and 2130970145 from T2.
        V2 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968986, 2130969201, 2130969565, 2130969567, 2130970118, 2130970120, 2130970144,
                2130970145, 2130970146, 2130970147, 2130970148};

        W2 = new int[] {2130969201, 2130969567, 2130969568, 2130969569, 2130969584, 2130969586, 2130969587, 2130970122,
                2130970123, 2130970124, 2130970137, 2130970138, 2130970139};

        X2 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968701, 2130968702, 2130968703, 2130968792, 2130968939, 2130968940, 2130969210, 2130969325,
                2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
                2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
                2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
                2130969358, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969367, 2130969368, 2130969369, 2130969370, 2130969372, 2130969373, 2130969377, 2130969378,
                2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969387, 2130969401, 2130969501,
                2130969507, 2130969514, 2130969518};

        Y2 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130969023, 2130969031, 2130969508, 2130969768};

        Z2 = new int[] {16842931, 16842996, 16842997, 16843137};

        a3 = new int[] {2130969257, 2130969261};

        b3 = new int[] {16843436, 16843437};

        c3 = new int[] {2130968674, 2130968675, 2130968676, 2130968677, 2130968681};

        d3 = new int[] {2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454};

        e3 = new int[] {16843296, 16843916, 2130969050, 2130969776, 2130969777, 2130969778, 2130969779};

        m3 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968681, 2130968682, 2130968967,
                2130969073, 2130969240, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969692,
                2130969749, 2130969757, 2130969925, 2130969926, 2130970088};

        // H3 and v1 both contain 2130969746 and 2130969782, at positions 2 and 3 in H3 but at 4
        // and 6 in v1.
        H3 = new int[] {16842766, 2130968797, 2130969746, 2130969782};

        M3 = new int[] {16843277, 2130968681, 2130969007, 2130969008, 2130969009, 2130969010, 2130969580, 2130969666,
                2130970164, 2130970165, 2130970166};

        // W3 opens with 16843191 to 16843194, the ids m3 keeps at positions 1 to 4, so each sits
        // one place lower in W3 than in m3.
        W3 = new int[] {16843191, 16843192, 16843193, 16843194, 2130969273, 2130969285, 2130969286, 2130969293,
                2130969294, 2130969299};

        h4 = new int[] {16843237, 2130968775, 2130968799, 2130968801, 2130968802, 2130968803, 2130968804, 2130969692,
                2130969749, 2130969757, 2130969881, 2130969925, 2130969926};

        s4 = new int[] {16843015, 2130968761, 2130968763, 2130968765, 2130968766, 2130968770, 2130968791, 2130968806,
                2130969090, 2130969097, 2130970130};

        D4 = new int[] {2130969882, 2130969883};

        E4 = new int[] {2130969024, 2130969029, 2130969030, 2130969032, 2130969311};

        F4 = new int[] {2130968770, 2130970130};

        // I4's two ids, 2130969749 and 2130969757, also stand side by side in many longer arrays
        // at other positions, for instance 3 and 4 in Z and 6 and 7 in F6. So a position chosen
        // for I4 does not carry over to them.
        I4 = new int[] {2130969749, 2130969757};

        L4 = new int[] {2130970050, 2130970051, 2130970052, 2130970053, 2130970109, 2130970110, 2130970111};

        T4 = new int[] {16843958, 16844159, 2130969417};

        X4 = new int[] {16842804, 16844159, 2130969417};

        b5 = new int[] {2130968681, 2130968848, 2130969303};

        c5 = new int[] {2130969440, 2130969442, 2130969574, 2130969936, 2130970074};

        i5 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

        j5 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968629, 2130968943,
                2130969246, 2130969247, 2130969582, 2130969763, 2130970096};

        k5 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969648, 2130969929};

        // l5 is a run of consecutive ids, 2130969519 to 2130969524, as are D2 and d3. For these
        // three arrays, entry p equals the first entry plus p.
        l5 = new int[] {2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524};

        m5 = new int[] {2130968631, 2130968634, 2130969037, 2130969564, 2130969566, 2130969613, 2130969658, 2130969659,
                2130969660, 2130970118};

        n5 = new int[] {2130969585, 2130969588};

        o5 = new int[] {2130968645, 2130968980, 2130969313, 2130969525, 2130969565, 2130969770};

        p5 = new int[] {2130969011, 2130969314};

        q5 = new int[] {2130969978, 2130969979, 2130969980};

        r5 = new int[] {16843093, 16843097, 16843173, 2130969443, 2130969749};

        s5 = new int[] {2130968614, 2130968681, 2130969073, 2130969271, 2130969272, 2130969277, 2130969278, 2130969282,
                2130969283, 2130969284, 2130969296, 2130969297, 2130969298, 2130969299, 2130969308, 2130969509};

        t5 = new int[] {2130969214, 2130969280, 2130969511, 2130969596, 2130969601, 2130969603, 2130969749, 2130969757};

        u5 = new int[] {16842931, 16842964, 16842973, 16843039, 2130968723, 2130969029, 2130969030, 2130969048,
                2130969073, 2130969214, 2130969272, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969295, 2130969297, 2130969299, 2130969300, 2130969509, 2130969749, 2130969757, 2130969930,
                2130969931, 2130969932, 2130969933, 2130970098};

        v5 = new int[] {2130968845, 2130969977};

        w5 = new int[] {2130968654, 2130969034, 2130969035, 2130969036, 2130969415, 2130969496, 2130969506, 2130969570,
                2130969578, 2130969590, 2130969693, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799,
                2130970101, 2130970102, 2130970103};

        x5 = new int[] {16843126, 16843465, 2130969592};

        y5 = new int[] {2130969878};

        z5 = new int[] {16842972, 16843551, 2130969359, 2130969565, 2130970140};

        A5 = new int[] {2130969477};

        C5 = new int[] {2130969516, 2130970131};

        D5 = new int[] {2130969595, 2130969602};

        E5 = new int[] {16842948, 16842987, 16842993, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969315, 2130969691, 2130969789, 2130969869};

        // G5 and H5 hold one id each, as do b, c, y0, y2, X1, y5, A5, b7, c7, e7, v7 and d9. Only
        // position 0 reads anything from them.
        G5 = new int[] {2130969265};

        H5 = new int[] {2130968711};

        J5 = new int[] {16842804, 16843087, 16843088, 2130968681, 2130969012, 2130969014, 2130969073, 2130969199,
                2130969222, 2130969574, 2130969925, 2130969926, 2130970072};

        // X5 and J5 both start with 16842804. X5 then has 16842970 where J5 has 16843087, so they
        // share position 0 and diverge at position 1.
        X5 = new int[] {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633,
                2130968656, 2130968670, 2130968681, 2130968850, 2130968933, 2130969013, 2130969204, 2130969214,
                2130969222, 2130969248, 2130969312, 2130969661, 2130969662, 2130969738, 2130969739, 2130969740,
                2130969934, 2130969943, 2130970129, 2130970141};

        k6 = new int[] {2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970,
                2130968971, 2130968972};

        v6 = new int[] {2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969749,
                2130969757, 2130969925, 2130969926};

        F6 = new int[] {16843039, 16843040, 16843840, 2130968681, 2130968706, 2130968961, 2130969749, 2130969757};

        L6 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130969212, 2130969213, 2130969306, 2130969307,
                2130969517, 2130970048, 2130970049, 2130970054, 2130970055, 2130970056, 2130970060, 2130970061,
                2130970062, 2130970066, 2130970067, 2130970068, 2130970105, 2130970106, 2130970107, 2130970112};

        M6 = new int[] {2130969786, 2130969787, 2130969788};

        N6 = new int[] {16843039, 2130968612, 2130968635, 2130968678, 2130968681, 2130968682, 2130969073, 2130969497,
                2130969749, 2130969757};

        Y6 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969642};

        Z6 = new int[] {16842960, 2130968941};

        a7 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

        b7 = new int[] {16843161};

        c7 = new int[] {2130969015};

        d7 = new int[] {16843044, 16843045, 16843074, 2130969771, 2130969794, 2130969944, 2130969945, 2130969947,
                2130970057, 2130970058, 2130970059, 2130970104, 2130970114, 2130970115};

        // e7's only id, 2130970130, is also the last entry of F4, at position 1, and of s4, at
        // position 10.
        e7 = new int[] {2130970130};

        f7 = new int[] {16842754, 16842994, 16843087};

        // g7's 27 ids climb by one from 2130969948 to 2130969969, then skip 2130969970 and
        // 2130969973. So position p reads 2130969948 + p only up to p = 21; at p = 22 the entry is
        // 2130969971.
        g7 = new int[] {2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955,
                2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963,
                2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969971, 2130969972,
                2130969974, 2130969975, 2130969976};

        h7 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969187, 2130969196, 2130969981, 2130970036};

        v7 = new int[] {2130970031};

        // x7 holds 76 ids, enough for every position up to R8 = 73. The first seven are below
        // 16843100 and the other 69 climb from 2130968730 to 2130969942.
        x7 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968730, 2130968731,
                2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739,
                2130968740, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968981,
                2130968982, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
                2130969086, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098,
                2130969099, 2130969114, 2130969216, 2130969217, 2130969218, 2130969219, 2130969225, 2130969226,
                2130969227, 2130969228, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969635,
                2130969636, 2130969637, 2130969645, 2130969646, 2130969647, 2130969749, 2130969757, 2130969871,
                2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969940, 2130969941,
                2130969942};

        S8 = new int[] {16842804, 2130969087, 2130969088};

        // The ids 2130968944 to 2130968949 sit at positions 5 to 10 in W8 but at 3 to 8 in a. So
        // position 3 reads 2130968944 from a but 2130968859 from W8.
        W8 = new int[] {16842927, 16843072, 2130968762, 2130968858, 2130968859, 2130968944, 2130968945, 2130968946,
                2130968947, 2130968948, 2130968949, 2130969439, 2130969441, 2130969498, 2130969509, 2130969572,
                2130969573, 2130969642, 2130969935, 2130969937, 2130969938, 2130970073, 2130970077, 2130970078,
                2130970079, 2130970080, 2130970081, 2130970082, 2130970084, 2130970085};

        X8 = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968681};

        // Y8 equals S2's entries 1 to 11 moved down one place, so Y8[p] and S2[p + 1] hold the
        // same id for p from 0 to 10, such as 16843552 at Y8[0] and S2[1]. The match ends at
        // Y8[11] = 2130970116, where S2[12] holds 2130968986.
        Y8 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130970116};

        Z8 = new int[] {16842960, 2130968662, 2130968937, 2130968938, 2130969068, 2130969314, 2130969562, 2130969613,
                2130969870, 2130970117, 2130970119};

        a9 = new int[] {2130968941, 2130969684, 2130969685, 2130969686, 2130969687};

        b9 = new int[] {16842752, 16842970, 2130969597, 2130969600, 2130970046};

        c9 = new int[] {16842964, 2130968681, 2130968682};

        // d9's only id, 16842948, is also position 0 of P1, Q1, S1, X2 and E5 and position 1 of
        // Y2. So position 0 reads that same id from six arrays.
        d9 = new int[] {16842948};

        // e9 begins with 16842960, as i, Z6 and Z8 do. With this last assignment every blank final
        // has its value and the class becomes initialized.
        e9 = new int[] {16842960, 16842994, 16842995};
    }

    /**
     * Private and empty, so no instance can be created from outside the class; every member is
     * static and is read through the class name.
     */
    private AttributeIds() {}
}
