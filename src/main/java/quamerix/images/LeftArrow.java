package quamerix.images;

import javax.swing.ImageIcon;

public class LeftArrow extends ImageIcon {


    /** Image data for the left-facing arrow, one byte per character */
    private static final String imageData = ""
            + "";

    public LeftArrow() {
        super(LeftArrow.stringToByteArray());
    }

    /** Converts String to byte data */
    private static byte[] stringToByteArray () {
        char[] tempArray = imageData.toCharArray();
        byte[] imgBytes = new byte[tempArray.length];
        for (int i=0; i<tempArray.length; i++) imgBytes[i] = (byte) tempArray[i];
        return imgBytes;
    }
}
