/*
 * Holds the game's fixed lookup data in static fields that the static initializer fills once, when
 * the class is first used. The data covers intro and quest text, item and skill names with
 * matching descriptions, shop and crafting id lists, NPC sprite tables, per-hero skill action
 * tables, four-direction step tables, and font metrics measured from the small system font.
 * Callers read the public arrays by index directly. There are no accessors or bounds checks, so
 * every index must stay inside the lengths set here. The two private helpers only allocate arrays
 * for the initializer. The array references are final but their contents are not, so a runtime
 * write to an element is seen by every reader of that field.
 */
import javax.microedition.lcdui.Font;

/**
 * Declared final with every member static, so the class serves as a holder: nothing can subclass
 * it, and an instance carries no state of its own.
 */
public final class GameData {
    /**
     * Eleven text lines stored in index order by the static block; a reader walking the array from
     * 0 to 10 gets them in that order.
     */
    public static final String[] introLines;
    /**
     * The small plain system font fetched in the static block. The byte metrics below are all
     * measured from this one font, so changing the font changes every one of them together.
     */
    public static final Font font;
    /**
     * Pixel height of font, narrowed to a byte: a height above 127 would wrap to a negative
     * number.
     */
    public static final byte fontHeight;
    /**
     * Measured on one full-width CJK character, so it gives the advance of a single wide glyph
     * rather than of an ASCII letter.
     */
    public static final byte charWidth;
    /**
     * Derived from fontHeight, so it can only be set after fontHeight in the initializer.
     */
    public static final byte lineHeight;
    /**
     * Horizontal step for each of the four direction indices 0 to 3, paired by index with
     * dirDeltaY; an index outside 0 to 3 throws.
     */
    public static final byte[] dirDeltaX;
    /**
     * Vertical step for the same four direction indices; only 0 and 2 are non-zero, which mirrors
     * dirDeltaX where only 1 and 3 are.
     */
    public static final byte[] dirDeltaY;
    /**
     * Three six-entry skill action tables with identical contents; each is a separate array, so a
     * runtime write to one leaves the other two unchanged.
     */
    public static final byte[] hero2SkillActions;
    public static final byte[] hero0SkillActions;
    public static final byte[] hero1SkillActions;
    /**
     * Zero-length array: it has no valid index, so any element read throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs zero times.
     */
    public static final byte[] imageNpcImageIds;
    /**
     * Three 178-entry tables with equal contents, each from its own buildNpcSpriteTable call, so
     * they never share one array object and editing one does not alter the others.
     */
    public static final byte[] npcAnimatorSlots;
    public static final byte[] npcImageIds;
    public static final byte[] npcSpriteIds;
    /**
     * Not final, unlike most fields here, so the whole array can be replaced at runtime; as
     * initialized it has 30 entries, indices 0 to 29.
     */
    public static String[] questHints;
    /**
     * Outer index picks one of four rows and inner index a slot; the field is non-final, so the
     * table can be replaced as a whole.
     */
    public static short[][] shopGoods;
    /**
     * Same two-level shape as shopGoods with four rows, but the fourth row is empty, so a caller
     * must check the row length before reading slot 0.
     */
    public static short[][] craftGoods;
    /**
     * Shares its length, 124, and its indexing with itemDescriptions; entry i of each refers to
     * the same item.
     */
    public static final String[] itemNames;
    public static final String[] itemDescriptions;
    /**
     * Parallel to skillDescriptions, both with 18 entries, so one index reads a skill's name and
     * its description.
     */
    public static final String[] skillNames;
    public static final String[] skillDescriptions;
    
    /**
     * Empty public constructor. Nothing is set here because every field is static and is filled
     * once by the static initializer, which runs on first use of the class and not per instance.
     */
    public GameData() {
    }
    
