/*
 * Reads a whole binary file into one byte array and then serves ints and doubles from it in
 * sequence. fileRead must succeed first: before it, startIdx is -1 and the array is null. Each
 * read method takes 4 or 8 bytes from startIdx, advances the cursor by that many, and throws
 * EOFException once the cursor has reached totalBytes. The OLDOLDOLD variants and their current
 * counterparts copy the same bytes and differ only in how the ByteBuffer is set up before
 * decoding.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 全てのバイナリデータを取得し、保持する。
 * 
 * @(#)EgnBinFileBuffer.java
 */
public class EgnBinFileBuffer {

    /*
     * フィールド定義
     */
    private byte[] bytes = null;
    /**
     * Running sum of the chunk sizes added in fileRead; the read methods test the cursor against
     * this value.
     */
    private int totalBytes = 0;
    /**
     * Read cursor into bytes; -1 until a successful fileRead sets it to 0.
     */
    private int startIdx = -1;

    /**
     * バイナリデータの全サイズを取得(バイト単位)
     */
    public int getTotalBytes() {
        return totalBytes;
    }

    /**
     * バイナリデータの現在の取得位置のインデックス
     */
    public int getStartIdx() {
        return startIdx;
    }

    /**
     * コンストラクタ
     */
    public EgnBinFileBuffer() {

        // 処理なし
        return;
    }

    /**
     * 指定のファイルを読み込み、保持
     */
    public boolean fileRead(String fileName) {

        System.out.println("EgnBinFileBuffer:fileRead() ******** START ********");

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // Dropping the old array first means a failed load leaves getFileBufferSize at 0.
        this.bytes = null;
        try {

            List list = new ArrayList();
            BufferedInputStream fis = null;
            File file = new File(fileName);

            fis = new BufferedInputStream(new FileInputStream(file));

            // 読込み可能なバイト数がなくなるまで読み込む
            while (true) {
                // The file is consumed in chunks of whatever available() reports, stopping when it
                // reports 0; each chunk is kept so the total size is known before the single array
                // is allocated.
                int avail = fis.available();
                if (avail > 0) {
                    byte[] bytes = new byte[avail];
                    fis.read(bytes);
                    list.add(bytes);
                    this.totalBytes += avail;
                    continue;
                }
                break;
            }

            System.out.println("EgnBinFileBuffer:fileRead() totalBytes=" + this.totalBytes);
            // The chunks are copied back to back, each starting where the last one ended; for
            // example, chunks of 8192 and 100 bytes fill indices 0 to 8191 and then 8192 to 8291.
            this.bytes = new byte[this.totalBytes];
            int startIdx = 0;
            for (int i = 0; i < list.size(); i++) {
                byte[] chunk = (byte[])list.get(i);
                for (int j = 0; j < chunk.length; j++) {
                    this.bytes[startIdx+j] = chunk[j];
                }
                System.out.println("EgnBinFileBuffer:fileRead() bbb.length=" + chunk.length);
                startIdx = startIdx+chunk.length;
            }
            System.out.println("EgnBinFileBuffer:fileRead() totalBytes=" + this.totalBytes);

        } catch (EOFException e) {
            System.out.println("EgnBinFileBuffer:fileRead() EOFException");
        } catch (Exception e) {
            // On any other exception the user is shown a message and false is returned, with bytes
            // null and the cursor not reset.
            utilutil.showMessage("\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u8fbc\u307f\u51e6\u7406\u3067\u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002");
            this.bytes = null;
            return (false);
        }

        // バイナリデータの現在の取得位置のインデックス
        this.startIdx = 0;

        return (true);
    }

    /*
     * EGNバイナリファイルのバイトサイズ取得
     */
    public int getFileBufferSize() {
        // Reports 0 before any load or after a failed one, where the array is null.
        if (this.bytes == null) {
            return (0);
        }
        return (this.bytes.length);
    }

