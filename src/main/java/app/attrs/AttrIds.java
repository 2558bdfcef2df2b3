/*
 * Holds a fixed table of data with no methods or logic: 317 public static int constants, named
 * attrValue001 to attrValue317, and 34 public static int arrays. Each constant lies between 0 and
 * 64. Each array entry begins with one of two hex prefixes, 0x0101 or 0x7f04. Nothing here writes
 * to any field after class initialisation, so the file has no shared mutable state and no call
 * order. A maintainer changes it only by editing values or array contents, and must keep positions
 * in mind, since inserting an array entry shifts the index of every later entry.
 */
package app.attrs;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no data of its own because every field is
 * static.
 */
public final class AttrIds {

    /**
     * The eight constants attrValue001 to attrValue008 hold exactly the values 0 through 7, one
     * each. That is the full index range of the eight-entry superAttrIds array further down. Every
     * constant in this file is a constant expression, so code that reads one takes its value when
     * that code is built. Changing a value here therefore also means rebuilding the code that uses
     * it.
     */
    public static final int attrValue001 = 0x00000000;
    public static final int attrValue002 = 0x00000001;
    public static final int attrValue003 = 0x00000002;
    public static final int attrValue004 = 0x00000003;
    public static final int attrValue005 = 0x00000004;
    /**
     * Names do not track values: attrValue006 is 6 but attrValue007 is 5. Pick a constant by its
     * name, not by assuming that consecutive names hold consecutive numbers.
     */
    public static final int attrValue006 = 0x00000006;
    public static final int attrValue007 = 0x00000005;
    public static final int attrValue008 = 0x00000007;
    /**
     * attrValue009 and attrValue011 are both 1, and attrValue010 is 2. Because the values are
     * equal, a Java switch could not use attrValue009 and attrValue011 as two case labels in the
     * same statement; the compiler rejects duplicate case values.
     */
    public static final int attrValue009 = 0x00000001;
    public static final int attrValue010 = 0x00000002;
    public static final int attrValue011 = 0x00000001;
    /**
     * The eleven constants attrValue012 to attrValue022 hold 0 and 2 through 11 with no 1. Hex is
     * mixed with decimal order, for example attrValue018 is 0x0000000b, which is 11, while
     * attrValue019 is 8.
     */
    public static final int attrValue012 = 0x00000000;
    public static final int attrValue013 = 0x00000002;
    public static final int attrValue014 = 0x00000003;
    public static final int attrValue015 = 0x00000005;
    public static final int attrValue016 = 0x00000004;
    public static final int attrValue017 = 0x00000006;
    public static final int attrValue018 = 0x0000000b;
    public static final int attrValue019 = 0x00000008;
    public static final int attrValue020 = 0x00000007;
    public static final int attrValue021 = 0x00000009;
    public static final int attrValue022 = 0x0000000a;
    /**
     * attrValue023 to attrValue041 span all of 0 through 17 across nineteen names. The value 1
     * appears twice, in attrValue024 and attrValue040. attrValue029 is 0x10, which is 16, placed
     * among single-digit values.
     */
    public static final int attrValue023 = 0x00000000;
    public static final int attrValue024 = 0x00000001;
    public static final int attrValue025 = 0x00000003;
    public static final int attrValue026 = 0x00000002;
    public static final int attrValue027 = 0x00000004;
    public static final int attrValue028 = 0x00000005;
    public static final int attrValue029 = 0x00000010;
    public static final int attrValue030 = 0x00000009;
    public static final int attrValue031 = 0x00000006;
    public static final int attrValue032 = 0x00000007;
    public static final int attrValue033 = 0x00000008;
    public static final int attrValue034 = 0x0000000a;
    public static final int attrValue035 = 0x0000000b;
    public static final int attrValue036 = 0x0000000d;
    public static final int attrValue037 = 0x0000000c;
    public static final int attrValue038 = 0x0000000e;
    public static final int attrValue039 = 0x0000000f;
    public static final int attrValue040 = 0x00000001;
    public static final int attrValue041 = 0x00000011;
    /**
     * attrValue042 to attrValue057 run from 0 to 17 but skip 1 and 3. attrValue054 is 15 and
     * attrValue055 is 14, so the order is swapped at that point.
     */
    public static final int attrValue042 = 0x00000000;
    public static final int attrValue043 = 0x00000002;
    public static final int attrValue044 = 0x00000004;
    public static final int attrValue045 = 0x00000005;
    public static final int attrValue046 = 0x00000006;
    public static final int attrValue047 = 0x00000007;
    public static final int attrValue048 = 0x00000008;
    public static final int attrValue049 = 0x00000009;
    public static final int attrValue050 = 0x0000000a;
    public static final int attrValue051 = 0x0000000b;
    public static final int attrValue052 = 0x0000000c;
    public static final int attrValue053 = 0x0000000d;
    public static final int attrValue054 = 0x0000000f;
    public static final int attrValue055 = 0x0000000e;
    public static final int attrValue056 = 0x00000010;
    public static final int attrValue057 = 0x00000011;
    public static final int attrValue058 = 0x00000002;
    /**
     * attrValue059 to attrValue062 are 0x29, 0x25, 0x27 and 0x28, which are 41, 37, 39 and 40.
     * These are well above the values around them. attrValue263 and attrValue258 hold 41 and 40
     * again.
     */
    public static final int attrValue059 = 0x00000029;
    public static final int attrValue060 = 0x00000025;
    public static final int attrValue061 = 0x00000027;
    public static final int attrValue062 = 0x00000028;
    /**
     * attrValue063 to attrValue068 are 0, 1, 2, 3, 5 and 6; the value 4 is absent from this run.
     */
    public static final int attrValue063 = 0x00000000;
    public static final int attrValue064 = 0x00000001;
    public static final int attrValue065 = 0x00000002;
    public static final int attrValue066 = 0x00000003;
    public static final int attrValue067 = 0x00000005;
    public static final int attrValue068 = 0x00000006;
    /**
     * From attrValue069 through attrValue084, only the values 0, 1, 2 and 4 occur. Most are 0 or
     * 1, with attrValue077 at 4 and attrValue078 at 2.
     */
    public static final int attrValue069 = 0x00000000;
    public static final int attrValue070 = 0x00000000;
    public static final int attrValue071 = 0x00000001;
    public static final int attrValue072 = 0x00000001;
    public static final int attrValue073 = 0x00000000;
    public static final int attrValue074 = 0x00000000;
    public static final int attrValue075 = 0x00000000;
    public static final int attrValue076 = 0x00000001;
    public static final int attrValue077 = 0x00000004;
    public static final int attrValue078 = 0x00000002;
    public static final int attrValue079 = 0x00000000;
    public static final int attrValue080 = 0x00000001;
    public static final int attrValue081 = 0x00000000;
    public static final int attrValue082 = 0x00000001;
    public static final int attrValue083 = 0x00000000;
    public static final int attrValue084 = 0x00000001;
    /**
     * attrValue085 to attrValue098 hold fourteen distinct values in no sorted order: 20, 11, 9, 3,
     * 10, 7, 14, 12, 5, 15, 16, 19, 2 and 13. Decoding each hex literal is the only way to compare
     * them, for instance 0x14 is 20 and 0x13 is 19.
     */
    public static final int attrValue085 = 0x00000014;
    public static final int attrValue086 = 0x0000000b;
    public static final int attrValue087 = 0x00000009;
    public static final int attrValue088 = 0x00000003;
    public static final int attrValue089 = 0x0000000a;
    public static final int attrValue090 = 0x00000007;
    public static final int attrValue091 = 0x0000000e;
    public static final int attrValue092 = 0x0000000c;
    public static final int attrValue093 = 0x00000005;
    public static final int attrValue094 = 0x0000000f;
    public static final int attrValue095 = 0x00000010;
    public static final int attrValue096 = 0x00000013;
    public static final int attrValue097 = 0x00000002;
    public static final int attrValue098 = 0x0000000d;
    public static final int attrValue099 = 0x00000001;
    public static final int attrValue100 = 0x00000002;
    /**
     * attrValue101 is 0x24, which is 36, between neighbours of 2 and 1.
     */
    public static final int attrValue101 = 0x00000024;
    public static final int attrValue102 = 0x00000001;
    public static final int attrValue103 = 0x00000006;
    public static final int attrValue104 = 0x00000008;
    public static final int attrValue105 = 0x00000002;
    public static final int attrValue106 = 0x00000003;
    public static final int attrValue107 = 0x00000004;
    /**
     * attrValue107 and attrValue108 are both 4, so they hold the same number under different
     * names.
     */
    public static final int attrValue108 = 0x00000004;
    public static final int attrValue109 = 0x00000007;
    public static final int attrValue110 = 0x00000008;
    public static final int attrValue111 = 0x00000006;
    public static final int attrValue112 = 0x00000009;
    /**
     * attrValue113 to attrValue121 cover 0 through 9 except 5. attrValue114 is 2 before
     * attrValue115 at 1.
     */
    public static final int attrValue113 = 0x00000000;
    public static final int attrValue114 = 0x00000002;
    public static final int attrValue115 = 0x00000001;
    public static final int attrValue116 = 0x00000003;
    public static final int attrValue117 = 0x00000004;
    public static final int attrValue118 = 0x00000007;
    public static final int attrValue119 = 0x00000006;
    public static final int attrValue120 = 0x00000008;
    public static final int attrValue121 = 0x00000009;
    public static final int attrValue122 = 0x00000000;
    public static final int attrValue123 = 0x00000001;
    public static final int attrValue124 = 0x00000003;
    /**
     * Between attrValue125 and attrValue140, the values stay between 0 and 2 except attrValue136,
     * which is 0x0a, or 10.
     */
    public static final int attrValue125 = 0x00000000;
    public static final int attrValue126 = 0x00000001;
    public static final int attrValue127 = 0x00000000;
    public static final int attrValue128 = 0x00000001;
    public static final int attrValue129 = 0x00000001;
    public static final int attrValue130 = 0x00000000;
    public static final int attrValue131 = 0x00000002;
    public static final int attrValue132 = 0x00000000;
    public static final int attrValue133 = 0x00000001;
    public static final int attrValue134 = 0x00000002;
    public static final int attrValue135 = 0x00000000;
    public static final int attrValue136 = 0x0000000a;
    public static final int attrValue137 = 0x00000001;
    public static final int attrValue138 = 0x00000000;
    public static final int attrValue139 = 0x00000000;
    public static final int attrValue140 = 0x00000002;
    /**
     * attrValue146 is 0x14, which is 20, and attrValue156 is also 20. Both therefore compare equal
     * despite sitting among different neighbours.
     */
    public static final int attrValue141 = 0x00000004;
    public static final int attrValue142 = 0x00000005;
    public static final int attrValue143 = 0x00000007;
    public static final int attrValue144 = 0x00000006;
    public static final int attrValue145 = 0x00000008;
    public static final int attrValue146 = 0x00000014;
    public static final int attrValue147 = 0x0000000c;
    public static final int attrValue148 = 0x0000000b;
    public static final int attrValue149 = 0x0000000d;
    public static final int attrValue150 = 0x0000000e;
    public static final int attrValue151 = 0x00000011;
    public static final int attrValue152 = 0x0000000f;
    public static final int attrValue153 = 0x00000012;
    public static final int attrValue154 = 0x00000013;
    public static final int attrValue155 = 0x00000016;
    public static final int attrValue156 = 0x00000014;
    public static final int attrValue157 = 0x00000017;
    public static final int attrValue158 = 0x00000018;
    /**
     * attrValue159 is 0x20, which is 32, and the next name, attrValue160, is 0x1d, which is 29.
     * Values in this run climb unevenly up to attrValue164 at 33.
     */
    public static final int attrValue159 = 0x00000020;
    public static final int attrValue160 = 0x0000001d;
    public static final int attrValue161 = 0x00000019;
    public static final int attrValue162 = 0x0000001e;
    public static final int attrValue163 = 0x0000001f;
    public static final int attrValue164 = 0x00000021;
    /**
     * attrValue165, attrValue166 and attrValue167 are all 0.
     */
    public static final int attrValue165 = 0x00000000;
    public static final int attrValue166 = 0x00000000;
    public static final int attrValue167 = 0x00000000;
    public static final int attrValue168 = 0x00000002;
    /**
     * attrValue169 to attrValue177 cover 0 through 9 except 2. attrValue171 is 4 before
     * attrValue172 at 3.
     */
    public static final int attrValue169 = 0x00000000;
    public static final int attrValue170 = 0x00000001;
    public static final int attrValue171 = 0x00000004;
    public static final int attrValue172 = 0x00000003;
    public static final int attrValue173 = 0x00000005;
    public static final int attrValue174 = 0x00000007;
    public static final int attrValue175 = 0x00000006;
    public static final int attrValue176 = 0x00000008;
    public static final int attrValue177 = 0x00000009;
    public static final int attrValue178 = 0x00000005;
    public static final int attrValue179 = 0x00000002;
    public static final int attrValue180 = 0x00000001;
    public static final int attrValue181 = 0x00000003;
    public static final int attrValue182 = 0x00000007;
    public static final int attrValue183 = 0x00000006;
    public static final int attrValue184 = 0x00000002;
    public static final int attrValue185 = 0x00000001;
    public static final int attrValue186 = 0x00000003;
    public static final int attrValue187 = 0x00000004;
    public static final int attrValue188 = 0x00000005;
    public static final int attrValue189 = 0x00000006;
    /**
     * attrValue190 is 0x13, which is 19, and attrValue191 is 0x15, which is 21. attrValue203 later
     * holds 21 as well.
     */
    public static final int attrValue190 = 0x00000013;
    public static final int attrValue191 = 0x00000015;
    public static final int attrValue192 = 0x00000009;
    public static final int attrValue193 = 0x00000008;
    public static final int attrValue194 = 0x0000000a;
    public static final int attrValue195 = 0x0000000c;
    public static final int attrValue196 = 0x0000000b;
    public static final int attrValue197 = 0x0000000d;
    public static final int attrValue198 = 0x0000000f;
    public static final int attrValue199 = 0x0000000e;
    public static final int attrValue200 = 0x00000010;
    public static final int attrValue201 = 0x00000011;
    public static final int attrValue202 = 0x00000017;
    public static final int attrValue203 = 0x00000015;
    public static final int attrValue204 = 0x00000014;
    public static final int attrValue205 = 0x00000016;
    public static final int attrValue206 = 0x00000019;
    public static final int attrValue207 = 0x00000018;
    public static final int attrValue208 = 0x00000000;
    public static final int attrValue209 = 0x00000002;
    public static final int attrValue210 = 0x00000001;
    /**
     * attrValue211 is 7, and attrValue217 is also 7. In between, attrValue213 is 0x16, or 22, amid
     * values under 10.
     */
    public static final int attrValue211 = 0x00000007;
    public static final int attrValue212 = 0x00000003;
    public static final int attrValue213 = 0x00000016;
    public static final int attrValue214 = 0x00000005;
    public static final int attrValue215 = 0x00000004;
    public static final int attrValue216 = 0x00000006;
    public static final int attrValue217 = 0x00000007;
    public static final int attrValue218 = 0x00000009;
    public static final int attrValue219 = 0x00000008;
    public static final int attrValue220 = 0x0000000a;
    public static final int attrValue221 = 0x0000000c;
    /**
     * attrValue222 is 0 following 12 in attrValue221. attrValue223 is 0x22, or 34, the largest
     * value in this run.
     */
    public static final int attrValue222 = 0x00000000;
    public static final int attrValue223 = 0x00000022;
    public static final int attrValue224 = 0x0000000b;
    public static final int attrValue225 = 0x00000004;
    public static final int attrValue226 = 0x00000000;
    public static final int attrValue227 = 0x00000001;
    public static final int attrValue228 = 0x00000002;
    public static final int attrValue229 = 0x00000005;
    public static final int attrValue230 = 0x00000006;
    public static final int attrValue231 = 0x00000008;
    public static final int attrValue232 = 0x00000007;
    public static final int attrValue233 = 0x00000009;
    public static final int attrValue234 = 0x0000000a;
    /**
     * attrValue235 is 0x17, which is 23, and attrValue248 repeats 23 further on.
     */
    public static final int attrValue235 = 0x00000017;
    public static final int attrValue236 = 0x0000000d;
    public static final int attrValue237 = 0x0000000c;
    public static final int attrValue238 = 0x0000000e;
    public static final int attrValue239 = 0x00000010;
    public static final int attrValue240 = 0x0000000f;
    public static final int attrValue241 = 0x00000011;
    public static final int attrValue242 = 0x00000012;
    public static final int attrValue243 = 0x00000014;
    public static final int attrValue244 = 0x00000013;
    public static final int attrValue245 = 0x00000015;
    public static final int attrValue246 = 0x00000016;
    /**
     * attrValue247, attrValue264 and attrValue269 all hold 0x1a, which is 26. Three different
     * names therefore resolve to one number.
     */
    public static final int attrValue247 = 0x0000001a;
    public static final int attrValue248 = 0x00000017;
    public static final int attrValue249 = 0x00000018;
    public static final int attrValue250 = 0x00000019;
    public static final int attrValue251 = 0x0000001c;
    public static final int attrValue252 = 0x0000001b;
    public static final int attrValue253 = 0x0000001d;
    public static final int attrValue254 = 0x0000001e;
    public static final int attrValue255 = 0x00000020;
    public static final int attrValue256 = 0x0000001f;
    public static final int attrValue257 = 0x00000021;
    /**
     * attrValue258 is 0x28, which is 40, and attrValue263 is 0x29, which is 41. attrValue262 is
     * 0x1b, or 27, between them.
     */
    public static final int attrValue258 = 0x00000028;
    public static final int attrValue259 = 0x00000024;
    public static final int attrValue260 = 0x00000025;
    public static final int attrValue261 = 0x00000026;
    public static final int attrValue262 = 0x0000001b;
    public static final int attrValue263 = 0x00000029;
    public static final int attrValue264 = 0x0000001a;
    public static final int attrValue265 = 0x0000002c;
    public static final int attrValue266 = 0x0000002d;
    public static final int attrValue267 = 0x0000002e;
    public static final int attrValue268 = 0x0000002f;
    public static final int attrValue269 = 0x0000001a;
    public static final int attrValue270 = 0x00000030;
    public static final int attrValue271 = 0x00000031;
    public static final int attrValue272 = 0x00000027;
    public static final int attrValue273 = 0x00000032;
    public static final int attrValue274 = 0x00000034;
    public static final int attrValue275 = 0x00000035;
    public static final int attrValue276 = 0x00000039;
    public static final int attrValue277 = 0x00000036;
    public static final int attrValue278 = 0x0000003a;
    public static final int attrValue279 = 0x0000003b;
    /**
     * attrValue280 is 2, in the middle of a run of values in the fifties and sixties.
     */
    public static final int attrValue280 = 0x00000002;
    public static final int attrValue281 = 0x0000003c;
    public static final int attrValue282 = 0x00000033;
    public static final int attrValue283 = 0x0000003d;
    public static final int attrValue284 = 0x0000003f;
    public static final int attrValue285 = 0x00000023;
    public static final int attrValue286 = 0x0000003e;
    public static final int attrValue287 = 0x00000000;
    /**
     * attrValue288 is 0x40, or 64, the largest value any attrValue constant holds. It is exactly
     * the last index of the 65-entry attrIdsGroup32 array.
     */
    public static final int attrValue288 = 0x00000040;
    public static final int attrValue289 = 0x00000001;
    public static final int attrValue290 = 0x00000002;
    /**
     * From attrValue289 to the end, values are scattered. attrValue299 and attrValue301 are both
     * 0x12, or 18, and attrValue293 is 0x23, or 35, as attrValue285 is.
     */
    public static final int attrValue291 = 0x00000018;
    public static final int attrValue292 = 0x0000000e;
    public static final int attrValue293 = 0x00000023;
    public static final int attrValue294 = 0x00000001;
    public static final int attrValue295 = 0x00000021;
    public static final int attrValue296 = 0x0000001f;
    public static final int attrValue297 = 0x00000020;
    public static final int attrValue298 = 0x00000000;
    public static final int attrValue299 = 0x00000012;
    public static final int attrValue300 = 0x00000004;
    public static final int attrValue301 = 0x00000012;
    public static final int attrValue302 = 0x0000002a;
    public static final int attrValue303 = 0x0000002b;
    public static final int attrValue304 = 0x0000001c;
    public static final int attrValue305 = 0x0000001d;
    public static final int attrValue306 = 0x0000001e;
    public static final int attrValue307 = 0x00000003;
    public static final int attrValue308 = 0x00000000;
    public static final int attrValue309 = 0x00000019;
    public static final int attrValue310 = 0x00000009;
    public static final int attrValue311 = 0x00000003;
    public static final int attrValue312 = 0x00000010;
    public static final int attrValue313 = 0x00000022;
    public static final int attrValue314 = 0x00000015;
    public static final int attrValue315 = 0x00000013;
    public static final int attrValue316 = 0x00000005;
    /**
     * attrValue317, the last constant, is 0.
     */
    public static final int attrValue317 = 0x00000000;


