/*
 * Holds view resource ids as int constants for lookups such as findViewById. Most are literal
 * numbers whose names carry the same value in hex, and one entry copies its id from the generated
 * R table. The literal entries are static final primitives with constant initialisers, so they are
 * compile-time constants that the Java compiler inlines into callers, and a changed value only
 * reaches code that is recompiled. Nothing here is computed or shared at run time; the class only
 * gathers the numbers in one place.
 */
package app.resources;

import com.welvalia.app.R;

// View resource ids.
public final class WidgetIds {
    /**
     * Each literal equals the hex in its name: 0x7F0A00A7 is 0x7F0A0000 (2131361792) plus 0xA7
     * (167), giving 2131361959. In the Android id layout the top byte 0x7F is the app's package
     * and the next byte the resource type, so every entry here shares the 0x7F0A prefix and only
     * the low 16-bit entry index differs.
     */
    public static final int ID_7F0A00A7 = 2131361959;
    public static final int ID_7F0A00D5 = 2131362005;
    public static final int ID_7F0A00D6 = 2131362006;
    public static final int ID_7F0A00D7 = 2131362007;
    public static final int ID_7F0A00D8 = 2131362008;
    public static final int ID_7F0A00D9 = 2131362009;
    public static final int ID_7F0A00DA = 2131362010;
    public static final int ID_7F0A00DB = 2131362011;
    public static final int ID_7F0A00DC = 2131362012;
    public static final int ID_7F0A00DD = 2131362013;
    public static final int ID_7F0A00DE = 2131362014;
    public static final int ID_7F0A00DF = 2131362015;
    public static final int ID_7F0A00E0 = 2131362016;
    public static final int ID_7F0A00E1 = 2131362017;
    public static final int ID_7F0A00E2 = 2131362018;
    public static final int ID_7F0A00E3 = 2131362019;
    public static final int ID_7F0A00E4 = 2131362020;
    public static final int ID_7F0A00E5 = 2131362021;
    public static final int ID_7F0A00E6 = 2131362022;
    public static final int ID_7F0A00E7 = 2131362023;
    public static final int ID_7F0A00E8 = 2131362024;
    public static final int ID_7F0A00E9 = 2131362025;
    /**
     * Indices are not contiguous: adding one to ID_7F0A00E9 gives 2131362026, which no constant
     * here holds, and the next entry jumps to 0x00FB.
     */
    public static final int ID_7F0A00FB = 2131362043;
    public static final int ID_7F0A010F = 2131362063;
    public static final int ID_7F0A0130 = 2131362096;
    public static final int ID_7F0A0138 = 2131362104;

    /**
     * These literals must match the numbers the resource compiler assigned in the same build. If
     * resources are renumbered, a stale constant finds a different view or none, and findViewById
     * then returns null.
     */
    public static final int ID_7F0A0139 = 2131362105;
    public static final int ID_7F0A013A = 2131362106;
    public static final int ID_7F0A013B = 2131362107;
    public static final int ID_7F0A013C = 2131362108;
    public static final int ID_7F0A013E = 2131362110;
    public static final int ID_7F0A013F = 2131362111;
    public static final int ID_7F0A0140 = 2131362112;
    public static final int ID_7F0A0142 = 2131362114;
    public static final int ID_7F0A0143 = 2131362115;
    public static final int ID_7F0A0145 = 2131362117;
    public static final int ID_7F0A0146 = 2131362118;
    public static final int ID_7F0A0147 = 2131362119;
    public static final int ID_7F0A0148 = 2131362120;
    public static final int ID_7F0A0149 = 2131362121;
    public static final int ID_7F0A014A = 2131362122;
    public static final int ID_7F0A014B = 2131362123;
    public static final int ID_7F0A0152 = 2131362130;
    public static final int ID_7F0A0153 = 2131362131;
    public static final int ID_7F0A0184 = 2131362180;
    public static final int ID_7F0A01C7 = 2131362247;
    public static final int ID_7F0A0213 = 2131362323;
    public static final int ID_7F0A0214 = 2131362324;
    public static final int ID_7F0A0215 = 2131362325;
    /**
     * From 0x0241 to 0x0248 the entries run without a gap: eight ids, 2131362369 through
     * 2131362376.
     */
    public static final int ID_7F0A0241 = 2131362369;
    public static final int ID_7F0A0242 = 2131362370;
    public static final int ID_7F0A0243 = 2131362371;