    /*
     * １つのデータ(Int型:BigEndian)を読み込み(テンポラリ)
     */
    public int readIntBigOLDOLDOLD()
            throws EOFException {

        System.out.println("EgnBinFileBuffer:readIntBig() startIdx="+this.startIdx);
        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        int intData = 0;

        // A 32-byte buffer receives the 4 bytes at positions 0 to 3; after position(0), getInt
        // reads only those 4.
        ByteBuffer bb = ByteBuffer.allocate(32);

        byte[] work = new byte[4];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        // The order set before put has no effect on a bulk byte put; only the order in force at
        // getInt decides the value, here big-endian.
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.position(0);

        intData = bb.getInt();

        return (intData);
    }
    public int readIntBig()
            throws EOFException {

        System.out.println("EgnBinFileBuffer:readIntBig() startIdx="+this.startIdx);
        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        int intData = 0;

        ByteBuffer bb = ByteBuffer.allocate(32);

        byte[] work = new byte[4];
        // The bytes are copied in file order, and each read moves the cursor 4 places ahead.
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        byte[] bytes = bb.array();
        // Decoding uses the wrapped array's order, big-endian, so the first file byte is the most
        // significant; bytes 00 00 01 02 give 258.
        intData = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getInt();

        return (intData);
    }

    /*
     * １つのデータ(Int型:LittleEndian)を読み込み(テンポラリ)
     */
    public int readIntLittleOLDOLDOLD()
            throws EOFException {

        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        int intData = 0;

        ByteBuffer bb = ByteBuffer.allocate(32);

        byte[] work = new byte[4];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);
        bb.position(0);

        intData = bb.getInt();

        return (intData);
    }
    public int readIntLittle()
            throws EOFException {

        // The check compares only the cursor with totalBytes, so a read is refused once the cursor
        // has reached the end of the loaded data.
        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        int intData = 0;

        ByteBuffer bb = ByteBuffer.allocate(4);

        byte[] work = new byte[4];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        // The value comes from the backing array of the 4-byte buffer, which holds exactly the
        // four copied bytes.
        byte[] bytes = bb.array();
        return (ByteBuffer.wrap(bytes).getInt());
    }

    /*
     * １つのデータ(Double型：BigEndian)を読み込み(テンポラリ)
     */
    public double readDoubleBigOLDOLDOLD()
            throws EOFException {

        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        double dblData = 0.0d;

        // The 8 copied bytes occupy positions 0 to 7 of a 64-byte buffer, and getDouble after
        // position(0) reads those 8.
        ByteBuffer bb = ByteBuffer.allocate(64);

        byte[] work = new byte[8];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];
        work[4] = this.bytes[startIdx++];
        work[5] = this.bytes[startIdx++];
        work[6] = this.bytes[startIdx++];
        work[7] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        bb.order(ByteOrder.BIG_ENDIAN);
        bb.position(0);

        dblData = bb.getDouble();

        return (dblData);
    }
    public double readDoubleBig()
            throws EOFException {

        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        double dblData = 0.0d;

        ByteBuffer bb = ByteBuffer.allocate(8);

        byte[] work = new byte[8];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];
        work[4] = this.bytes[startIdx++];
        work[5] = this.bytes[startIdx++];
        work[6] = this.bytes[startIdx++];
        work[7] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        byte[] bytes = bb.array();
        // The 8 bytes are decoded as a big-endian IEEE 754 double, with the first file byte
        // holding the sign and the high exponent bits.
        dblData = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getDouble();

        return (dblData);
    }

    /*
     *１つのデータ(Double型：LittleEndian)を読み込み(テンポラリ)
     */
    public double readDoubleLittleOLDOLDOLD()
            throws EOFException {

        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        double dblData = 0.0d;

        ByteBuffer bb = ByteBuffer.allocate(64);

        byte[] work = new byte[8];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];
        work[4] = this.bytes[startIdx++];
        work[5] = this.bytes[startIdx++];
        work[6] = this.bytes[startIdx++];
        work[7] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);
        // Rewinding to 0 is needed because put leaves the position at 8, and getDouble reads from
        // the current position.
        bb.position(0);

        dblData = bb.getDouble();

        return (dblData);
    }
    public double readDoubleLittle()
            throws EOFException {

        if (this.startIdx >= this.totalBytes) {
            throw (new EOFException());
        }

        double dblData = 0.0d;

        ByteBuffer bb = ByteBuffer.allocate(8);

        byte[] work = new byte[8];
        work[0] = this.bytes[startIdx++];
        work[1] = this.bytes[startIdx++];
        work[2] = this.bytes[startIdx++];
        work[3] = this.bytes[startIdx++];
        work[4] = this.bytes[startIdx++];
        work[5] = this.bytes[startIdx++];
        work[6] = this.bytes[startIdx++];
        work[7] = this.bytes[startIdx++];

        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(work);

        byte[] bytes = bb.array();
        // The bytes come from an 8-byte backing array, so the wrapped buffer covers exactly the
        // eight bytes just read.
        dblData = ByteBuffer.wrap(bytes).getDouble();

        return (dblData);
    }


}
