/*
 * Holds fixed integer data for the rest of the program: 366 named int constants, each between 0
 * and 123, and twelve int arrays of large values, each array in strictly ascending order. Nothing
 * here reads, combines or changes the values; other code reaches every member by class name, since
 * all of them are public static final. The scalar constants are compile-time constants, while each
 * array is one object built when the class initializes and then shared by every reader.
 */
package app.resources.attr;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the implicit public
 * one still allows empty instances, but nothing here needs one.
 */
public final class AttributeIds {

    /**
     * Every scalar below is a static final int with a literal initializer, so javac copies its
     * value into each class that uses it. After changing a value here, recompile every user, or
     * those classes keep the old number. The names do not follow the values in order: attr1 is 13
     * while attr2 is 1, so no value can be worked out from a name's position.
     */
    public static final int attr1 = 13;
    public static final int attr2 = 1;
    public static final int attr3 = 2;
    public static final int attr4 = 3;
    public static final int attr5 = 4;
    public static final int attr6 = 6;
    public static final int attr7 = 5;
    public static final int attr8 = 7;
    public static final int attr9 = 8;
    public static final int attr10 = 14;
    public static final int attr11 = 15;
    public static final int attr12 = 16;
    public static final int attr13 = 18;
    public static final int attr14 = 17;
    public static final int attr15 = 19;
    public static final int attr16 = 20;
    public static final int attr17 = 22;
    public static final int attr18 = 21;
    public static final int attr19 = 23;
    public static final int attr20 = 29;
    public static final int attr21 = 25;
    public static final int attr22 = 24;
    public static final int attr23 = 26;
    public static final int attr24 = 28;
    public static final int attr25 = 31;
    public static final int attr26 = 30;
    public static final int attr27 = 32;
    public static final int attr28 = 35;
    public static final int attr29 = 33;
    public static final int attr30 = 54;
    public static final int attr31 = 55;
    public static final int attr32 = 66;
    public static final int attr33 = 59;
    public static final int attr34 = 56;
    public static final int attr35 = 57;
    public static final int attr36 = 58;
    public static final int attr37 = 60;
    public static final int attr38 = 61;
    public static final int attr39 = 63;
    public static final int attr40 = 62;
    public static final int attr41 = 64;
    public static final int attr42 = 65;
    public static final int attr43 = 70;
    public static final int attr44 = 68;
    public static final int attr45 = 67;
    public static final int attr46 = 69;
    public static final int attr47 = 71;
    public static final int attr48 = 73;
    public static final int attr49 = 74;
    public static final int attr50 = 75;
    public static final int attr51 = 76;
    public static final int attr52 = 77;
    public static final int attr53 = 78;
    public static final int attr54 = 79;
    public static final int attr55 = 80;
    public static final int attr56 = 81;
    public static final int attr57 = 82;
    public static final int attr58 = 84;
    public static final int attr59 = 83;
    public static final int attr60 = 85;
    public static final int attr61 = 86;
    /**
     * Values are not unique across names: attr62 and attr5 are both 4, and attr63 and attr40 are
     * both 62. Code that maps a value back to one name cannot tell such pairs apart. A switch
     * cannot list two such names as separate case labels, because duplicate case constants do not
     * compile.
     */
    public static final int attr62 = 4;
    public static final int attr63 = 62;
    public static final int attr64 = 121;
    public static final int attr65 = 111;
    public static final int attr66 = 107;
    public static final int attr67 = 108;
    public static final int attr68 = 109;
    public static final int attr69 = 113;
    public static final int attr70 = 112;
    public static final int attr71 = 114;
    public static final int attr72 = 116;
    public static final int attr73 = 117;
    public static final int attr74 = 119;
    public static final int attr75 = 120;
    public static final int attr76 = 15;
    /**
     * Zero appears under several names, including attr77, attr152, attr227, attr243 and attr302. A
     * check such as value == attr77 is also true for every other zero-valued name, so a stored 0
     * alone cannot show which one was meant.
     */
    public static final int attr77 = 0;
    public static final int attr78 = 122;
    public static final int attr79 = 6;
    public static final int attr80 = 17;
    public static final int attr81 = 16;
    public static final int attr82 = 22;
    public static final int attr83 = 25;
    public static final int attr84 = 27;
    public static final int attr85 = 26;
    public static final int attr86 = 34;
    public static final int attr87 = 118;
    public static final int attr88 = 56;
    public static final int attr89 = 35;
    /**
     * attr89 and attr28 are both 35, attr110 and attr10 are both 14, and attr76 and attr11 are
     * both 15. Editing one of a pair leaves the other unchanged, so two names that used to compare
     * equal stop doing so.
     */
    public static final int attr90 = 36;
    public static final int attr91 = 55;
    public static final int attr92 = 57;
    public static final int attr93 = 58;
    public static final int attr94 = 59;
    /**
     * attr95, at 123, is the largest scalar in the class, and attr78, at 122, is next. A table
     * sized from these values needs at least 124 slots to hold index 123.
     */
    public static final int attr95 = 123;
    public static final int attr96 = 60;
    public static final int attr97 = 61;
    public static final int attr98 = 78;
    public static final int attr99 = 71;
    public static final int attr100 = 69;
    public static final int attr101 = 63;
    public static final int attr102 = 70;
    public static final int attr103 = 67;
    public static final int attr104 = 74;
    public static final int attr105 = 72;
    public static final int attr106 = 65;
    public static final int attr107 = 75;
    public static final int attr108 = 76;
    public static final int attr109 = 77;
    public static final int attr110 = 14;
    public static final int attr111 = 79;
    public static final int attr112 = 73;
    public static final int attr113 = 81;
    public static final int attr114 = 82;
    public static final int attr115 = 106;
    public static final int attr116 = 83;
    public static final int attr117 = 84;
    public static final int attr118 = 88;
    public static final int attr119 = 68;
    public static final int attr120 = 85;
    public static final int attr121 = 86;
    public static final int attr122 = 87;
    public static final int attr123 = 64;
    public static final int attr124 = 89;
    public static final int attr125 = 90;
    public static final int attr126 = 66;
    public static final int attr127 = 91;
    public static final int attr128 = 92;
    public static final int attr129 = 93;
    public static final int attr130 = 95;
    public static final int attr131 = 94;
    public static final int attr132 = 96;
    public static final int attr133 = 97;
    public static final int attr134 = 100;
    public static final int attr135 = 99;
    public static final int attr136 = 101;
    public static final int attr137 = 102;
    public static final int attr138 = 104;
    public static final int attr139 = 103;
    public static final int attr140 = 105;
    public static final int attr141 = 106;
    public static final int attr142 = 72;
    public static final int attr143 = 107;
    public static final int attr144 = 112;
    public static final int attr145 = 109;
    public static final int attr146 = 108;
    public static final int attr147 = 110;
    public static final int attr148 = 111;
    public static final int attr149 = 114;
    public static final int attr150 = 113;
    /**
     * From here on the values drop back to low numbers (1, 0, 2, 3) and then mostly climb again.
     * The same restart happens at attr227, attr242 and attr301, so values from different runs
     * overlap freely; for example attr153, attr230 and attr244 are all 2.
     */
    public static final int attr151 = 1;
    public static final int attr152 = 0;
    public static final int attr153 = 2;
    public static final int attr154 = 3;
    public static final int attr155 = 73;
    public static final int attr156 = 23;
    public static final int attr157 = 14;
    public static final int attr158 = 8;
    public static final int attr159 = 5;
    public static final int attr160 = 13;
    public static final int attr161 = 15;
    public static final int attr162 = 17;
    public static final int attr163 = 18;
    public static final int attr164 = 20;
    public static final int attr165 = 19;
    public static final int attr166 = 21;
    public static final int attr167 = 89;
    public static final int attr168 = 25;
    public static final int attr169 = 24;
    public static final int attr170 = 26;
    public static final int attr171 = 28;
    public static final int attr172 = 31;
    public static final int attr173 = 29;
    public static final int attr174 = 32;
    public static final int attr175 = 33;
    public static final int attr176 = 55;
    public static final int attr177 = 34;
    public static final int attr178 = 56;
    public static final int attr179 = 57;
    public static final int attr180 = 66;
    public static final int attr181 = 60;
    public static final int attr182 = 58;
    public static final int attr183 = 64;
    public static final int attr184 = 65;
    public static final int attr185 = 67;
    public static final int attr186 = 68;
    public static final int attr187 = 69;
    public static final int attr188 = 71;
    public static final int attr189 = 70;
    public static final int attr190 = 72;
    public static final int attr191 = 88;
    public static final int attr192 = 77;
    public static final int attr193 = 74;
    public static final int attr194 = 75;
    public static final int attr195 = 76;
    public static final int attr196 = 79;
    public static final int attr197 = 78;
    public static final int attr198 = 80;
    public static final int attr199 = 82;
    public static final int attr200 = 81;
    public static final int attr201 = 83;
    public static final int attr202 = 85;
    public static final int attr203 = 94;
    public static final int attr204 = 90;
    public static final int attr205 = 89;
    public static final int attr206 = 91;
    public static final int attr207 = 96;
    public static final int attr208 = 95;
    public static final int attr209 = 97;
    public static final int attr210 = 101;
    public static final int attr211 = 100;
    public static final int attr212 = 102;
    public static final int attr213 = 103;
    public static final int attr214 = 104;
    public static final int attr215 = 105;
    public static final int attr216 = 24;
    public static final int attr217 = 90;
    public static final int attr218 = 107;
    public static final int attr219 = 15;
    public static final int attr220 = 17;
    public static final int attr221 = 16;
    public static final int attr222 = 18;
    public static final int attr223 = 20;
    public static final int attr224 = 19;
    public static final int attr225 = 21;
    public static final int attr226 = 22;
    /**
     * This run begins at 0 and reaches 10 by attr241. Inside it are a few large values, such as
     * attr236 at 106 and attr238 at 91, so no run is limited to a small range.
     */
    public static final int attr227 = 0;
    public static final int attr228 = 28;
    public static final int attr229 = 27;
    public static final int attr230 = 2;
    public static final int attr231 = 1;
    public static final int attr232 = 3;
    public static final int attr233 = 4;
    public static final int attr234 = 6;
    public static final int attr235 = 5;
    public static final int attr236 = 106;
    public static final int attr237 = 7;
    public static final int attr238 = 91;
    public static final int attr239 = 9;
    public static final int attr240 = 8;
    public static final int attr241 = 10;
    /**
     * Another restart at 1 and 0. The values then grow, with gaps, up to 71 at attr300, and
     * attr248 at 48 and attr261 at 92 fall outside that climb.
     */
    public static final int attr242 = 1;
    public static final int attr243 = 0;
    public static final int attr244 = 2;
    public static final int attr245 = 3;
    public static final int attr246 = 5;
    public static final int attr247 = 6;
    public static final int attr248 = 48;
    public static final int attr249 = 22;
    public static final int attr250 = 12;
    public static final int attr251 = 8;
    public static final int attr252 = 7;
    public static final int attr253 = 9;
    public static final int attr254 = 10;
    public static final int attr255 = 13;
    public static final int attr256 = 15;
    public static final int attr257 = 17;
    public static final int attr258 = 16;
    public static final int attr259 = 18;
    public static final int attr260 = 19;
    public static final int attr261 = 92;
    public static final int attr262 = 24;
    public static final int attr263 = 23;
    public static final int attr264 = 25;
    public static final int attr265 = 27;
    public static final int attr266 = 26;
    public static final int attr267 = 28;
    public static final int attr268 = 29;
    public static final int attr269 = 31;
    public static final int attr270 = 30;
    public static final int attr271 = 32;
    public static final int attr272 = 33;
    public static final int attr273 = 40;
    public static final int attr274 = 34;
    public static final int attr275 = 38;
    public static final int attr276 = 39;
    public static final int attr277 = 42;
    public static final int attr278 = 41;
    public static final int attr279 = 43;
    public static final int attr280 = 44;
    public static final int attr281 = 46;
    public static final int attr282 = 45;
    public static final int attr283 = 47;
    public static final int attr284 = 54;
    public static final int attr285 = 50;
    public static final int attr286 = 51;
    public static final int attr287 = 52;
    public static final int attr288 = 96;
    public static final int attr289 = 55;
    public static final int attr290 = 95;
    public static final int attr291 = 61;
    public static final int attr292 = 62;
    public static final int attr293 = 64;
    public static final int attr294 = 65;
    public static final int attr295 = 59;
    public static final int attr296 = 66;
    public static final int attr297 = 67;
    public static final int attr298 = 53;
    public static final int attr299 = 68;
    public static final int attr300 = 71;
    /**
     * A short run that opens at 1, 0, 2, 3. attr307 at 69 sits among single-digit neighbours, and
     * attr310 repeats attr305's 7.
     */
    public static final int attr301 = 1;
    public static final int attr302 = 0;
    public static final int attr303 = 2;
    public static final int attr304 = 3;
    public static final int attr305 = 7;
    public static final int attr306 = 4;
    public static final int attr307 = 69;
    public static final int attr308 = 5;
    public static final int attr309 = 3;
    public static final int attr310 = 7;
    public static final int attr311 = 49;
    public static final int attr312 = 6;
    public static final int attr313 = 9;
    public static final int attr314 = 8;
    /**
     * Values repeat closely from here: attr315, attr317, attr319 and attr322 are all 0, and
     * attr316, attr320 and attr321 are all 1. Any mapping keyed by these values therefore
     * collapses several names into one key.
     */
    public static final int attr315 = 0;
    public static final int attr316 = 1;
    public static final int attr317 = 0;
    public static final int attr318 = 4;
    public static final int attr319 = 0;
    public static final int attr320 = 1;
    public static final int attr321 = 1;
    public static final int attr322 = 0;
    public static final int attr323 = 2;
    public static final int attr324 = 4;
    public static final int attr325 = 3;
    public static final int attr326 = 5;
    public static final int attr327 = 6;
    public static final int attr328 = 93;
    public static final int attr329 = 8;
    public static final int attr330 = 7;
    public static final int attr331 = 9;
    public static final int attr332 = 10;
    public static final int attr333 = 11;
    /**
     * attr338 and attr339 are neighbours with the same value, 4. The larger values that follow
     * (105, 102, 100, 101) are not in sorted order either.
     */
    public static final int attr334 = 0;
    public static final int attr335 = 2;
    public static final int attr336 = 1;
    public static final int attr337 = 3;
    public static final int attr338 = 4;
    public static final int attr339 = 4;
    public static final int attr340 = 105;
    public static final int attr341 = 1;
    public static final int attr342 = 6;
    public static final int attr343 = 102;
    public static final int attr344 = 100;
    public static final int attr345 = 101;
    public static final int attr346 = 80;
    public static final int attr347 = 87;
    public static final int attr348 = 92;
    public static final int attr349 = 23;
    public static final int attr350 = 56;
    public static final int attr351 = 60;
    public static final int attr352 = 97;
    public static final int attr353 = 98;
    public static final int attr354 = 99;
    public static final int attr355 = 16;
    public static final int attr356 = 98;
    public static final int attr357 = 94;
    public static final int attr358 = 22;
    public static final int attr359 = 11;
    public static final int attr360 = 87;
    public static final int attr361 = 30;
    public static final int attr362 = 104;
    public static final int attr363 = 54;
    public static final int attr364 = 88;
    public static final int attr365 = 98;
    /**
     * The last scalar, 0, again duplicates many earlier names.
     */
    public static final int attr366 = 0;
    /**
     * Holds 124 entries, all strictly ascending with none repeated. Keep the order when editing,
     * because sorted order is what java.util.Arrays.binarySearch needs. An entry's position also
     * changes whenever one is added or removed before it. final fixes only the reference: an
     * element written by any caller is seen by every other reader.
     */
    public static final int[] themeAttrsPrimary = new int[] {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634,
            2130968678, 2130968679, 2130968680, 2130968808, 2130969066, 2130969067, 2130969168, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969366, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
            2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504,
            2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512,
            2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520,
            2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528,
            2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536,
            2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545,
            2130969546, 2130969549, 2130969555, 2130969688, 2130969689, 2130969748, 2130969758, 2130969789,
            2130969812, 2130969813, 2130969814, 2130970150, 2130970152, 2130970154, 2130970179
    };
    /**
     * Holds 115 entries in strictly ascending order. It shares many values with themeAttrsPrimary
     * but not their positions. It contains values absent there, such as 16842965 through 16842969
     * and 2130969483, and it lacks others, such as 16842960.
     */
    public static final int[] themeAttrsSecondary = new int[] {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968678, 2130968679, 2130968680,
            2130968808, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130969063, 2130969066,
            2130969067, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969366, 2130969483, 2130969491, 2130969492, 2130969493,
            2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501,
            2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509,
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517,
            2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525,
            2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533,
            2130969534, 2130969535, 2130969536, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542,
            2130969543, 2130969544, 2130969545, 2130969546, 2130969549, 2130969550, 2130969555
    };
    /**
     * The first 29 entries match themeAttrsPrimary exactly, through 2130968634, but after that
     * some values are left out. For example, 2130969067 is missing, so 2130969168 sits at index 34
     * here and at index 35 in themeAttrsPrimary. The position of a value in one of these arrays
     * cannot be reused for another.
     */
    public static final int[] themeAttrsTertiary = new int[] {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634,
            2130968678, 2130968679, 2130968680, 2130968808, 2130969066, 2130969168, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969366, 2130969491, 2130969492, 2130969493, 2130969497, 2130969501, 2130969502, 2130969503,
            2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969525, 2130969526, 2130969529,
            2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969538,
            2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546,
            2130969549, 2130969555, 2130969688, 2130969689, 2130969690, 2130969748, 2130969758, 2130969789,
            2130969812, 2130969813, 2130969814, 2130970150, 2130970152, 2130970154, 2130970179
    };
    /**
     * Strictly ascending like the other theme arrays. It adds values not in themeAttrsPrimary,
     * such as 16843189, 16843190, 2130969062 and 2130969139, and drops some that array has, such
     * as 2130969509. Every position after the first difference is therefore shifted relative to
     * themeAttrsPrimary.
     */
    public static final int[] themeAttrsExtended = new int[] {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968633, 2130968634, 2130968678, 2130968679, 2130968680, 2130968808, 2130969062, 2130969066,
            2130969067, 2130969139, 2130969168, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969366, 2130969491, 2130969492,
            2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500,
            2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508,
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517,
            2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525,
            2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969533, 2130969534,
            2130969535, 2130969536, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543,
            2130969544, 2130969545, 2130969546, 2130969549, 2130969555, 2130969688, 2130969689, 2130969748,
            2130969758, 2130969789, 2130969814, 2130970152, 2130970154
    };
    /**
     * Holds 11 ascending entries. Its values skip 2130969115, so the entries after 2130969114 are
     * not one step apart, and position cannot be worked out by subtracting the first value.
     */
    public static final int[] layoutAttrsA
        = new int[] {2130968647, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
                     2130969116, 2130969117, 2130969118, 2130969652};
    /**
     * Holds 76 ascending entries, largely the same values as the middle of themeAttrsSecondary. It
     * ends with 2130969627, 2130969631, 2130969654 and 2130969658, which none of the four theme
     * arrays contain.
     */
    public static final int[] layoutAttrsB = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                                                        2130968678, 2130968679, 2130968680, 2130968808, 2130969066, 2130969067, 2130969366, 2130969491,
                                                        2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499,
                                                        2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507,
                                                        2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515,
                                                        2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523,
                                                        2130969524, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532,
                                                        2130969533, 2130969534, 2130969535, 2130969536, 2130969538, 2130969539, 2130969540, 2130969541,
                                                        2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969549, 2130969555, 2130969627,
                                                        2130969631, 2130969654, 2130969658};
    /**
     * Holds 10 ascending entries. 2130969687 here is in none of the four theme arrays, so this
     * array is not a subset of any of them.
     */
    public static final int[] layoutAttrsC
        = new int[] {2130968633, 2130968634, 2130969168, 2130969687, 2130969689, 2130969748, 2130969812,
                     2130969813, 2130969814, 2130970152};
    /**
     * Holds just two ascending entries, and neither appears in any other array in this class.
     */
    public static final int[] layoutAttrsD = new int[] {2130969710, 2130969713};
    /**
     * All five entries also occur in themeAttrsPrimary, but at different positions. For example,
     * 16843551 is index 1 here and index 13 there.
     */
    public static final int[] layoutAttrsE
        = new int[] {16842972, 16843551, 2130969525, 2130969688, 2130970179};
    /**
     * Two ascending entries. The second, 2130969068, is also the first entry of layoutAttrsH.
     */
    public static final int[] layoutAttrsF = new int[] {16842960, 2130969068};
    /**
     * Holds 12 ascending entries, every one of which is also in themeAttrsPrimary. The first nine
     * are consecutive values, from 16843552 to 16843560.
     */
    public static final int[] layoutAttrsG
        = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                     16843770, 16843840, 2130970150};
    /**
     * Five ascending entries. It starts with 2130969068, the same value as the last entry of
     * layoutAttrsF, followed by four consecutive values from 2130969828 to 2130969831.
     */
    public static final int[] layoutAttrsH
        = new int[] {2130969068, 2130969828, 2130969829, 2130969830, 2130969831};
}