    /**
     * Eight entries in ascending numeric order, as in every array here. An inserted value keeps
     * that pattern only at its sorted place, and it moves each later entry's index up by one.
     * 0x010100d4 and 0x7f040266 recur in attrIdsGroup13 and attrIdsGroup23.
     */
    public static final int[] superAttrIds = {
        0x010100d4, 0x0101048f, 0x01010540, 0x7f040266, 0x7f040282, 0x7f0403d7, 0x7f0403d8, 0x7f040560
    };


    /**
     * Three consecutive values, 0x7f0403cf to 0x7f0403d1; none of them appears in another array
     * here.
     */
    public static final int[] attrIdsGroup01 = {
        0x7f0403cf, 0x7f0403d0, 0x7f0403d1
    };


    /**
     * Twelve entries, all with the 0x7f04 prefix. These values are not shared with any other array
     * in this file.
     */
    public static final int[] attrIdsGroup02 = {
        0x7f040052, 0x7f04005d, 0x7f04005e, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f04032f, 0x7f040330,
        0x7f04041a, 0x7f040469, 0x7f04063c, 0x7f04063d
    };


    /**
     * Nineteen entries: three with the 0x0101 prefix and the rest with 0x7f04. It includes
     * 0x0101011f and the pair 0x7f04051e and 0x7f040521, which recur in several other arrays.
     */
    public static final int[] attrIdsGroup03 = {
        0x0101011f, 0x01010120, 0x01010440, 0x7f04005a, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070,
        0x7f040071, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f0402e1, 0x7f040485, 0x7f040487, 0x7f040488,
        0x7f04048b, 0x7f04051e, 0x7f040521
    };


