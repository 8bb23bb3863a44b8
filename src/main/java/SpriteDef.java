/*
 * Loads item definitions from fixed 36-byte records in /item.bin. The file is read once into a
 * static table shared by every instance, on the first loadEntry call, and each call then copies
 * one record's fields into this object. After loading, loadSlot overwrites the stats of some kinds
 * with saved values.
 */
import java.io.DataInputStream;

public final class SpriteDef {
   public short index;
   public byte kind;
   public short nameIndex;
   public byte iconIndex;
   public short descriptionIndex;
   public short hp;
   public short mp;
   public short strength;
   public short defense;
   public short magicAttack;
   public short magicDefense;
   public short speed;
   public short luck;
   public short price;
   public short level;
   public short material1Id;
   public byte material1Amount;
   public short material2Id;
   public byte material2Amount;
   public short material3Id;
   public byte material3Amount;
   public byte maxUpgrades;
   public boolean markA;
   public boolean markB;
   public byte upgrades;
   public byte count;
   public short craftCost;
   public byte materialCount;
   /**
    * Null until the first loadEntry. After that it holds all records back to back, with id times
    * 36 as the start of each one.
    */
   public static byte[] table = null;
   public byte dropCount;

   // reads a big-endian short from the table
   private static short readShortAt(int pos) {
      // Combines two bytes big-endian. For example, 0x01 and 0x2C give 300.
      short value = (short)(table[pos] & 255);
      value = (short)(value << 8);
      value = (short)(value | table[pos + 1] & 255);
      return value;
   }

   // each entry occupies 36 bytes in the table
   public final void loadEntry(short id) {
      if (table == null) {
         // The file begins with a record count. The table size is that count times 36, and
         // readFully fills it completely.
         try {
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/item.bin"));
            table = new byte[in.readShort() * 36];
            in.readFully(table);
            in.close();
         } catch (Exception e) {
         }
      }

      this.index = id;
      // Record layout: byte 0 is kind, 1-2 name, 3 icon, 4-5 description, 6-21 eight stats, 22-23
      // price, 24-32 three materials (short id plus byte amount), 33 max upgrades and 34-35 level.
      // For example, id 2 starts at 72.
      this.kind = table[id * 36];
      this.nameIndex = readShortAt(id * 36 + 1);
      this.iconIndex = table[id * 36 + 3];
      this.descriptionIndex = readShortAt(id * 36 + 4);
      this.hp = readShortAt(id * 36 + 6);
      this.mp = readShortAt(id * 36 + 8);
      this.strength = readShortAt(id * 36 + 10);
      this.defense = readShortAt(id * 36 + 12);
      this.magicAttack = readShortAt(id * 36 + 14);
      this.magicDefense = readShortAt(id * 36 + 16);
      this.speed = readShortAt(id * 36 + 18);
      this.luck = readShortAt(id * 36 + 20);
      this.price = readShortAt(id * 36 + 22);
      this.material1Id = readShortAt(id * 36 + 24);
      this.material1Amount = table[id * 36 + 26];
      this.material2Id = readShortAt(id * 36 + 27);
      this.material2Amount = table[id * 36 + 29];
      this.material3Id = readShortAt(id * 36 + 30);
      this.material3Amount = table[id * 36 + 32];
      this.maxUpgrades = table[id * 36 + 33];
      this.level = readShortAt(id * 36 + 34);
      // Every loaded entry starts as a single item. loadSlot then sets the saved count.
      this.count = 1;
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
         // The flags are only ever set to true here, so an instance reused for another id keeps an
         // earlier true value.
         this.markA = true;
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
         this.markB = true;
      }

   }
}
