/*
 * Opens a small Swing window whose three buttons each print one fixed line to standard output. Two
 * lines are shaped like "JPMNotify setStatus(...)" status reports for ready and busy, and the
 * third is a plain line that its own text calls irrelevant. Nothing is sent anywhere but stdout.
 */
package tortevan;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JPMNotifySimulator extends JPanel implements ActionListener {
    protected JButton b1, b2, b3;

    public JPMNotifySimulator() {
        b1 = new JButton("ready");
        b1.setActionCommand("ready");

        b2 = new JButton("busy");
        b2.setActionCommand("busy");

        b3 = new JButton("irrelevant");
        b3.setActionCommand("irrelevant");

        add(b1);
        add(b2);
        add(b3);

        b1.addActionListener(this);
        b2.addActionListener(this);
        b3.addActionListener(this);
    }

    /**
     * Branches on the action command set in the constructor, not on the button label, so
     * relabeling a button keeps its output.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ready")) {
            System.out.println(
              "JPMNotify setStatus( ready : simulating process ready)");
        }
        if (e.getActionCommand().equals("busy")) {
            System.out.println(
              "JPMNotify setStatus( busy : simulating process busy)");
        }
        if (e.getActionCommand().equals("irrelevant")) {
            System.out.println(
              "irrelevant output to be ignored by JavaProcMan");
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("JPMNotify Simulator");
            frame.addWindowListener(new WindowAdapter() {
	        	// Closing the window ends the whole JVM with status 0.
	        	public void windowClosing(WindowEvent e) {System.exit(0);}
	    	});

        frame.getContentPane().add(new JPMNotifySimulator(), BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
    }
}