    /**
     * Forty-two entries, so indices run from 0 to 41. It shares 0x01010034 with attrIdsGroup21 and
     * attrIdsGroup33, and 0x01010095 and 0x01010098 with attrIdsGroup30.
     */
    public static final int[] attrIdsGroup04 = {
        0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400f0,
        0x7f0400f1, 0x7f0400f4, 0x7f0400f5, 0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fb, 0x7f0400fc,
        0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040106, 0x7f040107, 0x7f040108,
        0x7f04010d, 0x7f04011c, 0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122,
        0x7f040276, 0x7f040322, 0x7f040333, 0x7f040338, 0x7f0404f3, 0x7f04051e, 0x7f040521, 0x7f040529,
        0x7f0405d3, 0x7f0405e2
    };


    /**
     * Seven entries. 0x7f04051b and 0x7f04053e also appear in attrIdsGroup14.
     */
    public static final int[] attrIdsGroup05 = {
        0x7f0400ef, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f04051b, 0x7f04053c, 0x7f04053e
    };


    /**
     * Two entries, 0x7f040118 and 0x7f04011b, neither found elsewhere here.
     */
    public static final int[] attrIdsGroup06 = {
        0x7f040118, 0x7f04011b
    };


    /**
     * Three entries. 0x7f04040e is also the only entry of attrIdsGroup24.
     */
    public static final int[] attrIdsGroup07 = {
        0x7f040119, 0x7f04040e, 0x7f04051c
    };


