package quamerix.images;

import javax.swing.ImageIcon;

public class TurnRightArrow extends ImageIcon {

    private static final String imageData = "";

    public TurnRightArrow() {
        super(stringToByteArray());
    }

    // Each char of the image data string holds one byte of the image.
    private static byte[] stringToByteArray() {
        char[] chars = imageData.toCharArray();
        byte[] theBytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            theBytes[i] = (byte) chars[i];
        }
        return theBytes;
    }

}
