import java.io.DataInputStream;

public final class SpriteDef {
   public short index;
   public byte kind;
   public short param;
   public byte group;
   public short width;
   public short left;
   public short top;
   public short right;
   public short bottom;
   public short anchorX;
   public short anchorY;
   public short hitX;
   public short hitY;
   public short hitWidth;
   public short hitHeight;
   public short hitDepth;
   public byte frameCount;
   public short frameStep;
   public byte frameIndex;
   public short frameOffset;
   public byte speed;
   public byte delay;
   public boolean wide;
   public boolean tall;
   public byte extraA;
   public byte extraB;
   public short extraShort;
   public byte extraByte;
   public static byte[] table = null;
   public byte extraLast;

   // reads a big-endian short from the table
   private static short readShortAt(int pos) {
      short value = (short)(table[pos] & 255);
      value = (short)(value << 8);
      value = (short)(value | table[pos + 1] & 255);
      return value;
   }

   // each entry occupies 36 bytes in the table
   public final void loadEntry(short id) {
      if (table == null) {
         try {
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/item.bin"));
            table = new byte[in.readShort() * 36];
            in.readFully(table);
            in.close();
         } catch (Exception e) {
         }
      }

      this.index = id;
      this.kind = table[id * 36];
      this.param = readShortAt(id * 36 + 1);
      this.group = table[id * 36 + 3];
      this.width = readShortAt(id * 36 + 4);
      this.left = readShortAt(id * 36 + 6);
      this.top = readShortAt(id * 36 + 8);
      this.right = readShortAt(id * 36 + 10);
      this.bottom = readShortAt(id * 36 + 12);
      this.anchorX = readShortAt(id * 36 + 14);
      this.anchorY = readShortAt(id * 36 + 16);
      this.hitX = readShortAt(id * 36 + 18);
      this.hitY = readShortAt(id * 36 + 20);
      this.hitWidth = readShortAt(id * 36 + 22);
      this.hitDepth = readShortAt(id * 36 + 24);
      this.frameCount = table[id * 36 + 26];
      this.frameStep = readShortAt(id * 36 + 27);
      this.frameIndex = table[id * 36 + 29];
      this.frameOffset = readShortAt(id * 36 + 30);
      this.speed = table[id * 36 + 32];
      this.delay = table[id * 36 + 33];
      this.hitHeight = readShortAt(id * 36 + 34);
      this.extraB = 1;
      switch(this.index) {
      case 10:
      case 12:
      case 14:
      case 27:
      case 29:
      case 31:
      case 44:
      case 46:
      case 48:
         this.wide = true;
         break;
      case 11:
      case 13:
      case 15:
      case 28:
      case 30:
      case 32:
      case 45:
      case 47:
      case 49:
         this.tall = true;
      }

   }
}