    /**
     * Two entries. The first, 0x7f04006b, is also the only entry of attrIdsGroup09.
     */
    public static final int[] attrIdsGroup08 = {
        0x7f04006b, 0x7f04006c
    };


    public static final int[] attrIdsGroup09 = {
        0x7f04006b
    };


    /**
     * Two entries with no value shared with other arrays.
     */
    public static final int[] attrIdsGroup10 = {
        0x7f040377, 0x7f0403db
    };


    /**
     * Two 0x0101 entries followed by one 0x7f04 entry.
     */
    public static final int[] attrIdsGroup11 = {
        0x01010109, 0x01010200, 0x7f0402db
    };


    /**
     * A single entry, 0x01010220, used nowhere else in this file.
     */
    public static final int[] attrIdsGroup12 = {
        0x01010220
    };


    /**
     * Twenty-one entries. It holds 0x7f040206, the one value that attrIdsGroup27 skips in its
     * otherwise consecutive run. It shares 0x010101b7 to 0x010101ba with attrIdsGroup16.
     */
    public static final int[] attrIdsGroup13 = {
        0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f04005a, 0x7f04005b,
        0x7f040206, 0x7f040266, 0x7f040332, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040339, 0x7f04033a,
        0x7f0404f3, 0x7f04051e, 0x7f040521, 0x7f040562, 0x7f040563
    };


