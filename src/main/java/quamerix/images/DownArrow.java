/*
 * An ImageIcon made from the bytes of an embedded string constant.
 */
package quamerix.images;

import javax.swing.ImageIcon;

public class DownArrow extends ImageIcon {
	static final private String data =
			""
;
	
	public DownArrow() {
		super(stringToByteArray());
	}
	
	static private byte[] stringToByteArray() {
		// Each char is narrowed to its low byte, so only chars 0 to 255 keep their value.
		char[] cars = data. toCharArray();
		byte[] bytes = new byte[cars.length];
		for (int ii = 0; ii<cars.length; ii++) {
			bytes[ii] = (byte)cars[ii];
		}
		return bytes;
	}
}
