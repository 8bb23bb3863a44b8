import javax.microedition.lcdui.Font;

public final class GameData {
    public static final String[] introLines;
    public static final javax.microedition.lcdui.Font font;
    public static final byte fontHeight;
    public static final byte charWidth;
    public static final byte lineHeight;
    public static final byte[] dirDeltaX;
    public static final byte[] dirDeltaY;
    public static final byte[] hero2SkillActions;
    public static final byte[] hero0SkillActions;
    public static final byte[] hero1SkillActions;
    public static final byte[] imageNpcImageIds;
    public static final byte[] npcAnimatorSlots;
    public static final byte[] npcImageIds;
    public static final byte[] npcSpriteIds;
    public static String[] questHints;
    public static short[][] shopGoods;
    public static short[][] craftGoods;
    public static final String[] itemNames;
    public static final String[] itemDescriptions;
    public static final String[] skillNames;
    public static final String[] skillDescriptions;
    
    public GameData() {
        super();
    }
    
    // Builds a fresh copy of the tile type table.
    private static byte[] buildNpcSpriteTable() {
        final byte[] array = new byte[178];
        array[0] = 32 & 0xFF;
        array[1] = 32 & 0xFF;
        array[2] = 33 & 0xFF;
        array[3] = 33 & 0xFF;
        array[4] = 34 & 0xFF;
        array[5] = 34 & 0xFF;
        array[6] = 35 & 0xFF;
        array[7] = 35 & 0xFF;
        array[8] = 36 & 0xFF;
        array[9] = 36 & 0xFF;
        array[10] = 37 & 0xFF;
        array[11] = 37 & 0xFF;
        array[12] = 37 & 0xFF;
        array[13] = 37 & 0xFF;
        array[14] = 39 & 0xFF;
        array[15] = 39 & 0xFF;
        array[16] = 40 & 0xFF;
        array[17] = 41 & 0xFF;
        array[18] = 41 & 0xFF;
        array[19] = 10 & 0xFF;
        array[20] = 10 & 0xFF;
        array[21] = 10 & 0xFF;
        array[22] = 10 & 0xFF;
        array[23] = 11 & 0xFF;
        array[24] = 11 & 0xFF;
        array[25] = 11 & 0xFF;
        array[26] = 11 & 0xFF;
        array[27] = 11 & 0xFF;
        array[28] = 11 & 0xFF;
        array[29] = 10 & 0xFF;
        array[30] = 10 & 0xFF;
        array[31] = 10 & 0xFF;
        array[32] = 12 & 0xFF;
        array[33] = 9 & 0xFF;
        array[34] = 6 & 0xFF;
        array[35] = 8 & 0xFF;
        array[36] = 11 & 0xFF;
        array[37] = 11 & 0xFF;
        array[38] = 18 & 0xFF;
        array[39] = 1 & 0xFF;
        array[40] = 18 & 0xFF;
        array[41] = 10 & 0xFF;
        array[42] = 10 & 0xFF;
        array[43] = 6 & 0xFF;
        array[44] = 10 & 0xFF;
        array[45] = 10 & 0xFF;
        array[46] = 11 & 0xFF;
        array[47] = 11 & 0xFF;
        array[48] = 10 & 0xFF;
        array[49] = 10 & 0xFF;
        array[50] = 4 & 0xFF;
        array[51] = 19 & 0xFF;
        array[52] = 19 & 0xFF;
        array[53] = 6 & 0xFF;
        array[54] = 11 & 0xFF;
        array[55] = 11 & 0xFF;
        array[56] = 11 & 0xFF;
        array[57] = 11 & 0xFF;
        array[58] = 10 & 0xFF;
        array[59] = 10 & 0xFF;
        array[60] = 10 & 0xFF;
        array[61] = 9 & 0xFF;
        array[62] = 2 & 0xFF;
        array[63] = 8 & 0xFF;
        array[64] = 10 & 0xFF;
        array[65] = 10 & 0xFF;
        array[66] = 10 & 0xFF;
        array[67] = 10 & 0xFF;
        array[68] = 27 & 0xFF;
        array[69] = 27 & 0xFF;
        array[70] = 26 & 0xFF;
        array[71] = 26 & 0xFF;
        array[72] = 25 & 0xFF;
        array[73] = 26 & 0xFF;
        array[74] = 26 & 0xFF;
        array[75] = 26 & 0xFF;
        array[76] = 26 & 0xFF;
        array[77] = 21 & 0xFF;
        array[78] = 21 & 0xFF;
        array[79] = 2 & 0xFF;
        array[80] = 25 & 0xFF;
        array[81] = 26 & 0xFF;
        array[82] = 26 & 0xFF;
        array[83] = 21 & 0xFF;
        array[84] = 24 & 0xFF;
        array[85] = 26 & 0xFF;
        array[86] = 26 & 0xFF;
        array[100] = 7 & 0xFF;
        array[101] = 13 & 0xFF;
        array[102] = 13 & 0xFF;
        array[103] = 13 & 0xFF;
        array[104] = 14 & 0xFF;
        array[105] = 14 & 0xFF;
        array[106] = 7 & 0xFF;
        array[107] = 31 & 0xFF;
        array[108] = 15 & 0xFF;
        array[109] = 15 & 0xFF;
        array[110] = 15 & 0xFF;
        array[111] = 15 & 0xFF;
        array[112] = 3 & 0xFF;
        array[113] = 15 & 0xFF;
        array[114] = 15 & 0xFF;
        array[115] = 16 & 0xFF;
        array[116] = 16 & 0xFF;
        array[117] = 17 & 0xFF;
        array[118] = 16 & 0xFF;
        array[119] = 17 & 0xFF;
        array[120] = 7 & 0xFF;
        array[121] = 20 & 0xFF;
        array[122] = 20 & 0xFF;
        array[123] = 15 & 0xFF;
        array[124] = 16 & 0xFF;
        array[125] = 17 & 0xFF;
        array[126] = 20 & 0xFF;
        array[127] = 30 & 0xFF;
        array[128] = 5 & 0xFF;
        array[129] = 30 & 0xFF;
        array[130] = 22 & 0xFF;
        array[131] = 23 & 0xFF;
        array[132] = 29 & 0xFF;
        array[133] = 29 & 0xFF;
        array[134] = 29 & 0xFF;
        array[135] = 29 & 0xFF;
        array[136] = 29 & 0xFF;
        array[137] = 29 & 0xFF;
        array[138] = 29 & 0xFF;
        array[139] = 29 & 0xFF;
        array[140] = 29 & 0xFF;
        array[141] = 29 & 0xFF;
        array[142] = 29 & 0xFF;
        array[143] = 29 & 0xFF;
        array[144] = 29 & 0xFF;
        array[145] = 29 & 0xFF;
        array[146] = 29 & 0xFF;
        array[147] = 29 & 0xFF;
        array[148] = 29 & 0xFF;
        array[149] = 29 & 0xFF;
        array[150] = 29 & 0xFF;
        array[151] = 28 & 0xFF;
        array[152] = 28 & 0xFF;
        array[153] = 28 & 0xFF;
        array[154] = 28 & 0xFF;
        array[155] = 28 & 0xFF;
        array[156] = 28 & 0xFF;
        array[157] = 28 & 0xFF;
        array[158] = 28 & 0xFF;
        array[159] = 28 & 0xFF;
        array[160] = 28 & 0xFF;
        array[161] = 28 & 0xFF;
        array[162] = 28 & 0xFF;
        array[163] = 28 & 0xFF;
        array[164] = 28 & 0xFF;
        array[165] = 28 & 0xFF;
        array[166] = 28 & 0xFF;
        array[167] = 28 & 0xFF;
        array[168] = 28 & 0xFF;
        array[169] = 30 & 0xFF;
        array[170] = 29 & 0xFF;
        array[171] = 29 & 0xFF;
        array[172] = 28 & 0xFF;
        array[173] = 28 & 0xFF;
        array[174] = 28 & 0xFF;
        array[175] = 28 & 0xFF;
        array[176] = 28 & 0xFF;
        array[177] = 28 & 0xFF;
        return array;
    }
    