    /**
     * Three entries. Two of them match attrIdsGroup05, but 0x7f0400ee differs from that array's
     * 0x7f0400ef.
     */
    public static final int[] attrIdsGroup14 = {
        0x7f0400ee, 0x7f04051b, 0x7f04053e
    };


    /**
     * Ten entries: one with the 0x0101 prefix, then nine with 0x7f04.
     */
    public static final int[] attrIdsGroup15 = {
        0x0101020d, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040468, 0x7f0404db, 0x7f040657,
        0x7f040658, 0x7f040659
    };


    /**
     * Ten entries. The first four equal four entries of attrIdsGroup13, and 0x7f040370, 0x7f040371
     * and 0x7f04037d also occur in attrIdsGroup23.
     */
    public static final int[] attrIdsGroup16 = {
        0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f040364, 0x7f040370, 0x7f040371, 0x7f040378,
        0x7f040379, 0x7f04037d
    };


    /**
     * Same contents as attrIdsGroup18, but the two are separate array objects. Comparing them with
     * == gives false, while java.util.Arrays.equals gives true.
     */
    public static final int[] attrIdsGroup17 = {
        0x7f0400a4, 0x7f040635
    };


    public static final int[] attrIdsGroup18 = {
        0x7f0400a4, 0x7f040635
    };


