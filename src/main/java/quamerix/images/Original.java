package quamerix.images;

import javax.swing.ImageIcon;

/** Icon built from image data embedded as a String */
public class Original extends ImageIcon {

    /** Image data, one byte per character */
    private static final String imageData =""
            + "";

    public Original() {
        super(Original.stringToByteArray());
    }

    /** Converts String to byte data */
    private static byte[] stringToByteArray () {
        char[] tempArray = imageData.toCharArray();
        byte[] imgBytes = new byte[tempArray.length];
        for (int i=0; i<tempArray.length; i++) imgBytes[i] = (byte) tempArray[i];
        return imgBytes;
    }
}
