/*
 * Builds one colour row with absolute positions: a label, a text field preset with the given
 * value, and a slider with ticks every 15 whose changes go to the caller's listener.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;

public class DUCreateColorPanel
{
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Every label built by this instance uses this shared font.
	 */
	private Font font01 = new Font(fontKind,fontType,fontSize);

	public JPanel createColorPanel(String kind, JTextField lineColorText, String lineColorRate, JSlider lineColorSlider, ChangeListener changeListener)
	{
		JPanel lineColorPanel = new JPanel();
		// A null layout means the setBounds calls decide placement; the row's contents reach
		// x=221.
		lineColorPanel.setLayout(null);
		lineColorPanel.setBackground(new Color(200,100,100));
		lineColorPanel.setBorder(new LineBorder(Color.black,1,true));

		JLabel lineColorLbl = new JLabel(kind);
		lineColorLbl.setBounds(10,10,35,20);
		lineColorLbl.setOpaque(true);
		lineColorLbl.setFont(font01);
		lineColorPanel.add(lineColorLbl);

		// The text field and the slider are not linked here; any syncing between them happens in
		// the caller's listener.
		lineColorText.setText(lineColorRate);
		lineColorText.setBounds(50,10,35,20);
		lineColorPanel.add(lineColorText);

		lineColorSlider.setPaintTicks(true);
		lineColorSlider.setMajorTickSpacing(15);
		lineColorSlider.addChangeListener(changeListener);
		lineColorSlider.setBounds(91,7,130,27);
		lineColorPanel.add(lineColorSlider);

		return lineColorPanel;
	}
}