    /**
     * Exactly the pair 0x7f04051e and 0x7f040521. That pair also appears in attrIdsGroup03, 04,
     * 13, 23 and 32.
     */
    public static final int[] attrIdsGroup19 = {
        0x7f04051e, 0x7f040521
    };


    /**
     * Differs from attrIdsGroup21 only in its first entry; the last two, 0x0101057f and
     * 0x7f0403da, are identical.
     */
    public static final int[] attrIdsGroup20 = {
        0x010104b6, 0x0101057f, 0x7f0403da
    };


    public static final int[] attrIdsGroup21 = {
        0x01010034, 0x0101057f, 0x7f0403da
    };


    /**
     * Three 0x7f04 entries not repeated elsewhere.
     */
    public static final int[] attrIdsGroup22 = {
        0x7f040461, 0x7f040571, 0x7f040603
    };


    /**
     * Thirty-four entries, so indices run from 0 to 33. It begins with four 0x0101 values and
     * contains 0x7f040266, as superAttrIds and attrIdsGroup28 do.
     */
    public static final int[] attrIdsGroup23 = {
        0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f04007c, 0x7f040245, 0x7f040246, 0x7f04025b,
        0x7f040266, 0x7f040319, 0x7f040363, 0x7f040365, 0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a,
        0x7f040370, 0x7f040371, 0x7f040372, 0x7f040373, 0x7f040374, 0x7f040375, 0x7f040376, 0x7f04037a,
        0x7f04037d, 0x7f04037e, 0x7f040432, 0x7f04051e, 0x7f040521, 0x7f04056b, 0x7f04056c, 0x7f04056d,
        0x7f04056e, 0x7f040618
    };