    // Builds a fresh copy of the NPC sprite table (npcAnimatorSlots, npcImageIds and npcSpriteIds are three copies).
    private static byte[] buildNpcSpriteTable() {
        // Java zero-fills the new array, and the assignments below skip indices 87 to 99, so those
        // slots read as 0.
        final byte[] table = new byte[178];
        table[0] = 32;
        table[1] = 32;
        table[2] = 33;
        table[3] = 33;
        table[4] = 34;
        table[5] = 34;
        table[6] = 35;
        table[7] = 35;
        table[8] = 36;
        table[9] = 36;
        table[10] = 37;
        table[11] = 37;
        table[12] = 37;
        table[13] = 37;
        table[14] = 39;
        table[15] = 39;
        table[16] = 40;
        table[17] = 41;
        table[18] = 41;
        // Indices 0 to 18 above hold non-decreasing values from 32 to 41, mostly in pairs; from
        // here to 86 the values fall in 1 to 27.
        table[19] = 10;
        table[20] = 10;
        table[21] = 10;
        table[22] = 10;
        table[23] = 11;
        table[24] = 11;
        table[25] = 11;
        table[26] = 11;
        table[27] = 11;
        table[28] = 11;
        table[29] = 10;
        table[30] = 10;
        table[31] = 10;
        table[32] = 12;
        table[33] = 9;
        table[34] = 6;
        table[35] = 8;
        table[36] = 11;
        table[37] = 11;
        table[38] = 18;
        table[39] = 1;
        table[40] = 18;
        table[41] = 10;
        table[42] = 10;
        table[43] = 6;
        table[44] = 10;
        table[45] = 10;
        table[46] = 11;
        table[47] = 11;
        table[48] = 10;
        table[49] = 10;
        table[50] = 4;
        table[51] = 19;
        table[52] = 19;
        table[53] = 6;
        table[54] = 11;
        table[55] = 11;
        table[56] = 11;
        table[57] = 11;
        table[58] = 10;
        table[59] = 10;
        table[60] = 10;
        table[61] = 9;
        table[62] = 2;
        table[63] = 8;
        table[64] = 10;
        table[65] = 10;
        table[66] = 10;
        table[67] = 10;
        table[68] = 27;
        table[69] = 27;
        table[70] = 26;
        table[71] = 26;
        table[72] = 25;
        table[73] = 26;
        table[74] = 26;
        table[75] = 26;
        table[76] = 26;
        table[77] = 21;
        table[78] = 21;
        table[79] = 2;
        table[80] = 25;
        table[81] = 26;
        table[82] = 26;
        table[83] = 21;
        table[84] = 24;
        table[85] = 26;
        table[86] = 26;
        // Assignment jumps from 86 to 100, leaving 87 to 99 at their default 0. No assigned slot
        // uses 0 (the smallest assigned value is 1), so a 0 read from the table marks one of the
        // skipped slots.
        table[100] = 7;
        table[101] = 13;
        table[102] = 13;
        table[103] = 13;
        table[104] = 14;
        table[105] = 14;
        table[106] = 7;
        table[107] = 31;
        table[108] = 15;
        table[109] = 15;
        table[110] = 15;
        table[111] = 15;
        // Indices 132 to 150 all hold 29 and 151 to 168 all hold 28. Index 169 breaks the run with
        // 30, then 170 and 171 return to 29 and 172 to 177 to 28.
        table[112] = 3;
        table[113] = 15;
        table[114] = 15;
        table[115] = 16;
        table[116] = 16;
        table[117] = 17;
        table[118] = 16;
        table[119] = 17;
        table[120] = 7;
        table[121] = 20;
        table[122] = 20;
        table[123] = 15;
        table[124] = 16;
        table[125] = 17;
        table[126] = 20;
        table[127] = 30;
        table[128] = 5;
        table[129] = 30;
        table[130] = 22;
        table[131] = 23;
        table[132] = 29;
        table[133] = 29;
        table[134] = 29;
        table[135] = 29;
        table[136] = 29;
        table[137] = 29;
        table[138] = 29;
        table[139] = 29;
        table[140] = 29;
        table[141] = 29;
        table[142] = 29;
        table[143] = 29;
        table[144] = 29;
        table[145] = 29;
        table[146] = 29;
        table[147] = 29;
        table[148] = 29;
        table[149] = 29;
        table[150] = 29;
        table[151] = 28;
        table[152] = 28;
        table[153] = 28;
        table[154] = 28;
        table[155] = 28;
        table[156] = 28;
        table[157] = 28;
        table[158] = 28;
        table[159] = 28;
        table[160] = 28;
        table[161] = 28;
        table[162] = 28;
        table[163] = 28;
        table[164] = 28;
        table[165] = 28;
        table[166] = 28;
        table[167] = 28;
        table[168] = 28;
        table[169] = 30;
        table[170] = 29;
        table[171] = 29;
        table[172] = 28;
        table[173] = 28;
        table[174] = 28;
        table[175] = 28;
        table[176] = 28;
        table[177] = 28;
        // A new array is built on every call, so each caller gets sole ownership of its copy.
        return table;
    }
    
    /**
     * Allocates a zero-filled short array of the given length; a negative length throws
     * NegativeArraySizeException. Every shop and craft row gets its own array through this helper.
     */
    private static short[] newShortArray(final int length) {
        return new short[length];
    }
    