    private static short[] newShortArray(final int n) {
        return new short[n];
    }
    
    static {
        final String[] introLines2 = new String[11];
        (introLines2)[0] = "\u904a\u6232\u4ecb\u7d39\uff1a";
        (introLines2)[1] = "\u4e09\u570b\u9b4f\u5433\u5c0d\u5cd9\u8d64\u58c1\u6642";
        (introLines2)[2] = "\u64c1\u6709\u5929\u5730\u4e4b\u8853\u7684\u69ae\u96f2\u4eba";
        (introLines2)[3] = "\u518d\u5ea6\u51fa\u73fe\u65bc\u4e16\u9593\u2026\u2026";
        (introLines2)[4] = "\u66f9\u64cd\u96a8\u5373\u6d3e\u4eba\u7375\u6bba\uff01";
        (introLines2)[5] = "\u8acb\u6536\u96c6\u5404\u7a2e\u5408\u6210\u6750\u6599";
        (introLines2)[6] = "\u935b\u9020\u51fa\u6975\u54c1\u795e\u5175\u5229\u5668\uff01";
        (introLines2)[7] = "\u64cd\u4f5c\u8aaa\u660e\uff1a";
        (introLines2)[8] = "\u5de6\u8edf/*\u9375/\u6578\u5b575\uff1a\u78ba\u5b9a";
        (introLines2)[9] = "\u65b9\u5411\u9375/2/8/4/6\uff1a\u65b9\u5411";
        (introLines2)[10] = "\u53f3\u8edf/#\u9375\uff1a\u8fd4\u56de/\u529f\u80fd\u8868";
        
        introLines = introLines2;
        font = javax.microedition.lcdui.Font.getFont(0, 0, 8);
        // The large font is looked up but not kept.
        Font.getFont(0, 0, 16);
        fontHeight = (byte)font.getHeight();
        charWidth = (byte)font.charWidth('正');
        lineHeight = (byte)(fontHeight + 2);
        
        final byte[] dirDeltaX2 = new byte[4];
        
        dirDeltaX2[1] = 1 & 0xFF;
        dirDeltaX2[3] = -1;
        
        dirDeltaX = dirDeltaX2;
        
        final byte[] dirDeltaY2 = new byte[4];
        
        dirDeltaY2[0] = -1;
        dirDeltaY2[2] = 1 & 0xFF;
        
        dirDeltaY = dirDeltaY2;
        final byte[] array2;
        (array2 = new byte[6])[0] = 6 & 0xFF;
        array2[1] = 8 & 0xFF;
        array2[2] = 10 & 0xFF;
        array2[3] = 12 & 0xFF;
        array2[4] = 14 & 0xFF;
        array2[5] = 16 & 0xFF;
        hero2SkillActions = array2;
        
       
        final byte[] array5;
        (array5 = new byte[6])[0] = 6 & 0xFF;
        array5[1] = 8 & 0xFF;
        array5[2] = 10 & 0xFF;
        array5[3] = 12 & 0xFF;
        array5[4] = 14 & 0xFF;
        array5[5] = 16 & 0xFF;
        final byte[] sizeStepsB2 = array5;
        final byte[] array4;
        (array4 = new byte[6])[0] = 6 & 0xFF;
        array4[1] = 8 & 0xFF;
        array4[2] = 10 & 0xFF;
        array4[3] = 12 & 0xFF;
        array4[4] = 14 & 0xFF;
        array4[5] = 16 & 0xFF;
        final byte[] sizeStepsC2 = array4;
        
        hero0SkillActions = sizeStepsB2;
        
        hero1SkillActions = sizeStepsC2;
        imageNpcImageIds = new byte[0];
        
        final byte[] byteArray = buildNpcSpriteTable();
        
        npcAnimatorSlots = byteArray;
        
        final byte[] byteArray2 = buildNpcSpriteTable();
        
        npcImageIds = byteArray2;
        
        final byte[] byteArray3 = buildNpcSpriteTable();
        
        npcSpriteIds = byteArray3;
        final String[] dialogueLines2 = new String[30];
        (dialogueLines2)[0] = "\u7121";
        (dialogueLines2)[1] = "\u53bb\u4e3b\u5e33\u898b\u66f9\u4e1e\u76f8";
        (dialogueLines2)[2] = "\u56de\u81ea\u5df1\u71df\u4e2d\u901a\u77e5\u5f1f\u5144";
        (dialogueLines2)[3] = "\u527f\u6bba\u7121\u540d\u6751\u7684\u8cca\u5bc7";
        (dialogueLines2)[4] = "\u527f\u6bba\u7121\u540d\u6751\u7684\u8cca\u5bc7";
        (dialogueLines2)[5] = "\u56de\u9b4f\u8ecd\u50b7\u5175\u71df\u7642\u50b7";
        (dialogueLines2)[6] = "\u5728\u8ecd\u71df\u5f8c\u5c71\u5c0b\u627e\u85e5\u6750";
        (dialogueLines2)[7] = "\u7e7c\u7e8c\u5c0b\u627e\u85e5\u6750";
        (dialogueLines2)[8] = "\u5728\u5f8c\u5c71\u6d1e\u7a9f\u53d6\u86c7\u81bd";
        (dialogueLines2)[9] = "\u7e7c\u7e8c\u641c\u5c0b\u5de8\u86c7";
        (dialogueLines2)[10] = "\u7e7c\u7e8c\u641c\u5c0b\u5de8\u86c7";
        (dialogueLines2)[11] = "\u5c07\u86c7\u81bd\u4ea4\u7d66\u706b\u96f2\u9053\u4eba";
        (dialogueLines2)[12] = "\u5c07\u8349\u85e5\u4ea4\u7d66\u83ef\u4f57";
        (dialogueLines2)[13] = "\u627e\u5230\u88ab\u8edf\u7981\u7684\u83ef\u4f57";
        (dialogueLines2)[14] = "\u5728\u8a6d\u5c71\u963b\u6b62\u761f\u75ab\u8513\u5ef6";
        (dialogueLines2)[15] = "\u53bb\u8a6d\u5c71\u5c71\u9802\u67e5\u770b";
        (dialogueLines2)[16] = "\u56de\u9b4f\u8ecd\u8ecd\u71df\u898b\u83ef\u4f57";
        (dialogueLines2)[17] = "\u5728\u4e3b\u71df\u4e2d\u898b\u66f9\u64cd";
        (dialogueLines2)[18] = "\u901a\u77e5\u706b\u96f2\u9053\u4eba\u64a4\u96e2";
        (dialogueLines2)[19] = "\u7576\u6a5f\u7acb\u65b7\uff0c\u6295\u9760\u5468\u745c";
        (dialogueLines2)[20] = "\u5e36\u8457\u8499\u5c1a\u4eba\u982d\u898b\u66f9\u64cd";
        (dialogueLines2)[21] = "\u5411\u7ce7\u8349\u5b98\u6253\u807d\u8a31\u891a";
        (dialogueLines2)[22] = "\u6f5b\u5165\u7121\u540d\u6751\u76dc\u53d6\u5730\u5716";
        (dialogueLines2)[23] = "\u5c07\u90e8\u7f72\u5716\u4ea4\u7d66\u5468\u745c";
        (dialogueLines2)[24] = "\u5c0b\u627e\u8a6d\u5c71\u6d1e\u7a74\u5165\u53e3";
        (dialogueLines2)[25] = "\u5c0b\u627e\u8a6d\u5c71\u6d1e\u7a74\u5165\u53e3";
        (dialogueLines2)[26] = "\u901f\u53d6\u6d1e\u4e2d\u96f2\u77f3";
        (dialogueLines2)[27] = "\u5c07\u96f2\u77f3\u4ea4\u7d66\u5468\u745c";
        (dialogueLines2)[28] = "\u523a\u6bba\u70cf\u71ee";
        (dialogueLines2)[29] = "\u5728\u5f8c\u5c71\u963b\u6b62\u66f9\u64cd";

        questHints = dialogueLines2;
        
        final short[] array7;
        (array7 = newShortArray(12))[0] = 2;
        array7[1] = 19;
        array7[2] = 36;
        array7[3] = 51;
        array7[4] = 52;
        array7[5] = 64;
        array7[6] = 73;
        array7[7] = 82;
        array7[8] = 89;
        array7[9] = 90;
        array7[10] = 105;
        array7[11] = 108;
        final short[] array6 = array7;
        final short[] array8;
        (array8 = newShortArray(20))[0] = 2;
        array8[1] = 6;
        array8[2] = 19;
        array8[3] = 22;
        array8[4] = 36;
        array8[5] = 40;
        array8[6] = 51;
        array8[7] = 52;
        array8[8] = 58;
        array8[9] = 64;
        array8[10] = 67;
        array8[11] = 69;
        array8[12] = 73;
        array8[13] = 77;
        array8[14] = 82;
        array8[15] = 85;
        array8[16] = 89;
        array8[17] = 90;
        array8[18] = 105;
        array8[19] = 108;
        final short[] array5s = array8;
        final short[] array9;
        (array9 = newShortArray(20))[0] = 2;
        array9[1] = 6;
        array9[2] = 19;
        array9[3] = 22;
        array9[4] = 36;
        array9[5] = 40;
        array9[6] = 51;
        array9[7] = 52;
        array9[8] = 58;
        array9[9] = 64;
        array9[10] = 67;
        array9[11] = 69;
        array9[12] = 73;
        array9[13] = 77;
        array9[14] = 82;
        array9[15] = 85;
        array9[16] = 89;
        array9[17] = 90;
        array9[18] = 105;
        array9[19] = 108;
        final short[] array4s = array9;
        final short[] array10;
        (array10 = newShortArray(8))[0] = 119;
        array10[1] = 120;
        array10[2] = 121;
        array10[3] = 122;
        array10[4] = 123;
        array10[5] = 124;
        array10[6] = 125;
        array10[7] = 126;
        final short[] array3 = array10;
        
        final short[][] array11 = { array6, array5s, array4s, array3 };
        
        shopGoods = array11;
        final short[] array12 = newShortArray(40);
        array12[1] = 1;
        array12[2] = 3;
        array12[3] = 4;
        array12[4] = 5;
        array12[5] = 17;
        array12[6] = 18;
        array12[7] = 20;
        array12[8] = 21;
        array12[9] = 34;
        array12[10] = 35;
        array12[11] = 37;
        array12[12] = 38;
        array12[13] = 39;
        array12[14] = 53;
        array12[15] = 54;
        array12[16] = 55;
        array12[17] = 56;
        array12[18] = 57;
        array12[19] = 65;
        array12[20] = 66;
        array12[21] = 68;
        array12[22] = 74;
        array12[23] = 75;
        array12[24] = 76;
        array12[25] = 83;
        array12[26] = 84;
        array12[27] = 91;
        array12[28] = 92;
        array12[29] = 93;
        array12[30] = 94;
        array12[31] = 95;
        array12[32] = 96;
        array12[33] = 97;
        array12[34] = 98;
        array12[35] = 105;
        array12[36] = 106;
        array12[37] = 108;
        array12[38] = 109;
        array12[39] = 111;
        final short[] array14 = array12;
        final short[] array15 = newShortArray(63);
        array15[1] = 1;
        array15[2] = 3;
        array15[3] = 4;
        array15[4] = 5;
        array15[5] = 7;
        array15[6] = 8;
        array15[7] = 9;
        array15[8] = 17;
        array15[9] = 18;
        array15[10] = 20;
        array15[11] = 21;
        array15[12] = 23;
        array15[13] = 24;
        array15[14] = 25;
        array15[15] = 26;
        array15[16] = 34;
        array15[17] = 35;
        array15[18] = 37;
        array15[19] = 38;
        array15[20] = 39;
        array15[21] = 41;
        array15[22] = 42;
        array15[23] = 43;
        array15[24] = 53;
        array15[25] = 54;
        array15[26] = 55;
        array15[27] = 56;
        array15[28] = 57;
        array15[29] = 59;
        array15[30] = 60;
        array15[31] = 65;
        array15[32] = 66;
        array15[33] = 68;
        array15[34] = 70;
        array15[35] = 74;
        array15[36] = 75;
        array15[37] = 76;
        array15[38] = 78;
        array15[39] = 79;
        array15[40] = 83;
        array15[41] = 84;
        array15[42] = 86;
        array15[43] = 91;
        array15[44] = 92;
        array15[45] = 93;
        array15[46] = 94;
        array15[47] = 95;
        array15[48] = 96;
        array15[49] = 97;
        array15[50] = 98;
        array15[51] = 99;
        array15[52] = 100;
        array15[53] = 101;
        array15[54] = 105;
        array15[55] = 106;
        array15[56] = 107;
        array15[57] = 108;
        array15[58] = 109;
        array15[59] = 110;
        array15[60] = 111;
        array15[61] = 112;
        array15[62] = 117;
        final short[] array13 = array15;
        final short[] array16 = newShortArray(89);
        array16[1] = 1;
        array16[2] = 3;
        array16[3] = 4;
        array16[4] = 5;
        array16[5] = 7;
        array16[6] = 8;
        array16[7] = 9;
        array16[8] = 10;
        array16[9] = 11;
        array16[10] = 12;
        array16[11] = 13;
        array16[12] = 14;
        array16[13] = 15;
        array16[14] = 17;
        array16[15] = 18;
        array16[16] = 20;
        array16[17] = 21;
        array16[18] = 23;
        array16[19] = 24;
        array16[20] = 25;
        array16[21] = 26;
        array16[22] = 27;
        array16[23] = 28;
        array16[24] = 29;
        array16[25] = 30;
        array16[26] = 31;
        array16[27] = 32;
        array16[28] = 34;
        array16[29] = 35;
        array16[30] = 37;
        array16[31] = 38;
        array16[32] = 39;
        array16[33] = 41;
        array16[34] = 42;
        array16[35] = 43;
        array16[36] = 44;
        array16[37] = 45;
        array16[38] = 46;
        array16[39] = 47;
        array16[40] = 48;
        array16[41] = 49;
        array16[42] = 53;
        array16[43] = 54;
        array16[44] = 55;
        array16[45] = 56;
        array16[46] = 57;
        array16[47] = 59;
        array16[48] = 60;
        array16[49] = 61;
        array16[50] = 62;
        array16[51] = 65;
        array16[52] = 66;
        array16[53] = 68;
        array16[54] = 70;
        array16[55] = 71;
        array16[56] = 74;
        array16[57] = 75;
        array16[58] = 76;
        array16[59] = 78;
        array16[60] = 79;
        array16[61] = 80;
        array16[62] = 83;
        array16[63] = 84;
        array16[64] = 86;
        array16[65] = 87;
        array16[66] = 91;
        array16[67] = 92;
        array16[68] = 93;
        array16[69] = 94;
        array16[70] = 95;
        array16[71] = 96;
        array16[72] = 97;
        array16[73] = 98;
        array16[74] = 99;
        array16[75] = 100;
        array16[76] = 101;
        array16[77] = 102;
        array16[78] = 103;
        array16[79] = 105;
        array16[80] = 106;
        array16[81] = 107;
        array16[82] = 108;
        array16[83] = 109;
        array16[84] = 110;
        array16[85] = 111;
        array16[86] = 112;
        array16[87] = 117;
        array16[88] = 118;
        final short[] array17 = array16;
        final short[] array18 = new short[0];
        final short[][] array19 = { null, array13, array17, array18 };
        array19[0] = array14;
        craftGoods = array19;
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
        skillNames = new String[]{"\u9f8d\u661f\u528d\u6cd5", "\u4e03\u661f\u528d\u6cd5", "\u5305\u624e\u8853",
                "\u75be\u98a8\u528d\u6c23", "\u5c01\u5589\u4e4b\u8679", "\u7121\u5f71\u528d\u6cd5",
                "\u5fa9\u539f\u8853", "\u65b9\u5929\u96f7\u9706", "\u5b7d\u706b\u4e4b\u9f8d",
                "\u672c\u8349\u56de\u9b42", "\u70c8\u706b\u7121\u75d5", "\u5929\u7f61\u66dc\u65e5",
                "\u6885\u82b1\u93e2", "\u4e09\u68f1\u5203", "\u6bd2\u93e2", "\u96f7\u7206\u73e0", "\u8755\u9aa8\u7c89",
                "\u9739\u9742\u5f48"};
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