    /**
     * A single entry, also present in attrIdsGroup07.
     */
    public static final int[] attrIdsGroup24 = {
        0x7f04040e
    };


    /**
     * A single entry, 0x7f04035b, not found in any other array.
     */
    public static final int[] attrIdsGroup25 = {
        0x7f04035b
    };


    /**
     * A single entry, 0x7f040072. attrIdsGroup03 holds its neighbours 0x7f040071 and 0x7f040073
     * but not this value.
     */
    public static final int[] attrIdsGroup26 = {
        0x7f040072
    };


    /**
     * Ten values from 0x7f040201 to 0x7f04020b, skipping only 0x7f040206.
     */
    public static final int[] attrIdsGroup27 = {
        0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040207, 0x7f040208, 0x7f040209,
        0x7f04020a, 0x7f04020b
    };


    /**
     * Eight entries, beginning with 0x0101011f, which is shared with attrIdsGroup03, 04, 23 and
     * 32.
     */
    public static final int[] attrIdsGroup28 = {
        0x0101011f, 0x7f040024, 0x7f04003b, 0x7f040057, 0x7f04005a, 0x7f04005b, 0x7f040266, 0x7f040418
    };


    /**
     * Twenty-six entries. The run is consecutive from 0x7f040586 to 0x7f04059b, then skips
     * 0x7f04059c and 0x7f04059e.
     */
    public static final int[] attrIdsGroup29 = {
        0x7f040586, 0x7f040587, 0x7f040588, 0x7f040589, 0x7f04058a, 0x7f04058b, 0x7f04058c, 0x7f04058d,
        0x7f04058e, 0x7f04058f, 0x7f040590, 0x7f040591, 0x7f040592, 0x7f040593, 0x7f040594, 0x7f040595,
        0x7f040596, 0x7f040597, 0x7f040598, 0x7f040599, 0x7f04059a, 0x7f04059b, 0x7f04059d, 0x7f04059f,
        0x7f0405a0, 0x7f0405a1
    };