    static {
        // The static block assigns fields in textual order. font must be set before fontHeight,
        // and fontHeight before lineHeight, because each reads the value assigned just before it.
        introLines = new String[11];
        introLines[0] = "\u904a\u6232\u4ecb\u7d39\uff1a";
        introLines[1] = "\u4e09\u570b\u9b4f\u5433\u5c0d\u5cd9\u8d64\u58c1\u6642";
        introLines[2] = "\u64c1\u6709\u5929\u5730\u4e4b\u8853\u7684\u69ae\u96f2\u4eba";
        introLines[3] = "\u518d\u5ea6\u51fa\u73fe\u65bc\u4e16\u9593\u2026\u2026";
        introLines[4] = "\u66f9\u64cd\u96a8\u5373\u6d3e\u4eba\u7375\u6bba\uff01";
        introLines[5] = "\u8acb\u6536\u96c6\u5404\u7a2e\u5408\u6210\u6750\u6599";
        introLines[6] = "\u935b\u9020\u51fa\u6975\u54c1\u795e\u5175\u5229\u5668\uff01";
        introLines[7] = "\u64cd\u4f5c\u8aaa\u660e\uff1a";
        introLines[8] = "\u5de6\u8edf/*\u9375/\u6578\u5b575\uff1a\u78ba\u5b9a";
        introLines[9] = "\u65b9\u5411\u9375/2/8/4/6\uff1a\u65b9\u5411";
        introLines[10] = "\u53f3\u8edf/#\u9375\uff1a\u8fd4\u56de/\u529f\u80fd\u8868";
        
        // The device chooses the actual pixel size for SIZE_SMALL, so the metrics derived below
        // can differ from one handset to another.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The large font is looked up but not kept.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // getHeight returns an int; the byte cast keeps only the low 8 bits.
        fontHeight = (byte)font.getHeight();
        charWidth = (byte)font.charWidth('正');
        // The addition is done in int and then narrowed, so a fontHeight of 12 gives 14, and a
        // fontHeight of 126 would wrap to -128.
        lineHeight = (byte)(fontHeight + 2);
        
        // A new byte array is zero-filled, so only the non-zero steps are written: index 1 moves x
        // by +1, index 3 by -1, and indices 0 and 2 leave x unchanged.
        dirDeltaX = new byte[4];
        
        dirDeltaX[1] = 1;
        dirDeltaX[3] = -1;

        dirDeltaY = new byte[4];
        
        // LCDUI's y axis grows downward, so index 0 (y -1) steps up and index 2 steps down.
        // Together with dirDeltaX the indices read up, right, down, left. For example, from (5, 5)
        // direction 3 gives (5 + -1, 5 + 0) = (4, 5).
        dirDeltaY[0] = -1;
        dirDeltaY[2] = 1;
        
        // Index i holds 6 + 2*i; for example, index 4 holds 6 + 8 = 14, and the last index, 5,
        // holds 16.
        hero2SkillActions = new byte[6];
        hero2SkillActions[0] = 6;
        hero2SkillActions[1] = 8;
        hero2SkillActions[2] = 10;
        hero2SkillActions[3] = 12;
        hero2SkillActions[4] = 14;
        hero2SkillActions[5] = 16;
        // Same six values as hero2SkillActions, written into a separate array.
        hero0SkillActions = new byte[6];
        hero0SkillActions[0] = 6;
        hero0SkillActions[1] = 8;
        hero0SkillActions[2] = 10;
        hero0SkillActions[3] = 12;
        hero0SkillActions[4] = 14;
        hero0SkillActions[5] = 16;
        // Third copy of the same six values, again in its own array.
        hero1SkillActions = new byte[6];
        hero1SkillActions[0] = 6;
        hero1SkillActions[1] = 8;
        hero1SkillActions[2] = 10;
        hero1SkillActions[3] = 12;
        hero1SkillActions[4] = 14;
        hero1SkillActions[5] = 16;

        imageNpcImageIds = new byte[0];
        
        // Calling the builder once per field, rather than sharing one result, keeps these three
        // references distinct.
        npcAnimatorSlots = buildNpcSpriteTable();
        
        npcImageIds = buildNpcSpriteTable();
        
        npcSpriteIds = buildNpcSpriteTable();
        // Thirty hint strings. Entries 3 and 4, 9 and 10, and 24 and 25 hold identical strings, so
        // neighbouring indices in those pairs show the same text.
        questHints = new String[30];
        questHints[0] = "\u7121";
        questHints[1] = "\u53bb\u4e3b\u5e33\u898b\u66f9\u4e1e\u76f8";
        questHints[2] = "\u56de\u81ea\u5df1\u71df\u4e2d\u901a\u77e5\u5f1f\u5144";
        questHints[3] = "\u527f\u6bba\u7121\u540d\u6751\u7684\u8cca\u5bc7";
        questHints[4] = "\u527f\u6bba\u7121\u540d\u6751\u7684\u8cca\u5bc7";
        questHints[5] = "\u56de\u9b4f\u8ecd\u50b7\u5175\u71df\u7642\u50b7";
        questHints[6] = "\u5728\u8ecd\u71df\u5f8c\u5c71\u5c0b\u627e\u85e5\u6750";
        questHints[7] = "\u7e7c\u7e8c\u5c0b\u627e\u85e5\u6750";
        questHints[8] = "\u5728\u5f8c\u5c71\u6d1e\u7a9f\u53d6\u86c7\u81bd";
        questHints[9] = "\u7e7c\u7e8c\u641c\u5c0b\u5de8\u86c7";
        questHints[10] = "\u7e7c\u7e8c\u641c\u5c0b\u5de8\u86c7";
        questHints[11] = "\u5c07\u86c7\u81bd\u4ea4\u7d66\u706b\u96f2\u9053\u4eba";
        questHints[12] = "\u5c07\u8349\u85e5\u4ea4\u7d66\u83ef\u4f57";
        questHints[13] = "\u627e\u5230\u88ab\u8edf\u7981\u7684\u83ef\u4f57";
        questHints[14] = "\u5728\u8a6d\u5c71\u963b\u6b62\u761f\u75ab\u8513\u5ef6";
        questHints[15] = "\u53bb\u8a6d\u5c71\u5c71\u9802\u67e5\u770b";
        questHints[16] = "\u56de\u9b4f\u8ecd\u8ecd\u71df\u898b\u83ef\u4f57";
        questHints[17] = "\u5728\u4e3b\u71df\u4e2d\u898b\u66f9\u64cd";
        questHints[18] = "\u901a\u77e5\u706b\u96f2\u9053\u4eba\u64a4\u96e2";
        questHints[19] = "\u7576\u6a5f\u7acb\u65b7\uff0c\u6295\u9760\u5468\u745c";
        questHints[20] = "\u5e36\u8457\u8499\u5c1a\u4eba\u982d\u898b\u66f9\u64cd";
        questHints[21] = "\u5411\u7ce7\u8349\u5b98\u6253\u807d\u8a31\u891a";
        questHints[22] = "\u6f5b\u5165\u7121\u540d\u6751\u76dc\u53d6\u5730\u5716";
        questHints[23] = "\u5c07\u90e8\u7f72\u5716\u4ea4\u7d66\u5468\u745c";
        questHints[24] = "\u5c0b\u627e\u8a6d\u5c71\u6d1e\u7a74\u5165\u53e3";
        questHints[25] = "\u5c0b\u627e\u8a6d\u5c71\u6d1e\u7a74\u5165\u53e3";
        questHints[26] = "\u901f\u53d6\u6d1e\u4e2d\u96f2\u77f3";
        questHints[27] = "\u5c07\u96f2\u77f3\u4ea4\u7d66\u5468\u745c";
        questHints[28] = "\u523a\u6bba\u70cf\u71ee";
        questHints[29] = "\u5728\u5f8c\u5c71\u963b\u6b62\u66f9\u64cd";

        // Row 0 has 12 ascending ids, and every one of them also appears in each of the two
        // 20-entry rows that follow.
        final short[] shop0Goods = newShortArray(12);
        shop0Goods[0] = 2;
        shop0Goods[1] = 19;
        shop0Goods[2] = 36;
        shop0Goods[3] = 51;
        shop0Goods[4] = 52;
        shop0Goods[5] = 64;
        shop0Goods[6] = 73;
        shop0Goods[7] = 82;
        shop0Goods[8] = 89;
        shop0Goods[9] = 90;
        shop0Goods[10] = 105;
        shop0Goods[11] = 108;
        // Rows 1 and 2 hold the same 20 ids in the same order, but each lives in its own array
        // from newShortArray.
        final short[] shop1Goods = newShortArray(20);
        shop1Goods[0] = 2;
        shop1Goods[1] = 6;
        shop1Goods[2] = 19;
        shop1Goods[3] = 22;
        shop1Goods[4] = 36;
        shop1Goods[5] = 40;
        shop1Goods[6] = 51;
        shop1Goods[7] = 52;
        shop1Goods[8] = 58;
        shop1Goods[9] = 64;
        shop1Goods[10] = 67;
        shop1Goods[11] = 69;
        shop1Goods[12] = 73;
        shop1Goods[13] = 77;
        shop1Goods[14] = 82;
        shop1Goods[15] = 85;
        shop1Goods[16] = 89;
        shop1Goods[17] = 90;
        shop1Goods[18] = 105;
        shop1Goods[19] = 108;
        final short[] shop2Goods = newShortArray(20);
        shop2Goods[0] = 2;
        shop2Goods[1] = 6;
        shop2Goods[2] = 19;
        shop2Goods[3] = 22;
        shop2Goods[4] = 36;
        shop2Goods[5] = 40;
        shop2Goods[6] = 51;
        shop2Goods[7] = 52;
        shop2Goods[8] = 58;
        shop2Goods[9] = 64;
        shop2Goods[10] = 67;
        shop2Goods[11] = 69;
        shop2Goods[12] = 73;
        shop2Goods[13] = 77;
        shop2Goods[14] = 82;
        shop2Goods[15] = 85;
        shop2Goods[16] = 89;
        shop2Goods[17] = 90;
        shop2Goods[18] = 105;
        shop2Goods[19] = 108;
        // Row 3 holds the eight consecutive ids 119 through 126 and shares none with rows 0 to 2.
        final short[] shop3Goods = newShortArray(8);
        shop3Goods[0] = 119;
        shop3Goods[1] = 120;
        shop3Goods[2] = 121;
        shop3Goods[3] = 122;
        shop3Goods[4] = 123;
        shop3Goods[5] = 124;
        shop3Goods[6] = 125;
        shop3Goods[7] = 126;
        
        // The order in this initializer fixes the row index: rows 0 to 3 are the four arrays
        // above, in that order.
        shopGoods = new short[][] { shop0Goods, shop1Goods, shop2Goods, shop3Goods };
        
        // Slot 0 is never written, so it keeps 0 from the zero-filled allocation; slots 1 to 39
        // hold ascending ids.
        final short[] craft0Goods = newShortArray(40);
        craft0Goods[1] = 1;
        craft0Goods[2] = 3;
        craft0Goods[3] = 4;
        craft0Goods[4] = 5;
        craft0Goods[5] = 17;
        craft0Goods[6] = 18;
        craft0Goods[7] = 20;
        craft0Goods[8] = 21;
        craft0Goods[9] = 34;
        craft0Goods[10] = 35;
        craft0Goods[11] = 37;
        craft0Goods[12] = 38;
        craft0Goods[13] = 39;
        craft0Goods[14] = 53;
        craft0Goods[15] = 54;
        craft0Goods[16] = 55;
        craft0Goods[17] = 56;
        craft0Goods[18] = 57;
        craft0Goods[19] = 65;
        craft0Goods[20] = 66;
        craft0Goods[21] = 68;
        craft0Goods[22] = 74;
        craft0Goods[23] = 75;
        craft0Goods[24] = 76;
        craft0Goods[25] = 83;
        craft0Goods[26] = 84;
        craft0Goods[27] = 91;
        craft0Goods[28] = 92;
        craft0Goods[29] = 93;
        craft0Goods[30] = 94;
        craft0Goods[31] = 95;
        craft0Goods[32] = 96;
        craft0Goods[33] = 97;
        craft0Goods[34] = 98;
        craft0Goods[35] = 105;
        craft0Goods[36] = 106;
        craft0Goods[37] = 108;
        craft0Goods[38] = 109;
        craft0Goods[39] = 111;
        // Every id in craft0Goods also appears here, and this row adds 23 more, for 63 entries;
        // slot 0 again stays 0.
        final short[] craft1Goods = newShortArray(63);
        craft1Goods[1] = 1;
        craft1Goods[2] = 3;
        craft1Goods[3] = 4;
        craft1Goods[4] = 5;
        craft1Goods[5] = 7;
        craft1Goods[6] = 8;
        craft1Goods[7] = 9;
        craft1Goods[8] = 17;
        craft1Goods[9] = 18;
        craft1Goods[10] = 20;
        craft1Goods[11] = 21;
        craft1Goods[12] = 23;
        craft1Goods[13] = 24;
        craft1Goods[14] = 25;
        craft1Goods[15] = 26;
        craft1Goods[16] = 34;
        craft1Goods[17] = 35;
        craft1Goods[18] = 37;
        craft1Goods[19] = 38;
        craft1Goods[20] = 39;
        craft1Goods[21] = 41;
        craft1Goods[22] = 42;
        craft1Goods[23] = 43;
        craft1Goods[24] = 53;
        craft1Goods[25] = 54;
        craft1Goods[26] = 55;
        craft1Goods[27] = 56;
        craft1Goods[28] = 57;
        craft1Goods[29] = 59;
        craft1Goods[30] = 60;
        craft1Goods[31] = 65;
        craft1Goods[32] = 66;
        craft1Goods[33] = 68;
        craft1Goods[34] = 70;
        craft1Goods[35] = 74;
        craft1Goods[36] = 75;
        craft1Goods[37] = 76;
        craft1Goods[38] = 78;
        craft1Goods[39] = 79;
        craft1Goods[40] = 83;
        craft1Goods[41] = 84;
        craft1Goods[42] = 86;
        craft1Goods[43] = 91;
        craft1Goods[44] = 92;
        craft1Goods[45] = 93;
        craft1Goods[46] = 94;
        craft1Goods[47] = 95;
        craft1Goods[48] = 96;
        craft1Goods[49] = 97;
        craft1Goods[50] = 98;
        craft1Goods[51] = 99;
        craft1Goods[52] = 100;
        craft1Goods[53] = 101;
        craft1Goods[54] = 105;
        craft1Goods[55] = 106;
        craft1Goods[56] = 107;
        craft1Goods[57] = 108;
        craft1Goods[58] = 109;
        craft1Goods[59] = 110;
        craft1Goods[60] = 111;
        craft1Goods[61] = 112;
        craft1Goods[62] = 117;
        // Extends craft1Goods in the same way: all 63 of its ids appear here, plus 26 more, for 89
        // entries, with slot 0 left at 0.
        final short[] craft2Goods = newShortArray(89);
        craft2Goods[1] = 1;
        craft2Goods[2] = 3;
        craft2Goods[3] = 4;
        craft2Goods[4] = 5;
        craft2Goods[5] = 7;
        craft2Goods[6] = 8;
        craft2Goods[7] = 9;
        craft2Goods[8] = 10;
        craft2Goods[9] = 11;
        craft2Goods[10] = 12;
        craft2Goods[11] = 13;
        craft2Goods[12] = 14;
        craft2Goods[13] = 15;
        craft2Goods[14] = 17;
        craft2Goods[15] = 18;
        craft2Goods[16] = 20;
        craft2Goods[17] = 21;
        craft2Goods[18] = 23;
        craft2Goods[19] = 24;
        craft2Goods[20] = 25;
        craft2Goods[21] = 26;
        craft2Goods[22] = 27;
        craft2Goods[23] = 28;
        craft2Goods[24] = 29;
        craft2Goods[25] = 30;
        craft2Goods[26] = 31;
        craft2Goods[27] = 32;
        craft2Goods[28] = 34;
        craft2Goods[29] = 35;
        craft2Goods[30] = 37;
        craft2Goods[31] = 38;
        craft2Goods[32] = 39;
        craft2Goods[33] = 41;
        craft2Goods[34] = 42;
        craft2Goods[35] = 43;
        craft2Goods[36] = 44;
        craft2Goods[37] = 45;
        craft2Goods[38] = 46;
        craft2Goods[39] = 47;
        craft2Goods[40] = 48;
        craft2Goods[41] = 49;
        craft2Goods[42] = 53;
        craft2Goods[43] = 54;
        craft2Goods[44] = 55;
        craft2Goods[45] = 56;
        craft2Goods[46] = 57;
        craft2Goods[47] = 59;
        craft2Goods[48] = 60;
        craft2Goods[49] = 61;
        craft2Goods[50] = 62;
        craft2Goods[51] = 65;
        craft2Goods[52] = 66;
        craft2Goods[53] = 68;
        craft2Goods[54] = 70;
        craft2Goods[55] = 71;
        craft2Goods[56] = 74;
        craft2Goods[57] = 75;
        craft2Goods[58] = 76;
        craft2Goods[59] = 78;
        craft2Goods[60] = 79;
        craft2Goods[61] = 80;
        craft2Goods[62] = 83;
        craft2Goods[63] = 84;
        craft2Goods[64] = 86;
        craft2Goods[65] = 87;
        craft2Goods[66] = 91;
        craft2Goods[67] = 92;
        craft2Goods[68] = 93;
        craft2Goods[69] = 94;
        craft2Goods[70] = 95;
        craft2Goods[71] = 96;
        craft2Goods[72] = 97;
        craft2Goods[73] = 98;
        craft2Goods[74] = 99;
        craft2Goods[75] = 100;
        craft2Goods[76] = 101;
        craft2Goods[77] = 102;
        craft2Goods[78] = 103;
        craft2Goods[79] = 105;
        craft2Goods[80] = 106;
        craft2Goods[81] = 107;
        craft2Goods[82] = 108;
        craft2Goods[83] = 109;
        craft2Goods[84] = 110;
        craft2Goods[85] = 111;
        craft2Goods[86] = 112;
        craft2Goods[87] = 117;
        craft2Goods[88] = 118;
        // Row 3 is a zero-length array: a loop over it yields nothing and any index throws. The
        // shop row at the same position holds eight ids.
        craftGoods = new short[][] { craft0Goods, craft1Goods, craft2Goods, new short[0] };
        // 124 names, index-matched with itemDescriptions; adding or removing an item means editing
        // both arrays at the same position, or every later name and description stop lining up.
        itemNames = new String[]{"\u9435\u528d", "\u9577\u528d", "\u4e03\u661f\u528d", "\u7389\u67c4\u528d",
                "\u596a\u9f8d\u528d", "\u9038\u9f8d\u528d", "\u6307\u5875\u528d", "\u52fe\u8e10\u528d", "\u63a9\u65e5",
                "\u65b7\u6c34", "\u8f49\u9b44", "\u61f8\u7fe6", "\u9a5a\u9be2", "\u6ec5\u9b42", "\u537b\u90aa",
                "\u771f\u525b", "\u9752\u6728\u6756", "\u666e\u6e21\u6756", "\u7834\u708e\u6756", "\u7d2b\u7af9\u6756",
                "\u96c5\u7af9\u6756", "\u6625\u6689\u6756", "\u8cab\u6708\u6756", "\u7d2b\u8431\u6756",
                "\u8c37\u5bd2\u6756", "\u7384\u5f71\u6756", "\u7389\u82d3\u6756", "\u708e\u96c0\u6756",
                "\u745e\u4e91\u6756", "\u6668\u6ce2\u6756", "\u767e\u82b1\u6756", "\u8c41\u51b0\u6756", "\u98db\u93e2",
                "\u9d5d\u5375\u77f3", "\u98db\u5200", "\u8896\u7bad", "\u7529\u624b\u7bad", "\u98db\u8757\u77f3",
                "\u9435\u6a44\u6b16", "\u5982\u610f\u73e0", "\u4e09\u68f1\u523a", "\u9435\u84ee\u82b1",
                "\u91d1\u9322\u93e2", "\u67f3\u8449\u5200", "\u5ce8\u5d4b\u523a", "\u6885\u82b1\u91dd",
                "\u4e7e\u5764\u5708", "\u96f7\u516c\u9246", "\u5e03\u8863", "\u9435\u7532", "\u7cbe\u92fc\u7532",
                "\u9396\u5b50\u7532", "\u71be\u7130\u7532", "\u96f7\u9706\u7532", "\u5e7b\u5f71\u7532",
                "\u9a5a\u9b42\u93a7", "\u4fee\u7f85\u93a7", "\u53e5\u8292\u93a7", "\u91d1\u7d72\u7532",
                "\u9f8d\u9c57\u7532", "\u7d17\u7f85\u88d9", "\u7d2b\u7dba\u7dbe", "\u96f2\u9326\u5104",
                "\u96ea\u7fbd\u888d", "\u9080\u6708\u888d", "\u9280\u72d0", "\u5deb\u6708", "\u9cf3\u7fce",
                "\u5e03\u978b", "\u725b\u76ae\u9774", "\u864e\u982d\u9774", "\u9a5a\u9b42\u9774", "\u55dc\u8840\u9774",
                "\u4fee\u7f85\u9774", "\u9010\u65e5", "\u7d55\u5875", "\u7e61\u82b1\u978b", "\u8d64\u7389\u978b",
                "\u98db\u71d5\u978b", "\u51a5\u5929\u978b", "\u8ffd\u98a8", "\u8e0f\u6708", "\u7280\u725b\u89d2",
                "\u7389\u73b2\u74cf", "\u7389\u4f5b\u9640", "\u9999\u56ca", "\u7389\u589c", "\u7389\u6212",
                "\u50b3\u4e16\u91ab\u8853", "\u901a\u9748\u66f8", "\u8c61\u7259", "\u78a7\u7389\u93e1",
                "\u9d1b\u9cf3\u7fbd", "\u651d\u9b42\u9234", "\u746a\u7459\u77f3", "\u85cd\u7389\u6212",
                "\u4e7e\u5764\u8f2a", "\u9f8d\u6d8e\u8349", "\u9e7f\u8338", "\u91d1\u7621\u85e5", "\u6b63\u6c23\u4e38",
                "\u51dd\u795e\u4e39", "\u767d\u89d2\u6563", "\u5927\u6953\u5b50", "\u66fc\u9640\u7f85",
                "\u86c7\u81bd\u9152", "\u795e\u6728\u8449", "\u87e0\u6843\u6838", "\u5947\u7570\u679c",
                "\u9084\u967d\u6563", "\u56de\u9b42\u4e39", "\u9435\u7926", "\u7384\u9435\u7926", "\u7378\u76ae",
                "\u8836\u7d72", "\u6728\u6750", "\u6676\u6c99", "\u8349\u85e5", "\u880d\u5c3e", "\u660a\u5929\u77f3",
                "\u660a\u9b54\u77f3", "\u5ef6\u7dad\u77f3", "\u91d1\u525b\u77f3", "\u7121"};
        // Same length, 124, and order as itemNames. The eight entries at indices 111 to 118 are
        // identical strings, so those items share one description.
        itemDescriptions = new String[]{"\u7cbe\u9435\u6253\u9020\u7684\u528d", "\u528d\u8eab\u4fee\u9577\u7684\u9435\u528d",
                "\u528d\u8eab\u98fe\u6709\u5317\u6597\u4e03\u661f\u6587",
                "\u50b3\u8aaa\u7389\u5973\u4f7f\u7528\u904e\u7684\u528d",
                "\u528d\u8eab\u523b\u6709\u9f8d\u7d0b\u7684\u5bf6\u528d",
                "\u7528\u9ec3\u91d1\u6253\u9020\u7684\u5bf6\u528d", "\u7570\u6a23\u96d9\u5175\u4e4b\u4e00",
                "\u8d8a\u738b\u52fe\u8e10\u4f7f\u7528\u904e\u7684\u5bf6\u528d",
                "\u7cbe\u92fc\u6253\u9020\u7684\u5de8\u528d", "\u528d\u6c23\u5982\u98a8\uff0c\u5439\u6bdb\u65b7\u767c",
                "\u8d8a\u738b\u52fe\u8e10\u9444\u9020\u7684\u5bf6\u528d", "\u65b7\u9435\u5982\u6ce5\u7684\u5bf6\u528d",
                "\u6709\u525b\u67d4\u529b\uff0c\u5f4e\u66f2\u81ea\u5982",
                "\u528d\u8eab\u7e96\u7d30\uff0c\u7e31\u4e4b\u6709\u8072",
                "\u50b3\u8aaa\u4ed9\u4eba\u7559\u4e0b\u7684\u795e\u5668",
                "\u91d1\u525b\u77f3\u6253\u9020\u7684\u795e\u7269", "\u7531\u9752\u6728\u88fd\u6210\u7684\u6756\u5b50",
                "\u666e\u901a\u7684\u6cd5\u6756", "\u7d05\u6728\u88fd\u6210\u7684\u6cd5\u6756",
                "\u7d2b\u7af9\u88fd\u6210\u7684\u6cd5\u6756", "\u5805\u97cc\u975e\u51e1\uff0c\u6728\u53ef\u524a\u9435",
                "\u9472\u91d1\u6cd5\u6756\uff0c\u5200\u69cd\u4e0d\u5165",
                "\u84ec\u840a\u6cd5\u6756\uff0c\u80fd\u7a7f\u96f2\u8cab\u6708",
                "\u50b3\u8aaa\u662f\u666e\u9640\u5c71\u4ed9\u4eba\u4e4b\u7269",
                "\u51fa\u81ea\u51b0\u6f97\u4e4b\u5730\u7684\u5bf6\u7269",
                "\u6756\u8eab\u9472\u5d4c\u78a7\u7389\u7684\u5bf6\u6756",
                "\u9020\u578b\u9177\u4f3c\u7389\u82d3\u7684\u6cd5\u6756", "\u7fe1\u7fe0\u9472\u5d4c\u7684\u6cd5\u6756",
                "\u5438\u6536\u708e\u96c0\u4e4b\u9748\u6c23\u7684\u6cd5\u6756",
                "\u767e\u82b1\u7518\u9732\u6240\u5236\u7684\u6cd5\u6756",
                "\u5f97\u9053\u9ad8\u50e7\u6240\u5236\u7684\u540d\u6756",
                "\u767c\u529b\u4e4b\u6642\uff0c\u5982\u7834\u51b0\u4e4b\u52e2", "\u666e\u901a\u7684\u6697\u5668",
                "\u6cb3\u7058\u4e0a\u7684\u6a62\u5713\u5f62\u77f3\u584a",
                "\u5200\u810a\u7a0d\u539a\uff0c\u96d9\u5203\u5f88\u92d2\u5229",
                "\u80fd\u6697\u85cf\u65bc\u8863\u8896\u7684\u6697\u5668",
                "\u7528\u7d14\u9435\u6253\u6210\u7684\u6697\u5668",
                "\u6709\u68f1\u89d2\u7684\u7d30\u9577\u72c0\u5805\u77f3", "\u72c0\u5982\u6a44\u6b16\u7684\u6697\u5668",
                "\u5f62\u5236\u8f03\u5c0f\u7684\u92fc\u73e0", "\u4e09\u89d2\u92d2\u5229\u7684\u83f1\u5f62\u6697\u5668",
                "\u84ee\u82b1\u72c0\u7684\u9435\u5236\u6697\u5668", "\u9285\u9322\u6539\u5236\u7684\u6697\u5668",
                "\u72c0\u5982\u6885\u82b1\u4e94\u74e3\u7684\u6697\u5668", "\u72c0\u4f3c\u67f3\u8449\u7684\u6697\u5668",
                "\u9435\u5236\u5713\u5708\uff0c\u62cb\u51fa\u64ca\u6575",
                "\u5ce8\u7709\u5c71\u7279\u6709\u7684\u6697\u5668",
                "\u5668\u8eab\u7b28\u91cd\u4f46\u5a01\u529b\u7121\u7aae", "\u4e3b\u89d2\u521d\u59cb\u88dd\u5099",
                "\u884c\u8ecd\u4f5c\u6230\u591a\u7528\u6b64\u7532", "\u88fd\u4f5c\u7cbe\u826f\u7684\u92fc\u7532",
                "\u58eb\u5175\u884c\u8ecd\u591a\u7a7f\u7684\u93a7\u7532",
                "\u9583\u8000\u706b\u7130\u822c\u7684\u91d1\u5c6c\u5149\u6fa4", "\u53e4\u4ee3\u6230\u5c07\u4e4b\u7532",
                "\u64da\u8aaa\u53ef\u4ee4\u4eba\u7522\u751f\u5e7b\u89ba",
                "\u6563\u767c\u7684\u6bba\u6c23\u4ee4\u4eba\u9a5a\u9b42", "\u64da\u8aaa\u4f86\u81ea\u4fee\u7f85\u9053",
                "\u53e4\u795e\u53e5\u8292\u4e4b\u7532\u6d41\u843d\u4eba\u9593",
                "\u842c\u4e2d\u7121\u4e00\u7684\u5929\u5c07\u5bf6\u7532",
                "\u5b7d\u9f8d\u9c57\u5674\u7051\u5de8\u87d2\u8840\u9444\u9020",
                "\u5c11\u5973\u9418\u611b\u7684\u5f69\u8272\u7d17\u88d9",
                "\u4e0a\u7b49\u7d72\u7da2\u505a\u6210\u7684\u8863\u88f3",
                "\u7e61\u8457\u971e\u96f2\u7684\u9ad8\u7d1a\u9326\u8863",
                "\u897f\u57df\u756a\u90a6\u9032\u8ca2\u4e4b\u888d", "\u6975\u76e1\u5973\u5b50\u5178\u96c5\u4e4b\u614b",
                "\u77e5\u540d\u8edf\u7532\u53ef\u9047\u4e0d\u53ef\u6c42",
                "\u64c1\u6709\u5f37\u5927\u80fd\u91cf\u7684\u6cd5\u888d",
                "\u4e03\u4ed9\u5973\u6240\u7e54\uff0c\u6578\u91cf\u6975\u5c11", "\u666e\u901a\u7684\u5e03\u978b",
                "\u7c98\u8457\u4e9b\u6ce5\u571f\u7684\u725b\u76ae\u9774\u5b50",
                "\u9774\u7b52\u4e0a\u70d9\u8457\u4e00\u500b\u864e\u982d",
                "\u7cbe\u92fc\u7cbe\u5fc3\u935b\u9020\u4e4b\u7269", "\u80fd\u63d0\u5347\u9b25\u5fd7\u7684\u978b\u5b50",
                "\u64da\u8aaa\u4f86\u81ea\u4fee\u7f85\u9053", "\u4eba\u7a7f\u4e4b\u884c\u52d5\u5982\u98a8\u9583\u904e",
                "\u8209\u624b\u6295\u8db3\u4e0d\u6cbe\u4e00\u7d72\u7070\u5875",
                "\u666e\u901a\u7684\u7e61\u82b1\u5e03\u978b", "\u5d4c\u6709\u7d05\u8272\u746a\u7459\u978b\u5b50",
                "\u7a7f\u4e0a\u6b64\u978b\u53ef\u98db\u6b65\u5982\u71d5",
                "\u975c\u4f3c\u51a5\u601d\u52d5\u5982\u812b\u5154",
                "\u6975\u986f\u5178\u96c5\u4e4b\u614b\u7684\u795e\u9774",
                "\u64da\u8aaa\u6709\u9a30\u7a7a\u99d5\u9727\u7684\u6548\u679c",
                "\u53ef\u5438\u53d6\u5929\u5730\u7cbe\u6c23", "\u4f69\u6234\u5728\u8170\u9593\u7684\u7269\u98fe",
                "\u7531\u4e0a\u7b49\u7f8e\u7389\u7814\u78e8\u800c\u6210",
                "\u4f69\u6234\u53ef\u53d7\u51a5\u51a5\u4e2d\u7684\u8b77\u4f51",
                "\u4e0a\u7b49\u53e4\u7389\u88fd\u6210\u7684\u589c\u5b50", "\u53ef\u4ee5\u8f9f\u90aa\u7684\u6212\u6307",
                "\u50b3\u8aaa\u4e2d\u80fd\u6cbb\u842c\u75c5\u7684\u91ab\u8853",
                "\u50b3\u8aaa\u4e2d\u80fd\u8b77\u98a8\u559a\u7684\u5bf6\u5178",
                "\u4f69\u98fe\u5728\u80f8\u524d\u7684\u8c61\u7259", "\u78a7\u7389\u88fd\u6210\u7684\u93e1\u5b50",
                "\u53ef\u4f5c\u98fe\u7269\u7684\u73cd\u8cb4\u7fce\u7fbd", "\u9a45\u9b3c\u4e4b\u795e\u7269",
                "\u746a\u7459\u96d5\u7422\u800c\u6210", "\u85cd\u7530\u4e4b\u7389\u96d5\u7422\u800c\u6210",
                "\u76e1\u6536\u65e5\u6708\u5149\u83ef\u65bc\u8f2a\u4e2d", "\u56de\u5fa9\u5c11\u91cf\u547d",
                "\u56de\u5fa9\u4e2d\u91cf\u547d", "\u56de\u5fa9\u5927\u91cf\u547d", "\u56de\u5fa9\u5c11\u91cf\u6cd5",
                "\u56de\u5fa9\u4e2d\u91cf\u6cd5", "\u56de\u5fa9\u5927\u91cf\u6cd5",
                "\u540c\u6642\u6062\u5fa9\u5c11\u91cf\u547d\u548c\u6cd5",
                "\u540c\u6642\u6062\u5fa9\u5927\u91cf\u547d\u548c\u6cd5",
                "\u86c7\u81bd\u7814\u5236\u800c\u6210\u7684\u85e5\u7269",
                "\u91c7\u6606\u4f96\u795e\u6728\u6839\u679d\u7149\u5236", "\u5929\u5bae\u87e0\u6843\u7684\u6838",
                "\u5929\u5730\u4e4b\u9593\u795e\u5947\u7684\u679c\u5be6",
                "\u5177\u6709\u4f7f\u4eba\u5fa9\u6d3b\u4e4b\u6548", "\u80fd\u662f\u6b7b\u53bb\u4e4b\u4eba\u9084\u967d",
                "\u6253\u9020\u6750\u6599\u4e4b\u4e00", "\u6253\u9020\u6750\u6599\u4e4b\u4e00",
                "\u6253\u9020\u6750\u6599\u4e4b\u4e00", "\u6253\u9020\u6750\u6599\u4e4b\u4e00",
                "\u6253\u9020\u6750\u6599\u4e4b\u4e00", "\u6253\u9020\u6750\u6599\u4e4b\u4e00",
                "\u6253\u9020\u6750\u6599\u4e4b\u4e00", "\u6253\u9020\u6750\u6599\u4e4b\u4e00",
                "\u80fd\u589e\u52a0\u6b66\u5668\u7269\u653b\u7684\u5bf6\u77f3",
                "\u80fd\u589e\u52a0\u6b66\u5668\u9b54\u653b\u7684\u5bf6\u77f3",
                "\u80fd\u589e\u52a0\u654f\u6377\u7684\u5bf6\u77f3", "\u80fd\u589e\u52a0\u7206\u64ca\u7684\u5bf6\u77f3",
                "\u5378\u4e0b\u88dd\u5099"};
        // 18 names; index i here and index i in skillDescriptions refer to the same skill.
        skillNames = new String[]{"\u9f8d\u661f\u528d\u6cd5", "\u4e03\u661f\u528d\u6cd5", "\u5305\u624e\u8853",
                "\u75be\u98a8\u528d\u6c23", "\u5c01\u5589\u4e4b\u8679", "\u7121\u5f71\u528d\u6cd5",
                "\u5fa9\u539f\u8853", "\u65b9\u5929\u96f7\u9706", "\u5b7d\u706b\u4e4b\u9f8d",
                "\u672c\u8349\u56de\u9b42", "\u70c8\u706b\u7121\u75d5", "\u5929\u7f61\u66dc\u65e5",
                "\u6885\u82b1\u93e2", "\u4e09\u68f1\u5203", "\u6bd2\u93e2", "\u96f7\u7206\u73e0", "\u8755\u9aa8\u7c89",
                "\u9739\u9742\u5f48"};
        // Also 18 entries, parallel to skillNames, so inserting a skill in one array without the
        // other shifts every later pairing.
        skillDescriptions = new String[]{"\u5982\u6e38\u9f8d\u4e00\u822c\u523a\u5411\u6575\u4eba",
                "\u767c\u52d5\u4e03\u661f\u528d\u9663\u653b\u64ca\u6575\u4eba",
                "\u5c0d\u50b7\u53e3\u9032\u884c\u7dca\u6025\u5305\u7d2e",
                "\u901a\u904e\u528d\u6c23\u653b\u64ca\u6575\u4eba",
                "\u528d\u6c23\u70ba\u8679\uff0c\u6bba\u4eba\u7121\u5f62", "\u4eba\u7121\u5f71\uff0c\u528d\u7121\u5f62",
                "\u6cbb\u7642\u6211\u65b9\u89d2\u8272", "\u5c07\u96f7\u96fb\u5f15\u81f3\u5730\u9762",
                "\u53ec\u559a\u7fa4\u9f8d\u541e\u566c\u6575\u4eba", "\u901a\u904e\u8349\u85e5\u6cbb\u7652\u968a\u53cb",
                "\u53ef\u4ee5\u65bd\u653e\u5b7d\u706b\u653b\u64ca\u6575\u4eba",
                "\u53ec\u559a\u81ea\u7136\u4e4b\u529b\u8972\u64ca\u6575\u4eba",
                "\u5411\u524d\u65b9\u7684\u6575\u4eba\u767c\u5c04\u6697\u5668",
                "\u767c\u52d5\u92d2\u5229\u6697\u5668\u8972\u64ca\u6575\u4eba",
                "\u767c\u51fa\u6cbe\u6709\u5287\u6bd2\u7684\u6697\u5668", "\u5a01\u529b\u5f37\u52c1\u7684\u706b\u85e5",
                "\u5411\u6575\u4eba\u62cb\u6492\u8755\u9aa8\u7c89", "\u5411\u6575\u4eba\u62cb\u64f2\u9739\u9742\u5f48"};
    }
}