    public static final int ID_7F0A0244 = 2131362372;
    public static final int ID_7F0A0245 = 2131362373;
    public static final int ID_7F0A0246 = 2131362374;
    public static final int ID_7F0A0247 = 2131362375;
    public static final int ID_7F0A0248 = 2131362376;
    public static final int ID_7F0A028F = 2131362447;
    public static final int ID_7F0A0290 = 2131362448;
    public static final int ID_7F0A0292 = 2131362450;
    public static final int ID_7F0A0294 = 2131362452;
    public static final int ID_7F0A029D = 2131362461;
    public static final int ID_7F0A029F = 2131362463;
    public static final int ID_7F0A02ED = 2131362541;
    public static final int ID_7F0A02EE = 2131362542;
    public static final int ID_7F0A02EF = 2131362543;
    public static final int ID_7F0A02F0 = 2131362544;
    public static final int ID_7F0A02F1 = 2131362545;
    public static final int ID_7F0A02F2 = 2131362546;
    public static final int ID_7F0A02F3 = 2131362547;
    public static final int ID_7F0A02F4 = 2131362548;
    public static final int ID_7F0A02F6 = 2131362550;
    public static final int ID_7F0A0373 = 2131362675;
    public static final int ID_7F0A0374 = 2131362676;
    public static final int ID_7F0A03A1 = 2131362721;
    public static final int ID_7F0A03B0 = 2131362736;
    public static final int ID_7F0A03DC = 2131362780;
    public static final int ID_7F0A03DD = 2131362781;

    /**
     * Entries are in ascending order of value; 0x03DF (2131362783) is followed by 0x03E1
     * (2131362785), as no constant holds 0x03E0.
     */
    public static final int ID_7F0A03DE = 2131362782;
    public static final int ID_7F0A03DF = 2131362783;
    public static final int ID_7F0A03E1 = 2131362785;
    public static final int ID_7F0A03E8 = 2131362792;
    public static final int ID_7F0A03E9 = 2131362793;
    public static final int ID_7F0A03EA = 2131362794;
    public static final int ID_7F0A03EB = 2131362795;
    public static final int ID_7F0A0413 = 2131362835;
    public static final int ID_7F0A045A = 2131362906;
    public static final int ID_7F0A04A7 = 2131362983;
    public static final int ID_7F0A04A8 = 2131362984;
    public static final int ID_7F0A04A9 = 2131362985;
    public static final int ID_7F0A04D8 = 2131363032;
    public static final int ID_7F0A04DB = 2131363035;
    public static final int ID_7F0A04DC = 2131363036;
    public static final int ID_7F0A04DD = 2131363037;
    public static final int ID_7F0A04DE = 2131363038;
    public static final int ID_7F0A04DF = 2131363039;
    public static final int ID_7F0A04E0 = 2131363040;
    public static final int ID_7F0A04E5 = 2131363045;
    public static final int ID_7F0A04E6 = 2131363046;
    public static final int ID_7F0A04E7 = 2131363047;
    public static final int ID_7F0A04E8 = 2131363048;
    public static final int ID_7F0A04E9 = 2131363049;
    public static final int ID_7F0A04FB = 2131363067;
    public static final int ID_7F0A04FC = 2131363068;

    public static final int ID_7F0A04FF = 2131363071;
    /**
     * The name crosses from 04FF to 0500 while the decimal goes from 2131363071 to 2131363072,
     * still a step of one, since the name's digits are the value itself.
     */
    public static final int ID_7F0A0500 = 2131363072;
    public static final int ID_7F0A0501 = 2131363073;
    public static final int ID_7F0A0503 = 2131363075;
    public static final int ID_7F0A050A = 2131363082;
    public static final int ID_7F0A050B = 2131363083;
    public static final int ID_7F0A050C = 2131363084;
    public static final int ID_7F0A0519 = 2131363097;
    public static final int ID_7F0A051A = 2131363098;
    public static final int ID_7F0A051C = 2131363100;
    public static final int ID_7F0A051E = 2131363102;
    public static final int ID_7F0A051F = 2131363103;
    public static final int ID_7F0A0520 = 2131363104;
    public static final int ID_7F0A0521 = 2131363105;
    public static final int ID_7F0A0522 = 2131363106;
    /**
     * Highest literal id in this class: 0x7F0A0000 plus 0x523 (1315) gives 2131363107.
     */
    public static final int ID_7F0A0523 = 2131363107;

    // The focusable button of the backup screen (Layouts.backupFragment).
    public static final int backupDirButton = R.id.backupDirButton;
}