    /**
     * Sixteen entries: twelve with the 0x0101 prefix, then four with 0x7f04.
     */
    public static final int[] attrIdsGroup30 = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
        0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0402cb, 0x7f0402d8, 0x7f0405a6, 0x7f0405dd
    };


    /**
     * A single entry, 0x7f0405d8, not shared.
     */
    public static final int[] attrIdsGroup31 = {
        0x7f0405d8
    };


    /**
     * Sixty-five entries, the longest array here, so indices run from 0 to 64. Five 0x0101 values
     * come first, including 0x0101009a, which is shared with attrIdsGroup30.
     */
    public static final int[] attrIdsGroup32 = {
        0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x7f040080, 0x7f040081, 0x7f040082,
        0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a,
        0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210, 0x7f040211, 0x7f04026e, 0x7f04026f,
        0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c,
        0x7f04027d, 0x7f04027f, 0x7f040280, 0x7f040283, 0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
        0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040492,
        0x7f040493, 0x7f04049f, 0x7f0404a0, 0x7f0404a1, 0x7f0404cd, 0x7f0404ce, 0x7f0404cf, 0x7f04051e,
        0x7f040521, 0x7f040554, 0x7f040555, 0x7f040556, 0x7f040557, 0x7f040558, 0x7f040575, 0x7f040576,
        0x7f040577
    };


    /**
     * Three entries, starting with 0x01010034 as attrIdsGroup04 and attrIdsGroup21 do.
     */
    public static final int[] attrIdsGroup33 = {
        0x01010034, 0x7f040274, 0x7f040275
    };


}
