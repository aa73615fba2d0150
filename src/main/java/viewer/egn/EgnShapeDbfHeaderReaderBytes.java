/*
 * Returns the byte at offset 29 of a DBF header, the thirtieth byte read from the file, or 0 when
 * opening or reading fails.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 *  DBFファイルヘッダの29バイト目（先頭から30バイト目、LDID）を読み取るクラス
 *
 */
public class EgnShapeDbfHeaderReaderBytes {
	
	public EgnShapeDbfHeaderReaderBytes() {
	}
	
	public byte getDbHeaderLDID(String dbPathFileName) {

		DataInputStream in = null;
		byte oneByte = 0;

		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(dbPathFileName)));
			
			// Thirty reads in a row each overwrite oneByte, so only the last one, at offset 29,
			// survives. A file shorter than 30 bytes throws EOFException and ends in the catch,
			// which returns 0.
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();
			oneByte = in.readByte();

		} catch (Exception e) {
			e.printStackTrace();
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// A returned 0 can mean a failed read as well as a stored zero byte.
			return 0;
		}

		if (in != null) {
			try {
				in.close();
				in = null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return oneByte;
	}

}
